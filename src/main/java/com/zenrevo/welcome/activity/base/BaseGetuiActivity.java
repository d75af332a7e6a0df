/*
 * Base activity on AppCompatActivity, outside the XMPP base, that sets the theme and requests an
 * orientation by device type. onCreate then runs beforeSetContentView, the layout, initData and
 * finally findViews. Unlike Base2Activity, it has no intent or listener hook and never opens
 * preferences, so mgr stays null unless a subclass assigns it. isStop and isDestroy follow the
 * lifecycle for subclasses to check.
 */
package com.zenrevo.welcome.activity.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.util.GetViewUtils;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.ActivityUtil;

public abstract class BaseGetuiActivity extends AppCompatActivity {

    /**
     * Never assigned in this class.
     */
    public SharedPreferences mgr;
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected boolean isDestroy;
    protected boolean isStop;
    private static final int REQUEST_PERMISSION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);

        LogUtil.d(TAG, " onCreate");
        mContext = this;
        setScreenOrientation();
        beforeSetContentView();
        // A layout id of 0 skips setContentView.
        if (getContentViewId() != 0) {
            setContentView(getContentViewId());
        }
        // initData runs before findViews here, so initData cannot use views that findViews looks
        // up.
        initData();
        findViews();
    }

    protected boolean isOnUIThread() {
        return Utils.isMainThread();
    }

    /**
     * Phones always get portrait; tablets without auto-rotation get portrait for a portrait or
     * undefined startup orientation, and sensor landscape otherwise.
     */
    protected void setScreenOrientation() {
        Boolean isTablet = ActivityUtil.isTabletDevice(mContext);
        if (ActivityUtil.isTabletDevice(mContext)) {
            if (!ActivityUtil.shouldAutoRotation(mContext)) {
                int orientation = ActivityUtil.getStartupOrientation();
                setRequestedOrientation((Configuration.ORIENTATION_PORTRAIT != orientation
                        && Configuration.ORIENTATION_UNDEFINED != orientation)
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected int getId(String name)
    {
        return GetViewUtils.getControl(this, name);
    }

    protected int getDrawable(String path){
        return GetViewUtils.getDrawable(this ,path);
    }

    @Override
    public void onTrimMemory(int level)
    {
        LogUtil.d(TAG, "cc---"+level);
        // The levels are only logged; no memory is released here.
        switch(level)
        {
            case TRIM_MEMORY_BACKGROUND:
                LogUtil.d(TAG, "cc---TRIM_MEMORY_BACKGROUND");
                break;
            case TRIM_MEMORY_COMPLETE:
                LogUtil.d(TAG, "cc---TRIM_MEMORY_COMPLETE");
                break;
            case TRIM_MEMORY_MODERATE:
                LogUtil.d(TAG, "cc---TRIM_MEMORY_MODERATE");
                break;
            default :
                break;
        }
        super.onTrimMemory(level);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so the flag is already true during the rest of teardown.
        isDestroy = true;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isStop is true from onStop until the next onResume.
        isStop = false;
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

    /**
     * beforeSetContentView and initData default to no-ops; only the layout id and findViews must
     * be supplied.
     */
    protected void beforeSetContentView(){};
    protected abstract int getContentViewId();
    protected void initData(){};
    protected abstract void findViews();
}
