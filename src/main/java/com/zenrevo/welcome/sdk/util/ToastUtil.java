package com.zenrevo.welcome.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts with the application context (SPUtil.context, set at start). Callers may be on any
 * thread: off the main thread the toast is posted to it.
 */
public class ToastUtil {
    private static final String TAG = "ToastUtil";
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        Context context = SPUtil.context;
        if (context == null) {
            LogUtil.e(TAG, "show, context is null");
            return;
        }
        show(context.getString(resId));
    }

    public static void show(final String msg) {
        final Context context = SPUtil.context;
        if (context == null) {
            LogUtil.e(TAG, "show, context is null: " + msg);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
