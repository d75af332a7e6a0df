/*
 * Pairs the app with an indoor panel registered on the XMPP host, after PanelRig logs in as alice.
 * The panel logs in under location "Hall", which is the name the panel list shows. Pairing
 * completes when a "gateway-code" step sends the last word of the screen's integrity_token text;
 * success is checked through ConfigParser.findByUuid and the panel's list of paired apps. The
 * @After closes the rig only if the test got as far as creating it.
 */
package com.zenrevo.welcome.activity.wifipanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.DESRequestSharePreferences;

import org.junit.After;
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
    private PanelRig rig;

    @After
    public void leave() throws Exception {
        // Null when the rig's constructor threw, leaving nothing to close.
        if (rig != null) {
            rig.close();
        }
    }

    @Test
    public void pairWithTheCodeThenForget() throws Exception {
        rig = new PanelRig();
        Panel panel = Panel.add(XmppHost.server(), "IS1001", "OneTouch7", "client", "panel-1001", "pw1001");
        panel.login("alice", "s3cret", "Hall", null, null);
        rig.login();

        rig.panels();
        rig.until(() -> rig.shows("Hall"), 20000);
        // The code is the text after the last space; with no space, lastIndexOf gives -1 and the
        // whole text is sent.
        String token = rig.text("integrity_token");
        rig.step("tap Hall");
        rig.step("tap OK");
        rig.step("gateway-code Hall " + token.substring(token.lastIndexOf(' ') + 1));
        rig.until(() -> ConfigParser.findByUuid(panel.portalUuid) != null, 30000);
        assertEquals(1, panel.pairedApps().size());

        // Tapping the paired panel and confirming with OK a second time forgets it.
        rig.step("tap Hall");
        rig.step("tap OK");
        rig.until(() -> ConfigParser.findByUuid(panel.portalUuid) == null, 20000);
        assertTrue(panel.pairedApps().isEmpty());
    }

    /** Opened with a panel's uuid, the list sends that panel a pairing request by itself once discovery names it. */
    @Test
    public void openedWithAUuidItPairsByItself() throws Exception {
        rig = new PanelRig();
        Panel panel = Panel.add(XmppHost.server(), "IS1002", "OneTouch7", "client", "panel-1002", "pw1002");
        panel.login("alice", "s3cret", "Hall", null, null);
        rig.login();
        rig.open(PanelPanelListActivity.class, "uuid", panel.portalUuid);
        // No tap precedes this: the flag shows the list sent the request by itself.
        rig.until(() -> DESRequestSharePreferences.isUUIDRequested(panel.portalUuid), 30000);
        String token = ((TextView) rig.phone.top().findViewById(R.id.integrity_token)).getText().toString();
        rig.step("gateway-code Hall " + token.substring(token.lastIndexOf(' ') + 1));
        rig.until(() -> ConfigParser.findByUuid(panel.portalUuid) != null, 30000);
    }
}
