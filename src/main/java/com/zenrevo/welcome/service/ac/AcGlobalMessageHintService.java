/*
 * An Android started service that turns intents into user hints: the outcome of an unlock request,
 * a 15-second unlock countdown, dialogs and an SOS dialog over the current activity, and
 * notifications. Static helpers build an intent with one action string and its extras and call
 * startService; onStartCommand dispatches on that action. The unlock flow shares the static
 * AcConfig.lockByMyself flag and mTimer: the countdown's finish clears the flag and shows a
 * timeout toast, while a result arriving with the flag set either posts UnlockSuccessEvent or
 * shows the same toast, then clears the flag and stops the timer. Tapping a notification opens
 * MainActivity with the dialog action and the same title and content extras.
 */
package com.zenrevo.welcome.service.ac;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.MainActivity;
import com.zenrevo.welcome.config.AcConfig;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.NoticationConfig;
import com.zenrevo.welcome.xmpp.event.UnlockSuccessEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Service that shows global hints: dialogs, notifications and the
 * results of an unlock request with its timeout countdown.
 */
public class AcGlobalMessageHintService extends Service
{

    private static final String TAG = "AcGlobalMessageHintService";
    public static final String ACTION_XMPP_SHOW_MESSAGE_LOCK = "com.zenrevo.welcome.ac.action.XMPP_SHOW_MESSAGE_LOCK";
    public static final String ACTION_LOCK_COUNTDOWN = "com.zenrevo.welcome.ac.action.LOCK_COUNTDOWN";
    public static final String ACTION_LOCK_CANCEL_COUNTDOWN = "com.zenrevo.welcome.ac.action.LOCK_CANCEL_COUNTDOWN";
    public static final String ACTION_XMPP_SHOW_DIALOG = "com.zenrevo.welcome.ac.action.XMPP_SHOW_DIALOG";
    public static final String ACTION_XMPP_SHOW_NOTIFICATION = "com.zenrevo.welcome.ac.action.XMPP_SHOW_NOTIFICATION";
    public static final String ACTION_SHOW_SOS_DIALOG = "com.zenrevo.welcome.ac.action.SHOW_SOS_DIALOG";

    public static final String EXTRA_RESP = "com.zenrevo.welcome.ac.extra.RESP";
    public static final String EXTRA_TITLE = "com.zenrevo.welcome.ac.extra.TITLE";
    public static final String EXTRA_CONTENT = "com.zenrevo.welcome.ac.extra.CONTENT";
    public static final String EXTRA_FROM_JID = "com.zenrevo.welcome.ac.extra.FROMJID";

    /**
     * Set in onCreate and used by showNotication to post notifications.
     */
    private NotificationManager mNotificationManager;

    /**
     * Holds the latest countdown; cancelUnlockTimer stops it and sets it to null, while onFinish
     * leaves the reference set.
     */
    private CountDownTimer mTimer;

    /**
     * resp travels as EXTRA_RESP: true leads to an UnlockSuccessEvent, false to the timeout toast,
     * and either only takes effect while lockByMyself is set.
     */
    public static void startActionShowMessageForLock(Context context, boolean resp)
    {
        Intent intent = new Intent(context, AcGlobalMessageHintService.class);
        intent.setAction(ACTION_XMPP_SHOW_MESSAGE_LOCK);
        intent.putExtra(EXTRA_RESP, resp);
        context.startService(intent);
    }

    public static void startActionLockCountdown(Context context)
    {
        Intent intent = new Intent(context, AcGlobalMessageHintService.class);
        intent.setAction(ACTION_LOCK_COUNTDOWN);
        context.startService(intent);
    }

    public static void startCancelLockCountdown(Context context)
    {
        Intent intent = new Intent(context, AcGlobalMessageHintService.class);
        intent.setAction(ACTION_LOCK_CANCEL_COUNTDOWN);
        context.startService(intent);
    }

    public static void startActionShowDialog(Context context, String title, String content)
    {
        Intent intent = new Intent(context, AcGlobalMessageHintService.class);
        intent.setAction(ACTION_XMPP_SHOW_DIALOG);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startService(intent);
    }

    public static void startActionSosShowDialog(Context context, String title, String content)
    {
        Intent intent = new Intent(context, AcGlobalMessageHintService.class);
        intent.setAction(ACTION_SHOW_SOS_DIALOG);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startService(intent);
    }

    public static void startActionShowNotication(Context context, String title, String content)
    {
        Intent intent = new Intent(context, AcGlobalMessageHintService.class);
        intent.setAction(ACTION_XMPP_SHOW_NOTIFICATION);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startService(intent);
    }

