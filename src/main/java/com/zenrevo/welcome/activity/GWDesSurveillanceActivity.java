/*
 * Shows the live camera view for an active call, with a player fragment in the handle container
 * and a history fragment whose container depends on device type and orientation. The activity
 * finishes itself if the call manager is not instantiated or the core reports no calls. findViews
 * builds the views and fragments, then setListener wires the header buttons and the sliding
 * panel's long-press to those views. Back paths either collapse an expanded sliding panel or
 * finish and terminate all calls on the linphone executor. On Android 12 and later, each start
 * asks for Bluetooth connect permission, and a grant routes audio to a connected headset.
 */
package com.zenrevo.welcome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.BaseSurveillanceActivity;
import com.zenrevo.welcome.customview.SlidingPanel;
import com.zenrevo.welcome.customview.SolveClickTouchConflictLayout;
import com.zenrevo.welcome.fragment.DesSurveillanceFragment;
import com.zenrevo.welcome.fragment.HomeHistoryFragment;
import com.zenrevo.welcome.sdk.interfaceView.HomeView;
import com.zenrevo.welcome.sdk.interfaceView.SurveillanceDetailView;
import com.zenrevo.welcome.sdk.listener.DesSurveillanceListener;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.AppPermissionUtils;

import org.linphone.LinphoneManager;
import org.linphone.core.Core;

public class GWDesSurveillanceActivity extends BaseSurveillanceActivity implements SurveillanceDetailView, HomeView, View.OnClickListener, DesSurveillanceListener {
    private static final String TAG = GWDesSurveillanceActivity.class.getSimpleName();
    private TextView tvTitle;
    private DesSurveillanceFragment mPlayerFragment;
    private ImageView mLeftImg;
    private String titleName = "Camera";
    private LinearLayout mFragmentLayout;
    private HomeHistoryFragment mHistoryFragment;
    private SlidingPanel mSlidingPanel;
    public ImageButton mFavoriteIv;
    public boolean isFavorite;
    public static final String ARGS_IS_SHOW_FAVORITE = "is_favorite";
    SolveClickTouchConflictLayout solveClickTouch;

