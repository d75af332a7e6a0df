/*
 * Implements ICredential by keeping the public key, private key, certificate and P12 bundle as
 * strings in EncryptedPrefsHelper under fixed keys. The P12 bytes are Base64-encoded on save and
 * decoded on read. An empty stored string stands for "no P12", so saving null stores "" and
 * reading "" returns null. If EncryptedPrefsHelper has not been initialised, its reads return the
 * "" default and its writes are dropped.
 */
package com.zenrevo.welcome.utils;

import android.util.Base64;

public class CredentialInKeyStore implements ICredential {
    private static final String KeyPublic = "credential_public_key";
    private static final String KeyPrivate = "credential_private_key";
    private static final String KeyCertificate = "credential_certificate";
    private static final String KeyP12 = "credential_p12";


    @Override
    public String getCredentialPublicKey() {
        return EncryptedPrefsHelper.Instance().getValueString(KeyPublic, "");
    }

    @Override
    public String getCredentialPrivateKey() {
        return EncryptedPrefsHelper.Instance().getValueString(KeyPrivate, "");
    }

    @Override
    public String getCredentialCertificate() {
        return EncryptedPrefsHelper.Instance().getValueString(KeyCertificate, "");
    }

    @Override
    public byte[] getCredentialP12() {
        String p12String = EncryptedPrefsHelper.Instance().getValueString(KeyP12, "");

        int length = p12String.length();
        if (length == 0) {
            return null;
        }

        return Base64.decode(p12String, Base64.DEFAULT);
    }

    @Override
    public void saveCredentialPublicKey(String value) {
        EncryptedPrefsHelper.Instance().setValueString(KeyPublic, value);
    }

    @Override
    public void saveCredentialPrivateKey(String value) {
        EncryptedPrefsHelper.Instance().setValueString(KeyPrivate, value);
    }

    @Override
    public void saveCredentialCertificate(String value) {
        EncryptedPrefsHelper.Instance().setValueString(KeyCertificate, value);
    }

    @Override
    public void saveCredentialP12(byte[] value) {
        if (null == value) {
            EncryptedPrefsHelper.Instance().setValueString(KeyP12, "");
        } else {
            //encode byte array into Base64
            String encoded = new String(Base64.encode(value, Base64.DEFAULT));

            EncryptedPrefsHelper.Instance().setValueString(KeyP12, encoded);
        }
    }
}
