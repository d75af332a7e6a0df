/*
 * Reports whether the device looks rooted. First it looks for a regular file named su in each
 * directory on PATH. Then it checks whether any launcher activity belongs to the
 * eu.chainfire.supersu package. Either hit logs the reason and returns true. The PATH check runs
 * first, so the package query is skipped when su is found.
 */
package com.zenrevo.welcome.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.zenrevo.welcome.sdk.util.LogLinphone;

import java.io.File;
import java.util.List;

public class RootChecker {
    private static final String TAG = "RootChecker";

    private static boolean isSuperSUInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only apps that expose a launcher activity appear in this list, so the package is
        // detected only if it has one.
        List<ResolveInfo> reList = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo ri : reList) {
            if (ri.activityInfo.packageName.equals("eu.chainfire.supersu")) {
                return true;
            }
        }
        return false;
    }

    private static boolean findSUCommand() {
        String path = System.getenv("PATH");
        for (String dir : path.split(":")) {
            // Normalizes each entry so that, for example, /system/bin becomes /system/bin/su.
            if (!dir.endsWith("/"))
                dir += "/";
            File f = new File(dir + "su");
            if (f.isFile()) {
                LogLinphone.i(TAG, "su found in " + dir);
                return true;
            }
        }
        return false;
    }

    public static boolean checkRooted(Context context) {

        if (findSUCommand()) {
            LogLinphone.i(TAG, "su command found");
            return true;
        }
        if (isSuperSUInstalled(context)) {
            LogLinphone.i(TAG, "eu.chainfire.supersu is installed");
            return true;
        }
        return false;
    }

}
