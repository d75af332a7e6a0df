/*
 * Plays live video for one camera whose serial number is set from outside, either as a direct SDK
 * stream drawn on a SurfaceView or as a remote stream fetched over XMPP and played by an IJK
 * player. Tapping the start image calls prepareVedio, which looks the serial number up as a paired
 * local device, a stored remote device, an unbound discovered device that needs an ACL request, or
 * an unbound local device that needs a login screen. Every successful path ends in playLocalVideo
 * or reqLiveStream. Results come back through the presenter callbacks in mFakeView, the login view
 * methods and the SDK disconnect callback, which share flags such as isSDKPlaying, isReceiveLive
 * and mRetryCount to decide whether to retry. onPause stops whichever stream is active, and a
 * bright-screen wake lock is held while video plays.
 */
package com.zenrevo.welcome.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.GWCCTVSDKLoginActivity;
import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.api.ISDKDisconnectCallback;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.CCTVSDKConnectStatusManager;
import com.zenrevo.welcome.cctv.CCTVXMPPSender;
import com.zenrevo.welcome.cctv.bean.CCTVLiveStreamBean;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.CCTVSDKAlarmBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKRecordBean;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.db.CCTVRemoteDeviceDao;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.ijkplayer.IjkVideoView;
import com.zenrevo.welcome.ijkplayer.NullMediaController;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.interfaceView.CCTVSDKLoginView;
import com.zenrevo.welcome.sdk.interfaceView.SurveillanceDetailCCTVSDKView;
import com.zenrevo.welcome.sdk.presenter.CCTVSDKLoginPresenter;
import com.zenrevo.welcome.sdk.presenter.SurveillanceDetailPresenter;
import com.zenrevo.welcome.sdk.util.ExceptionUtil;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.WindowUtil;
import com.zenrevo.welcome.service.onvif.BaseVideoService;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.Type;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements CCTVSDKLoginView so the login presenter created in onCreate reports back to
 * onLoginSuccess, onLoginFailed and the progress methods below.
 */
public class GWACDeviceDoorBindIPCPlayFragment extends Fragment implements CCTVSDKLoginView {

    private static final String TAG = GWACDeviceDoorBindIPCPlayFragment.class.getSimpleName();

    private IjkVideoView mIjkRemotePlayer;
    private SurfaceView mSurfaceView;
    private View mFragmentView;
    /**
     * Used by startPalyVedio as the lookup key for every device search in prepareVedio.
     */
    private String mCCTVDeviceSerialNo; //外部传入的SerialNo
    /**
     * Channel and stream ids go only into the remote live-stream request and the remote stop
     * request; local SDK playback passes the literals 1 and 2 instead.
     */
    private String mChannelId = "1";
    private String mStreamId = "2";
    private CCTVDevicesEntity mBoundLocalDevice;
    private CCTVRemoteDeviceEntity mBoundRemoteDevice;
    private KProgressHUD mProgress;
    private String mPhoneUUID;
    /**
     * Copied from the serial number in prepareVedio so the delayed ACL success handler can look up
     * the remote device after the request completes.
     */
    private String mSelectedDeviceSerialNo;
    private SurveillanceDetailPresenter mServeilancePresenter;
    private CCTVSDKDisconnectCallback mDisconnectCallback;
    private Handler mHandler;
    /**
     * True from playLocalVideo until the SDK reports start success or error; stopLiveVideo treats
     * it like playing, so a connection still in progress is also torn down.
     */
    private boolean isSDKPlayConnecting;
    /**
     * Selects which teardown stopLiveVideo performs; reqLiveStream sets it true and playLocalVideo
     * sets it false.
     */
    private boolean isPlayRemote;
    private boolean isSDKPlaying;
    private boolean needPlay; // whether a pending live stream response should still be played
    /**
     * reconnectSdkFromLive returns at once unless this is set, so SDK errors only trigger a replay
     * after a live disconnect.
     */
    private boolean isReceiveLive; //收到sdk播放回调中视频连接失败,如果为true,再次播放
    private boolean isVisibleToUser;
    private PowerManager mPm;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Stops a second sdkStop being queued while one is pending; either stop callback clears it.
     */
    private boolean isSdkStopping;
    /**
     * Shared by IJK error retries and SDK reconnects, both of which count in mRetryCount.
     */
    private static final int RECONNECT_COUNT = 3; //sdk播放失败重连的次数
    /**
     * Reset to 0 only by startPalyVedio, so each user-started play gets the full retry budget.
     */
    private int mRetryCount;
    /**
     * Request code for GWCCTVSDKLoginActivity, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN_LOGIN_CCTV = 3;
    private ImageView mStartIv;
    public NullMediaController mMediaController;
    private CCTVSDKLoginPresenter mCCTVSDKLoginPresenter;
    private SharedPreferences mgr;
    private RoosterConnectionService.IService mXMPPService;
    /**
     * Set in onDestroy; the ACL callbacks check it and skip all UI work once the fragment is
     * destroyed.
     */
    private boolean isDestroy;

