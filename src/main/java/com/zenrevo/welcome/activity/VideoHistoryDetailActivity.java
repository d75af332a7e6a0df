/*
 * Plays one recorded clip chosen from a list passed in the Intent, either through a device SDK
 * playback interface or as a remote rtmps stream through the Ijk player. beforeSetContentView
 * reads the extras, findViews binds the player, preferences, loading dialog and EventBus, and
 * initData then picks the media interface and data source from the item at mCurrentPosition;
 * mJzvdStd, mgr and mProgress are set in findViews and used by every later hook, so that hook has
 * to run first. Remote playback is steered by XMPP requests sent on JobExecutor: seek, replay and
 * stop. Replay answers come back as ReceiveReqViewRecordEvent over EventBus and restart the
 * player. A sensor listener requests portrait or landscape from the device angle, and
 * onConfigurationChanged resizes the player to match.
 */
package com.zenrevo.welcome.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.demo.CustomMediaPlayer.JZMediaIjkplayer;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.BaseSurveillanceActivity;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.cctv.CCTVXMPPSender;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.CCTVRemotePlayRecordBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKRecordBean;
import com.zenrevo.welcome.cctv.bean.IVideoHistory;
import com.zenrevo.welcome.customview.JZSunnelPlayBack;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.customview.MyJzvdStd;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.WindowUtil;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.event.ReceiveReqViewRecordEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveStopViewRecordEvent;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Screen state shared by all hooks and callbacks below: the history list with the current index,
 * device and channel for XMPP requests, and the start and end times of the stream being played.
 */
public class VideoHistoryDetailActivity extends BaseSurveillanceActivity {


