/*
 * Runs as a sticky foreground service that owns a core listener. onCreate shows the ongoing
 * notification, creates the manager if needed and attaches the listener; onDestroy detaches it and
 * clears pending work and the ringing notification. Each call state change first goes to the
 * manager's terminalSurveillanceOrIncoming, and only those it does not take reach this class. An
 * incoming call then opens the call screen when the process is in the foreground, or posts a
 * ringing notification otherwise unless mute or do-not-disturb mode is on. The notified call is
 * kept in mNotifiedCall so its end can remove the notification and, if missed, post a missed-call
 * one.
 */
package org.linphone;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.sdk.bean.OTADeviceBean;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.utils.AppSettings;

import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;

import java.util.List;

/**
 * The foreground service that keeps the app reachable for door-station calls; it starts the SIP core
 * when the process has none yet. An incoming call that the call manager takes opens the call screen
 * when the app is in front, and is announced by a notification (the "custom notification") when it is
 * not.
 */
public class LinphoneService extends Service {
    private static final String TAG = "LinphoneService";

    private static final String CALL_SCREEN = "com.zenrevo.welcome.activity.GWDesSurveillanceActivity";
    /**
     * These ids double as PendingIntent request codes, so each kind of notification or intent
     * replaces its own earlier one.
     */
    private static final int SERVICE_NOTIF_ID = 2;
    private static final int CUSTOM_NOTIF_ID = 3;
    private static final int MISSED_NOTIF_ID = 4;
    /** A device reports its firmware update's result once it has restarted. */
    private static final long OTA_CHECK_RESULT_DELAY = 3 * 60 * 1000;

    private static LinphoneService instance;
    /**
     * Set false in onCreate and true in onDestroy, where instance is also cleared; together they
     * let isReady and isDestroy report the lifecycle to other classes.
     */
    private static boolean sDestroyed;

    /** True from the moment the call screen is started until the call ends or the screen closes. */
    public static boolean isDesSurveillantActivityVisible;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private NotificationManager mNotificationManager;
    /** The call announced by the custom notification, or null. */
    private Call mNotifiedCall;

