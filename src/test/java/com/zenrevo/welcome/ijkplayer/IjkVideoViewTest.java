/*
 * Plays a stream through IjkVideoView while the test runs the main looper by hand, so the prepare
 * and completion callbacks fire only at each idle() call. start() is called before the stream is
 * prepared, so playing must begin when preparation finishes. IjkMediaPlayer.endOfStream is keyed
 * by the same URL the view was given. The same view is then pointed at the stream again, started
 * after it is prepared, and stopped.
 */
package com.zenrevo.welcome.ijkplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The live view plays as the player fragments drive it: start() called before the stream is
 * prepared plays it once it is, and the end of the stream and stopPlayback stop it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IjkVideoViewTest {

    /**
     * It must match the argument to endOfStream for that call to end this view's stream.
     */
    private static final String URL = "rtmp://127.0.0.1/live/cam1";

    @Test
    public void startBeforePreparedPlaysOncePreparedAndStopsAtTheEnd() {
        IjkVideoView view = new IjkVideoView(RuntimeEnvironment.getApplication());
        // Single-element arrays, because a lambda can only capture effectively final locals and
        // still needs to count its calls.
        int[] prepared = new int[1];
        int[] completed = new int[1];
        view.setOnPreparedListener(mp -> prepared[0]++);
        view.setOnCompletionListener(mp -> completed[0]++);
        view.setRender(IjkVideoView.RENDER_TEXTURE_VIEW);
        view.setMediaController(new NullMediaController());

        view.setVideoURI(Uri.parse(URL));
        view.start();
        // The looper has not run yet, so nothing is prepared and start() has only been recorded.
        assertFalse(view.isPlaying());

        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the posted prepare, and the recorded start then takes effect.
        assertEquals(1, prepared[0]);
        assertTrue(view.isPlaying());

        IjkMediaPlayer.endOfStream(URL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completed[0]);

        view.setVideoURI(Uri.parse(URL));
        // This time the stream is prepared before start(), so start() plays at once.
        shadowOf(Looper.getMainLooper()).idle();
        view.start();
        assertTrue(view.isPlaying());
        view.stopPlayback();
        assertFalse(view.isPlaying());
    }
}
