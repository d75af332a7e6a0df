/*
 * Getui push callbacks that wake the app's SIP side and turn pushes into user-visible alerts.
 * Before handling each push, it either starts LinphoneService or has the running core re-register.
 * Notification messages are saved through PushMessageDAO and wake the screen. Transmission
 * messages first read that store for a title under the same message id. They then fill the title
 * and content from the JSON payload and show the result as a status-bar notification when the app
 * is in the background. In the foreground, only device types 306 and 307 get a tip dialog. The
 * client id is saved to LinphonePreferences.
 */
package com.zenrevo.welcome.service.getui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.zenrevo.welcome.activity.LinphoneLauncherActivity;
import com.zenrevo.welcome.activity.MainActivity;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.cctv.bean.PushMessageBean;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.db.PushMessageDAO;
import com.zenrevo.welcome.event.TipDialogEvent;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.NoticationConfig;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import de.buschjaeger.welcome_ispf.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneService;
import org.linphone.UIThreadDispatcher;
import org.linphone.core.Core;

public class GWGetuiIntentService extends GTIntentService {


	@Override
	public void onReceiveServicePid(Context context, int pid) {
	}

	/**
	 * SDK收到透传消息回调
	 *
	 * @param context
	 *            上下文
	 * @param message
	 *            收到的消息 包含体部、taskId、messageId、appId、pkgName、cid
	 * */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage message) {

		// The task and message ids are reused for the feedback receipt and for the stored-message
		// lookup below.
		String appid = message.getAppid();
		String taskid = message.getTaskId();
		String messageid = message.getMessageId();
		byte[] byPayload = message.getPayload();
		String pkg = message.getPkgName();
		String cid = message.getClientId();

		// 第三方回执调用接口
		boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
		LogUtil.d("GTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

		LogUtil.d("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = "
				+ messageid + "\npkg = " + pkg + "\ncid = " + cid);
		// On API 26 and later the service must be started as a foreground service, because plain
		// background starts are restricted there.
		if (!LinphoneService.isReady()) {
			LogUtil.d("gcm not ready start LinphoneService");
			LogUtil.d("linphoneservice start by GCMService");
			Intent intent = new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				startForegroundService(intent);
			else
				startService(intent);
		} else {
			// LinphoneService already running, make sure the core is registered
			JobExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					// Skips the check when the manager has not been created yet, so getLc is only
					// reached on an existing manager.
					if (!LinphoneManager.isInstanciated()) return;
					int calls = LinphoneManager.getLc().getCallsNb();
					LogUtil.d("gcm LinphoneManager.getLc().getCallsNb() " + calls);
					//if no call in progress, refresh registers
					if (calls == 0) {
						// Fetched again with a null check because the manager may be torn down
						// between reading the call count and this step.
						final Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
						if (lc != null)
							lc.ensureRegistered();
					}
				}
			});

		}
		// 获取PushMessage
		PushMessageBean pushMessageBean = new PushMessageDAO().getPushMessage(messageid);
		LogUtil.d("GTIntentService", "pushMessageBean = " + (pushMessageBean == null ? "null" : pushMessageBean.toString()));
		String title = "";
		String content = "";
		// A value of -1 marks a field missing from the payload. Unknown codes then fall through
		// getAlarmLabel with an empty label.
		Integer manType = -1;
		Integer subType = -1;
		Integer deviceType = -1;
		String xfrom = null;
		// 获得数据和标题
		if (pushMessageBean != null) {
			title = pushMessageBean.getTitle();
			if (title == null) {
				title = "";
			}
		}
		// 解析payload
		if (byPayload != null) {
            String data = new String(byPayload);
            LogUtil.d("GTIntentService", "receiver payload = " + data);
            if (!TextUtils.isEmpty(data)) {
                try {
                    // Title resolution order: stored title, then payload "title", then payload
                    // "message", then the device name for xfrom. For example, with nothing stored
                    // and the payload
                    // {"message":"Door","devicetype":306,"sub_type":2,"xfrom":"u1"}, the title
                    // becomes "Door". Content is empty, so it becomes the motion-detection label.
                    JSONObject jsonObj = new JSONObject(data);
                    if (jsonObj.has("title") && title.length() == 0) {
                        // not found the title in the PushMessage
                        title = jsonObj.getString("title");
                    }
                    // Runs only if "title" was absent or empty, so "message" is a fallback and
                    // never overrides a title.
                    if (jsonObj.has("message") && title.length() == 0) {
                        // not found the title in the PushMessage
                        title = jsonObj.getString("message");
                    }
                    if (jsonObj.has("content")) {
                        content = jsonObj.getString("content");
                    }

                    // getInt throws JSONException when a key is present but not numeric, which
                    // drops the whole push in the catch below.
                    manType = jsonObj.has("man_type") ? jsonObj.getInt("man_type") : -1;
                    subType = jsonObj.has("sub_type") ? jsonObj.getInt("sub_type") : -1;
                    deviceType = jsonObj.has("devicetype") ? jsonObj.getInt("devicetype"): -1;

                    xfrom = jsonObj.has("xfrom")? jsonObj.getString("xfrom") : null;

                    // 如果没有title 从数据库中获取对应uuid的设备名
                    if (title.length() == 0) {
                        // not found the title in the PushMessage
                        title = getDeviceName(xfrom);
                    }

                    // 如果没有content 从获取本地字符串做显示
                    if (content.length() == 0) {
                        content = getAlarmLabel(context, xfrom, deviceType, manType, subType);
                    }

                    // With neither text, nothing would be readable, so no notification or dialog
                    // is shown.
                    if (content.length() == 0 && title.length() == 0)
                        return;

                    // 后台模式 和 前台模式,分别有通知栏方法 和 Service发送EventBus的方法
                    if (!LinphoneService.isForeground(context)) {
                        LogUtil.d("GTIntentService", "app is in background");
                        showNotification(context, title, content);
                    } else {
                        // In the foreground, pushes from other device types are dropped silently.
                        // Only 306 and 307 reach the dialog.
                        if (deviceType != 306 && deviceType != 307) {
                            return;
                        }
                        showTipDialog(context, title, content);
                    }
                }catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

    }

    /**
     * Returns an empty string for a null context, a missing xfrom, any device type other than 306
     * or 307, or a sub_type outside 1 to 12. The caller treats empty as "no content".
     */
    private String getAlarmLabel(Context context, String uuid, int deviceType, int man, int sub) {
        String label = "";
        if (context == null || uuid == null) {
            LogUtil.d("GTIntentService", "context or from is null");
            return label;
        }

        if(deviceType != 306 && deviceType != 307){
            return label;
        }

        switch (sub) {
            case 1:
                label = context.getResources().getString(R.string.label_alarm_io);
                break;
            case 2:
                label = context.getResources().getString(R.string.label_alarm_motion_detection);
                break;
            case 3:
                label = context.getResources().getString(R.string.label_alarm_camera_blocking);
                break;
            case 4:
                label = context.getResources().getString(R.string.label_alarm_video_loss);
                break;
            case 5:
                label = context.getResources().getString(R.string.label_alarm_disconnection);
                break;
            case 6:
                label = context.getResources().getString(R.string.label_alarm_cross_border_detection);
                break;
            case 7:
                label = context.getResources().getString(R.string.label_alarm_new_motion_detection);
                break;
            case 8:
                label = context.getResources().getString(R.string.label_alarm_new_camera_blocking);
                break;
            case 9:
                label = context.getResources().getString(R.string.label_alarm_pir);
                break;
            case 10:
                label = context.getResources().getString(R.string.label_alarm_nvr);
                break;
            case 11:
                label = context.getResources().getString(R.string.label_alarm_storage_space_full);
                break;
            case 12:
                label = context.getResources().getString(R.string.label_alarm_downward_flow_ull);
                break;
        }

        return label;

    }

    /**
     * An unknown uuid or a device without a name yields an empty string, which leaves the title
     * empty for the check in the caller.
     */
    private String getDeviceName(String uuid) {
        String label = "";
        DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
        DiscoveryDeviceEntity discoveryDeviceEntity = discoveryDeviceDAO.getDiscoveryDeviceByUuid(uuid);
        if (discoveryDeviceEntity != null && discoveryDeviceEntity.getName() != null) {
            label = discoveryDeviceEntity.getName();
        } else {
            LogUtil.d("GTIntentService", "empty name or can not find device for UUID:" + uuid);
        }
        return label;
    }

	private void showNotification(Context context, String title, String content) {
		// 获取系统的通知管理器
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Tapping the notification opens MainActivity with the action and extras it reads to show
		// the same title and content as a dialog.
		Intent intent = new Intent(this, MainActivity.class);
		intent.setAction("com.zenrevo.welcome.ac.action.XMPP_SHOW_DIALOG");
		intent.putExtra("com.zenrevo.welcome.ac.extra.CONTENT",content);
		intent.putExtra("com.zenrevo.welcome.ac.extra.TITLE",title);
		// One id serves both as the PendingIntent request code and the notification id. Because
		// FLAG_UPDATE_CURRENT replaces the extras of a PendingIntent with the same request code,
		// distinct ids keep each notification's own title and content.
		int requestCode = NoticationConfig.getNextId();
		PendingIntent PendingIntent = android.app.PendingIntent.getActivity(this, requestCode, intent, android.app.PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder = new Notification.Builder(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 此处的ChannelId必须为Create的NotificationChannel中的Id
			// 否则通知可能在Android 8.0后无法正常显示
			builder.setChannelId("Default Channel");
		}
		// When the title and content are equal, a default title replaces the title so the same
		// text is not shown twice.
		if (title.equals(content)) {
			title = getString(R.string.dialog_title_default);
		}
		Notification build = builder.setSmallIcon(R.mipmap.ic_launcher).setNumber(1).setAutoCancel(true).setContentIntent(PendingIntent).setContentText(content).setContentTitle(title).setDefaults(Notification.DEFAULT_SOUND).build();
		manager.notify(requestCode, build);
	}


	/**
	 * SDK收到onNotificationMessageArrived回调
	 *
	 * @param context
	 *            上下文
	 * @param message
	 *            收到的消息 包含title与content
	 * */
	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
        LogUtil.d("GTIntentService", "onNotificationMessageArrived -> " + "appid = " + message.getAppid() + "\ntaskid = " + message.getTaskId()
                + "\nmessageid = " + message.getMessageId() + "\npkg = " + message.getPkgName() + "\ncid = "
                + message.getClientId() + "\ntitle = " + message.getTitle() + "\ncontent = " + message.getContent());

        // Same start-or-re-register step as in onReceiveMessageData, so the SIP side is ready
        // whichever callback arrives.
        if (!LinphoneService.isReady()) {
            LogUtil.d("gcm not ready start LinphoneService");
            LogUtil.d("linphoneservice start by GCMService");
            Intent intent = new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				startForegroundService(intent);
			else
				startService(intent);
		} else {
			// LinphoneService already running, make sure the core is registered
			JobExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					if (!LinphoneManager.isInstanciated()) return;
					int calls = LinphoneManager.getLc().getCallsNb();
					LogUtil.d("gcm LinphoneManager.getLc().getCallsNb() " + calls);
					//if no call in progress, refresh registers
					if (calls == 0) {
						final Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
						if (lc != null)
							lc.ensureRegistered();
					}
				}
			});

		}

		//写到数据库中
		String title = message.getTitle();
		// Stored under the Getui message id so a later transmission message with that id can take
		// its title from here.
		PushMessageBean pushMessageBean = new PushMessageBean(message.getMessageId(), message.getTitle(), message.getContent());
		LogUtil.d("GTIntentService", "ADD PushMessage = " + pushMessageBean.toString());
		new PushMessageDAO().add(pushMessageBean);

        // 点亮屏幕
        wakeScreen(context);
}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
        LogUtil.d("GTIntentService", "onNotificationMessageClicked -> " + "appid = " + message.getAppid() + "\ntaskid = " + message.getTaskId()
                + "\nmessageid = " + message.getMessageId() + "\npkg = " + message.getPkgName() + "\ncid = "
                + message.getClientId() + "\ntitle = " + message.getTitle() + "\ncontent = " + message.getContent());
	}


	@Override
	public void onReceiveClientId(Context context, String clientid) {
		LogUtil.i("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);

        // The preference write runs on the JobExecutor thread rather than the callback thread.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LinphonePreferences.instance().setPushNotificationGetuiClientId(clientid);
            }
        });
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		LogUtil.d("GTIntentService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
		LogUtil.d("GTIntentService", "onReceiveCommandResult -> " + gtCmdMessage);

		// Only action 10006 is handled; it is cast to FeedbackCmdMessage to log the receipt
		// result. The other listed actions are accepted and ignored.
		int action = gtCmdMessage.getAction();

		if (action == 10009) {
		} else if (action == 10010) {
		} else if (action == 10011) {
		} else if (action == 10006) {
			FeedbackCmdMessage feedbackCmdMsg = (FeedbackCmdMessage) gtCmdMessage;
			logFeedbackResult(feedbackCmdMsg);
		}
	}

	// 输出第三方回执结果
	private void logFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
		String appid = feedbackCmdMsg.getAppid();
		String taskid = feedbackCmdMsg.getTaskId();
		String actionid = feedbackCmdMsg.getActionId();
		String result = feedbackCmdMsg.getResult();
		long timestamp = feedbackCmdMsg.getTimeStamp();
		String cid = feedbackCmdMsg.getClientId();

		LogUtil.d("GTIntentService", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = "
				+ actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
	}

    //点亮屏幕
    @SuppressLint("InvalidWakeLockTag")
    public void wakeScreen(Context context) {
        PowerManager mPowerManager= (PowerManager) context.getSystemService(POWER_SERVICE);
        // Only acquires the lock when the screen is off. ACQUIRE_CAUSES_WAKEUP turns the screen
        // on, and the 10000 ms timeout releases the lock by itself.
        if (!mPowerManager.isScreenOn()) {
            @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock mWakeLock = mPowerManager.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP |
                            PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            mWakeLock.acquire(10000);
        }
    }

    public void showTipDialog(final Context context, final String title, final String content){
        LogUtil.d("GTIntentService","推送回调 title:"+title+" content:"+content);
        // The dispatch moves the work onto the UI thread, which the dialog and activity checks
        // need.
        UIThreadDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityUtil.getCurrentActivity();
                LogUtil.d("GTIntentService","callShowTipDialog activity:"+activity);
                // If there is no current activity, or it is finishing, or it is
                // LinphoneLauncherActivity, the dialog is not shown directly. Instead, a
                // TipDialogEvent is posted on EventBus for a subscriber to display.
                if(activity == null){
                    TipDialogEvent tipDialogEvent = new TipDialogEvent(title, content);
                    EventBus.getDefault().post(tipDialogEvent);
                    return;
                }
                boolean isLinphoneLauncherActivity = activity instanceof LinphoneLauncherActivity;
                if (!activity.isFinishing() && !isLinphoneLauncherActivity) {
                    DialogUtil.showDialogForNoCancelBtn(activity, title, content, null);
                } else {
                    TipDialogEvent tipDialogEvent = new TipDialogEvent(title, content);
                    EventBus.getDefault().post(tipDialogEvent);

                }
            }
        });
    }
}
