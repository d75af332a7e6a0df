/*
 * Declares certificate-related native routines from the OpenSSLJni library, which the static block
 * loads when the class initializes. Each method takes strings, plus ints for makeReq, and returns
 * a string or boolean straight from native code.
 */
package com.zenrevo.welcome.api;

public class OpenSSLJni {

    // 证书文件格式
    public static final int TYPE_DER = 1;
    public static final int TYPE_PEM = 3;
    public static final int TYPE_P12 = 5;

    static {
        // If this load fails, class initialization throws and no method here can be reached.
        System.loadLibrary("OpenSSLJni");
    }

    public native String genCSR(String keyType, String bits, String alg, String sdmmInfo);

    //-----------------------------------------------------------------------
    public native boolean createDB(String caP12Pass, String ssldbPrivateKey, String ssldbPublicKey, String caCrtContent);

    // 生成证书
    public native boolean makeReq(String dbContent, String reqP12File, String caP12Global, String caP12Pass,
                                  String reqSubject, String custKey, String dbPass, int isPassGlobal,
                                  String reqFormatExtensions, String certSubject, int keyFormat);
}
