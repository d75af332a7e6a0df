package com.zenrevo.welcome.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The licence check at the start: the app asks each remotely paired access point for its licences when it reaches
 * the cloud server, and an expired remote-access licence brings LicenseDialog, whose details lead to the licences
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LicenceTest {
    @Test
    public void anExpiredRemoteLicenceBringsTheLicenceDialog() throws Exception {
        AcPhone p = new AcPhone(false);
        p.step("ac-licence SAP0001 remote -1");
        // what an earlier remote pairing left in the app
        new DiscoveryDeviceDAO().addDiscoveryDevice(new DiscoveryDeviceEntity(p.device.state.uuid, "Hall access point",
                "SAP0001", "1.0.0", 1, p.device.jid(), 2, "anna", "tok-earlier", true));
        p.login();
        p.until("the licence dialog", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.getClass().getSimpleName().equals("LicenseDialog")));
        // the access point no longer knows this app's earlier pairing: the app says so over it
        while (!p.phone.dialog().getClass().getSimpleName().equals("LicenseDialog")) {
            p.step("tap OK");
        }
        String dialog = p.phone.screen();
        p.step("tap radio_button");
        p.step("tap dct_confirm");
        assertEquals("TrafficActivity", p.top().getClass().getSimpleName());
        assertTrue(dialog, dialog.contains("[dialog LicenseDialog]"));
    }
}
