/*
 * Contract for reversible string encryption under a key set beforehand; both directions may throw.
 */
package com.zenrevo.welcome.sdk.util;

public interface IEncryption {

    String encrypt(String plainText) throws Exception;

    String decrypt(String encText) throws Exception;

    void setEncryptKey(String encryptKey);
}