    //called before set content view
    @Override
    protected void beforeSetContentView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Type defaults to 0, which matches neither TYPE constant, so initData would then set
            // no media interface; channel defaults to 1.
            mType = intent.getIntExtra(ARGS_TYPE, 0);
            mChannel = intent.getIntExtra(ARGS_CHANNEL, 1);
            mHandle = intent.getIntExtra(ARGS_HANDLE, 0);
            // Every later lookup indexes this list directly with mCurrentPosition, so the extra
            // must be present and hold that index.
            historyBeen = intent.getParcelableArrayListExtra(ARGS_VIDEO);
            mCurrentPosition = intent.getIntExtra(ARGS_POS, 0);
            // The device entity supplies the uuid, serial number and JID sent with every XMPP
            // request below.
            mDevice = intent.getParcelableExtra("device");
            isTable = ActivityUtil.isTabletDevice(mContext);
        }
    }

    //get id first
    @Override
    protected void findViews() {
        mHeaderLeftIv = (ImageView) findViewById(R.id.iv_header_left);

        mJzvdStd = (MyJzvdStd) findViewById(R.id.videoplayer);
        // Sizes the player once for the current configuration; later changes go through
        // onConfigurationChanged.
        setVideoViewHeight(getResources().getConfiguration());
        mgr = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);
        // Needed for the two @Subscribe handlers; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        mProgress = LoadingDialog.createLoading(this, getString(R.string.label_footer_loading));
        startOrientationChangeListener();
    }

    /**
     * 监听屏幕的角度变化，根据角度旋转屏幕
     */
    private void startOrientationChangeListener() {
        int rate = SensorManager.SENSOR_DELAY_NORMAL;
        mMOrEventListener = new OrientationEventListener(this, rate) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Lying flat yields ORIENTATION_UNKNOWN, which is ignored so the screen keeps its
                // orientation.
                if (rotation == ORIENTATION_UNKNOWN)
                    return;//手机平放时，检测不到有效的角度
                // Near 0 degrees: above 350 always requests portrait, below 10 only when currently
                // landscape. E.g. 355 gives portrait, while 5 in portrait changes nothing. Angles
                // outside the three bands leave the orientation as it is.
                if (rotation > 350 || (rotation < 10 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    LogUtil.d(TAG, "走了  竖屏设置");

                } else if ((rotation > 80 && rotation < 100) && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    LogUtil.d(TAG, "走了  横屏设置");

                } else if ((rotation > 260 && rotation < 280) && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    LogUtil.d(TAG, "走了  横屏设置");

                }
            }
        };

        // Enabled only if the sensor can report angles; onDestroy disables it in both cases.
        if (mMOrEventListener.canDetectOrientation()) {
            mMOrEventListener.enable();
        } else {
            mMOrEventListener.disable();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_history_detail;
    }

    @Override
    protected void setListener() {
        mHeaderLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On completion a remote item also gets a stop request to the device; SDK items only reset
        // the seek flag and status.
        mJzvdStd.setOnPlayComplete(new MyJzvdStd.OnPlayComlete() {
            @Override
            public void onComplete() {
                LogUtil.d(TAG, "视频录像播放完成..");
                // Clears the seek flag that reqSeekRecord sets on a successful seek.
                mJzvdStd.setIsSeekto(false);
                mPlayStatus = PLAYSTATUS.PLAY_COMPLETED;
                IVideoHistory videoHistory = historyBeen.get(mCurrentPosition);
                if (videoHistory instanceof CCTVRemotePlayRecordBean) {
                    stopViewRecord((CCTVRemotePlayRecordBean) videoHistory);
                }
            }
        });

        // Replay for a remote item sends a new view request; the reply arrives as
        // ReceiveReqViewRecordEvent, which rebuilds the source and starts playback.
        mJzvdStd.setReplayListener(new MyJzvdStd.RestartPlayListener() {
            @Override
            public void restartPlay() {
                mPlayStatus = PLAYSTATUS.PLAY_RESTART;
                IVideoHistory videoHistory = historyBeen.get(mCurrentPosition);

                if (videoHistory instanceof CCTVRemotePlayRecordBean) {
                    reqViewRecord((CCTVRemotePlayRecordBean) videoHistory);
                }
            }
        });

    }

    /**
     * Landscape hides the header and lets the player fill the frame; portrait keeps a 4:3 box,
     * e.g. a 1080 px wide screen gives 1080 * 3 / 4 = 810 px. The cast assumes the player sits in
     * a FrameLayout.
     */
    public void setVideoViewHeight(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.layout_header).setVisibility(View.GONE);
            FrameLayout.LayoutParams videoViewLP = (FrameLayout.LayoutParams) mJzvdStd.getLayoutParams();
            videoViewLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mJzvdStd.setLayoutParams(videoViewLP);
        } else {
            findViewById(R.id.layout_header).setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams videoViewLP = (FrameLayout.LayoutParams) mJzvdStd.getLayoutParams();
            videoViewLP.height = WindowUtil.getScreenWidth(MyApp.mApplicationContext) * 3 / 4;
            mJzvdStd.setLayoutParams(videoViewLP);
        }
    }

    /**
     * 当旋转屏幕时，会调用这个方法
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Activity handles rotation itself here, so the player is resized rather than rebuilt.
        setVideoViewHeight(newConfig);
    }

    /**
     * startTime and endTime are filled by setTheBroadcastTime, copied into each data source and
     * sent with every seek request; startTime starts at 0 until a record sets it.
     */
    private long startTime = 0;
    private long endTime;
    private int mChannel;
    private int mType;
    private int mHandle;
    private int mCurrentPosition;
    private MyJzvdStd mJzvdStd;
    private TextView mTv_title;
    private SharedPreferences mgr;
    private ImageView mHeaderLeftIv;
    private JZMediaIjkplayer jzMediaIjkplayer;

    /**
     * 传过来的数据
     */
    private List<IVideoHistory> historyBeen;
    private String rtmps_url;
    private CCTVRemoteDeviceEntity mDevice;

    public static final String ARGS_TYPE = "type";
    public static final String ARGS_CHANNEL = "channel";
    public static final String ARGS_HANDLE = "handle";
    public static final String ARGS_POS = "pos";
    public static final String ARGS_VIDEO = "video";

    /**
     * Values for the ARGS_TYPE extra; initData chooses the media interface from them.
     */
    public static final int TYPE_CCTV_SDK = 1;//CCTV SDK
    public static final int TYPE_CCTV_REMOTE = 2;//CCTV 云加端视讯
    private KProgressHUD mProgress;
    /**
     * Starts as completed; the completion and replay listeners and the request failure path update
     * it.
     */
    private PLAYSTATUS mPlayStatus = PLAYSTATUS.PLAY_COMPLETED;
    private boolean isTable = false;
    private OrientationEventListener mMOrEventListener;
    private static final long ANIM_TIME = 200;  //旋转动画


    @Override
    protected void onXMPPServiceConnected() {
    }

    @Override
    protected void initData() {
        LogUtil.d(TAG, "initData");
        // Jzvd.setMediaInterface is a static setter, so the chosen interface applies to the Jzvd
        // player globally, not just this view.
        if (TYPE_CCTV_SDK == mType) {
            Jzvd.setMediaInterface(new JZSunnelPlayBack());
            mJzvdStd.setRemote(false);
        } else if (TYPE_CCTV_REMOTE == mType) {
            mJzvdStd.setRemote(true);
            // Loads the Ijk native libraries before the player is created; the player is kept in a
            // field because the remote branch below attaches the seek listener to it.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            jzMediaIjkplayer = new JZMediaIjkplayer();
            Jzvd.setMediaInterface(jzMediaIjkplayer);
        }

        // The remote branch below uses jzMediaIjkplayer, so a remote record must arrive with
        // TYPE_CCTV_REMOTE or that field is never set.
        IVideoHistory videoHistory = historyBeen.get(mCurrentPosition);
        if (videoHistory instanceof CCTVSDKRecordBean) {
            CCTVSDKRecordBean recordBean = (CCTVSDKRecordBean) videoHistory;
            recordBean.getS_time();

            // The SDK source is a map of handle, channel and start and end dates given to
            // JZDataSource in place of a URL, with the start time as its title.
            LinkedHashMap map = new LinkedHashMap();
            map.put("handle", mHandle);
            map.put("channel", mChannel);
            map.put("startDate", recordBean.getS_time());
            map.put("endDate", recordBean.getE_time());

            JZDataSource jzDataSource = new JZDataSource(map, recordBean.getS_time());
            mJzvdStd.setUp(jzDataSource, 0);
            // Video type 2 marks SDK playback; setTheBroadcastTime sets 1 for recording files and
            // 0 for a pushed stream.
            mJzvdStd.setmVideoType(2);


            LogUtil.d(TAG, "本地播放录像时间= " + recordBean.getS_time() + "end =" + recordBean.getE_time());
            // commit writes synchronously, so the local or remote flag is stored before playback
            // begins.
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLocal", true).commit();

        } else if (videoHistory instanceof CCTVRemotePlayRecordBean) {
            CCTVRemotePlayRecordBean remoteRecordBean = (CCTVRemotePlayRecordBean) videoHistory;
            // Must run before getPlayUrl: it sorts the recording files in place, so both calls use
            // the same first file.
            setTheBroadcastTime(remoteRecordBean);
            JZDataSource jzDataSource = new JZDataSource(getPlayUrl(remoteRecordBean), StringUtils.timestampToStr(remoteRecordBean.getStart()));
            jzDataSource.urlsMap.put("startTime", startTime);
            jzDataSource.urlsMap.put("endTime", endTime);
            mJzvdStd.setUp(jzDataSource, 0);
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isLocal", false).commit();
            // Each drag of the progress bar calls this listener with the target position in
            // milliseconds, for the given channel.
            jzMediaIjkplayer.setOnSeekToListener(new JZMediaIjkplayer.OnSeekToListener() {
                @Override
                public void seekTo(long currTime) {
                    LogUtil.d(TAG, " " + jzMediaIjkplayer.isPlaying());

                    if (!mProgress.isShowing()) {
                        mProgress.show();
                    }

                    // A seek is sent only while playing. Otherwise the loading dialog shown above
                    // is closed again.
                    if (jzMediaIjkplayer.isPlaying()) {
                        reqSeekRecord(currTime, remoteRecordBean.getStreamtype() + "", remoteRecordBean.getRecordingId() + "");
                    } else {
                        mProgress.dismiss();
                        ToastUtil.show("录像跳转失败");
                    }

                }
            }, mChannel);
        }
    }

    /**
     * 设置播放的开始时间和结束时间
     *
     * @param remoteRecordBean
     */
    private void setTheBroadcastTime(CCTVRemotePlayRecordBean remoteRecordBean) {
        // Recording-file case: files are sorted by their natural order and the first one gives the
        // start and end times.
        if (remoteRecordBean != null && remoteRecordBean.getRecordings() != null && remoteRecordBean.getRecordings().getRecordingFiles() != null && remoteRecordBean.getRecordings().getRecordingFiles().size() > 0) {

            Collections.sort(remoteRecordBean.getRecordings().getRecordingFiles());
            mJzvdStd.setmVideoType(1);

            CCTVRemotePlayRecordBean.RecordingsBean.RecordingFilesBean recordingFilesBean = remoteRecordBean.getRecordings().getRecordingFiles().get(0);
            startTime = StringUtils.convertTZTimeToTimeStamp(recordingFilesBean.getStartTime());
            endTime = StringUtils.convertTZTimeToTimeStamp(recordingFilesBean.getEndTime());
            LogUtil.d(TAG, "原本的时间长度:  " + (endTime - startTime));


        }

        // Runs after the file case, so when a stream is present its start and end overwrite the
        // file times. With neither present, the fields keep their previous values.
        if (remoteRecordBean != null && remoteRecordBean.getStream() != null) {
            mJzvdStd.setmVideoType(0);
            startTime = remoteRecordBean.getStart();
            endTime = remoteRecordBean.getEnd();
        }


        LogUtil.d(TAG, "startTime = " + startTime);
        LogUtil.d(TAG, "endTime = " + endTime);
    }

    /**
     * 获取播放地址
     *
     * @param remoteRecordBean
     * @return
     */
    private String getPlayUrl(CCTVRemotePlayRecordBean remoteRecordBean) {
        // Stays empty when the bean has neither recording files nor a stream.
        String url = "";
        if (remoteRecordBean != null && remoteRecordBean.getRecordings() != null && remoteRecordBean.getRecordings().getRecordingFiles() != null && remoteRecordBean.getRecordings().getRecordingFiles().size() > 0) {
            // Recording URL: host and port of the recordings' stream, the application, the token
            // after '?', then the mp4 path with the first sorted file name; this case returns
            // before the stream case is checked.
            url = "rtmps://" + remoteRecordBean.getRecordings().getStream().getHost() + ":" + remoteRecordBean.getRecordings().getStream().getPort() + "/" +
                    remoteRecordBean.getRecordings().getApplication() + "?" + remoteRecordBean.getToken() + "/" +
                    "mp4:azure/" + remoteRecordBean.getRecordings().getRecordingFiles().get(0).getFileName();


            // the token after '?' is left out of the log
            LogUtil.d(TAG, "云端获取 视频最终请求地址:" + url.substring(0, url.indexOf('?')) + "?***");
            return url;
        }

        if (remoteRecordBean != null && remoteRecordBean.getStream() != null) {
            // Pushed-stream URL: host, port, application, token and stream name, all from the
            // bean's own stream.
            url = "rtmps://" + remoteRecordBean.getStream().getHost() + ":" + remoteRecordBean.getStream().getPort() + "/" +
                    remoteRecordBean.getStream().getApplication() + "?" + remoteRecordBean.getToken() + "/" +
                    remoteRecordBean.getStream().getName();

            LogUtil.d(TAG, "设备直接推流 视频最终请求地址:" + url.substring(0, url.indexOf('?')) + "?***");

        }
        return url;
    }

    /**
     * 停止录像
     *
     * @param recordsBean
     */
    private void stopViewRecord(final CCTVRemotePlayRecordBean recordsBean) {
        LogUtil.d(TAG, "停止录像..." + recordsBean.toString());
        // Without a connected XMPP service no stop request is sent.
        if (mXMPPService == null) {
            LogUtil.d(TAG, "mXMPPService is null ");
            return;
        }
        // The XMPP call runs on JobExecutor, off the main thread; replies arrive in the callback
        // below.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The portal uuid comes from default preferences and falls back to "0".
                CCTVXMPPSender.stopViewRecord(mXMPPService, mDevice.getDevices_uuid(), mDevice.getSerialno(), String.valueOf(mChannel), String.valueOf(recordsBean.getStreamtype()), String.valueOf(recordsBean.getRecordingId()), String.valueOf(recordsBean.getStart()), String.valueOf(recordsBean.getEnd()), mDevice.getJid(), mgr.getString("own_portal_uuid", "0"), new IQResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d(TAG, "录像记录= " + response);
                    }

                    @Override
                    public void onException(Exception e) {
                        // Skips the retry once the activity is destroyed, since the player may
                        // already be released.
                        if (isDestroyed) {
                            return;
                        }
                        // A failed stop request makes the player retry playback.
                        mJzvdStd.retryPlay();
                    }
                });
            }
        });
    }

    /**
     * 请求播放录像
     */
    private void reqViewRecord(final CCTVRemotePlayRecordBean recordsBean) {
        // The request's reply is ignored here; the result comes back through
        // onReceiveReqViewRecordEvent.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CCTVXMPPSender.reqViewRecord(mXMPPService, mDevice.getDevices_uuid(), mDevice.getSerialno(), String.valueOf(mChannel), recordsBean.getStreamtype() + "", recordsBean.getRecordingId() + "", recordsBean.getStart() + "", recordsBean.getEnd() + "", mDevice.getJid(), mgr.getString("own_portal_uuid", "0"), new IQResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                    }

                    @Override
                    public void onException(Exception e) {
                        if (isDestroyed) {
                            return;
                        }
                        // On failure the status returns to completed, so the screen is left as
                        // after a finished clip.
                        mPlayStatus = PLAYSTATUS.PLAY_COMPLETED;
                        ToastUtil.show("录像播放失败");
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveStopViewRecordEvent(ReceiveStopViewRecordEvent recordEvent) {
        // Stop replies are only logged.
        LogUtil.d(TAG, "录像停止");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveReqViewRecordEvent(ReceiveReqViewRecordEvent recordEvent) {
        LogUtil.d(TAG, "播放录像..");
        // A nonzero status means the request was refused; the error message, or an empty string,
        // is shown and nothing is played.
        if (recordEvent.resp.getStatus() != 0) {
            String msg = TextUtils.isEmpty(recordEvent.resp.getErrorMsg()) ? "" : recordEvent.resp.getErrorMsg();
            ToastUtil.show(msg);
            return;
        } else {
            LogUtil.d(TAG, "重播 = " + recordEvent.resp.getData() + "");
            CCTVRemotePlayRecordBean playRecordBean = recordEvent.resp.getData();
            // Rebuilds the source the same way as initData, then sets it up in state 2 and starts
            // playback at once.
            setTheBroadcastTime(playRecordBean);
            JZDataSource jzDataSource = new JZDataSource(getPlayUrl(playRecordBean), StringUtils.timestampToStr(playRecordBean.getStart()));
            LogUtil.d(TAG, "重播starttime = " + playRecordBean.getStart());
            jzDataSource.urlsMap.put("startTime", startTime);
            jzDataSource.urlsMap.put("endTime", endTime);
            mJzvdStd.setUp(jzDataSource, 2);
            mJzvdStd.startVideo();

        }
    }

    /**
     * 拖动seekTo请求
     */
    public void reqSeekRecord(final long time, final String streamType, final String recordingId) {
        // time is the player position in milliseconds, relative to the start of the clip.
        LogUtil.d(TAG, "拖动seekTo = " + time);
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The target sent is startTime plus whole seconds of time, e.g. startTime 1000 and
                // a drag to 30500 ms send "1030"; the full start and end range, stream type and
                // recording id go with it.
                CCTVXMPPSender.reqSeekRecord(mXMPPService, mDevice.getDevices_uuid(), mDevice.getSerialno(), String.valueOf(mChannel), String.valueOf(startTime + (time / 1000)), mDevice.getJid(), mgr.getString("own_portal_uuid", "0"), startTime + "", endTime + "", streamType, recordingId, new IQResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        // Callbacks can arrive after the screen is gone, so the dialog and player
                        // are touched only while it lives.
                        if (isDestroyed) {
                            return;
                        }
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.dismiss();
                        }
                        // The seek position is stored in default preferences under "position" only
                        // on success.
                        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putLong("position", time).commit();
                        LogUtil.d(TAG, "currTime = " + JZUtils.stringForTime(time));
                        // Success sets the seek flag before restarting the progress timer; failure
                        // only restarts the timer, so the bar keeps the old timing.
                        mJzvdStd.setIsSeekto(true);
                        mJzvdStd.startProgressTimer();
                        LogUtil.d(TAG, "拖动的应答 = " + response);

                    }

                    @Override
                    public void onException(Exception e) {

                        if (isDestroyed) {
                            return;
                        }
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.dismiss();
                        }
                        mJzvdStd.startProgressTimer();
                        LogUtil.d(TAG, "拖动失败");

                        e.printStackTrace();
                    }
                });
            }
        });


    }

    /**
     * 时间戳转化成日期
     *
     * @return
     */
    public String getDateTimeFromMillisecond(Long millisecond) {
        // Formats only minutes and seconds, so hours drop out: 3725000 ms (62 min 5 s) gives
        // "02:05" in a whole-hour time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        return simpleDateFormat.format(new Date(millisecond));
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "走了  onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "走了  onStop()");
        // Leaving a remote recording sends a stop request and closes the screen; SDK items only
        // release the player.
        IVideoHistory videoHistory = historyBeen.get(mCurrentPosition);
        //当用户退出当前播放页面时，会停止播放
        if (videoHistory instanceof CCTVRemotePlayRecordBean) {
            stopViewRecord((CCTVRemotePlayRecordBean) videoHistory);
            LogUtil.d(TAG, "走了  onStop()-->finish()");
            finish();
        }
        // Releases every Jzvd player for both item types when the screen stops.
        Jzvd.releaseAllVideos();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        // Matches the enable in startOrientationChangeListener; disable is safe even if it was
        // never enabled.
        mMOrEventListener.disable();
        if (mJzvdStd != null) {
            // Clears seek state and stops the progress timer so no timer work runs after
            // destruction.
            mJzvdStd.clearSeekToCache();
            mJzvdStd.cancelProgressTimer();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Last requested playback action: a replay was asked for, or playback finished or failed.
     */
    enum PLAYSTATUS {
        PLAY_RESTART,
        PLAY_COMPLETED
    }

    /**
     * Pager adapter with one page per history item.
     */
    private class MyVideoadapter extends PagerAdapter {
        private int mSDKHandle;
        private int mSDKChannel;

        public MyVideoadapter(int mSDKHandle, int mSDKChannel) {
            this.mSDKHandle = mSDKHandle;
            this.mSDKChannel = mSDKChannel;
        }

        @Override
        public int getCount() {
            return historyBeen.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key and the view are the same
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent and added by hand; destroyItem removes the same view.
            View view = LayoutInflater.from(VideoHistoryDetailActivity.this).inflate(R.layout.video_history_detail_item, null);
            container.addView(view);
            LinearLayout contentLayout = view.findViewById(R.id.video_content_layout);


            return view;

        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private void loadMetaData(String url, ImageView videoimg, final TextView txt) {


        }
    }
}
