/*
 * Base for presenter-backed screens: it builds the layout, creates a presenter, attaches this
 * activity to it as the view of type V, and detaches it on destroy. onCreate sets the theme, a
 * gesture detector, the orientation and the default shared preferences. It then calls
 * beforeSetContentView, sets the layout, calls createPresenter, attaches the view, and runs
 * findViews, initData and setListener in that order. Every touch passes through dispatchTouchEvent
 * to the gesture detector, which hides the soft keyboard when a tap lands outside the focused
 * EditText. Service binding comes from BaseXMPPActivity, whose hook is left empty here.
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
import com.zenrevo.welcome.panelMVP.base.BasePresenter;
import com.zenrevo.welcome.sdk.util.GetViewUtils;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.ActivityUtil;

public abstract class PanelBaseActivity<V,T extends BasePresenter<V>> extends BaseXMPPActivity {
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected T mPresenter;
    protected boolean isDestroy;
    protected boolean isTablet;
    private GestureDetector mGestureDetector;
    private BroadcastReceiver mBroadcastReceiver;
    public SharedPreferences mgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        mContext = this;
        // Only onSingleTapUp does any work. Every callback returns false, so the detector never
        // claims a touch and taps still reach the views.
        mGestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View v = getCurrentFocus();
                if (isShouldHideInput(v, e)) {

                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        setScreenOrientation();
        mgr = PreferenceManager.getDefaultSharedPreferences(this);
        beforeSetContentView();
        if (getContentViewId() != 0)
            setContentView(getContentViewId());
        // createPresenter is expected to assign mPresenter. If it leaves mPresenter null, no view
        // is attached and detaching is skipped.
        createPresenter();
        if (mPresenter != null) {
            // The cast to V is not checked at run time, so a subclass must itself implement V.
            mPresenter.attachView((V) this);
        }
        findViews();
        initData();
        setListener();

    }

    @Override
    protected void onXMPPServiceConnected() {

    }

    protected abstract void createPresenter();

    protected boolean isOnUIThread() {
        return Utils.isMainThread();
    }

    // 设置屏幕方向：平板电脑关闭自动旋转时，按启动时的方向固定为竖屏或横屏（传感器）；
    // 非平板设备固定竖屏。
    protected void setScreenOrientation(){
        // Unlike BaseSurveillanceActivity, phones are held in portrait instead of following the
        // sensor.
        boolean tablet = ActivityUtil.isTabletDevice(mContext);
        isTablet = tablet;
        if (tablet) {
            if (!ActivityUtil.shouldAutoRotation(mContext)){
                    int ori = ActivityUtil.getStartupOrientation();
                    setRequestedOrientation((Configuration.ORIENTATION_PORTRAIT == ori || Configuration.ORIENTATION_UNDEFINED == ori) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void beforeSetContentView() {
    }

    protected abstract int getContentViewId();

    protected abstract void findViews();

    protected abstract void initData();

    protected abstract void setListener();

    protected int getLayout(String resName) {
        return GetViewUtils.getLayout(this, resName);
    }

    protected int getId(String resName) {
        return GetViewUtils.getControl(this, resName);
    }

    protected int getDrawable(String resName) {
        return GetViewUtils.getDrawable(this, resName);
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.d(TAG, "cc---" + level);
        switch (level) {
            case TRIM_MEMORY_COMPLETE:
                LogUtil.d(TAG, "cc---TRIM_MEMORY_COMPLETE");
                break;
            case TRIM_MEMORY_BACKGROUND:
                LogUtil.d(TAG, "cc---TRIM_MEMORY_BACKGROUND");
                break;
            case TRIM_MEMORY_MODERATE:
                LogUtil.d(TAG, "cc---TRIM_MEMORY_MODERATE");
                break;
        }
        super.onTrimMemory(level);
    }

    @Override
    protected void onDestroy() {
        // Set before teardown, so checks made during super.onDestroy already see true.
        isDestroy = true;
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onLowMemory() {
        LogUtil.d(TAG, "cc---onLowMemory");
        super.onLowMemory();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the window hands it to the view tree; its return
        // value is ignored.
        mGestureDetector.onTouchEvent(ev);
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Falls back to the activity's own onTouchEvent when no view in the window consumed the
        // event.
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its bounds in window
     * coordinates, with edges counted as outside. Example: for a field at left 100, top 200, size
     * 300 by 80, a tap at (250, 240) keeps the keyboard. A tap at (50, 240), or one exactly at x =
     * 100, hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Shortcuts to ToastUtil for plain text or a string resource id.
     */
    protected void toast(String msg) {
        ToastUtil.show(msg);
    }

    protected void toast(int id) {
        ToastUtil.show(id);
    }
    public boolean isTablet() {
        return isTablet;
    }
}
