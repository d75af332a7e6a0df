/*
 * Handles Firebase Cloud Messaging callbacks for the Linphone-based app. onNewToken passes each
 * refreshed token to UIThreadDispatcher, which stores it as the Linphone push registration ID.
 * onMessageReceived first checks the Linphone service: if it is not ready, the service is started;
 * if it is ready and the manager exists, the core is asked to re-register while no call is active.
 * The message is then turned into a system notification that opens MainActivity, but only when it
 * carries both a data map and a notification payload. mNotificationManager is set in onCreate and
 * read by showNotication for every posted notification.
 */
package com.zenrevo.welcome.service.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.MainActivity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.NoticationConfig;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneService;
import org.linphone.UIThreadDispatcher;
import org.linphone.core.Core;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessagingService";
    private NotificationManager mNotificationManager;
    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once here because onCreate runs before any message callback, and showNotication
        // relies on it being non-null.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Called when the push token is refreshed; stores it in the Linphone preferences.
     */
    @Override
    public void onNewToken(String token) {
        Log.i("FirebaseIdService", "[Push Notification] Refreshed token");
        // The preference write is handed to UIThreadDispatcher.dispatch instead of running
        // directly on the thread that delivered the token.
        UIThreadDispatcher.dispatch(
                new Runnable() {
                    @Override
                    public void run() {
                        LinphonePreferences.instance().setPushNotificationRegistrationID(token);
                    }
                });
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtil.d(TAG, "onTaskRemoved");
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.d(TAG, "Push notification received");
        LogUtil.d(TAG,"LinphoneService的状态："+LinphoneService.isReady());
        // When the service is not ready, starting it is the only Linphone action for this message;
        // the re-registration branch below is skipped.
        if (!LinphoneService.isReady()) {
            LogLinphone.i("LinphoneService not ready");
            LogLinphone.d("linphoneService start by GCMService");
            Intent intent = new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class);
            // From Android O, a service started from the background must use
            // startForegroundService, and that service must then call startForeground within the
            // system's time limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }else{
            LogUtil.d(TAG,"LinphoneManager的状态："+LinphoneManager.isInstanciated());
            if (LinphoneManager.isInstanciated()){
                // The work runs on the Linphone executor, so the manager is checked again inside;
                // it may have been destroyed between posting and running.
                JobExecutor.linphoneExecute(new Runnable() {
                    @Override
                    public void run() {
                        if (LinphoneManager.isInstanciated()) {
                            int callNums = LinphoneManager.getLc().getCallsNb();
                            LogLinphone.i("gcm LinphoneManager.getLc().getCallsNb() " + callNums);
                            // Registration is only refreshed when there are zero calls; with a
                            // call in progress the push just logs the count.
                            if (callNums == 0) {
                                try {
                                    // This getter can return null, and any exception is caught and
                                    // logged so it does not escape the executor task.
                                    Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                                    if (lc != null) {
                                        lc.ensureRegistered();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.e(TAG, e.getMessage());
                                }
                            }
                        }
                    }
                });
            }

        }

        // This part runs whichever branch was taken above, and it does not wait for the service
        // start or the executor task.
        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();
        LogUtil.d("sxd", "谷歌推送" + from + "\n" + data.toString());
        if (remoteMessage.getNotification()!=null){
            LogUtil.d("sxd","谷歌推送"+ remoteMessage.getNotification().getTitle()+"\n"+ remoteMessage.getNotification().getBody());
        }

        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                LogUtil.d("FCM", "Data Key: " + entry.getKey() + ", Value: " + entry.getValue());
            }
        }

        // Data-only messages, which have no notification payload, stop here and show nothing.
        if (data == null || remoteMessage.getNotification() == null)
            return;

        // The title falls back to the body and then to an empty string; for example, a null title
        // with body "Door open" gives the title "Door open".
        String title = remoteMessage.getNotification().getTitle();
        if (title == null) {
            title = remoteMessage.getNotification().getBody();
        }
        if (title == null) {
            LogUtil.d(TAG, "title is null");
            title = "";
        }
        // Send the notification
        showNotication(data.get("eventid"), title, data.get("content"));
    }


    public void FirebaseMessaging() {

    }

    /**
     * eventId is passed in by the caller, but the notification is built only from contentTitle and
     * contentText.
     */
    private void showNotication(String eventId, String contentTitle, String contentText) {
        LogUtil.d("sxd", "showNotication: " + contentTitle + "\n" + contentText);
        // When both texts are empty, nothing is posted.
        if (TextUtils.isEmpty(contentTitle) && TextUtils.isEmpty(contentText))
            return;

        // With only one of the two texts, it becomes the content under the default title
        String title = getResources().getString(R.string.dialog_title_default);
        // Example: ("Alert", "") gives title = the default string and content = "Alert"; ("Alert",
        // "Gate opened") gives title = "Alert" and content = "Gate opened".
        String content = contentTitle;
        if (!TextUtils.isEmpty(contentTitle)) {
            if (!TextUtils.isEmpty(contentText)) {
                title = contentTitle;
                content = contentText;
            }
        } else {
            content = contentText;
        }

        Intent intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
        intent.setAction("com.zenrevo.welcome.ac.action.XMPP_SHOW_DIALOG");
        intent.putExtra("com.zenrevo.welcome.ac.extra.CONTENT", content);
        intent.putExtra("com.zenrevo.welcome.ac.extra.TITLE", title);
        // The same id serves as the PendingIntent request code and the notification id. As long as
        // getNextId yields distinct values, each notification keeps its own extras instead of
        // replacing an earlier one.
        int id = NoticationConfig.getNextId();
        PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, id
                , intent
                , PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        int iconId = R.mipmap.ic_launcher;
        Notification.Builder builder = new Notification.Builder(MyFirebaseMessagingService.this);
        // On O and later, the notification is posted to the channel with this id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("Default Channel");
        }

        // The subtext normally repeats the title. If title equals content, for example when the
        // single given text matches the default title string, the default title is used instead.
        String subText = title;
        if (title.equals(content))
            subText = getString(R.string.dialog_title_default);

        // The content string is the notification's content title and the title goes into the
        // subtext; no content text is set.
        Notification notification = builder
                .setSmallIcon(iconId)
                .setNumber(1)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSubText(subText)
                .setContentTitle(content)
                .build();
        mNotificationManager.notify(id, notification);
    }
}
