package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.Phone;

/** The settings that door calls rest on: the ringtone, quiet days, the blacklist. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsTest {

    private static String openSettings(Phone phone) throws Exception {
        phone.step("tap iv_header_left");
        return phone.step("tap settingLanguage");
    }

    @Test
    public void aCallRingsWithTheChosenRingtone() throws Exception {
        // the handset plays any sound file
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Phone phone = Session.withGateway("alice");
        openSettings(phone);
        String screen = phone.step("tap setting_ringtone");
        assertTrue(screen, screen.contains("\"Out door ring\""));
        phone.step("tap Ringtone 03");
        phone.step("back");
        phone.step("back");

        players.clear();
        assertTrue(phone.step("ring").startsWith("== GWDesSurveillanceActivity"));
        assertEquals(1, players.size());
        String chosen = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/ringtone_03_1600.wav";
        assertEquals(DataSource.toDataSource(chosen), players.get(0).getDataSource());
        phone.step("hangup");
    }

    @Test
    public void quietDaysSilenceTheRing() throws Exception {
        Phone phone = Session.withGateway("alice");
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        phone.step("ring");
        assertTrue(shadowOf(vibrator).isVibrating());
        phone.step("hangup");
        assertFalse(shadowOf(vibrator).isVibrating());

        String today = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
        openSettings(phone);
        phone.step("tap chk_quiet_days");
        String screen = phone.step("tap quiet_quiet_date_detail");
        assertTrue(screen, screen.contains("[dialog GWMultiItemsDialog]"));
        for (String day : new String[]{"Sunday", "Saturday"}) {
            if (!day.equals(today)) {
                phone.step("tap " + day);
            }
        }
        phone.step("tap " + today);
        screen = phone.step("tap Confirm");
        assertTrue(screen, screen.contains("tv_quiet_date_detail MaterialTextView \"" + today + "\""));
        assertTrue(screen, screen.contains("chk_quiet_days AppCompatCheckBox [x]"));
        phone.step("back");

        assertTrue(phone.step("ring").startsWith("== GWDesSurveillanceActivity"));
        assertFalse(shadowOf(vibrator).isVibrating());
        phone.step("hangup");
    }

    @Test
    public void theBlacklistListsAStationBlockedFromTheEvents() throws Exception {
        Phone phone = Session.withGateway("alice", "mrange", "Front_door", "Neighbour:4000000021");
        phone.step("ring Neighbour");
        phone.step("hangup Neighbour");
        phone.step("tab 1");
        assertTrue(phone.step("tap blackList").contains("toast: Add to blacklist success"));
        phone.step("tab 0");

        openSettings(phone);
        String screen = phone.step("tap setting_blacklist");
        assertTrue(screen, screen.startsWith("== GWBlackListActivity"));
        assertTrue(screen, screen.contains("tv_black_name MaterialTextView \"Neighbour\""));
        assertTrue(screen, screen.contains("tv_black_domain MaterialTextView \"21\""));
    }
}
