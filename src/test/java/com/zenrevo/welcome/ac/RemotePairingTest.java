package com.zenrevo.welcome.ac;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The smart-AP list with an access point at the cloud server: paired remotely with one of its local accounts once
 * the user at the access point accepts the request (PairRemoteWipapFragment, DeviceMgrPresenter), then unpaired.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RemotePairingTest {
    @Test
    public void accessPointIsPairedRemotelyAndUnpaired() throws Exception {
        AcPhone p = new AcPhone().login();
        p.smartApList();
        p.until("the access point is listed", () -> p.phone.screen().contains("Hall access point"));
        p.step("tap Hall access point");
        p.step("type edtTxt_local_account anna");
        p.step("tap OK");
        p.until("the request waits at the access point", () -> !p.device.state.pendingPairings.isEmpty());
        p.step("accept-pairing SAP0001");
        p.until("paired", () -> p.phone.screen().contains("Unpair"));
        assertTrue(p.device.state.pairings.values().iterator().next().localAccount.equals("anna"));

        p.step("tap Hall access point");
        p.step("tap Delete");
        p.until("unpaired", () -> p.device.state.pairings.isEmpty());
        p.until("offered for pairing again", () -> p.phone.screen().contains("\"Pair\""));
        assertFalse(p.phone.screen().contains("Unpair"));
    }
}
