package com.zenrevo.welcome.utils;

/**
 * This singleton class used to save the secure information of user's application<br>
 * including public key, private key, certificate, P12 file etc.<br>
 *
 * The data is kept in encrypted shared preferences through EncryptedPrefsHelper,
 * and the P12 password is derived from its default random key
 */
public class CredentialUtils implements ICredential {
    private static final String TAG = "CredentialUtils";

    private static CredentialUtils instance = null;

    /**
     * Every ICredential call is forwarded to this store.
     */
    private ICredential mUtils;

    private CredentialUtils() {
        mUtils = new CredentialInKeyStore();
    }

    //get the singleton instance
    public static final synchronized CredentialUtils getInstance() {
        if (instance == null) {
            instance = new CredentialUtils();
        }

        return instance;
    }

    /**
     * Overwrites with empty values instead of deleting keys. The P12 getter then returns null and
     * the string getters return "".
     */
    public void clearAllCredentials() {
        saveCredentialP12(null);
        saveCredentialCertificate("");
        saveCredentialPrivateKey("");
        saveCredentialPublicKey("");
    }

    @Override
    public String getCredentialPublicKey() {
        return mUtils.getCredentialPublicKey();
    }

    @Override
    public String getCredentialPrivateKey() {
        return mUtils.getCredentialPrivateKey();
    }

    @Override
    public String getCredentialCertificate() {
        return mUtils.getCredentialCertificate();
    }

    @Override
    public byte[] getCredentialP12() {
        return mUtils.getCredentialP12();
    }

    @Override
    public void saveCredentialPublicKey(String value) {
        mUtils.saveCredentialPublicKey(value);
    }

    @Override
    public void saveCredentialPrivateKey(String value) {
        mUtils.saveCredentialPrivateKey(value);
    }

    @Override
    public void saveCredentialCertificate(String value) {
        mUtils.saveCredentialCertificate(value);
    }

    @Override
    public void saveCredentialP12(byte[] value) {
        mUtils.saveCredentialP12(value);
    }

    /**
     * The password is tied to the stored random key. It stays the same only while that key is
     * kept. With the usual 16-character key, the password is its first 12 characters.
     */
    public String getP12Password() {
        String defaultKey = EncryptedPrefsHelper.Instance().getDefaultEncryptedKey();

        //return the first 12 characters as password
        if (defaultKey.length() > 12) {
            return defaultKey.substring(0, 12);
        }

        return defaultKey;
    }
}
