/*
 * Base activity that sets up each screen in one fixed order before subclasses fill it in. onCreate
 * keeps the screen on unless turned off beforehand, applies the app theme, stores the activity as
 * context and sets orientation. It then calls preInit, sets the layout, and calls initViews,
 * initData and initListeners. The destroyed flag lets work on other threads check whether the
 * activity is gone, and the memory callbacks only log.
 */
package com.zenrevo.welcome.activity.base;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.ActivityUtil;

import de.buschjaeger.welcome_ispf.R;

public abstract class BaseSurveillantActivity extends BaseXMPPActivity {
    protected Context context;
    /**
     * Taken from the runtime subclass, so each screen logs under its own class name.
     */
    protected String tag = getClass().getSimpleName();
    protected boolean isTablet;//是否平板
    protected boolean destroyed; //线程中更新UI判断Activity状态

    private boolean keepScreenOn = true; //是否亮屏
    /**
     * Phones follow the sensor. Tablets get a request only when they should not auto-rotate;
     * otherwise the requested orientation is left unchanged.
     */
    protected void applyOrientation(){
        // Cached so subclasses can read the tablet result without asking again.
        isTablet = ActivityUtil.isTabletDevice(context);
        if(!ActivityUtil.isTabletDevice(context)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }else{
            if(!ActivityUtil.shouldAutoRotation(context)){
                // Only reached on tablets that should not auto-rotate, so their screen is locked
                // to how they started.
                final int rotation = ActivityUtil.getStartupOrientation();
                int or = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                // An undefined or portrait startup orientation locks portrait; landscape keeps
                // sensor landscape.
                if(Configuration.ORIENTATION_PORTRAIT == rotation || rotation == Configuration.ORIENTATION_UNDEFINED){
                    or = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                setRequestedOrientation(or);
            }
        }
    }

    /**
     * Takes effect only if called before onCreate reaches its check, for example before calling
     * super.onCreate. Calling it from preInit or later does not clear a flag that was already
     * added.
     */
    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(keepScreenOn){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Set before setContentView below so the layout inflates with this theme.
        setTheme(R.style.AppTheme);
        // Assigned before applyOrientation, which passes context to ActivityUtil. Moving it later
        // would pass null.
        context = this;
        applyOrientation();

        preInit();
        // A subclass returning 0 gets no layout here and must set its own content view, for
        // instance in preInit or initViews.
        if(getLayoutId() != 0){
            setContentView(getLayoutId());
        }

        initViews();
        initData();
        initListeners();
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initListeners();

    protected void preInit(){}

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so background work that checks the flag stops touching the UI
        // as early as possible.
        destroyed = true;
        super.onDestroy();
    }

    //只在程序内存严重不足的情况下触发
    @Override
    public void onLowMemory() {
        LogUtil.d(tag, "cc---onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.d(tag, "cc---"+level);
        // Every level is already logged as a number above; these three levels also log a name, and
        // nothing is released.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                // 进入后台运行...
                LogUtil.d(tag, "cc---TRIM_MEMORY_BACKGROUND");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                LogUtil.d(tag, "cc---TRIM_MEMORY_COMPLETE");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                LogUtil.d(tag, "cc---TRIM_MEMORY_MODERATE");
                break;
        }

        super.onTrimMemory(level);
    }
}
