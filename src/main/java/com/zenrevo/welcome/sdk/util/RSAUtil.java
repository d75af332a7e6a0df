package com.zenrevo.welcome.sdk.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with keys given as PEM text or bare Base64 (public keys X.509, private keys PKCS#8).
 * Results are Base64 text.
 */
public class RSAUtil {
    private static final String CIPHER = "RSA/ECB/PKCS1Padding";
    private static final String SIGNATURE = "SHA256withRSA";

    private static byte[] _pemBody(String pem) {
        String body = pem.replaceAll("-----(BEGIN|END)[^-]*-----", "").replaceAll("\\s", "");
        return Base64.decode(body, Base64.DEFAULT);
    }

    /**
     * Encrypts in blocks of the most PKCS#1 allows, so text longer than one block also fits.
     */
    private static String _encrypt(String plain, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
        byte[] data = plain.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * @param publicKey X.509 public key, PEM or Base64
     */
    public static String encrypt(String plain, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(_pemBody(publicKey)));
        return _encrypt(plain, key);
    }

    /**
     * @param cert PEM certificate (or a public key) whose key encrypts
     */
    public static String encryptFromCert(String plain, String cert) throws Exception {
        if (!cert.contains("CERTIFICATE")) {
            return encrypt(plain, cert);
        }
        PublicKey key = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(cert.getBytes(StandardCharsets.US_ASCII))).getPublicKey();
        return _encrypt(plain, key);
    }

    /**
     * @param privateKey PKCS#8 private key, PEM or Base64
     * @return SHA256withRSA signature
     */
    public static String sign(String data, String privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(_pemBody(privateKey)));
        Signature signature = Signature.getInstance(SIGNATURE);
        signature.initSign(key);
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
