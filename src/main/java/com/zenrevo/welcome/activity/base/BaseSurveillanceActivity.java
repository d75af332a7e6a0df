/*
 * Base for activities that keep the screen on, choose a screen orientation and then build their UI
 * through a fixed series of subclass hooks. onCreate first sets the optional keep-screen-on flag,
 * the theme and the orientation. It then runs beforeSetContentView, sets the layout from
 * getContentViewId, and runs findViews, initData and setListener in that order, so views exist
 * before data and listeners use them. Service binding comes from BaseXMPPActivity, which binds on
 * start and unbinds on stop.
 */
package com.zenrevo.welcome.activity.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.util.GetViewUtils;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.ActivityUtil;

public abstract class BaseSurveillanceActivity extends BaseXMPPActivity  {
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected boolean isDestroyed;
    protected boolean isTablet;
    /**
     * Read only once in onCreate, so setWhetherNormallyOn has an effect only if a subclass calls
     * it before super.onCreate.
     */
    private boolean whetherNormallyOn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(whetherNormallyOn){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 界面常亮
        }
        setTheme(R.style.AppTheme);
        mContext = this;
        setScreenOrientation();
        beforeSetContentView();
        // A layout id of 0 skips setContentView, so findViews then runs without a layout set here.
        if (getContentViewId() != 0)
            setContentView(getContentViewId());
        findViews();
        initData();
        setListener();
    }

    public void setWhetherNormallyOn(boolean whetherNormallyOn) {
        this.whetherNormallyOn = whetherNormallyOn;
    }

    /**
     * Tablets with auto-rotation turned on get no requested orientation from this method.
     */
    protected void setScreenOrientation(){
        isTablet = ActivityUtil.isTabletDevice(mContext);
        // 设置屏幕方向：平板电脑关闭自动旋转时，按启动时的方向固定为竖屏或横屏（传感器）；
        // 非平板设备按传感器旋转。
        if (isTablet) {
            if (!ActivityUtil.shouldAutoRotation(mContext)) {
                    int ori = ActivityUtil.getStartupOrientation();
                    // A portrait or undefined startup orientation gives portrait. Any other value
                    // gives sensor landscape.
                    setRequestedOrientation((Configuration.ORIENTATION_PORTRAIT == ori || Configuration.ORIENTATION_UNDEFINED == ori) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    }

    @Override
    protected void onDestroy() {
        // Set first, so it already reads true while the superclass tears down.
        isDestroyed = true;
        super.onDestroy();
    }

    protected void beforeSetContentView(){};
    /**
     * These helpers look up resource ids by name at run time through GetViewUtils.
     */
    protected int getLayout(String resName) {
        return GetViewUtils.getLayout(this, resName);
    }

    protected int getId(String resName) {
        return GetViewUtils.getControl(this, resName);
    }

    protected int getDrawable(String resName) {
        return GetViewUtils.getDrawable(this, resName);
    }

    protected abstract int getContentViewId();

    protected abstract void findViews();

    protected abstract void initData();

    protected abstract void setListener();

    @Override
    public void onTrimMemory(int level) {
        // The memory callbacks only log the level; nothing is released here.
        LogUtil.d(TAG,"cc---"+level);
        switch (level){
            case TRIM_MEMORY_COMPLETE:
                LogUtil.d(TAG,"cc---TRIM_MEMORY_COMPLETE");

                break;
            case TRIM_MEMORY_BACKGROUND:
                LogUtil.d(TAG,"cc---TRIM_MEMORY_BACKGROUND");
                break;
            case TRIM_MEMORY_MODERATE:
                LogUtil.d(TAG,"cc---TRIM_MEMORY_MODERATE");
                break;
        }

        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        LogUtil.d(TAG,"cc---onLowMemory");
        super.onLowMemory();
    }
}
