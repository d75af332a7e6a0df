/*
 * Checks two codecs against standard decoders: a QR picture from QRcodeUtil.createQRImage is
 * decoded with ZXing back to its text, and RSAUtil's encryption and signing are checked with the
 * platform Cipher and Signature. The RSA test makes a fresh 2048-bit key pair, gives RSAUtil the
 * public key as PEM text and the private key as bare Base64, and opens or verifies the results
 * with the other half of the pair.
 */
package com.zenrevo.welcome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Base64;

import com.zenrevo.welcome.sdk.util.Base64Utils;
import com.zenrevo.welcome.sdk.util.RSAUtil;
import com.zenrevo.welcome.util.adaptionUtil.QRcodeUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The QR password picture and the RSA used for the log key file and signed requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodecTest {

    @Test
    public void qrPasswordPictureReadsBackAsThePassword() throws Exception {
        Bitmap bitmap = QRcodeUtil.createQRImage(RuntimeEnvironment.getApplication(), "84736251", 1);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // getPixels fills one ARGB int per pixel, row after row with stride w, which is the layout
        // RGBLuminanceSource takes.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // HybridBinarizer reduces the luminance to black and white before QRCodeReader looks for
        // the code, and the decoded text must equal the input exactly.
        assertEquals("84736251", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void logKeyEncryptedWithThePemPublicKeyOpensWithThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // The PEM is built by hand from the X.509 encoding; Base64.DEFAULT wraps lines and ends
        // with a newline, so the END line starts on a line of its own.
        String pem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT)
                + "-----END PUBLIC KEY-----\n";
        // longer than one RSA block
        String secret = new String(new char[300]).replace('\0', 'k');

        // RSAUtil returns Base64 text, and decoding it gives the ciphertext blocks laid end to
        // end.
        byte[] encrypted = Base64Utils.decode(RSAUtil.encrypt(secret, pem));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        StringBuilder plain = new StringBuilder();
        // With a 2048-bit key, each PKCS#1 block is 256 bytes and holds at most 245 bytes of
        // plaintext, so the 300-character secret needs at least two blocks; each block is
        // decrypted on its own and the pieces are appended in order.
        for (int i = 0; i < encrypted.length; i += 256) {
            plain.append(new String(cipher.doFinal(encrypted, i, 256), "UTF-8"));
        }
        assertEquals(secret, plain.toString());

        // The private key is passed as bare Base64 of its PKCS#8 encoding, with no PEM header or
        // footer lines.
        String privatePem = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update("1700000000".getBytes("UTF-8"));
        // The signature must verify as SHA256withRSA over the UTF-8 bytes of the same string,
        // using the public half of the pair.
        assertTrue(verifier.verify(Base64Utils.decode(RSAUtil.sign("1700000000", privatePem))));
    }
}
