/*
 * Singleton facade over LicenseStatusUtils for reading the stored app, gateway and subscription
 * license state. It can also trigger a refresh from the portal. triggerCheckLicense builds the
 * request URL from the stored own_portal_uuid and the portal_url entry of the Linphone config. A
 * non-null response is saved through LicenseStatusUtils, then a LicenseStatusUpdateEvent is posted
 * on the default EventBus so that subscribers can re-read the getters. Exceptions are only logged,
 * so the stored status is kept.
 */
package com.zenrevo.welcome.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.event.LicenseStatusUpdateEvent;
import com.zenrevo.welcome.http.HttpCallback;
import com.zenrevo.welcome.http.HttpsManager;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.utils.LicenseStatusUtils;

import org.greenrobot.eventbus.EventBus;
import org.linphone.LinphonePreferences;
import org.linphone.core.Config;

public class LicenseUtils {

    static LicenseUtils _instance;
    private final String TAG = "LicenseUtils";

    public static LicenseUtils getInstance() {
        if (_instance == null) {
            _instance = new LicenseUtils();
        }
        return _instance;
    }

    private LicenseUtils() {

    }

    public boolean isAppLicenseActivate() {
        return LicenseStatusUtils.isAppLicenseActivate();
    }

    public boolean isIPGWLicenseActivate(String id) {
        return LicenseStatusUtils.isIPGWLicenseActivate(id);
    }

    public String getCreateDate() {
        return LicenseStatusUtils.getCreateDate();
    }

    public String getExpireDate() {
        return LicenseStatusUtils.getExpireDate();
    }

    public boolean hasSubscription4Plus() {
        return LicenseStatusUtils.hasSubscriptPLUS();
    }

    public void triggerCheckLicense() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);
        // An absent UUID becomes an empty string, which yields a URL of the form
        // .../client//remoteaccess-friends.
        String uuid = prefs.getString("own_portal_uuid", "");
        Config cfg = LinphonePreferences.instance().getConfig();
        // Without a Linphone config, no request is sent and no event is posted.
        if (cfg == null) {
            return;
        }

        // The given address is used only when the app section has no portal_url key.
        String url = cfg.getString("app", "portal_url", "https://api.portal.example");
        String requestUrl = url + "/client/" + uuid + "/remoteaccess-friends";
        HttpsManager.getPlusLicenseStatus(requestUrl, new HttpCallback() {
            @Override
            public void onResponse(String responseString) {
                LogUtil.d(TAG, "check license response:" + responseString);

                LicenseStatusUtils.getStatus();
                if (responseString != null) {
                    // Saving comes before posting, so event subscribers read the new status rather
                    // than the old one.
                    LicenseStatusUtils.saveStatus(responseString);
                    EventBus.getDefault().post(new LicenseStatusUpdateEvent());
                }
            }

            @Override
            public void onException(Throwable e) {
                LogUtil.d(TAG, "check license exception:" + e.getLocalizedMessage());
            }
        });
    }
}
