/*
 * Reads and writes app settings (ringtones, debug logging, push ids, video call behaviour) in the
 * SIP core's Config sections "app" and "video", and adds SIP accounts to a core through
 * AccountBuilder. Each accessor fetches the Config anew through getConfig. While no core is
 * available, reads fall back to their defaults and writes are dropped. Storing the push client id
 * also posts an EventBus event, and the debug switch changes logging factory-wide whether or not a
 * config exists. AccountBuilder gathers values through chained setters and applies them only in
 * saveNewAccount.
 */
package org.linphone;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.xmpp.event.GetuiClientIDUpdateEvent;

import org.greenrobot.eventbus.EventBus;

import org.linphone.core.Address;
import org.linphone.core.AuthInfo;
import org.linphone.core.Config;
import org.linphone.core.Core;
import org.linphone.core.CoreException;
import org.linphone.core.Factory;
import org.linphone.core.LogLevel;
import org.linphone.core.ProxyConfig;

/**
 * The call settings, kept in the core's config (null until LinphoneManager has created the core),
 * and the builder of the SIP accounts the gateway configurations give.
 */
public class LinphonePreferences {
    private static final String TAG = "LinphonePreferences";

    /** The Getui push SDK's app id, from the manifest's meta-data. */
    private static final String GETUI_APP_ID_KEY = "GETUI_APPID";

    private static LinphonePreferences instance;

    /**
     * Lazily created process-wide singleton; synchronized so two threads cannot each create one.
     * The class has no instance fields, so the single instance only saves allocations.
     */
    public static synchronized LinphonePreferences instance() {
        if (instance == null) {
            instance = new LinphonePreferences();
        }
        return instance;
    }

    private LinphonePreferences() {
    }

    /**
     * Looked up on every call rather than cached, so a core created or destroyed later is seen by
     * the next read or write; null whenever the manager hands back no core.
     */
    public Config getConfig() {
        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        return core == null ? null : core.getConfig();
    }

    /**
     * Falls back to defaultValue when there is no config, so getRingtone(d) yields d before the
     * core exists, as well as when the key is unset.
     */
    private String getString(String section, String key, String defaultValue) {
        Config config = getConfig();
        return config == null ? defaultValue : config.getString(section, key, defaultValue);
    }

    private void setString(String section, String key, String value) {
        Config config = getConfig();
        if (config != null) {
            config.setString(section, key, value);
        }
    }

    /** The outdoor-station ringtone: a file path or a content uri. */
    public String getRingtone(String defaultRingtone) {
        return getString("app", "ringtone", defaultRingtone);
    }

    public void setRingtone(String ringtonePath) {
        setString("app", "ringtone", ringtonePath);
    }

    /** The ringtone of every other caller (guard unit, indoor station). */
    public String getOtherRingtone(String defaultRingtone) {
        return getString("app", "other_ringtone", defaultRingtone);
    }

    public void setOtherRingtone(String ringtonePath) {
        setString("app", "other_ringtone", ringtonePath);
    }

    /**
     * The flag is persisted only when a config exists, but logcat output and the log level change
     * in every case: true gives Message level, false gives Error level.
     */
    public void setDebugEnabled(boolean enabled) {
        Config config = getConfig();
        if (config != null) {
            config.setBool("app", "debug", enabled);
        }
        Factory.instance().enableLogcatLogs(enabled);
        Factory.instance().getLoggingService().setLogLevel(enabled ? LogLevel.Message : LogLevel.Error);
    }

    public String getPushNotificationRegistrationID() {
        return getString("app", "push_notification_regid", null);
    }

    public void setPushNotificationRegistrationID(String regId) {
        LogUtil.d(TAG, "push registration id " + regId);
        setString("app", "push_notification_regid", regId);
    }

    public String getPushNotificationGetuiClientId() {
        return getString("app", "push_notification_getui_clientid", null);
    }

    /** Stores the Getui push client id and tells the app, which reports it to the portal and gateways. */
    public void setPushNotificationGetuiClientId(String clientId) {
        LogUtil.d(TAG, "getui client id " + clientId);
        setString("app", "push_notification_getui_clientid", clientId);
        // Posted after the store, so a subscriber that reads the client id back sees the new
        // value; it is posted even when there was no config, and that read then gives null.
        EventBus.getDefault().post(new GetuiClientIDUpdateEvent());
    }

