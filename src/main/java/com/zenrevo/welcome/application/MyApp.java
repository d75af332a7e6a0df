/*
 * Bootstraps the application process: onCreate brings up logging, preferences, the Linphone core,
 * the database, the portal client, crash reporting and image loading, in an order where later
 * steps read state set by earlier ones. Process-wide foreground and background transitions arrive
 * through ProcessLifecycleOwner. They flip the static isAppForeground flag, post EventBus events
 * and start or stop polling, the portal timer and multicast reception. Activity callbacks keep
 * ActivityUtil's list and current activity up to date, so a GSM-call event received over EventBus
 * can show a dialog on whichever activity is on screen.
 */
package com.zenrevo.welcome.application;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.zenrevo.utils.ABBUtils;
import com.zenrevo.welcome.R;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.HistoryManager;
import com.zenrevo.welcome.config.PollService;
import com.zenrevo.welcome.db.DBManager;
import com.zenrevo.welcome.event.AppBackgroundEvent;
import com.zenrevo.welcome.event.AppForegroundEvent;
import com.zenrevo.welcome.sdk.event.InGSMCallEvent;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.NetUtil;
import com.zenrevo.welcome.sdk.util.SPUtil;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.AuthImageDownloader;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.MigrationUtils;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.abb.PortalManager;
import org.linphone.core.Factory;
import org.linphone.core.LogLevel;
import org.linphone.core.LoggingService;
import org.linphone.core.LoggingServiceListener;
import org.xutils.common.util.FileUtil;
import org.xutils.x;

public class MyApp extends Application implements LifecycleObserver {
    private static final String TAG = "MyApp";
    /**
     * Written only by the process lifecycle callbacks: true after ON_START and false after
     * ON_STOP. It is static so other code can read it without holding the application.
     */
    public static boolean isAppForeground;
    /**
     * Static handle set in init(), which onCreate runs first, so every later initializer in
     * onCreate sees a non-null value.
     */
    public static Context mApplicationContext;
    /**
     * Kept in a field so onTerminate can detach the same listener instance that onCreate added.
     */
    private LoggingServiceListener mLoggingListener = null;
    private LoggingService mLoggingService = null;
    /**
     * Ends the crash-time overlay wait loop early once true.
     */
    private boolean mIsDialogExit = false;
    /**
     * restart app
     */
    private void restart() {
        // The crash listener is reset before relaunching. FLAG_ACTIVITY_NEW_TASK is required
        // because the launch intent is started from an application context rather than an
        // activity. The process is then killed, so the relaunched activity starts in a new
        // process.
        LogUtil.d(TAG, "before restart app");
        ABBUtils.resetCrashListener();
        // the app's own LAUNCHER activity (the manifest names it)
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        EncryptedPrefsHelper.Instance().init(mApplicationContext);
    }

