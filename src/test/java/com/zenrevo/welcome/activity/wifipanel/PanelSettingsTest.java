/*
 * Drives the panel settings screens end to end through a PanelRig, which taps, types and waits on
 * the phone's UI by view id, while a Panel registered on the XMPP host records what the app sends
 * it and answers it. Each test builds its own rig, and leave closes it afterwards even when an
 * assertion threw part-way. panel(rig) must run before anything that talks to the panel, because
 * it adds the panel, logs it in and then logs the rig in. The first test reaches the settings
 * through the pairing wizard, the second opens the settings activity straight from saved
 * credentials, and the third points the app at a port where nothing listens.
 */
package com.zenrevo.welcome.activity.wifipanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import standin.xmpp.Panel;
import standin.xmpp.XmppHost;

/** A paired panel's settings: its paired apps, outdoor station password, programmable buttons and cameras. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PanelSettingsTest {
    /**
     * Kept in a field rather than a local so that leave can still reach it after a test fails.
     */
    private PanelRig rig;

    @After
    public void leave() throws Exception {
        // Null when a test failed before it built its rig.
        if (rig != null) {
            rig.close();
        }
    }

    private static Panel panel(PanelRig rig) throws Exception {
        // The ssid and password given here are the values the second test later writes to
        // LOGININFO and passes to the settings activity.
        Panel panel = Panel.add(XmppHost.server(), "IS4001", "IPTouch10", "client", "panel-4001", "pw4001");
        panel.login("alice", "s3cret", "Hall", null, null);
        rig.login();
        return panel;
    }

    /**
     * Linear search of the panel's recorded buttons by their id field; it returns null when no
     * button has that id, so callers that chain get() fail with a NullPointerException instead.
     */
    private static JsonObject button(Panel panel, int id) {
        for (com.google.gson.JsonElement b : panel.buttons) {
            if (b.getAsJsonObject().get("id").getAsInt() == id) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    /** From the panel list's config button through the wizard's QR check to the settings. */
    @Test
    public void pairedAppsOutdoorPasswordAndKeepAlive() throws Exception {
        rig = new PanelRig();
        Panel panel = panel(rig);
        rig.pair(panel);
        // Gives the panel a second paired app named Tablet, which the settings page must list and
        // then let the user remove.
        rig.step("panel pair-app IS4001 Tablet");
        rig.panels();
        // The wizard path: config button, portal login, confirmation, permission grant, and then
        // the panel scans the app's QR code.
        for (String s : new String[] {"tap ll_config", "tap btn_login_portal", "tap OK",
                "tap Allow", "panel scan IS4001"}) {
            rig.step(s);
        }
        // Waits up to 15000 ms for the paired apps list to show the extra app.
        rig.until(() -> rig.shows("Tablet"), 15000);
        assertTrue(rig.phone.top() instanceof PanelPanePairedActivity);
        rig.step("tap ll_paired");
        rig.step("tap OK");
        assertFalse(rig.shows("Tablet"));
        // After the removal is confirmed, one paired app remains on the panel.
        assertEquals(1, panel.pairedApps().size());

        rig.step("tap rl_outdoor");
        rig.step("tap cb_enable");
        // A two-digit password is refused before any request is sent, while the four-digit one
        // typed next goes through.
        rig.step("type et_pwd 12");
        rig.step("tap btn_header_right");
        assertFalse("too short: not sent", panel.osPasswordEnabled);
        rig.step("type et_pwd 1234");
        // The toast count is sampled just before the save, so the difference counts only the
        // toasts raised by this save.
        int toasts = ShadowToast.shownToastCount();
        rig.step("tap btn_header_right");
        assertTrue(panel.osPasswordEnabled);
        assertEquals("1234", panel.osPassword);
        assertEquals("one answer, one toast", toasts + 1, ShadowToast.shownToastCount());
        // After a successful save the app is back on the settings page.
        assertTrue(rig.phone.top() instanceof PanelPanePairedActivity);

        // The keep-alive counter is sampled, and after waiting 10500 ms it must have risen, so the
        // page keeps its heartbeat running after the dialogs above.
        int beats = panel.keepAlives;
        rig.step("wait 10500");
        assertTrue("the heartbeat goes on", panel.keepAlives > beats);
    }

    /** The settings page as the wizard's config button opens it, on the connection it saved. */
    @Test
    public void programmableButtonsAndCameras() throws Exception {
        rig = new PanelRig();
        Panel panel = panel(rig);
        // One station under "os" and one under "is", the same keys as the cameras JSON set further
        // down.
        panel.addStation("os", 1, 2);
        panel.addStation("is", 2, 1);
        // The settings page connects with this saved jid and password when it is opened directly,
        // without the wizard.
        rig.app().getSharedPreferences("LOGININFO", Context.MODE_PRIVATE).edit().putString("wifi_jid", "panel4001@vendor.example")
                .putString("xmpppwd", "pw4001").commit();
        // The extras are given as key/value pairs: title "Panels" and the panel's ssid.
        rig.open(PanelPanePairedActivity.class, "title", "Panels", "ssid", "panel-4001");

        rig.step("tap rl_button");
        rig.step("tap rl_lock");
        // Choosing lock stores func 1 on button 1; button() reads this from the JSON list the
        // panel keeps.
        assertEquals(1, button(panel, 1).get("func").getAsInt());
        assertTrue(rig.shows("iv_lock"));
        rig.step("tap rl_call");
        rig.step("tap rb_external");
        rig.step("type et_rename Gate");
        rig.step("type et_address 12");
        // Saving the external call with name Gate and address 12 changes button 1 to func 4, with
        // the name under params.
        rig.step("tap btn_header_right");
        assertEquals(4, button(panel, 1).get("func").getAsInt());
        assertEquals("Gate", button(panel, 1).getAsJsonObject("params").get("name").getAsString());
        // rb_right switches editing to button 2, which becomes a switch with func 5 once it is
        // saved.
        rig.step("tap rb_right");
        rig.step("tap rl_switch");
        rig.step("type et_name Light");
        rig.step("type et_address 5");
        rig.step("tap btn_header_right");
        assertEquals(5, button(panel, 2).get("func").getAsInt());
        rig.step("back");

        // names the panel still holds for fewer cameras than its stations have
        panel.cameras = JsonParser.parseString("{\"os\":[{\"id\":1,\"main\":1,\"sub\":1,\"name\":[\"Yard\"]}],"
                + "\"is\":[{\"id\":2,\"main\":1,\"num\":1,\"name\":[]}]}").getAsJsonObject();
        // The "os" camera has one name, Yard, and the "is" camera has an empty name list.
        rig.step("tap rl_camera");
        rig.until(() -> rig.shows("Yard"), 10000);
        // Confirming the btn_more2 action must make an entry ending in -2" appear before the first
        // name is read.
        rig.step("tap btn_more2");
        rig.step("tap OK");
        rig.until(() -> rig.shows("-2\""), 10000);
        String first = rig.text("tv_name");
        // The first tv_name entry is tapped by its shown text and renamed; the panel then stores
        // Porch as name 0 of its first "os" camera.
        rig.step("tap " + first);
        rig.step("type et_name Porch");
        rig.step("tap btn_header_right");
        rig.until(() -> rig.shows("Porch"), 10000);
        assertEquals("Porch", panel.cameras.getAsJsonArray("os").get(0).getAsJsonObject().getAsJsonArray("name").get(0).getAsString());
        // A long press and OK deletes the entry; the panel records id 1 in that camera's del
        // array.
        rig.step("hold Porch");
        rig.step("tap OK");
        rig.until(() -> !rig.shows("Porch"), 10000);
        assertEquals(1, panel.cameras.getAsJsonArray("os").get(0).getAsJsonObject().getAsJsonArray("del").get(0).getAsInt());
    }

    /** The settings of a panel that is switched off: a request asked of it does not leave its dialog open. */
    @Test
    public void anOfflinePanelLeavesNoRequestOpen() throws Exception {
        rig = new PanelRig();
        rig.login();
        int off;
        // Binding port 0 picks a free port, and closing the socket at once leaves a port that
        // nothing listens on.
        try (ServerSocket s = new ServerSocket(0)) {
            off = s.getLocalPort();
        }
        // nothing answers at the panel's address
        PreferenceManager.getDefaultSharedPreferences(rig.app()).edit().putInt("port", off).commit();
        rig.app().getSharedPreferences("LOGININFO", Context.MODE_PRIVATE).edit().putString("wifi_jid", "panel4001@vendor.example")
                .putString("xmpppwd", "pw4001").commit();
        rig.open(PanelPanePairedActivity.class, "title", "Panels", "ssid", "panel-4001");

        rig.step("tap rl_button");
        // Tapping rl_button still opens PanelProgramButtonActivity even though the panel never
        // answers.
        assertTrue(rig.phone.top() instanceof PanelProgramButtonActivity);
        assertNull("the request's dialog is closed", rig.phone.dialog());
    }
}
