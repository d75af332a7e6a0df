/*
 * Stand-in for the handset (and the user holding it): starts the stand-in hosts, starts the app as Android does
 * (the manifest's Application, then its LAUNCHER activity), runs the system's side of it (starts the activities and
 * services the app asks for, finishes, goes back, delivers binds, runs the clock) and carries out user steps, one a
 * line, printing the screen after each: the top activity or dialog, each shown view (id name, class, text, checked
 * state), toasts, notifications and intents that leave the app.
 *
 *   mvn -q test -Dtest=Phone -Dphone=steps.txt      (without -Dphone: the steps come from standard input)
 *
 * (-Dphone.log=FILE writes the app's log there.) Steps: tap <id-name|visible text>, type <id-name> <text>, back, wait <ms>, screen, and the host steps: account
 * <user> <password> (a portal account) and those that other stand-ins add. To add host steps, implement
 * Phone.Steps and name the class in src/test/resources/META-INF/services/standin.Phone$Steps. Under the plain test
 * run (neither -Dphone nor -Dtest=Phone) it runs a short built-in script. Tests use it through start(), step() and
 * until(); each start is a new process of the app (Hosts.freshProcess), and the app ends with its test (Leaving).
 * More user steps: type "<hint>" <text> (a field with no id, by its hint; a disabled field takes nothing, as tap takes
 * nothing that isn't shown), rate <stars> (a tap on that star of the first shown rating bar); back on the main screen
 * (a TabActivity) is the key event that its window hands to the shown tab's activity.
 * Touch gestures, each a finger's MotionEvents through the dispatchTouchEvent of the top window (activity, dialog or
 * popup) on the part of the view that the screen shows (or of its list row), the clock running as the finger moves:
 *   hold <id-name|text>          press and hold past the long-press timeout, then lift (a list row's long press)
 *   double-tap <id-name|text>    two quick taps
 *   pinch <id-name|text> in|out  two fingers on it move together (in) or apart (out)
 *   swipe <id-name|text> [<row>] left|right|up|down   drag across the view from one edge to the other; across a list
 *                                row: the row-th shown row of the list named, or the row the text is in
 *   scroll <id-name|text> down|up   drag the list or scroll view (the view, or the one it is in) by its height, to
 *                                show what is below (down) or above (up)
 * (The app's own sounds, its WAV raw resources, play as on a handset: a snapshot's shutter.)
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.xmpp.XmppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Phone {
    /** One host step: its words after the step's name. */
    public interface Step {
        void run(String[] args) throws Exception;
    }

    /** Host steps of another stand-in, found through ServiceLoader. */
    public interface Steps {
        /** Before the app starts: start the stand-in's hosts, set the properties that point the app at them. */
        default void start() throws Exception {
        }

        /** After the Application is made, before the launcher: the app's settings that name the hosts. */
        default void pointApp(Context app) throws Exception {
        }

        void add(Map<String, Step> steps);
    }

    /** What the plain test run does: the start, then leaving the app from its first screen. */
    static final String SMOKE = "back\n";
    private static final long TICK = 50;
    private static final long QUIET = 1500;
    private static final long MAX_SETTLE = 8000;

    /** The phone in use, until closed: when its test ends, the app ends (Leaving), as its process would. */
    private static Phone open;
    private final Map<String, Step> hostSteps = new LinkedHashMap<>();
    private final List<Steps> stands = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Finished top screens that are paused, to be stopped and destroyed at the next pump. */
    private final java.util.Set<Activity> pausedToFinish = new java.util.HashSet<>();
    /** For an activity started for a result: the activity that asked and its request code. */
    private final Map<Activity, Object[]> forResult = new java.util.HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final List<String> outside = new ArrayList<>();
    private final List<String> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private Application app;
    private int toasts;
    /** A permission request the system shows over the top activity: its activity, code and names. */
    private Activity asking;
    private int askCode;
    private String[] asked;
    private int startId;

    @Test
    public void run() throws Exception {
        String file = System.getProperty("phone");
        String test = System.getProperty("test", "");
        String script;
        if (file != null && !file.isEmpty()) {
            script = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        } else if (test.matches("(.*[,.#])?Phone([,#].*)?")) {
            script = null;
        } else {
            script = SMOKE;
        }
        System.out.println(start());
        BufferedReader in = new BufferedReader(script != null ? new java.io.StringReader(script)
                : new InputStreamReader(userInput(), StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                System.out.println("> " + line.trim());
                System.out.println(step(line));
            }
        }
    }

    /** Starts the hosts and the app, up to its first settled screen; returns that screen. */
    public String start() throws Exception {
        open = this;
        Hosts.start();
        XmppHost.start();
        hostSteps.put("account", a -> Hosts.portal().addAccount(a[0], a[1]));
        for (Steps s : ServiceLoader.load(Steps.class, Phone.class.getClassLoader())) {
            stands.add(s);
            s.start();
            s.add(hostSteps);
        }
        app = RuntimeEnvironment.getApplication();
        // a thread that dies of an exception is shown as the app's crash; the test JVM, the phone here, lives on
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            System.out.println("the app crashed in thread " + t.getName() + ":");
            e.printStackTrace(System.out);
            crashes.add(t.getName() + ": " + e);
        });
        installTimeGrants();
        playableSounds();
        // the handset's shared storage (photos, snapshots) is mounted
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Hosts.pointApp(app);
        XmppHost.pointApp(app);
        // the panel's address the app falls back to (a fixed LAN address in the code) until it learns one
        app.getSharedPreferences("LOGININFO", Context.MODE_PRIVATE).edit().putString("deviceIp", "127.0.0.1").commit();
        for (Steps s : stands) {
            s.pointApp(app);
        }
        // the manifest's startup provider, as Android makes it at the process start (ProcessLifecycleOwner)
        Robolectric.buildContentProvider(InitializationProvider.class).create();
        bindLazily();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch.addCategory(Intent.CATEGORY_LAUNCHER));
        settle(0);
        return screen();
    }

    /** The user leaves the app: every screen finishes and the services stop (their connections end). */
    public void close() {
        close(false);
    }

    /**
     * The end of a test's application (Robolectric's teardown terminates it): a phone still open is closed, and what
     * fails in its app then is shown, not thrown.
     */
    @Implements(Application.class)
    public static class Leaving extends ShadowApplication {
        @Implementation
        public void onTerminate() {
            if (open != null) {
                open.close(true);
            }
        }
    }

    /** @param leftover closed at the test's end: what fails in the app is printed */
    private void close(boolean leftover) {
        open = null;
        for (int k = stack.size() - 1; k >= 0; k--) {
            try {
                stack.get(k).get().finish();
                if (k == stack.size() - 1) {
                    stack.get(k).pause().stop();
                }
                stack.get(k).destroy();
            } catch (RuntimeException e) {
                if (!leftover) {
                    throw e;
                }
                e.printStackTrace(System.out);
            }
        }
        stack.clear();
        for (ServiceController<? extends Service> c : services.values()) {
            try {
                c.destroy();
            } catch (RuntimeException e) {
                if (!leftover) {
                    throw e;
                }
                e.printStackTrace(System.out);
            }
        }
        services.clear();
    }

    /** Carries out one step line; returns the screen after it. */
    public String step(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 3);
        String name = w[0];
        String arg = line.trim().length() > name.length() ? line.trim().substring(name.length()).trim() : "";
        long wait = 0;
        String note = "";
        switch (name) {
            case "tap":
                note = tap(arg);
                break;
            case "type":
                int quote = arg.startsWith("\"") ? arg.indexOf('"', 1) : -1;   // "<hint>" <text>: a field with no id
                String field = quote > 0 ? arg.substring(1, quote) : w.length > 1 ? w[1] : "";
                View v = quote < 0 ? find(field)
                        : first(f -> f instanceof EditText && field.equals(String.valueOf(((EditText) f).getHint())));
                if (v instanceof EditText && !v.isEnabled()) {
                    note = "field " + field + " is disabled: nothing typed\n";
                } else if (v instanceof EditText) {
                    v.requestFocus();
                    ((EditText) v).setText(quote > 0 ? arg.substring(quote + 1).trim() : w.length > 2 ? w[2] : "");
                } else {
                    note = "no field " + field + "\n";
                }
                break;
            case "rate":
                note = rate(Integer.parseInt(arg));
                break;
            case "back":
                back();
                break;
            case "wait":
                wait = Long.parseLong(arg);
                break;
            case "hold":
            case "double-tap":
            case "pinch":
            case "swipe":
            case "scroll":
                note = gesture(name, arg);
                break;
            case "screen":
                break;
            default:
                Step s = hostSteps.get(name);
                if (s == null) {
                    note = "unknown step " + name + "\n";
                } else {
                    s.run(arg.isEmpty() ? new String[0] : arg.split("\\s+"));
                }
        }
        settle(wait);
        return note + screen();
    }

    /**
     * Runs the app (as "wait" does) until done holds, at most ms, then until the screen is quiet; whether it held.
     * For a test that waits on an outcome rather than for a time.
     */
    public boolean until(java.util.function.BooleanSupplier done, long ms) throws Exception {
        for (long waited = 0; waited < ms && !done.getAsBoolean(); waited += TICK) {
            pump();
            Thread.sleep(TICK);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(TICK));
        }
        settle(0);
        return done.getAsBoolean();
    }

    /** The top activity (null before the launcher). */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The top shown dialog, or null; one of a screen that is gone or under another is not seen. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            boolean under = owner instanceof Activity && ((Activity) owner).isDestroyed();
            for (int k = 0; k < stack.size() - 1; k++) {
                under |= stack.get(k).get() == owner;
            }
            if (shown.get(i).isShowing() && !under) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The shown popup window (a menu over the screen), or null. */
    public PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** A shown view by id name or visible text, top dialog first; null if none. */
    public View find(String key) {
        Dialog d = dialog();
        if (d != null) {
            return find(d.getWindow().getDecorView(), key);
        } else if (popup() != null) {
            return find(popup().getContentView(), key);
        }
        return top() == null ? null : find(top().getWindow().getDecorView(), key);
    }

    // ---- the system's side ----

    /** Runs the main looper, services and activities; the clock follows real time; until the screen is quiet. */
    private void settle(long atLeast) throws Exception {
        String last = null;
        long quiet = 0;
        for (long waited = 0; waited < Math.max(atLeast + QUIET, MAX_SETTLE); waited += TICK) {
            boolean moved = pump();
            String now = screen(false);
            if (moved || !now.equals(last)) {
                quiet = 0;
                last = now;
            } else {
                quiet += TICK;
            }
            if (quiet >= QUIET && waited >= atLeast) {
                return;
            }
            Thread.sleep(TICK);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(TICK));
        }
    }

    private boolean pump() throws Exception {
        boolean moved = !ShadowLooper.shadowMainLooper().isIdle();
        ShadowLooper.shadowMainLooper().idle();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; moved = true) {
            ServiceController<? extends Service> c = service(i.getComponent());
            if (c != null) {
                c.withIntent(i).startCommand(0, ++startId);
            }
        }
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; moved = true) {
            ServiceController<? extends Service> c = services.remove(i.getComponent().getClassName());
            if (c != null) {
                c.destroy();
            }
        }
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; moved = true) {
            launch(i);
        }
        for (ActivityController<? extends Activity> c : stack) {   // a tab's finish() goes to its host: finishFromChild
            Activity tab = c.get() instanceof ActivityGroup
                    ? ((ActivityGroup) c.get()).getLocalActivityManager().getCurrentActivity() : null;
            if (tab != null && tab.isFinishing() && !c.get().isFinishing()) {
                c.get().finishFromChild(tab);
                moved = true;
            }
        }
        for (int k = stack.size() - 1; k >= 0; k--) {
            if (stack.get(k).get().isFinishing()) {
                boolean wasTop = k == stack.size() - 1;
                // a finished screen is paused at once and stopped and destroyed later (a tick here), as on a phone:
                // what its onPause hands to other threads runs before its onDestroy
                if (wasTop && pausedToFinish.add(stack.get(k).get())) {
                    stack.get(k).pause();
                    moved = true;
                    continue;
                }
                ActivityController<? extends Activity> c = stack.remove(k);
                pausedToFinish.remove(c.get());
                c.stop().destroy();
                Object[] asker = forResult.remove(c.get());
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart();
                }
                if (asker != null && !((Activity) asker[0]).isDestroyed()) {   // the result goes back before onResume
                    org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, asker[0], "onActivityResult",
                            org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, asker[1]),
                            org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class,
                                    shadowOf(c.get()).getResultCode()),
                            org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class,
                                    shadowOf(c.get()).getResultIntent()));
                }
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume().visible();
                }
                moved = true;
            }
        }
        return moved;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            asking = top();
            asked = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            askCode = shadowOf(asking).getLastRequestedPermission().requestCode;
            return;
        }
        ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
        if (r == null || !app.getPackageName().equals(r.activityInfo.packageName)) {
            outside.add(intent.getAction() + " " + intent.getDataString());
            return;
        }
        ActivityInfo info = r.activityInfo;
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(info.name, false, app.getClassLoader());
        } catch (ClassNotFoundException e) {
            outside.add(intent.getComponent() + " (not in the build)");
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
            }
        }
        boolean reuse = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        for (int k = stack.size() - 1; reuse && k >= 0; k--) {
            if (stack.get(k).get().getClass() == cls && !stack.get(k).get().isFinishing()) {
                for (int j = stack.size() - 1; j > k; j--) {
                    stack.get(j).get().finish();
                }
                pump();
                stack.get(k).newIntent(intent);
                return;
            }
        }
        Activity below = top();
        if (below != null && !below.isFinishing()) {
            stack.get(stack.size() - 1).pause();
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = below == null ? null
                : shadowOf(below).peekNextStartedActivityForResult();
        if (asked != null && asked.intent.filterEquals(intent)) {   // started by an activity: for a result?
            shadowOf(below).getNextStartedActivityForResult();
        } else {
            asked = null;
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        if (asked != null && asked.requestCode >= 0 && below != null) {
            forResult.put(c.get(), new Object[] {below, asked.requestCode});
        }
        stack.add(c);
        c.setup();
        if (below != null && !below.isFinishing()) {
            for (ActivityController<? extends Activity> b : stack) {
                if (b.get() == below) {
                    b.stop();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> service(ComponentName cn) throws Exception {
        if (cn == null || !app.getPackageName().equals(cn.getPackageName())) {
            return null;
        }
        ServiceController<? extends Service> c = services.get(cn.getClassName());
        if (c == null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName(), false,
                    app.getClassLoader());
            c = Robolectric.buildService(cls, new Intent().setComponent(cn)).create();
            services.put(cn.getClassName(), c);
        }
        return c;
    }

    /**
     * Robolectric hands a bind the binder registered before the bindService call: for each of the manifest's
     * services with its own Binder class, one that makes the service (as Android does on BIND_AUTO_CREATE) and its
     * real binder when first used.
     */
    private void bindLazily() throws Exception {
        for (android.content.pm.ServiceInfo si : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_SERVICES).services) {
            Class<?> cls;
            try {
                cls = Class.forName(si.name, false, app.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Class<?> inner : cls.getDeclaredClasses()) {
                if (Binder.class.isAssignableFrom(inner)) {
                    ComponentName cn = new ComponentName(app.getPackageName(), si.name);
                    List<Class<?>> ifs = new ArrayList<>(Arrays.asList(inner.getInterfaces()));
                    ifs.add(IBinder.class);
                    IBinder[] real = new IBinder[1];
                    InvocationHandler h = (proxy, m, a) -> {
                        if (real[0] == null) {
                            ServiceController<? extends Service> c = service(cn);
                            real[0] = c.get().onBind(new Intent().setComponent(cn));
                        }
                        try {
                            return m.invoke(real[0], a);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    };
                    Object binder = Proxy.newProxyInstance(cls.getClassLoader(), ifs.toArray(new Class<?>[0]), h);
                    shadowOf(app).setComponentNameAndServiceForBindService(cn, (IBinder) binder);
                }
            }
        }
    }

    /** The permissions the manifest asks for that Android grants at install (the platform's "normal" ones). */
    private void installTimeGrants() throws Exception {
        List<String> normal = Arrays.asList("INTERNET", "ACCESS_NETWORK_STATE", "ACCESS_WIFI_STATE", "CHANGE_WIFI_STATE",
                "CHANGE_WIFI_MULTICAST_STATE", "CHANGE_NETWORK_STATE", "MODIFY_AUDIO_SETTINGS", "BLUETOOTH", "WAKE_LOCK",
                "ACCESS_NOTIFICATION_POLICY", "REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", "VIBRATE", "FOREGROUND_SERVICE");
        for (String p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions) {
            if (normal.contains(p.replace("android.permission.", "")) || p.startsWith("android.permission.FOREGROUND_SERVICE_")) {
                shadowOf(app).grantPermissions(p);
            }
        }
    }

    /** The app's own sounds (its WAV raw resources) play as on a handset: each is a clip of its file's length. */
    private void playableSounds() throws Exception {
        for (java.lang.reflect.Field f : Class.forName(app.getPackageName() + ".R$raw").getFields()) {
            byte[] wav;
            try (InputStream in = app.getResources().openRawResource(f.getInt(null))) {
                wav = in.readAllBytes();
            }
            if (wav.length > 44 && new String(wav, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
                int bytesPerSecond = java.nio.ByteBuffer.wrap(wav, 28, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, android.net.Uri.parse("android.resource://"
                        + app.getPackageName() + "/" + f.getInt(null))),
                        new ShadowMediaPlayer.MediaInfo((int) ((wav.length - 44) * 1000L / bytesPerSecond), 0));
            }
        }
    }

    private void back() {
        Dialog d = dialog();
        if (asking != null) {
            tap("Deny");
        } else if (d != null) {
            d.onBackPressed();
        } else if (popup() != null) {
            popup().dismiss();
        } else if (top() instanceof ActivityGroup) {
            // the main screen's key goes down its focused views, the shown tab's window (TabHost gives it focus), to
            // the tab's activity, as on a phone
            View window = top().getWindow().getDecorView();
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (top() != null) {
            top().onBackPressed();
        }
    }

    /** A finger's tap on the middle of a star of the first shown rating bar, through its window. */
    private String rate(int star) {
        View bar = first(v -> v instanceof RatingBar);
        if (bar == null) {
            return "no rating bar\n";
        }
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getPaddingLeft() + (star - 0.5f) * (bar.getWidth() - bar.getPaddingLeft()
                - bar.getPaddingRight()) / ((RatingBar) bar).getNumStars();
        float y = at[1] + bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(bar.getRootView(), t, MotionEvent.ACTION_DOWN, x, y);
        later(100);
        touch(bar.getRootView(), t, MotionEvent.ACTION_UP, x, y);
        return "";
    }

    /** The first shown view that is what's looked for, top dialog first (as find). */
    private View first(java.util.function.Predicate<View> sought) {
        Dialog d = dialog();
        return first(d != null ? d.getWindow().getDecorView() : popup() != null ? popup().getContentView()
                : top().getWindow().getDecorView(), sought);
    }

    private static View first(View v, java.util.function.Predicate<View> sought) {
        if (!v.isShown()) {
            return null;
        } else if (sought.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = first(((ViewGroup) v).getChildAt(i), sought);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private String tap(String key) {
        if (asking != null && (key.equals("Allow") || key.equals("Deny"))) {
            int[] results = new int[asked.length];
            Arrays.fill(results, key.equals("Allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (key.equals("Allow")) {
                shadowOf(app).grantPermissions(asked);
            }
            Activity a = asking;
            asking = null;
            a.onRequestPermissionsResult(askCode, asked, results);
            return "";
        }
        View v = find(key);
        if (v == null) {
            return "nothing to tap: " + key + "\n";
        }
        // a finger on a label lands on the nearest view that takes taps
        while (!v.isClickable() && v.getParent() instanceof ViewGroup && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {   // a row with no listener of its own
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        return "";
    }

    private View find(View v, String key) {
        if (!v.isShown()) {
            return null;
        }
        if (key.equals(idName(v)) || (v instanceof TextView && key.equals(shownText((TextView) v)))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    // ---- touch gestures ----

    /** A finger's distance from a view's shown edges where a drag starts and ends. */
    private static final float EDGE = 10;

    /** Carries out a touch gesture step (see the header); a note when there is nothing to touch. */
    private String gesture(String name, String arg) {
        String[] w = arg.split("\\s+");
        boolean directed = name.equals("pinch") || name.equals("swipe") || name.equals("scroll");
        String way = directed ? w[w.length - 1] : "";
        String key = arg.substring(0, arg.length() - way.length()).trim();
        List<String> ways = Arrays.asList(name.equals("pinch") ? new String[] {"in", "out"}
                : name.equals("scroll") ? new String[] {"down", "up"} : new String[] {"left", "right", "up", "down"});
        if (directed && (key.isEmpty() || !ways.contains(way))) {
            return name + " takes a view and one of " + ways + "\n";
        }
        View v = find(key);
        if (name.equals("swipe") && w.length > 2 && w[w.length - 2].matches("\\d+")) {   // a list and a row
            String listKey = key.substring(0, key.lastIndexOf(' ')).trim();
            View list = find(listKey);
            if (list instanceof AdapterView || list instanceof RecyclerView) {
                int row = Integer.parseInt(w[w.length - 2]);
                v = ((ViewGroup) list).getChildAt(row);
                key = listKey + " row " + row;
            }
        } else if (name.equals("swipe") && v != null) {
            v = row(v);
        } else if (name.equals("scroll") && v != null) {   // what scrolls there: the view or a list or scroll view around it
            for (View up = v; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
                if (up.canScrollVertically(1) || up.canScrollVertically(-1)) {
                    v = up;
                    break;
                }
            }
        }
        // the finger lands on what the screen shows: the view's part inside its parents, or else its list row's
        Rect r = new Rect();
        if (v == null || !v.isShown()) {
            return "nothing to " + name + ": " + key + "\n";
        } else if (!v.getGlobalVisibleRect(r) && (row(v) == v || !row(v).getGlobalVisibleRect(r))) {
            return "nothing to " + name + ": " + key + " is not on the screen (scroll to it)\n";
        }
        View root = v.getRootView();
        float x = r.exactCenterX();
        float y = r.exactCenterY();
        long down = SystemClock.uptimeMillis();
        String note = "";
        switch (name) {
            case "hold":
                touch(root, down, MotionEvent.ACTION_DOWN, x, y);
                later(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
                touch(root, down, MotionEvent.ACTION_UP, x, y);
                break;
            case "double-tap":
                touch(root, down, MotionEvent.ACTION_DOWN, x, y);
                later(50);
                touch(root, down, MotionEvent.ACTION_UP, x, y);
                later(100);
                long second = SystemClock.uptimeMillis();
                touch(root, second, MotionEvent.ACTION_DOWN, x, y);
                later(50);
                touch(root, second, MotionEvent.ACTION_UP, x, y);
                break;
            case "pinch": {
                // along the diagonal, from half of it to nine tenths (out) or back (in)
                float dx = r.width() / 2f;
                float dy = r.height() / 2f;
                float from = way.equals("out") ? 0.5f : 0.9f;
                float to = way.equals("out") ? 0.9f : 0.5f;
                touch(root, down, MotionEvent.ACTION_DOWN, x - dx * from, y - dy * from);
                later(16);
                touch(root, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                        x - dx * from, y - dy * from, x + dx * from, y + dy * from);
                float f = from;
                for (int i = 1; i <= 10; i++) {
                    later(16);
                    f = from + (to - from) * i / 10;
                    touch(root, down, MotionEvent.ACTION_MOVE, x - dx * f, y - dy * f, x + dx * f, y + dy * f);
                }
                later(16);
                touch(root, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                        x - dx * f, y - dy * f, x + dx * f, y + dy * f);
                touch(root, down, MotionEvent.ACTION_UP, x - dx * f, y - dy * f);
                break;
            }
            default: {
                boolean scroll = name.equals("scroll");
                if (scroll && !v.canScrollVertically(way.equals("down") ? 1 : -1)) {
                    note = key + ": nothing more to show " + (way.equals("down") ? "below" : "above") + "\n";
                }
                // a scroll drags the content: down moves the finger up
                String toward = !scroll ? way : way.equals("down") ? "up" : "down";
                boolean across = toward.equals("left") || toward.equals("right");
                boolean forward = toward.equals("right") || toward.equals("down");
                float low = across ? r.left : r.top;
                float size = across ? r.width() : r.height();
                float edge = Math.min(EDGE, size / 4);
                float start = low + (forward ? edge : size - edge);
                float end = low + (forward ? size - edge : edge);
                touch(root, down, MotionEvent.ACTION_DOWN, across ? start : x, across ? y : start);
                float p = start;
                for (int i = 1; i <= 10; i++) {
                    later(16);
                    p = start + (end - start) * i / 10;
                    touch(root, down, MotionEvent.ACTION_MOVE, across ? p : x, across ? y : p);
                }
                if (scroll) {
                    later(150);   // the finger stops before it lifts: no fling
                }
                touch(root, down, MotionEvent.ACTION_UP, across ? p : x, across ? y : p);
            }
        }
        return note;
    }

    /** The list row a view is in (a child of an AdapterView or RecyclerView), or the view itself. */
    private static View row(View v) {
        for (View up = v; up.getParent() instanceof View; up = (View) up.getParent()) {
            if (up.getParent() instanceof AdapterView || up.getParent() instanceof RecyclerView) {
                return up;
            }
        }
        return v;
    }

    /** Lets time pass on the main thread while the finger is on the screen. */
    private static void later(long ms) {
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(ms));
    }

    /**
     * A touch screen's event of one or two fingers (x, y each) at the current time, to the window whose root is
     * given: the activity's or dialog's dispatchTouchEvent, or the popup's root view.
     */
    private void touch(View root, long down, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        Dialog d = dialog();
        if (d != null && d.getWindow().getDecorView() == root) {
            d.dispatchTouchEvent(e);
        } else if (top() != null && top().getWindow().getDecorView() == root) {
            top().dispatchTouchEvent(e);
        } else {
            root.dispatchTouchEvent(e);
        }
        e.recycle();
    }

    // ---- the screen ----

    public String screen() {
        return screen(true);
    }

    private String screen(boolean news) {
        StringBuilder s = new StringBuilder();
        Activity a = top();
        s.append("== ").append(a == null ? "(no activity)" : a.getClass().getSimpleName()).append('\n');
        Dialog d = dialog();
        if (a != null) {
            views(a.getWindow().getDecorView(), s, "  ");
        }
        if (d != null) {
            s.append("  [dialog ").append(d.getClass().getSimpleName()).append("]\n");
            views(d.getWindow().getDecorView(), s, "    ");
        }
        if (popup() != null) {
            s.append("  [popup]\n");
            views(popup().getContentView(), s, "    ");
        }
        if (asking != null) {
            s.append("  [the system asks: allow ").append(String.join(", ", asked)).append("?] Allow | Deny\n");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            s.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            if (news) {
                toasts = ShadowToast.shownToastCount();
            }
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            s.append("  notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        for (String o : outside) {
            s.append("  left the app: ").append(o).append('\n');
        }
        for (String c : crashes) {
            s.append("  the app crashed: ").append(c).append('\n');
        }
        if (news) {
            outside.clear();
            crashes.clear();
        }
        return s.toString();
    }

    private void views(View v, StringBuilder s, String indent) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if ((id != null && (!(v instanceof ViewGroup) || v.isClickable())) || (text != null && text.length() > 0)) {
            s.append(indent).append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (v instanceof CompoundButton) {
                s.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            }
            if (text != null && text.length() > 0) {
                s.append(" \"").append(text).append('"');
            } else if (v instanceof TextView && ((TextView) v).getHint() != null) {
                s.append(" (hint \"").append(((TextView) v).getHint()).append("\")");
            }
            if (!v.isEnabled()) {
                s.append(" (disabled)");
            }
            s.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                views(g.getChildAt(i), s, indent);
            }
        }
    }

    /** What a text view shows: its text, or its hint while empty. */
    private static String shownText(TextView v) {
        return String.valueOf(v.getText().length() > 0 || v.getHint() == null ? v.getText() : v.getHint());
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() < 0x7f000000) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The user's standard input: Maven's, since a forked test JVM's own is Surefire's command channel. */
    private static InputStream userInput() throws Exception {
        for (ProcessHandle p = ProcessHandle.current(); p != null; p = p.parent().orElse(null)) {
            String cmd;
            try {
                cmd = new String(Files.readAllBytes(Paths.get("/proc/" + p.pid() + "/cmdline")), StandardCharsets.UTF_8);
            } catch (java.io.IOException e) {
                break;
            }
            if (cmd.contains("classworlds")) {
                return p.pid() == ProcessHandle.current().pid() ? System.in : new FileInputStream("/proc/" + p.pid() + "/fd/0");
            }
        }
        return System.in;
    }
}