    /**
     * Receives play and stop results from SurveillanceDetailPresenter; only the start, stop and
     * connect callbacks change state, while the alarm, record, privilege and snapshot callbacks
     * just log.
     */
    private SurveillanceDetailCCTVSDKView mFakeView = new SurveillanceDetailCCTVSDKView() {
        @Override
        public boolean isViewDestroyed() {
            return false;
        }

        @Override
        public void onSdkStartError(String errorMsg) {
            // Clearing both playing flags makes a later stopLiveVideo skip SDK teardown; the start
            // button returns and reconnectSdkFromLive retries only if this failure followed a live
            // disconnect.
            LogUtil.d(TAG, "sdk播放失败 : " + errorMsg);
            hideProgress();
            isSDKPlaying = false;
            isSDKPlayConnecting = false;
            mStartIv.setVisibility(View.VISIBLE);
            ToastUtil.show(errorMsg);
            reconnectSdkFromLive();

        }

        @Override
        public void onSdkStartSuccess(int status) {
            LogUtil.d(TAG, "onSdkStartSuccess status=" + status);
            hideProgress();
            // Clearing isReceiveLive ends the reconnect cycle, so later errors do not replay until
            // another live disconnect sets it again.
            openWakeLock();
            isReceiveLive = false;
            isSDKPlaying = true;
            isSDKPlayConnecting = false;
        }

        @Override
        public void onSdkStopError(String errorMsg) {
            LogUtil.d(TAG, "sdk停止播放错误:" + errorMsg);
            // Only the stopping flag is cleared here; no reconnect is attempted, so isReceiveLive
            // stays as it was until the next start result.
            isSdkStopping = false;
        }

        @Override
        public void onSdkStopSuccess(final int status) {
            LogUtil.d(TAG, "sdk停止播放成功");
            // This is where the disconnect callback's sdkStop lands: a live drop stops the SDK,
            // PTZ is closed here, and reconnectSdkFromLive then replays the device.
            isSDKPlaying = false;
            isSdkStopping = false;
            mStartIv.setVisibility(View.VISIBLE);
            if (mBoundLocalDevice != null) {
                // The handle is captured now because reconnectSdkFromLive, called just below,
                // removes the address from the status manager; reading it inside the job could
                // then yield 0.
                final int stoppedHandle = getHandle();
                JobExecutor.getInstance().getPlayerThread(mBoundLocalDevice.getDev_id()).execute(new Runnable() {
                    @Override
                    public void run() {
                        CCTVSDKJni.getInstance().closePTZ(stoppedHandle);
                    }
                });
            }
            reconnectSdkFromLive();

        }

        @Override
        public void onSdkConnectError(String errorMsg) {
            LogUtil.d(TAG, "sdk连接错误");
            // Retries only when a live drop is pending; otherwise the error is just logged.
            reconnectSdkFromLive();
        }

        @Override
        public void onSdkGetAlarmList(boolean isFirstPage, List<CCTVSDKAlarmBean> list, String date) {
            LogUtil.d(TAG, "onSdkGetAlarmList");
        }

        @Override
        public void onSdkGetAlarmListError(boolean isFirstPage, String date) {
            LogUtil.d(TAG, "onSdkGetAlarmListError errorMsg:" + date);
        }

        @Override
        public void onSdkGetAlarmCount(int count) {
            LogUtil.d(TAG, "onSdkGetAlarmCount count:" + count);
        }

        @Override
        public void onSdkGetAlarmCountError(String errorMsg) {
            LogUtil.d(TAG, "onSdkGetAlarmCountError errorMsg:" + errorMsg);
        }

        @Override
        public void onSdkGetRecordList(boolean isFirstPage, List<CCTVSDKRecordBean> list) {
            LogUtil.d(TAG, "onSdkGetRecordList");
        }

        @Override
        public void onSdkGetRecordListError(boolean isFirstPage, String errorMsg) {
            LogUtil.d(TAG, "onSdkGetRecordListError errorMsg:" + errorMsg);
        }

        @Override
        public void onNotPrivilege(String errorMsg) {
            LogUtil.d(TAG, "onNotPrivilege errorMsg:" + errorMsg);
        }

        @Override
        public void onGetSnapshot(String imageJson) {
            LogUtil.d(TAG, "onGetSnapshot imageUrl:" + imageJson);
        }

        @Override
        public void onGetSnapshotError(String error) {
            LogUtil.d(TAG, "onGetSnapshotError error:" + error);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mFakeView receives play results and this fragment receives login results; the phone UUID
        // defaults to "0" when nothing is stored and is sent with the XMPP stream requests.
        mServeilancePresenter = new SurveillanceDetailPresenter(getActivity(), mFakeView);
        mCCTVSDKLoginPresenter = new CCTVSDKLoginPresenter(getActivity(), this);
        mPhoneUUID = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext)
                .getString("own_portal_uuid", "0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_gw_bind_ipc_play, container, false);
        mPm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // initView must run before initIjkVideoView, setSurfaceViewHeight and initListener, which
        // all use the views it looks up.
        initView();
        initData();
        initIjkVideoView();
        setSurfaceViewHeight(getResources().getConfiguration());
        initListener();
        return mFragmentView;
    }

    private void initData() {
        // Created on the thread that builds the view and used to post start-button updates and the
        // delayed ACL follow-up.
        mHandler = new Handler();
        // Supplies own_portal_uuid for aclRequest.
        mgr = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    private void initListener() {
        mStartIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through startPalyVedio so the retry count is reset for each tap.
                startPalyVedio();
            }
        });
    }

    private void initView() {
        mIjkRemotePlayer = (IjkVideoView) mFragmentView.findViewById(R.id.ijkRemotePlayer);
        mSurfaceView = (SurfaceView) mFragmentView.findViewById(R.id.surface_view);
        mStartIv = (ImageView) mFragmentView.findViewById(R.id.iv_start);
    }

    private void initIjkVideoView() {
        // Playback and the wake lock start only once IJK has prepared the URI set in
        // playRemoteVideo; playRemoteVideo itself never calls start.
        mIjkRemotePlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer mp) {
                LogUtil.d(TAG, "ijkPlayer onPrepared " + mp.getCurrentPosition());
                mIjkRemotePlayer.start();
                openWakeLock();
            }
        });

        mIjkRemotePlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    // The first rendered frame hides the loading dialog; every event returns
                    // false.
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                        hideProgress();
                    }
                    break;
                    default:
                        break;
                }
                return false;
            }
        });

        mIjkRemotePlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                LogUtil.d(TAG, "ijkPlayer onCompletion.");
                LogUtil.d(TAG, "ijkPlayer isVisibleToUser:" + isVisibleToUser);
            }
        });

        // Errors are ignored while the page is not visible; otherwise each one bumps mRetryCount
        // and requests a new stream. Starting from 0, the first and second errors retry at counts
        // 1 and 2, and the third reaches 3 and gives up.
        mIjkRemotePlayer.setIJKErrorCallBack(new IjkVideoView.IJKErrorCallBack() {
            @Override
            public void onError(final String msg) {
                LogUtil.d(TAG, "ijkPlayer onError " + msg);
                LogUtil.d(TAG, "ijkPlayer isVisibleToUser:" + isVisibleToUser);
                if (!isVisibleToUser) {
                    return;
                }
                mRetryCount++;
                if (mRetryCount < RECONNECT_COUNT) {
                    LogUtil.d(TAG, "mRetryCount=" + mRetryCount + " mIjkRemotePlayer.isPlaying="
                            + mIjkRemotePlayer.isPlaying());
                    reqLiveStream();
                } else {
                    LogUtil.e(TAG, "error to play remote video after " + RECONNECT_COUNT + " times retry.");
                    if (mStartIv != null) {
                        // View.post runs the give-up UI on the main thread whatever thread
                        // reported the error.
                        mStartIv.post(new Runnable() {
                            @Override
                            public void run() {
                                mStartIv.setVisibility(View.VISIBLE);
                                hideProgress();
                                ToastUtil.show(getString(R.string.toast_connect_issue));
                            }
                        });
                    }
                }
            }
        });

    }


    /**
     * Remote mode sends an XMPP stop and stops the IJK player; local mode closes PTZ and stops the
     * SDK live stream on the device's player thread. Both release the wake lock and hide progress
     * first.
     */
    private void stopLiveVideo() {
        LogUtil.d(TAG, "stopLiveVideo isPlayRemote=" + isPlayRemote + " mCCTVDeviceSerialNo:" + mCCTVDeviceSerialNo);
        closeWakeLock();
        hideProgress();
        if (isPlayRemote) {
            LogUtil.e(TAG, "stopLiveVideo remote=" + mBoundRemoteDevice);
            if (mBoundRemoteDevice == null) {
                return;
            }
            // The callback ignores both outcomes, so the local player is stopped whether or not
            // the stop request is delivered.
            this.stopLiveStream(mBoundRemoteDevice.getDevUuid(), mBoundRemoteDevice.getSerialno(),
                    mChannelId, mStreamId, mBoundRemoteDevice.getJid(), new IQResponseCallback() {
                        @Override
                        public void onResponse(String responseBody) {

                        }

                        @Override
                        public void onException(Exception e) {

                        }
                    });
            mIjkRemotePlayer.stopPlayback();
            // Clearing needPlay makes a live-stream response still in flight drop out at its
            // needPlay check instead of starting playback.
            needPlay = false;
            return;
        } else {
            LogUtil.e(TAG, "stopLiveVideo isSDKPlaying:" + isSDKPlaying + " isSDKPlayConnecting:" + isSDKPlayConnecting);
            // Teardown happens only while playing or connecting; the handle is read before the job
            // is queued on the same per-device executor lookup that playLocalVideo uses.
            if (isSDKPlaying || isSDKPlayConnecting) {
                if (mBoundLocalDevice != null) {
                    final int tempHandle = getHandle();
                    JobExecutor.getInstance().getPlayerThread(mBoundLocalDevice.getDev_id()).execute(new Runnable() {
                        @Override
                        public void run() {
                            CCTVSDKJni.getInstance().closePTZ(tempHandle);
                            CCTVSDKJni.getInstance().setMdLiveStop(tempHandle);
                        }
                    });
                }
                isSDKPlaying = false;
            }
            return;
        }

    }

    /**
     * Landscape makes both video views fill the parent; otherwise their height is width times 3/4,
     * so a 1080-pixel-wide screen gives 810. Both views must sit in a FrameLayout, since their
     * params are cast to FrameLayout.LayoutParams.
     */
    public void setSurfaceViewHeight(Configuration newConfig) {
        LogUtil.d(TAG, "setSurfaceViewHeight " + newConfig.orientation);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            ((android.widget.FrameLayout.LayoutParams) mSurfaceView.getLayoutParams()).height = ViewGroup.LayoutParams.MATCH_PARENT;
            mSurfaceView.setLayoutParams(((android.widget.FrameLayout.LayoutParams) mSurfaceView.getLayoutParams()));
            ((android.widget.FrameLayout.LayoutParams) mIjkRemotePlayer.getLayoutParams()).height = ViewGroup.LayoutParams.MATCH_PARENT;
            mIjkRemotePlayer.setLayoutParams(((android.widget.FrameLayout.LayoutParams) mIjkRemotePlayer.getLayoutParams()));
        }else {
            ((android.widget.FrameLayout.LayoutParams) mSurfaceView.getLayoutParams()).height = WindowUtil.getScreenWidth(MyApp.mApplicationContext) * 3/4;
            mSurfaceView.setLayoutParams(((android.widget.FrameLayout.LayoutParams) mSurfaceView.getLayoutParams()));
            ((android.widget.FrameLayout.LayoutParams) mIjkRemotePlayer.getLayoutParams()).height = WindowUtil.getScreenWidth(MyApp.mApplicationContext) * 3/4;
            mIjkRemotePlayer.setLayoutParams(((android.widget.FrameLayout.LayoutParams) mIjkRemotePlayer.getLayoutParams()));
        }

    }

    /**
     * reqLiveStream and stopLiveStream refuse to run until this has stored the service.
     */
    public void onXMPPServiceConnected(RoosterConnectionService.IService boundService) {
        LogUtil.d(TAG, "onXMPPServiceConnected");
        mXMPPService = boundService;
    }

    private void openWakeLock() {
        // release a lock still held from an earlier start before replacing it
        closeWakeLock();
        // Only a single lock object is kept, so the old one must be released before this reference
        // is overwritten.
        mWakeLock = mPm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "bright");
        // Not reference counted, so one release() frees the lock however many times acquire() ran.
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();
    }

    private void closeWakeLock() {
        // Does nothing before the first lock is created; called from stopLiveVideo and before each
        // new acquire.
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    /**
     * Public entry point: hides the start button and resets retries before the device lookup.
     */
    public void startPalyVedio() {
        mRetryCount = 0;
        mStartIv.setVisibility(View.GONE);
        prepareVedio(mCCTVDeviceSerialNo);
    }

    /**
     * Also called on the main thread by the disconnect callback when a non-live disconnect ends
     * SDK playback.
     */
    public void stopPalyVedio() {
        mStartIv.setVisibility(View.VISIBLE);
        stopLiveVideo();
    }

    @Override
    public void onPause() {
        // Playback is stopped on every pause so neither stream nor wake lock outlives the visible
        // page.
        stopPalyVedio();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dropped with the view so showProgress builds a fresh one for the next view
        // instead of checking a stale instance.
        mProgress = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter is captured in a final local and stopped on the device's player thread;
        // this happens only if a local device was ever bound.
        super.onDestroy();
        isDestroy = true;
        final SurveillanceDetailPresenter presenter = mServeilancePresenter;
        LogUtil.d(TAG, "onDestroy presenter:" + presenter + " local=" + mBoundLocalDevice);
        if (presenter != null && mBoundLocalDevice != null) {
            JobExecutor.getInstance().getPlayerThread(mBoundLocalDevice.getDev_id()).execute(new Runnable() {
                @Override
                public void run() {
                    presenter.stop(mBoundLocalDevice.getAddress());
                }
            });
        }
    }

    /**
     * Play the video from its URL
     *
     * @param url the video url
     */
    private void playRemoteVideo(String url) {
        // Switches to the IJK view; the NullMediaController is created once and reused on later
        // plays.
        updateVideoView(true);
        LogUtil.d(TAG, "play:" + url);
        mIjkRemotePlayer.setRender(2);
        if(mMediaController == null){
            mMediaController = new NullMediaController();
        }
        mIjkRemotePlayer.setMediaController(mMediaController);
        //Reuse the shared media player instance if there is one
        if(BaseVideoService.getMediaPlayer() != null){
            mIjkRemotePlayer.setMediaPlayer((IjkMediaPlayer)BaseVideoService.getMediaPlayer());
        }
        // The prepared listener set in initIjkVideoView starts playback after this.
        mIjkRemotePlayer.setVideoURI(Uri.parse(url));
    }

    private void stopLiveStream(String gwSerialNo,
                                String cctvSerialNo,
                                String channelId,
                                String streamId,
                                String cctvJID,
                                final IQResponseCallback callback) {

        // Returns without calling the callback when the service is missing.
        if (mXMPPService == null) {
            LogUtil.e(TAG, "XMPP service not ready");
            return;
        }

        CCTVXMPPSender.stopLiveStream(mXMPPService,
                gwSerialNo,
                cctvSerialNo,
                channelId,
                streamId,
                cctvJID,
                mPhoneUUID,
                callback);
    }


    /**
     * Records the device, marks local and connecting mode, shows the surface view and progress,
     * then asks the presenter on the device's player thread to play channel 1, stream 2 onto the
     * SurfaceView's surface. The result arrives at mFakeView.
     */
    private void playLocalVideo(final CCTVDevicesEntity localDevice) {
        LogUtil.d(TAG, "playLocalVideo mCCTVDeviceSerialNo:" + mCCTVDeviceSerialNo + " localDevice:" + localDevice);
        mBoundLocalDevice = localDevice;
        isPlayRemote = false;
        isSDKPlayConnecting = true;
        updateVideoView(false);
        showProgress();
        JobExecutor.getInstance().getPlayerThread(localDevice.getDev_id()).execute(new Runnable() {
            @Override
            public void run() {
                // Credentials come from the local entity itself, unlike startRemoteCCTVActivity,
                // which passes the remote entity's credentials to login.
                String userName = localDevice.getUserName();
                String userPassword = localDevice.getUserPassword();
                mServeilancePresenter.play(localDevice
                        , 1
                        , 2
                        , mSurfaceView.getHolder().getSurface()
                        , userName
                        , userPassword
                        , false);
            }
        });
    }

    /**
     * Also the IJK retry path; both precondition failures toast and post the start-button update
     * through mHandler so it runs on the handler's thread even when called from an IJK error
     * callback.
     */
    private void reqLiveStream() {
        LogUtil.d(TAG, "reqLiveStream channelId=" + mChannelId + " streamId=" + mStreamId);

        if (mXMPPService == null) {
            LogUtil.e(TAG, "reqLiveStream ERROR xmpp service is not ready");
            ToastUtil.show(getString(R.string.dialog_fail_to_play));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStartIv.setVisibility(View.VISIBLE);
                }
            });
            return;
        }

        if (mBoundRemoteDevice == null) {
            LogUtil.d(TAG, "reqLiveStream boundRemoteDevice is null");
            ToastUtil.show(getString(R.string.dialog_fail_to_play));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStartIv.setVisibility(View.VISIBLE);
                }
            });
            return;
        }

        // isPlayRemote makes stopLiveVideo use the remote teardown, and needPlay lets the response
        // play unless a stop clears it first.
        isPlayRemote = true;
        needPlay = true;
        showProgress();
        CCTVXMPPSender.reqLiveStream(mXMPPService,
                mBoundRemoteDevice.getDevUuid(),
                mBoundRemoteDevice.getSerialno(),
                mChannelId,
                mStreamId,
                mBoundRemoteDevice.getJid(),
                mPhoneUUID,
                new IQResponseCallback() {
                    @Override
                    public void onResponse(String responseBody) {
                        Type type = new TypeToken<CCTVBaseIQResponse<CCTVLiveStreamBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        CCTVBaseIQResponse<CCTVLiveStreamBean> response = gson.fromJson(responseBody, type);
                        LogUtil.d(TAG, "ReceiveCCTVReqLiveStreamEvent status=" + response.getStatus() + " needPlay:" + needPlay);

                        if (!needPlay) {
                            return;
                        }

                        if (response.getStatus() == 0) {
                            String url = "rtmps://"
                                    + response.getData().getStream().getHost()
                                    + ":"
                                    + response.getData().getStream().getPort()
                                    + "/"
                                    + response.getData().getStream().getApplication()
                                    + "?"
                                    + response.getData().getToken()
                                    + "/"
                                    + response.getData().getStream().getName();
                            playRemoteVideo(url);
                        } else {
                            // A non-zero status restores the start button and shows the server's
                            // error text.
                            mStartIv.setVisibility(View.VISIBLE);
                            hideProgress();
                            ToastUtil.show(response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        LogUtil.d(TAG, "reqLiveStream error = " + e);
                        // UI work is skipped once the fragment is detached; a
                        // NotConnectedException shows the network-disconnected dialog, and any
                        // other exception a toast parsed with the fail-to-play fallback.
                        if (!isAdded()) {
                            return;
                        }
                        hideProgress();
                        mStartIv.setVisibility(View.VISIBLE);
                        if (e instanceof SmackException.NotConnectedException) {
                            DialogUtil.showDialog(GWACDeviceDoorBindIPCPlayFragment.this.getActivity(),
                                    MyApp.mApplicationContext.getResources().getString(R.string.network_disconnected),
                                    R.string.button_ok,
                                    null);
                        } else {
                            ToastUtil.show(ExceptionUtil.parse(e, GWACDeviceDoorBindIPCPlayFragment.this.getString(R.string.dialog_fail_to_play)));
                        }
                    }
                });
    }


    /**
     * The stored visibility gates IJK error retries; both video views are hidden on every change,
     * and each time the page becomes visible the disconnect callback, created once and reused, is
     * registered with the SDK singleton.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;
        LogUtil.d(TAG, "setUserVisibleHint " + mCCTVDeviceSerialNo + " " + isVisibleToUser);
        resetVideoView();
        if (isVisibleToUser) {
            if (mDisconnectCallback == null) {
                mDisconnectCallback = new CCTVSDKDisconnectCallback();
            }
            CCTVSDKJni.getInstance().setDisconnectCallback(mDisconnectCallback);
        }
    }


    /**
     * Keeps exactly one of the two video views visible.
     */
    private void updateVideoView(boolean isRemote) {
        mIjkRemotePlayer.setVisibility(isRemote ? View.VISIBLE : View.GONE);
        mSurfaceView.setVisibility(isRemote ? View.GONE : View.VISIBLE);
    }

    /**
     * The null checks let this run before onCreateView has looked up the views.
     */
    public void resetVideoView() {
        if (mIjkRemotePlayer != null) {
            mIjkRemotePlayer.setVisibility(View.GONE);
        }

        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginSuccess(CCTVDevicesEntity localDevice) {
        playLocalVideo(localDevice);
    }

    @Override
    public void onLoginFailed(int handle, String errorMsg) {
        // The handle is not used; the start button comes back so the user can retry.
        ToastUtil.show(errorMsg);
        mStartIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        // Returns early while a dialog is showing so repeated calls do not stack dialogs.
        if (mProgress != null && mProgress.isShowing()) {
            return;
        }
        mProgress = LoadingDialog.createLoading(getActivity(), getString(R.string.label_footer_loading));
        mProgress.show();
    }

    @Override
    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * Lookups run in a fixed order and the first match wins: online paired local device with
     * getIsPair() of 2, stored remote device, available discovered device with getIsPair() of 0,
     * then online local device with getIsPair() of 0. Without a match the offline toast is shown.
     */
    private void prepareVedio(String serialNo) {
        LogUtil.d(TAG, "startCCTVActivity device=" + serialNo);

        mSelectedDeviceSerialNo = serialNo;

        // find paired local device
        CCTVDevicesEntity localDevice = CCTVDeviceManager.getInstance().getLocalPairedDeviceBySerialNo(serialNo);
        if (localDevice != null && localDevice.isOnline() && localDevice.getIsPair() == 2) {
            LogUtil.d(TAG, "found local CCTV device");
            playLocalVideo(localDevice);
            return;
        }

        // find remote device from local DB
        CCTVRemoteDeviceEntity remoteDevice = CCTVRemoteDeviceDao.getInstance().getBySerialNo(serialNo);
        if (remoteDevice != null) {
            LogUtil.d(TAG, "found remote CCTV device");
            startRemoteCCTVActivity(remoteDevice);
            return;
        }

        // find unbound device from remote discovery list
        DiscoveryDeviceEntity discoveryDevice = new DiscoveryDeviceDAO().getDiscoveryDeviceSerialNo(serialNo);
        if (discoveryDevice != null && discoveryDevice.getIsPair() == 0 && discoveryDevice.getIsAvailable()) {
            LogUtil.d(TAG, "found remote unbound CCTV device");
            aclRequest(discoveryDevice.getJid());
            return;
        }

        // find local unbound device
        CCTVDevicesEntity unboundLocalDevice = CCTVDeviceManager.getInstance().getLocalCCTVDevice(serialNo);
        if (unboundLocalDevice != null && unboundLocalDevice.isOnline() && unboundLocalDevice.getIsPair() == 0) {
            LogUtil.d(TAG, "found local online unbound CCTV device");
            // The device is passed as a Parcelable with IS_STOP_HANDLE false; onActivityResult
            // plays the device the activity returns.
            Intent intent = new Intent(getActivity(), GWCCTVSDKLoginActivity.class);
            intent.putExtra("CCTV_DEVICE", (Parcelable) unboundLocalDevice);
            intent.putExtra("IS_STOP_HANDLE", false);
            startActivityForResult(intent, REQUEST_CODE_LOGIN_LOGIN_CCTV);
            return;
        }
        ToastUtil.show(R.string.toast_device_is_offline);
        mStartIv.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the gateway's friendly name, empty when unset, and the portal UUID. Status 0 waits
     * 1000 ms, reads the remote device by mSelectedDeviceSerialNo and continues through
     * startRemoteCCTVActivity; any other status shows an error dialog.
     */
    private void aclRequest(String jid) {
        LogUtil.d(TAG, "aclRequest " + jid);

        showProgress();

        String gwName = EncryptedPrefsHelper.Instance().getValueString("friendly_name", "");
        CCTVXMPPSender.aclRequest(mXMPPService, jid, gwName, mgr.getString("own_portal_uuid", "0"), new IQResponseCallback() {
            @Override
            public void onResponse(String responseBody) {
                LogUtil.d(TAG, "aclRequest onResponse " + responseBody);

                if (isDestroy) {
                    return;
                }

                // Starts at -1 so a body that fails to parse or lacks status counts as a failure
                // and reaches the error dialog.
                Integer status = -1;
                try {
                    JSONObject resultObj = new JSONObject(responseBody);
                    status = resultObj.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (status == 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached during the one-second delay.
                            if (!isAdded()) {
                                return;
                            }
                            if (TextUtils.isEmpty(mSelectedDeviceSerialNo)) {
                                LogUtil.e(TAG, "error, selected device serialNo is empty");
                                hideProgress();
                                ToastUtil.show(R.string.toast_device_is_offline);
                                mStartIv.setVisibility(View.VISIBLE);
                                return;
                            }

                            CCTVRemoteDeviceEntity device = CCTVRemoteDeviceDao.getInstance().getBySerialNo(mSelectedDeviceSerialNo);
                            // No row for the serial number leaves the user at the start button
                            // with the offline toast.
                            if (device == null) {
                                LogUtil.e(TAG, "error, no remote device found");
                                hideProgress();
                                ToastUtil.show(R.string.toast_device_is_offline);
                                mStartIv.setVisibility(View.VISIBLE);
                                return;
                            }
                            startRemoteCCTVActivity(device);
                        }
                    }, 1000);
                } else {
                    DialogUtil.showDialog(GWACDeviceDoorBindIPCPlayFragment.this.getActivity(), R.string.error, R.string.toast_device_unknow_error,
                            R.string.button_ok, null);
                    mStartIv.setVisibility(View.VISIBLE);
                    hideProgress();
                }

            }

            @Override
            public void onException(Exception e) {
                LogUtil.e(TAG, "aclRequest onException" + Log.getStackTraceString(e));

                if (isDestroy) {
                    return;
                }

                hideProgress();
                mStartIv.setVisibility(View.VISIBLE);
                String errorMsg = ExceptionUtil.parse(e, getString(R.string.pairing_failed));
                // A parsed message containing service-unavailable is replaced with the ACL error
                // string.
                if (errorMsg.contains("service-unavailable")) {
                    errorMsg = getResources().getString(R.string.acl_error);
                }
                DialogUtil.showDialog(GWACDeviceDoorBindIPCPlayFragment.this.getActivity(), errorMsg, R.string.button_ok, null);
            }
        });
    }

    /**
     * When a local device with the same serial number has a non-empty address, it is logged in
     * through the login presenter with the remote entity's credentials, which leads to
     * onLoginSuccess and local playback. Otherwise the remote device is bound and streamed over
     * XMPP.
     */
    private void startRemoteCCTVActivity(CCTVRemoteDeviceEntity remoteDevice) {
        LogUtil.d(TAG, "startRemoteCCTVActivity device=" + remoteDevice.getSerialno());

        // match remote device to a local device
        CCTVDevicesEntity localDevice = CCTVDeviceManager.getInstance().getLocalCCTVDevice(remoteDevice.getSerialno());
        if (localDevice != null && !TextUtils.isEmpty(localDevice.getAddr())) { // online
            LogUtil.d(TAG, "match remote CCTV device to online local device, try to access locally");

            String userName = remoteDevice.getUserName();
            String userPassword = remoteDevice.getUserPassword();
            mCCTVSDKLoginPresenter.login(localDevice
                    , true
                    , userName
                    , userPassword);

        } else {
            mBoundRemoteDevice = remoteDevice;
            reqLiveStream();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result continues; a cancelled login returns here with no play started.
        if (resultCode != getActivity().RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_LOGIN_LOGIN_CCTV:
                // The start button is hidden before playback because prepareVedio's login path
                // returned without starting anything.
                mStartIv.setVisibility(View.GONE);
                CCTVDevicesEntity cctvDevEntity = data.getParcelableExtra("CCTV_DEVICE");
                onLoginSuccess(cctvDevEntity);
                break;
            default:
                break;

        }
    }


    /**
     * Handles below 1000 only show a connection dialog. Others matter only while SDK playing: an
     * error text containing "live" stops the SDK so onSdkStopSuccess can replay, while any other
     * text stops playback and shows the start button.
     */
    private class CCTVSDKDisconnectCallback implements ISDKDisconnectCallback {
        @Override
        public void onDisconnect(final int handle, final String errorString) {
            LogUtil.d(TAG, "onDisconnect obj:" + errorString + " --- handle:" + handle);
            // Skips all handling when the fragment is not attached.
            if (!isAdded()) {
                return;
            } else {
                LogUtil.d(TAG, "onDisconnect fragment isAdded " + mCCTVDeviceSerialNo);
            }
            if (handle < 1000) {
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showDialog(GWACDeviceDoorBindIPCPlayFragment.this.getActivity(),
                                MyApp.mApplicationContext.getResources().getString(R.string.toast_connect_issue),
                                R.string.button_ok,
                                null);
                    }
                });
            } else {
                LogUtil.d(TAG, "onDisconnect isSDKPlaying:" + isSDKPlaying);
                // Ignored when SDK playback is not active, including while still connecting.
                if (!isSDKPlaying) {
                    return;
                }

                if (!TextUtils.isEmpty(errorString) && errorString.contains("live")) {  //原来是live的话,直接重连
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d(TAG, "onDisconnect isSdkStopping:" + isSdkStopping);
                            // The stopping flag keeps repeated live reports from queuing several
                            // stops, and isReceiveLive makes the stop result lead to a replay.
                            if(isSdkStopping){
                                return;
                            }
                            LogUtil.d(TAG, "视频断开");
                            isReceiveLive = true;
                            isSdkStopping = true;

                            // sdkStop runs on the general executor rather than the device's player
                            // thread.
                            JobExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    mServeilancePresenter.sdkStop(mBoundLocalDevice);
                                }
                            });
                        }
                    });
                } else { //关闭客户端中视频的播放
                    LogUtil.d(TAG, "视频断开 -- > 显示播放按钮");
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            stopPalyVedio();
                        }
                    });
                }
            }
        }
    }

    /**
     * Acts only after a live drop. It clears the cached handle for the address, then replays if
     * retries remain. With mRetryCount 2 it becomes 3 and replays; a further failure finds 3 >= 3,
     * clears isReceiveLive and shows the abnormal-connection dialog.
     */
    private void reconnectSdkFromLive() {
        if (!isReceiveLive) {
            return;
        }
        if(mBoundLocalDevice != null){
            CCTVSDKConnectStatusManager.getInstance().remove(mBoundLocalDevice.getAddress());
        }
        LogUtil.d(TAG, "reconnectSdkFromLive  mRetryCount:" + mRetryCount);
        if (mRetryCount >= RECONNECT_COUNT) {
            isReceiveLive = false;
            DialogUtil.showDialogForNoCancelBtn(getActivity(), getString(R.string.connection_is_abnormal), null);
        } else {
            mRetryCount++;
            // The count is incremented even when the app is in the background, but the replay
            // happens only in the foreground.
            if(MyApp.isAppForeground){
                if (mBoundLocalDevice != null) {
                    mStartIv.setVisibility(View.GONE);
                    playLocalVideo(mBoundLocalDevice);
                }
            }
        }
    }

    /**
     * Returns the handle cached for the bound device's address, or 0 when none is stored; callers
     * check mBoundLocalDevice for null first.
     */
    private int getHandle() {
        LogUtil.d(TAG, "本地设备 = " + mBoundLocalDevice.getAddress());
        int handle = 0;
        Integer value = CCTVSDKConnectStatusManager.getInstance().get(mBoundLocalDevice.getAddress());
        LogUtil.d(TAG, "本地设备handle = " + value);
        if (value != null) {
            handle = value.intValue();
        }
        return handle;
    }

    public String getCCTVDeviceSerialNo() {
        return mCCTVDeviceSerialNo;
    }

    @Override
    public boolean isViewDestroyed() {
        return false;
    }

    /**
     * Supplies the serial number that startPalyVedio looks up; no playback starts here.
     */
    public void setCCTVDeviceSerialNo(String cctvDeviceSerialNo) {
        mCCTVDeviceSerialNo = cctvDeviceSerialNo;
    }

}
