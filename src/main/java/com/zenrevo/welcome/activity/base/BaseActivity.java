/*
 * Base activity on the XMPP tab activity that requests an orientation by device type when it is
 * created. It is also the activity's touch, gesture and activity-life listener, with default
 * answers that consume nothing. A helper requests only the permissions in a list that are not yet
 * granted, and a preset request picks its permission list by API level. onActivityTop dismisses
 * the popup window when one is showing.
 */
package com.zenrevo.welcome.activity.base;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.zenrevo.welcome.sdk.listener.ActivityLifeLinster;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: BaseActivity.java
 * @Class: BaseActivity
 * @Description: 所有activity的基类
 *
 */

public class BaseActivity extends BaseXMPPTabActivity implements View.OnTouchListener,
        GestureDetector.OnGestureListener, ActivityLifeLinster {
    /**
     * Set true in onDestroy, before super.onDestroy runs.
     */
    protected boolean isDestroy;
    private PopupWindow window;
    private View popupView;

    /**
     * Every activity is created through this overload (for persistAcrossReboots activities the
     * two-argument onCreate below leads here too), so the orientation request runs for all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones get portrait. Tablets without auto-rotation get portrait for a portrait or
        // undefined startup orientation and sensor landscape for any other value. Tablets with
        // auto-rotation request nothing.
        if (ActivityUtil.isTabletDevice(this)) {
            if (!ActivityUtil.shouldAutoRotation(this)) {
                int orientation = ActivityUtil.getStartupOrientation();
                setRequestedOrientation((Configuration.ORIENTATION_PORTRAIT != orientation
                        && Configuration.ORIENTATION_UNDEFINED != orientation)
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Only forwards to super; the orientation request is made in the one-argument overload.
        super.onCreate(savedInstanceState, persistentState);

    }

    protected boolean isOnUIThread() {
        return Utils.isMainThread();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both touch entry points defer to Activity.onTouchEvent; the view argument is ignored.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * The gesture callbacks all return false, so no gesture is consumed here.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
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

    @Override
    public void onActivityBottom() {

    }

    @Override
    public void onActivityTop() {
        // Checking both null and isShowing means a popup that was never created or is already
        // closed is left alone.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Returns true only when every listed permission is already granted. Otherwise it asks the
     * system for just the denied ones under requestCode and returns false, and the user's answer
     * arrives later in onRequestPermissionsResult. A null array counts as all granted. Example:
     * with CAMERA granted and RECORD_AUDIO denied, only RECORD_AUDIO is requested.
     */
    protected boolean isPermissionsAllGranted(String[] permissions, int requestCode) {
        //检测是否有权限申请
        int denyPermNum = 0;
        List<String> denyPermissions = new ArrayList<String>();
        for (int i = 0; permissions != null && i < permissions.length; i++) {
            if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                //未授权
                denyPermissions.add(permissions[i]);
                denyPermNum++;
            }
        }
        if (denyPermNum != 0) {
            //未授权,进行授权申请
            LogUtil.d("sxd", "deny" + denyPermissions.toString() + "denyPermNum" + denyPermNum);
            // denyPermNum always equals denyPermissions.size(), so the array is sized exactly.
            requestPermissions(denyPermissions.toArray(new String[denyPermNum]), requestCode);
            return false;
        } else {
            return true;
        }
    }

    protected void showAuthorizedRequest() {
        String[] PERMISSIONS_STORAGE;
        // From API 33 on, media access uses the READ_MEDIA_* permissions and notifications need
        // POST_NOTIFICATIONS; older levels use the external-storage permissions.
        if (Build.VERSION.SDK_INT >= 33) {
            PERMISSIONS_STORAGE = new String[]{android.Manifest.permission.CAMERA,
                    android.Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.POST_NOTIFICATIONS
            };
        } else {
            PERMISSIONS_STORAGE = new String[]{android.Manifest.permission.CAMERA,
                    android.Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_PHONE_STATE
            };
        }
        // The result is ignored, and the request is made with code 0.
        isPermissionsAllGranted(PERMISSIONS_STORAGE, 0);
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        super.onDestroy();
    }

    @Override
    protected void onXMPPServiceConnected(){}
}
