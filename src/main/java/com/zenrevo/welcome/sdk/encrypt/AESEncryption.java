/*
 * Implements IEncryption with AES in GCM mode. setEncryptKey turns the key string into a 32-byte
 * AES key stored in mRawKey. encrypt puts a fresh random 12-byte IV in front of the ciphertext and
 * tag and returns the whole thing as uppercase hex. decrypt parses the hex, splits off the IV and
 * verifies the tag. setEncryptKey must succeed before either direction works, since both read the
 * same mRawKey.
 */
package com.zenrevo.welcome.sdk.encrypt;

import com.zenrevo.welcome.sdk.util.IEncryption;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/GCM加密，结果为 IV(12字节) + 密文 的十六进制字符串
 */
public class AESEncryption implements IEncryption {
    /**
     * Digit table for appendHex, so output is uppercase, e.g. "0A" not "0a".
     */
    private final static String HEX = "0123456789ABCDEF";
    private static final String TAG = "AESEncryption";
    private String mKey=null;
    /**
     * Null until setEncryptKey succeeds, and reset to null when hashing throws (a null key string
     * included), which makes encrypt and decrypt throw "Rawkey is null".
     */
    private byte[] mRawKey=null;

    public AESEncryption() {
    }

    @Override
    public void setEncryptKey(String key) {
        try {
            mKey=key;
            mRawKey = getRawKey(key);
        }catch (Exception e){
            e.printStackTrace();
            this.mRawKey = null;
        }
    }

    /**
     * SHA-256 maps a seed of any length to 32 bytes, giving an AES-256 key, and the same string
     * always yields the same key.
     */
    private static byte[] getRawKey(String seed) throws Exception {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update(seed.getBytes("UTF-8"));
        return sha256.digest();
    }



    private static byte[] _encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A new random IV on every call keeps an IV from being reused with the same key; 12 bytes
        // is the usual GCM size.
        byte[] iv = new byte[12];
        SecureRandom  random = new SecureRandom();
        random.nextBytes(iv);
        // 128-bit tag, which doFinal appends to the ciphertext.
        final GCMParameterSpec spec = new GCMParameterSpec(128, iv,0, 12);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec,spec);
        byte[] encrypted = cipher.doFinal(clear );
        // Layout is IV then ciphertext plus tag: a 5-byte message gives 12 + 5 + 16 = 33 bytes, or
        // 66 hex characters.
        byte[] result = new byte[encrypted.length + 12];
        System.arraycopy(iv, 0, result, 0, 12);
        System.arraycopy(encrypted, 0, result,12, encrypted.length);
        return result;
    }

    private static byte[] _decrypt(byte[] raw, byte[] encrypted) throws Exception {
        // Rejects input too short to hold the IV before any slicing.
        if(encrypted.length < 12){
           throw new Exception("invalid length");
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The IV is read from the first 12 input bytes, matching the layout _encrypt writes.
        final GCMParameterSpec spec = new GCMParameterSpec(128, encrypted,0, 12);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec,spec);
        byte[] enc = new byte[encrypted.length - 12];
        System.arraycopy(encrypted, 12, enc, 0, encrypted.length - 12);
        // doFinal checks the tag and throws when the data or key does not match, so no unverified
        // plaintext is returned.
        byte[] decrypted = cipher.doFinal(enc);

        return decrypted;
    }

    @Override
    public String encrypt(String serialized) throws Exception {
        if(mRawKey!=null) {
            // Encoding here and new String in decrypt both use the platform default charset, so
            // both ends need the same default.
            byte[] rawEncrypted = _encrypt(this.mRawKey, serialized.getBytes());
            return toHex(rawEncrypted);
        }else{
            throw new Exception("Rawkey is null");
        }

    }

    @Override
    public String decrypt(String encrypted) throws Exception {

        if(this.mRawKey!=null) {
             byte[] encryptedBinary=toByte(encrypted);
             byte[] rawOriginal=_decrypt(this.mRawKey, encryptedBinary);
             return new String(rawOriginal);
        }else{
            throw new Exception("Rawkey is null") ;
        }
    }



    private static String toHex(String txt) {
        return toHex(txt.getBytes());
    }

    private static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    private static byte[] toByte(String hexString) {
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for(int i=0;i<len;i++){
            // Two hex characters per byte: "0AFF" gives 0x0A then 0xFF, which byteValue wraps to
            // -1.
            result[i] = Integer.valueOf(hexString.substring(2*i,2*i+2),16).byteValue();
        }
        return result;
    }

    private static String toHex(byte[] buf) {
        // A null buffer yields an empty string instead of an exception.
        if(buf==null)
            return "";
        StringBuffer result = new StringBuffer(2*buf.length);
        for(int i=0;i<buf.length;i++){
           appendHex(result,buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // Masking after the shift drops sign bits: (byte)0xA5 is -91, -91>>4 is -6, -6&0x0f is 10
        // ('A'), then -91&0x0f is 5 ('5').
        sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
    }
}
