/*
 * Offers a file to other apps through the system share sheet, using a content uri from the app's
 * FileProvider, and puts plain text on the clipboard.
 */
package com.zenrevo.welcome.util.adaptionUtil;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.zenrevo.welcome.sdk.util.LogUtil;

import java.io.File;

/**
 * Hands a file (log archive, QR picture) to another app through the system share sheet, and
 * copies text to the clipboard. Files are offered through the app's FileProvider
 * (authority: package name + ".fileprovider").
 */
public class ShareFileUtils {
    private static final String TAG = "ShareFileUtils";

    public static void shareFile(Context context, String path) {
        // A null or empty path is logged and nothing is shown.
        if (TextUtils.isEmpty(path)) {
            LogUtil.e(TAG, "shareFile, no file");
            return;
        }
        File file = new File(path);
        // FileProvider throws IllegalArgumentException for a file outside the paths configured for
        // that provider.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(path.endsWith(".zip") ? "application/zip" : path.endsWith(".png") ? "image/png" : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the uri without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, file.getName());
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void copyTextMethod(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service nothing is copied; the clip gets no label.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
