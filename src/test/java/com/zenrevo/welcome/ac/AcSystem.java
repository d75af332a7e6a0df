package com.zenrevo.welcome.ac;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.Hosts;
import standin.xmpp.XmppHost;
import standin.xmpp.XmppServer;

/**
 * The system's side for the access-control tests: the stand-in hosts, the app's singletons as MyApp sets them up, the
 * services the app starts and binds, and the activities it starts (results handed back on finish).
 */
final class AcSystem {
    final Application app;
    final XmppServer xmpp;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents that leave the app. */
    final List<Intent> outside = new ArrayList<>();
    private final Map<Activity, Object[]> callers = new HashMap<>();

    AcSystem() {
        if (Boolean.getBoolean("ac.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // the stand-in key store before the app (MyApp) is made
        Hosts.start();
        app = RuntimeEnvironment.getApplication();
        xmpp = XmppHost.start();
        XmppHost.pointApp(app);
        onWifi(app);
        Hosts.pointApp(app);
        ComponentName rooster = new ComponentName(app, RoosterConnectionService.class);
        IBinder binder = service(rooster).get().onBind(new Intent().setComponent(rooster));
        shadowOf(app).setComponentNameAndServiceForBindService(rooster, binder);
        // what MainActivity starts before the tabs
        app.startService(new Intent(Intent.ACTION_MAIN).setClass(app, com.zenrevo.welcome.config.PollService.class));
        pump();
    }

    /** The handset is on the access points' LAN (Wi-Fi address 127.0.0.1). */
    static void onWifi(Context app) {
        try {
            android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
            shadowOf(info).setInetAddress(java.net.InetAddress.getByName("127.0.0.1"));
            android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            shadowOf(wm).setConnectionInfo(info);
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> service(ComponentName cn) {
        return services.computeIfAbsent(cn.getClassName(), n -> {
            try {
                ServiceController<? extends Service> c = Robolectric.buildService((Class<? extends Service>) Class.forName(n), new Intent().setComponent(cn));
                try {
                    c.create();
                } catch (NullPointerException e) {
                    // the notification's MainActivity is not in the build yet (its last step)
                }
                return c;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.setup();
        return c.get();
    }

    private ActivityController<? extends Activity> controller(Activity a) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new IllegalStateException("not started here: " + a);
    }

    Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isFinishing()) {
                return stack.get(i).get();
            }
        }
        return null;
    }

    /** Runs the main looper, the started services, the started activities and the results of finished ones. */
    void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            Service svc = service(i.getComponent()).get();
            if (svc instanceof com.zenrevo.welcome.xmpp.BaseXMPPService) {
                // its notification needs MainActivity, not in the build yet: the intent goes to its worker as a start does
                try {
                    java.lang.reflect.Method m = com.zenrevo.welcome.xmpp.BaseXMPPService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                    m.setAccessible(true);
                    m.invoke(svc, i);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                service(i.getComponent()).withIntent(i).startCommand(0, 1);
            }
        }
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            Activity from = top();
            if (i.getComponent() == null || !app.getPackageName().equals(i.getComponent().getPackageName())) {
                outside.add(i);
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
                controller(from).pause();
                start(cls, i);
                callers.put(top(), new Object[]{from, i});
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int k = stack.size() - 1; k >= 0; k--) {
            Activity a = stack.get(k).get();
            if (a.isFinishing()) {
                stack.get(k).pause().stop().destroy();
                stack.remove(k);
                Object[] caller = callers.remove(a);
                if (caller != null && !((Activity) caller[0]).isFinishing()) {
                    ShadowActivity s = shadowOf(a);
                    shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], s.getResultCode(), s.getResultIntent());
                    controller((Activity) caller[0]).resume();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps until the condition holds (at most 20 s). */
    void until(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            pump();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("never: " + what + "\n" + texts());
    }

    Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts shown on the top screen (and its dialog). */
    String texts() {
        StringBuilder s = new StringBuilder();
        Activity a = top();
        if (a != null) {
            texts(a.getWindow().getDecorView(), s);
        }
        Dialog d = dialog();
        if (d != null) {
            texts(d.getWindow().getDecorView(), s);
        }
        return s.toString();
    }

    private void texts(View v, StringBuilder s) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), s);
            }
        }
    }
}
