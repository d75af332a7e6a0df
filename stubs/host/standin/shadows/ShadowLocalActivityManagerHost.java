/*
 * Host stand-in: a TabActivity's LocalActivityManager starts each tab's activity through the platform's
 * ActivityThread, which Robolectric does not run. This shadow starts them as Robolectric starts any activity
 * (created, started and resumed in the host) and hands their window to the TabHost, as the platform does; only
 * the shown tab's activity stays resumed, and the group's pause, stop and destroy reach the tabs' activities. Each
 * tab's activity is attached as the platform attaches an embedded activity: its host is its parent (so that what it
 * starts and its finish() go to the host) and its window sits in the host's.
 */
package standin.shadows;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManagerHost {
    @RealObject
    private LocalActivityManager mManager;
    private final Map<String, ActivityController<? extends Activity>> mStarted = new LinkedHashMap<>();
    private String mCurrentId;
    private boolean mResumed;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> controller = mStarted.get(id);
        if (mCurrentId != null && !mCurrentId.equals(id) && mResumed) {
            mStarted.get(mCurrentId).pause();
            mResumed = false;
        }
        if (controller == null) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                controller = Robolectric.buildActivity(type, intent);
                Activity host = ReflectionHelpers.getField(mManager, "mParent");
                Activity tab = controller.get();
                ReflectionHelpers.setField(Activity.class, tab, "mParent", host);
                ReflectionHelpers.setField(Activity.class, tab, "mEmbeddedID", id);
                Shadows.shadowOf(tab).setParent(host);
                tab.getWindow().setContainer(host.getWindow());
                controller.create().start().postCreate(null);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(intent.toString(), e);
            }
            mStarted.put(id, controller);
        }
        mCurrentId = id;
        if (!mResumed) {
            controller.resume();
            mResumed = true;
        }
        return controller.get().getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return mCurrentId == null ? null : mStarted.get(mCurrentId).get();
    }

    @Implementation
    protected String getCurrentId() {
        return mCurrentId;
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> controller = mStarted.get(id);
        return controller == null ? null : controller.get();
    }

    @Implementation
    protected void dispatchCreate(Bundle state) {
    }

    @Implementation
    protected Bundle saveInstanceState() {
        return null;
    }

    @Implementation
    protected void dispatchResume() {
        if (mCurrentId != null && !mResumed) {
            mStarted.get(mCurrentId).resume();
            mResumed = true;
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        if (mCurrentId != null && mResumed) {
            mStarted.get(mCurrentId).pause();
            mResumed = false;
        }
    }

    @Implementation
    protected void dispatchStop() {
        for (ActivityController<? extends Activity> controller : mStarted.values()) {
            controller.stop();
        }
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        removeAllActivities();
    }

    @Implementation
    protected void removeAllActivities() {
        for (ActivityController<? extends Activity> controller : mStarted.values()) {
            controller.destroy();
        }
        mStarted.clear();
        mCurrentId = null;
        mResumed = false;
    }
}
