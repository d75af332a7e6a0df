/*
 * A single test pairs an IP gateway with the account through NetworkSettingsActivity and then
 * forgets it. The portal holds "Front gate", whose password and config it serves, and a second
 * gateway whose config is parsed and stored directly. The test waits for both rows and the
 * integrity token, then taps "Front gate" and confirms. It enters the token's last word as the
 * validation code on the portal and waits for the gateway's config to reach ConfigParser. Finally
 * it taps the row again to forget it. The helpers advance the main looper's clock while real time
 * passes, so both delayed looper work and work that takes real time can finish.
 */
package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.wifipanel.PanelRig;
import com.zenrevo.welcome.config.ConfigParser;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.Hosts;
import standin.portal.Portal;

/** The IP gateways of the account: paired with the code the screen shows, then forgotten. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NetworkSettingsTest {
    /**
     * Created inside the test and closed in leave even when the test fails; it stays null if the
     * test failed before creating it.
     */
    private PanelRig rig;

    @After
    public void leave() throws Exception {
        if (rig != null) {
            rig.close();
        }
    }

    /**
     * Each round advances the looper's clock by 50 ms and sleeps 50 ms, so a limit of 20000 allows
     * up to 400 rounds. A final idle runs anything already posted before the check fails with
     * "timed out".
     */
    private static void until(BooleanSupplier done, long ms) throws InterruptedException {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        ShadowLooper.shadowMainLooper().idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Searches only the rows the ListView has laid out, matching on textview_name. Returns the
     * child index, or -1 when no row matches.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.textview_name);
            if (t != null && name.contentEquals(t.getText())) {
                return i;
            }
        }
        return -1;
    }

    private static void tapRowThenOk(ListView list, String name) {
        int i = row(list, name);
        // The child index is also passed as the adapter position and id, which matches only while
        // the list's first visible row is position 0.
        list.performItemClick(list.getChildAt(i), i, i);
        ShadowLooper.shadowMainLooper().idle();
        // The tap opens a confirmation dialog; its layout_confirm is clicked, and the looper is
        // idled so the work posted by the confirmation runs.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.layout_confirm).performClick();
        ShadowLooper.shadowMainLooper().idle();
    }

    @Test
    public void pairWithTheCodeThenForget() throws Exception {
        rig = new PanelRig();
        // A one-element array lets the anonymous Device read the uuid assigned after addDevice
        // returns, because the config it serves must name that same uuid.
        String[] uuid = new String[1];
        uuid[0] = Hosts.portal().addDevice("alice", "Front gate", "com.zenrevo.ispf.client.welcome.gateway", new Portal.Device() {
            @Override
            public String password(Portal.Client app) {
                return "gw-secret";
            }

            @Override
            public String config(Portal.Client app) {
                // The config names the domain, uuid, name and system type, plus local and global
                // SIP addresses on 127.0.0.1. That address is what the row's description must
                // later show.
                return "[network]\ndomain=gate.local\nuuid=" + uuid[0] + "\nname=Front gate\nsystemtype=allegro\n"
                        + "local-address=sip:100@127.0.0.1:5060\nglobal-address=sip:100@127.0.0.1:5061\n\n";
            }
        }).uuid;
        rig.login();
        // another gateway of the account, paired as a smart touch: its config is not listed, its gateway shows paired
        String touch = Hosts.portal().addDevice("alice", "Touch panel", "com.zenrevo.ispf.client.welcome.gateway", null).uuid;
        ConfigParser touchConfig = new ConfigParser();
        touchConfig.parseRawContent("[network]\ndomain=touch.local\nuuid=" + touch + "\nname=Touch panel\nsystemtype=allegro\n"
                + "subtype=smarttouch_10\nlocal-address=sip:101@127.0.0.1:5060\n\n");
        ConfigParser.updateStore(touchConfig);

        ActivityController<NetworkSettingsActivity> screen = Robolectric.buildActivity(NetworkSettingsActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.listview);
        TextView tokenView = screen.get().findViewById(R.id.integrity_token);
        // Also waits for a space in the token text, because the code is later taken as the text
        // after the last space.
        until(() -> row(list, "Front gate") >= 0 && row(list, "Touch panel") >= 0 && tokenView.getText().toString().contains(" "), 20000);
        // The row of the gateway stored as smarttouch_10 offers Unpair in its imageview_check.
        assertEquals("Unpair", ((TextView) list.getChildAt(row(list, "Touch panel")).findViewById(R.id.imageview_check)).getText().toString());
        String token = ((TextView) screen.get().findViewById(R.id.integrity_token)).getText().toString();
        tapRowThenOk(list, "Front gate");
        boolean[] entered = new boolean[1];
        // Once enterValidationCode returns true, the flag short-circuits the condition, so the
        // code is not entered again on later polls.
        until(() -> entered[0] || (entered[0] = Hosts.portal().enterValidationCode(uuid[0], token.substring(token.lastIndexOf(' ') + 1))), 5000);
        // Pairing counts as finished only when the gateway's config is stored in ConfigParser,
        // which is allowed up to 30 s.
        until(() -> ConfigParser.findByUuid(uuid[0]) != null, 30000);
        // After btn_more2 is clicked, the row's description must show the gateway address within
        // 10 s.
        screen.get().findViewById(R.id.btn_more2).performClick();
        until(() -> row(list, "Front gate") >= 0
                && ((TextView) list.getChildAt(row(list, "Front gate")).findViewById(R.id.textview_description)).getText().toString().contains("127.0.0.1"), 10000);

        tapRowThenOk(list, "Front gate");
        // Tapping the now-paired row and confirming forgets it; its config must then disappear
        // from ConfigParser.
        until(() -> ConfigParser.findByUuid(uuid[0]) == null, 20000);
        assertNull(ConfigParser.findByUuid(uuid[0]));
        // The activity is taken through pause, stop and destroy, so its lifecycle ends before the
        // rig is closed in leave.
        screen.pause().stop().destroy();
    }
}