    /**
     * Order matters here. EncryptedPrefsHelper is initialized before LogUtil.init because the log
     * key is read from it, and the EventBus registration comes last so events are handled only
     * once setup has finished.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        init();
        initLifecycle();
        initImageLoader();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        GlobalIpHelper.getInstance().init(mApplicationContext);
        CommonUtils.getInstance().init(mApplicationContext);
        EncryptedPrefsHelper.Instance().init(mApplicationContext);
        LogUtil.init(EncryptedPrefsHelper.Instance().getDefaultEncryptedKey(),
                (getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir()).getAbsolutePath());
        LogUtil.d(TAG, "onCreate");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // File logging stays off unless the "logging_file_switch" preference has been set to true.
        boolean loggingSwitch = false;
        if (prefs != null) {
            loggingSwitch = prefs.getBoolean("logging_file_switch", false);
        }
        LogUtil.setLoggingFileSwitch(loggingSwitch);

        SPUtil spUtil = new SPUtil();
        spUtil.init(mApplicationContext);

        LogUtil.d(TAG, "startup MyApp");
        // A RuntimeException from starting the Linphone core is only logged, so the rest of
        // startup still runs without a working core.
        try {
            LinphoneManager.createAndStart(MyApp.this);
        }catch (RuntimeException exception){
            LogUtil.e(TAG, "" + exception.getMessage());
        }
        LogUtil.d(TAG, "after createAndStart");
        DBManager.getInstance().init(mApplicationContext);
        MigrationUtils.doMigration(getApplicationContext());
        Factory.instance();
        Factory.instance().enableLogcatLogs(true);
        // Native log messages at Message level and above are sent to logcat and are also delivered
        // to the listener below.
        Factory.instance().getLoggingService().setLogLevel(LogLevel.Message);

        mLoggingService=Factory.instance().getLoggingService();
        mLoggingListener = new LoggingServiceListener() {
            @Override
            public void onLogMessageWritten(LoggingService logService, String domain, LogLevel lev, String message) {
                // Messages from the "libabb" domain longer than 1024 characters fall into the
                // empty branch and are dropped. Every other message is forwarded to LogUtil with
                // the domain used as its tag.
                if(domain.equalsIgnoreCase("libabb") && message.length() > 1024){

                }else{
                    LogUtil.d(domain, message);
                }
            }
        };
        Factory.instance().getLoggingService().addListener(mLoggingListener);

        HistoryManager.init(mApplicationContext);
        // The portal client stores its data under the app's private files directory. Its URL comes
        // from the "portal_url" key in the "app" section of the Linphone config, with the literal
        // used when that key is absent.
        PortalManager.getInstance().init(getFilesDir().getAbsolutePath());
        String portalURL = LinphonePreferences.instance().getConfig().getString("app", "portal_url", "https://api.portal.example");
        PortalManager.setPortalURL(portalURL);
        LogUtil.d(TAG, "setPortalURL " + portalURL);

        ConfigParser.init(getApplicationContext());
        x.Ext.init(this);
        x.Ext.setDebug(false);
        initBugly();
        // ProcessLifecycleOwner sends ON_START and ON_STOP for the whole app rather than for each
        // activity, which drives onAppForeground and onAppBackground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        EventBus.getDefault().register(this);
    }

    /**
     * 移除指定目录下的所有文件
     *
     * @param deletePath 待移除的目录
     */
    private void _removeFilesUnderDir(String deletePath) {
        // Only the entries inside the directory are deleted; the directory itself is kept.
        // listFiles returns null when the path is missing, is not a directory or cannot be read,
        // and then nothing is deleted.
        File dir = new File(deletePath);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                FileUtil.deleteFileOrDir(f);
            }
        }
    }

    /**
     * Called only on API 26 and above, where NotificationChannel exists. Two channels are created:
     * a high-importance default channel with lights, vibration and badge, and a minimum-importance
     * silent channel without them. Notifications choose between them by channel id.
     */
    private void createNotificationChannel() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel mChannel = new NotificationChannel(getString(R.string.default_notification_channel_id), "Default Channel", NotificationManager.IMPORTANCE_HIGH);
        mChannel.setShowBadge(true);
        mChannel.setDescription("Default Channel");
        mChannel.enableLights(true);
        mChannel.enableVibration(true);
        mNotificationManager.createNotificationChannel(mChannel);

        NotificationChannel mSlientChannel = new NotificationChannel("Silent Channel", "Silent Channel", NotificationManager.IMPORTANCE_MIN);
        mSlientChannel.setShowBadge(false);
        mSlientChannel.setDescription("Silent Channel");
        mSlientChannel.enableLights(false);
        mSlientChannel.enableVibration(false);
        mNotificationManager.createNotificationChannel(mSlientChannel);
    }

    /**
     * ActivityUtil tracks living activities from create to destroy, and the last resumed one
     * becomes the "current" activity used by onInGSMCallEvent.
     */
    private void initLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityUtil.addActivity(activity);//register created activity
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityUtil.setCurrentActivity(activity);//set current activity when activity resumed
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityUtil.removeActivity(activity);//unregister destroyed activity
            }
        });
    }

    /**
     * Returns true below API 23, where no overlay permission exists, or when the user has granted
     * draw-over-other-apps. Otherwise it returns false.
     */
    private boolean supportOverlayDialog() {
        boolean supportOP = false;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(mApplicationContext)){
            supportOP = true;
        }else{
            supportOP = false;
            return supportOP;
        }

        return supportOP;
    }

    /**
     * The callback runs while a crash is being handled. It writes the exception to the log and
     * flushes it with syncLogs before the process dies, then delays returning so a crash dialog
     * can be seen.
     */
    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("Key", "Value");
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                LogUtil.d(TAG, "onCrashHandleStart2GetExtraDatas");
                LogUtil.e(TAG, "Exception:\n" + errorType + "\n" + errorMessage + "\n" + errorStack);
                LogUtil.syncLogs();
                // give the crash dialog time to be dismissed before the process dies
                if(supportOverlayDialog()){
                    // With overlay support the delay lasts up to 20 × 500 ms = 10 s and ends
                    // sooner once mIsDialogExit is true. Without overlay support it is a fixed 3 s
                    // sleep.
                    for (int i = 0; i < 20 && !mIsDialogExit; i++) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    // UTF-8 is always supported, so this path returns null only if getBytes itself
                    // fails.
                    return null;
                }
            }
        });
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        // Crash reporting stays on unless the "crash_report_switch" preference is set to false.
        // Reporting is initialized first and then enabled or disabled by this flag.
        boolean crashSwitch = true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs != null) {
            crashSwitch = prefs.getBoolean("crash_report_switch", true);
        }
        CrashReport.enableBugly(crashSwitch);
    }

    /**
     * Loader threads run at NORM_PRIORITY - 2 (5 - 2 = 3) so image work yields to the UI. LIFO
     * ordering serves the newest requests first, which suits fast scrolling. Disk cache files are
     * named by MD5 of the URI, and AuthImageDownloader performs the downloads.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .imageDownloader(new AuthImageDownloader(this))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * MultiDex must be installed here, before onCreate, so classes in secondary dex files can be
     * loaded on pre-Lollipop devices.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.d(TAG, "onLowMemory");
    }

    public void init() {
        mApplicationContext = getApplicationContext();
    }

    static {
        // Runs once when the class loads, before any layout is inflated. Each time a refresh
        // header or footer is created, the library's static label strings are overwritten from the
        // resources of the given context, which localizes them.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                ClassicsHeader.REFRESH_HEADER_PULLING = context.getString(R.string.srl_header_pulling);
                ClassicsHeader.REFRESH_HEADER_REFRESHING = context.getString(R.string.srl_header_refreshing);
                ClassicsHeader.REFRESH_HEADER_LOADING = context.getString(R.string.srl_header_loading);
                ClassicsHeader.REFRESH_HEADER_RELEASE = context.getString(R.string.srl_header_release);
                ClassicsHeader.REFRESH_HEADER_FINISH = context.getString(R.string.srl_header_finish);
                ClassicsHeader.REFRESH_HEADER_FAILED = context.getString(R.string.srl_header_failed);
                ClassicsHeader.REFRESH_HEADER_UPDATE = context.getString(R.string.srl_header_update);
                return new ClassicsHeader(context);
            }

        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {

            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter.REFRESH_FOOTER_PULLING = context.getString(R.string.srl_footer_pulling);
                ClassicsFooter.REFRESH_FOOTER_RELEASE = context.getString(R.string.srl_footer_release);
                ClassicsFooter.REFRESH_FOOTER_REFRESHING = context.getString(R.string.srl_footer_refreshing);
                ClassicsFooter.REFRESH_FOOTER_LOADING = context.getString(R.string.srl_footer_loading);
                ClassicsFooter.REFRESH_FOOTER_FINISH = context.getString(R.string.srl_footer_finish);
                ClassicsFooter.REFRESH_FOOTER_FAILED = context.getString(R.string.srl_footer_failed);
                ClassicsFooter.REFRESH_FOOTER_NOTHING = context.getString(R.string.srl_footer_nothing);
                // The footer's drawable size is set to 20 on every footer created.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Only logs.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onAppStop() {
        LogUtil.d(TAG, "onAppStop");
    }

    /**
     * Once the app has no started activities, this stops ACL polling, releases the poll wake lock
     * if the service exists, stops the portal timer and stops multicast reception.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackground() {
        isAppForeground = false;
        LogUtil.d(TAG, "onAppBackground");
        EventBus.getDefault().post(new AppBackgroundEvent());
        PollService.setStopPollACL(true);
        if (PollService.instance() != null) {
            PollService.instance().releaseWakeLock();
        }
        PortalManager.getInstance().stopTimer();
        NetUtil.getInstance().stopReceiveMulticast();
    }
    /**
     * Undoes onAppBackground and also clears all of this app's notifications. SIP registration is
     * refreshed only when the Linphone core has not been destroyed, and a failure to start
     * multicast is printed and ignored.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForeground() {
        LogUtil.d(TAG, "onAppForeground");
        isAppForeground = true;
        EventBus.getDefault().post(new AppForegroundEvent());
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancelAll();
        PollService.setStopPollACL(false);
        PortalManager.getInstance().startTimer();

        if (LinphoneManager.getLcIfManagerNotDestroyedOrNull() != null) {
            LogUtil.d(TAG,"onForeground");
            LinphoneManager.getLcIfManagerNotDestroyedOrNull().ensureRegistered();
        }
        try {
            NetUtil.getInstance().startReceiveMulticast();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the native log listener and clears the field, so a second call skips the removal.
     */
    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        LogUtil.d(TAG, "onTerminate");
        if (mLoggingListener != null) {
            Factory.instance().getLoggingService().removeListener(mLoggingListener);
            mLoggingListener = null;
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the dialog needs. The dialog
     * shows on the activity most recently resumed, as recorded by initLifecycle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInGSMCallEvent(InGSMCallEvent event) {
        DialogUtil.showDialog(ActivityUtil.getCurrentActivity(), getString(R.string.dialog_title_default),
                getString(R.string.calling_feature_is_blocked), R.string.button_ok, null);
    }

}
