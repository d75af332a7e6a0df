/*
 * Lazily created singleton whose getInstance synchronizes on the class. It wraps the AndroidX
 * calls that check whether a permission is granted and that ask the user for permissions.
 */
package com.zenrevo.welcome.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AppPermissionUtils {
    private static AppPermissionUtils instance;

    private AppPermissionUtils() {
    }

    public static AppPermissionUtils getInstance() {
        synchronized (AppPermissionUtils.class) {
            if (instance == null) {
                instance = new AppPermissionUtils();
            }
            return instance;
        }
    }

    public boolean isPermissionGranted(Context context, String permission) {
        // A null permission gives false without querying the system.
        if (permission == null) {
            return false;
        }

        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean requestForPermission(Activity activity, String[] permissions, int permissionCode) {
        // The request is asynchronous and its result arrives in the activity's
        // onRequestPermissionsResult; the returned true does not mean anything was granted.
        ActivityCompat.requestPermissions(activity, permissions, permissionCode);
        return true;
    }
}
