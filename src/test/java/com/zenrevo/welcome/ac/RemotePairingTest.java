package com.zenrevo.welcome.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * The smart-AP list with an access point at the cloud server: paired remotely with one of its local accounts once
 * the user at the access point accepts the request (PairRemoteWipapFragment, DeviceMgrPresenter); its locks reach
 * the grid only while it holds a remote-access licence (260 otherwise); then unpaired.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RemotePairingTest {
    @Test
    public void accessPointIsPairedRemotelyUsedUnderItsLicenceAndUnpaired() throws Exception {
        // away from home: the access point is reached through the cloud server only
        AcPhone p = new AcPhone(false).login();
        p.smartApList();
        p.until("the access point is listed", () -> p.phone.screen().contains("Hall access point"));
        p.step("tap Hall access point");
        // only spaces typed: refused, nothing is asked of the access point
        ((EditText) p.phone.find("edtTxt_local_account")).setText("   ");
        String refused = p.step("tap OK");
        assertTrue(refused, refused.contains("toast: Account cannot be empty"));
        assertTrue(p.device.state.pendingPairings.isEmpty());
        p.step("type edtTxt_local_account anna");
        p.step("tap OK");
        p.until("the request waits at the access point", () -> !p.device.state.pendingPairings.isEmpty());
        String paired = p.step("accept-pairing SAP0001");
        assertTrue(paired, paired.contains("toast: Without remote license"));
        p.until("paired", () -> p.phone.screen().contains("Unpair"));
        assertEquals("anna", p.device.state.pairings.values().iterator().next().localAccount);

        p.step("back");
        p.step("back");
        int toasts = ShadowToast.shownToastCount();
        p.step("tab 3");
        p.step("pull srl_layout");
        // the refusal is told once (the app shows one such note in 2 s), from the tab's load or from the pull
        p.until("told there is no remote licence", () -> ShadowToast.shownToastCount() > toasts
                && "Without remote license".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(p.phone.screen().contains("Front door"));
        p.step("ac-licence SAP0001 remote 30");
        p.step("pull srl_layout");
        p.until("the lock is in the grid", () -> p.phone.screen().contains("Front door - Hall access point"));

        p.smartApList();
        p.until("listed as paired", () -> p.phone.screen().contains("Unpair"));
        p.step("tap Hall access point");
        p.step("tap Delete");
        p.until("unpaired", () -> p.device.state.pairings.isEmpty());
        p.until("offered for pairing again", () -> p.phone.screen().contains("\"Pair\""));
    }
}
