/*
 * Plays the live video of one remote CCTV channel and sends zoom and focus commands to it. The
 * host activity must implement IGetXMPPService and HomeView, and newInstance must supply the
 * arguments that initData reads in onCreateView. reqLiveStream sends a stream request on a
 * background job. The answer comes back as a ReceiveCCTVReqLiveStreamEvent on the EventBus, which
 * builds an rtmps URL and passes it to play; IjkVideoView then starts playback once the stream is
 * prepared. The player callbacks, EventBus handlers and background jobs all share mStreamId,
 * needPlay, changeStream and playCount. A separate alarm-count query updates the events view.
 */
package com.zenrevo.welcome.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.CCTVXMPPSender;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteSnapshotEntity;
import com.zenrevo.welcome.cctv.bean.IResolution;
import com.zenrevo.welcome.cctv.bean.StreamsBean;
import com.zenrevo.welcome.customview.EventsView;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.customview.SlidingPanel;
import com.zenrevo.welcome.db.CCTVAlarmReadTimeDAO;
import com.zenrevo.welcome.db.CCTVRemoteDeviceDao;
import com.zenrevo.welcome.fragment.player.IPlayerView;
import com.zenrevo.welcome.ijkplayer.IjkVideoView;
import com.zenrevo.welcome.ijkplayer.NullMediaController;
import com.zenrevo.welcome.sdk.bean.CCTVAlarmReadTimeEntity;
import com.zenrevo.welcome.sdk.event.RefreshSurveillanceGetAlarmCountEvent;
import com.zenrevo.welcome.sdk.interfaceView.HomeView;
import com.zenrevo.welcome.sdk.interfaceView.IGetXMPPService;
import com.zenrevo.welcome.sdk.util.ExceptionUtil;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SdcardUtils;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.sdk.util.WindowUtil;
import com.zenrevo.welcome.service.onvif.BaseVideoService;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.event.ReceiveCCTVReqLiveStreamEvent;
import com.zenrevo.welcome.xmpp.event.ReceiverReqStreamCtrlEvent;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.GetAlarmCountResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.UIThreadDispatcher;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements IPlayerView so a player UI can list and switch resolutions and ask for playback. It
 * is also registered with ProcessLifecycleOwner as a LifecycleObserver from onCreateView until
 * onDestroyView.
 */
public class GWCCTVRemoteSurveillanceDetailPlayerFragment extends Fragment implements IPlayerView, LifecycleObserver {
    private static final String TAG = GWCCTVRemoteSurveillanceDetailPlayerFragment.class.getSimpleName();
    public static final String ARGS_CHANNEL_ID = "arg_channel_id";
    public static final String ARGS_STREAM_ID = "stream_id";

    /**
     * Limit for playCount in the error callback. With 3, the first and second errors each trigger
     * a new stream request, and the third shows the start icon and a connection toast instead.
     */
    private static final int RECONNECTION_PLAY_COUNT = 3;

    /**
     * Created lazily in play and then reused for every later URL.
     */
    public NullMediaController mediaController;
    private KProgressHUD mProgress;
    /**
     * Holds the URL last passed to play. The event handler passes the rtmps URL here, not the HLS
     * one.
     */
    private String mHlsUrl;
    private IjkVideoView ijkRemotePlayer;
    private EventsView mEvents;
    private ImageView mStartIv;
    private CCTVRemoteDeviceEntity mDevice;
    private String mChannelId;
    /**
     * Set in onAttach and cleared in onDestroyView. Background jobs copy it into a local variable
     * before checking it, so clearing it mid-job cannot cause a null dereference after the check.
     */
    private IGetXMPPService mParent;
    /**
     * True while the current stream is being stopped or switched, and the error callback skips its
     * retry while it is set. A successful live-stream reply or a failed stop in selectResolution
     * sets it back to false.
     */
    private boolean changeStream = false;
    private PowerManager.WakeLock mWakeLock;
    private PowerManager mPm;
    /**
     * Public and updated from replies and gestures. An empty value or "1" is treated as stream
     * type 1, and any other value as type 2.
     */
    public String mStreamId;
    private HomeView mHomeView;
    private boolean isTable;
    /**
     * Set by reqLiveStream and cleared by stopLiveStream and by a failed request. Stream replies
     * are ignored while it is false, so a reply that arrives after a stop does not restart
     * playback.
     */
    private boolean needPlay;
    private SharedPreferences mgr;
    private int streamType;
    /**
     * Each flag allows one zoom request per gesture. The tablet path uses isTableZooming and the
     * touch path on the player uses isMobileZooming; each is cleared by the delayed end-of-scale
     * runnable.
     */
    private boolean isTableZooming;
    private boolean isMobileZooming;

