/*
 * Interface pairing a save and a get for each credential item: a P12 byte bundle, and certificate,
 * public-key and private-key strings.
 */
package com.zenrevo.welcome.utils;

public interface ICredential {
    void saveCredentialP12(byte[] data);
    byte[] getCredentialP12();
    void saveCredentialCertificate(String cert);
    String getCredentialCertificate();
    void saveCredentialPublicKey(String pubKey);
    String getCredentialPublicKey();
    void saveCredentialPrivateKey(String privKey);
    String getCredentialPrivateKey();
}
