package com.zenrevo.welcome.activity.wifipanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrevo.welcome.activity.GWSelectDesActivity;
import com.zenrevo.welcome.config.ConfigParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.xmpp.Panel;
import standin.xmpp.XmppHost;

/** Indoor panels of the account: pairing one with the code the screen shows, forgetting it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PanelPanelListTest {

    @Test
    public void pairWithTheCodeThenForget() throws Exception {
        PanelRig rig = new PanelRig();
        Panel panel = Panel.add(XmppHost.server(), "IS1001", "OneTouch7", "client", "panel-1001", "pw1001");
        panel.login("alice", "s3cret", "Hall", null, null);
        rig.login();

        rig.open(GWSelectDesActivity.class);
        rig.step("tap rl_setting_des_wifi");
        rig.until(() -> rig.shows("Hall"), 20000);
        String token = rig.text("integrity_token");
        rig.step("tap Hall");
        rig.step("tap OK");
        rig.step("gateway-code Hall " + token.substring(token.lastIndexOf(' ') + 1));
        rig.until(() -> ConfigParser.findByUuid(panel.portalUuid) != null, 30000);
        assertEquals(1, panel.pairedApps().size());

        rig.step("tap Hall");
        rig.step("tap OK");
        rig.until(() -> ConfigParser.findByUuid(panel.portalUuid) == null, 20000);
        assertTrue(panel.pairedApps().isEmpty());
    }
}
