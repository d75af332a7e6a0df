/*
 * Stand-in for the native side of com.zenrevo.welcome.api.OpenSSLJni (the maker's OpenSSL wrapper): the key pair
 * and CSR for a portal login, and the PKCS#12 file of the client certificate and key.
 */
package standin.shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;

import com.zenrevo.welcome.api.OpenSSLJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.StandInCa;
import standin.portal.Pki;

@Implements(OpenSSLJni.class)
public class ShadowOpenSSLJni {

    /**
     * Declared (keyType, bits, alg, sdmmInfo); the caller passes (private key file, public key file, user name,
     * organisation): makes a key pair, writes both files (PEM) and returns the CSR (PEM), or null.
     */
    @Implementation
    protected String genCSR(String keyFile, String pubFile, String commonName, String organisation) {
        try {
            KeyPair keys = Pki.newKeyPair();
            Files.write(new File(keyFile).toPath(), Pki.pem(keys.getPrivate()).getBytes(StandardCharsets.US_ASCII));
            Files.write(new File(pubFile).toPath(), Pki.pem(keys.getPublic()).getBytes(StandardCharsets.US_ASCII));
            return Pki.csr(keys, commonName, organisation);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Declared (caP12Pass, ssldbPrivateKey, ssldbPublicKey, caCrtContent); the caller passes (certificate file,
     * private key file, P12 file to write, its password).
     */
    @Implementation
    protected boolean createDB(String certFile, String keyFile, String p12File, String password) {
        try {
            String cert = new String(Files.readAllBytes(new File(certFile).toPath()), StandardCharsets.US_ASCII);
            String key = new String(Files.readAllBytes(new File(keyFile).toPath()), StandardCharsets.US_ASCII);
            Files.write(new File(p12File).toPath(), Pki.p12(Pki.privateKey(key), StandInCa.cert(cert), password));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
