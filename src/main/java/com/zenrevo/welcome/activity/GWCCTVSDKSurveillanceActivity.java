/*
 * Hosts a live CCTV view for one device channel, with a player fragment in the handle area and a
 * history fragment in the panel content area. initData reads the device, credentials, channel and
 * list position from the launching intent, builds two presenters, attaches the fragments,
 * registers with EventBus and sets the favorite icon. isDeviceOnline shows a loading dialog and
 * either starts live play at once or first fetches the channel list, starting play only if the
 * chosen channel's state matches. Presenter callbacks for records, alarms and play start or stop
 * are forwarded to the fragments. onDestroy sets isDestroy, unregisters from EventBus and releases
 * the detail presenter.
 */
package com.zenrevo.welcome.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.BaseSurveillanceActivity;
import com.zenrevo.welcome.cctv.bean.CCTVSDKAlarmBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKChannelInfoBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKRecordBean;
import com.zenrevo.welcome.cctv.bean.IChannel;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.customview.SlidingPanel;
import com.zenrevo.welcome.dialog.DialogCommon;
import com.zenrevo.welcome.favorite.FavoriteBean;
import com.zenrevo.welcome.favorite.FavoriteManager;
import com.zenrevo.welcome.fragment.GWCCTVSDKSurveilanceHistoryFragment;
import com.zenrevo.welcome.fragment.GWCCTVSDKSurveilancePlayerFragment;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.event.FinishCCTVSurveillanceEvent;
import com.zenrevo.welcome.sdk.interfaceView.CCTVSelectChannelView;
import com.zenrevo.welcome.sdk.interfaceView.HomeView;
import com.zenrevo.welcome.sdk.interfaceView.IGetPresenter;
import com.zenrevo.welcome.sdk.interfaceView.SurveillanceDetailCCTVSDKView;
import com.zenrevo.welcome.sdk.presenter.SelectChannelPresenter;
import com.zenrevo.welcome.sdk.presenter.SurveillanceDetailPresenter;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GWCCTVSDKSurveillanceActivity extends BaseSurveillanceActivity implements
        IGetPresenter<SurveillanceDetailPresenter>, HomeView, SurveillanceDetailCCTVSDKView,
        View.OnClickListener,
        CCTVSelectChannelView {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Keys the launching intent must use; initData reads each one. ARGS_DEVICE is required in
     * practice, since the title fallback, favorite lookup and isDeviceOnline all dereference
     * mCameraDevice without a null check.
     */
    public static final String ARGS_DEVICE = "device";
    public static final String ARGS_IS_SAVE = "is_save";
    public static final String ARGS_USER_NAME = "user_name";
    public static final String ARGS_USER_PWD = "user_pwd";
    public static final String ARGS_CHANNEL_NO = "chn";
    public static final String ARGS_CHANNEL_NAME = "chn_name";
    public static final String ARGS_DEVICE_POSITION = "position";
    public static final String ARGS_SDKCHANNEL = "channel";

    private SlidingPanel mSlidingPanel;
    private LinearLayout mFragmentLayout;
    private CCTVDevicesEntity mCameraDevice;
    private GWCCTVSDKSurveilancePlayerFragment mPlayerFragment;
    private SurveillanceDetailPresenter mPresenter;
    private SelectChannelPresenter mSelectChannelPresenter;
    private ImageView mSlidingPanelImgView;
    /**
     * Its tag mirrors favorite state: 1 when this device channel is a favorite, 0 otherwise, both
     * set by updateFavoriteStatus.
     */
    public ImageButton mFavoriteImgBtn;    //收藏
    private ImageView mLeftImg;
    private TextView mTitleTv;
    /**
     * Defaults to 1 when the extra is absent; the favorite store gets it as a string, so channel 3
     * is stored as sub-address "3".
     */
    private int mChannel;
    /**
     * Index into the channel list delivered to onGetChannels; defaults to -1 when the extra is
     * absent.
     */
    private int mPosition;
    private String mChannelName;
    /**
     * Set at the start of onDestroy; isDeviceOnline returns early once it is set, and
     * isViewDestroyed reports it to callers.
     */
    protected boolean isDestroy;
    private boolean isSave;
    private DialogCommon mPrivilegeDialog;
    private String mLoginUserName;
    private String mLoginUserPwd;
    private CCTVSDKChannelInfoBean mChannelInfoBean;

    private KProgressHUD mProgress;

    private GWCCTVSDKSurveilanceHistoryFragment mHistoryFragment;
    private int mStatus;
    public boolean isFirstRecord = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class runs its
        // own creation steps.
        setWhetherNormallyOn(false);
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout may or may not contain the sliding panel; findViews handles both cases.
     */
    protected int getContentViewId() {
        return R.layout.activity_surveillance_detail;
    }

    @Override
    protected void onXMPPServiceConnected() {
    }

    @Override
    protected void findViews() {
        mSlidingPanel = findViewById(R.id.slidingpanel);
        mSlidingPanelImgView = findViewById(R.id.btn_more2);
        mTitleTv = findViewById(R.id.tv_header_title);
        mFavoriteImgBtn = (ImageButton) findViewById(R.id.imgBtn_header_right_1);
        mFavoriteImgBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mFavoriteImgBtn.setVisibility(View.VISIBLE);
        mLeftImg = findViewById(R.id.iv_header_left);
        // With a sliding panel, the more button is handed to it; without one, the plain fragment
        // layout is looked up instead. Every later panel operation checks mSlidingPanel for null
        // for this reason.
        if (mSlidingPanel != null) {
            mSlidingPanel.setImgbtn(mSlidingPanelImgView);
        } else {
            mFragmentLayout = findViewById(R.id.layout_fragment);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mCameraDevice = intent.getParcelableExtra(ARGS_DEVICE);
        isSave = intent.getBooleanExtra(ARGS_IS_SAVE, false);
        mLoginUserName = intent.getStringExtra(ARGS_USER_NAME);
        mLoginUserPwd = intent.getStringExtra(ARGS_USER_PWD);
        mChannel = intent.getIntExtra(ARGS_CHANNEL_NO, 1);
        mChannelName = intent.getStringExtra(ARGS_CHANNEL_NAME);
        mPosition = intent.getIntExtra(ARGS_DEVICE_POSITION, -1);
        mChannelInfoBean = intent.getParcelableExtra(ARGS_SDKCHANNEL);

        //初始化P层。
        mPresenter = new SurveillanceDetailPresenter(mContext, this);
        mSelectChannelPresenter = new SelectChannelPresenter(mContext, this);
        // Falls back to the device name when the channel name is null or empty.
        String channelName = !TextUtils.isEmpty(mChannelName) ? mChannelName :
                mCameraDevice.getName();
        mTitleTv.setText(channelName);
        // Fragments must exist before any presenter callback arrives, since several callbacks use
        // mHistoryFragment and mPlayerFragment without a null check.
        initFragment();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        updateFavoriteStatus();
    }

    //fragment
    private void initFragment() {
        // commit is asynchronous, so the fragments' views may not exist yet when this method
        // returns.
        mPlayerFragment = GWCCTVSDKSurveilancePlayerFragment.newInstance(mCameraDevice, mChannel, mStatus);
        // The player only gets the panel when the layout has one.
        if (mSlidingPanel != null)
            mPlayerFragment.setSiling(mSlidingPanel);
        getSupportFragmentManager().beginTransaction().replace(R.id.handle, mPlayerFragment).commit();

        mHistoryFragment = GWCCTVSDKSurveilanceHistoryFragment.newInstance(mCameraDevice, mChannel);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, mHistoryFragment).commit();
    }

    public void isDeviceOnline() {
        if (isDestroy) return;
        showLoading();
        // Devices of type 1 start live play directly; others first request the channel list by
        // address, and onGetChannels decides whether to start. The loading dialog shown here is
        // dismissed by the start callbacks or the channel callbacks.
        if (mCameraDevice.getType() != 1) {
            if (mSelectChannelPresenter != null) {
                mSelectChannelPresenter.getChannelList(mCameraDevice.getAddress());
            }
        } else {
            if (mPlayerFragment != null) {
                mPlayerFragment.startSdkLive(mLoginUserName, mLoginUserPwd, isSave);
            }
        }
    }

    private void updateFavoriteStatus() {
        // Favorites are keyed by device id plus the channel number as a string.
        boolean isInFavorite = FavoriteManager.getFavoriteDBM().isSubDeviceInFavorite(mCameraDevice.getDev_id(), "" + mChannel);
        if (isInFavorite) {
            mFavoriteImgBtn.setImageResource(R.drawable.surveillance_favorite_foc);
            mFavoriteImgBtn.setTag(1);
        } else {
            mFavoriteImgBtn.setImageResource(R.drawable.surveillance_favorite_def);
            mFavoriteImgBtn.setTag(0);
        }
    }

    @Override
    protected void setListener() {
        mLeftImg.setOnClickListener(this);
        mFavoriteImgBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_header_right_1:
                clickCollectionButton();
                break;

            case R.id.iv_header_left:
                // The header back button first collapses an expanded panel; only when none is
                // expanded does it set RESULT_OK and leave.
                if (mSlidingPanel != null && mSlidingPanel.isExpanded()) {
                    closeSlidePanel();
                } else {
                    setResult(RESULT_OK);
                    onBackPressed();
                }
            default:
                break;
        }

    }

    private void clickCollectionButton() {

        // Toggles the favorite: an existing entry is removed by device id and sub-address,
        // otherwise a new entry is inserted, then the icon is refreshed from the store. A missing
        // or empty device id only shows a toast.
        if (mCameraDevice != null && !TextUtils.isEmpty(mCameraDevice.getDev_id())) {
            boolean isFavorite = FavoriteManager.getFavoriteDBM().isSubDeviceInFavorite(mCameraDevice.getDev_id(), "" + mChannel);
            FavoriteBean f = new FavoriteBean(mCameraDevice.getDev_id(), FavoriteBean.DEV_SUNELL, "" + mChannel);
            if (isFavorite) {
                FavoriteManager.getFavoriteDBM().removeByUUIDAndSubAddr(f.mDevUUID, f.mSubAddr);
            } else {
                FavoriteManager.getFavoriteDBM().insert(f);
            }
            updateFavoriteStatus();
        } else {
            ToastUtil.show(getString(R.string.toast_device_not_found));
        }
    }

    public void showLoading() {
        // Prevents stacking a second dialog while one is showing; otherwise a fresh dialog is
        // created on each call.
        if (mProgress != null && mProgress.isShowing()) return;
        mProgress = LoadingDialog.createLoading(GWCCTVSDKSurveillanceActivity.this, getString(R.string
                .label_footer_loading));
        mProgress.show();
    }

    public void dismissLoading() {
        // Only checks for null, so it may be called when no dialog is showing or after one was
        // already dismissed.
        if (mProgress != null)
            mProgress.dismiss();
    }

    @Override
    public void openSlidePanel() {
        if (mSlidingPanel != null) {
            // While the panel is open the orientation is held fixed with NOSENSOR; closeSlidePanel
            // restores SENSOR rotation.
            mSlidingPanel.open();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        // History data is reloaded on every open, including layouts without a sliding panel.
        mHistoryFragment.initHistoryData();

    }

    @Override
    public void closeSlidePanel() {
        if (mSlidingPanel != null) {
            mSlidingPanel.close();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the header include is hidden on phones only; tablets keep it. Portrait
        // always shows it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            if (!isTablet) {
                findViewById(R.id.include1).setVisibility(View.GONE);
            }
        } else {// 竖屏
            findViewById(R.id.include1).setVisibility(View.VISIBLE);
        }
        LogUtil.d(TAG, "onConfigurationChanged");
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public SurveillanceDetailPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public boolean isViewDestroyed() {
        return isDestroy;
    }

    @Override
    protected void onDestroy() {
        // Set before teardown so later checks through isDestroy or isViewDestroyed see the
        // activity as gone.
        isDestroy = true;
        EventBus.getDefault().unregister(this);
        LogUtil.d(TAG, "onDestroy");
        if (mPresenter != null)
            mPresenter.onDestroy();
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogLinphone.i("rowan VideoCallActivity keycode " + keyCode);
        // The back key mirrors the header button: an expanded panel is closed instead of leaving,
        // otherwise onBackPressed is called directly and the key is not passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSlidingPanel != null && mSlidingPanel.isExpanded()) {
                closeSlidePanel();
                return false;
            }
            onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    //SdkDevice
    @Override
    public void onSdkGetRecordList(boolean success, List<CCTVSDKRecordBean> bean) {
        // Record results go straight to the history fragment, which owns the list display.
        mHistoryFragment.onSdkGetRecordList(success, bean);

    }

    @Override
    public void onSdkGetRecordListError(boolean success, String status) {

        mHistoryFragment.onSdkGetRecordListError(success, status);
    }

    //能力权限
    @Override
    public void onNotPrivilege(String msg) {
        if (mPrivilegeDialog != null && mPrivilegeDialog.isShowing())
            return;
        mPrivilegeDialog = DialogUtil.showDialog(mContext, msg, R.string.button_ok, null);
    }

    @Override
    public void onGetSnapshot(final String url) {

    }

    @Override
    public void onGetSnapshotError(String msg) {

    }

    @Override
    public void onSdkGetAlarmList(boolean success, List<CCTVSDKAlarmBean> bean, String status) {
        mHistoryFragment.onSdkGetAlarmList(success, bean, status);
        // On tablets a non-empty alarm list hides the player's event view; a null or empty list
        // leaves it as it is.
        if (isTablet) {
            if (bean != null && bean.size() > 0)
                mPlayerFragment.hideEventView();
        }

    }

    @Override
    public void onSdkGetAlarmListError(boolean success, String status) {
        mHistoryFragment.onSdkGetAlarmListError(success, status);
    }

    @Override
    public void onSdkGetAlarmCount(int count) {
        mPlayerFragment.onSdkGetAlarmCount(count);
    }

    @Override
    public void onSdkGetAlarmCountError(String statusMsg) {
        mPlayerFragment.onSdkGetAlarmCountError(statusMsg);
    }

    @Override
    public void onSdkStartError(String msg) {
        // Both start outcomes end the loading shown by isDeviceOnline; stop outcomes leave the
        // dialog alone.
        mPlayerFragment.onSdkStartError(msg);
        LogUtil.d(TAG, "sdk播放错误");
        dismissLoading();
    }

    @Override
    public void onSdkStartSuccess(int number) {
        LogUtil.d(TAG, "onSdkStartSuccess");
        LogUtil.d(TAG, "sdk播放成功");
        if (mPlayerFragment != null)
            mPlayerFragment.onSdkStartSuccess(number);
        dismissLoading();
    }

    @Override
    public void onSdkStopError(String msg) {
        LogUtil.d(TAG, "sdk停止播放错误");
        if (mPlayerFragment != null)
            mPlayerFragment.onSdkStopError(msg);
    }

    @Override
    public void onSdkStopSuccess(int number) {
        LogUtil.d(TAG, "sdk停止播放成功");
        if (mPlayerFragment != null)
            mPlayerFragment.onSdkStopSuccess(number);
    }

    @Override
    public void onSdkConnectError(String msg) {
        if (mPlayerFragment != null)
            mPlayerFragment.onSdkConnectError(msg);
    }

    /**
     * Any FinishCCTVSurveillanceEvent posted while registered closes the activity, delivered on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishCCTVSurveillanceEvent(FinishCCTVSurveillanceEvent event) {
        finish();
    }


    //sdk Select
    @Override
    public void onGetChannels(List<IChannel> cellList) {
        LogUtil.d(TAG, "onGetChannels");
        dismissLoading();
        // mPosition must be a valid index into cellList and that entry must be a
        // CCTVSDKChannelInfoBean, so callers of non-type-1 devices need to pass
        // ARGS_DEVICE_POSITION.
        mChannelInfoBean = (CCTVSDKChannelInfoBean) cellList.get(mPosition);
        int status = mChannelInfoBean.getState();
        // 4098: channel online
        if (status == 4098) {

            if (mPlayerFragment != null) {

                mPlayerFragment.startSdkLive(mLoginUserName, mLoginUserPwd, isSave);
            }
        } else {
            ToastUtil.show(getString(R.string.toast_device_is_offline));
        }
    }

    @Override
    public void onGetChannelError(String statusMsg) {
        LogUtil.d(TAG, "onGetChannelError");
        dismissLoading();
        // The presenter's status text is appended after the localized error message, separated by
        // a space.
        ToastUtil.show(mContext.getResources().getString(R.string.toast_get_nvr_channel_error) + " " + statusMsg);
    }


    @Override
    public void onSortLayoutGone() {

    }

    @Override
    public void onSortLayoutVisible() {

    }
}
