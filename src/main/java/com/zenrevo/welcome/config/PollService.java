package com.zenrevo.welcome.config;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.Utils;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.abb.AbbAclUpdatePayload;
import org.linphone.abb.AbbEvent;
import org.linphone.abb.AbbGatewayItem;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.AbbResponseListenerEx;
import org.linphone.core.Core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Polls the portal for the gateways of this account (discovery events) and for the access
 * configurations the gateways send to this app (acl-update events), every POLL_INTERVAL_MS while
 * the app is in the foreground.
 * - discovery: the payload is kept in the default preferences under
 *   ConfigParser.stored_discovery_payload_key, which the gateway lists read;
 * - acl-update from a gateway: its configuration replaces the stored one (config_<uuid>.ini and
 *   the SIP accounts in the core); an acl-update without configuration means the gateway withdrew
 *   this app's access, so the gateway is removed and reported through ipgwRemoved.
 * The id of the last event handled is kept under ConfigParser.last_processed_acl_uuid_key, so each
 * poll only asks for newer events. The listeners (and HistoryManager) hear of every answer.
 */
public class PollService extends Service {
    private static final String TAG = "PollService";
    private static final long POLL_INTERVAL_MS = 30 * 1000;
    private static final long WAKE_LOCK_TIMEOUT_MS = 60 * 1000;

    private static PollService sInstance;
    private static volatile boolean sStopPollACL = false;

    private final List<PollServiceTrigger> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PowerManager.WakeLock mWakeLock;
    private SharedPreferences mPrefs;
    private int mPendingRequests = 0;

    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            poll();
            mHandler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    public static boolean isReady() {
        return sInstance != null;
    }

    /**
     * @return the running service, null when it is not running
     */
    public static PollService instance() {
        return sInstance;
    }

