/*
 * Each test logs in while the portal issues certificates valid for a set number of days. It then
 * raises that validity to 365 days, so any renewal yields a long-lived certificate, restarts the
 * launcher and waits 3 seconds. With 20 days left, the certificate is expected to be replaced, and
 * the PKCS12 store, the SIP username and the renewal folder are checked to agree with the new one.
 * With 0 days, the renewal is refused and the certificate and SIP user stay as they were.
 */
package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.zenrevo.welcome.utils.CredentialUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.abb.PortalManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.Phone;

/** The launcher renews a client certificate that expires within a month, at the portal, before going on. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CertificateRenewalTest {

    /**
     * Parses the certificate text that CredentialUtils holds, so that reads taken before and after
     * the restart can be compared with equals, which compares encodings.
     */
    private static X509Certificate certificate() throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(CredentialUtils.getInstance().getCredentialCertificate().getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void aCertificateExpiringWithinAMonthIsRenewedAtTheStart() throws Exception {
        Phone phone = new Phone();
        phone.start();
        // The 20-day validity applies to the certificate issued at login and falls within the
        // one-month window. The final 365 applies only to the renewal made at restart.
        for (String step : new String[] {"account alice s3cret", "certificate-days 20", "type login_username alice",
                "type login_password s3cret", "type login_friend Kitchen", "tap chk_eula", "tap chk_policy", "tap btn_login",
                "certificate-days 365"}) {
            phone.step(step);
        }
        assertTrue(String.valueOf(phone.top()), phone.top() instanceof MainActivity);
        X509Certificate before = certificate();

        // the next start of the app
        phone.top().startActivity(new Intent(phone.top(), LinphoneLauncherActivity.class));
        phone.step("wait 3000");

        X509Certificate after = certificate();
        assertNotEquals(before, after);
        // A 365-day certificate issued seconds ago clears 300 days, while the old 20-day one
        // cannot, so this tells the two apart.
        assertTrue(after.getNotAfter().getTime() - System.currentTimeMillis() > TimeUnit.DAYS.toMillis(300));
        CredentialUtils credentials = CredentialUtils.getInstance();
        char[] password = credentials.getP12Password().toCharArray();
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        p12.load(new ByteArrayInputStream(credentials.getCredentialP12()), password);
        String alias = p12.aliases().nextElement();
        assertEquals(after, p12.getCertificate(alias));
        // Matching moduli show that the stored private key belongs to the new certificate's public
        // key.
        assertEquals(((RSAPublicKey) after.getPublicKey()).getModulus(), ((RSAPrivateCrtKey) p12.getKey(alias, password)).getModulus());
        assertEquals("alice_" + PortalManager.getInstance().getGruu(),
                PreferenceManager.getDefaultSharedPreferences(phone.top()).getString("sip_username", ""));
        // the renewal's key files do not stay behind in the folder they were made in
        String[] left = new File(phone.top().getFilesDir(), "renew").list();
        // File.list returns null when the folder does not exist, so a null result and an empty
        // list both pass.
        assertTrue(Arrays.toString(left), left == null || left.length == 0);
        assertTrue(String.valueOf(phone.top()), phone.top() instanceof MainActivity);
    }

    /** An expired certificate: the portal refuses its renewal, and the app keeps it (and its SIP user). */
    @Test
    public void aRefusedRenewalLeavesTheCertificateInPlace() throws Exception {
        Phone phone = new Phone();
        phone.start();
        // A validity of 0 days leaves the certificate already expired, which the portal refuses to
        // renew.
        for (String step : new String[] {"account alice s3cret", "certificate-days 0", "type login_username alice",
                "type login_password s3cret", "type login_friend Kitchen", "tap chk_eula", "tap chk_policy", "tap btn_login",
                "certificate-days 365"}) {
            phone.step(step);
        }
        X509Certificate before = certificate();
        String sipUser = PreferenceManager.getDefaultSharedPreferences(phone.top()).getString("sip_username", "");

        phone.top().startActivity(new Intent(phone.top(), LinphoneLauncherActivity.class));
        phone.step("wait 3000");

        assertEquals(before, certificate());
        assertEquals(sipUser, PreferenceManager.getDefaultSharedPreferences(phone.top()).getString("sip_username", ""));
    }
}
