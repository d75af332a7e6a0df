/*
 * Base listener for portal responses: onResponse hands each non-null response to the JobExecutor,
 * and executeResponse then runs there. It reloads the portal URL from config on a redirect and
 * detects certificate-denied responses. Consecutive denials are counted in a static counter, and
 * the third one, when the user is logged in, broadcasts a remove-dialog intent. Every handled
 * response is then passed to onOK, whatever its code. onResponse is final, so subclasses cannot
 * skip this handling.
 */
package org.linphone.abb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneService;

public abstract class AbbResponseListenerEx implements PortalManager.AbbResponseListener {

    /**
     * Consecutive certificate denials, shared by all listeners; it is reset to 0 by any other
     * response and after the broadcast.
     */
    public static volatile int mWrongNumber = 0;

    private boolean isRequestDeniedForCertRevoke(AbbResponse resp) {
        // on a redirect, reload the portal url from the configuration
        if (resp.getCode() == 302) {
            LogUtil.d("AbbResponseListenerEx", "old portal url:" + PortalManager.getInstance().getPortalURL());
            if (LinphonePreferences.instance().getConfig() != null) {
                String newPortalUrl = LinphonePreferences.instance().getConfig().getString("app", "portal_url", "https://api.eu.mybuildings.zenrevo.com");
                PortalManager.getInstance().setPortalURL(newPortalUrl);
            }
        }

        if (resp.getCode() == 401 || resp.getCode() == 403) {
            try {
                // A response counts as denied only when the body is JSON with ssl_client_verify
                // equal to "false". A body that is not JSON, or that lacks the key, is logged and
                // returns false.
                JSONObject rsp = new JSONObject(resp.getRawBody());
                String ssl_client_verify = rsp.getString("ssl_client_verify");
                LogUtil.d("AbbResponseListenerEx", "ssl_client_verify = " + ssl_client_verify);
                return ssl_client_verify.equals("false");
            } catch (JSONException e) {
                LogLinphone.e("isRequestDeniedForCertRevoke JSONException " + resp.getRawBody() + " -- " + e.toString());
            }
        }

        return false;
    }

    @Override
    public final void onResponse(final AbbResponse resp) {
        if (resp == null) {
            LogLinphone.i("******AbbResponseListenerEx onResponse resp == null");
            return;
        }

        LogLinphone.i("******AbbResponseListenerEx onResponse" + resp.getCode());

        // A null response was dropped above, so onOK is never called for it.
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                executeResponse(resp);
            }
        });

    }

    private void executeResponse(AbbResponse resp) {
        // The denial check runs first, so redirect handling happens even when the service is not
        // ready; a denial while the service is not ready falls to the else branch and resets the
        // counter.
        if (isRequestDeniedForCertRevoke(resp) && LinphoneService.isReady()) {
            Context context = LinphoneService.instance().getApplicationContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences("LOGININFO", Context.MODE_PRIVATE);
            boolean isLogin = sharedPreferences.getBoolean("IsLogin", false);
            boolean isShowOnece = sharedPreferences.getBoolean("IsShowOnce", false);
            mWrongNumber++;
            LogUtil.d("错误次数", mWrongNumber + "");
            // Example: when logged in with IsShowOnce false, denials one and two only count, and
            // the third broadcasts and resets to 0. When not logged in, the counter keeps rising
            // with no broadcast, so after a later login the next denial broadcasts at once.
            if (isLogin && !isShowOnece) {
                if (mWrongNumber >= 3) {
                    LocalBroadcastManager.getInstance(context).
                            sendBroadcast(new Intent("com.zenrevo.welcome.SHOW_REMOVE_DIALOG"));
                    LogUtil.d("错误次数", "发送广播");
                    mWrongNumber = 0;
                }
            }

            LogLinphone.i("******AbbResponseListenerEx" + resp.getCode());

        } else {
            mWrongNumber = 0;
            LogUtil.d("错误次数", mWrongNumber + "");
        }
        // Reached for denials and error codes too, so onOK implementations must check getCode.
        onOK(resp);

    }

    public abstract void onError (AbbRequest req);
    public abstract void onOK (AbbResponse resp);
    public abstract void onTimeout (AbbRequest req);
}