    public AcGlobalMessageHintService()
    {

    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        cancelUnlockTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The system can hand a sticky service a null intent when restarting it, so nothing is
        // dispatched in that case.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        if (action == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        switch (action) {
            case ACTION_XMPP_SHOW_MESSAGE_LOCK:
                try {
                    // Results that arrive while the flag is clear are dropped, for example one
                    // that comes after the 15-second countdown has already finished and cleared
                    // it.
                    if (AcConfig.lockByMyself) {
                        boolean resp = intent.getBooleanExtra(EXTRA_RESP, false);
                        if (resp) {
                            EventBus.getDefault().post(new UnlockSuccessEvent());
                        } else {
                            ToastUtil.show(getString(R.string.toast_unlock_timeout));
                        }
                        // Clearing the flag and cancelling the timer together ensures onFinish
                        // cannot show a second timeout toast for a request that has already been
                        // answered.
                        AcConfig.lockByMyself = false;
                        cancelUnlockTimer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_LOCK_COUNTDOWN:
                // startUnlockTimer cancels any running countdown first, so repeating this action
                // restarts the 15 seconds.
                startUnlockTimer();
                break;
            case ACTION_LOCK_CANCEL_COUNTDOWN:
                cancelUnlockTimer();
                break;
            case ACTION_XMPP_SHOW_DIALOG:
                final String titleDialog = intent.getStringExtra(EXTRA_TITLE);
                final String contentDialog = intent.getStringExtra(EXTRA_CONTENT);
                showDialog(titleDialog, contentDialog);
                break;
            case ACTION_XMPP_SHOW_NOTIFICATION:
                final String titleNotication = intent.getStringExtra(EXTRA_TITLE);
                final String contentNotication = intent.getStringExtra(EXTRA_CONTENT);
                showNotication(titleNotication, contentNotication);
                break;
            case ACTION_SHOW_SOS_DIALOG:
                final String sosTitle = intent.getStringExtra(EXTRA_TITLE);
                final String sosContent = intent.getStringExtra(EXTRA_CONTENT);
                Activity sosActivity;
                sosActivity = ActivityUtil.getCurrentActivity();
                // Without a foreground activity there is no window to attach the SOS dialog to, so
                // it is only logged.
                if (null == sosActivity) {
                    LogUtil.e(TAG, "SOS弹窗 activity == null");
                    break;
                }
                LogUtil.e(TAG, "SOS弹窗 title:" + sosTitle + " --- content:" + sosContent);
                DialogUtil.showSOSDialog(sosActivity, sosTitle, sosContent);
                break;
        }
        // The default Service return value is used for every action.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private void startUnlockTimer()
    {
        cancelUnlockTimer();
        // Runs for 15 × 1000 = 15000 ms, ticking every 1000 ms; ticks only log, and only onFinish
        // changes state. Callbacks run on the looper of the thread that creates the timer, which
        // here is the one calling onStartCommand.
        mTimer = new CountDownTimer(15 * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                LogUtil.d(TAG, "startUnlockTimer onTick:" + millisUntilFinished);
            }

            @Override
            public void onFinish()
            {
                LogUtil.d(TAG, "startUnlockTimer onFinish");
                // Clearing the flag makes a response that arrives after the timeout ignored by
                // onStartCommand.
                AcConfig.lockByMyself = false;
                ToastUtil.show(getString(R.string.toast_unlock_timeout));
            }
        };
        mTimer.start();
    }

    private void cancelUnlockTimer()
    {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void showDialog(String title, String content)
    {
        Activity currentActivity;
        currentActivity = ActivityUtil.getCurrentActivity();
        // A dialog needs an activity window, so with no current activity the hint is logged and
        // dropped.
        if (null == currentActivity) {
            LogUtil.e(TAG, "全局弹窗 activity == null");
            return;
        }
        LogUtil.e(TAG, "全局弹窗 title:" + title + " --- content:" + content);
        DialogUtil.showDialogForNoCancelBtn(currentActivity, title, content, null);
    }

    private void showNotication(String title, String content)
    {
        // The tap intent carries the dialog action and extras so MainActivity receives the same
        // title and content.
        final Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(ACTION_XMPP_SHOW_DIALOG);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_TITLE, title);

        // Using a fresh id as the request code keeps each notification's PendingIntent separate,
        // since intents differing only in extras would otherwise match, and FLAG_UPDATE_CURRENT
        // would overwrite the extras of an earlier notification.
        int notificationId = NoticationConfig.getNextId();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder notificationBuilder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a notification is posted to a channel by id, and this one targets
            // "Default Channel".
            notificationBuilder.setChannelId("Default Channel");
        }
        String docNotificatoinTitle = title;
        // title must be non-null here because equals is called on it; when title and content
        // match, for example both "Door open", the title is replaced with dialog_title_default so
        // the text is not shown twice.
        if (title.equals(content)) {
            docNotificatoinTitle = getString(R.string.dialog_title_default);
        }
        Notification notification = notificationBuilder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setNumber(1)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentText(content)
                .setContentTitle(docNotificatoinTitle).build();
        // The same id is used as the notification id, so each call adds a new notification rather
        // than replacing an earlier one.
        mNotificationManager.notify(notificationId, notification);
    }
}
