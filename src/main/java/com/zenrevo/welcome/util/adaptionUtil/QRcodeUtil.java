/*
 * Draws text as a square black-on-white QR bitmap with zxing's QRCodeWriter, sized by
 * DensityUtil.dip2px so that it is 240 dp on any screen density.
 */
package com.zenrevo.welcome.util.adaptionUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.DensityUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code pictures (zxing).
 */
public class QRcodeUtil {
    private static final String TAG = "QRcodeUtil";
    private static final int QR_SIZE_DP = 240;

    /**
     * @param margin quiet zone around the code, in modules
     * @return a black on white QR code of the content, QR_SIZE_DP square; null when it cannot be made
     */
    public static Bitmap createQRImage(Context context, String content, int margin) {
        // Null or empty content returns before zxing is called.
        if (content == null || content.isEmpty()) {
            return null;
        }
        // For example, a density of 2.0 gives 240 * 2 + 0.5, truncated to 480 pixels.
        int size = DensityUtil.dip2px(context, QR_SIZE_DP);
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The margin goes to zxing in modules, not pixels.
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            // zxing is asked for size by size pixels, so each matrix cell read below maps to one
            // bitmap pixel.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major order: pixel (x, y) sits at y * size + x, matching the stride of
                    // size passed to setPixels.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            // zxing throws this when it cannot encode the content; the caller gets null.
            LogUtil.e(TAG, "createQRImage", e);
            return null;
        }
    }
}
