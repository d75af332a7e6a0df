/*
 * Drives the app through AcPhone, which starts the handset on the access point's Wi-Fi with
 * SAP0001 and its lock LCK0001 set up. Each test seeds the device where it needs to, pairs
 * locally, logs in and opens the access-control tab, then taps and swipes by view id or visible
 * text. It checks either the screen text that a step returns or what the device object p.device
 * recorded, such as its messages. Seeding steps (timers, lock events, bound cameras) run before
 * login so the app finds their data when the grid and lock screen load.
 */
package com.zenrevo.welcome.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import com.zenrevo.welcome.activity.GWACDeviceTypeDoorActivity;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.config.AcConfig;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.ijkplayer.IjkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import standin.cctv.Recorder;
import standin.xmpp.Cctv;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The access-control tab with a locally paired access point: a lock's screen from the grid - unlock by sliding,
 * office mode, the timer programs by week day, the day's unlock history, the lock as a favourite, and the live view
 * of the camera bound to the lock (on the LAN, or a cloud camera reached through the cloud); the grid's groups fold;
 * the access point's events are listed, its hint messages shown.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccessControlTest {
    /**
     * Rebuilt by setUp before every test; the no-argument constructor puts the handset on the
     * access point's LAN.
     */
    private AcPhone p;

    @Before
    public void setUp() throws Exception {
        p = new AcPhone();
    }

    /**
     * Pairing comes before login so the access point is already in ACGatewayDAO when the main
     * screen starts; the grid row's text joins the lock name and the access point name with " - ".
     */
    private void openLock() throws Exception {
        p.pairedLocally().login().accessControl();
        p.step("tap Front door - Hall access point");
        // Stops here if the tap opened another screen, since every later step uses the lock
        // screen's view ids.
        assertEquals("GWACDeviceTypeDoorActivity", p.top().getClass().getSimpleName());
    }

    @Test
    public void slidingUnlocksTheLockAndOfficeModeIsSwitchedOn() throws Exception {
        openLock();
        p.step("swipe slideUnlockView right");
        // The unlock reaches the device asynchronously, so this polls for up to 60 seconds
        // (AcPhone.until) until the device has recorded a message.
        p.until("the lock is unlocked", () -> !p.device.state.messages.isEmpty());
        JsonObject unlock = p.device.state.messages.get(0);
        assertEquals("LCK0001", unlock.get("sn").getAsString());
        assertEquals("Unlocked by anna", unlock.get("content").getAsString());

        p.step("tap btn_office");
        // Once btn_office is tapped, the same swipe switches office mode instead and shows a
        // toast; the count staying at 1 shows that no second unlock message was sent.
        assertTrue(p.step("swipe slideUnlockView right").contains("toast: Office mode on"));
        assertEquals("an office-mode switch is no unlock", 1, p.device.state.messages.size());

        // a mode change that the device answers only after the screen is left (as modifyLockMode sets it)
        GWACDeviceTypeDoorActivity door = (GWACDeviceTypeDoorActivity) p.top();
        // Leaves the screen first, so the handler below runs on an activity that is no longer
        // shown.
        p.step("back");
        // Sets the flag as a pending own change would, then expects the late handler call to clear
        // it.
        AcConfig.lockByMyself = true;
        door.handleDeviceAttributeResult(0, false);
        assertFalse(AcConfig.lockByMyself);
    }

    @Test
    public void timerProgramsAreShownPerWeekDay() throws Exception {
        // The timers are seeded before openLock so the lock's data carries them when its screen
        // loads; both programs are expected on the Monday page.
        p.step("timer SAP0001 LCK0001 02 08:30 open");
        p.step("timer SAP0001 LCK0001 0 17:05 close");
        openLock();
        p.step("tap btn_office");
        p.step("tap unlock_group_view");
        String monday = p.step("tap vi_length");
        assertTrue(monday, monday.contains("\"Monday\"") && monday.contains("08:30 - Start office mode")
                && monday.contains("17:05 - End office mode"));
    }

    @Test
    public void theDaysUnlockHistoryIsListed() throws Exception {
        // Seeded before the screen opens, so the history that layout_event loads holds Bob's
        // unlock next to the access point's name.
        p.step("lock-event SAP0001 LCK0001 Unlocked by Bob");
        openLock();
        String history = p.step("tap layout_event");
        assertTrue(history, history.contains("tv_history_content MaterialTextView \"Unlocked by Bob\"")
                && history.contains("tv_dependence MaterialTextView \"Hall access point\""));
    }

    @Test
    public void aFavouriteLockIsListedOnTheFavouritesTab() throws Exception {
        openLock();
        // Marks the lock as a favourite; on the favourites tab its name is joined with an em dash,
        // not the grid's " - ".
        p.step("tap imgBtn_header_right_1");
        p.step("back");
        String favourites = p.step("tab 0");
        assertTrue(favourites, favourites.contains("machine_name MarqueeTextView \"Front door\u2014Hall access point\""));
    }

    @Test
    public void theFirstGroupOfTheGridFoldsAndUnfolds() throws Exception {
        p.pairedLocally().login().accessControl();
        // "Door" is the grid's first group header: the first tap hides the lock's row and the
        // second shows it again.
        assertFalse(p.step("tap Door").contains("Front door - Hall access point"));
        assertTrue(p.step("tap Door").contains("Front door - Hall access point"));
    }

    @Test
    public void theAccessPointsEventsAreListedOnTheEventsTab() throws Exception {
        p.step("lock-event SAP0001 LCK0001 Unlocked by Bob");
        p.pairedLocally().login().accessControl();
        p.step("tab 1");
        p.step("tap rdoBtn_wipap");
        // Events arrive asynchronously, hence polling rather than one screen check.
        p.until("the event is listed", () -> p.phone.screen().contains("\"Unlocked by Bob\""));
        p.step("tap rdoBtn_des");
        // Switching to rdoBtn_des must uncheck the other page's button.
        assertFalse("one page's button at a time", ((android.widget.RadioButton) p.phone.find("rdoBtn_wipap")).isChecked());

        // the access point's hints, an alarm and an upgrade, each in a dialog
        String screen = p.step("ap-message SAP0001 action Front door forced open");
        assertTrue(screen, screen.contains("tv_dialog_title MaterialTextView \"Front door forced open\""));
        // Each kind of hint, an action and an upgrade, is expected in its own dialog titled with
        // its text.
        screen = p.step("ap-message SAP0001 upgrade Upgrading the access point");
        assertTrue(screen, screen.contains("tv_dialog_title MaterialTextView \"Upgrading the access point\""));
    }

    @Test
    public void theLockScreenOfALockWithABoundCameraShowsItsLiveView() throws Exception {
        // Clears the recorders and the CCTVDeviceManager singleton by reflection, so this test
        // starts with a new camera manager.
        Recorder.reset();
        ReflectionHelpers.setStaticField(CCTVDeviceManager.class, "mInstance", null);
        p.step("ipc SAP0001 LCK0001 C06A00000000001 Porch camera");
        p.pairedLocally().login().accessControl();
        assertTrue(p.step("tap Front door").contains("tv_cctv_name MaterialTextView \"Porch camera\""));
        // the camera is on the LAN, not yet logged in: its login first
        assertTrue(p.step("tap iv_start").startsWith("== GWCCTVSDKLoginActivity"));
        p.step("type login_username admin");
        p.step("type login_password admin");
        p.step("tap btn_connect");
        Recorder camera = Recorder.at("127.0.0.1");
        p.until("the camera streams", () -> camera.log.contains("live 1 2"));
        String screen = p.step("screen");
        // Back on the lock screen, a playing view shows as surface_view and the start button is
        // gone.
        assertTrue(screen, screen.startsWith("== GWACDeviceTypeDoorActivity") && screen.contains("surface_view SurfaceView")
                && !screen.contains("iv_start"));
        // Clears the recorders again so later tests start with empty logs.
        Recorder.reset();
    }

    @Test
    public void theLockScreenOfALockBoundToACloudCameraAsksItForItsLiveStream() throws Exception {
        // Registers a cloud camera before binding it to the lock, so the binding refers to a
        // camera the cloud knows.
        p.step("cctv 306000000000009 ipc Gate 30");
        p.step("ipc SAP0001 LCK0001 306000000000009 Gate camera");
        p.pairedLocally().login().accessControl();
        // the cloud's roster: the camera answers the app's discovery (not yet paired)
        p.until("the camera is discovered", () -> new DiscoveryDeviceDAO().getDiscoveryDeviceSerialNo("306000000000009") != null);
        assertTrue(p.step("tap Front door").contains("tv_cctv_name MaterialTextView \"Gate camera\""));
        p.step("tap iv_start");
        Cctv camera = Cctv.find("306000000000009");
        p.until("the camera streams", () -> camera.log.contains("live 1 2"));
        p.step("wait 500");
        IjkVideoView video = (IjkVideoView) p.phone.find("ijkRemotePlayer");
        String source = ((IjkMediaPlayer) ReflectionHelpers.getField(video, "mMediaPlayer")).getDataSource();
        assertTrue(source, source.matches("rtmps://127\\.0\\.0\\.1:443/live\\?t=[-0-9a-f]+/306000000000009_1_2"));
        String screen = p.step("screen");
        assertTrue(screen, video.isPlaying() && video.isShown() && !screen.contains("iv_start"));
    }
}
