/*
 * Shows the outcome of an upgrade in a one-button dialog on the current foreground activity.
 * Result 0 shows the success string and result 2 the failure string. Any other code only logs and
 * shows nothing.
 */
package com.zenrevo.welcome.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.dialog.DialogCommon;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;

public class UpgradeUIUtil {

    private static final String TAG = "UpgradeUIUtil";

    @Deprecated
    public static void showStartUpgrade(Context context, ConfigParser config) {
        LogLinphone.i(TAG, "showStartUpgrade");

    }

    public static void showUpgraderesult(Context context, ConfigParser config, int result) {
        LogLinphone.i(TAG, "showUpgraderesult: " + result);
        String msg = null;
        if (result == 0) {
            msg = context.getString(R.string.upgrade_success);
        } else if (result == 2) {
            msg = context.getString(R.string.upgrade_failed);
        }

        if (msg == null) {
            return;
        }

        // The dialog needs a live Activity from ActivityUtil. The passed context only supplies
        // strings, so without a current activity the result is just logged.
        Activity activity = ActivityUtil.getCurrentActivity();
        if (activity != null) {
            DialogCommon dialog = new DialogCommon(activity, context.getString(R.string.dialog_title_default),
                    msg, R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                }
            }, true, null, false);
            dialog.show();
        } else {
            LogUtil.d(TAG, "showUpgraderesult activity is null");
        }

    }
}