    private final CoreListenerStub mListener = new CoreListenerStub() {
        @Override
        public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
            // A true result means the manager has dealt with the event itself, so this service
            // does nothing more.
            if (LinphoneManager.getInstance().terminalSurveillanceOrIncoming(TAG, core, call, state)) {
                return;
            }
            if (state == Call.State.IncomingReceived) {
                onIncomingCall(call, state);
            } else if (call == mNotifiedCall && (state == Call.State.End || state == Call.State.Error)) {
                removeOnlyCustomNotification();
                // A missed-call notice is posted only for an incoming call that ended with Missed
                // status; an Error state gives none.
                if (call.getCallLog().getDir() == Call.Dir.Incoming && state == Call.State.End
                        && call.getCallLog().getStatus() == Call.Status.Missed) {
                    notifyMissedCall(call);
                }
            }
        }
    };

    public static boolean isReady() {
        return instance != null;
    }

    public static boolean isDestroy() {
        return sDestroyed;
    }

    public static LinphoneService instance() {
        // Throws rather than returning null, so callers unsure whether the service runs should
        // check isReady first.
        if (instance == null) {
            throw new RuntimeException("LinphoneService not instantiated yet");
        }
        return instance;
    }

    /** Whether the app's process is the one the user sees. */
    public static boolean isForeground(Context context) {
        // Finds this process by pid and counts it as foreground only at IMPORTANCE_FOREGROUND; a
        // null list or no matching entry means background.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "onCreate");
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Moved to the foreground first, before the possibly long core start-up. The ongoing
        // notification shows the app label and opens the main screen.
        startForeground(SERVICE_NOTIF_ID, buildNotification("Silent Channel",
                getApplicationInfo().loadLabel(getPackageManager()), null, mainScreen()));
        sDestroyed = false;
        // Only a start with no manager creates one; otherwise the existing core is reused, and the
        // listener is attached in both cases.
        if (!LinphoneManager.isInstanciated()) {
            LinphoneManager.createAndStart(this);
        }
        LinphoneManager.getLc().addListener(mListener);
        // Published last, so isReady turns true only after the listener is attached.
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed; onCreate then runs
        // again and starts the core if none exists.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        // The core may already be gone when the service is destroyed, hence the null check before
        // the listener is removed.
        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (core != null) {
            core.removeListener(mListener);
        }
        // Drops any pending delayed firmware-result checks so none run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        removeOnlyCustomNotification();
        stopForeground(true);
        instance = null;
        sDestroyed = true;
        super.onDestroy();
    }

    private void onIncomingCall(Call call, Call.State state) {
        // A call screen that is already up handles the call, so no second screen or notification
        // is made.
        if (isDesSurveillantActivityVisible) {
            return;
        }
        boolean foreground = isForeground(this);
        // Mute and do-not-disturb only hold back the background case; in the foreground the screen
        // still opens.
        if (!foreground && (AppSettings.getInstance().isInMuteMode()
                || LinphoneManager.getInstance().isInDNDMode())) {
            LogUtil.d(TAG, "muted, no call screen");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(this, CALL_SCREEN)
                .putExtra("event", state.toInt()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (foreground) {
            startActivity(intent);
            // Marked visible as soon as the screen is started, so another incoming call before it
            // appears does not open a second one.
            isDesSurveillantActivityVisible = true;
        } else {
            mNotifiedCall = call;
            // FLAG_UPDATE_CURRENT with the same request code keeps one PendingIntent and updates
            // its extras to the newest call; FLAG_IMMUTABLE is required on recent Android
            // versions.
            PendingIntent pi = PendingIntent.getActivity(this, CUSTOM_NOTIF_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mNotificationManager.notify(CUSTOM_NOTIF_ID, buildNotification("Default Channel",
                    callerName(call), android.R.drawable.stat_sys_phone_call, pi));
        }
    }

    private void notifyMissedCall(Call call) {
        mNotificationManager.notify(MISSED_NOTIF_ID, buildNotification("Default Channel", callerName(call),
                android.R.drawable.stat_notify_missed_call, mainScreen()));
    }

    /**
     * Falls back to the raw SIP URI when the name lookup throws.
     */
    private String callerName(Call call) {
        String address = call.getRemoteAddress().asStringUriOnly();
        try {
            return Utils.findNameFromAddress(this, address);
        } catch (RuntimeException e) {
            return address;
        }
    }

    private PendingIntent mainScreen() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(this, "com.zenrevo.welcome.activity.MainActivity");
        return PendingIntent.getActivity(this, SERVICE_NOTIF_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Notification buildNotification(String channel, CharSequence title, Integer icon, PendingIntent pi) {
        // The small icon is the explicit one if given, otherwise the app's icon, otherwise the
        // system default when the app declares none (icon 0).
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(title)
                .setSmallIcon(icon != null ? icon : getApplicationInfo().icon != 0 ? getApplicationInfo().icon
                        : android.R.drawable.sym_def_app_icon)
                .setContentIntent(pi);
        // Notification channels exist only from Android O on, so the channel argument is unused on
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channel);
        }
        return builder.build();
    }

    /** Removes the call notifications: the one of a ringing call and the missed-call one. */
    public void removeCustomNotification() {
        removeOnlyCustomNotification();
        // Also cancels the missed-call notification, which removeOnlyCustomNotification leaves in
        // place.
        mNotificationManager.cancel(MISSED_NOTIF_ID);
    }

    /** Removes the notification of the ringing call (its call screen is up). */
    public void removeOnlyCustomNotification() {
        // Clearing mNotifiedCall means a later end of that call no longer posts a missed-call
        // notice.
        mNotifiedCall = null;
        mNotificationManager.cancel(CUSTOM_NOTIF_ID);
    }

    /** Asks the GlobalIP gateway for a device's firmware update result once the device has restarted. */
    public void otaCheckResultDelayed(final OTADeviceBean deviceBean) {
        // Runs on the main looper three minutes later and does nothing if the core is gone by
        // then; the returned sequence number is only logged.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if (core == null) {
                    return;
                }
                // The request uses the core's native pointer, the device's local id and domain,
                // and this app's SIP username.
                int seq = GlobalIpHelper.getInstance().gwOtaCheckResult(core.getNativePtr(), deviceBean.getLocalid(),
                        deviceBean.getDomain(), ConfigParser.getSipUsername());
                LogUtil.d(TAG, "gwOtaCheckResult " + deviceBean.getBcdid() + " " + seq);
            }
        }, OTA_CHECK_RESULT_DELAY);
    }
}
