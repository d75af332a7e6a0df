/*
 * Stand-in for the certificate work of the portal client library and of the portal: RSA key pairs, PKCS#10
 * requests, certificates signed by the stand-in CA (standin.StandInCa), PEM, PKCS#12, fingerprints and the
 * RSA envelope of ACL passwords. Built on the JDK and BouncyCastle's PKIX classes.
 */
package standin.portal;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import standin.StandInCa;

public final class Pki {
    private static final AtomicLong SERIAL = new AtomicLong(System.currentTimeMillis());

    private Pki() {
    }

    public static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        return gen.generateKeyPair();
    }

    /** PEM of a key, certificate or request ("PRIVATE KEY" is PKCS#8, "PUBLIC KEY" is X.509 SubjectPublicKeyInfo). */
    public static String pem(Object o) throws Exception {
        StringWriter out = new StringWriter();
        try (JcaPEMWriter w = new JcaPEMWriter(out)) {
            if (o instanceof PrivateKey) {
                w.writeObject(new org.bouncycastle.util.io.pem.PemObject("PRIVATE KEY", ((PrivateKey) o).getEncoded()));
            } else {
                w.writeObject(o);
            }
        }
        return out.toString();
    }

    /** A PKCS#10 request for the key pair, subject CN=cn (and O=o when given), in PEM. */
    public static String csr(KeyPair keys, String cn, String o) throws Exception {
        String subject = "CN=" + cn + (o == null || o.isEmpty() ? "" : ", O=" + o);
        PKCS10CertificationRequest req = new JcaPKCS10CertificationRequestBuilder(new X500Principal(subject), keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()));
        return pem(req);
    }

    /** The public key of a PEM request whose signature holds, or null. */
    public static PublicKey verifiedCsrKey(String csrPem) {
        try (PEMParser p = new PEMParser(new StringReader(csrPem))) {
            Object o = p.readObject();
            if (!(o instanceof PKCS10CertificationRequest)) {
                return null;
            }
            JcaPKCS10CertificationRequest req = new JcaPKCS10CertificationRequest((PKCS10CertificationRequest) o);
            PublicKey key = req.getPublicKey();
            return req.isSignatureValid(new JcaContentVerifierProviderBuilder().build(key)) ? key : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** A client certificate for the key, subject CN=uuid, O=account, signed by the stand-in CA. */
    public static X509Certificate issue(PublicKey key, String uuid, String account, long notAfterMillis) throws Exception {
        X509Certificate ca = StandInCa.cert(StandInCa.CA_CERT);
        X500Name subject = new X500Name("CN=" + uuid + ", O=" + account);
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(ca, BigInteger.valueOf(SERIAL.incrementAndGet()),
                new Date(System.currentTimeMillis() - 60_000L), new Date(notAfterMillis), subject, key);
        return new JcaX509CertificateConverter().getCertificate(
                b.build(new JcaContentSignerBuilder("SHA256withRSA").build(StandInCa.key(StandInCa.CA_KEY))));
    }

    /** The certificate in PEM, or null when it is absent, unreadable or not issued by the stand-in CA. */
    public static X509Certificate caIssued(String pem) {
        if (pem == null || pem.isEmpty()) {
            return null;
        }
        try {
            X509Certificate cert = StandInCa.cert(pem);
            cert.verify(StandInCa.cert(StandInCa.CA_CERT).getPublicKey());
            return cert;
        } catch (Exception e) {
            return null;
        }
    }

    public static PrivateKey privateKey(String pem) throws Exception {
        try (PEMParser p = new PEMParser(new StringReader(pem))) {
            Object o = p.readObject();
            if (o instanceof org.bouncycastle.openssl.PEMKeyPair) {
                o = ((org.bouncycastle.openssl.PEMKeyPair) o).getPrivateKeyInfo();
            }
            byte[] der = ((org.bouncycastle.asn1.pkcs.PrivateKeyInfo) o).getEncoded();
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
    }

    public static PublicKey publicKey(String pem) throws Exception {
        try (PEMParser p = new PEMParser(new StringReader(pem))) {
            byte[] der = ((org.bouncycastle.asn1.x509.SubjectPublicKeyInfo) p.readObject()).getEncoded();
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        }
    }

    /** PKCS#12 with the key and its certificate chain (certificate, CA). */
    public static byte[] p12(PrivateKey key, X509Certificate cert, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("client", key, password.toCharArray(), new Certificate[] {cert, StandInCa.cert(StandInCa.CA_CERT)});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ks.store(out, password.toCharArray());
        return out.toByteArray();
    }

    /** Upper-case hex SHA-256 of the certificate. */
    public static String fingerprint(X509Certificate cert) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(cert.getEncoded())) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The code a client shows its user for pairing a gateway: taken from its certificate, so the portal can check it. */
    public static String validationCode(X509Certificate cert) {
        String f = fingerprint(cert);
        return f.substring(f.length() - 8);
    }

    public static String encryptB64(String text, PublicKey key) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decryptB64(String b64, PrivateKey key) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, key);
        return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
    }
}
