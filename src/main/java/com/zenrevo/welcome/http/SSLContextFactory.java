package com.zenrevo.welcome.http;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS contexts that trust the app's root CA (rootca.pem) and, when a PKCS#12 client credential is
 * given, present it (mutual TLS to the portal and the devices).
 */
public class SSLContextFactory {
    private static final SSLContextFactory sInstance = new SSLContextFactory();

    public static SSLContextFactory getInstance() {
        return sInstance;
    }

    /**
     * @param clientP12 PKCS#12 client certificate and key, or null for server checking only
     * @param password  password of clientP12, or null
     * @param rootCaPem PEM certificates to trust (one or more)
     */
    public SSLContext makeContext(InputStream clientP12, String password, InputStream rootCaPem) throws Exception {
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
        int i = 0;
        for (Certificate cert : CertificateFactory.getInstance("X.509").generateCertificates(rootCaPem)) {
            trustStore.setCertificateEntry("rootca" + (i++), cert);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);

        KeyManager[] keyManagers = null;
        if (clientP12 != null) {
            char[] pwd = password == null ? new char[0] : password.toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(clientP12, pwd);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, pwd);
            keyManagers = kmf.getKeyManagers();
        }

        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers, tmf.getTrustManagers(), null);
        return context;
    }
}