    /**
     * Stops (true, app in background) or allows (false) the timed polls.
     */
    public static void setStopPollACL(boolean stop) {
        sStopPollACL = stop;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "welcome:PollService");
            mWakeLock.setReferenceCounted(false);
        }
        try {
            addListener(HistoryManager.getInstance());
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "HistoryManager not initialised: " + e.getMessage());
        }
        sInstance = this;
        LogUtil.d(TAG, "onCreate");
        startPollTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mPollTask);
        releaseWakeLock();
        mListeners.clear();
        sInstance = null;
        LogUtil.d(TAG, "onDestroy");
        super.onDestroy();
    }

    public void addListener(PollServiceTrigger listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(PollServiceTrigger listener) {
        mListeners.remove(listener);
    }

    /**
     * Polls now and then every POLL_INTERVAL_MS.
     */
    public void startPollTimer() {
        mHandler.removeCallbacks(mPollTask);
        mHandler.post(mPollTask);
    }

    /**
     * Asks for the events newer than the last one handled, unless the app is in the background.
     */
    public void poll() {
        if (sStopPollACL) {
            LogUtil.d(TAG, "poll stopped while in background");
            return;
        }
        _send(AbbRequestFactory.createDiscoveryAndAclUpdatePolling(mPrefs.getString(ConfigParser.last_processed_acl_uuid_key, "")), true);
    }

    /**
     * Asked for by the user or a gateway ("ListChanged"): fetches the newest gateway list and the
     * new events at once, in the background too. Each answer gives its own okTrigger.
     */
    public void forcePoll() {
        _send(AbbRequestFactory.createDiscoveryPolling(), false);
        _send(AbbRequestFactory.createDiscoveryAndAclUpdatePolling(mPrefs.getString(ConfigParser.last_processed_acl_uuid_key, "")), true);
    }

    public synchronized void releaseWakeLock() {
        mPendingRequests = 0;
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    private synchronized void _send(AbbRequest request, final boolean keepLastEvent) {
        mPendingRequests++;
        if (mWakeLock != null) {
            mWakeLock.acquire(WAKE_LOCK_TIMEOUT_MS);
        }
        Utils.sendRequestEx(request, new AbbResponseListenerEx() {
            @Override
            public void onOK(AbbResponse resp) {
                _onAnswered();
                boolean ok = resp.getCode() >= 200 && resp.getCode() < 300;
                List<AbbGatewayItem> removed = new ArrayList<>();
                if (ok) {
                    _handleEvents(resp.getEvents(), keepLastEvent, removed);
                } else {
                    LogUtil.e(TAG, "poll answered " + resp.getCode() + " " + resp.getMessage());
                }
                _notifyListeners(ok, removed);
            }

            @Override
            public void onError(AbbRequest req) {
                LogUtil.e(TAG, "poll error");
                _onAnswered();
                _notifyListeners(false, null);
            }

            @Override
            public void onTimeout(AbbRequest req) {
                LogUtil.e(TAG, "poll timeout");
                _onAnswered();
                _notifyListeners(false, null);
            }
        });
    }

    private synchronized void _onAnswered() {
        if (mPendingRequests > 0 && --mPendingRequests == 0) {
            releaseWakeLock();
        }
    }

    private void _handleEvents(List<AbbEvent> events, boolean keepLastEvent, List<AbbGatewayItem> removed) {
        String lastId = null;
        for (AbbEvent event : events) {
            String type = event.getType();
            if (AbbEvent.DISCOVERY.equals(type)) {
                mPrefs.edit().putString(ConfigParser.stored_discovery_payload_key, event.getPayload()).commit();
            } else if (AbbEvent.ACL_UPDATE.equals(type)) {
                _handleAclUpdate(event, removed);
            }
            if (!TextUtils.isEmpty(event.getID())) {
                lastId = event.getID();
            }
        }
        if (keepLastEvent && lastId != null) {
            mPrefs.edit().putString(ConfigParser.last_processed_acl_uuid_key, lastId).commit();
        }
    }

    private void _handleAclUpdate(AbbEvent event, List<AbbGatewayItem> removed) {
        String sender = event.getString("sender");
        String payload = event.getPayload();
        ConfigParser old = sender == null ? null : ConfigParser.findByUuid(sender);
        if (TextUtils.isEmpty(payload)) {
            if (old != null) {
                LogLinphone.i("Access withdrawn by IPGW " + sender);
                removed.add(new AbbGatewayItem(sender, old.getGatewayName(), old.getSipDomain()));
                ConfigParser.removeByUuid(sender);
            }
            return;
        }
        AbbAclUpdatePayload aclUpdate;
        try {
            aclUpdate = AbbAclUpdatePayload.parse(payload, old == null ? "" : old.getSipPassword());
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "bad acl-update payload from " + sender);
            return;
        }
        ConfigParser gw = new ConfigParser();
        if (!gw.parseRawContent(aclUpdate.newcontent)) {
            LogUtil.e(TAG, "acl-update of " + sender + " not parsed");
            return;
        }
        File confFile = gw.getStorageConfFile();
        if (confFile == null) {
            LogUtil.e(TAG, "acl-update of " + sender + " without uuid");
            return;
        }
        Utils.writeContent(confFile, aclUpdate.newcontent);
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        ConfigParser replaced = ConfigParser.findByUuid(gw.getGatewayUuid());
        if (replaced != null) {
            replaced.removeProxyConfigs(lc);
        }
        ConfigParser.updateStore(gw);
        if (lc != null) {
            gw.createConfigPairInCore(lc, LinphonePreferences.instance());
        }
        UpgradeManager.getInstance().loadAllIPGWs();
        LogLinphone.i("Config of IPGW " + gw.getGatewayUuid() + " updated");
    }

    private void _notifyListeners(boolean ok, List<AbbGatewayItem> removed) {
        for (PollServiceTrigger listener : mListeners) {
            listener.commonTrigger();
            if (ok) {
                listener.okTrigger();
            }
            if (removed != null && !removed.isEmpty()) {
                listener.ipgwRemoved(removed);
            }
        }
    }
}
