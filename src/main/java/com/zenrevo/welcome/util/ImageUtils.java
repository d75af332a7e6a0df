/*
 * Saves a Bitmap as a quality-100 JPEG under the share/image folder of the app's external cache
 * directory, then asks the media scanner to index it. It returns the file's absolute path when
 * compression succeeded, and null otherwise or on an IOException.
 */
package com.zenrevo.welcome.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zenrevo.welcome.sdk.util.SdcardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static String saveImageToGallery(Context context, Bitmap bmp, String filenname) {
        // 首先保存图片
        String path = context.getExternalCacheDir().getAbsolutePath();
        // Missing parent folders are created, so the first save on a fresh install also works.
        File appDir = new File(path + "/share/image/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(appDir, filenname);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            // 通过io流的方式来压缩保存图片
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            //通知系统相册刷新
            Uri uri = Uri.fromFile(file);
            // The scan broadcast is sent before the compress result is checked.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            // Only a successful compress registers the file with SdcardUtils and yields its path.
            // A failed one falls through to null.
            if (isSuccess) {
                SdcardUtils.addToSystemGallery(context, file.getAbsolutePath());
                return file.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
