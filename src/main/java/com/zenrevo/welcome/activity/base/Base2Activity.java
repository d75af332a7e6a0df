/*
 * Base activity on the XMPP activity base that builds each screen in a fixed order. onCreate sets
 * the theme, requests an orientation and opens the default shared preferences, then runs the hooks
 * beforeSetContentView, the layout, getIntentData, findViews, initData and setListener, which
 * subclasses fill in. Touch events go first to a gesture detector whose single-tap handler hides
 * the soft keyboard when the tap lands outside the focused EditText. Lifecycle callbacks keep
 * isStop and isDestroy current, and onDestroy drops the preferences, detector and context
 * references.
 */
package com.zenrevo.welcome.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.util.GetViewUtils;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.ActivityUtil;

public abstract class Base2Activity extends BaseXMPPActivity {

    /**
     * Default shared preferences, opened in onCreate before any hook runs and set to null in
     * onDestroy, so hooks and callbacks see it only between those two points.
     */
    public SharedPreferences mgr;
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    /**
     * Set true in onDestroy, for subclasses to test in late callbacks before they touch views.
     */
    protected boolean isDestroy;
    /**
     * True from onStop until the next onResume.
     */
    protected boolean isStop;
    private GestureDetector mGestureDetector;
    private BroadcastReceiver mBroadcastReceiver;
    private boolean mIsLandscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);

        LogUtil.d(TAG, " onCreate");
        mContext = this;
        // Only the single-tap callback does any work; the other callbacks return false and consume
        // nothing.
        mGestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // The focused view may be null or not an EditText; isShouldHideInput returns false
                // in both cases, so v is dereferenced only when it is an EditText.
                View v = getCurrentFocus();
                if (isShouldHideInput(v, event)) {
                    InputMethodManager inputMethodManage = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManage != null) {
                        inputMethodManage.hideSoftInputFromWindow(v.getWindowToken(),
                                0);
                    }
                }
                // dispatchTouchEvent ignores the detector's result, so the tap still reaches the
                // view under it either way.
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }
        });
        // mContext is assigned above because setScreenOrientation passes it to ActivityUtil.
        setScreenOrientation();
        mgr = PreferenceManager.getDefaultSharedPreferences(this);
        beforeSetContentView();
        // A layout id of 0 skips setContentView; the later hooks still run, against whatever view
        // beforeSetContentView set up.
        if (getContentViewId() != 0) {
            setContentView(getContentViewId());
        }
        // Intent extras are read before the views are looked up, data is loaded after that, and
        // listeners are attached last.
        getIntentData();
        findViews();
        initData();
        setListener();
    }

    protected boolean isOnUIThread() {
        return Utils.isMainThread();
    }

    /**
     * Phones always get portrait. On tablets no orientation is requested when auto-rotation is
     * allowed. Otherwise a startup orientation of portrait or undefined gives portrait, and any
     * other value gives sensor landscape.
     */
    protected void setScreenOrientation() {
        boolean isTablet = ActivityUtil.isTabletDevice(mContext);
        // mIsLandscape records only whether the device is a tablet; isLandscape() queries the
        // screen instead.
        mIsLandscape = isTablet;
        if (ActivityUtil.isTabletDevice(mContext)) {
            if (!ActivityUtil.shouldAutoRotation(mContext)) {
                int orientation = ActivityUtil.getStartupOrientation();
                setRequestedOrientation((Configuration.ORIENTATION_PORTRAIT != orientation && Configuration.ORIENTATION_UNDEFINED != orientation) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isLandscape() {
        // Reads the orientation on each call, so the result follows rotation; any orientation
        // other than portrait counts as landscape.
        return !ActivityUtil.isScreenOrientationPortrait(mContext);
    }

    /**
     * These three helpers look up a resource id by name at run time through GetViewUtils.
     */
    protected int getLayout(String name) {
        return GetViewUtils.getLayout(this, name);
    }

    protected int getId(String name) {
        return GetViewUtils.getControl(this, name);
    }

    protected int getDrawable(String path) {
        return GetViewUtils.getDrawable(this, path);
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.d(TAG, "cc---" + level);
        // The levels are only logged; no memory is released here.
        switch (level) {
            case TRIM_MEMORY_BACKGROUND:
                LogUtil.d(TAG, "cc---TRIM_MEMORY_BACKGROUND");
                break;
            case TRIM_MEMORY_COMPLETE:
                LogUtil.d(TAG, "cc---TRIM_MEMORY_COMPLETE");
                break;
            case TRIM_MEMORY_MODERATE:
                LogUtil.d(TAG, "cc---TRIM_MEMORY_MODERATE");
                break;
            default:
                break;
        }
        super.onTrimMemory(level);
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        isDestroy = true;

        // The references are cleared before super.onDestroy, so nothing that runs afterwards can
        // use mgr, mGestureDetector or mContext.
        mgr = null;

        mGestureDetector = null;
        mContext = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;
        mContext = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    public void onLowMemory() {
        LogUtil.d(TAG, "cc---onLowMemory");
        super.onLowMemory();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees each event first. Normal window dispatch then decides the result, and
        // onTouchEvent is the fallback when no view consumes the event.
        mGestureDetector.onTouchEvent(event);
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            // Example: an EditText at (20, 100) that is 300 by 48 spans x 20 to 320 and y 100 to
            // 148. A tap at (50, 120) is inside and returns false, while a tap at (50, 200)
            // returns true. The edges are exclusive, so a tap at exactly x 20 counts as outside.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    protected void toast(String msg) {
        ToastUtil.show(msg);
    }

    protected void toast(int id) {
        ToastUtil.show(id);
    }

    protected void beforeSetContentView() {
    }

    ;

    /**
     * Layout passed to setContentView; returning 0 skips that call.
     */
    protected abstract int getContentViewId();

    protected void getIntentData() {
    }

    ;

    /**
     * findViews, initData and setListener are called once each from onCreate, in that order.
     */
    protected abstract void findViews();

    protected abstract void initData();

    protected abstract void setListener();

    /**
     * No-op here; subclasses may override it.
     */
    @Override
    protected void onXMPPServiceConnected(){}

}
