/*
 * Places a MyJzvdStd player in a plain activity with a remote recording whose startTime and
 * endTime sit in the source's urlsMap, then checks its duration, its position around seeks and a
 * start click after completion. The seek position comes from the "position" value in the default
 * shared preferences, counted only while the seek flag is set, and clearSeekToCache drops it.
 */
package com.zenrevo.welcome.customview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The recording player of the video history: after a seek on a remote recording the position
 * counts from the seek point, a remote recording's length comes from its times, and replaying a
 * finished remote recording is left to the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyJzvdStdTest {

    private Activity activity;
    private MyJzvdStd player;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new MyJzvdStd(activity);
        activity.setContentView(player);
        JZDataSource source = new JZDataSource("rtmp://127.0.0.1/record/1", "2024-01-01 10:00:00");
        // With startTime 1000 and endTime 1600, the test expects 600_000 ms: the difference of 600
        // times 1000.
        source.urlsMap.put("startTime", 1000L);
        source.urlsMap.put("endTime", 1600L);
        player.setUp(source, Jzvd.SCREEN_WINDOW_NORMAL);
        // Marked remote after setUp, which is the state every test checks.
        player.setRemote(true);
    }

    @Test
    public void afterARemoteSeekThePositionCountsFromTheSeekPoint() {
        assertEquals(600_000L, player.getDuration());

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("position", 90_000L).commit();
        // The stored 90000 does not count until the seek flag is set.
        assertEquals(0L, player.getCurrentPositionWhenPlaying());
        player.setIsSeekto(true);
        assertEquals(90_000L, player.getCurrentPositionWhenPlaying());

        // After the cache is cleared, setting the flag again gives 0, so the stored position is
        // gone rather than hidden.
        player.clearSeekToCache();
        assertEquals(0L, player.getCurrentPositionWhenPlaying());
        player.setIsSeekto(true);
        assertEquals(0L, player.getCurrentPositionWhenPlaying());
    }

    @Test
    public void replayingAFinishedRemoteRecordingOnlyTellsTheScreen() {
        int[] restarts = new int[1];
        player.setReplayListener(() -> restarts[0]++);
        // The state is forced to AUTO_COMPLETE without playing; the click must call the replay
        // listener once and leave the state unchanged.
        player.currentState = Jzvd.CURRENT_STATE_AUTO_COMPLETE;
        player.onClick(player.startButton);
        assertEquals(1, restarts[0]);
        assertEquals(Jzvd.CURRENT_STATE_AUTO_COMPLETE, player.currentState);
    }
}
