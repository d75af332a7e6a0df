package com.zenrevo.welcome.receive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's language changed (registered by MainActivity for LOCALE_CHANGED): the open screens
 * are recreated so that their texts load in the new language. Tab pages are recreated with their
 * host.
 */
public class SystemLocaleChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "SystemLocaleChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            return;
        }
        LogUtil.d(TAG, "system locale changed");
        List<Activity> activities = ActivityUtil.getActivityList();
        if (activities == null) {
            return;
        }
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getParent() == null && !activity.isFinishing()) {
                activity.recreate();
            }
        }
    }
}
