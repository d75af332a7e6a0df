package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TimePicker;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.GlobalUpgradeManager;
import com.zenrevo.welcome.config.UpgradeManager;
import com.zenrevo.welcome.dialog.LicenseDialog;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.DoorSteps;
import standin.Phone;
import standin.xmpp.Device;
import standin.xmpp.XmppHost;

/**
 * The settings that door calls and the main screen rest on: the ringtone, repeated ringing, the new-firmware notice,
 * touch to open, quiet hours and days, the blacklist, the licence reminder.
 */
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
        // the weekend is chosen by default: unchoose it, then choose today (which may be a weekend day)
        for (String day : new String[]{"Sunday", "Saturday"}) {
            phone.step("tap " + day);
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

        // the row swiped aside shows its delete button: the entry goes, and the station rings again
        phone.step("swipe Neighbour left");
        phone.step("tap delete");
        screen = phone.step("tap Delete");
        assertFalse(screen, screen.contains("Neighbour"));
        phone.step("back");
        phone.step("back");
        assertTrue(phone.step("ring Neighbour").startsWith("== GWDesSurveillanceActivity"));
    }

    @Test
    public void theSwitchesTakeEffectWhereTheAppReadsThem() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // a new process: no gateways loaded, the upgrade managers made anew (the test JVM keeps statics)
        ReflectionHelpers.<List<?>>getStaticField(ConfigParser.class, "store").clear();
        UpgradeManager.destroyInstance();
        ReflectionHelpers.setStaticField(GlobalUpgradeManager.class, "mInstance", null);
        Phone phone = Session.loggedIn("alice", "licence alice subscription 30");
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        openSettings(phone);
        phone.step("tap btn_enable_log");
        phone.step("tap chk_not_show");
        String screen = phone.step("tap chk_door_opening");
        assertTrue(screen, screen.contains("btn_enable_log AppCompatCheckBox [ ]")
                && screen.contains("chk_not_show AppCompatCheckBox [ ]")
                && screen.contains("chk_door_opening AppCompatCheckBox [x]"));
        phone.step("back");

        // no new-firmware notice: the app's next poll brings the gateway's configuration, then it asks for the version
        // (its station is not 100000001: that is the gateway itself, which the upgrade commands go to)
        phone.step("gateway alice Home Front_door:100000002");
        phone.step("firmware Home 1.1.0");
        phone.step("wait 31000");
        screen = phone.step("wait 6000");
        assertFalse(screen, screen.contains("New firmware found"));

        // the ring plays once, and a touch anywhere on the door control opens the door
        players.clear();
        phone.step("ring");
        assertEquals(1, players.size());
        assertFalse(players.get(0).isLooping());
        assertTrue(shadowOf(vibrator).isVibrating());
        phone.step("tap rl_call");
        // a finger on the far end of the door control, away from its slider
        View slider = phone.top().findViewById(R.id.slideUnlockView);
        boolean vertical = slider.getHeight() > slider.getWidth();
        float x = vertical ? slider.getWidth() / 2f : slider.getWidth() - 1;
        float y = vertical ? slider.getHeight() - 1 : slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        phone.step("screen");
        assertEquals(1, DoorSteps.station("Front door").doorOpened(1));

        // quiet hours whose end is their start: the whole day is quiet
        openSettings(phone);
        phone.step("tap chk_quiet_hour");
        screen = phone.step("tap quiet_hour_end");
        assertTrue(screen, screen.contains("[dialog GWTimePickerDialog]"));
        TimePicker picker = phone.dialog().findViewById(R.id.time_picker);
        picker.setHour(9);
        picker.setMinute(0);
        screen = phone.step("tap layout_confirm");
        assertTrue(screen, screen.contains("tv_quiet_hour_end MaterialTextView \"09:00\""));
        phone.step("back");
        assertTrue(phone.step("ring").startsWith("== GWDesSurveillanceActivity"));
        assertFalse(shadowOf(vibrator).isVibrating());
        phone.step("hangup");
    }

    /** The user leaves the app and starts it again: a new main screen, which logs in to the cloud server anew. */
    private static void startAgain(Phone phone) throws Exception {
        // the main screen closes (back on it only leaves the app, which lives on), as AppDialogsTest's next starts do
        phone.top().finish();
        Context app = RuntimeEnvironment.getApplication();
        // the connections end with the process (the main screen drops them itself 10 s into the background)
        app.startService(new Intent("disconnect_all").setClass(app, RoosterConnectionService.class));
        phone.step("wait 1000");
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Session.answerRequests(phone, phone.step("wait 3000"));
    }

    private static boolean licenceDialogShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LicenseDialog && d.isShowing());
    }

    @Test
    public void theLicenceReminderSwitchedOffShowsNoLicenceDialogAtTheNextStart() throws Exception {
        Phone phone = Session.loggedIn("alice", "smartap SAP0001 anna pw1 Hall access point",
                "ac-licence SAP0001 remote -1");
        // away from home: the access point, paired through the cloud
        Device ap = XmppHost.server().device("SAP0001");
        ap.onHandsetLan = false;
        Session.pairedThroughCloud(phone, ap, 30000);

        // its remote licence has expired: the next start's cloud login brings the licence dialog
        startAgain(phone);
        assertTrue(phone.screen(), phone.until(SettingsTest::licenceDialogShown, 20000));
        Session.answerRequests(phone, phone.step("tap layout_cancel"));
        openSettings(phone);
        String screen = phone.step("tap chk_license");
        assertTrue(screen, screen.contains("chk_license AppCompatCheckBox [ ]"));
        phone.step("back");

        // the reminder off: the next start asks the access point for its licences again, and shows none
        startAgain(phone);
        assertTrue(phone.until(() -> {
            List<standin.xmpp.Session> sessions = XmppHost.server().sessions();
            return sessions.get(sessions.size() - 1).calls.contains("getLicense");
        }, 20000));
        assertFalse(phone.screen(), licenceDialogShown());
    }
}
