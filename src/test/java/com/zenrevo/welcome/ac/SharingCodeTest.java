package com.zenrevo.welcome.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The smart-AP list's scanner: the sharing code an access point shows is scanned (ScanQrcodeActivity), its content
 * fetched over mutual TLS (HttpsManager.getContentFromQrcode), and the share dialog asks for the token id.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SharingCodeTest {
    @Test
    public void scannedSharingCodeOpensTheShareDialog() throws Exception {
        AcPhone p = new AcPhone().login();
        p.smartApList();
        p.step("tap btn_more1");
        p.step("tap OK");
        p.step("tap Allow");
        assertEquals("ScanQrcodeActivity", p.top().getClass().getSimpleName());
        String shown = p.step("sharing-code SAP0001");
        assertEquals("GWACNetworkSettingsActivity", p.top().getClass().getSimpleName());
        assertTrue(shown, shown.contains("[dialog DialogCommon]") && shown.contains("tv_input MaterialTextView \"Token ID\""));
    }
}