    public String getGeTuiAppID() {
        // Returns null when the manager is not instantiated, the package lookup fails, the
        // manifest has no meta-data bundle, or the key is absent.
        if (!LinphoneManager.isInstanciated()) {
            return null;
        }
        Context context = LinphoneManager.getInstance().getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(GETUI_APP_ID_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void setAutomaticallyAcceptVideoRequests(boolean accept) {
        Config config = getConfig();
        if (config != null) {
            config.setBool("video", "automatically_accept", accept);
        }
    }

    public void setInitiateVideoCall(boolean initiate) {
        Config config = getConfig();
        if (config != null) {
            config.setBool("video", "automatically_initiate", initiate);
        }
    }

    public boolean shouldInitiateVideoCall() {
        Config config = getConfig();
        // Defaults to true both with no config and with no stored value, so video calls are
        // initiated unless false was written through setInitiateVideoCall.
        return config == null || config.getBool("video", "automatically_initiate", true);
    }

    /** Adds one account (identity, server, password) to a core. */
    public static class AccountBuilder {
        /**
         * The core the account is added to. The other fields stay null or false until their setter
         * is called.
         */
        private final Core lc;
        private String tempUsername;
        private String tempDomain;
        private String tempPassword;
        private String tempContactParameters;
        private String tempServerAddr;
        /**
         * Kept as text and parsed only in saveNewAccount, so a non-numeric value surfaces there as
         * a NumberFormatException rather than a CoreException.
         */
        private String tempExpire;
        private boolean tempOutboundProxy;
        /**
         * Defaults to true, so a new account registers unless setEnabled(false) is called;
         * tempNoDefault left false makes it the default account.
         */
        private boolean tempEnabled = true;
        private boolean tempNoDefault;

        public AccountBuilder(Core lc) {
            this.lc = lc;
        }

        public AccountBuilder setUsername(String username) {
            tempUsername = username;
            return this;
        }

        public AccountBuilder setDomain(String domain) {
            tempDomain = domain;
            return this;
        }

        public AccountBuilder setPassword(String password) {
            tempPassword = password;
            return this;
        }

        public AccountBuilder setContactParameters(String contactParameters) {
            tempContactParameters = contactParameters;
            return this;
        }

        public AccountBuilder setServerAddr(String serverAddr) {
            tempServerAddr = serverAddr;
            return this;
        }

        public AccountBuilder setExpires(String expire) {
            tempExpire = expire;
            return this;
        }

        public AccountBuilder setOutboundProxyEnabled(boolean enabled) {
            tempOutboundProxy = enabled;
            return this;
        }

        public AccountBuilder setEnabled(boolean enabled) {
            tempEnabled = enabled;
            return this;
        }

        public AccountBuilder setNoDefault(boolean noDefault) {
            tempNoDefault = noDefault;
            return this;
        }

        /** Adds the account and its password to the core; the core then registers it when enabled. */
        public void saveNewAccount() throws CoreException {
            // Username, domain and server address are required; password, contact parameters and
            // expiry may stay null.
            if (tempUsername == null || tempDomain == null || tempServerAddr == null) {
                throw new CoreException("Skipping account: user name, domain and server address are needed");
            }
            // The identity is built as sip:user@domain, so user "u" and domain "d" give "sip:u@d".
            // The server address is only parsed here as a check, and its parsed form is discarded.
            Address identity = Factory.instance().createAddress("sip:" + tempUsername + "@" + tempDomain);
            if (identity == null || Factory.instance().createAddress(tempServerAddr) == null) {
                throw new CoreException("Invalid account: " + tempUsername + "@" + tempDomain + " via " + tempServerAddr);
            }
            ProxyConfig config = lc.createProxyConfig();
            config.setIdentityAddress(identity);
            config.setServerAddr(tempServerAddr);
            if (tempOutboundProxy) {
                // With outbound proxy on, the server address also becomes the route, so requests
                // go through it.
                config.setRoute(tempServerAddr);
            }
            if (tempExpire != null) {
                config.setExpires(Integer.parseInt(tempExpire));
            }
            config.setContactParameters(tempContactParameters);
            config.enableRegister(tempEnabled);
            // Credentials are keyed by username and domain. The userid, ha1 and realm arguments
            // are null.
            AuthInfo authInfo = Factory.instance().createAuthInfo(tempUsername, null, tempPassword, null, null,
                    tempDomain);
            // The credentials are added before the proxy config, so the core already has them when
            // it takes an enabled account.
            lc.addAuthInfo(authInfo);
            lc.addProxyConfig(config);
            // By default the new account replaces the core's current default; setNoDefault(true)
            // keeps the existing default.
            if (!tempNoDefault) {
                lc.setDefaultProxyConfig(config);
            }
        }
    }
}
