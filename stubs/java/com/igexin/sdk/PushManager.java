/*
 * Stand-in for the Getui push SDK's PushManager. There is no push server: nothing is sent, and
 * sendFeedbackMessage reports that (false).
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.d("PushManager", "no push server: feedback " + actionId + " for " + messageId + " not sent");
        return false;
    }
}