    /**
     * Index into mResolutionList that calculateCurrentResolution sets. It stays 0 until a stream
     * id matches.
     */
    private int mCurrentResolutionIndex;
    private List<IResolution> mResolutionList = new ArrayList<>();
    /**
     * zoomIn and zoomOut stop a pinch from sending repeated +1 or -1 zoom requests while the scale
     * keeps changing. Both are reset when the scale gesture ends.
     */
    private boolean zoomIn = false;
    private boolean zoomOut = false;

    private SlidingPanel slidingPanel;

    /**
     * Counts player errors since the start icon was last tapped. Only that tap resets it.
     */
    private int playCount = 0;

    public GWCCTVRemoteSurveillanceDetailPlayerFragment() {
    }

    /**
     * Packs the arguments that initData reads back. The device goes under the literal key
     * "device", and the channel and stream ids go under the two public key constants.
     */
    public static GWCCTVRemoteSurveillanceDetailPlayerFragment newInstance(CCTVRemoteDeviceEntity device, String channelId, String streamId) {
        GWCCTVRemoteSurveillanceDetailPlayerFragment fragment = new GWCCTVRemoteSurveillanceDetailPlayerFragment();
        Bundle arg = new Bundle();
        arg.putParcelable("device", device);
        arg.putString(ARGS_CHANNEL_ID, channelId);
        arg.putString(ARGS_STREAM_ID, streamId);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(getActivity() instanceof IGetXMPPService)) {
            throw new IllegalStateException("Please implements IGetXMPPService");
        }
        mParent = (IGetXMPPService) getActivity();
        if (!(getActivity() instanceof HomeView)) {
            throw new IllegalStateException("Please implements HomeView");
        }
        mHomeView = (HomeView) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must exist before setTextureViHeight and setListener touch them. initData then
        // needs the arguments and loads the stream list used for resolution lookups.
        View v = inflater.inflate(R.layout.fragment_gw_cctv_remote_surveillance_detail_player_fragment, container, false);
        initView(v);
        setTextureViHeight(getResources().getConfiguration());
        setListener();
        EventBus.getDefault().register(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        initData();

        // mPm is read only by openWakeLock, which runs after a stream is prepared, so assigning it
        // after initData is early enough.
        mPm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        return v;
    }

    private void initView(View v) {
        ijkRemotePlayer = v.findViewById(R.id.ijkRemotePlayer);
        // Links the panel's touch handling to the player only if setSiling was called before the
        // view was created.
        if (slidingPanel != null) {
            slidingPanel.setSlidingPanelTouchView(ijkRemotePlayer);
        }
        mEvents = v.findViewById(R.id.layout_event);
        mStartIv = v.findViewById(R.id.iv_start);
        mProgress = LoadingDialog.createLoading(getActivity(), MyApp.mApplicationContext.getString(R.string.label_footer_loading));
        initIjkVideoView();
    }

