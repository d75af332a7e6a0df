/*
 * Builds a spinning progress dialog without showing it; the caller calls show on the returned
 * KProgressHUD.
 */
package com.zenrevo.welcome.customview;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.welcome.sdk.util.LogUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

public class LoadingDialog {
    public static KProgressHUD createLoading(Context context, String msg,boolean isCanCanel) {
        LogUtil.d("LoadingDialog","LoadingDialog = "+context);
        KProgressHUD kProgressHUD ;
        // A null or empty msg leaves the dialog without a label, and any other text becomes its
        // label.
        if(TextUtils.isEmpty(msg)) {
            kProgressHUD = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(isCanCanel);
        }else {
            kProgressHUD = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(msg)
                    .setCancellable(isCanCanel);
        }
        return kProgressHUD;
    }

    /**
     * Builds the same dialog, cancellable by default.
     */
    public static KProgressHUD createLoading(Context context, String msg) {
        return createLoading(context,msg,true);
    }
}
