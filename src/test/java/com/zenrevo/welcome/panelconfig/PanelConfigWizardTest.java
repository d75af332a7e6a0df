/*
 * Walks the panel set-up wizard end to end through PanelRig, which performs named UI steps and
 * polls conditions with timeouts in milliseconds. Panel, WifiAir and XmppHost hold the panel, the
 * Wi-Fi networks and the server the app talks to, and record what the app did. openWizard puts the
 * handset on a home network, and startWizard goes from the panel list to the first model and
 * grants its requests. Each flow test then checks the panel's recorded fields (home SSID, portal
 * uuid, update server) and ConfigParser's stored gateway. A further test checks how a model row
 * routes depending on the login flag.
 */
package com.zenrevo.welcome.panelconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrevo.welcome.activity.GWChooseDeviceModelActivity;
import com.zenrevo.welcome.activity.LoginActivity;
import com.zenrevo.welcome.activity.wifipanel.PanelRig;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.panelconfig.view.PanelConfigNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.xmpp.Panel;
import standin.xmpp.WifiAir;
import standin.xmpp.XmppHost;

/** The panel set-up wizard, from the panel list's add button to the pairing. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PanelConfigWizardTest {
    private PanelRig rig;

    @After
    public void leave() throws Exception {
        // This is null in the test that never builds a rig.
        if (rig != null) {
            rig.close();
        }
    }

    /** The app started on a handset that is on the home Wi-Fi. */
    private static PanelRig openWizard() throws Exception {
        PanelRig rig = new PanelRig();
        // The home network is added before the handset joins it, and it is the network later
        // offered to the panel.
        WifiAir.add("HomeNet", "home-pass");
        WifiAir.join("HomeNet");
        return rig;
    }

    /** The user opens the wizard from the panel list for the first model and allows what it asks. */
    private static void startWizard(PanelRig rig) throws Exception {
        rig.panels();
        rig.step("tap iv_add_device");
        rig.step("tap Panel model name 22");
        rig.step("tap btn_login_portal");
        rig.step("tap OK");
        rig.step("tap Allow");
    }

    @Test
    public void apModePanelJoinsTheHomeWifiLogsInAndPairs() throws Exception {
        rig = openWizard();
        // An access-point-mode panel with its own network and password.
        Panel panel = Panel.add(XmppHost.server(), "IS2001", "IPTouch10", "ap", "panel-2001", "pw2001");
        rig.login();
        startWizard(rig);

        rig.step("panel scan IS2001");
        // The scan made the app ask WifiAir for the panel's own network only.
        assertEquals("[panel-2001]", WifiAir.requested().toString());
        rig.step("wifi connect");
        rig.until(() -> rig.shows("btn_start_paring"), 15000);
        rig.step("tap btn_start_paring");
        assertTrue(rig.shows("HomeNet"));
        assertFalse("the panel's own network is not offered", rig.shows("\"panel-2001\""));
        rig.step("tap HomeNet");
        rig.step("type et_pwd home-pass");
        rig.step("tap dct_confirm");
        rig.until(() -> rig.shows("btn_yes"), 10000);
        // The panel recorded the home network the user picked.
        assertEquals("HomeNet", panel.homeSsid);
        assertNull("its own access point is gone", WifiAir.get("panel-2001"));

        rig.step("tap btn_yes");
        rig.step("wifi connect");
        rig.until(() -> rig.shows("editTextText_friendlyname"), 30000);
        rig.step("tap btn_login_portal");
        rig.until(() -> rig.shows("btn_ok"), 40000);
        assertNotNull("logged in", panel.portalUuid);
        // A portal uuid alone is not enough; the flow must also wait until ConfigParser has stored
        // a gateway under that uuid.
        rig.until(() -> ConfigParser.findByUuid(panel.portalUuid) != null, 15000);
        assertEquals("Panel model name 22", ConfigParser.findByUuid(panel.portalUuid).getGatewayName());
        rig.step("tap btn_ok");
        assertTrue(rig.phone.top() instanceof GWChooseDeviceModelActivity);
    }

    /** A model tapped before logging in opens the login; tapped again once logged in, its configuration. */
    @Test
    public void aModelTappedAgainAfterLoggingInOpensItsConfiguration() {
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("LOGININFO", Context.MODE_PRIVATE);
        // commit writes the flag at once, so it is in place before the click reads it.
        login.edit().putBoolean("IsLogin", false).commit();
        GWChooseDeviceModelActivity models = Robolectric.buildActivity(GWChooseDeviceModelActivity.class).setup().get();
        // getView builds row 0 and performClick fires its handler directly, without any layout.
        models.mListView.getAdapter().getView(0, null, models.mListView).performClick();
        // getNextStartedActivity consumes the intent it returns, so the second check below sees
        // only the second click's intent.
        assertEquals(LoginActivity.class.getName(), shadowOf(models).getNextStartedActivity().getComponent().getClassName());
        login.edit().putBoolean("IsLogin", true).commit();
        models.mListView.getAdapter().getView(0, null, models.mListView).performClick();
        assertEquals(PanelConfigNewActivity.class.getName(), shadowOf(models).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clientModePanelLogsInWithThePasswordOfOlderPanelsAndTheSetUpdateServer() throws Exception {
        rig = openWizard();
        Panel panel = Panel.add(XmppHost.server(), "IS3001", "IPTouch10", "client", "panel-3001", "pw3001");
        // With version set to 1, a refused password shows hint_timeout_old_login.
        panel.version = 1;
        rig.login();
        // About's hidden editor (its sixth tap on the friend name): where panels look for their firmware
        rig.step("tap iv_header_left");
        rig.step("tap about");
        // Six taps open the editor the comment above describes.
        for (int i = 0; i < 6; i++) {
            rig.step("tap friendname");
        }
        rig.step("type edt_content_2 https://127.0.0.1/panel/ota/");
        rig.step("tap layout_confirm");
        rig.step("back");
        startWizard(rig);

        rig.step("panel scan IS3001");
        rig.until(() -> rig.shows("editTextTextPassword"), 30000);
        rig.step("type editTextTextPassword wrong");
        rig.step("tap btn_login_portal");
        rig.until(() -> rig.phone.find("hint_timeout_old_login") != null, 10000);
        // A wrong password leaves the panel without a portal uuid.
        assertNull("refused by the portal", panel.portalUuid);
        // a password with '&' and '<' reaches the panel too: refused, and the connection stays
        rig.step("type editTextTextPassword s3&c<ret");
        rig.step("tap btn_login_portal");
        rig.until(() -> rig.phone.find("hint_timeout_old_login") != null, 10000);
        assertNull(panel.portalUuid);

        rig.step("type editTextTextPassword s3cret");
        rig.step("tap btn_login_portal");
        rig.until(() -> rig.shows("btn_ok"), 40000);
        rig.until(() -> ConfigParser.findByUuid(panel.portalUuid) != null, 15000);
        // The panel received the update server address entered in the hidden editor.
        assertEquals("https://127.0.0.1/panel/ota/", panel.ota);
    }
}
