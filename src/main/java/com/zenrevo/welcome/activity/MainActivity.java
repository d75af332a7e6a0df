/*
 * Hosts the five bottom tabs and, while it lives, coordinates calls, XMPP gateway sessions,
 * upgrade prompts and account events for the app. onCreate hands off to LinphoneLauncherActivity
 * when the Linphone manager is not yet instantiated. Otherwise it sets up the Linphone core,
 * portal and configs, builds the tabs, registers receivers, EventBus and upgrade callbacks, and
 * starts two repeating timer tasks that restore local and remote XMPP logins. The EventBus
 * subscribers run on the main thread and turn gateway, license, pairing and push events into
 * dialogs, notifications or unbind calls through the presenters, while MainCoreListener turns
 * Linphone call, DTMF, message and registration callbacks into video screens, level-call alerts
 * and toasts. Going to the background schedules a delayed task that stops both timers and asks
 * RoosterConnectionService to disconnect all, and onDestroy undoes what onCreate registered.
 */
package com.zenrevo.welcome.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.ac.ACKeyInfo;
import com.zenrevo.welcome.ac.ACXMPPSender;
import com.zenrevo.welcome.activity.base.BaseActivity;
import com.zenrevo.welcome.activity.buildhouse.GWBuildingUpnpActivity;
import com.zenrevo.welcome.adaption.QRConfig;
import com.zenrevo.welcome.adaption.bean.DESPairedBean;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.config.AdapterDev;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.GlobalUpgradeManager;
import com.zenrevo.welcome.config.HistoryManager;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.config.IPGWCompatibility;
import com.zenrevo.welcome.config.LinphoneMessageEvent;
import com.zenrevo.welcome.config.PollService;
import com.zenrevo.welcome.config.UpgradeManager;
import com.zenrevo.welcome.db.ACDeviceDAO;
import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.db.ACUpgradeDAO;
import com.zenrevo.welcome.db.CCTVSDKDeviceDAO;
import com.zenrevo.welcome.db.DAOManager;
import com.zenrevo.welcome.db.DESDeviceDAO;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.dialog.DialogCommon;
import com.zenrevo.welcome.dialog.UpgradeConfirmDialog;
import com.zenrevo.welcome.event.AppBackgroundEvent;
import com.zenrevo.welcome.event.AppForegroundEvent;
import com.zenrevo.welcome.event.LicenseStatusUpdateEvent;
import com.zenrevo.welcome.event.NetworkEvent;
import com.zenrevo.welcome.event.PushEvent;
import com.zenrevo.welcome.receive.SystemLocaleChangeReceiver;
import com.zenrevo.welcome.sdk.bean.APPVersionBean;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.bean.OTADeviceBean;
import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.event.CCTVNeedUpdateEvent;
import com.zenrevo.welcome.sdk.event.ShowHasBeenRevokeEvent;
import com.zenrevo.welcome.sdk.presenter.AccessControlPresenter;
import com.zenrevo.welcome.sdk.presenter.CCTVOtaUpgradePresenter;
import com.zenrevo.welcome.sdk.presenter.DeviceMgrPresenter;
import com.zenrevo.welcome.sdk.presenter.WipAPOtaUpgradePresenter;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.DeviceUtil;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LocaleHelper;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.NetUtil;
import com.zenrevo.welcome.sdk.util.NetWorkUtils;
import com.zenrevo.welcome.sdk.util.SdcardUtils;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.service.ac.AcGlobalMessageHintService;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.AppReviewUtil;
import com.zenrevo.welcome.util.AppVersionUtils;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.LicenseUtils;
import com.zenrevo.welcome.util.UpgradeUIUtil;
import com.zenrevo.welcome.util.WifiUtils;
import com.zenrevo.welcome.utils.AppSettings;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;
import com.zenrevo.welcome.webview.WebViewActivity;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.event.ACNeedUpgradeEvent;
import com.zenrevo.welcome.xmpp.event.ACPairedOrUnpairSuccessEvent;
import com.zenrevo.welcome.xmpp.event.AcGetLicenseEvent;
import com.zenrevo.welcome.xmpp.event.GetAllErrorEvent;
import com.zenrevo.welcome.xmpp.event.GetUserPwdEvent;
import com.zenrevo.welcome.xmpp.event.GetuiClientIDUpdateEvent;
import com.zenrevo.welcome.xmpp.event.LincenseEvent;
import com.zenrevo.welcome.xmpp.event.LockOfflineEvent;
import com.zenrevo.welcome.xmpp.event.PushMessageEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveDiscoveryDeviceEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetAllEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveLockCountdownEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveMessageActionEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveMessageDeviceChangeEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveMessageLockEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveMessageLockModeEvent;
import com.zenrevo.welcome.xmpp.event.RemoveFromServerEvent;
import com.zenrevo.welcome.xmpp.event.UserOutOfDateEvent;
import com.zenrevo.welcome.xmpp.event.XMPPConnectionEvent;
import com.zenrevo.welcome.xmpp.resp.AcGetLicenseResponse;
import com.google.gson.Gson;
import com.seachal.library.BubblePopupWindow;
import com.lorrovia.sdk.ubform.Lorrovia;
import com.lorrovia.sdk.ubform.LorroviaReadyCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.BluetoothManager;
import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneService;
import org.linphone.NetworkManager;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.AbbResponseListenerEx;
import org.linphone.abb.PortalManager;
import org.linphone.core.Call;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.PayloadType;
import org.linphone.core.ProxyConfig;
import org.linphone.core.Reason;
import org.linphone.core.RegistrationState;
import org.linphone.mediastream.Version;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener,LorroviaReadyCallback{

    private static final String TAG = "MainActivity";
    /**
     * Intent extra key read in onStart; a non-empty value is shown as an alarm tip and then
     * removed from the intent.
     */
    public static String ALARM_NOTIFY = "notify";
    /**
     * Intent extra key for push text shown by showGcmPushDialog; when it is empty, the plain
     * "content" extra is tried instead.
     */
    public static  String GCM_CONTENT = "gcm_content";
    /** A link the app was opened with. */
    public static final String EXTRA_LINK = "link";
    /**
     * Default-preferences key recording that the user accepted the policy dialog; onCreate also
     * compares the version stored at acceptance with the current version name.
     */
    public static String ARGS_HAS_AGREE_LICENSE = "IS_AGREE_LICENSE";

    /**
     * Set by initUI and nulled in onDestroy, which is why getDefaultTabHost and settabIndicator
     * check for null.
     */
    private TabHost mTabHost;
    /**
     * Holds the icon view of the most recently built tab; getTabHost overwrites it for each tab it
     * creates.
     */
    ImageView imageTab;
    /**
     * Tab content activities in tab order; each entry's index is also its tab tag, and the click
     * handler in onCreate intercepts index 4 to open feedback instead of switching to it.
     */
    private final Class[] myclass = {
            HomeActivity.class,
            EventActivity.class,
            SurveillanceActivity.class,
            AccessControlActivity.class,
            FeedbackActivity.class
    };

    /**
     * 底部导航栏未选中状态的图标。
     */
    int[] image = {
            R.drawable.favorite_dis,
            R.drawable.baritem_history_dis,
            R.drawable.camera_dis,
            R.drawable.door_dis,
            R.drawable.baritem_feedback_dis,
    };

    /**
     * Icons drawn on the tabs by initTabHost, matched to myclass by index.
     */
    private final int[] image_1 = {
            R.drawable.favorite_def,
            R.drawable.baritem_history_def,
            R.drawable.camera_def,
            R.drawable.door_def,
            R.drawable.baritem_feedback_def,
    };
    /**
     * Core listener created in initLinphoneState and removed from the core in onDestroy on the
     * Linphone executor.
     */
    private CoreListenerStub mListener;


    /**
     * Current firmware prompt; isCanShowNewOTAVersion checks whether it is still visible so a
     * second prompt isn't stacked on it.
     */
    private UpgradeConfirmDialog mNewOTAVersionDialog;
    private boolean hasShowNewOTAVerDialog;        //只显示一次

    private int mAlwaysChangingPhoneAngle = -1;

    /**
     * User fields filled by updateUserData and handed to DeviceMgrPresenter when the XMPP service
     * connects; mUsername and mPhoneUUID stay empty when no usable SIP username is stored.
     */
    private String mUsername;
    private String mPhoneName;
    private String mUserId;
    private String mPhoneUUID;
    /**
     * Default shared preferences, created lazily by whichever of updateUserData, initLinphoneState
     * or loginXMPPRemoteConnect runs first.
     */
    private SharedPreferences prefs;
    /**
     * One Timer runs the local XMPP, remote XMPP and background-disconnect tasks, so cancelling it
     * in onDestroy stops all three at once.
     */
    private Timer mTimer;

    /**
     * Presenters created in onCreate; the XMPP service is handed to them in onXMPPServiceConnected
     * and again on network and foreground events.
     */
    private AccessControlPresenter mACPresenter;
    private WipAPOtaUpgradePresenter mACUpgradePresenter;
    private CCTVOtaUpgradePresenter mCCTVUpgradePresenter;
    private DeviceMgrPresenter mDeviceMgrPresenter;

    /**
     * Last handled time per serial number for onReceiveUserOutOfDateEvent, used to drop repeats
     * that arrive within five seconds.
     */
    private Map<String, Long> mTimeMap  = new HashMap<>();
    /**
     * Tracks repeated taps on the same tab; reaching MaxTriggerCount on tab 0 opens the short mute
     * popup.
     */
    private Integer mLastTabIndex = 0;
    private Integer mContinueClickCount = 0;
    private final Integer MaxTriggerCount = 2;

    /**
     * Returns the part of the version name before the first underscore, e.g. "5.2.9_beta" gives
     * "5.2.9" and "5.2.9" stays unchanged; both the feedback SDK variable and the daily update
     * check use it.
     */
    public String _getAppMainVerName() {
        String appName = getVersionName();
        String[] spl = appName.split("_");
        if (spl.length > 0) {
            return spl[0];
        } else {
            return appName;
        }
    }

    /**
     * Short mute popup and its content view; the view is inflated anew on each trigger and read by
     * the radio button helpers, and both popups are dismissed from onPause through hideAllPopup.
     */
    private BubblePopupWindow mShortTimePopupWindow;
    private View mShortTimePopupView;
    private BubblePopupWindow mFeedbackWindow;

    /**
     * Intent action and extra read by handleLevelCall, which shows a level-call dialog with the
     * extra's text.
     */
    private static final String EXTRA_CONTENT = "extra_content";
    private static final String ACTION_LEVEL_CALL = "action_level_call";


    /**
     * Callback from the feedback SDK after initFeedback's initialize call completes. It adds the
     * main app version and whether an IP gateway is paired ("True" or "False") to the SDK's custom
     * variables, then records the open-app event.
     */
    @Override
    public void onLorroviaInitialized() {
        LogUtil.d(TAG, "onLorroviaInitialized");
        // The map is read, extended and written back, so variables already set on the SDK are kept
        // alongside the two added here.
        HashMap<String,Object> vars = Lorrovia.INSTANCE.getCustomVariables();
        vars.put(getString(R.string.ub_var_app_version), _getAppMainVerName());
        vars.put("IP_gateway", IPGWCompatibility.shareInstance().hasPairedWithIPGW() ? "True" : "False" );
        LogUtil.d(TAG, "Lorrovia event:" + vars.toString());
        Lorrovia.INSTANCE.setCustomVariables(vars);
        Lorrovia.INSTANCE.sendEvent(this, getString(R.string.ub_event_open_app));
    }

    /**
     * Starts the feedback SDK with this activity as the ready callback, so onLorroviaInitialized
     * runs once it is ready; debug output and footer logo clicks are switched off.
     */
    private void initFeedback() {
        String appId = getString(R.string.ub_app_id);
        LogUtil.d(TAG, "initFeedback, appid = " + appId);
        Lorrovia.INSTANCE.initialize(getApplicationContext(), appId, null, this);
        Lorrovia.INSTANCE.setDebugEnabled(false);
        Lorrovia.INSTANCE.setFooterLogoClickable(false);
    }

    /**
     * Handles a tap on one of the three short mute options. Tapping the option whose type is
     * already stored clears it by storing 255, which _updateShortMuteStatus treats as no
     * selection; any other option stores its own type, e.g. tapping 4h (type 1) while 1h (type 0)
     * is active switches to 1. The popup is redrawn afterwards in both cases.
     */
    private void _clickButton(List<RadioButton> list, int value) {
        LogUtil.d(TAG, "click button " + value);
        for (RadioButton btn : list) {
            int type = (Integer)btn.getTag();
            if (type == value) {
                if (type == AppSettings.getInstance().getShortMuteType()) {
                    LogUtil.d(TAG, "click mute type uncheck");
                    AppSettings.getInstance().setShortMuteType(255);
                } else {
                    LogUtil.d(TAG, "click mute type " + type);
                    AppSettings.getInstance().setShortMuteType(type);
                }
            }
        }

        _updateShortMuteStatus();
    }
    /**
     * Tags the radio buttons with the mute type codes AppSettings stores, 0 for 1h, 1 for 4h and 2
     * for today, and routes each click to _clickButton together with the full list so it can match
     * the tapped tag.
     */
    private void _initShortMutePopupView() {
        RadioButton hour1 = (RadioButton)mShortTimePopupView.findViewById(R.id.choose_item_1h);
        RadioButton hour4 = (RadioButton)mShortTimePopupView.findViewById(R.id.choose_item_4h);
        RadioButton today = (RadioButton)mShortTimePopupView.findViewById(R.id.choose_item_today);
        final List<RadioButton> list = new ArrayList<>();
        hour1.setTag(0);
        hour4.setTag(1);
        today.setTag(2);
        list.add(hour1);
        list.add(hour4);
        list.add(today);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _clickButton(list, (int)v.getTag());
                }
            });
        }
    }

    /**
     * Redraws the popup from AppSettings. All three buttons are unchecked and the end-time label
     * hidden first; then the matching button is checked and the end time shown only when a type
     * other than 255 is stored and AppSettings still reports an active short mute, so an expired
     * mute shows no selection even though its type is still stored.
     */
    private void _updateShortMuteStatus() {
        TextView textMuteEnd = (TextView)mShortTimePopupView.findViewById(R.id.text_muted_end);
        RadioButton hour1 = (RadioButton)mShortTimePopupView.findViewById(R.id.choose_item_1h);
        RadioButton hour4 = (RadioButton)mShortTimePopupView.findViewById(R.id.choose_item_4h);
        RadioButton today = (RadioButton)mShortTimePopupView.findViewById(R.id.choose_item_today);
        RadioButton muteButton = null;
        textMuteEnd.setVisibility(View.INVISIBLE);
        int shortMuteType = AppSettings.getInstance().getShortMuteType();
        hour1.setChecked(false);
        hour4.setChecked(false);
        today.setChecked(false);
        textMuteEnd.setVisibility(View.INVISIBLE);
        LogUtil.d(TAG, "short mute type " + shortMuteType);

        if (shortMuteType != 255 && AppSettings.getInstance().isInShortMute()) {
            // Types outside 0 to 2 leave muteButton null, so no button is checked and the label
            // stays hidden.
            switch (shortMuteType) {
                case 0:
                    muteButton = hour1;
                    break;
                case 1:
                    muteButton = hour4;
                    break;
                case 2:
                    muteButton = today;
                    break;
            }
            if (muteButton != null) {
                muteButton.setChecked(true);
                textMuteEnd.setVisibility(View.VISIBLE);
                textMuteEnd.setText(getString(R.string.short_time_mute_end) + " " + AppSettings.getInstance().getShortMuteEndTime());
            }
        }
    }

    /**
     * Called from onPause so the bubble popups anchored to the tabs don't stay open while the
     * activity is not visible.
     */
    private void hideAllPopup() {
        if (mShortTimePopupWindow != null) {
            mShortTimePopupWindow.dismiss();
        }

        if (mFeedbackWindow != null) {
            mFeedbackWindow.dismiss();
        }
    }

    /**
     * Returns the asset's text decoded as UTF-8, or null when an IOException occurs; the
     * help-center handler attaches the content only when it is non-null.
     */
    private String readAssets(String fileName) {
        AssetManager am = getAssets();
        String content = null;
        try {
            InputStream is = am.open(fileName);
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            is.close();
            content = new String(buffer, "UTF-8");
        }catch (IOException e){
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Launches another installed package through the launch intent the package manager reports for
     * it.
     */
    private void showActivity(String packageName) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        startActivity(intent);
    }

    /**
     * Asks once about exempting the app from battery optimization: the prompt appears only when
     * the app is not whitelisted and the one-time flag is unset, and both buttons set that flag so
     * the question isn't repeated. The system request itself is made only when the positive
     * callback receives which == 0.
     */
    private void checkBatteryOptimized() {
        if (!CommonUtils.getInstance().isInBatteryOptimizationWhiteList(this)
                && !AppSettings.getInstance().authBatteryOptimizationConfirmForOneTime()) { //第一次询问用户
            DialogUtil.showDialog(this,
                    getString(R.string.request_auth_battery),
                    R.string.button_ok,
                    (dialog, which) -> {
                        AppSettings.getInstance().setAuthBatteryOptimizationConfirmForOneTime(true);
                        if (which == 0) {
                            CommonUtils.getInstance().requestBatteryOptimization(this, 0);
                        }
                    },
                    (dialog, which) -> {
                        AppSettings.getInstance().setAuthBatteryOptimizationConfirmForOneTime(true);
                    });
        }
    }

    /**
     * Opens FeedbackActivity as its own screen instead of as tab content.
     */
    private void showFeedbackActivity() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }
    /**
     * Version name from the package manager, or "unknown" if the lookup throws; it fills the
     * appVer query parameter of the help-center URL.
     */
    private String getAppVersion() {
        try {
            PackageInfo pi  = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pi.versionName;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return "unknown";
    }
    private String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Language code of the current UI locale; from Android N the first locale of the resources
     * configuration is used instead of Locale.getDefault().
     */
    public String getSystemLanguage(){
        Locale locale = Locale.getDefault();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            locale = getResources().getConfiguration().getLocales().get(0);
        }
        return locale.getLanguage();
    }

    /**
     * Shows a bubble popup above the feedback tab with two choices, help center and customer
     * feedback. The popup is kept in mFeedbackWindow so onPause can dismiss it.
     */
    private void showFeedbackHelpCenterPopup() {
        final BubblePopupWindow popupWindow = new BubblePopupWindow(this);
        mFeedbackWindow = popupWindow;
        View view = View.inflate(this, R.layout.popup_feedback_choose, null);
        view.findViewById(R.id.help_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive while the activity is finishing are ignored, so no screen is
                // started from a closing activity.
                if (isFinishing()) {
                    return;
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", MainActivity.this.getString(R.string.feedback_help_center));
                String url = MainActivity.this.getString(R.string.app_setting_base_url);
                String lang = MainActivity.this.getSystemLanguage();
                // The language code fills both lang and the upper-cased cc, e.g. language "de",
                // app version "5.2.9" and Android 13 append
                // ?lang=de&cc=DE&appVer=5.2.9&mobileOS=Android-13&mobileType=phone to the base
                // URL.
                String uri = url + "?" + "lang=" + lang + "&cc=" + lang.toUpperCase() +
                        "&appVer=" + MainActivity.this.getAppVersion() +
                        "&mobileOS=Android-" + MainActivity.this.getOSVersion() + "&mobileType=phone";
                LogUtil.d(TAG, "uri = " + uri);
                intent.putExtra("uri", uri);
                intent.putExtra("hide_title_bar", true);
                // Optional local HTML sent along with the URL; left out when the asset can't be
                // read.
                String html = MainActivity.this.readAssets("mavenoid.html");
                if (html != null) {
                    intent.putExtra("content", html);
                }
                MainActivity.this.startActivity(intent);
            }
        });

        view.findViewById(R.id.customer_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing()) {
                    return;
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                MainActivity.this.showFeedbackActivity();
            }
        });

        popupWindow.setBubbleView(view);
        // Anchored to the fifth tab view, which the tab click handler in onCreate routes here on
        // API 28 and above.
        popupWindow.show(this, mTabHost.getTabWidget().getChildTabViewAt(4), Gravity.TOP, 10);
    }

    /**
     * The order of setup steps matters: the tab click listeners need initUI and initTabHost first,
     * and the timer tasks need mTimer and the presenters to exist before they are scheduled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A timer left from an earlier run is cancelled before a fresh one is made, because the
        // XMPP tasks are scheduled on mTimer later in onCreate.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // Starts as foreground so the local XMPP task does work on its first run;
        // AppBackgroundEvent and AppForegroundEvent change it later.
        mIsForeground = true;

        // Gives AppReviewUtil a way to reach this activity when it needs one.
        AppReviewUtil.getInstance().setGetActivityListener(()-> MainActivity.this);
        String currentLang = getResources().getConfiguration().locale.getLanguage();
        Log.d(TAG, "locale language " + currentLang);

        boolean isWelcomeIp = SharedPreUtil.getBoolean("isWelcomeIp",false);
        Log.d(TAG, "login type is WelcomeIP " + isWelcomeIp);

        setContentView(R.layout.activity_main);

        // Resets the shared license-dialog flag and the qrIsShow preference at each creation.
        DialogUtil.hasShowLicenseDialog = false;
        SharedPreUtil.saveBoolean("qrIsShow",false);

        LogUtil.d(TAG, "LinphoneManager.isInstanciated():"+LinphoneManager.isInstanciated());
        // Without an instantiated LinphoneManager the rest of onCreate can't run, so the same
        // intent is relaunched through LinphoneLauncherActivity and this instance finishes before
        // registering anything.
        if (!LinphoneManager.isInstanciated()) {
            finish();
            startActivity(
                    getIntent()
                            .setClass(this, LinphoneLauncherActivity.class)
            );
            return;
        }

        Intent intent = getIntent();

        // Linphone state is set up before the UI because it also handles a level-call intent and
        // migrates favourite data.
        initLinphoneState(intent);
        showAuthorizedRequest();

        checkAPPVersion();
        showDialogFromNotification(intent);
        Utils.setNeedsMenuKeyFalse(this);
        initUI();

        updateUserData();

        initTabHost(myclass.length);
        // Replaces the default tab click handling. Tab 4 opens feedback: directly below API 28,
        // otherwise through the help-center popup when the activity isn't finishing. Other tabs
        // switch normally; a tap on the index equal to mLastTabIndex increments
        // mContinueClickCount, a tap on a different tab resets it to 0 and records the new index.
        for (int i = 0 ; i < mTabHost.getTabWidget().getChildCount(); ++i) {
            final int index = i;
            mTabHost.getTabWidget().getChildTabViewAt(i).setOnClickListener(v -> {
                if (index == 4) {
                    LogUtil.d(TAG, "onclick feedback");
                    if (Build.VERSION.SDK_INT < 28) {
                        MainActivity.this.showFeedbackActivity();
                    } else if(!isFinishing()) {
                        MainActivity.this.showFeedbackHelpCenterPopup();
                    }
                } else {
                    mTabHost.setCurrentTab(index);
                    if (index == mLastTabIndex) {
                        mContinueClickCount++;
                    } else {
                        mContinueClickCount = 0;
                        mLastTabIndex = index;
                    }
                    // On tab 0, once mContinueClickCount + 1 reaches MaxTriggerCount (2), i.e. the
                    // count is at least 1, a new short mute popup is inflated and shown above tab
                    // 0.
                    if (index == 0 && mContinueClickCount + 1 >= MaxTriggerCount) {
                        LogUtil.d(TAG, "Show short time mute function");
                        BubblePopupWindow popupWindow = new BubblePopupWindow(this);

                        // A fresh view is inflated for each popup; the helpers read
                        // mShortTimePopupView, so it has to be assigned before
                        // _initShortMutePopupView and _updateShortMuteStatus run.
                        mShortTimePopupView = View.inflate(MainActivity.this, R.layout.popup_short_time_mute, null);
                        mShortTimePopupWindow = popupWindow;
                        _initShortMutePopupView();

                        _updateShortMuteStatus();
                        popupWindow.setBubbleView(mShortTimePopupView);
                        popupWindow.show(MainActivity.this, mTabHost.getTabWidget().getChildTabViewAt(0), Gravity.TOP, 100);
                    }
                }
            });
        }
        initFeedback();
        // The multicast lock is held for the activity's lifetime and released in onDestroy.
        allowMulticast();
        // The screen receiver is created here but registered in onStart and unregistered in
        // onStop.
        mScreenReceiver = new ScreenBroadcastReceiver();
        //判断是否需要获取悬浮窗权限
        askForOverlayPermission(REQUEST_CODE_OVERLAY_PERMISSION);
        // A local broadcast with the remove-dialog action shows the account-removed dialog; the
        // receiver is unregistered in onDestroy.
        mShowDialogReceiver = new ShowDialogReceiver();
        LocalBroadcastManager.getInstance(this).
                registerReceiver(mShowDialogReceiver, new IntentFilter("com.zenrevo.welcome.SHOW_REMOVE_DIALOG"));

        // IP gateway upgrade callback: only onNeedUpgrade and onShowUpgraderesult act, the others
        // just log. onNeedUpgrade stores the flag later passed to GWSelectOTATypeActivity and,
        // when true, triggers the shared firmware prompt.
        mUpgradeCallback = new UpgradeManager.OnShowCallback() {
            @Override
            public void onShowNewVersionDialog(ConfigParser configParser, String version, DialogInterface.OnClickListener positiveClickListener) {
                LogUtil.d(TAG, "升级  IPGetway 新版本提示框1 ");
            }

            @Override
            public void onShowUpgraderesult(ConfigParser configParser, int isSuccessStatus,
                                            ArrayList<UpgradeManager.IPGWUpgradeStatus> statuses) {
                LogUtil.d(TAG, "升级  onShowUpgraderesult ");
                UpgradeUIUtil.showUpgraderesult(MainActivity.this, configParser, isSuccessStatus);
            }

            @Override
            public void onShowStartUpgrade(UpgradeManager.IPGWUpgradeStatus upgradeStatus) {
                LogUtil.d(TAG, "升级  在显示升级状态 ");
            }

            @Override
            public void onNeedUpgrade(boolean needUpgrade) {
                LogUtil.d(TAG, "升级  onNeedUpgrade isIpgwNeedUpdate " + needUpgrade);
                isIpgwNeedUpdate = needUpgrade;
                if (isIpgwNeedUpdate) {
                    showNewOTAVersionDialog();
                }
            }

            @Override
            public void onUpdatenotify(List<UpgradeManager.IPGWUpgradeStatus> statuses) {
                LogUtil.d(TAG, "升级  onUpdatenotify ");
            }

            @Override
            public void onUpdateresultTimeout(List<UpgradeManager.IPGWUpgradeStatus> statuses) {
                LogUtil.d(TAG, "升级   onUpdateresultTimeout ");
            }

            @Override
            public void onUpdatenotifyTimeout(List<UpgradeManager.IPGWUpgradeStatus> statuses) {
                LogUtil.d(TAG, "升级  onUpdatenotifyTimeout" + statuses);
            }
        };
        // Both upgrade callbacks are removed in onDestroy using these same field references.
        UpgradeManager.getInstance().addOnShowCallback(mUpgradeCallback);
        // Global upgrade callback; only onNeedUpgrade acts, setting isGlobalNeedUpdate and showing
        // the shared firmware prompt when it is true.
        mGlobalUpgradeCallback = new GlobalUpgradeManager.OnShowCallback() {
            @Override
            public void onNeedUpgrade(boolean needUpgrade) {
                isGlobalNeedUpdate = needUpgrade;
                if (isGlobalNeedUpdate) {
                    showNewOTAVersionDialog();
                }
                LogUtil.d(TAG, "onNeedUpgrade isGlobalNeedUpdate " + needUpgrade);
            }

            @Override
            public void onShowNewVerDialog() {

            }

            @Override
            public void onSenddetail(String sn, String url) {

            }

            @Override
            public void onReportdone(String sn, String filename, String url) {

            }

            @Override
            public void onReportfailed(String sn, String filename) {

            }

            @Override
            public void onDownloadprogress(OTADeviceBean deviceBean, int progress) {

            }

            @Override
            public void onUpdatelist(List<OTADeviceBean> updateLists) {

            }

            @Override
            public void startGetProgress(OTADeviceBean deviceBean) {

            }

            @Override
            public void onStartdownloadnow(OTADeviceBean deviceBean) {

            }

            @Override
            public void onStartupdatenow(OTADeviceBean bean, String sn, String file) {

            }

            @Override
            public void onUpdatelistTimeout() {

            }
        };
        GlobalUpgradeManager.getInstance().addOnShowCallback(mGlobalUpgradeCallback);
        //第一次使用需要添加合规
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);
        // The policy dialog appears when it was never accepted or when the version stored at
        // acceptance differs from the current version name ignoring case, so each new app version
        // asks again. Accepting stores both values and sends the open-after-update event;
        // declining finishes the activity. The dialog can't be cancelled, so one of the two
        // buttons must be chosen.
        boolean isAgree = shared.getBoolean(ARGS_HAS_AGREE_LICENSE, false);

        final String versionAgreed = AppVersionUtils.getLicenseAgreeVersion(this);
        final String currentVersionName = AppVersionUtils.getCurrentVersionName(this);
        if (!isAgree || !versionAgreed.equalsIgnoreCase(currentVersionName)) {
            UpgradeConfirmDialog dialog = new UpgradeConfirmDialog(this,
                    getString(R.string.dialog_first_user_agree_policy), R.string.button_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // commit writes synchronously, before the accepted version is stored.
                            shared.edit().putBoolean(ARGS_HAS_AGREE_LICENSE, true).commit();
                            AppVersionUtils.setLicenseAgreeVersion(MainActivity.this, currentVersionName);
                            Lorrovia.INSTANCE.sendEvent(getApplicationContext(), getString(R.string.ub_event_open_after_update));
                        }
                    }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                }
            }, false, true, false, true, true);
            dialog.setCancelable(false);
            dialog.show();
        }

        LogUtil.d("builddevice", Build.DEVICE + " model:" + Build.MODEL);

        // The network and locale receivers registered here are unregistered in onDestroy.
        registerNetworkCallback();
        registerSystemLocaleReceiver();

        // Registration enables the @Subscribe handlers below; a pending sticky PushEvent is
        // delivered at this point.
        EventBus.getDefault().register(this);

        // The presenters must exist before startLocalXmppTimer, whose first run happens
        // immediately and uses mACPresenter.
        mCCTVUpgradePresenter = new CCTVOtaUpgradePresenter(MainActivity.this, null);
        mACPresenter = new AccessControlPresenter(null, this);

        mDeviceMgrPresenter = DeviceMgrPresenter.getInstance(this);
        mDeviceMgrPresenter.onCreate();

        mACUpgradePresenter = new WipAPOtaUpgradePresenter(MainActivity.this, null);

        // Both tasks are scheduled with zero delay, so each first runs right away on the timer
        // thread.
        startLocalXmppTimer();
        startRemoteXmppTimer();
        showGcmPushDialog(getIntent());
        deleteDesHistoryImage();
        checkFileIsExits();
        checkBatteryOptimized();
        // The license check is triggered here and again from onServiceReady.
        LicenseUtils.getInstance().triggerCheckLicense();
        //init listener
        UpgradeManager.getInstance().initCoreListener();
        GlobalUpgradeManager.getInstance().initCoreListener();
    }

    /**
     * Only logs a missing permission: on API 33 and above the three READ_MEDIA permissions are
     * checked, and READ_EXTERNAL_STORAGE is checked on older versions or when all three media
     * permissions are granted.
     */
    private void checkFileIsExits(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO)
                            != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                            != PackageManager.PERMISSION_GRANTED))){
            LogUtil.d("sxd","no READ_MEDIA permission");
        } else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d(TAG,"no external storage access");
        }
    }

    /**
     * Starts phone-state listening in LinphoneManager as soon as READ_PHONE_STATE is granted;
     * other results only pass through to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for(int i = 0;i <permissions.length;i++){
            if(permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)){
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    LinphoneManager.getInstance().listenPhoneState();
                }
            }
        }
    }

    /**
     * Removes the DES history screenshot directory at each creation; nothing happens when it
     * doesn't exist.
     */
    private void deleteDesHistoryImage() {
        String dir = SdcardUtils.getDesHistoryImagePath(this);
        File file = new File(dir);
        if (!file.exists()) {
            return;
        }

        // 清除 Des 历史的截屏图片
        SdcardUtils.deleteFile(file);
    }

    /**
     * 内容中含有形如 123-4567 的号码时返回 "Alert Request"，否则返回 null
     */
    public static String extractISNumber(String data){
        Pattern pattern = Pattern.compile("[0-9]{3}-[0-9]{4}");
        Matcher matcher = pattern.matcher(data);
        // Text without the pattern, e.g. "Door open", yields null, which showGcmPushDialog then
        // passes as the dialog title.
        boolean result = matcher.find();
        return result ? "Alert Request" : null;
    }

    /**
     * Shows push text from the intent in a dialog without a cancel button, titled by
     * extractISNumber. Intents with the XMPP show-dialog action are skipped because
     * showDialogFromNotification handles them, so the two never both show for one intent.
     */
    private void showGcmPushDialog(Intent intent) {
        if (null == intent) {
            return;
        }

        if ("com.zenrevo.welcome.ac.action.XMPP_SHOW_DIALOG".equals(intent.getAction())) {
            return;
        }
        String msg = intent.getStringExtra(GCM_CONTENT);
        if (TextUtils.isEmpty(msg)) {
            msg = intent.getStringExtra("content");
        }

        if (TextUtils.isEmpty(msg))
            return;

        DialogUtil.showDialogForNoCancelBtn(this,
                extractISNumber(msg),
                msg, null);
    }

    //获取phone相关的数据
    protected void updateUserData() {
        // Refreshes the user fields from preferences. The portal user name is the SIP username
        // with the gruu and one separator character cut off the end: gruu "abc" and SIP username
        // "user1-abc" (9 characters) keep the first 9 - 3 - 1 = 5, giving "user1". A SIP username
        // no longer than gruu + 1 leaves mUsername empty, and mPhoneUUID is filled only for a
        // non-empty mUsername.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
        mPhoneName = EncryptedPrefsHelper.Instance().getValueString("friendly_name", "");
        mUserId = prefs.getString("own_portal_uuid", "");
        String sGruu = PortalManager.getInstance().getGruu();
        String sip_username = prefs.getString("sip_username","");
        mUsername = "";
        if (sip_username != null && sGruu != null) {
            if (sip_username.length() > sGruu.length() + 1) {
                mUsername = sip_username.substring(0, sip_username.length() - sGruu.length() - 1);
            }
        }

        LogUtil.d(TAG, "Login portal user name: " + mUsername);

        mPhoneUUID = "";
        if (!TextUtils.isEmpty(mUsername)) {
            mPhoneUUID = DeviceUtil.getUniqueID(this);
        }
    }

    /**
     * Repeating task, every 20 s, that restores local gateway XMPP sessions. It does nothing after
     * destroy, while GWBuildingUpnpActivity is on top, while in the background or without a Wi-Fi
     * IP; otherwise the first disconnected gateway in the list starts one xmppLoginByUpnpSearch
     * and the loop stops.
     */
    private TimerTask mLocalXmppTimerTask = null;
    /**
     * Any previous local task is cancelled first, so repeated starts don't leave duplicate tasks
     * on the timer.
     */
    private void startLocalXmppTimer() {
        stopLocalXmppTimer();
        mLocalXmppTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (isDestroy) {
                    return;
                }

                Activity activity = ActivityUtil.getCurrentActivity();
                if (activity instanceof GWBuildingUpnpActivity) {
                    LogUtil.d(TAG, "startLocalXmppTimer, currentActivity instanceof GWBuildingUpnpActivity");
                    return;
                }
                try {
                    if (!mIsForeground) {
                        return;
                    }

                    String wifiIp = NetWorkUtils.getWifiIp(MainActivity.this);
                    LogUtil.d(TAG, "startLocalXmppTimer ---wifiIp:" + wifiIp);

                    if (TextUtils.isEmpty(wifiIp)) {
                        return;
                    }

                    List<DeviceBean> deviceList = ACGatewayDAO.getDeviceList();
                    for (DeviceBean bean : deviceList) {
                        LogUtil.d(TAG, "startLocalXmppTimer ---isConnected:" + mXMPPService.isConnected(bean.getIp()));
                        if (!mXMPPService.isConnected(bean.getIp())) {
                            mACPresenter.xmppLoginByUpnpSearch();
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mTimer.scheduleAtFixedRate(mLocalXmppTimerTask, 0, 20 * 1000);
    }
    /**
     * Cancelling a TimerTask ends its future runs without cancelling the shared mTimer.
     */
    private void stopLocalXmppTimer() {
        if (mLocalXmppTimerTask != null) {
            mLocalXmppTimerTask.cancel();
            mLocalXmppTimerTask = null;
        }
    }
    private void stopRemoteXmppTimer() {
        if (mRemoteXmppTimerTask != null) {
            mRemoteXmppTimerTask.cancel();
            mRemoteXmppTimerTask = null;
        }
    }

    /**
     * Repeating task, every 60 s, that calls loginXMPPRemoteConnect; exceptions are printed so the
     * timer keeps running.
     */
    private TimerTask mRemoteXmppTimerTask = null;
    private void startRemoteXmppTimer() {
        stopRemoteXmppTimer();
        mRemoteXmppTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (isDestroy) {
                    return;
                }
                try {
                    loginXMPPRemoteConnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mTimer.scheduleAtFixedRate(mRemoteXmppTimerTask, 0, 60 * 1000);
    }

    /**
     * Prepares the Linphone side at creation. The portal URL falls back to a built-in default when
     * the config lacks app/portal_url. Video capture and preview are disabled and only H264
     * payloads stay enabled. The core listener and call-check delegate are installed, device info
     * is registered for a logged-in account, and at the end any level-call intent is handled and
     * favourites migrated.
     */
    private void initLinphoneState(Intent intent) {
        // When the service is already running, its ready steps (certificates, ringtones, config
        // registration) run now instead of waiting for a later callback.
        if (LinphoneService.isReady()) {
            onServiceReady();
        }

        //启动相关的service
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();

        // Starting PollService covers the first launch; when it already runs, each GlobalIP config
        // asks its gateway to refresh its list and the poll timer is restarted.
        if (!PollService.isReady()) {
            LogLinphone.d("Start poll service before");
            startService(new Intent(Intent.ACTION_MAIN).setClass(this, PollService.class)
            );
            LogLinphone.d("Started poll service");
        } else {
            final List<ConfigParser> list = ConfigParser.all();

            if (lc != null) {
                for (ConfigParser parser : list) {
                    if ("GlobalIP".equals(parser.getSystemType())) {
                        GlobalIpHelper.getInstance().gwGlobalipSendRefreshlist(lc.getNativePtr(),
                                parser.getlocalid(),
                                parser.getSipDomain());

                    }
                }
            }

            PollService.instance().startPollTimer();
        }

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }
        // The microphone is unmuted first, then audio goes to the receiver route with a wired
        // headset and to the speaker otherwise.
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMicrophoneMute(false);
        boolean isWireHeadset = audioManager.isWiredHeadsetOn();
        if (isWireHeadset == true) {
            LogLinphone.i("ivan isWireHeadset true");
            LinphoneManager.getInstance().routeAudioToReceiver();
        } else {
            LogLinphone.i("ivan isWireHeadset false");
            LinphoneManager.getInstance().routeAudioToSpeaker();
        }

        //创建configs
        if (lc != null) {
            LogLinphone.d("test createAllConfigsInCore MainActivity");
            ConfigParser.createAllConfigsInCore(lc);
        }
        LinphonePreferences.instance();
        LogUtil.d(TAG,"init portalmanager Mainactivity 1");
        PortalManager.getInstance().init(getFilesDir().getAbsolutePath());

        String url = LinphonePreferences.instance().getConfig().getString("app", "portal_url", "https://api.portal.example");
        PortalManager.setPortalURL(url);
        LogUtil.d(TAG, "setPortalURL " + url);
        PortalManager.getInstance().reloadCertificateAndKeys(this);
        LinphoneManager.getInstance().reloadCertificate();

        ConfigParser.init(getApplication());
        LinphonePreferences.instance().setAutomaticallyAcceptVideoRequests(true);
        LinphonePreferences.instance().setInitiateVideoCall(true);

        ConfigParser.registerAll(lc);

        if (lc != null) {
            lc.setVideoCaptureEnabled(false); //关闭本地预览
            lc.setVideoPreviewEnabled(false);
            // Each video payload is enabled only if its MIME type is H264, so all others are
            // switched off explicitly.
            for (final PayloadType pt : lc.getVideoPayloadTypes()) {
                pt.enable(pt.getMimeType().equals("H264"));
            }
        }

        // The delegate and listener hold this activity through weak references so the Linphone
        // singletons don't keep it alive after it is destroyed.
        LinphoneManager.getInstance().mCallCheckDelegate = new MainCallCheckDelegate(this);
        mListener = new MainCoreListener(this);

        if (LinphoneService.isReady()) {
            LinphoneService.instance().removeCustomNotification();
        }
        if (lc != null) {
            lc.resetMissedCallsCount();
            lc.addListener(mListener);
        }

        // Device info is only sent for a logged-in account, i.e. a non-empty SIP username.
        if (!TextUtils.isEmpty(prefs.getString("sip_username", ""))) {
            if (PortalManager.getInstance().isChineseAccount()) {
                initGetui();
            }
            registerDeviceInfo(getApplication());
        }

        UpgradeManager.getInstance().loadAllIPGWs();
        handleLevelCall( intent);

        migrateCollectDataForDES();
    }

    /**
     * Moves favourite UUIDs of older installs into DESDeviceDAO, only for an upgraded older
     * version with a non-empty favourite set. Each UUID matching an AdapterDev device is added to
     * the DAO and removed from the remaining set, which is written back as favourites; e.g.
     * favourites {A, B, C} with adapter devices A and B leave {C}. A failed add is printed and the
     * UUID still counts as moved.
     */
    private void migrateCollectDataForDES() {
        LogUtil.d("migrateCollectDataForDES", "开始迁移");
        if (!IPGWCompatibility.shareInstance().isOldVersionUpgradedVersion()) {
            return;
        }

        Set<String> oldDatas = Utils.getFavorityUuids(prefs);
        LogUtil.d("migrateCollectDataForDES", "旧数据：" + (oldDatas == null?"null":oldDatas.toString()));
        if (oldDatas == null || oldDatas.isEmpty()) {
            return;
        }
        // A copy is edited so the set being iterated isn't modified during the loop.
        Set<String> transfered = new HashSet<>(oldDatas);
        List<IDevice> devices = ConfigParser.getAllDevices();
        LogUtil.d("migrateCollectDataForDES", "已配对的DES：" + devices.size() + "---" + devices.toString());

        for (String oldData : oldDatas) {
            for (IDevice device : devices) {
                if (device.getDevUuid().equals(oldData) && device instanceof  AdapterDev) {
                    LogUtil.d("migrateCollectDataForDES", "检测到数据迁移：" + oldData);
                    try {
                        DESDeviceDAO.getInstance().addDevice((AdapterDev) device);
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                    transfered.remove(oldData);
                    break;
                }
            }
        }
        LogUtil.d("migrateCollectDataForDES", "还剩：" + transfered.size() + "条数据未迁移，分别是：" + transfered.toString());
        Utils.addUUIDToFavority(prefs, transfered);
    }

    /**
     * Gate for the shared firmware prompt: false once it was shown in this activity, while it is
     * still on screen, or when the upgrade_show preference is not 1; a missing preference counts
     * as 1.
     */
    private boolean isCanShowNewOTAVersion() {
        if (hasShowNewOTAVerDialog) {
            LogUtil.d(TAG, "hasShowNewOTAVerDialog 升级为true");
            return false;
        } else if (mNewOTAVersionDialog != null && mNewOTAVersionDialog.isShowing()) {
            LogUtil.d(TAG, "hasShowNewOTAVerDialog 不为null  同时 正在显示");
            return false;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long showPush = prefs.getLong("upgrade_show", 1);
        return showPush == 1;
    }

    /**
     * Account-removed dialog; showRemoveDialog checks it so a second one isn't stacked.
     */
    private Dialog mRemoveDialog;
    /**
     * Single firmware prompt shared by the global, IP gateway, CCTV and AC upgrade signals. Its
     * detail button opens GWSelectOTATypeActivity with the global, ipgw and cctv flags as they are
     * when clicked. Marking it shown makes later signals in this activity return early.
     */
    public void showNewOTAVersionDialog () {
        LogUtil.d(TAG, "进来 showNewOTAVersionDialog 的方法了");
        if (!isCanShowNewOTAVersion()) {
            return;
        }

        LogUtil.d(TAG, "DES 新版提示框...");
        mNewOTAVersionDialog = new UpgradeConfirmDialog(this,
                MyApp.mApplicationContext.getString(R.string.dialog_new_firmware_found),
                R.string.button_detail, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MainActivity.this, GWSelectOTATypeActivity.class);
                intent.putExtra("global", isGlobalNeedUpdate);
                intent.putExtra("ipgw", isIpgwNeedUpdate);
                intent.putExtra("cctv", isCCTVNeedUpdate);
                startActivity(intent);
            }
        }, true, false);
        mNewOTAVersionDialog.show();
        hasShowNewOTAVerDialog = true;
    }

    /**
     * Held from allowMulticast until onDestroy; without a multicast lock Android may filter
     * incoming Wi-Fi multicast packets.
     */
    private WifiManager.MulticastLock multicastLock;
    private void allowMulticast() {
         WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
         multicastLock = manager.createMulticastLock("multicast.test");
        multicastLock.acquire();
    }

    private SystemLocaleChangeReceiver mSystemLocaleChangeReceiver;

    /**
     * Listens for system locale changes with SystemLocaleChangeReceiver until onDestroy.
     */
    private void registerSystemLocaleReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
        mSystemLocaleChangeReceiver = new SystemLocaleChangeReceiver();
        registerReceiver(mSystemLocaleChangeReceiver, intentFilter);
    }

    private void unregisterSystemLocaleReceiver() {
        if (mSystemLocaleChangeReceiver != null) {
            unregisterReceiver(mSystemLocaleChangeReceiver);
        }
    }

    private NetworkManager mNetworkManager;
    private IntentFilter mNetworkIntentFilter;

    /**
     * Linphone's NetworkManager receives connectivity-change broadcasts until onDestroy; the field
     * is nulled on unregister so a second call does nothing.
     */
    private void registerNetworkCallback() {
        mNetworkManager = new NetworkManager();
        mNetworkIntentFilter = new IntentFilter();
        mNetworkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkManager, mNetworkIntentFilter);
    }

    private void unRegisterNetworkCallback() {
        if (mNetworkManager != null) {
            unregisterReceiver(mNetworkManager);
            mNetworkManager = null;
        }
    }

    /**
     * Reports app version and push registration to the portal; returns without sending when no
     * core exists. The software version reads "Android_<name>_<version>", where the name depends
     * on whether the package id equals the main id. Push type, sender id and registration id use
     * the default push values unless PortalManager reports a Chinese account, which switches all
     * three to the alternate provider's values from LinphonePreferences. Response, error and
     * timeout are only logged.
     */
    public void registerDeviceInfo(Context context) {
        Core mCore = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (mCore == null) {
            return;
        }
        try {
            String appname = "BJE";
            String appver = "";
            String versionname = "";
            if (context != null) {
                String appid = context.getPackageName();
                PackageInfo pi = getPackageManager().getPackageInfo(appid, 0);
                versionname = pi.versionName;
                if (appid.equals("com.zenrevo.welcome")) {
                    appname = "ABB";
                } else {
                    appname = "BJE";
                }
            }

            String strappver = "Android_%s_%s";


            if (TextUtils.isEmpty(appver)) {
                appver = String.format(strappver, appname, versionname);
            }


            String registrationID = LinphonePreferences.instance().getPushNotificationRegistrationID();
            String pnType = "google";
            String senderId = getString(R.string.push_sender_id);
            if (PortalManager.getInstance().isChineseAccount()) {
                pnType = "getui";
                senderId = LinphonePreferences.instance().getGeTuiAppID();
                registrationID = LinphonePreferences.instance().getPushNotificationGetuiClientId();
            }

            String para = String.format("{ \"software-version\": \"%s\", \"push-id\": \"%s\", \"sender-id\": \"%s\", \"pn-type\":\"%s\"}", appver, registrationID,
                    senderId,
                    pnType);
            AbbRequest req = AbbRequestFactory.createDeviceInfo(para);

            PortalManager.getInstance().sendRequest(req, new AbbResponseListenerEx() {

                @Override
                public void onOK(AbbResponse response) {
                    if (response == null) {
                        LogUtil.e(TAG, "onResponse null");
                        return;
                    }

                    response.getCode();
                    LogUtil.e(TAG, "deviceinfo:onResponse " + response.getCode() + " msg:" + response.getMessage());
                }

                @Override
                public void onError(AbbRequest request) {
                    LogUtil.e(TAG, "deviceinfo::onError");
                }

                @Override
                public void onTimeout(AbbRequest request) {
                    LogUtil.e(TAG, "deviceinfo::onTimeout");
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Once the XMPP service binds, remote login is attempted and each presenter receives the
     * service: local gateway logins start, the device manager gets the user identity from
     * updateUserData, and CCTV upgrades are queried.
     */
    @Override
    protected void onXMPPServiceConnected() {
        super.onXMPPServiceConnected();

        loginXMPPRemoteConnect();
        mACPresenter.setRemoteParams(mXMPPService);
        mACPresenter.xmppLoginToLocalGatewayDevices(false);

        mDeviceMgrPresenter.setRemoteParams(mXMPPService, null,
                mUserId, mUsername, mPhoneUUID, mPhoneName);

        mACUpgradePresenter.setRemoteParams(mXMPPService);
        mCCTVUpgradePresenter.getAllUpgrade(mXMPPService);
    }

    /*远程登录*/
    private void loginXMPPRemoteConnect() {

        // Starts the remote XMPP login only when the isWelcomeIp preference is set, the service is
        // bound, a SIP username is stored and the remote server isn't connected yet; it runs at
        // service connection and every minute from the remote task.
        final boolean isWelcomeIp = SharedPreUtil.getBoolean("isWelcomeIp",false);
        if(!isWelcomeIp){
            return;
        }

        if (mXMPPService == null) {
            LogUtil.d(TAG, "loginXMPPRemoteConnect, but xmppService is null");
            return;
        }

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }
        String userName = prefs.getString("sip_username", "");

        boolean isConnected = mXMPPService.isConnected(Constant.XMPP_SERVER);

        LogUtil.d(TAG, "loginXMPPRemoteConnect username:" + userName + " isConnected:" + isConnected);


        if (!TextUtils.isEmpty(userName)) {
            if (!isConnected) {
                saveCredentialsAndLogin("", "", Constant.XMPP_SERVER);
            }
        }
    }

    /**
     * Hands the login to RoosterConnectionService through a "login" action intent carrying jid,
     * password and host as extras.
     */
    private void saveCredentialsAndLogin(String jid, String password, String host) {
        LogUtil.d(TAG, "saveCredentialsAndLogin() called. host=" + host + " jid=" + jid);

        // Start connection
        Intent intent = new Intent(MainActivity.this, RoosterConnectionService.class);
        LogUtil.d(TAG, "saveCredentialsAndLogin start RoosterConnectionService");
        intent.setAction("login");
        intent.putExtra("jid", jid);
        intent.putExtra("password", password);
        intent.putExtra("host", host);
        startService(intent);
    }

    /**
     * Checks for a newer app version at most once per day by comparing today's date string with
     * the one stored after the last check. The first version entry of the JSON is compared with
     * the local main version, and a newer one opens showAPPNewVerDialog. The date is stored only
     * after a response with at least one version and a non-empty local version, so a failed
     * request is retried at the next creation.
     */
    private void checkAPPVersion() {
        LogUtil.d(TAG, "checkAPPVersion");

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);
        String upgrade_request_time = p.getString("app_upgrade_request_time", "");
        String nowTime = StringUtils.timestampToDateStr(System.currentTimeMillis());
        if (nowTime.equals(upgrade_request_time)) {
            LogUtil.d(TAG, "same day return");
            return;
        }

        // Errors, cancellation and completion callbacks do nothing, so no date is stored when the
        // request fails.
        RequestParams params = new RequestParams("https://update.example/updates/GlobalIP/App/welcome_android_upgrade.json");

        x.http().get(params, new Callback.CommonCallback<String>() {
            //请求成功
            @Override
            public void onSuccess(String result) {
                LogUtil.d(TAG, "checkAPPVersion return " + result);
                Gson gson = new Gson();
                APPVersionBean bean = gson.fromJson(result, APPVersionBean.class);
                if (bean.getVersions().size() == 0) {
                    LogUtil.e(TAG, "getVersions size = 0");
                    return;
                }

                String remoteVersion = bean.getVersions().get(0).getVersion();
                // The remote version and the local one's main part (before any "_") are both
                // compared as three dot-separated integers: major, then minor, then patch. Remote "5.3.0" against local "5.2.9" hits the
                // minor branch (3 > 2) and shows the dialog. Remote "5.2.9" against local "5.2.9"
                // falls through to "no new".
                String[] remoteParts = remoteVersion.split("\\.");
                int[] remoteNumbers = new int[remoteParts.length];
                for (int i = 0; i < remoteParts.length ; i++) {
                    remoteNumbers[i] = Integer.parseInt(remoteParts[i]);
                }
                String localVersion = _getAppMainVerName();

                if (TextUtils.isEmpty(localVersion)) {
                    LogUtil.e(TAG, "getVersionName return null");
                    return;
                }

                final String nowTime = StringUtils.timestampToDateStr(System.currentTimeMillis());


                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);
                SharedPreferences.Editor e = p.edit();
                e.putString("app_upgrade_request_time", nowTime);
                e.commit();

                LogUtil.d(TAG, "getVersionName " + localVersion);
                String[] localParts = localVersion.split("\\.");
                int[] localNumbers = new int[localParts.length];
                for (int i = 0; i < localParts.length ; i++) {
                    localNumbers[i] = Integer.parseInt(localParts[i]);
                }
                if (remoteNumbers[0] > localNumbers[0]) {
                    LogUtil.d(TAG,"0 new");
                    showAPPNewVerDialog(bean);
                }
                else if (remoteNumbers[0] == localNumbers[0]&& remoteNumbers[1] > localNumbers[1]){
                    LogUtil.d(TAG, "1 new");
                    showAPPNewVerDialog(bean);
                }
                else if (remoteNumbers[0] == localNumbers[0]&& remoteNumbers[1] == localNumbers[1] && remoteNumbers[2] > localNumbers[2]) {
                    LogUtil.d(TAG, "2 new");
                    showAPPNewVerDialog(bean);
                } else {
                    LogUtil.d(TAG, "no new");
                }

            }

            //请求异常后的回调方法
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            //主动调用取消请求的回调方法
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }


    /**
     * Builds the update message from the first version entry: device and version, then the update
     * date, then the description in Chinese for zh, German for de and English otherwise. OK opens
     * the store page through a market URI when an app can handle it, falling back to the Google
     * Play URL from the JSON; an ActivityNotFoundException shows a toast.
     */
    private void showAPPNewVerDialog(final APPVersionBean bean) {
        LogUtil.d(TAG, "showAPPNewVerDialog");

        APPVersionBean.VersionsBean ver = bean.getVersions().get(0);
        StringBuilder message = new StringBuilder();
        message.append(bean.getDevice());
        message.append(" ");  //空格
        message.append(ver.getVersion());
        message.append("\n");
        message.append(bean.getUpdatedate());
        message.append("\n");

        String systemLanguage = LocaleHelper.getSystemLanguage();
        switch (systemLanguage) {
            case "zh": {
                message.append(ver.getDecription().getCn());
            } break;

            case "de": {
                message.append(ver.getDecription().getDe());
            } break;

            default: {
                message.append(ver.getDecription().getEn());
            } break;
        }

        DialogUtil.showDialog(this, message.toString(), R.string.button_ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String package_name = getPackageName();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + package_name));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        intent.setData(Uri.parse(ver.getDownloadurl().getGoogleplay()));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                } catch (ActivityNotFoundException anfe) {
                    ToastUtil.show("Market not found");
                }
            }
        });
    }

    /**
     * Returns "" when the package lookup fails, which _getAppMainVerName passes through and
     * checkAPPVersion treats as an empty local version.
     */
    private String getVersionName() {
        PackageManager pm = getPackageManager();
        String versionName = "";
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Logs the length of a fixed file on external storage and of its MD5 string; an IOException is
     * only printed.
     */
    public void testReadStringFromFile() {
        File file = new File("/mnt/sdcard/c.pem");
        try {
            String content = StringUtils.readStringFromFile(file);
            LogUtil.d(TAG, "c.pem length:" + content.length());
            String md5Content = StringUtils.md5(file);
            LogUtil.d(TAG, "md5Content length:" + md5Content.length());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab ids are the index strings set in getTabHost, so the id parses to a position in
     * img_list2; that icon gets the selected background and every other icon the normal one.
     */
    @Override
    public void onTabChanged(String tabId) {
        Integer integer = Integer.valueOf(tabId);

        LogUtil.d(TAG, "onTabChanged index=" + integer);

        for (int i = 0; i < img_list2.size(); i++) {
            if (i == Integer.valueOf(tabId)) {
                img_list2.get(integer).setBackgroundResource(R.color.tab_color_selected);
            } else {
                img_list2.get(i).setBackgroundResource(R.color.tab_color);
            }
        }

    }

    /**
     * Request code matched in onActivityResult to report whether overlay permission was granted.
     */
    private static final int REQUEST_CODE_OVERLAY_PERMISSION = 291;

    // 判断弹窗
    private void LevelCall(String sip) {
        // Starts level ringing and picks the dialog title. For an IP address the first GlobalIP
        // config whose proxy state is LOCAL supplies the name; for a domain the config found by
        // that domain does. Without a name, the generic level push button string is used. The
        // dialog is posted to the UI thread because this runs from Linphone listener callbacks.
        String name = null;

        LinphoneManager.getInstance().startLevelRinging();
        if(StringUtils.isIP(sip)){
            List<ConfigParser> list = ConfigParser.all();
            for(ConfigParser parser : list){
                if("GlobalIP".equals(parser.getSystemType())){
                    if(parser.getProxyConState().toString().equals("LOCAL")){
                        name = parser.getLevelPushbutton();
                        break;
                    }
                }
            }
        }else {
            ConfigParser parser = ConfigParser.findByDomain(sip);
            name = parser.getLevelPushbutton();
        }
        if (name == null) {
            name = getString(CommonUtils.getStringResID("level_push_button_ringtone_settings"));
        }
        final String title = name ;

        LogLinphone.i("ivan message show AlertDialog, buschJaegerActivity");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLevelCallDialog(title);
            }
        });
    }

    private DialogCommon mLevelPushAlertDialog;

    /**
     * Shows the level-call alert as an overlay window so it can appear over other apps; a dialog
     * already showing is kept. OK stops the ringing on the Linphone executor. On API 26+ without
     * overlay permission the settings screen opens instead and no dialog is shown; with permission
     * the application-overlay type is used, and below 26 the system-alert type.
     */
    private void showLevelCallDialog(String title) {

        if (mLevelPushAlertDialog != null && mLevelPushAlertDialog.isShowing()) {
            return;
        }
        mLevelPushAlertDialog = new DialogCommon(this, getResources().getString(R.string.dialog_title_default)
                , title
                ,R.string.button_ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JobExecutor.linphoneExecute(new Runnable() {
                    @Override
                    public void run() {
                        LinphoneManager.getInstance().stopLevelRinging();
                        LogLinphone.i("ivan message hide AlertDialog, buschJaegerActivity");
                    }
                });
            }
        }, true, null, false);

        mLevelPushAlertDialog.setCanceledOnTouchOutside(false);


        LogUtil.d("sxd","SDK版本："+Build.VERSION.SDK_INT+"是否有权限："+android.provider.Settings.canDrawOverlays(this));
        if(Build.VERSION.SDK_INT >=26 && !android.provider.Settings.canDrawOverlays(this)) {
            //没有显示悬浮窗权限的提示
            startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }else if (Build.VERSION.SDK_INT >= 26 && android.provider.Settings.canDrawOverlays(this)) { //  判断版本大于26的时候再执行这个方法
            LogUtil.d("sxd","决定弹窗");

            mLevelPushAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            mLevelPushAlertDialog.show();

            LogUtil.d("sxd","弹窗结束");
        }else{
            LogUtil.d("sxd","SDK版本小于26，弹低权限的创");
            mLevelPushAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            mLevelPushAlertDialog.show();
        }

    }

    /**
     * Opens GWDesSurveillanceActivity for an active call, passing the call state as an int extra.
     * Nothing happens while that screen is already marked visible, while in the background with
     * mute or DND on, or when LinphoneService says the app isn't in the foreground. The visible
     * flag is set right after starting so repeated state callbacks don't open a second screen;
     * MainCoreListener clears it when the call ends.
     */
    private void startVideoActivity(Call.State state) {
        LogLinphone.d("Start video, is in surveillance: " + LinphoneService.isDesSurveillantActivityVisible);

        if (LinphoneService.isDesSurveillantActivityVisible) {
            LogUtil.d(TAG, "SurveillanceActivityVisible");
            return;
        }

        if (!MyApp.isAppForeground && (AppSettings.getInstance().isInMuteMode()
                || LinphoneManager.getInstance().isInDNDMode())) {
            LogUtil.d("App in mute mode, ignore all calls");
            return;
        }

        if (!LinphoneService.isForeground(this)) {
            LogLinphone.i("background");
        } else {
            LogLinphone.i("foreground");
            LogLinphone.d(TAG, " pid =" + android.os.Process.myPid());
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);

            if (state != null) {
                intent.putExtra("event", state.toInt());
            }

            intent.setClass(this, GWDesSurveillanceActivity.class);
            LogLinphone.i("@@@come in surceillant form MainActivity");

            this.startActivity(intent);

            LinphoneService.isDesSurveillantActivityVisible = true;
        }
    }

    private ScreenBroadcastReceiver mScreenReceiver;
    private ShowDialogReceiver mShowDialogReceiver;
    /**
     * Local broadcast receiver registered in onCreate that turns the remove-dialog action into
     * showRemoveDialog.
     */
    private class ShowDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zenrevo.welcome.SHOW_REMOVE_DIALOG".equals(intent.getAction())) {
                showRemoveDialog();
            }
        }
    }
    /**
     * Receives screen on, off and user-present broadcasts while the activity is started and
     * handles them on the Linphone executor; the action is kept in a field that the posted
     * runnable reads later.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            JobExecutor.linphoneExecute(new Runnable() {
                @Override
                public void run() {
                    doLinphoneReceive(action);
                }
            });
        }
    }

    /**
     * Only the unlock broadcast acts: when the current call is established, outgoing, in incoming
     * early media or incoming received, the video screen is reopened.
     */
    private void doLinphoneReceive(String action) {
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            LogLinphone.d("ScreenBroadcast SCREEN_ON");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            LogLinphone.d("ScreenBroadcast SCREEN_OFF");
        } else if (Intent.ACTION_USER_PRESENT.equals(action))  // 屏幕解锁广播
        {
            LogLinphone.d("ScreenBroadcast USER_PRESENT");
            Call.State e = Utils.getCurrentState();
            if (Utils.isCallEstablished(e)
                    || Utils.isOutgoingCall(e)
                    || Utils.isIncomingEarlyMedia(e)
                    || Utils.isIncomingReceived(e)) {
                LogUtil.d(TAG, "startVideoActivity 506");
                startVideoActivity(e);
            }
        }
    }

    private String notifyTitle;

    /**
     * Registers the screen receiver that onStop unregisters, shows an alarm title from the launch
     * intent, and starts the AC presenter's status handling.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mScreenReceiver, filter);
        Intent intent = getIntent();
        notifyTitle = intent.getStringExtra(ALARM_NOTIFY);
        LogUtil.d(TAG, "报警通知名称 = "+ notifyTitle);
        if (!TextUtils.isEmpty(notifyTitle)) {
            showAlarmTip(notifyTitle);
            // Removing the extra keeps the same alarm from showing again at the next onStart with
            // this intent.
            intent.removeExtra(ALARM_NOTIFY);
        }
        mACPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "isInDNDMode " + LinphoneManager.getInstance().isInDNDMode());
        // Linphone work runs on its own executor instead of the UI thread.
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
               dolinphoneStart();
            }
        });
    }

    /**
     * Starts LinphoneService if needed and, off the UI thread, waits 1200 ms for it; returns when
     * there is still no core. With a core, missed calls are reset, static image sending is
     * enabled, proxies not connected get their registration state refreshed, and an active call
     * reopens the video screen.
     */
    private void dolinphoneStart() {
        if (!LinphoneService.isReady()) {
            LogLinphone.d("linphoneservice start by MainActivity");
            startService(new Intent(Intent.ACTION_MAIN)
                    .setClass(this, LinphoneService.class));

            try {
                if (!isOnUIThread()) {
                    // 等待服务启动
                    Thread.sleep(1200);
                }
            } catch (Exception e) {
                LogUtil.d(TAG, "dolinphoneStart with not ready1");
            }
        }

        Core mcore = LinphoneManager.getLcIfManagerNotDestroyedOrNull();

        if (mcore == null) {
            return;
        }
        mcore.resetMissedCallsCount();

        LinphoneManager.getInstance().sendStaticImage(true);

        if (ConfigParser.isSomeProxyNotConnect(mcore)) {
            LogLinphone.i("ivan isSomeProxyNotConnect true");
            ConfigParser.updateConfigsRegistrationStateInCore(mcore);
        }
        Call.State e = Utils.getCurrentState(mcore);

        if (Utils.isCallEstablished(e)
                || Utils.isOutgoingCall(e)
                || Utils.isIncomingEarlyMedia(e)
                || Utils.isIncomingReceived(e)) {
            LogUtil.d(TAG, "startVideoActivity 514");
            startVideoActivity(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogLinphone.d("MainActivity onPause()");
        hideAllPopup();
    }

    /**
     * Undoes onStart: the screen receiver is unregistered and the AC presenter's status
     * subscription stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mScreenReceiver != null) {
            unregisterReceiver(mScreenReceiver);
        }
        // 断开状态订阅
        mACPresenter.onStop();
        LogLinphone.d("MainActivity onStop()");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogLinphone.d("MainActivity onRestoreInstanceState()");
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        LogLinphone.d("MainActivity onSaveInstanceState()");
    }


    private DialogCommon mHasBeenRevokeDialog;

    /**
     * Releases what onCreate set up. mTimer.cancel stops every XMPP and background task at once.
     * On the Linphone executor the call-check delegate and listener are detached, and calls are
     * terminated only when the app is not in the foreground. UpgradeManager's instance is
     * destroyed and the global upgrade read state cleared.
     */
    @Override
    protected void onDestroy() {
        if (mDeviceMgrPresenter != null) {
            mDeviceMgrPresenter.onDestroy();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        EventBus.getDefault().unregister(this);
        mTabHost = null;
        LogUtil.d(TAG, "onDestroy");
        NetUtil.isRun = false;

        if (multicastLock != null) {
            multicastLock.release();
        }

        if (mShowDialogReceiver != null) {

            LocalBroadcastManager.getInstance(this).unregisterReceiver(mShowDialogReceiver);
            mShowDialogReceiver = null;
        }

        UpgradeManager.getInstance().removeOnShowCallback(mUpgradeCallback);
        GlobalUpgradeManager.getInstance().removeOnShowCallback(mGlobalUpgradeCallback);
        unRegisterNetworkCallback();
        UpgradeManager.destroyInstance();
        GlobalUpgradeManager.getInstance().clearHasRead();
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "terminate all calls");
                Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();

                if (lc != null) {
                    LinphoneManager.getInstance().mCallCheckDelegate = null;
                    lc.removeListener(mListener);
                    if (!MyApp.isAppForeground) {
                        lc.terminateAllCalls();
                    }
                }
            }
        });
        CCTVDeviceManager.getInstance().stopAllSdkSearchList();
        unregisterSystemLocaleReceiver();
        QRConfig.clearDesMap();
        super.onDestroy();
    }


    /**
     * Finds the TabHost and routes tab changes to onTabChanged; must run before initTabHost.
     */
    private void initUI() {

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);

        mTabHost.setOnTabChangedListener(this);

    }

    /**
     * Adds one tab per entry of myclass, using the icon at the same index of image_1.
     */
    private void initTabHost(int tabCount) {
        for (int j = 0; j < tabCount; j++) {
            getTabHost(j, myclass[j], image_1[j]);
        }
    }

    /**
     * Per-tab image lists filled in tab order by getTabHost: img_list keeps the badge views and
     * img_list2 the icon views whose background onTabChanged switches.
     */
    private final List<ImageView> img_list = new ArrayList<>();
    private final List<ImageView> img_list2 = new ArrayList<ImageView>();

    /**
     * Switches to the given tab if the host still exists; after onDestroy the host is null and the
     * call does nothing.
     */
    public void settabIndicator(int index) {
        TabHost mTabHost;
        if (getDefaultTabHost() != null) {
            mTabHost = getDefaultTabHost();  //防止空指针异常
            mTabHost.setCurrentTab(index);
        }
    }

    /**
     * 创建Tabhost的view的方法。
     *
     * @param index
     * @param intentActivity 这个对应的也是一个逻辑的Activity
     * @param image
     */
    public void getTabHost(int index, Class intentActivity, int image) {
        // The tag is the index as a string, which onTabChanged parses back; e.g. the third tab has
        // tag "2".
        String tag = String.valueOf(index);
        /**
         * 所谓的逻辑Activity是和真正的Activity所区别的。
         * 逻辑Activity 被activity 管理。
         */
        TabHost.TabSpec tabspec = mTabHost.newTabSpec(tag);

        /**
         * 从xml布局文件中获取内容。
         */
        LayoutInflater inflater = LayoutInflater.from(this);

        /**
         * 加载tabHost上显示的内容（文件内容来自xml）
         * params ：1.resource  2.root（指定父View）null
         */
        View inflate = inflater.inflate(R.layout.choice_tabhost_item_down, null);

        ImageView imageView = (ImageView) inflate.findViewById(R.id.img_hongdian);
        img_list.add(imageView);

        imageTab = (ImageView) inflate.findViewById(R.id.imag_tab);

        imageTab.setImageResource(image);    //拿到Icon的值

        img_list2.add(imageTab);


        /**
         * 从各自的xml文件中获取内容，并且见该View放置到界面中
         */
        tabspec.setIndicator(inflate);

        /**
         * 将这个逻辑Activity 和具体的真正的Activity结合起来
         */
        tabspec.setContent(new Intent(getApplicationContext(), intentActivity));

        /**
         * 将新建的一个Tab添加到TabHost上面
         */
        mTabHost.addTab(tabspec);
    }


    /**
     * Copies a raw resource into the app's private files directory under the given name, in chunks
     * of 8048 bytes until read returns -1. Mode 0 is MODE_PRIVATE, so an existing file is
     * overwritten. IOExceptions go to the caller.
     */
    private void copyFromPackage(int fromID, String targetFile) throws IOException {
        FileOutputStream lOutputStream = getApplicationContext().openFileOutput(targetFile, 0);
        InputStream lInputStream = getApplicationContext().getResources().openRawResource(fromID);
        byte[] buf = new byte[8048];
        int readByte;
        while ((readByte = lInputStream.read(buf)) != -1) {
            lOutputStream.write(buf, 0, readByte);
        }
        lOutputStream.flush();
        lOutputStream.close();
        lInputStream.close();
    }

    /**
     * Copies only when the target path doesn't exist; the full path is checked but only its file
     * name is passed on, so the check and the copy match only when the target lies in getFilesDir,
     * as in onServiceReady.
     */
    private void copyIfNotExist(int ressourceId, String target) throws IOException {
        File lFileToCopy = new File(target);
        if (!lFileToCopy.exists()) {
            copyFromPackage(ressourceId, lFileToCopy.getName());
        }
    }

    /**
     * From Android N on, opens the do-not-disturb access settings when notification policy access
     * is missing; otherwise only logs.
     */
    public void askForRingerModePermission() {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            // Get the notification manager instance
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.isNotificationPolicyAccessGranted()) {
                LogUtil.d("sxd","强制响铃模式改变有权限");
            }
            // Request notification policy access
            else {
                LogUtil.d("sxd","强制响铃模式改变无权限");

                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                // Start activity for request permission
                startActivity(intent);
            }
        }
    }

    /**
     * When the app can't draw overlays, shows a prompt whose OK opens the overlay settings for
     * this package and returns true; returns false when permission already exists. The result
     * comes back to onActivityResult with the given code.
     */
    public boolean askForOverlayPermission(final int code) {
        if (!Settings.canDrawOverlays(this)) {
            new DialogCommon(this, getResources().getString(R.string.dialog_request_permisstion_alert_window), R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, code);
                }
            }, true).show();

            return true;
        }
        return false;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Runs when LinphoneService is ready: Bluetooth setup, root certificate copy, portal and
     * certificate reload, config init and registration. The five bundled ringtones are then copied
     * into the files directory when missing, and the first one becomes the default for the
     * ringtone, the level push ringtone and the other ringtone wherever they are unset.
     */
    protected void onServiceReady() {
        LogLinphone.i("onServiceReady BuschJaegerActivity");
        if (Version.sdkAboveOrEqual(11)) {
            BluetoothManager.getInstance().initBluetooth();
        }

        // A failed certificate copy is ignored and setup continues.
        try {
            //copy root zertifikat
            copyFromPackage(R.raw.rootca, "rootca.pem");
        } catch (IOException e) {
        }

        final LinphonePreferences lPref = LinphonePreferences.instance();

        HistoryManager.init(getApplicationContext());
        LogUtil.d(TAG,"init portalmanager MainActivity 2");
        PortalManager.getInstance().init(getFilesDir().getAbsolutePath());
        String portalURL = LinphonePreferences.instance().getConfig().getString("app", "portal_url", "https://api.portal.example");
        LogUtil.d(TAG,"portalURL = " +portalURL);
        // An empty configured URL leaves the portal URL as it was.
        if (portalURL.length() > 0) {
            PortalManager.setPortalURL(portalURL);
            LogUtil.d(TAG, "setPortalURL " + portalURL);
        }
        LinphoneManager.getInstance().reloadCertificate();
        PortalManager.getInstance().reloadCertificateAndKeys(this);

        ConfigParser.init(getApplication());
        LinphonePreferences.instance().setAutomaticallyAcceptVideoRequests(true);
        LinphonePreferences.instance().setInitiateVideoCall(true);

        final Core mCore = LinphoneManager.getLcIfManagerNotDestroyedOrNull();

        if(mCore != null) {
            ConfigParser.registerAll(mCore);
        }

        final String[] ringtones = {"ringtone_01_1600.wav", "ringtone_02_1600.wav", "ringtone_03_1600.wav", "ringtone_04_1600.wav", "ringtone_05_1600.wav"};
        final int[] ringtonesID = {R.raw.ringtone_01_1600, R.raw.ringtone_02_1600, R.raw.ringtone_03_1600, R.raw.ringtone_04_1600, R.raw.ringtone_05_1600};

        for (int i = 0; i < ringtones.length; i++) {
            String ringtone = ringtones[i];
            int id = ringtonesID[i];
            String lLocalRingPath = getFilesDir().getAbsolutePath() + "/" + ringtone;

            try {
                copyIfNotExist(id, lLocalRingPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (lPref.getRingtone(null) == null) {
            lPref.setRingtone(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + ringtones[0]);
        }

        if (lPref.getConfig().getString("app", "level_push_button_ringtone", null) == null) {
            lPref.getConfig().setString("app", "level_push_button_ringtone", getApplicationContext().getFilesDir().getAbsolutePath() + "/" + ringtones[0]);
        }

        if (lPref.getOtherRingtone(null) == null) {
            lPref.setOtherRingtone(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + ringtones[0]);
        }

        LicenseUtils.getInstance().triggerCheckLicense();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Results other than RESULT_OK are ignored before the request code is even checked.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_OVERLAY_PERMISSION) {
            if (!Settings.canDrawOverlays(this)) {
                ToastUtil.show(R.string.toast_alert_window_error);
            } else {
                ToastUtil.show(R.string.toast_alert_window_success);
            }
        }
    }

    /**
     * Shown when the account was removed; when logged in and not yet shown, IsShowOnce is set. OK
     * clears login flags on the Linphone executor and sends a revoke request. Only on success are
     * devices unbound, account preferences blanked, the app reset, remote XMPP disconnected and
     * portal channels stopped, followed by database cleanup in the background. Error and timeout
     * only show toasts on the UI thread.
     */
    private void showRemoveDialog() {
        SharedPreferences shared = getSharedPreferences("LOGININFO", Activity.MODE_PRIVATE);
        boolean isShowOnce = shared.getBoolean("IsShowOnce", false);
        boolean isLogin = shared.getBoolean("IsLogin", false);

        if (isLogin && !isShowOnce) {
            shared.edit().putBoolean("IsShowOnce", true).apply();
        }


        // A dialog that is still visible is not replaced.
        if (mRemoveDialog == null || !mRemoveDialog.isShowing()) {
            mRemoveDialog = new DialogCommon(this, getString(R.string.dialog_title_default),
                    getString(R.string.dialog_account_has_been_removed), R.string.button_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JobExecutor.linphoneExecute(new Runnable() {
                                @Override
                                public void run() {
                                    final SharedPreferences shared = getSharedPreferences("LOGININFO", Activity.MODE_PRIVATE);
                                    shared.edit().putBoolean("IsLogin", false)
                                            .putBoolean("IsShowOnce", false)
                                            .putBoolean("skiplogin", true)
                                            .apply();

                                    LinphonePreferences.instance().getConfig().setBool("app", "setting_ring_repeat", true);

                                    final SharedPreferences shared_uuid = getSharedPreferences("current_pair_gataway_uuid", Activity.MODE_PRIVATE);
                                    shared_uuid.edit().clear().apply();
                                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().remove("current_pair_gataway_uuid").apply();
                                }
                            });

                            Utils.sendRequestEx(AbbRequestFactory.createRevokeRequest(),
                                    new AbbResponseListenerEx() {
                                        @Override
                                        public void onOK(AbbResponse response) {
                                            //解除所有des的绑定
                                            unbindDevice();
                                            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);
                                            PortalManager.getInstance().getGruu();
                                            defaultPreferences.edit()
                                                    .putString("sip_username", "")
                                                    .apply();
                                            defaultPreferences.edit()
                                                    .putString("friendly_name", "")
                                                    .apply();
                                            EncryptedPrefsHelper.Instance().setValueString("friendly_name", null);
                                            defaultPreferences.edit()
                                                    .putString("own_portal_uuid", "")
                                                    .apply();

                                            defaultPreferences.edit()
                                                    .putBoolean("delete_from_portal", true)
                                                    .apply();

                                            // The reset follows blanking the account preferences,
                                            // and updateUserData at the end then reads the empty
                                            // values.
                                            ConfigParser.resetApplication(MainActivity.this.getFilesDir(), MainActivity.this, false);
                                            LogUtil.d(TAG, "ACTION_DISCONNECT_REMOTE RoosterConnectionService");
                                            startService(new Intent("disconnect_remote").setClass(MainActivity.this, RoosterConnectionService.class));
                                            PortalManager.getInstance().forceStopAllChannels();

                                            //再清空数据库
                                            JobExecutor.getInstance().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Paired CCTV discovery entries whose serial matches
                                                    // an SDK device's UUID get that SDK device marked
                                                    // unpaired (0) and saved, before all DAO data is
                                                    // cleared and RemoveFromServerEvent is posted.
                                                    DiscoveryDeviceDAO deviceDAO = new DiscoveryDeviceDAO();
                                                    List<DiscoveryDeviceEntity> list = deviceDAO.getCCTVPairedDevice();
                                                    List<CCTVDevicesEntity> sdkdevices = CCTVDeviceManager.getInstance().getAllLocalCCTVDevice();
                                                    for (DiscoveryDeviceEntity entity: list) {
                                                        for (CCTVDevicesEntity devicesEntity: sdkdevices) {
                                                            if (devicesEntity.getDevUuid().equals(entity.getSerialno())) {
                                                                devicesEntity.setIsPair(0);
                                                                CCTVSDKDeviceDAO cctvsdkDeviceDAO = new CCTVSDKDeviceDAO();
                                                                cctvsdkDeviceDAO.update(devicesEntity);
                                                            }
                                                        }
                                                    }
                                                    DAOManager.clear(false);
                                                    EventBus.getDefault().post(new RemoveFromServerEvent());
                                                }
                                            });

                                            updateUserData();
                                        }

                                        @Override
                                        public void onError(AbbRequest request) {
                                            showError();
                                        }

                                        @Override
                                        public void onTimeout(AbbRequest request) {
                                            MainActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.show(R.string.request_timeout);
                                                }
                                            });
                                        }

                                        public void showError() {
                                            MainActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.show(R.string.error);
                                                }
                                            });
                                        }
                                    });
                        }
                    }, true, null, false);
            mRemoveDialog.setCanceledOnTouchOutside(false);
            mRemoveDialog.show();
        }
    }

    /**
     * Unbinds each paired DES AP discovery device from the portal, then unbinds the gateway
     * devices whose serial is in that set; e.g. paired serials {S1, S2} with gateway devices S2
     * and S3 also unbind S2 locally, while S3 is left alone.
     */
    private void unbindDevice() {
        DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
        List<DiscoveryDeviceEntity> deviceEntityList = discoveryDeviceDAO.getDesAPPairedDevice();
        List<String> desSnList = new ArrayList<>();
        for (DiscoveryDeviceEntity deviceEntity: deviceEntityList) {
            mDeviceMgrPresenter.unbindDeviceFromPortalDetele(deviceEntity.toDeviceBean());
            desSnList.add(deviceEntity.getSerialno());
        }
        List<DeviceBean> deviceBeanList = ACGatewayDAO.getDeviceList();
        for (DeviceBean deviceBean: deviceBeanList) {
            if (desSnList.contains(deviceBean.getSerialno())) {
                mDeviceMgrPresenter.unbindDevice(deviceBean);
            }
        }
    }

    /**
     * Takes the CCTV upgrade flag from the event; true shows the shared firmware prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCCTVNeedUpdateEvent(CCTVNeedUpdateEvent event) {
        isCCTVNeedUpdate = event.isCCTVNeedUpdate;
        if (isCCTVNeedUpdate) {
            showNewOTAVersionDialog();
        }
    }


    /**
     * A new push client id re-sends device info and, when no call is active, rebuilds the core
     * configs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetuiClientIDUpdateEvent(GetuiClientIDUpdateEvent event) {
        LogUtil.d(TAG, "onGetuiClientIDUpdateEvent");
        registerDeviceInfo(this);
        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (core != null && !core.inCall()) {
            ConfigParser.createAllConfigsInCore(core);
        }
    }

    /**
     * Upgrade flags per device family, set by callbacks and events; the global, ipgw and cctv
     * flags are read when the firmware prompt's detail button is clicked.
     */
    private boolean isGlobalNeedUpdate;
    private boolean isIpgwNeedUpdate;
    private boolean isCCTVNeedUpdate;
    private boolean isACNeedUpdate;
    private GlobalUpgradeManager.OnShowCallback mGlobalUpgradeCallback;
    private UpgradeManager.OnShowCallback mUpgradeCallback;

    /**
     * Queries AC firmware for the gateway named in the event. For a remote server address the
     * query is skipped when the same gateway is already connected locally; for a local IP it is
     * skipped while GWBuildingUpnpActivity is on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGetAllEvent(ReceiveGetAllEvent event) {
        LogUtil.d(TAG, "onReceiveGetAllEvent wipSN：" + event.wipSN);
        if (mXMPPService == null) {
            return;
        }
        if (!StringUtils.isIP(event.serverAddress)) {
            DeviceBean bean = ACGatewayDAO.getDeviceBySerialNo(event.wipSN);
            if (bean != null && mXMPPService.isConnected(bean.getIp())) { // 本地连接时，远程服务器不需要查询升级
                return;
            }
        } else {
            Activity activity = ActivityUtil.getCurrentActivity();
            if (activity instanceof GWBuildingUpnpActivity) {
                return;
            }
        }

        mACUpgradePresenter.queryFirmwareList(event.wipSN);
    }

    /**
     * AC needs an update whenever the upgrade table has any rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveACUpgradeListEvent(ACNeedUpgradeEvent event) {
        isACNeedUpdate = !ACUpgradeDAO.loadAll().isEmpty();
        if (isACNeedUpdate) {
            showNewOTAVersionDialog();
        }
    }

    /**
     * On CONNECTED the local gateway logins restart through the presenter; any other state,
     * including a null info, marks the DES AP discovery entries unavailable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent event) {
        NetworkInfo networkInfo = event.eventInfo;
        LogUtil.d(TAG, "network event :" + networkInfo + " cur-network:" + WifiUtils.getInstance(this).getSSID());
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            LogUtil.d(TAG, "onNetworkEvent mXMPPService=" + mXMPPService + " mACPresenter=" + mACPresenter);
            if (mXMPPService != null && mACPresenter != null) {
                mACPresenter.setRemoteParams(mXMPPService);
                mACPresenter.xmppLoginToLocalGatewayDevices(true);
            }
        } else {
            DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
            discoveryDeviceDAO.setAvailableForDesAP(false);
        }
    }

    // 进入后台后延时断开所有门禁的XMPP连接
    TimerTask mStopXMPPServiceTimerTask = null;

    /**
     * Asks RoosterConnectionService to drop every XMPP connection.
     */
    void stopXMPPAllConnection() {
        LogUtil.d(TAG, "ACTION_DISCONNECT_ALL RoosterConnectionService");
        startService(new Intent("disconnect_all").setClass(this, RoosterConnectionService.class));
    }

    /**
     * Schedules the background disconnect 10 s ahead. The task hops to the UI thread and acts only
     * if it is still the stored task, so one cancelled or replaced by a foreground return in
     * between does nothing. It clears the field, stops both reconnect tasks so they don't log back
     * in, then disconnects.
     */
    private void _startTimerTask() {
        _stopTimerTask();
        mStopXMPPServiceTimerTask = new TimerTask() {
            @Override
            public void run() {
                final TimerTask task = this;
                runOnUiThread(() -> {
                    if (mStopXMPPServiceTimerTask != task) {
                        return;
                    }
                    mStopXMPPServiceTimerTask = null;

                    stopRemoteXmppTimer();
                    stopLocalXmppTimer();

                    stopXMPPAllConnection();
                });
            }
        };
        mTimer.schedule(mStopXMPPServiceTimerTask, 1000 * 10);
    }

    private void _stopTimerTask() {
        if (mStopXMPPServiceTimerTask != null) {
            mStopXMPPServiceTimerTask.cancel();
            mStopXMPPServiceTimerTask = null;
        }
    }

    /**
     * Back in the foreground: reloads AC devices when the service is bound, cancels the pending
     * disconnect, and restarts both reconnect tasks, which run immediately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForegroundEvent(AppForegroundEvent event) {
        mIsForeground = true;
        LogUtil.d(TAG, "onAppForegroundEvent mXMPPService=" + mXMPPService);
        if (mXMPPService != null) {
            mACPresenter.setRemoteParams(mXMPPService);
            mACPresenter.loadAccessControlDeviceList(true);
        }
        _stopTimerTask();
        startLocalXmppTimer();
        startRemoteXmppTimer();
    }

    /**
     * Going to the background clears mIsForeground, which pauses the local task's work, and
     * restarts the 10 s disconnect countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        mIsForeground = false;

        _stopTimerTask();
        _startTimerTask();
    }

    /**
     * Presence responses with status 0 are dispatched by jid suffix: the CCTV suffix triggers an
     * upgrade check for that camera, wipap jids whose stored entry has pair state 2 request all
     * data through the remote server, and DES jids whose UUID matches a config's gateway are
     * recorded as online and paired in QRConfig.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePresenceChangedEvent(ReceiveDiscoveryDeviceEvent event) {
        if (event.jid.endsWith("sunell") && event.resp.getStatus() == 0) {
            LogUtil.d(TAG, "onReceivePresenceChangedEvent sunnel");
            if (mXMPPService != null) {
                DiscoveryDeviceEntity entity = event.resp.getData();
                mCCTVUpgradePresenter.getUpgradeForOneDevice(entity.getSerialno(), mXMPPService);
            }
        }

        // 主动查询已配对wipap
        if (event.jid.endsWith("wipap") && event.resp.getStatus() == 0) {
            DiscoveryDeviceEntity entity = event.resp.getData();
            DiscoveryDeviceEntity pairedEntity = new DiscoveryDeviceDAO().getDiscoveryDeviceByUuid(entity.getUuid());
            if (pairedEntity != null && pairedEntity.getIsPair() == 2) {
                ACXMPPSender.getAll(mXMPPService, pairedEntity.getJid(), Constant.XMPP_SERVER, false);
            }
        }

        // 记录在线且已配对的DES
        if ((event.jid.endsWith("DES") || event.jid.endsWith("des")) && event.resp.getStatus() == 0) {
            DiscoveryDeviceEntity entity = event.resp.getData();
            List<ConfigParser> configParsers = ConfigParser.all();
            for (ConfigParser parser : configParsers) {
                if (parser.getGatewayUuid().equals(entity.getUuid())) {
                    LogUtil.d(TAG, "isLine and isPaired jid==>" + event.jid + "," + new Gson().toJson(event.resp.getData()));
                    DESPairedBean bean = new DESPairedBean(entity.getJid(), entity.getUuid(), entity.getName(), true);
                    QRConfig.putDesDevice(entity.getUuid(), bean);
                }
            }
        }
    }

    /**
     * Volatile because the timer thread reads it while the main thread writes it in onCreate and
     * the app foreground and background events.
     */
    private volatile boolean mIsForeground;

    /**
     * Shows the push message only when this app's process appears in the running list with
     * foreground importance; a null list ends handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMessageEvent(PushMessageEvent event) {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String packname = getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            LogUtil.d("aaa", "isRunning=后台86");
            return;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packname) &&
                    appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                LogUtil.d(TAG, "设备运行在前台..");
                showAlarmTip(event.getMessage());
            }
        }
    }

    /**
     * Shows one revoke dialog at a time, naming the device or leaving the name empty when it is
     * unknown. OK asks CCTVDeviceManager to remove the device and notify the revoke; the other
     * button does nothing. The dialog belongs to whichever activity is current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowHasBeenRevokeEvent(ShowHasBeenRevokeEvent event){
        LogUtil.d(TAG, "ShowHasBeenRevokeEvent onGranted");
        if (mHasBeenRevokeDialog != null && mHasBeenRevokeDialog.isShowing()) {
            return;
        }
        DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
        DiscoveryDeviceEntity deviceEntity = discoveryDeviceDAO.getDiscoveryDeviceByUuid(event.devUUID);

        String deviceName = deviceEntity != null?deviceEntity.getName():"";

        mHasBeenRevokeDialog = new DialogCommon(ActivityUtil.getCurrentActivity(),
                getString(R.string.dialog_title_default),
                deviceName + getString(R.string.bind_relative_revoke),
                R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CCTVDeviceManager.getInstance().remoteAndNotifyRevokeAsync(event.devUUID, event.fromFullJid);
            }
        }, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, false);

        LogUtil.d(TAG, "ShowHasBeenRevokeEvent show");
        mHasBeenRevokeDialog.show();

        LogUtil.d(TAG, "弹出 绑定关系己解除");
    }

    /**
     * One-button dialog showing the message.
     */
    public void showAlarmTip(String message){
        new DialogCommon( this , message, R.string.button_ok,null,true).show();
    }

    /**
     * Handles an expired user on a gateway. Repeats for the same serial within 5 s are dropped,
     * e.g. events at 0 s and 3 s give one handling and one at 6 s another. A discovery entry with
     * pair state 2 is unbound first, else the gateway record. The dialog is skipped on the pairing
     * screen and moved to this activity over the door and temporary-user screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUserOutOfDateEvent(UserOutOfDateEvent event) {
        Activity currentActivity = ActivityUtil.getCurrentActivity();
        if (currentActivity instanceof GWBuildingUpnpActivity) {
            return;
        }
        LogUtil.d(TAG, "onReceiveUserExpiredEvent");
        long currentTime = System.currentTimeMillis();
        Long sTime = mTimeMap.get(event.serialnumber);
        if (sTime != null && currentTime - sTime < 5 * 1000) {
            return;
        }
        mTimeMap.put(event.serialnumber,currentTime);

        DeviceBean bean = ACGatewayDAO.getDeviceBySerialNo(event.serialnumber);
        DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
        DiscoveryDeviceEntity deviceEntity = discoveryDeviceDAO.getDiscoveryDeviceSerialNo(event.serialnumber);
        //远程配对的wip优先解绑
        if (deviceEntity != null && deviceEntity.getIsPair() == 2) {
            DeviceBean deviceBean = deviceEntity.toDeviceBean();
            deviceBean.getName();
            mDeviceMgrPresenter.unbindDevice(deviceBean);
        } else if(bean != null) {
            bean.getName();
            mDeviceMgrPresenter.unbindDevice(bean);
        }
        if (currentActivity instanceof GWPairACActivity) {
            return;
        }

        Activity activity = currentActivity;
        if (currentActivity instanceof GWACDeviceTypeDoorActivity ||
                currentActivity instanceof ACTemporaryUserActivity) {
            activity = this;
        }

        LogUtil.d(TAG, "onReceiveUserExpiredEvent mUserExpiredDialog show()");
        DialogUtil.showDialogForNoCancelBtn(activity,
                getString(R.string.user_out_of_date), null);
    }

    /**
     * Routes AC action and upgrade messages by foreground state and by how the response's gateway
     * is connected. For actions, remote-only shows a dialog only in the foreground, local-only
     * shows a dialog in the foreground and a notification in the background, and with both
     * connected messages from the wipap jid are ignored so each message is handled once. Upgrade
     * messages show a dialog in the foreground and a notification only when local-only and in the
     * background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageActionEvent(ReceiveMessageActionEvent event) {
        String jid = event.fromJid;
        boolean isFromWipap = jid.endsWith("wipap");
        boolean isForeground = MyApp.isAppForeground;
        String message = event.response.getMessage();
        String content = event.response.getData().getContent();

        // Without a bound service the connection state can't be checked, so wipap messages are
        // dropped and others shown only in the foreground.
        if (mXMPPService == null) {
            if (isFromWipap) {
                return;
            } else {
                if (isForeground) {
                    AcGlobalMessageHintService.startActionShowDialog(this, message, content);
                }
            }
            return;
        }

        boolean isWipRemoteConnected = false;
        boolean isWipLocalConnected = false;

        String wipapSN = event.response.getWipapsn();

        DiscoveryDeviceEntity wipDeviceEntity = null;
        DeviceBean deviceBean = null;

        if (!TextUtils.isEmpty(wipapSN)) {
            wipDeviceEntity = new DiscoveryDeviceDAO().getPairedDeviceBySn(wipapSN);
            deviceBean = ACGatewayDAO.getDeviceBySerialNo(wipapSN);
        }

        if (wipDeviceEntity != null && mXMPPService.isConnected(Constant.XMPP_SERVER)) {
            isWipRemoteConnected = true;
        }

        if (deviceBean != null && mXMPPService.isConnected(deviceBean.getIp())) {
            isWipLocalConnected = true;
        }

        if (event.act.equals("action")) {
            if (isWipRemoteConnected && !isWipLocalConnected) { // 远程连接的时候提示框
                if (isForeground) {
                    AcGlobalMessageHintService.startActionShowDialog(this, message, content);
                }
            } else if (!isWipRemoteConnected && isWipLocalConnected) { // 本地的时候需要出通知栏
                // 本地连接的时候如果在前台弹框，但是在后台只需要通知栏
                if (isForeground) {
                    AcGlobalMessageHintService.startActionShowDialog(this, message, content);
                } else {
                    AcGlobalMessageHintService.startActionShowNotication(this, message, content);
                }
            } else if (isWipRemoteConnected && isWipLocalConnected) { // 远程本地都连接的时候只处理远程消息, 不出通知
                if (isFromWipap) {
                    return;
                }

                if (isForeground) {
                    AcGlobalMessageHintService.startActionShowDialog(this, message, content);
                }
            }
        } else if (event.act.equals("upgrade")) {
            if (isForeground) {
                AcGlobalMessageHintService.startActionShowDialog(this, message, content);
            }
            if (!isWipRemoteConnected && isWipLocalConnected && !isForeground) { // 需要本地出个通知
                AcGlobalMessageHintService.startActionShowNotication(this, message, content);
            }
        }
    }

    /**
     * Lock results are shown through AcGlobalMessageHintService.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageLockEvent(ReceiveMessageLockEvent event) {
        AcGlobalMessageHintService.startActionShowMessageForLock(this, event.result);
    }

    /**
     * Stores the new lock mode for the lock's serial.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageLockModeEvent(ReceiveMessageLockModeEvent event) {
        ACDeviceDAO.getInstance().updateLockMode(event.lockSn, event.mode);
    }

    /**
     * A gateway whose local account changed: when a paired discovery entry exists only the local
     * connection is dropped; otherwise the gateway is unbound and the user told, with the dialog
     * moved to this activity over the door and temporary-user screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageDeviceChangeEvent(ReceiveMessageDeviceChangeEvent event) {
        DeviceBean deviceBean = event.device;
        DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
        DiscoveryDeviceEntity entity = discoveryDeviceDAO.getPairedDeviceBySn(deviceBean.getSerialno());
        if (entity != null) {
            if (mXMPPService != null) {
                mXMPPService.disconnect(deviceBean.getIp());
            }
        } else {
            mDeviceMgrPresenter.unbindDevice(deviceBean);
            Activity currentActivity = ActivityUtil.getCurrentActivity();
            if (currentActivity instanceof GWACDeviceTypeDoorActivity ||
                    currentActivity instanceof ACTemporaryUserActivity) {
                currentActivity = this;
            }
            DialogUtil.showDialog(currentActivity,
                    getResources().getString(R.string.dialog_title_default),
                    String.format(getString(R.string.local_account_changed_hint), deviceBean.getName()),
                    R.string.button_ok, null, true, null , false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLockCountdownEvent(ReceiveLockCountdownEvent event) {
        AcGlobalMessageHintService.startActionLockCountdown(this);
    }

    /**
     * A lock going offline cancels the countdown started by ReceiveLockCountdownEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageLockModeEvent(LockOfflineEvent event) {
        AcGlobalMessageHintService.startCancelLockCountdown(this);
    }

    /**
     * Only result 301 acts: a gateway whose discovery entry has pair state 2 is force-unbound on
     * the remote side.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGetAllErrorEvent(GetAllErrorEvent event) {
        LogUtil.d(TAG, "onReceiveGetAllErrorEvent wipapSn:" + event.wipapSn + " result:" + event.result);
        if (event.result == 301) {
            DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
            DiscoveryDeviceEntity deviceEntity = discoveryDeviceDAO.getDiscoveryDeviceSerialNo(event.wipapSn);
            if (deviceEntity != null && deviceEntity.getIsPair() == 2) {
                DeviceBean deviceBean = deviceEntity.toDeviceBean();
                mDeviceMgrPresenter.forceUnbindRemoteDevice(deviceBean.getSerialno(), false);
            }
        }
    }

    /**
     * Makes sure licenses are requested once per activity after the remote server authenticates.
     */
    private boolean isGetLicense;
    /**
     * On the first authentication with the remote XMPP server, requests licenses for each paired
     * DES AP device; every event is then checked for a local password error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXMPPConnectionEvent(XMPPConnectionEvent event) {
        LogUtil.d(TAG, "onXMPPConnectionEvent server=" + event.server + " event=" + event.action);
        if (Constant.XMPP_SERVER.equals(event.server)) {
            if ("com.zenrevo.welcome.uiauthenticated".equals(event.action)) {
                if (!isGetLicense) {
                    isGetLicense = true;
                    DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
                    List<DiscoveryDeviceEntity> discoveryDeviceEntities = discoveryDeviceDAO.getDesAPPairedDevice();
                    for (DiscoveryDeviceEntity entity: discoveryDeviceEntities) {
                        ACXMPPSender.getLicense(mXMPPService, entity.getSerialno(), entity.getJid(), null);
                    }
                }
            }
        }
        localXmppForPwdError(event);
    }

    /**
     * Handles not-authorized from a local gateway IP, skipped while GWBuildingUpnpActivity is on
     * top. For a paired gateway, a user/password request for its local account is sent through the
     * remote server using the stored session JWT; it stops early when the service or key info is
     * missing. An unpaired gateway is posted as an account change.
     */
    private void localXmppForPwdError(XMPPConnectionEvent event) {
        if ("com.zenrevo.welcome.not-authorized".equals(event.action) && StringUtils.isIP(event.server)) {
            Activity activity = ActivityUtil.getCurrentActivity();
            if (activity instanceof GWBuildingUpnpActivity) {
                LogUtil.d(TAG, "localXmppForPwdError, currentActivity instanceof GWBuildingUpnpActivity");
                return;
            }

            DeviceBean deviceBean = ACGatewayDAO.getDeviceByIp(event.server);
            if (deviceBean != null) {
                DiscoveryDeviceDAO deviceDAO = new DiscoveryDeviceDAO();
                DiscoveryDeviceEntity discoveryDeviceEntity = deviceDAO.getPairedDeviceBySn(deviceBean.getSerialno());
                if (discoveryDeviceEntity != null) { // 已配对
                    if (mXMPPService == null) {
                        LogUtil.e(TAG, "localXmppForPwdError, service is null");
                        return;
                    }
                    String jid = discoveryDeviceEntity.getJid();
                    ACKeyInfo keyInfo = mXMPPService.getRemoteKeyInfo(discoveryDeviceEntity.getSerialno());
                    if (keyInfo == null) {
                        LogUtil.e(TAG, "localXmppForPwdError, keyInfo is null");
                        return;
                    }
                    String[] params = ACXMPPSender.createUserPasswordParams(jid, discoveryDeviceEntity.getLocalAccount(), keyInfo.sessionjwt);
                    mXMPPService.sendIQMessage(jid, "CommonInterface.sendStringRequest", params, Constant.XMPP_SERVER);
                } else {
                    EventBus.getDefault().post(new ReceiveMessageDeviceChangeEvent(deviceBean));
                }
            }
        }
    }

    /**
     * License status changes rebuild the core configs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLicenseStatusUpdateEvent(LicenseStatusUpdateEvent event) {
        LogUtil.d(TAG, "onReceive LicenseStatusUpdateEvent");
        Core lcIfManagerNotDestroyedOrNull = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        ConfigParser.createAllConfigsInCore(lcIfManagerNotDestroyedOrNull);
    }

    /**
     * Looks for the first license whose sub contains the remote license URN. When none is found or
     * StringUtils.compareNowTime rejects its expiry, the license dialog opens on the current
     * activity, unless compareNowTime accepts the stored LicenseDialog time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAcLicenseList(AcGetLicenseEvent event) {
        List<AcGetLicenseResponse> licenseResponseList = event.resp.getData();
        AcGetLicenseResponse licenseResponse = null;
        if (licenseResponseList != null && !licenseResponseList.isEmpty()) {
            for (AcGetLicenseResponse response: licenseResponseList) {
                if (!TextUtils.isEmpty(response.getSub())
                        && response.getSub().contains("urn:X-COM-ABB-ISPF-LICENSE:remote")) { // 远程 license
                    licenseResponse = response;
                    break;
                }
            }
        }
        if (licenseResponse == null || !StringUtils.compareNowTime(licenseResponse.getExp())) {
            long licenseDialogTime = SharedPreUtil.getLong("LicenseDialog",0L);
            if (StringUtils.compareNowTime(licenseDialogTime)) {
                return;
            }
            DialogUtil.showLicenseDialog(ActivityUtil.getCurrentActivity());
        }
    }

    /**
     * An unpairing not started in the app shows the unpaired dialog; a remote pairing shows a
     * success dialog except on the network settings and pairing screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onACPairedOrUnpairEvent(ACPairedOrUnpairSuccessEvent event) {
        if (!event.isPaired && !event.isAppManually) {
            showDeviceUnpairedDialog(event.deviceName);
            return;
        }

        if (event.isPaired && event.isRemote) {
            // 网络设置页面和配对页面不弹框
            Activity currentActivity = ActivityUtil.getCurrentActivity();
            if (currentActivity instanceof GWACNetworkSettingsActivity ||
                    currentActivity instanceof GWPairACActivity) {
                return;
            }

            DialogUtil.showDialogForNoCancelBtn(currentActivity, getString(R.string.pairing_succeeded),
                    null);
        }
    }

    /**
     * Moves the dialog to this activity over the door and temporary-user screens, like the other
     * AC dialogs.
     */
    private void showDeviceUnpairedDialog(String deviceName) {
        Activity currentActivity = ActivityUtil.getCurrentActivity();
        if (currentActivity instanceof GWACDeviceTypeDoorActivity ||
                currentActivity instanceof ACTemporaryUserActivity) {
            currentActivity = this;
        }
        DialogUtil.showDialogForNoCancelBtn(currentActivity,
                String.format(getString(R.string.device_already_unpaired_and_repaired), deviceName),
                null);
    }

    private long mReceiveLicenseTime;

    /**
     * At most one toast per 2 s across all license events; result 5 shows the no-remote-license
     * text and any other result the expired text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLicenseEvent(LincenseEvent event){
        LogUtil.d(TAG, "onReceiveLicenseEvent result:" + event.result);
        long currentTime = System.currentTimeMillis();
        if (currentTime - mReceiveLicenseTime < 2000L) {
            return;
        }
        mReceiveLicenseTime = currentTime;
        if (event.result != 5) {
            ToastUtil.show(getString(R.string.license_expired));
        } else {
            ToastUtil.show(getString(R.string.without_remote_license));
        }
    }

    /**
     * Saves the username and password for the gateway serial when it is known, then retries local
     * logins through a UPnP search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivUserPwdEvent(GetUserPwdEvent event) {
        LogUtil.d(TAG, "receive onReceiveUpgradeEvent");
        String password = event.resp.getData().getPassword();
        String username = event.resp.getData().getUsername();
        String serialnumber = event.resp.getSerialnumber();
        DeviceBean deviceBean = ACGatewayDAO.getDeviceBySerialNo(serialnumber);
        if (deviceBean != null) {
            deviceBean.setUserName(username);
            deviceBean.setUserPassword(password);
            ACGatewayDAO.addDevice(deviceBean);
        }
        LogUtil.d(TAG, "receive onReceiveUpgradeEvent mACPresenter:" + mACPresenter);
        if (mACPresenter != null) {
            mACPresenter.xmppLoginByUpnpSearch();
        }

    }

    /**
     * Sticky so a push posted before registration still arrives; the event is removed so a later
     * registration doesn't deliver it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        DialogUtil.showDialogForNoCancelBtn(this, event.title, event.content, null);
    }

    /**
     * Re-reads user data, then handles a level-call, push or notification-dialog intent the same
     * way onCreate does.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(TAG, "onNewIntent()");
        updateUserData();
        if (intent == null) {
            return;
        }
        handleLevelCall(intent);
        showGcmPushDialog(intent);
        showDialogFromNotification(intent);
        LogUtil.d("MainActvity_actions",intent.getAction());
    }

    /**
     * Shows the dialog for intents from the AC XMPP notification, using their title and content
     * extras.
     */
    private void showDialogFromNotification(Intent intent) {
        if (null == intent) {
            return;
        }

        if ("com.zenrevo.welcome.ac.action.XMPP_SHOW_DIALOG".equals(intent.getAction())) {
            AcGlobalMessageHintService.startActionShowDialog(this,
                    intent.getStringExtra("com.zenrevo.welcome.ac.extra.TITLE"),
                    intent.getStringExtra("com.zenrevo.welcome.ac.extra.CONTENT"));
        }
    }

    /**
     * Shows the level-call dialog with the content extra when the action is the level-call action;
     * a null intent or action does nothing.
     */
    private void handleLevelCall(Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (action.equals(ACTION_LEVEL_CALL)) {
            final String content = intent.getStringExtra(EXTRA_CONTENT);
            showLevelCallDialog(content);
        }
    }

    private final int REQUEST_CODE_READ = 1;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void initGetui() {
    }

    public TabHost getDefaultTabHost() {
        if (mTabHost != null) {
            return mTabHost;
        } else {
            return null;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Black-list check handed to LinphoneManager; with the activity gone it answers false, so no
     * address counts as blocked.
     */
    static class MainCallCheckDelegate implements LinphoneManager.CallCheckDelegate {
        WeakReference<MainActivity> mActivity;

        MainCallCheckDelegate(MainActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public boolean isInBlackList(String address) {
            MainActivity activity = mActivity.get();
            if (activity == null) {
                return false;
            }
            return Utils.isInBlackList(activity.prefs, address);
        }
    }

    /**
     * Linphone core listener added in initLinphoneState and removed in onDestroy. It holds the
     * activity weakly and returns early once the activity is gone.
     */
    static class MainCoreListener extends CoreListenerStub {
        WeakReference<MainActivity> mActivity;

        MainCoreListener(MainActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
            LogUtil.d(TAG,"MainCoreListener回调  -->    呼叫状态改变 state:"+state);
            MainActivity activity = mActivity.get();
            if (activity == null) {
                LogUtil.d(TAG,"MainCoreListener拦截   activity == null");
                return;
            }

            if (core == null) {
                LogUtil.d(TAG,"MainCoreListener拦截   lc == null");
            } else {

                // Calls claimed by LinphoneManager.terminalSurveillanceOrIncoming stop here.
                if (LinphoneManager.getInstance().terminalSurveillanceOrIncoming(TAG, core, call, state)) {
                    return;
                }

                // For an incoming call the current config is chosen from the remote domain, by IP
                // or by domain name; failures are ignored.
                if (state == Call.State.IncomingEarlyMedia || state == Call.State.IncomingReceived) {
                    if (core.getCurrentCall() == null) {
                        return;
                    }
                    try {
                        String domain = core.getCurrentCall().getRemoteAddress().getDomain();
                        if (StringUtils.isIP(domain)) {
                            Constant.refreshCurrentConfigParserByIp(domain);
                        } else {
                            Constant.refreshCurrentConfigParserByDomian(domain);
                        }
                    } catch (Exception e) {
                    }
                } else if (state == Call.State.Error) {

                    // Error toasts: no network first, then by reason: NotFound shows lock offline,
                    // NoResponse, Forbidden, NotAnswered and IOError show no response, and Busy
                    // and PaymentRequired their own texts.
                    Reason reason = call.getErrorInfo().getReason();

                    LogLinphone.w("call error " + call.getErrorInfo().getReason().toString());
                    if (NetWorkUtils.getConnectedType(MyApp.mApplicationContext) == -1) {
                        ToastUtil.show(R.string.toast_no_internet);
                    }
                    else if (reason.equals(Reason.NotFound)) {
                        ToastUtil.show(GlobalIpHelper.getInstance().getContext().getResources().getString(
                                CommonUtils.getStringResID("lock_off_line")));
                    } else if (reason.equals(Reason.NoResponse) || reason.equals(Reason.Forbidden)
                            || reason.equals(Reason.NotAnswered) || reason.equals(Reason.IOError)) {
                        final String toast_info = activity.getString(R.string.toast_no_response);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.show(toast_info);
                            }

                        });
                    } else if (reason.equals(Reason.Busy)) {
                        //被叫正忙
                        final String msgInfo = MyApp.mApplicationContext.getString(R.string.toast_busy);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(msgInfo);
                            }
                        });
                    } else if (reason.equals(Reason.PaymentRequired)) {
                        final String msgInfo = MyApp.mApplicationContext.getString(R.string.toast_payment_required);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(msgInfo);
                            }
                        });
                    }
                }
            }

            // Blocked calls stop here, before any video screen is opened.
            if (Utils.isInBlackList(activity.prefs)) {
                LogLinphone.d("call have blocked");
                return;
            }

            // Active states open the video screen; once Utils reports the call ended, the visible
            // flag is cleared and an End with IOError shows a connection toast.
            if (Utils.isCallEstablished(state)
                    || Utils.isOutgoingCall(state)
                    || Utils.isIncomingEarlyMedia(state)
                    || Utils.isIncomingReceived(state)) {
                LogUtil.d(TAG, "startVideoActivity 239");
                activity.startVideoActivity(state);
            } else if (Utils.isCallEnd()) {
                LinphoneService.isDesSurveillantActivityVisible = false;

                if (state == Call.State.End && call != null && call.getErrorInfo() != null) {
                    Reason reason = call.getErrorInfo().getReason();
                    LogUtil.d(TAG, "end reason " + reason.toString());
                    if (call.getErrorInfo().getReason() == Reason.IOError) {
                        Toast.makeText(activity, R.string.toast_connect_issue, Toast.LENGTH_LONG).show();
                    }
                }
            }

            LogUtil.d(TAG, "bje: Call state changed " + state.toString());
        }

        /**
         * DTMF code 56 triggers a level call for the caller's domain; other codes are ignored.
         */
        @Override
        public void onDtmfReceived(Core lc, Call call, int dtmf) {
            LogUtil.d(TAG,"MainCoreListener回调  -->    onDtmfReceived");
            MainActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            LogLinphone.i("***ivan message DTMF received:" + dtmf);
            switch (dtmf) {
                case 56: //8
                    activity.LevelCall(call.getRemoteAddress().getDomain());
                    break;
                default:
                    break;
            }
        }

        /**
         * Each text message is posted as LinphoneMessageEvent. Messages GlobalIpHelper marks
         * parseable (1) are read as JSON: levelpush triggers a level call and ListChanged forces a
         * poll. Other messages trigger a level call when the text is exactly "8".
         */
        @Override
        public void onMessageReceived(Core lc, ChatRoom cr, ChatMessage message) {
            LogUtil.d(TAG,"MainCoreListener回调  -->    接收到的消息");
            LogUtil.d(TAG,"接收到的消息 ：  \n "+message.getUtf8Text()+" \n "+message.getFromAddress().asStringUriOnly());
            MainActivity activity = mActivity.get();
            if (activity == null) {
                LogUtil.d(TAG,"onMessageReceived  -->    拦截1");
                return;
            }

            if(LinphoneManager.getLcIfManagerNotDestroyedOrNull() == null) {
                LogUtil.d(TAG,"onMessageReceived  -->    拦截2");
                return;
            }
            if (message.getUtf8Text() == null) {
                return;
            }


            LogLinphone.d("3ivan message received (ignoring):" + message.getUtf8Text());

            EventBus.getDefault().post(new LinphoneMessageEvent(message.getUtf8Text()));

            if (GlobalIpHelper.getInstance().gwIsSipMsgParse(message.getUtf8Text()) == 1) {
                try {
                    JSONObject json = new JSONObject(message.getUtf8Text());
                    String cmd = json.getString("cmd");
                    if (cmd == null) {
                        LogUtil.d(TAG, "cmd is null");
                        return;
                    }
                    switch (cmd) {
                        case "levelpush":
                            activity.LevelCall(message.getFromAddress().getDomain());
                            break;
                        case "ListChanged":
                            PollService.instance().forcePoll();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                if (message.getUtf8Text().equals("8")) {
                    activity.LevelCall(message.getFromAddress().getDomain());
                }
                if (message.getUtf8Text().startsWith("c:")) {
                    String logic = message.getUtf8Text();

                    int separadorGC = logic.indexOf(":");
                    if (separadorGC > 0) {
                        logic = logic.substring(separadorGC + 1);
                    }
                }
            }
        }
        /**
         * Registration changes go to ConfigParser; a failure while the app is in the background
         * pauses that config's registration.
         */
        @Override
        public void onRegistrationStateChanged(Core lc, ProxyConfig cfg, RegistrationState state, String message) {
            LogUtil.d(TAG,"MainCoreListener回调  -->    注册状态改变了");
            LogLinphone.i("MainActivity ***onRegistrationStateChanged:" + state + " msg:" + message + " isForeground:" + MyApp.isAppForeground);
            if (LinphoneManager.getLcIfManagerNotDestroyedOrNull() == null) {
                return;
            }

            ConfigParser.onRegistrationStateChanged(LinphoneManager.getLcIfManagerNotDestroyedOrNull(), cfg, state, message);
            if (state == RegistrationState.Failed && !MyApp.isAppForeground) {
                LogUtil.d(TAG, "PauseRegister");
                cfg.pauseRegister();
            }
        }
    }

}
