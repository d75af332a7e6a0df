package com.zenrevo.welcome.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.xmpp.AcMethods;

/**
 * The smart-AP list's scanner: the sharing code an access point shows is scanned (ScanQrcodeActivity), its content
 * fetched over mutual TLS (HttpsManager.getContentFromQrcode), the share dialog asks for the token id, and the
 * invitation's second factor typed there is acknowledged (HttpsManager.verifySharingInvitation), which the access
 * point takes, then the result is fetched; the code is then used up.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SharingCodeTest {
    @Test
    public void scannedSharingCodeIsAcknowledgedWithTheSecondFactor() throws Exception {
        AcPhone p = new AcPhone().login();
        p.step("invite SAP0001 anna alice@example.com");
        JsonObject invitation = AcMethods.state(p.device.state).invitations.get(0);
        p.smartApList();
        p.step("tap btn_more1");
        p.step("tap OK");
        p.step("tap Allow");
        assertEquals("ScanQrcodeActivity", p.top().getClass().getSimpleName());
        String shown = p.step("sharing-code SAP0001");
        assertEquals("GWACNetworkSettingsActivity", p.top().getClass().getSimpleName());
        assertTrue(shown, shown.contains("[dialog DialogCommon]") && shown.contains("tv_input MaterialTextView \"Token ID\""));

        p.step("type et_input " + invitation.get("second_factor").getAsString());
        p.step("tap OK");
        String uuid = PreferenceManager.getDefaultSharedPreferences(p.top()).getString("own_portal_uuid", "");
        p.until("the access point took the acknowledgement", () -> invitation.has("accepted_by"));
        assertEquals(uuid, invitation.get("accepted_by").getAsString());
    }
}