    private void initIjkVideoView() {
        // Playback starts only here, after the player has prepared the URL set in play, and the
        // screen is kept on while video plays.
        ijkRemotePlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                LogUtil.d(TAG, "ijkRemotePlayer 开始播放视频." + mp.getCurrentPosition());
                ijkRemotePlayer.start();
                openWakeLock();
            }
        });
        ijkRemotePlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                LogUtil.d(TAG, "ijkRemotePlayer onCompletion..完成");
            }
        });

        // Retry path. For example, the first error makes playCount 1, which is below 3, so a new
        // request is sent with isReconnect true. The second error does the same. The third error
        // makes playCount 3 and shows the start icon, hides the loading dialog and shows a toast.
        ijkRemotePlayer.setIJKErrorCallBack(new IjkVideoView.IJKErrorCallBack() {
            @Override
            public void onError(String errmsg) {
                LogUtil.e(TAG, "ijkRemotePlayer onError..");
                // The callback can fire after the fragment is detached, when getString and view
                // access would fail.
                if (!isAdded()) return;
                LogUtil.e(TAG, "ijkRemotePlayer onError.. playCount:" + playCount);
                playCount++;
                if (playCount < RECONNECTION_PLAY_COUNT) {
                    LogUtil.e(TAG, "ijkRemotePlayer.isPlaying = " + ijkRemotePlayer.isPlaying());
                    // No retry while a stream switch or stop is in progress, so the retry cannot
                    // bring back the old stream.
                    if (!changeStream) {
                        LogUtil.e(TAG, "再次拉流..");
                        reqLiveStream(mStreamId, true);
                    }
                } else {
                    // post runs the UI changes on the main thread through the icon's message
                    // queue.
                    if (mStartIv != null)
                        mStartIv.post(new Runnable() {
                            @Override
                            public void run() {
                                mStartIv.setVisibility(View.VISIBLE);
                                dismissProgress();
                                ToastUtil.show(getString(R.string.toast_connect_issue));
                            }
                        });
                }
            }
        });

        ijkRemotePlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // The loading dialog stays up until the first video frame is actually rendered,
                // not merely prepared. Returning false leaves the info unhandled for other code.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    dismissProgress();
                }
                return false;
            }
        });

        // Pinch handling on the player view. A growing scale sends zoom 1 and a shrinking scale
        // sends zoom -1, each once per gesture. When the pinch ends, a zoom 0 request follows
        // after a 2000 ms delay.
        ijkRemotePlayer.setGestureDetector(new IjkVideoView.GestureDetector() {
            @Override
            public void onEndScale() {
                // An empty id is rewritten to "1" and stays that way in mStreamId for later
                // requests.
                if (mStreamId.equals("") || mStreamId.equals("1")) {
                    mStreamId = "1";
                    streamType = 1;
                } else
                    streamType = 2;
                zoomOut = false;
                zoomIn = false;
                // Sends the stop request only if a zoom was actually started. Clearing
                // isMobileZooming means the next pinch can zoom again.
                UIThreadDispatcher.dispatchDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isMobileZooming) {
                            reqStreamCtrl(mStreamId, streamType, 0, "zoom");
                            isMobileZooming = false;
                        }
                    }
                }, 2000);
            }

            @Override
            public void zoomInScale(float scale) {
                LogUtil.d(TAG, "远程视频缩放...." + scale);
                LogUtil.d("CCTV远程播放", "放大比例回调" + scale);
                // A scale of exactly 1 sends nothing.
                if (scale > 1) {//放大
                    if (mStreamId.equals("") || mStreamId.equals("1")) {
                        mStreamId = "1";
                        streamType = 1;
                    } else
                        streamType = 2;
                    if (!zoomIn && !isMobileZooming) {
                        LogUtil.d(TAG, "远程视频拉伸" + zoomIn);
                        reqStreamCtrl(mStreamId, streamType, 1, "zoom");
                        zoomIn = true;
                        isMobileZooming = true;
                    }
                } else if (scale < 1) {//缩小
                    if (mStreamId.equals("") || mStreamId.equals("1")) {
                        mStreamId = "1";
                        streamType = 1;
                    } else
                        streamType = 2;
                    if (!zoomOut && !isMobileZooming) {
                        LogUtil.d(TAG, "远程视频缩放操作 == " + zoomOut);
                        reqStreamCtrl(mStreamId, streamType, -1, "zoom");
                        zoomOut = true;
                        isMobileZooming = true;
                    }
                }

            }
        });
        // A double tap sends a "focus" control with zoom 0 on the current stream.
        ijkRemotePlayer.setOnDoubleTap(new IjkVideoView.GestureDetectorDoubleTapClick() {
            @Override
            public void onDoubleTap() {
                LogUtil.d(TAG, "双击聚焦");
                LogUtil.d("CCTV远程播放", "双击聚焦");
                if (mStreamId.equals("") || mStreamId.equals("1")) {
                    mStreamId = "1";
                    streamType = 1;
                } else
                    streamType = 2;
                reqStreamCtrl(mStreamId, streamType, 0, "focus");
            }
        });
    }

    protected void setListener() {
        // On tablets the events view is hidden and gets no click handler. On phones, tapping it
        // opens the home slide panel.
        isTable = ActivityUtil.isTabletDevice(getActivity());
        if (!isTable) {
            mEvents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHomeView.openSlidePanel();
                }
            });
        } else {
            mEvents.setVisibility(View.GONE);
        }

        mStartIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual start gives the retry logic a fresh budget of RECONNECTION_PLAY_COUNT
                // errors.
                playCount = 0;
                reqLiveStream(mStreamId, false);
            }
        });
    }

    /**
     * Shows a toast if no frame or save path is available or saving throws.
     */
    public void snapShot() {
        // getShortcut supplies the current frame, and saveDirImage returns the saved path, or an
        // empty one on failure, which is then shown in the toast.
        try {
            Bitmap bitmap = ijkRemotePlayer.getShortcut();
            if (bitmap != null) {

                String path = SdcardUtils.saveDirImage(getActivity(), bitmap, true);
                if (!TextUtils.isEmpty(path)) {
                    ToastUtil.show(getResources().getString(R.string.toast_has_save_to, path));
                } else {
                    ToastUtil.show(R.string.toast_snapshot_error);
                }
            } else {
                ToastUtil.show(R.string.toast_snapshot_error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.show(R.string.toast_snapshot_error);
        }
    }


    /**
     * Uses SCREEN_BRIGHT_WAKE_LOCK to keep the screen bright while video plays. Because reference
     * counting is off, repeated acquire calls need only one release in closeWakeLock.
     */
    private void openWakeLock() {
        // reuse the same lock so a second prepare does not leave an earlier one held
        if (mWakeLock == null) {
            mWakeLock = mPm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            mWakeLock.setReferenceCounted(false);
        }
        mWakeLock.acquire();
    }

    /**
     * 关闭设备常亮状态
     */
    private void closeWakeLock() {
        // Does nothing if no stream was ever prepared, because the lock is created only in
        // openWakeLock.
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    /**
     * Needs the arguments from newInstance: a null bundle or missing device would throw here.
     * Missing ids default to empty strings.
     */
    protected void initData() {
        mgr = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);
        Bundle b = getArguments();
        mDevice = b.getParcelable("device");
        LogUtil.d(TAG, "用户收藏mDevice = " + mDevice.toString());
        mChannelId = b.getString(ARGS_CHANNEL_ID, "");
        mStreamId = b.getString(ARGS_STREAM_ID, "");
        LogUtil.d(TAG, "channelId  = " + mChannelId);
        getStreamList();
    }

    private void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * Loads the stored streams for this device serial and channel into the shared list, then finds
     * the current index for the starting stream id.
     */
    private void getStreamList() {
        List<StreamsBean> streams = CCTVRemoteDeviceDao.getInstance().getAllStreamsBean(mDevice.getSerialno(), mChannelId);
        mResolutionList.clear();
        mResolutionList.addAll(streams);
        calculateCurrentResolution(mStreamId);
    }

    /**
     * Stores a snapshot record with this channel, the device serial, the given URI and the current
     * time in milliseconds.
     */
    protected void onTakeSnapShot(String url) {
        CCTVRemoteSnapshotEntity snapshot = new CCTVRemoteSnapshotEntity();
        snapshot.setChannel(mChannelId);
        snapshot.setSerialno(mDevice.getSerialno());
        snapshot.setTimestamp(System.currentTimeMillis());
        snapshot.setUri(url);
        CCTVRemoteDeviceDao.getInstance().addSnapshot(snapshot);
    }

    /**
     * Runs on a background job. It first looks up a read time for this channel, then falls back to
     * channel -1. With no record, the query window starts one month before now. For example, with
     * no record at a current time of T seconds, the request asks for alarms from about T minus one
     * month to T. mChannelId must parse as an int.
     */
    private void getAlarmCount(final String serialno) {
        LogUtil.d(TAG, "getAlarmCount(" + serialno + ")");

        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CCTVAlarmReadTimeDAO dao = new CCTVAlarmReadTimeDAO();
                CCTVAlarmReadTimeEntity readTimeEntity = dao.get(Utils.subLast15LengthString(serialno), Integer.parseInt(mChannelId));
                if (readTimeEntity == null) {
                    readTimeEntity = dao.get(Utils.subLast15LengthString(serialno), -1);
                }
                // Checked after the database reads, because the fragment may have been detached
                // while they ran.
                if (!isAdded()) {
                    LogUtil.e(TAG, "isAdded false");
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                if (readTimeEntity != null) {
                    calendar.setTimeInMillis(StringUtils.stringTimeToLongTime(readTimeEntity.getReadTime()));
                } else {
                    calendar.add(Calendar.MONTH, -1);
                }
                // The server request takes both bounds as Unix seconds, so both values are divided
                // by 1000.
                long nowTime = System.currentTimeMillis() / 1000;
                IGetXMPPService parent = mParent;
                if (parent != null && parent.getXMPPService() != null) {
                    CCTVXMPPSender.getAlarmCount(parent.getXMPPService(), mDevice.getDevUuid(), mDevice.getSerialno(), String.valueOf(calendar.getTimeInMillis() / 1000), nowTime + "", mChannelId, mDevice.getJid(), mgr.getString("own_portal_uuid", "0")
                            , new IQResponseCallback() {
                                @Override
                                public void onResponse(String iq) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // TypeToken keeps the generic GetAlarmCountResponse type, so
                                    // Gson can fill the nested data.
                                    Type type = new TypeToken<CCTVBaseIQResponse<GetAlarmCountResponse>>() {
                                    }.getType();

                                    CCTVBaseIQResponse<GetAlarmCountResponse> baseIQResponse = new Gson().fromJson(iq, type);
                                    // A positive count sets status 1 and the count text. Otherwise
                                    // status 0 is set. On tablets the view is shown only when
                                    // there are alarms.
                                    if (baseIQResponse.getData().getCount() > 0) {
                                        if (isTable) {
                                            mEvents.setVisibility(View.VISIBLE);
                                        }
                                        mEvents.setStatus(1);
                                        mEvents.setAlarmText(baseIQResponse.getData().getCount());
                                    } else {
                                        if (isTable) {
                                            mEvents.setVisibility(View.GONE);
                                        }
                                        mEvents.setStatus(0);
                                    }
                                }

                                @Override
                                public void onException(Exception e) {

                                }
                            });
                } else {
                    LogUtil.d(TAG, "mParent is null or mParent.getXMPPService() NULL");
                }
            }
        });
    }

    /**
     * Entry point for the host once XMPP is available, because the alarm query needs the service.
     */
    public void onXMPPServiceConnected() {
        LogUtil.d(TAG, "onXMPPServiceConnected()");
        getAlarmCount(mDevice.getSerialno());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setTextureViHeight(newConfig);
    }

    /**
     * Landscape fills the parent's height. Portrait uses a 4:3 box based on screen width: for
     * example, a 1080 px wide screen gives a height of 1080 * 3 / 4 = 810 px. The cast assumes the
     * player sits in a FrameLayout.
     */
    public void setTextureViHeight(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横
            mEvents.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ijkRemotePlayer.getLayoutParams();
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
            ijkRemotePlayer.setLayoutParams(lp);
        } else {
            mEvents.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ijkRemotePlayer.getLayoutParams();
            lp.height = WindowUtil.getScreenWidth(MyApp.mApplicationContext) * 3 / 4;
            ijkRemotePlayer.setLayoutParams(lp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("Resume", getClass().getSimpleName());
        if (mProgress != null && mProgress.isShowing()) {
            dismissProgress();
            reqLiveStream(mStreamId, false);
            changeStream = true;
        }
        if (!ijkRemotePlayer.isPlaying()) {
            mStartIv.setVisibility(View.VISIBLE);
        } else {
            mStartIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
        mStartIv.setVisibility(View.VISIBLE);
        stopLiveStream();
        dismissProgress();
        closeWakeLock();
    }

    /**
     * Sends a stop to the device on a background job and stops local playback at once. needPlay is
     * cleared so a late stream reply is ignored.
     */
    public void stopLiveStream() {
        LogUtil.d(TAG, "stopLiveStream");
        stopLiveStream(mDevice.getDevUuid(), mDevice.getSerialno(), mChannelId, mStreamId, mDevice.getJid(), new IQResponseCallback() {
            @Override
            public void onResponse(String iq) {
                changeStream = true;
            }

            @Override
            public void onException(Exception e) {

            }
        });
        ijkRemotePlayer.stopPlayback();
        needPlay = false;
    }

    @Override
    public void onDestroyView() {
        LogUtil.d(TAG, "onDestroyView");
        stopLiveStream();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        EventBus.getDefault().unregister(this);
        if (mHomeView != null) {
            mHomeView = null;
        }
        if (mParent != null) {
            mParent = null;
        }
        if (ijkRemotePlayer != null) {
            ijkRemotePlayer = null;
        }
        if (mEvents != null) {
            mEvents = null;
        }
        if (mProgress != null) {
            mProgress = null;
        }
        if (mStartIv != null) {
            mStartIv = null;
        }
        if (slidingPanel != null) {
            slidingPanel = null;
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCCTVReqLiveStreamEvent(final ReceiveCCTVReqLiveStreamEvent event) {
        LogUtil.d(TAG, "CCTV远程播放,获取视频连接信息 needPlay:" + needPlay);
        if (!needPlay) return;
        if (event.resp.getStatus() == 0) {
            changeStream = false;
            String host = event.resp.getData().getStream().getHost();
            int port = event.resp.getData().getStream().getPort();
            String application = event.resp.getData().getStream().getApplication();
            String token = event.resp.getData().getToken();
            String name = event.resp.getData().getStream().getName();

            String hlsUrl = "https://" + host + ":" + port + "/" + application + "/" + name + "/playlist.m3u8?" + token;
            String rtmpsUrl = "rtmps://" + host + ":" + port + "/" + application + "?" + token + "/" + name;
            play(rtmpsUrl);
            calculateCurrentResolution(event.resp.getData().getStreamid());
            mStreamId = event.resp.getData().getStreamid();
            LogUtil.d(TAG, "streamid = " + event.resp.getData().getStreamid());

            LogUtil.d("wpwpwpwpwwppwpwp", "ReceiveCCTVReqLiveStreamEvent 来了" + maskToken(hlsUrl));
            LogUtil.d("wpwpwpwpwwppwpwp", "rtmps_url " + maskToken(rtmpsUrl));
            LogUtil.d(TAG, "https:" + maskToken(hlsUrl));
        } else {
            LogUtil.d(TAG, "dismissProgress 3");
            dismissProgress();
            if (!ijkRemotePlayer.isPlaying()) {
                mStartIv.setVisibility(View.VISIBLE);
            } else {
                mStartIv.setVisibility(View.GONE);
            }
            // Status 257 shows a dialog. Pressing OK passes the part of the sender JID before '@'
            // and the full JID to the device manager: for example, "abc@host" gives "abc".
            if (event.resp.getStatus() == 257) {
                DialogUtil.showDialog(getActivity(), getResources().getString(R.string.bind_relative_revoke), R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.d(TAG, "弹出 绑定关系己解除");
                        CCTVDeviceManager.getInstance().remoteAndNotifyRevokeAsync(event.jid.substring(0, event.jid.indexOf("@")), event.jid);
                    }
                });
            } else {
                // Status 262 switches the stored stream id to "2" for the next start, and re-shows
                // the start icon. Every non-zero status except 257 ends with the reply's error
                // message as a toast.
                if (event.resp.getStatus() == 262) {
                    mStreamId = "2";
                    mStartIv.setVisibility(View.VISIBLE);
                }
                ToastUtil.show(event.resp.getErrorMsg());
            }
        }
    }

    /**
     * Cuts the access token (everything after '?') out of a stream URL before logging it.
     */
    private static String maskToken(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index) + "?***";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverReqStreamCtrl(ReceiverReqStreamCtrlEvent event) {
        event.reps.getStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSurveillanceGetAlarmCountEvent(final RefreshSurveillanceGetAlarmCountEvent event) {
        LogUtil.d(TAG, "onRefreshSurveillanceGetAlarmCountEvent");
        getAlarmCount(mDevice.getSerialno());
    }

    /**
     * Linear scan in which the last match wins. With no match, the index is left unchanged. The
     * cast works because getStreamList fills the list only with StreamsBean entries.
     */
    private void calculateCurrentResolution(String streamid) {
        for (int i = 0; i < mResolutionList.size(); i++) {
            if (((StreamsBean) mResolutionList.get(i)).getStreamid().equals(streamid)) {
                mCurrentResolutionIndex = i;
            }
        }
    }

    /**
     * Returns early when the activity is gone or finishing. An empty stream id is sent as "2", but
     * only in this request; mStreamId itself is not changed. The request shows the loading dialog,
     * hides the start icon and sets needPlay before the background send, so the reply event is
     * accepted.
     */
    public void reqLiveStream(String streamid, final boolean isReconnect) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        LogUtil.d(TAG, "reqLiveStream streamid = " + streamid);
        if (streamid.equals("")) {
            streamid = "2";
        }
        if (mProgress != null && !mProgress.isShowing()) {
            mProgress.show();
        }
        mStartIv.setVisibility(View.GONE);
        needPlay = true;
        final String finalStreamid = streamid;

        // onResponse does nothing here. Playback starts only from onReceiveCCTVReqLiveStreamEvent.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IGetXMPPService parent = mParent;
                if (parent != null && parent.getXMPPService() != null) {
                    CCTVXMPPSender.reqLiveStream(parent.getXMPPService(), mDevice.getDevUuid(), mDevice.getSerialno(), mChannelId, finalStreamid, mDevice.getJid(), mgr.getString("own_portal_uuid", "0"),
                            new IQResponseCallback() {
                                @Override
                                public void onResponse(String iq) {
                                }

                                @Override
                                public void onException(Exception e) {
                                    LogUtil.d(TAG, "reqLiveStream error = " + e);
                                    LogUtil.d(TAG, "dismissProgress 2");
                                    // The exception callback may arrive after detach, when the
                                    // toast strings and views are no longer reachable.
                                    if (!isAdded()) return;
                                    dismissProgress();
                                    if (isReconnect) {
                                        // During retries, only the second attempt shows a failure
                                        // toast. The first silent retry and the final error toast
                                        // in the player callback cover the other cases.
                                        if (playCount == 2) { //播放重连播第二次的时候，才弹出提示
                                            ToastUtil.show(ExceptionUtil.parse(e, getString(R.string.dialog_fail_to_play)));
                                        }
                                    } else {
                                        ToastUtil.show(ExceptionUtil.parse(e, getString(R.string.dialog_fail_to_play)));
                                    }
                                    needPlay = false;
                                    mStartIv.setVisibility(View.VISIBLE);
                                }
                            });
                } else {
                    LogUtil.d(TAG, "mParent is null or mParent.getXMPPService() NULL");
                }
            }
        });


    }

    /**
     * Fire-and-forget control request with no callback. The parent and service are checked on the
     * calling thread, and the parent is captured before the job runs.
     */
    public void reqStreamCtrl(final String streamId, final int streamType, final int zoom, final String param) {
        if (mParent != null && mParent.getXMPPService() != null) {
            final IGetXMPPService parent = mParent;
            JobExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    CCTVXMPPSender.reqStreamCtrl(parent.getXMPPService(), mDevice.getDevUuid(), mDevice.getSerialno(), mChannelId, mDevice.getJid(), mgr.getString("own_portal_uuid", "0"),
                            zoom, streamId, streamType, param);
                }
            });
        } else {
            LogUtil.e(TAG, "mParent is null or mParent.getXMPPService() NULL");
        }
    }


    private void stopLiveStream(final String devUUID, final String serialno, final String channelid, final String streamid, final String jid, final IQResponseCallback iqResponseCallback) {
        // Checked before queuing and again inside the job, because onDestroyView may clear mParent
        // in between.
        if (mParent != null && mParent.getXMPPService() != null) {
            JobExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    IGetXMPPService parent = mParent;
                    if (parent == null) return;
                    RoosterConnectionService.IService service = parent.getXMPPService();
                    if (service == null) return;
                    CCTVXMPPSender.stopLiveStream(service, devUUID, serialno, channelid, streamid, jid, mgr.getString("own_portal_uuid", "0"), iqResponseCallback);
                }
            });
        } else {
            LogUtil.e(TAG, "mParent is null or mParent.getXMPPService() NULL");
        }
    }

    @Override
    public void play(String url) {
        mHlsUrl = url;
        LogUtil.d(TAG, "播放远程视频rtmps:" + maskToken(mHlsUrl));
        ijkRemotePlayer.setRender(2);
        if (mediaController == null)
            mediaController = new NullMediaController();
        ijkRemotePlayer.setMediaController(mediaController);
        if (BaseVideoService.getMediaPlayer() != null) {
            ijkRemotePlayer.setMediaPlayer((IjkMediaPlayer) BaseVideoService.getMediaPlayer());
        }
        ijkRemotePlayer.setVideoURI(Uri.parse(mHlsUrl));
    }

    @Override
    public void setRate(float rate) {

    }

    /**
     * Tablet version of the pinch logic. It uses isTableZooming so a gesture from the tablet path
     * and one from the player view do not block each other.
     */
    public void startScale(float scale) {
        LogUtil.d(TAG, "平板设备缩放= " + scale);
        if (scale > 1) {//放大
            if (mStreamId.equals("") || mStreamId.equals("1")) {
                mStreamId = "1";
                streamType = 1;
            } else {
                streamType = 2;
            }
            if (!zoomIn && !isTableZooming) {
                reqStreamCtrl(mStreamId, streamType, 1, "zoom");
                zoomIn = true;
                isTableZooming = true;
            }
        } else if (scale < 1) {//缩小
            if (mStreamId.equals("") || mStreamId.equals("1")) {
                mStreamId = "1";
                streamType = 1;
            } else {
                streamType = 2;
            }
            if (!zoomOut && !isTableZooming) {
                reqStreamCtrl(mStreamId, streamType, -1, "zoom");
                zoomOut = true;
                isTableZooming = true;
            }
        }
    }


    /**
     * After 2000 ms, sends zoom 0 only if a tablet zoom was started, then clears isTableZooming.
     * Calling it without a preceding zoom sends nothing.
     */
    public void endScale() {
        if (mStreamId.equals("") || mStreamId.equals("1")) {
            mStreamId = "1";
            streamType = 1;
        } else {
            streamType = 2;
        }
        zoomIn = false;
        zoomOut = false;
        UIThreadDispatcher.dispatchDelayed(new Runnable() {
            @Override
            public void run() {
                if (isTableZooming) {
                    reqStreamCtrl(mStreamId, streamType, 0, "zoom");
                    isTableZooming = false;
                }
            }
        }, 2000);
    }

    /**
     * Sends the same "focus" control as a double tap on the player.
     */
    public void setZoom() {
        if (mStreamId.equals("") || mStreamId.equals("1")) {
            mStreamId = "1";
            streamType = 1;
        } else {
            streamType = 2;
        }
        reqStreamCtrl(mStreamId, streamType, 0, "focus");
    }

    @Override
    public List<IResolution> getResolutionList() {
        if (!mResolutionList.isEmpty()) {
            LogUtil.d(TAG, "mResolutionList =" + mResolutionList.get(0).getDisplayName());
        }
        return mResolutionList;
    }

    @Override
    public String getCurrentResolutionText() {
        return mResolutionList.get(mCurrentResolutionIndex).getDisplayName();
    }

    @Override
    public void selectResolution(final int position) {
        LogUtil.d(TAG, "修改远程摄像头分辨率");
        changeStream = true;
        stopLiveStream(mDevice.getDevUuid(), mDevice.getSerialno(), mChannelId, mStreamId, mDevice.getJid(), new IQResponseCallback() {
            @Override
            public void onResponse(String iq) {
                if (!isAdded()) {
                    return;
                }
                LogUtil.d(TAG, "关闭正常流");
                LogUtil.d(TAG, "mResolutionList = " + mResolutionList.size());
                if (mResolutionList.size() > 0 && position >= 0 && position < mResolutionList.size()) {
                    mStreamId = ((StreamsBean) mResolutionList.get(position)).getStreamid();
                    if (mStreamId.equals("") || mStreamId.equals("1")) {
                        mStreamId = "1";
                    }
                    reqLiveStream(mStreamId, false);
                }
            }

            @Override
            public void onException(Exception e) {
                LogUtil.d(TAG, "selectResolution stop error = " + e);
                if (!isAdded()) {
                    return;
                }
                changeStream = false;
                ToastUtil.show(ExceptionUtil.parse(e, getString(R.string.dialog_fail_to_play)));
            }
        });
    }

    /**
     * Must be called before onCreateView, because initView attaches the player as the panel's
     * touch view only then.
     */
    public void setSiling(SlidingPanel slidingPanel) {
        this.slidingPanel = slidingPanel;
    }
}