    /**
     * Request code for the Bluetooth permission; onRequestPermissionsResult matches on it to tell
     * this request apart from others.
     */
    private int mRequestCodeBlueTooth = 100;
    /**
     * Read from the "CameraCount" extra (0 when absent) and passed to the player fragment.
     */
    private int mCameraCount = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwdes_surveillance;
    }

    @Override
    protected void onXMPPServiceConnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        // On phones this only sets include_goon visibility by orientation; on tablets any
        // exception from moving the history fragment is caught and logged inside resetLayout.
        resetLayout();
    }

    private void checkPermission() {
        // BLUETOOTH_CONNECT is a runtime permission only from API 31 (S), so older versions skip
        // the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!AppPermissionUtils.getInstance().isPermissionGranted(this, Manifest.permission.BLUETOOTH_CONNECT)) {
                AppPermissionUtils.getInstance().requestForPermission(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, mRequestCodeBlueTooth);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
    }


    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart");


        // Runs on every onStart, so returning to the activity asks again while the permission is
        // still denied.
        checkPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code get only the base handling.
        if (requestCode == mRequestCodeBlueTooth) {
            // bluetooth connect permission granted: route audio to a connected headset
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LinphoneManager.getInstance().routeToBlueToothIfConnected();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the orientation-dependent layout, since a handled configuration change does
        // not recreate the activity.
        resetLayout();
        LogUtil.d(TAG, "onConfigurationChanged");
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
    }

    @Override
    protected void findViews() {
        LogUtil.d(TAG, "findViews");
        // Keeps the display awake for as long as this window shows the video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Returning early skips initView and initFragment, so every view and fragment field stays
        // null when the manager is not instantiated.
        if (!LinphoneManager.isInstanciated()) {
            LogLinphone.e("No service running: avoid crash by finishing ", getClass().getName());
            finish();
            return;
        }
        initView();
        initFragment();
        LogLinphone.d("GWDesSurveillanceActivity init");

    }


    @Override
    protected void initData() {
        LogLinphone.d(TAG, " pid =" + Process.myPid());
    }


    @Override
    protected void setListener() {
        // The catch covers null header views, for example when findViews returned early without
        // calling initView.
        try {
            mFavoriteIv.setOnClickListener(this);
            mLeftImg.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The sliding panel exists only in some layouts; without it, initView looks up
        // layout_is_fragment instead.
        if (mSlidingPanel != null) {
            mSlidingPanel.setOnLongPressListener(new SlidingPanel.OnLongPressListener() {
                @Override
                public void onLongPress() {

                    // A long press on the panel asks the player fragment to take a snapshot.
                    mPlayerFragment.toSnapshot();
                }
            });
        }
    }

    private void initFragment() {
        Intent desIntent = getIntent();
        // The event id, -1 when absent, goes to both the player fragment and the history fragment.
        int event = desIntent.getIntExtra("event", -1); //in for history event
        mCameraCount = desIntent.getIntExtra("CameraCount", 0);
        mPlayerFragment = DesSurveillanceFragment.newInstance(event, mCameraCount);
        mPlayerFragment.setListener(this);
        mPlayerFragment.setmOSName(tvTitle);

        // Panel and fragment reference each other: the fragment gets the panel, and the panel
        // forwards its touch events to the fragment. onDestroy clears the panel's side of this
        // link.
        if (mSlidingPanel != null) {
            mPlayerFragment.setSiling(mSlidingPanel);
            mSlidingPanel.setSlidingPanelTouchEvent(mPlayerFragment);
        }

        // replace keeps a single player fragment in the handle container.
        getSupportFragmentManager().beginTransaction().replace(R.id.handle, mPlayerFragment).commit();

        mHistoryFragment = HomeHistoryFragment.newInstance(true, event, false);
        // History starts in content; the following resetLayout moves it to contentright on a
        // tablet in landscape.
        getSupportFragmentManager().beginTransaction().add(R.id.content, mHistoryFragment).commit();
        resetLayout();

        Core linphoneCore = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        // Zero calls means there is nothing to show, so the activity closes. A null core (manager
        // destroyed) does not finish here.
        if (linphoneCore != null && linphoneCore.getCallsNb() == 0) {
            LogLinphone.e("no active call, finishing");
            finishAC();
        }
    }

    private void resetLayout() {
        // Tablets remove the history fragment and re-add it, to content in portrait or
        // contentright in landscape. executePendingTransactions applies the removal first, so the
        // same instance is detached before it is added again.
        if (isTablet) {
            try {
                getSupportFragmentManager().beginTransaction().remove(mHistoryFragment).commit();
                getSupportFragmentManager().executePendingTransactions();
                if (ActivityUtil.isScreenOrientationPortrait(mContext)) {
                    findViewById(R.id.include_goon).setVisibility(View.VISIBLE);
                    findViewById(R.id.contentright).setVisibility(View.GONE);
                    getSupportFragmentManager().beginTransaction().add(R.id.content, mHistoryFragment).commit();
                } else {
                    findViewById(R.id.contentright).setVisibility(View.VISIBLE);
                    getSupportFragmentManager().beginTransaction().add(R.id.contentright, mHistoryFragment).commit();
                }
            } catch (Exception e) {
                LogUtil.d(TAG, "exception " + e);
            }
        } else {
            // Phones keep history in content and only toggle include_goon: visible in portrait,
            // gone in landscape.
            if (ActivityUtil.isScreenOrientationPortrait(mContext)) {
                findViewById(R.id.include_goon).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.include_goon).setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_header_title);
        tvTitle.setText(titleName);

        mSlidingPanel = findViewById(R.id.slidingpanel);
        mFavoriteIv = (ImageButton) findViewById(R.id.imgBtn_header_right_1);
        mLeftImg = findViewById(R.id.iv_header_left);
        mLeftImg.setImageResource(R.drawable.back);

        if (mSlidingPanel == null) {
            mFragmentLayout = findViewById(R.id.layout_is_fragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                LogUtil.d(TAG, "start finish");
                // The header back button first collapses an expanded panel. On phones it also
                // returns orientation to sensor, undoing the portrait lock set in openSlidePanel.
                if (mSlidingPanel != null && mSlidingPanel.isExpanded()) {
                    mSlidingPanel.close();
                    if (!isTablet) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                } else {
                    // The fragment's timer is stopped before the activity finishes.
                    if (mPlayerFragment.mTimeText != null) {
                        mPlayerFragment.mTimeText.stopRun();
                    }
                    finish();
                    // Calls are terminated on the linphone executor after finish, and the elapsed
                    // milliseconds are logged.
                    JobExecutor.linphoneExecute(new Runnable() {
                        @Override
                        public void run() {
                            long currTime = System.currentTimeMillis();
                            Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                            if (core != null) core.terminateAllCalls();
                            LogUtil.d(TAG, "teminateAll:" + (System.currentTimeMillis() - currTime));
                            LogUtil.d(TAG, " finish:" + (System.currentTimeMillis() - currTime));
                        }
                    });
                }

                break;
            case R.id.imgBtn_header_right_1:
                // Toggles through the player fragment according to the public isFavorite flag.
                if (isFavorite) {
                    mPlayerFragment.unFavorite();
                } else {
                    mPlayerFragment.favorite();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finishAC() {
        LogUtil.d(TAG, "finishAC()");
        // Detaches the timeout listener before stopping the timer, so no timeout callback reaches
        // this activity after finish.
        if (mPlayerFragment.mTimeText != null) {
            mPlayerFragment.mTimeText.mTimeOutListener = null;
            mPlayerFragment.mTimeText.stopRun();
        }
        finish();
    }

    @Override
    public void hideFavoriteIv() {
        mFavoriteIv.setVisibility(View.GONE);
    }

    @Override
    public void openSlidePanel() {
        // On phones the open panel locks portrait; the back paths restore sensor orientation when
        // they close it.
        if (mSlidingPanel != null) {
            mSlidingPanel.open();
            if (!isTablet) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogLinphone.i("ivan VideoCallActivity keycode " + keyCode);
        // Back, volume-down and volume-up skip super.onKeyDown and return false. Back only
        // collapses an expanded panel and never finishes the activity here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mSlidingPanel != null && mSlidingPanel.isExpanded()) {
                    mSlidingPanel.close();
                    if (!isTablet) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // During incoming early media, a volume key silences the ringtone on the linphone
                // executor thread.
                JobExecutor.linphoneExecute(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isIncomingEarlyMedia())
                            LinphoneManager.getInstance().stopRinging();
                    }
                });
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                JobExecutor.linphoneExecute(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isIncomingEarlyMedia())
                            LinphoneManager.getInstance().stopRinging();
                    }
                });
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void closeSlidePanel() {
        // Unlike the back paths, this close leaves the requested orientation unchanged.
        if (mSlidingPanel != null) {
            mSlidingPanel.close();
        }
    }

    @Override
    public void finish() {
        super.finish();
        LogLinphone.d(TAG, "finish()");
    }

    @Override
    protected void onDestroy() {
        // Clears the panel's and fragment's callbacks so neither keeps calling into this activity
        // after it is destroyed.
        if (mSlidingPanel != null) {
            mSlidingPanel.setOnLongPressListener(null);
            mSlidingPanel.setSlidingPanelTouchEvent(null);
        }
        LogUtil.d(TAG, "onDestroy()");
        if (mPlayerFragment != null) {
            mPlayerFragment.setListener(null);
        }
        super.onDestroy();
    }

    public void isShowFavorite(boolean isShow) {
        // INVISIBLE keeps the button's space in the header, whereas hideFavoriteIv uses GONE and
        // frees it.
        mFavoriteIv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void onGetSnapshot(String fullPath) {

    }

    @Override
    public void onGetSnapshotError(String errorInfo) {

    }

    @Override
    public void onSortLayoutGone() {

    }

    @Override
    public void onSortLayoutVisible() {

    }

    @Override
    public boolean isViewDestroyed() {
        // Reports the isDestroyed flag inherited from the base activity.
        return isDestroyed;
    }
}
