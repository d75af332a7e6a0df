/*
 * The stand-in hosts of a run, for Phone and the tests: starts and stops the portal's HTTPS host and the GEO
 * service on 127.0.0.1, resets the portal's state (and the portal client's URL), installs the stand-in
 * AndroidKeyStore, and points the app's GEO setting at the GEO stand-in. freshProcess() empties the app's
 * process-wide state that an earlier test of this JVM left (each start of the app on a handset is a new process).
 */
package standin;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import com.zenrevo.welcome.adaption.QRConfig;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.GlobalUpgradeManager;
import com.zenrevo.welcome.config.HistoryManager;
import com.zenrevo.welcome.config.PollService;
import com.zenrevo.welcome.config.UpgradeManager;
import com.zenrevo.welcome.sdk.presenter.DeviceMgrPresenter;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.AppReviewUtil;
import com.zenrevo.welcome.util.DialogManager;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.LicenseUtils;
import com.zenrevo.welcome.util.PanelCache;
import com.zenrevo.welcome.util.WifiKeepDeviceUtil;
import com.zenrevo.welcome.util.WifiUtils;
import com.zenrevo.welcome.utils.CredentialUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.portal.GeoServer;
import standin.portal.Portal;
import standin.portal.PortalServer;
import standin.shadows.ShadowPortalManager;

public final class Hosts {
    private static PortalServer portalServer;
    private static GeoServer geoServer;

    private Hosts() {
    }

    /**
     * The app's statics as a new process has them, before the app is made: no event bus (its main-thread poster
     * stays stuck when a test ends with an event undelivered), singletons, gateway configurations, screens, flags.
     */
    public static void freshProcess() {
        if (System.getProperty("phone.log") != null) {   // the app's log, each line with its time and thread
            try {
                ShadowLog.stream = new PrintStream(new FileOutputStream(System.getProperty("phone.log"), true), true) {
                    @Override
                    public void println(String line) {
                        super.println(LocalTime.now() + " [" + Thread.currentThread().getName() + "] " + line);
                    }
                };
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        UpgradeManager.destroyInstance();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ((List<?>) ReflectionHelpers.getStaticField(ConfigParser.class, "store")).clear();
        ((List<?>) ReflectionHelpers.getStaticField(ActivityUtil.class, "mActivityList")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();   // a test's file paths
        Object[][] statics = {{ActivityUtil.class, "mCurrentActivity"}, {PollService.class, "sInstance"},
            {QRConfig.class, "desDeviceMap"}, {DialogUtil.class, "mLicenseDialog"},
            {GlobalUpgradeManager.class, "mInstance"}, {CCTVDeviceManager.class, "mInstance"},
            {DeviceMgrPresenter.class, "mInstance"}, {WifiKeepDeviceUtil.class, "utils"},
            {LicenseUtils.class, "_instance"}, {CredentialUtils.class, "instance"}, {HistoryManager.class, "instance"},
            {LinphoneManager.class, "instance"}, {LinphoneService.class, "instance"},
            {LinphonePreferences.class, "instance"}, {WifiUtils.class, "utils"}, {PanelCache.class, "_instance"},
            {DialogManager.class, "mInstance"}, {AppReviewUtil.class, "_instance"}};
        for (Object[] f : statics) {
            ReflectionHelpers.setStaticField((Class<?>) f[0], (String) f[1], null);
        }
        ReflectionHelpers.setStaticField(PollService.class, "sStopPollACL", false);
        // the process lifecycle as the startup provider will begin it (no activity started, no observer)
        LifecycleOwner process = ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(process, "registry", new LifecycleRegistry(process));
        ReflectionHelpers.setField(process, "startedCounter", 0);
        ReflectionHelpers.setField(process, "resumedCounter", 0);
        ReflectionHelpers.setField(process, "pauseSent", true);
        ReflectionHelpers.setField(process, "stopSent", true);
        ((AtomicBoolean) ReflectionHelpers.getStaticField(LifecycleDispatcher.class, "initialized")).set(false);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        DialogUtil.hasShowLicenseDialog = false;
        LinphoneService.isDesSurveillantActivityVisible = false;
        MyApp.isAppForeground = false;
    }

    /** Starts the servers (once) and empties the portal; the app's statics are a new process's. */
    public static synchronized void start() {
        freshProcess();
        FakeAndroidKeyStore.install();
        Portal.get().reset();
        ShadowPortalManager.reset();
        if (portalServer == null) {
            try {
                portalServer = new PortalServer();
                portalServer.start();
                geoServer = new GeoServer(portalServer);
                geoServer.start();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in hosts did not start", e);
            }
        }
    }

    public static synchronized void stop() {
        if (portalServer != null) {
            geoServer.stop();
            portalServer.stop();
            portalServer = null;
            geoServer = null;
        }
    }

    public static Portal portal() {
        return Portal.get();
    }

    /** host:port of the portal's API host, as the GEO answer names it. */
    public static synchronized String apiHost() {
        return portalServer.hostPort();
    }

    public static synchronized GeoServer geo() {
        return geoServer;
    }

    /** The app's settings that name these hosts: the GEO URL (what the hidden editor on the login screen sets). */
    public static synchronized void pointApp(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("GEO", geoServer.url()).commit();
    }
}
