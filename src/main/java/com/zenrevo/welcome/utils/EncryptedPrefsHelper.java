/*
 * Holds one EncryptedSharedPreferences file, whose keys and values are encrypted under a master
 * key kept in the Android keystore. It exposes string get and set methods and a persistent random
 * key. The process-wide instance from Instance() must receive a Context through init before use.
 * Until then mPrefs is null, so reads return their default and writes are logged and skipped.
 * init, the getters and setters, and getDefaultEncryptedKey all synchronize on the instance, which
 * serialises initialisation with access.
 */
package com.zenrevo.welcome.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.zenrevo.welcome.sdk.util.LogUtil;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * This encrypted prefs wrapper class, used for saving some secure string data<br>
 * It encrypt the data into disk using default encrypted scheme<br>
 * And decrypt the data into memory on demand when called
 */
public class EncryptedPrefsHelper {
    private static final String TAG = "EncryptedPrefsHelper";
    private SharedPreferences mPrefs = null;

    private Context mContext = null;

    /**
     * Does nothing without a context. If creating the encrypted file fails, the exception is
     * printed and mPrefs keeps its previous value, which starts as null.
     */
    private void _initPrefs() {
        if (null == mContext) {
            return;
        }

        final String MasterKeyAlias = "welcomeapp_keystore";

        MasterKey.Builder keyBuilder = new MasterKey.Builder(mContext, MasterKeyAlias);

        KeyGenParameterSpec.Builder keySpecBuilder = new KeyGenParameterSpec.Builder(MasterKeyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
        keySpecBuilder.setKeySize(256);
        keySpecBuilder.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE);
        keySpecBuilder.build();

        // The master key used below comes from keyBuilder with the AES256_GCM scheme. Preference
        // names are encrypted with AES256_SIV, which gives the same ciphertext for the same name
        // so lookups by key still work. Values are encrypted with AES256_GCM.
        keyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);

        try {
            mPrefs = EncryptedSharedPreferences.create(mContext, "welcome_encrypted_prefs", keyBuilder.build(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private EncryptedPrefsHelper() {
    }

    /**
     * Must be called before any read or write. Calling it again replaces the context and reopens
     * the preferences.
     */
    public void init(Context ctx) {
        synchronized (this) {
            mContext = ctx;
            _initPrefs();
        }
    }

    private static EncryptedPrefsHelper _instance = null;

    /**
     * Gets the Key-Value instance
     */
    public static EncryptedPrefsHelper Instance() {
        synchronized (EncryptedPrefsHelper.class) {
            if (_instance == null) {
                _instance = new EncryptedPrefsHelper();
            }
            return _instance;
        }
    }


    /**
     * A null key or uninitialised preferences return defaultValue, which may itself be null.
     */
    public synchronized String getValueString(String key, String defaultValue) {
        if (key == null || mPrefs == null) {
            LogUtil.e(TAG, "key = " + key + " defaultValue = " + defaultValue + " prefs = " + mPrefs);
            return defaultValue;
        }

        return mPrefs.getString(key, defaultValue);
    }

    /**
     * commit() writes synchronously. A null key or uninitialised preferences drop the write.
     */
    public synchronized void setValueString(String key, String value) {
        if (key == null || mPrefs == null) {
            LogUtil.e(TAG, "key = " + key + " prefs = " + mPrefs);
            return;
        }

        mPrefs.edit().putString(key, value).commit();
    }

    /**
     * Get currently stored random key, or generate and store a new one
     *
     * @return currently stored random key
     */
    public synchronized String getDefaultEncryptedKey() {
        // Passing null as the default lets a missing entry be told apart from a stored value. The
        // method is synchronized, so concurrent first calls cannot generate two different keys. If
        // the preferences are uninitialised, the store is skipped and each call returns a freshly
        // generated key.
        String KEY_RANDOM = "Random_key";

        String key = getValueString(KEY_RANDOM, null);
        if (key != null) {
            return key;
        }

        key = generateRandomCharacters(16);
        setValueString(KEY_RANDOM, key);
        return key;
    }

    /**
     * Builds a string of keySize characters, each drawn uniformly from a 64-symbol alphabet: 26
     * lowercase letters, 10 digits, 26 uppercase letters and 2 symbols.
     */
    public String generateRandomCharacters(int keySize) {
        SecureRandom random;

        // getInstanceStrong exists from API level 26 (O). If no strong algorithm is available
        // there, or on older versions, the default SecureRandom is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                random = SecureRandom.getInstanceStrong();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                random = new SecureRandom();
            }
        } else {
            random = new SecureRandom();
        }

        // It will use for key.
        String characters = "abcdefghijklmnopqrstuvwxyz0123456789" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "&@";

        StringBuffer key = new StringBuffer();
        for (int i = 0; i < keySize; i++) {
            key.append(characters.charAt(random.nextInt(characters.length())));
        }

        return key.toString();
    }
}
