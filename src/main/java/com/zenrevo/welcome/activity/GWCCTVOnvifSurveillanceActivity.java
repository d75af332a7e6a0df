/*
 * Shows a live camera stream for one device handed in through the launching intent, which is
 * either an ONVIF camera entry or a remote NVR device, and offers snapshot, resolution and
 * favorite actions around it. initData reads the intent, picks the device kind, builds the
 * matching player fragment (plus a history fragment for remote devices), sets the favorite icon
 * and registers on the EventBus. The layout comes in two forms, one with a sliding panel and one
 * with a plain fragment layout; findViews detects which, and setListener routes long presses and
 * gestures from that container to a full-screen operation popup. The shared mPlayerFragment field
 * is what the gestures, popups, snapshot callbacks and finish all act on, so findViews must run
 * before initData and setListener, which dereference the views it assigns.
 */
package com.zenrevo.welcome.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.BaseSurveillanceActivity;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.customview.SlidingPanel;
import com.zenrevo.welcome.dialog.ResolutionDialog;
import com.zenrevo.welcome.favorite.FavoriteBean;
import com.zenrevo.welcome.favorite.FavoriteManager;
import com.zenrevo.welcome.fragment.GWCCTVOnvifSurveilanceDetailPlayerFragment;
import com.zenrevo.welcome.fragment.GWCCTVRemoteSurveillanceDetailPlayerFragment;
import com.zenrevo.welcome.fragment.GWCCTVRemoteSurveillanceHistoryFragment;
import com.zenrevo.welcome.fragment.SurveilanceDetailHistoryFragment;
import com.zenrevo.welcome.fragment.cctvhistory.BaseCCTVHistoryFragment;
import com.zenrevo.welcome.fragment.player.IPlayerView;
import com.zenrevo.welcome.sdk.event.FinishCCTVSurveillanceEvent;
import com.zenrevo.welcome.sdk.interfaceView.HomeView;
import com.zenrevo.welcome.sdk.interfaceView.IGetXMPPService;
import com.zenrevo.welcome.sdk.interfaceView.SurveillanceDetailView;
import com.zenrevo.welcome.sdk.presenter.SurveillanceDetailPresenter;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.WindowUtil;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GWCCTVOnvifSurveillanceActivity extends BaseSurveillanceActivity implements SurveillanceDetailView, HomeView, IGetXMPPService, View.OnClickListener {
    private String TAG = GWCCTVOnvifSurveillanceActivity.class.getSimpleName();
    /**
     * Intent extra keys. The device extra must be a Parcelable that is also an IDevice; channel
     * id, stream id and channel name are optional strings.
     */
    public static final String ARGS_DEVICE = "device";
    public static final String ARGS_HLS_URL = "hsl_url";
    public static final String ARGS_CHANNEL_ID = "channel_id";
    public static final String ARGS_STREAM_ID = "stream_id";
    public static final String ARGS_CHANNEL_NAME = "channel_name";

    /**
     * Holds either an ONVIF or a remote player fragment; later code tells them apart with
     * instanceof before casting.
     */
    private Fragment mPlayerFragment;

    /**
     * Assigned only when the layout has no sliding panel, so exactly one of this and mSlidingPanel
     * is the gesture and popup anchor.
     */
    private LinearLayout mFragmentLayout;

    /**
     * A null channel id is treated as sub address "1" when reading and writing favorites.
     */
    private String mChannelId;

    private String mStreamId;

    private String mChannelName;

    private SlidingPanel mSlidingPanel;

    /**
     * At most one of mOnvifDevice and mRemoteDevice is set, depending on the runtime type of the
     * intent's device extra.
     */
    private CameraList mOnvifDevice;

    private CCTVRemoteDeviceEntity mRemoteDevice;

    /**
     * Created only for remote devices; it stays null for ONVIF devices.
     */
    private BaseCCTVHistoryFragment mHistoryFragment;

    private ImageView mSlidingPanelImgView;

    private ImageView mLeftImg;

    /**
     * Its tag mirrors the favorite state: Integer 1 when favorited, 0 when not.
     */
    public ImageButton mFavoriteImgBtn;

    private TextView mTitleTv;

    private SurveillanceDetailPresenter mPresenter;

    /**
     * Kept so that resume, rotation and destroy can dismiss or rebuild the popups that are open.
     */
    private PopupWindow mResulutionPW;

    private PopupWindow mOperationPW;

    private IDevice mDevice;

    /**
     * Cleared the first time the operation popup opens for an ONVIF player; for other players it
     * is left true.
     */
    public boolean isFirstRecord = true;

    private ScaleGestureDetector scaleGestureDetector;

    private GestureDetector gestureDetector;

    /**
     * Base factor that the pinch scale is multiplied against; currScale holds the latest product.
     */
    private float preScale = 1f;

    private float currScale = preScale;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is passed to the base class before its onCreate runs.
        setWhetherNormallyOn(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_surveillance_detail;
    }

    @Override
    protected void findViews() {
        mSlidingPanel = (SlidingPanel) findViewById(R.id.slidingpanel);
        mSlidingPanelImgView = (ImageView) findViewById(R.id.btn_more2);
        mTitleTv = (TextView) findViewById(R.id.tv_header_title);
        mFavoriteImgBtn = (ImageButton) findViewById(R.id.imgBtn_header_right_1);
        // The favorite button is forced visible here because this screen always offers favoriting.
        mFavoriteImgBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mFavoriteImgBtn.setVisibility(View.VISIBLE);
        mLeftImg = (ImageView) findViewById(R.id.iv_header_left);

        // A sliding panel gets its toggle image attached; without one the plain fragment layout is
        // looked up instead and becomes the anchor for gestures and popups.
        if (mSlidingPanel != null) {
            mSlidingPanel.setImgbtn(mSlidingPanelImgView);

        } else {
            mFragmentLayout = (LinearLayout) findViewById(R.id.layout_fragment);
        }

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The runtime type of this extra decides which player branch initFragment takes below.
        Parcelable device = intent.getParcelableExtra(ARGS_DEVICE);
        mChannelId = intent.getStringExtra(ARGS_CHANNEL_ID);
        mStreamId = intent.getStringExtra(ARGS_STREAM_ID);
        LogUtil.d(TAG, "mChannelId:" + mChannelId + " mStreamId:" + mStreamId);
        mChannelName = intent.getStringExtra(ARGS_CHANNEL_NAME);

        if (device instanceof CameraList) {
            mOnvifDevice = (CameraList) device;
            // An ONVIF camera opened here is marked online before its player fragment is created
            // from it.
            mOnvifDevice.setOnline(true);
        } else if (device instanceof CCTVRemoteDeviceEntity) {
            mRemoteDevice = (CCTVRemoteDeviceEntity) device;
        }

        // Both device types are used through IDevice, so the extra has to implement it for the
        // cast and the getName call to succeed.
        mDevice = (IDevice) device;
        // The channel name wins when it is present. For example, "Gate" shows "Gate", while a null
        // or empty name falls back to the device's own name.
        String titleString = TextUtils.isEmpty(mChannelName) ? mDevice.getName() : mChannelName;
        mTitleTv.setText(titleString);

        mPresenter = new SurveillanceDetailPresenter(mContext, this);

        initFragment();

        updateFavoriteStatus();

        // Registration is paired with the unregister call in onDestroy, so
        // FinishCCTVSurveillanceEvent can close this screen while it exists.
        EventBus.getDefault().register(this);
    }

    //收藏按钮的状态更新
    private void updateFavoriteStatus() {
        // Uses the same key rule as clickCollectionButton, so a lookup finds what a toggle stored.
        // A null channel id becomes "1"; channel "3" stays "3".
        String subAddr = mChannelId == null ? "1" : mChannelId;
        boolean isExist = FavoriteManager.getFavoriteDBM().isSubDeviceInFavorite(mDevice.getDevUuid(), subAddr);
        LogUtil.d(TAG, "远程NVR收藏图标 = " + isExist);
        if (isExist) {
            mFavoriteImgBtn.setImageResource(R.drawable.surveillance_favorite_foc);
            mFavoriteImgBtn.setTag(Integer.valueOf(1));
        } else {
            mFavoriteImgBtn.setImageResource(R.drawable.surveillance_favorite_def);
            mFavoriteImgBtn.setTag(Integer.valueOf(0));
        }
    }

    //监控列表使用不同的fragment
    private void initFragment() {
        // ONVIF devices get only a player. Remote devices also get a history fragment that is
        // given the same channel and stream ids.
        if (mOnvifDevice != null) {
            GWCCTVOnvifSurveilanceDetailPlayerFragment playerFragment = GWCCTVOnvifSurveilanceDetailPlayerFragment.newInstance(mOnvifDevice);
            if (mSlidingPanel != null) {
                playerFragment.setSiling(mSlidingPanel);
            }

            mPlayerFragment = playerFragment;
            // In the non-sliding layout, the second child of the container is hidden for ONVIF
            // devices, which have no history pane here.
            if (mFragmentLayout != null) {
                mFragmentLayout.getChildAt(1).setVisibility(View.GONE);
            }

        } else if (mRemoteDevice != null) {
            GWCCTVRemoteSurveillanceDetailPlayerFragment fragment = GWCCTVRemoteSurveillanceDetailPlayerFragment.newInstance(mRemoteDevice, mChannelId, mStreamId);
            if (mSlidingPanel != null) {
                fragment.setSiling(mSlidingPanel);
            }
            mPlayerFragment = fragment;
            mHistoryFragment = GWCCTVRemoteSurveillanceHistoryFragment.newInstance(mRemoteDevice, mChannelId, mStreamId);
        }
        // The player goes into R.id.handle. The history fragment, when there is one, goes into
        // R.id.content in a separate transaction.
        FragmentTransaction playerFragmentTransaction = getSupportFragmentManager().beginTransaction();
        playerFragmentTransaction.replace(R.id.handle, mPlayerFragment).commit();
        if (mHistoryFragment != null) {
            FragmentTransaction historyFragmentTransaction = getSupportFragmentManager().beginTransaction();
            historyFragmentTransaction.replace(R.id.content, mHistoryFragment).commit();
        }
    }

    @Override
    protected void setListener() {
        mFavoriteImgBtn.setOnClickListener(this);
        mLeftImg.setOnClickListener(this);
        // Pinch zoom is forwarded only to the remote player. The ONVIF player ignores scale
        // gestures here.
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: with preScale 1 and a detector factor of 1.25, currScale becomes 1.25
                // and is passed to startScale. A factor of exactly 1 gives a value equal to
                // preScale, so no call is made.
                currScale = detector.getScaleFactor() * preScale; // 将每次获取到的比例乘以开始时候的比例
                LogUtil.d(TAG, "平板手势值 = " + currScale);
                if (mPlayerFragment != null && mPlayerFragment instanceof GWCCTVRemoteSurveillanceDetailPlayerFragment && currScale != preScale) {
                    LogUtil.d(TAG, "平板缩放事件");
                    ((GWCCTVRemoteSurveillanceDetailPlayerFragment) mPlayerFragment).startScale(currScale);
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // 缩放手势开始时调用
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {//缩放手势结束调用
                // Lets the remote player finish the zoom once the fingers lift.
                if (mPlayerFragment != null && mPlayerFragment instanceof GWCCTVRemoteSurveillanceDetailPlayerFragment) {
                    ((GWCCTVRemoteSurveillanceDetailPlayerFragment) mPlayerFragment).endScale();
                }
            }
        });
        // Feeds double tap (zoom toggle on the remote player) and long press (operation popup). In
        // this file it gets events only from the fragment layout's touch listener.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mPlayerFragment != null && mPlayerFragment instanceof GWCCTVRemoteSurveillanceDetailPlayerFragment) {
                    LogUtil.d(TAG, "平板双击事件");
                    ((GWCCTVRemoteSurveillanceDetailPlayerFragment) mPlayerFragment).setZoom();
                }
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                LogUtil.d(TAG, "平板长按");
                if (mPlayerFragment instanceof GWCCTVOnvifSurveilanceDetailPlayerFragment) {
                    LogUtil.d(TAG, "GWCCTVOnvifSurveilanceDetasilPlayerFragment");
                    GWCCTVOnvifSurveilanceDetailPlayerFragment playerFragment = (GWCCTVOnvifSurveilanceDetailPlayerFragment) mPlayerFragment;
                    // An open media controller is hidden first so it does not sit over the
                    // full-screen operation popup.
                    if (playerFragment.androidMediaController != null && playerFragment.androidMediaController.isShowing()) {//视频控制界面显示时，关闭该界面
                        playerFragment.androidMediaController.hide();
                    }
                    popupCameraOperationDialog(mFragmentLayout, false, ((GWCCTVOnvifSurveilanceDetailPlayerFragment) mPlayerFragment).getCurrentResolutionText());
                } else if (mPlayerFragment instanceof GWCCTVRemoteSurveillanceDetailPlayerFragment) {
                    LogUtil.d(TAG, "GWCCTVRemoteSurveillanceDetailPlayerFragment");
                    GWCCTVRemoteSurveillanceDetailPlayerFragment playerFragment = (GWCCTVRemoteSurveillanceDetailPlayerFragment) mPlayerFragment;
                    if (playerFragment.mediaController != null && playerFragment.mediaController.isShowing()) {//视频控制界面显示时，关闭该界面
                        playerFragment.mediaController.hide();
                    }
                    popupCameraOperationDialog(mFragmentLayout, false,
                            ((GWCCTVRemoteSurveillanceDetailPlayerFragment) mPlayerFragment).getCurrentResolutionText());
                }
                super.onLongPress(e);
            }
        });
        if (mSlidingPanel != null) {

            // In the sliding-panel layout, the panel's own long press opens the popup anchored on
            // the panel, with the recording row hidden.
            mSlidingPanel.setOnLongPressListener(new SlidingPanel.OnLongPressListener() {
                @Override
                public void onLongPress() {
                    LogUtil.d(TAG, " mSlidingPanel onLongPress");
                    if (mPlayerFragment instanceof GWCCTVOnvifSurveilanceDetailPlayerFragment) {
                        LogUtil.d(TAG, "GWCCTVOnvifSurveilanceDetasilPlayerFragment");
                        GWCCTVOnvifSurveilanceDetailPlayerFragment playerFragment = (GWCCTVOnvifSurveilanceDetailPlayerFragment) mPlayerFragment;
                        if (playerFragment.androidMediaController != null && playerFragment.androidMediaController.isShowing()) {//视频控制界面显示时，关闭该界面
                            playerFragment.androidMediaController.hide();
                        }
                        popupCameraOperationDialog(mSlidingPanel, false, ((GWCCTVOnvifSurveilanceDetailPlayerFragment) mPlayerFragment).getCurrentResolutionText());
                    } else if (mPlayerFragment instanceof GWCCTVRemoteSurveillanceDetailPlayerFragment) {
                        LogUtil.d(TAG, "GWCCTVRemoteSurveillanceDetailPlayerFragment");
                        GWCCTVRemoteSurveillanceDetailPlayerFragment playerFragment = (GWCCTVRemoteSurveillanceDetailPlayerFragment) mPlayerFragment;
                        if (playerFragment.mediaController != null && playerFragment.mediaController.isShowing()) {//视频控制界面显示时，关闭该界面
                            playerFragment.mediaController.hide();
                        }
                        popupCameraOperationDialog(mSlidingPanel, false,
                                ((GWCCTVRemoteSurveillanceDetailPlayerFragment) mPlayerFragment).getCurrentResolutionText());
                    }
                }
            });
        } else {

            // The recording row is shown only for ONVIF players, which are the ones passed
            // isCameraGroupPage true. Returning true marks the long click as consumed.
            mFragmentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    LogUtil.d(TAG, "监听远程长按..");
                    if (mPlayerFragment instanceof GWCCTVOnvifSurveilanceDetailPlayerFragment) {
                        LogUtil.d(TAG, "GWCCTVOnvifSurveilanceDetailPlayerFragment");
                        GWCCTVOnvifSurveilanceDetailPlayerFragment playerFragment = (GWCCTVOnvifSurveilanceDetailPlayerFragment) mPlayerFragment;
                        if (playerFragment.androidMediaController != null && playerFragment.androidMediaController.isShowing()) {//视频控制界面显示时，关闭该界面
                            playerFragment.androidMediaController.hide();
                        }
                        popupCameraOperationDialog(v, true, ((GWCCTVOnvifSurveilanceDetailPlayerFragment) mPlayerFragment).getCurrentResolutionText());
                    } else if (mPlayerFragment instanceof GWCCTVRemoteSurveillanceDetailPlayerFragment) {
                        LogUtil.d(TAG, "GWCCTVRemoteSurveillanceDetailPlayerFragment");
                        GWCCTVRemoteSurveillanceDetailPlayerFragment playerFragment = (GWCCTVRemoteSurveillanceDetailPlayerFragment) mPlayerFragment;
                        if (playerFragment.mediaController != null && playerFragment.mediaController.isShowing()) {//视频控制界面显示时，关闭该界面
                            playerFragment.mediaController.hide();
                        }
                        popupCameraOperationDialog(v, false,
                                ((GWCCTVRemoteSurveillanceDetailPlayerFragment) mPlayerFragment).getCurrentResolutionText());
                    }
                    return true;
                }
            });
            // Sends every touch on the fragment layout to both detectors so pinch, double tap and
            // long press are recognised. It returns true to claim the event stream.
            mFragmentLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    scaleGestureDetector.onTouchEvent(event);
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }
    }

    @Override
    public void onSortLayoutVisible() {

    }

    @Override
    public void onSortLayoutGone() {

    }

    @Override
    public void onClick(View v) {
        // The back arrow first collapses an expanded sliding panel and stays on the screen. Only a
        // second press sets RESULT_OK and leaves.
        switch (v.getId()) {
            case R.id.iv_header_left:
                if (mSlidingPanel != null) {
                    if (mSlidingPanel.isExpanded()) {
                        closeSlidePanel();
                        return;
                    }
                }
                setResult(RESULT_OK);
                onBackPressed();
                break;


            case R.id.imgBtn_header_right_1:
                clickCollectionButton();
                break;
        }
    }

    /**
     * Toggles the favorite entry for this device and channel, then refreshes the icon from the
     * database so the icon follows the stored state.
     */
    public void clickCollectionButton() {
        if (mDevice == null) {
            ToastUtil.show(getString(R.string.toast_device_not_found));
            return;
        }
        // The favorite type is ONVIF for CameraList devices and the other type for everything
        // else. The sub address uses the same null-to-"1" rule in both branches.
        int sub_device_type = FavoriteBean.DEV_SUNELL;
        String addr = "1";

        if (mDevice instanceof CameraList) {
            CameraList info = (CameraList) mDevice;
            sub_device_type = FavoriteBean.DEV_ONVIF;
            addr = mChannelId != null ? mChannelId : "1";
        } else {
            sub_device_type = FavoriteBean.DEV_SUNELL;
            addr = mChannelId != null ? mChannelId : "1";

        }
        FavoriteBean favoriteBean = new FavoriteBean(mDevice.getDevUuid(), Integer.valueOf(sub_device_type), addr);

        // The existence check and the removal both key on UUID plus sub address, so a second click
        // removes exactly the entry the first click inserted.
        if (FavoriteManager.getFavoriteDBM().isSubDeviceInFavorite(mDevice.getDevUuid(), addr)) {
            FavoriteManager.getFavoriteDBM().removeByUUIDAndSubAddr(favoriteBean.mDevUUID, favoriteBean.mSubAddr);
        } else {
            FavoriteManager.getFavoriteDBM().insert(favoriteBean);
        }
        updateFavoriteStatus();
    }

    @Override
    public void onGetSnapshot(String message) {
        LogUtil.d(TAG, "截图:" + message);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message);
        } else {
            if (mPlayerFragment instanceof GWCCTVOnvifSurveilanceDetailPlayerFragment) {
                GWCCTVOnvifSurveilanceDetailPlayerFragment playerFragment = (GWCCTVOnvifSurveilanceDetailPlayerFragment) mPlayerFragment;
                playerFragment.snapShot();
            }
        }

    }

    @Override
    public void onGetSnapshotError(String message) {
        LogUtil.d(TAG, "截图错误:" + message);
        ToastUtil.show(message);
        if (mPlayerFragment instanceof GWCCTVOnvifSurveilanceDetailPlayerFragment) {
            GWCCTVOnvifSurveilanceDetailPlayerFragment playerFragment = (GWCCTVOnvifSurveilanceDetailPlayerFragment) mPlayerFragment;
            playerFragment.snapShot();
        }
    }

    /**
     * Builds a screen-sized popup with snapshot, recording and resolution actions. The handle is
     * only the anchor for placement, and isCameraGroupPage controls whether the recording row is
     * shown.
     */
    private void popupCameraOperationDialog(View handle, boolean isCameraGroupPage, String resolution) {
        // Once isFirstRecord has gone false it stays false, because it is only rewritten while it
        // is still true.
        if (isFirstRecord) {
            if (mPlayerFragment instanceof GWCCTVOnvifSurveilanceDetailPlayerFragment) {
                isFirstRecord = false;
            } else {
                isFirstRecord = true;
            }

        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_camera_operation, null);
        final TextView tvRecording = (TextView) view.findViewById(R.id.tv_recording);
        final ImageView ivRecording = (ImageView) view.findViewById(R.id.iv_snapshot);
        final TextView tvResolution = (TextView) view.findViewById(R.id.tv_resolution);
        tvResolution.setText(resolution);
        tvRecording.setVisibility(isCameraGroupPage ? View.VISIBLE : View.GONE);

        // The popup takes the full screen size at the moment it is built, which is why
        // onConfigurationChanged rebuilds it after a rotation.
        int screenWidth = WindowUtil.getScreenWidth(mContext);
        int screenHeight = WindowUtil.getScreenHeight(mContext);

        mOperationPW = new PopupWindow(
                view,
                screenWidth,
                screenHeight);
        mOperationPW.setOutsideTouchable(true);
        mOperationPW.setFocusable(true);

        // A background drawable lets a PopupWindow close on outside touches and the back key on
        // older platform versions.
        mOperationPW.setBackgroundDrawable(new BitmapDrawable());

        mOperationPW.showAtLocation(handle, Gravity.CENTER, 0, 0);

        ivRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch follows the device field rather than the fragment type. A remote
                // device is cast only after an instanceof check.
                if (mOnvifDevice != null) {
                    ((GWCCTVOnvifSurveilanceDetailPlayerFragment) mPlayerFragment).snapShot();
                } else if (mRemoteDevice != null && mPlayerFragment instanceof GWCCTVRemoteSurveillanceDetailPlayerFragment) {
                    ((GWCCTVRemoteSurveillanceDetailPlayerFragment) mPlayerFragment).snapShot();
                }
                mOperationPW.dismiss();
            }
        });
        tvRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperationPW.dismiss();

            }
        });
        tvResolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperationPW.dismiss();
                // The resolution dialog is anchored on whichever container this layout has. The
                // player fragment must implement IPlayerView for this cast.
                mResulutionPW = ResolutionDialog.show(mContext, mSlidingPanel == null ? mFragmentLayout : mSlidingPanel, (IPlayerView) mPlayerFragment);
            }
        });
        // A tap anywhere on the full-screen root outside the action views closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperationPW.dismiss();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any popup still open when the screen comes back to the foreground is dismissed.
        if (mResulutionPW != null && mResulutionPW.isShowing()) {
            mResulutionPW.dismiss();
        }
        if (mOperationPW != null && mOperationPW.isShowing()) {
            mOperationPW.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Passes refreshed ONVIF data on, but only when the history fragment is a
     * SurveilanceDetailHistoryFragment; otherwise nothing happens.
     */
    public void upDate(CameraList onvifDevice) {
        if (mHistoryFragment instanceof SurveilanceDetailHistoryFragment) {
            SurveilanceDetailHistoryFragment historyFragment = (SurveilanceDetailHistoryFragment) mHistoryFragment;
            historyFragment.upDate(onvifDevice);
        }

    }

    @Override
    public void finish() {
        // The ONVIF player is released before the activity finishes. This runs for any route to
        // finish, including the EventBus event.
        if (mPlayerFragment instanceof GWCCTVOnvifSurveilanceDetailPlayerFragment) {
            GWCCTVOnvifSurveilanceDetailPlayerFragment playerFragment = (GWCCTVOnvifSurveilanceDetailPlayerFragment) mPlayerFragment;
            playerFragment.destroy();
        }
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the include1 header is hidden on phones but kept on tablets. Portrait
        // always shows it again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isTablet) {
                findViewById(R.id.include1).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.include1).setVisibility(View.VISIBLE);
        }
        // The operation popup is rebuilt after a rotation so it matches the new screen size,
        // anchored on the existing container and showing the current resolution.
        if (mOperationPW != null && mOperationPW.isShowing()){
            mOperationPW.dismiss();
            if (mPlayerFragment instanceof GWCCTVOnvifSurveilanceDetailPlayerFragment) {
                LogUtil.d(TAG, "GWCCTVOnvifSurveilanceDetailPlayerFragment");
                popupCameraOperationDialog(mSlidingPanel == null ? mFragmentLayout : mSlidingPanel, false, ((GWCCTVOnvifSurveilanceDetailPlayerFragment) mPlayerFragment).getCurrentResolutionText());
            } else if (mPlayerFragment instanceof GWCCTVRemoteSurveillanceDetailPlayerFragment) {
                LogUtil.d(TAG, "GWCCTVRemoteSurveillanceDetailPlayerFragment");
                popupCameraOperationDialog(mSlidingPanel == null ? mFragmentLayout : mSlidingPanel, false,
                        ((GWCCTVRemoteSurveillanceDetailPlayerFragment) mPlayerFragment).getCurrentResolutionText());
            }
        }
        // The resolution popup is also replaced with a fresh one so it lays out for the new
        // orientation.
        if (mResulutionPW != null && mResulutionPW.isShowing()) {
            mResulutionPW.dismiss();
            mResulutionPW = ResolutionDialog.show(mContext, mSlidingPanel == null ? mFragmentLayout : mSlidingPanel, (IPlayerView) mPlayerFragment);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        // Matches the register call in initData. Only the operation popup is dismissed here before
        // the base teardown runs.
        EventBus.getDefault().unregister(this);
        if (mOperationPW != null && mOperationPW.isShowing()) {
            mOperationPW.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onXMPPServiceConnected() {
        LogUtil.d(TAG, "监控列表链接xmpp");
        if (mHistoryFragment != null) {
            mHistoryFragment.onXMPPServiceConnected();
        }
        if (mPlayerFragment instanceof GWCCTVRemoteSurveillanceDetailPlayerFragment) {
            ((GWCCTVRemoteSurveillanceDetailPlayerFragment) mPlayerFragment).onXMPPServiceConnected();
        }
    }

    @Override
    public RoosterConnectionService.IService getXMPPService() {
        // Gives the fragments the base class's XMPP service through the IGetXMPPService interface.
        return mXMPPService;
    }

    @Override
    public void openSlidePanel() {
        if (mSlidingPanel != null) {
            mSlidingPanel.open();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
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
    public boolean isViewDestroyed() {
        // Lets the presenter check whether the view is gone before it delivers callbacks.
        return isDestroyed;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishCCTVSurveillanceEvent(FinishCCTVSurveillanceEvent event) {
        finish();
    }
}
