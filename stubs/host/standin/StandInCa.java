/*
 * Stand-in certificate authority for the stand-in hosts (portal, XMPP server, HTTPS servers), all on 127.0.0.1.
 * Its certificate ships as the app's pinned assets (ca.crt, xmpp_cert.crt, hourse_ca.der) and as res/raw/rootca.pem;
 * the key pairs below are test-only and sign nothing outside these stand-ins.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInCa {
    public static final String CA_KEY =
            "-----BEGIN PRIVATE KEY-----\n"
            + "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCkYjktwIDM26/X\n"
            + "pxEoHU+R9HQLq9JRQft8/aMHukpHYZAVehn9u7oYKRXRHc+D/KuGq6mXUoL2AtBQ\n"
            + "htBHR+g+6X9gu3dyUW07ws6lbDdZ6KR0vygVat1t4S4RackVavPhkbuJxhIZaCHI\n"
            + "vy9wf6ApzQXIF/vk9A2vySWhQtB70KUK2hfEKiBydlMqlb/nuHIBM79p8asIUZB/\n"
            + "9qaFZwpX6WznaTNC+hlALlM/D52/IIjHbODHbfT97r6Y2GFJ3kaFD9DgadGL7/rl\n"
            + "YvC5K6L41H1lmbae1o8L1TkzsgPOh4VARnClGQoYapos3mssX74tgjuuyvywj2/v\n"
            + "KfpOwoiLAgMBAAECggEAEytbJKE2w+z4gAr8/rMQVOJvZ+8FCzHJHIXNbbjFMbbI\n"
            + "YSDIiCTMqkWcRDMYQHmGHSHGmJ1oJT0lwsY94poZlMCQ+JxT7RJezSHGDFdmywbM\n"
            + "qsqh54F7SfWA9EnkR6mdwBfJCWN+N9VDX1AgPZu8dzNv8aoOV2A4el/YEgqjGlUF\n"
            + "8Qlf37xDB6jm7fbFotcUXlyFWB8KLohutDklpwlL+2TqlwhErTo96Onmb4Kipgdv\n"
            + "MFnJbl5zpOfcYezDEJ6hu/85qJVaxiQgszOXvTot7s9q6atDXaL3rz2XjPmEW9Y3\n"
            + "E60rwCR8LfE+TVZIRp4AJ8Nov7HQVI7/Es45qZBvUQKBgQDekptdYb2wfNDN9Usl\n"
            + "hRX2ROsO6dYXMr8tN9LlHEI4UJqxyvlmUOsxSn5JKDVEjSJcll8fmJuCZtZALGCA\n"
            + "S61fFjOrUmZJKdfUvwJZcYNHq8zelAT5G+Mx36tSpIZwFVFbxN4r81cQrpJJf6Q7\n"
            + "0iLO4zq/VKhaINgeYoz4Lq3gUQKBgQC9EmMb0sA4ju49NgnRFPtPYzgrKUmkbfZN\n"
            + "FbtZkG/4V7QX0MFXfSPako9Z+3vMUY+Xkrb4suMyFHlw4aK0esJnFdwsy+YcSfJE\n"
            + "9L3qTthvokSCoM277Hz5pXJYOo4HrYkR2oe5b/H2651RpTf8tWP7pEQ4Kmq4MBri\n"
            + "NlUB/5XgGwKBgHxlqmo917xNdpK2V2LICGdVS59ROHRMy6clPT0KV0SMYHmgfVYf\n"
            + "QeSRwxV2YJdI3nyrGs1ZCQmQGo1RgDoUkfjEOuq1KjAYL+ZbP5/oHryvG9kHF+R3\n"
            + "HrtgTKvrAqygbZGB7b7Yyb+sIlzr90nr/8JsJAiN8240TzZkVG/d/xaRAoGAPP5v\n"
            + "hoxIgnZpmMmUBSU1pXimqBXbsfXfXSLDm7MizATPDlfD54txQ5PANxEP8Ovm3Mjx\n"
            + "ye07qe489xNzP7HSgRrmOnVUuI+KXoBtu+bPn8PDQjjJ5fP2pTqgVqIdK5DqBR5w\n"
            + "ZnwcnMGJsMsR8q45oPZvI4dbgivSoGNSrSBcoz0CgYEA3JhHFfvHUtw7YETyeR7A\n"
            + "GvHx75sgsJr9CaM6A4FkRLf4ycfO2N3y8Dci0QHo2Cq77xcFXfkMdQbDgo2Mwf8d\n"
            + "O4352cAGohIDiGWg2a7DKfxwAjyvKnimZcOavChcq/q5ciUbPG6k0/nBphYnCuLu\n"
            + "ktEG1Fx8hKlPxfNwuXgIffc=\n"
            + "-----END PRIVATE KEY-----\n";
    public static final String CA_CERT =
            "-----BEGIN CERTIFICATE-----\n"
            + "MIIDPzCCAiegAwIBAgIUSa2863+qLDGPCvIUyyBnYKMXyuEwDQYJKoZIhvcNAQEL\n"
            + "BQAwLzEUMBIGA1UEAwwLU3RhbmQtaW4gQ0ExFzAVBgNVBAoMDlN0YW5kLWluIGhv\n"
            + "c3RzMB4XDTI2MTIxNzA0MjMzNVoXDTQ2MTIxMjA0MjMzNVowLzEUMBIGA1UEAwwL\n"
            + "U3RhbmQtaW4gQ0ExFzAVBgNVBAoMDlN0YW5kLWluIGhvc3RzMIIBIjANBgkqhkiG\n"
            + "9w0BAQEFAAOCAQ8AMIIBCgKCAQEApGI5LcCAzNuv16cRKB1PkfR0C6vSUUH7fP2j\n"
            + "B7pKR2GQFXoZ/bu6GCkV0R3Pg/yrhqupl1KC9gLQUIbQR0foPul/YLt3clFtO8LO\n"
            + "pWw3WeikdL8oFWrdbeEuEWnJFWrz4ZG7icYSGWghyL8vcH+gKc0FyBf75PQNr8kl\n"
            + "oULQe9ClCtoXxCogcnZTKpW/57hyATO/afGrCFGQf/amhWcKV+ls52kzQvoZQC5T\n"
            + "Pw+dvyCIx2zgx230/e6+mNhhSd5GhQ/Q4GnRi+/65WLwuSui+NR9ZZm2ntaPC9U5\n"
            + "M7IDzoeFQEZwpRkKGGqaLN5rLF++LYI7rsr8sI9v7yn6TsKIiwIDAQABo1MwUTAd\n"
            + "BgNVHQ4EFgQU19ejF7MIUwNupQ2TzFZ/XP0u8sswHwYDVR0jBBgwFoAU19ejF7MI\n"
            + "UwNupQ2TzFZ/XP0u8sswDwYDVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOC\n"
            + "AQEAaioJuVu22pTJGD2QP6p3FcOSWPAfFv6taONcqhTZIz9O0lVT68yN9+4CHrIK\n"
            + "6PXwhNdbmNXY8WWm2fWxjFBaUCPHJ0tNShizMqesIhg29+vkmTEv8VE5TUKLTw8D\n"
            + "31xnhGZOi7wdE3HVVLcsZnGQYL5l32rsZ1sKVEo0YSTR/uUkpBJicBrCLWjP3oNi\n"
            + "BVJzPt8heQFGB6k2W/y38II7kZwtlAjls6ao2VlT5EyBnSrEJVXlHfBkN5M0V5C0\n"
            + "HKuG7zWOaYCc9EsIT6RyjeMzJGb344L5QQ50PlOIqEGBQYYv8HXr03Cq3HnNCAj/\n"
            + "Rv/w38K6ZWfOQyoCJReozBYRMw==\n"
            + "-----END CERTIFICATE-----\n";
    /** Server certificate for 127.0.0.1 / localhost, signed by the CA. */
    public static final String SERVER_KEY =
            "-----BEGIN PRIVATE KEY-----\n"
            + "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQCrS7lTjPMAgJkP\n"
            + "1Eip43oQoEZKUv6u0ziG+g151msSjbSOhv/j7Z+bHkuMIr3wjPe/R3NvpxkYzjmd\n"
            + "O4U+m7Kn2JIFhoKIGAZP58e4Cl7URzHlqsLPX+UmhxAZFB7l1G1dlVxUaA2qE3BP\n"
            + "HYYeqc4cfEgdNUwTdC3l4ooX8AgjaqsKo0aoFmgw93qvCcbV2xZSD1pBsSAxiQBd\n"
            + "euHyEdhhVaP48wL7Zwyip7GhM9SAGPcG+dcVn6K0vAQJ2L7n/W4EmlvlBk2fMdPg\n"
            + "VPwNT+7WaBhs0CPwtpg2U+zsuGl0zv7WrsB92vhxP6kr5Wfu6aq9LTHknzBNgAUg\n"
            + "H26An7/NAgMBAAECggEAJVOd8dfwB/b945Yls2ePbNoQFxgYyW3bjoYks50GvgdF\n"
            + "Bh3i2v8n3Xxvh/z2GNoPDo56WCU4cdBWe63Brk/tUWf/Adc60H8zuOvP+InB+k39\n"
            + "UIeyZdAGtiuOVXit9vUgU9k9QmNePuZ3fbX4SOxFrq1iZYL8reyOJ98Cqo6yp0y2\n"
            + "7x4TO/PbiFFOeUwexhq1V7od9EX7nwzYi2C8SzRt+oCjCncpJuS3YonmnuELjlvS\n"
            + "GVvXtdlHaH8LSp8Joo3OHsB4lu4N+HY8skie/WGYeVqBCbSfNNj1lwybn8NTLCVe\n"
            + "+BvicCeQRQkyblkw3QVeEnFw8uz1/BiNBVsBQXD0XQKBgQDRu77R9+XzbILsZyGu\n"
            + "+8JMpxZnACwQuMpMjcJl92JnkjsaTe8uGBxPMUMCcU5f790kSkbknSRJBSNjN7dC\n"
            + "XsMMCA3RwCQFb38KIER5BkW7nFu8/l5xH0aFSOzAxT9JNUYgcfA52anFCgjpDucn\n"
            + "fcm1c5dRc/L/SM90FQtqfZrjmwKBgQDRFUvYn+3H7C6YPKN0HNOMxAZPjKqUzdS0\n"
            + "ariUbmbtUtkdybyC4DYH1Lc2XtB9/DZv7R4yWKCvdyhFujGdfb9hh0RdH/qFBILZ\n"
            + "8iln8P+XLrzG6VUXH4Uln7n6ZzNgnJikNyAa1Y9k1QUIk/TRo1TIvrRFpK1k5Rg6\n"
            + "5JvUUiPktwKBgQCDUXQ272pxMb3/2ssCTuvnJq8mKrtsdOdla1UOlwhsJOkQnT9m\n"
            + "sv32r7dvLhaOhxcFg+RDfAieF7OCif4adk7Vl61faVikdp0qb+2vgTfkMhBWk0X6\n"
            + "ukRja7ehM19erRaNdgmdjyV3E8NkeUpONbo3/HoALAM3yBTsb8jIEoEKhQKBgDE+\n"
            + "3tpq8MqB6oeY4Lbcg0dIdGQQMa1SvaKw8EClsEB9nv3RIkGBJbi6dVytAFZsLTY3\n"
            + "l0EsdsxdOHMT49PAZm9GOOfmPE9QPLGww+fjb4/gRj5jftMvbWDrOhascAF1YM5s\n"
            + "3Xb0jg2lzsWyc5tc6P9PS46LtvtoqkhUyA8+OY4JAoGBAKwFmq7FFZAMVUycGIk2\n"
            + "HLPkWZT++55J75FBD1tz1LSgTEMziTE3ezAPeUAwh1yf3fZU13W9gechIQBcnFzT\n"
            + "8ctQNKwP4DFLx+wIE+c8K3CAvp18PMy89DjhFYcE+bB96mSI7H/oH9bn8CtZ8bD8\n"
            + "ktXtef8zc2Zpim7OfV8c97ge\n"
            + "-----END PRIVATE KEY-----\n";
    public static final String SERVER_CERT =
            "-----BEGIN CERTIFICATE-----\n"
            + "MIIDXjCCAkagAwIBAgIUZWyipzeKvXT2KXF90HIzRDzv38MwDQYJKoZIhvcNAQEL\n"
            + "BQAwLzEUMBIGA1UEAwwLU3RhbmQtaW4gQ0ExFzAVBgNVBAoMDlN0YW5kLWluIGhv\n"
            + "c3RzMB4XDTI2MTIxNzA0MjMzNVoXDTQ2MTIxMjA0MjMzNVowFDESMBAGA1UEAwwJ\n"
            + "MTI3LjAuMC4xMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAq0u5U4zz\n"
            + "AICZD9RIqeN6EKBGSlL+rtM4hvoNedZrEo20job/4+2fmx5LjCK98Iz3v0dzb6cZ\n"
            + "GM45nTuFPpuyp9iSBYaCiBgGT+fHuApe1Ecx5arCz1/lJocQGRQe5dRtXZVcVGgN\n"
            + "qhNwTx2GHqnOHHxIHTVME3Qt5eKKF/AII2qrCqNGqBZoMPd6rwnG1dsWUg9aQbEg\n"
            + "MYkAXXrh8hHYYVWj+PMC+2cMoqexoTPUgBj3BvnXFZ+itLwECdi+5/1uBJpb5QZN\n"
            + "nzHT4FT8DU/u1mgYbNAj8LaYNlPs7LhpdM7+1q7Afdr4cT+pK+Vn7umqvS0x5J8w\n"
            + "TYAFIB9ugJ+/zQIDAQABo4GMMIGJMBoGA1UdEQQTMBGHBH8AAAGCCWxvY2FsaG9z\n"
            + "dDAJBgNVHRMEAjAAMAsGA1UdDwQEAwIFoDATBgNVHSUEDDAKBggrBgEFBQcDATAd\n"
            + "BgNVHQ4EFgQUnLCDfLA6Ty6XRKWvh+k2NtDlmcowHwYDVR0jBBgwFoAU19ejF7MI\n"
            + "UwNupQ2TzFZ/XP0u8sswDQYJKoZIhvcNAQELBQADggEBAEYJZH0+L6HaFSTTNdr/\n"
            + "1+H6H/BnXruXVExTkyaLaPwDBnxNuua1bNNztmg9B+P7QXogoa39v/rhUIz0oDGs\n"
            + "d8zURbuky+Db229U+86O9zTIHii/MSo1hMnkNBvokDUWgP2iuFLfJURAO0R9hFFc\n"
            + "kk+TveqYk6U8O1olwiyzFQMtIUxKp2NKqRj4BvCVEX6GU9bds+F6lx4gRaE4zoyS\n"
            + "Y0U41URQL7Klzd6z9gAiERWmHk1L2h/vqWXzEjB4rTdTjzZb3KAe2tfwcpFFt1pN\n"
            + "LPyp5RQoLGsPbih0njE21QzBAOg6gVX6y/wpxhBZvTry5pXZ8DVyHHj+73wEkGo5\n"
            + "onc=\n"
            + "-----END CERTIFICATE-----\n";

    private StandInCa() {
    }

    public static X509Certificate cert(String pem) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
    }

    public static PrivateKey key(String pkcs8Pem) throws Exception {
        String b64 = pkcs8Pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64)));
    }

    /** TLS context for a stand-in server: presents the 127.0.0.1 certificate, trusts client certificates from the CA. */
    public static SSLContext serverContext() throws Exception {
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        ks.load(null, null);
        ks.setKeyEntry("server", key(SERVER_KEY), new char[0], new Certificate[] {cert(SERVER_CERT), cert(CA_CERT)});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, new char[0]);
        KeyStore ts = KeyStore.getInstance(KeyStore.getDefaultType());
        ts.load(null, null);
        ts.setCertificateEntry("ca", cert(CA_CERT));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ts);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }
}
