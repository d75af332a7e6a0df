package com.zenrevo.welcome.activity.buildhouse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenrevo.welcome.customview.listview.SlideItemWrapLayout;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.Hosts;

/**
 * The handset for the commissioning tests: a stack of screens the way Android keeps it (the screen a tap starts is
 * opened on top, the one below stops; a finished screen closes and hands its result down), the XMPP service the
 * screens bind and start, and the user's gestures.
 */
final class Screens {
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;

        Entry(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    private final Application app;
    private ServiceController<RoosterConnectionService> xmpp;

    /** The app as a new process starts it (the tests make the application lazily, after this). */
    Screens() {
        Hosts.freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    /** Makes RoosterConnectionService bindable and started the way the screens ask. */
    Screens withXmppService() {
        xmpp = Robolectric.buildService(RoosterConnectionService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RoosterConnectionService.class),
                xmpp.get().onBind(new Intent()));
        return this;
    }

    <T extends Activity> T start(Class<T> cls) throws InterruptedException {
        ActivityController<T> c = Robolectric.buildActivity(cls).setup().visible();
        stack.push(new Entry(c, null));
        settle();
        return c.get();
    }

    Activity top() {
        return stack.peek().controller.get();
    }

    /** Opens the screen the top one started. */
    <T extends Activity> T follow(Class<T> cls) throws InterruptedException {
        settle();
        ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
        if (started == null || !started.intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got "
                    + (started == null ? "none" : started.intent.getComponent().getShortClassName()));
        }
        if (app.getPackageManager().resolveActivity(started.intent, 0) == null) {
            throw new AssertionError(cls.getSimpleName() + " is not in the manifest");
        }
        stack.peek().controller.pause().stop();
        ActivityController<T> c = Robolectric.buildActivity(cls, started.intent).setup().visible();
        stack.push(new Entry(c, started.intent));
        settle();
        return c.get();
    }

    /** Runs the app until done holds (or ms pass): main looper, worker threads, services, closing screens. */
    void until(BooleanSupplier done, long ms) throws InterruptedException {
        for (long t = 0; t <= ms; t += 50) {
            step();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    void settle() throws InterruptedException {
        until(() -> false, 400);
    }

    private void step() {
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
        Intent service;
        while (xmpp != null && (service = shadowOf(app).getNextStartedService()) != null) {
            if (RoosterConnectionService.class.getName().equals(service.getComponent().getClassName())) {
                xmpp.withIntent(service).startCommand(0, 1);
            }
        }
        while (stack.size() > 1 && top().isFinishing()) {
            Entry closed = stack.pop();
            Activity child = closed.controller.get();
            closed.controller.pause().stop().destroy();
            Entry below = stack.peek();
            below.controller.restart();
            shadowOf(below.controller.get()).receiveResult(closed.intent, shadowOf(child).getResultCode(),
                    shadowOf(child).getResultIntent());
            below.controller.resume();
            ShadowLooper.shadowMainLooper().idle();
        }
    }

    /** Closes every screen and the service (the app's process ends). */
    void close() {
        while (!stack.isEmpty()) {
            stack.pop().controller.pause().stop().destroy();
        }
        if (xmpp != null) {
            xmpp.destroy();
        }
        ShadowLooper.shadowMainLooper().idle();
    }

    /** The user switches to another app for a while and comes back to the top screen. */
    void leaveAndReturn() throws InterruptedException {
        ActivityController<? extends Activity> c = stack.peek().controller;
        c.pause().stop();
        settle();
        c.restart().resume();
        settle();
    }

    void back() throws InterruptedException {
        top().onBackPressed();
        settle();
    }

    void tap(int id) throws InterruptedException {
        top().findViewById(id).performClick();
        settle();
    }

    void tap(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
    }

    void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Opens a spinner and picks the item at index. */
    void choose(int spinnerId, int index) throws InterruptedException {
        tap(spinnerId);
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(index);
        settle();
    }

    void tapRow(int listId, int position) throws InterruptedException {
        shadowOf((ListView) top().findViewById(listId)).performItemClick(position);
        settle();
    }

    /** Drags a row sideways (to the right shows its left buttons) and taps the button that shows. */
    void swipeAndTap(int listId, int position, boolean toRight, int buttonId) throws InterruptedException {
        ListView list = top().findViewById(listId);
        SlideItemWrapLayout row = (SlideItemWrapLayout) list.getChildAt(position - list.getFirstVisiblePosition());
        float y = (row.getTop() + row.getBottom()) / 2f;
        float from = toRight ? 10 : list.getWidth() - 10;
        float to = toRight ? list.getWidth() - 10 : 10;
        touch(list, MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y);
        }
        touch(list, MotionEvent.ACTION_UP, to, y);
        View back = toRight ? row.getLeftBackView() : row.getRightBackView();
        if (back.getVisibility() != View.VISIBLE) {
            throw new AssertionError("the row did not open");
        }
        tap(back.findViewById(buttonId));
    }

    private static void touch(View list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps a view of the dialog on top. */
    void tapInDialog(int id) throws InterruptedException {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }
}
