package com.zenrevo.welcome.core.util;

import android.app.Activity;
import android.content.Intent;

import com.zenrevo.welcome.application.CompatibleUtils;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;

import org.linphone.LinphoneManager;
import org.linphone.LinphoneService;
import org.linphone.core.Core;

/**
 * The SIP side as a screen needs it.
 */
public class CallUtils {
    private static final String TAG = "CallUtils";

    /**
     * Makes sure the app is registered with its gateways: starts the call service when it is not
     * running, else refreshes the registrations while no call is in progress.
     */
    public static void register(Activity activity) {
        if (!LinphoneService.isReady()) {
            LogUtil.d(TAG, "linphoneservice start by " + activity.getClass().getSimpleName());
            CompatibleUtils.startService(activity, new Intent(Intent.ACTION_MAIN).setClass(activity, LinphoneService.class));
            return;
        }
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if (lc != null && lc.getCallsNb() == 0) {
                    lc.ensureRegistered();
                }
            }
        });
    }
}
