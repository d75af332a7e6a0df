package com.zenrevo.welcome.sdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenrevo.welcome.api.OpenSSLJni;
import com.zenrevo.welcome.util.MigrationUtils;
import com.zenrevo.welcome.utils.CredentialUtils;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.PortalManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Hosts;

/** The portal login as LoginModel sends it and LoginActivity.success keeps it, against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PortalLoginTest {
    private Application app;
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        Hosts.start();
        Hosts.portal().addAccount("alice", "s3cret");
        app = RuntimeEnvironment.getApplication();
        EncryptedPrefsHelper.Instance().init(app);
        // what LoginPersenter does with the GEO answer
        PortalManager.setPortalURL("https://" + Hosts.apiHost());
    }

    private AbbResponse login(String user, String password) throws Exception {
        File files = app.getFilesDir();
        String csr = new OpenSSLJni().genCSR(PortalManager.getClientKeyFilename(files), files + "/rsa_pub.pem", user, "portal");
        AbbRequest req = AbbRequestFactory.createPortalPairingWithCSR(csr, "Kitchen phone", "com.zenrevo.ispf.client.welcome.app");
        req.setUsername(user);
        req.setPassword(password);
        PortalManager.getInstance().sendRequest(req, new PortalManager.AbbResponseListener() {
            @Override
            public void onResponse(AbbResponse resp) {
                answers.add(resp);
            }

            @Override
            public void onError(AbbRequest r) {
                answers.add("error");
            }

            @Override
            public void onTimeout(AbbRequest r) {
                answers.add("timeout");
            }
        });
        Object answer = answers.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(answer), answer instanceof AbbResponse);
        return (AbbResponse) answer;
    }

    @Test
    public void loginKeepsTheSignedCertificateWithItsKey() throws Exception {
        AbbResponse resp = login("alice", "s3cret");
        assertEquals(AbbResponse.SUCCESS_CODE, resp.getCode());

        // LoginActivity.success
        try (FileWriter f = new FileWriter(PortalManager.getClientCertFilename(app.getFilesDir()))) {
            f.write(resp.getRawBody());
        }
        MigrationUtils.migrateCertificateFiles(app);
        PortalManager.getInstance().reloadCertificateAndKeys(app);

        CredentialUtils credentials = CredentialUtils.getInstance();
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(credentials.getCredentialCertificate().getBytes("US-ASCII")));
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        p12.load(new ByteArrayInputStream(credentials.getCredentialP12()), credentials.getP12Password().toCharArray());
        String alias = p12.aliases().nextElement();
        assertEquals(cert, p12.getCertificate(alias));
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) p12.getKey(alias, credentials.getP12Password().toCharArray());
        assertEquals(((RSAPublicKey) cert.getPublicKey()).getModulus(), key.getModulus());
        assertFalse(new File(PortalManager.getClientKeyFilename(app.getFilesDir())).exists());
        assertTrue(PortalManager.getInstance().getGruu().matches("[0-9a-f]{5}"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // LoginModel reports 401 as nameOrPwdFailed
        assertEquals(401, login("alice", "wrong").getCode());
    }
}
