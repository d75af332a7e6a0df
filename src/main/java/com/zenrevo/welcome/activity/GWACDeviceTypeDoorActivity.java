/*
 * Detail screen for a door access-control device. An AccessControlDetailPresenter drives the
 * screen and reports back through the IDeviceTypeDoorContract.View callbacks below. Those results
 * are routed to two fragments that share the presenter: a history fragment and an IPC-bind
 * fragment. The header holds a back arrow, a favorite toggle and a one-time-user button, and the
 * one-time-user button goes through a three-state permission check. On tablets, the history
 * fragment moves between the main and right containers according to orientation.
 */
package com.zenrevo.welcome.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.ac.ACDeviceManager;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.customview.SlidingPanel;
import com.zenrevo.welcome.fragment.GWACDeviceDoorBindIPCFragment;
import com.zenrevo.welcome.fragment.GWDeviceDoorHistoryFragment;
import com.zenrevo.welcome.sdk.bean.DesApHistoryEntity;
import com.zenrevo.welcome.sdk.bean.TimerProgramData;
import com.zenrevo.welcome.sdk.contract.IDeviceTypeDoorContract;
import com.zenrevo.welcome.sdk.presenter.AccessControlDetailPresenter;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

import org.linphone.UIThreadDispatcher;

public class GWACDeviceTypeDoorActivity extends Base2Activity implements View.OnClickListener,
        IDeviceTypeDoorContract.View {

    private ImageView                 mHeaderLeftIv;
    private ImageButton mFavoriteIv;
    private ImageButton mCasualUser;
    private SlidingPanel mSlidingPanel;
    private GWDeviceDoorHistoryFragment gwDeviceDoorHistoryFragment;
    private GWACDeviceDoorBindIPCFragment gwDeviceDoorBindIPCFragment;
    /**
     * This value is both the request code for the temporary-user screen and the result code that
     * onActivityResult reacts to.
     */
    private int forResult = 1;
    private AccessControlDetailPresenter mPresenter;
    private KProgressHUD mProgress;
    // 0: not yet known, 1: user exists, 2: authentication failed
    private int mUserPermissionResult = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwdevice_type_door;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void findViews() {
        // The presenter must exist before initBar and initFragment, because both of them read it.
        mPresenter = new AccessControlDetailPresenter(this, this);
        initBar();
        mSlidingPanel = (SlidingPanel) findViewById(R.id.sliding_panel_device);

        initFragment();
        LogUtil.d(TAG, "设备信息 = " + mPresenter.getDevice().toString());
    }

    /**
     * Only tablets are affected. The history fragment is removed, and once the removal has
     * executed it is re-added to R.id.content in portrait (with the right pane hidden) or to
     * R.id.contentright in landscape. On phones it stays where initFragment put it.
     */
    private void resetLayout() {
        if(ActivityUtil.isTabletDevice(mContext)) {
            getSupportFragmentManager().beginTransaction().remove(gwDeviceDoorHistoryFragment).commit();
            // The pending removal has to finish before the add, because adding a fragment that is
            // still attached throws IllegalStateException.
            getSupportFragmentManager().executePendingTransactions();
            if(ActivityUtil.isScreenOrientationPortrait(mContext)) {
                findViewById(R.id.contentright).setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().add(R.id.content, gwDeviceDoorHistoryFragment).commit();
            } else {
                findViewById(R.id.contentright).setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().add(R.id.contentright, gwDeviceDoorHistoryFragment).commit();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resetLayout();
        // The adds above commit asynchronously; 500 ms later, on the UI thread, refreshDataIfNone
        // is called on the history fragment.
        UIThreadDispatcher.dispatchDelayed(new Runnable() {
            @Override
            public void run() {
                gwDeviceDoorHistoryFragment.refreshDataIfNone();
            }
        }, 500L);
        LogUtil.d(TAG, "onConfigurationChanged");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        // This relies on findViews having built mPresenter during the base class's creation step.
        mPresenter.onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        // Passing null clears the native SDK singleton's disconnect callback when this screen is
        // destroyed.
        CCTVSDKJni.getInstance().setDisconnectCallback(null);
    }

    public void openSlidePanel() {
        if (mSlidingPanel != null) {
            mSlidingPanel.open();
        }
    }

    private void initFragment() {
        gwDeviceDoorHistoryFragment = GWDeviceDoorHistoryFragment.newInstance();
        gwDeviceDoorHistoryFragment.setPresenter(mPresenter);
        LogUtil.d(TAG, "isTablet() = " + isLandscape());
        gwDeviceDoorBindIPCFragment = GWACDeviceDoorBindIPCFragment.newInstance();
        gwDeviceDoorBindIPCFragment.setPresenter(mPresenter);
        // Both fragments hold the same presenter, with the bind fragment in R.id.handle and the
        // history fragment in R.id.content.
        getSupportFragmentManager().beginTransaction().replace(R.id.handle, gwDeviceDoorBindIPCFragment).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, gwDeviceDoorHistoryFragment).commit();

        // For example, on a landscape tablet the queued replace and remove are executed together
        // inside resetLayout, and then the history fragment is added to R.id.contentright.
        resetLayout();

    }

    private void initBar() {
        ((TextView) findViewById(R.id.tv_header_title)).setText(ACDeviceManager.getInstance().getName());
        mHeaderLeftIv = (ImageView) findViewById(R.id.iv_header_left);
        mHeaderLeftIv.setVisibility(View.VISIBLE);
        mFavoriteIv = (ImageButton) findViewById(R.id.imgBtn_header_right_1);
        mFavoriteIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mFavoriteIv.setVisibility(View.VISIBLE);
        // The star icon starts out matching the stored favorite state.
        if (mPresenter.isCurDeviceFavorate()) {
            LogUtil.d(TAG, "设备已经收藏");
            updateFavoriteIvIcon(true);
        } else {
            LogUtil.d(TAG, "设备未收藏");
            updateFavoriteIvIcon(false);
        }
        mCasualUser = (ImageButton) findViewById(R.id.imgBtn_header_right_2);
        mCasualUser.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mCasualUser.setImageResource(R.drawable.one_time_user_def);
        mCasualUser.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        mHeaderLeftIv.setOnClickListener(this);
        mFavoriteIv.setOnClickListener(this);
        mCasualUser.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                // The back arrow first collapses an expanded sliding panel and only finishes the
                // activity when the panel is not expanded.
                if (mSlidingPanel != null && mSlidingPanel.isExpanded()) {
                    mSlidingPanel.close();
                } else {
                    finish();
                }
                break;
            case R.id.imgBtn_header_right_1:
                // The new state is the inverse of the one just read, and the icon is updated
                // directly without asking the presenter again.
                boolean isFavorate = mPresenter.isCurDeviceFavorate();
                mPresenter.setIsFavorate(!isFavorate);
                updateFavoriteIvIcon(!isFavorate);
                break;
            case R.id.imgBtn_header_right_2:
                // At 0 the permission is fetched and the answer comes back in
                // handleDedicateUserResult; at 2 only a toast is shown; at 1, or any other value,
                // the temporary-user screen opens.
                if(mUserPermissionResult == 0){
                    showProgress();
                    mPresenter.getDedicateUser();
                } else if(mUserPermissionResult == 2){
                    ToastUtil.show(R.string.toast_authentication_fail);
                    LogUtil.d("鉴权失败", "走的这里1");
                } else {
                    skipToUser();
                }
                break;
            default:
                break;
        }
    }

    private void updateFavoriteIvIcon(boolean isFavorate) {
        if (isFavorate) {
            mFavoriteIv.setImageResource(R.drawable.surveillance_favorite_foc);
        } else {
            mFavoriteIv.setImageResource(R.drawable.surveillance_favorite_def);
        }
    }

    private void skipToUser() {
        Intent user = new Intent(this, ACTemporaryUserActivity.class);
        // Both serial numbers from the presenter's device are passed under the keys that the
        // temporary-user screen receives.
        user.putExtra("wipapSerialNumber", mPresenter.getDevice().getWipapSerialNumber());
        user.putExtra("serialNumber", mPresenter.getDevice().getSerialNumber());
        startActivityForResult(user, forResult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh runs only when the returned result code equals 1.
        if (resultCode == forResult) {
            updateUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume checks again whether a one-time user exists; updateIcon is the callback that
        // can switch the icon.
        updateUI();
    }

    private void updateUI() {
        mPresenter.checkOneTimeUserCreated();
    }

    @Override
    protected void onXMPPServiceConnected() {
        // The presenter gets the service first, then the base class runs, then the history
        // fragment is notified, and finally the bind fragment receives the service directly.
        mPresenter.setRemoteParams(mXMPPService);
        super.onXMPPServiceConnected();
        gwDeviceDoorHistoryFragment.onXMPPServiceConnected();
        gwDeviceDoorBindIPCFragment.onXMPPServiceConnected(mXMPPService);
    }

    @Override
    public boolean isViewDestroyed() {
        return isDestroy;
    }

    @Override
    public void updateIcon() {
        // Nothing in this class switches the icon back to the default.
        mCasualUser.setImageResource(R.drawable.one_time_user_foc);
    }

    @Override
    public void updateUnlockHistoryData(List<DesApHistoryEntity> desHistoryEntityList) {
        gwDeviceDoorHistoryFragment.updateUnlockHistoryData(desHistoryEntityList);
    }

    @Override
    public void handleUnlockHistoryResult(boolean success) {
        gwDeviceDoorHistoryFragment.handleUnlockHistoryResult(success);
    }

    @Override
    public void handleTimerProgramResult(List<List<TimerProgramData>> timerList, boolean success) {
        // A failed timer-program result is ignored.
        if(success) {
            gwDeviceDoorBindIPCFragment.onGetTimerListSuccess(timerList);
        }
    }

    @Override
    public void handleDedicateUserResult(int result) {
        // The result is stored, so later taps skip the request. For example, 2 makes every later
        // tap only show a toast, while 0 leaves the state unknown so that the next tap asks again.
        mUserPermissionResult = result;
        switch (result){
            case 0:
                ToastUtil.show(R.string.result_failed);
                break;
            case 2:
                ToastUtil.show(R.string.toast_authentication_fail);
                LogUtil.d("鉴权失败", "走的这里5");
                break;
            case 1:
                skipToUser();
                break;
        }

        // The HUD is dismissed for every result, including values that no case matches.
        dismissProgress();
    }

    @Override
    public void handleLockRecordDateLineResult(List<String> dateList, boolean success) {
        gwDeviceDoorHistoryFragment.handleLockRecordDateLineResult(dateList, success);
    }

    private static final int DEVICE_IN_USER_DISABLE = 0x2; // int型，值是2
    private static final int DEVICE_IS_OFFLINE = 0x13F; // int型，值是319
    @Override
    public void handleDeviceAttributeResult(int code, boolean isRequest) {
        // Only codes 2, 319 and 562 show a toast; other codes show none and fall through to the
        // fragment handling below.
        switch (code) {
            case DEVICE_IN_USER_DISABLE:
                ToastUtil.show(getString(R.string.without_lock_license_hint));
                break;
            case DEVICE_IS_OFFLINE:
                ToastUtil.show(getString(R.string.lock_unbind_hint));
                break;
            case 562:
                ToastUtil.show(getString(R.string.no_authorisation));
                break;
        }

        // When isRequest is false this reports a mode change that succeeded only if the code is 0.
        // When isRequest is true, only code 0 reports a successful unlock. For example, 319 with
        // isRequest false shows the unbind toast and then handleModifyModeResult(false).
        if (gwDeviceDoorBindIPCFragment != null) {
            if (!isRequest) {
                gwDeviceDoorBindIPCFragment.handleModifyModeResult(code == 0);
            } else if (code == 0) {
                gwDeviceDoorBindIPCFragment.handleUnlockSuccess();
            }
        } else {
            LogUtil.d(TAG, "handleDeviceAttributeResult ipcFragment is null");
        }
    }

    @Override
    public void handleReceiveUnpair() {
        // After an unpair both HUDs are closed before the screen finishes.
        if (gwDeviceDoorBindIPCFragment != null) {
            gwDeviceDoorBindIPCFragment.dismissProgress();
        }
        dismissProgress();
        finish();
    }

    public void dismissProgress() {
        // This does nothing if the HUD was never created or is not showing.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    private void showProgress() {
        // The HUD is created once, on first use, and then reused.
        if (mProgress == null) {
            mProgress = LoadingDialog.createLoading(this, getString(R.string.label_footer_loading));
        }
        mProgress.show();
    }

    private void showDedicateUserErrorDialog() {
        DialogUtil.showDialog(mContext, getString(R.string.user_authentication_failed), R.string.button_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });;
    }

}
