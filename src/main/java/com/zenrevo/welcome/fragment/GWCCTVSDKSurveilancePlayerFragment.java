/*
 * Plays one CCTV device channel's live stream through the native SDK into a SurfaceView, and adds
 * snapshots, recording with an on-screen timer, stream quality switching, pinch zoom, double-tap
 * focus and an alarm-count bar. onAttach takes the presenter from the host activity. onCreateView
 * reads the device and channel arguments, starts an alarm-count query, registers with EventBus and
 * installs the SDK disconnect callback. startSdkLive posts play to the device's player executor,
 * and the presenter reports back through the onSdk* callbacks, which keep isPlaying,
 * isSDKPlayConnecting and isSdkStopping current. When the live stream drops, the disconnect
 * callback sets the static isReceiveLive flag and stops playback, and the resulting stop or start
 * callbacks retry through reconnectSdkFromLive. Every native call looks up its handle by device
 * address when it runs.
 */
package com.zenrevo.welcome.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.GWCCTVSDKSurveillanceActivity;
import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.api.ISDKDisconnectCallback;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.cctv.CCTVSDKConnectStatusManager;
import com.zenrevo.welcome.cctv.bean.CCTVSDKPrivelegeResponse;
import com.zenrevo.welcome.cctv.bean.CCTVSDKStreamTypeBean;
import com.zenrevo.welcome.cctv.bean.IResolution;
import com.zenrevo.welcome.customview.EventsView;
import com.zenrevo.welcome.customview.SlidingPanel;
import com.zenrevo.welcome.db.CCTVAlarmReadTimeDAO;
import com.zenrevo.welcome.dialog.ResolutionDialog;
import com.zenrevo.welcome.fragment.player.IPlayerView;
import com.zenrevo.welcome.sdk.bean.CCTVAlarmReadTimeEntity;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.event.RefreshSurveillanceGetAlarmCountEvent;
import com.zenrevo.welcome.sdk.interfaceView.HomeView;
import com.zenrevo.welcome.sdk.interfaceView.IGetPresenter;
import com.zenrevo.welcome.sdk.interfaceView.SurveillanceDetailCCTVSDKAlarmCountView;
import com.zenrevo.welcome.sdk.presenter.SurveillanceDetailPresenter;
import com.zenrevo.welcome.sdk.util.ErrorCodeUtil;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SdcardUtils;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.WindowUtil;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.DialogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the IPlayerView that ResolutionDialog reads and drives, and as a SlidingPanel touch
 * listener that never consumes events.
 */
public class GWCCTVSDKSurveilancePlayerFragment extends Fragment implements View.OnClickListener,  SlidingPanel.onSlidingPanelTouchEvent, IPlayerView,SurveillanceDetailCCTVSDKAlarmCountView {

    private static  final String TAG = "GWCCTVSDKSurveilancePlayerFragment";
    /**
     * Limit used by reconnectSdkFromLive: calls made with the count at 0, 1 and 2 each retry and
     * raise it to 3, and the next call shows the connection dialog instead of retrying.
     */
    private static final int RECONNECT_COUNT = 3;//重连次数
    /**
     * Set in onAttach and nulled in onDestroyView, so background jobs copy it into a local before
     * use and most of them check that local for null.
     */
    private SurveillanceDetailPresenter mParent;
    private CCTVDevicesEntity mDevice;//设备信息类
    private int mChannel;
    private List<CCTVSDKPrivelegeResponse.UserListBean.PrivilegeListBean> mPrivilegeList;//用户权限集合

    private SurfaceView mSurfaceVi;//视图播放
    private Button btChangeFluency, btChangeHigh, bt_SDKStop, btStartAlarm, btStopAlarm, btGetAlarmList, btStartRecord, btStopRecord,mSnapshotBtn;
    private GWCCTVSDKSurveillanceActivity mActivity;

    private boolean isPlaying;//当前摄像头是否播放中
    private boolean isSdkStopping;
    private int mReconnectCount;//重连次数
    private boolean isStartRecord = false; //当前是否正在录像
    private boolean isSDKPlayConnecting;//是否正在连接播放

    /**
     * Index into mStreamTypeList, not an SDK stream type: 1 picks the second entry, the SD label
     * with stream type 2. It changes only after the native stream switch reports success.
     */
    private int mCurrentStreamTypeIndex;
    private List<IResolution> mStreamTypeList;
    private ImageView mStartIv,mStopRecordIv;
    /**
     * Static, so one flag is shared by every instance. The live-disconnect path sets it, and it is
     * cleared on play success or when retries run out. reconnectSdkFromLive does nothing while it
     * is false.
     */
    private static boolean isReceiveLive; //直播断开后是否需要重连
    private boolean isTable;
    private boolean mHasAlarm;
    /**
     * Static registry of live fragments: each instance adds itself in onCreateView and removes
     * itself in onDestroyView. stream_logcat reads its first entry.
     */
    public static List<GWCCTVSDKSurveilancePlayerFragment> activity_list = new ArrayList<>();
    private CCTVSDKDisconnectCallback mDisconnectCallback;

    private EventsView mEvents;
    private PopupWindow mOperationPW;
    private PopupWindow mResolutionPW;

    private static final int SURFACE_BEST_FIT = 0;
    private int mCurrentSize = SURFACE_BEST_FIT;//表示surfaceview的展示方式

    private View mRootVi;
    private String mRecordPath;

    private PowerManager mPm;
    private PowerManager.WakeLock mWakeLock;//保持屏幕常亮

    /**
     * Drives the recording timer; it is created in onCreateView and set to null in onDestroyView,
     * which is why its users check it for null.
     */
    private MyHandler mHandler;//使用静态内部类处理录像计时
    private TextView mRecordTimeTv;
    /**
     * Message code for the once-per-second timer tick. Each tick carries the elapsed seconds in
     * its data bundle under "second".
     */
    private static final int MSG_UPDATE_RECORD_TIME = 291; //录像计时的message
    private static final int UPDATE_RECORD_TIME_PERIOD = 1000;//录像计时的时间间隔
    private static final int MIN_CLICK_DELAY_TIME = 1000;//最小点击时间间隔
    private long lastClickTime = 0;

    private static final int ZOOM_OUT = 0;//用于缩小界面的缩放
    private static final int ZOOM_IN = 1;//用于进行放大界面的缩放
    private static final int ZOOM_MAX = 3;//不进行界面的放大缩小的判定
    /**
     * ZOOM_MAX means no direction has been picked for the current pinch. The first onScale call
     * picks ZOOM_IN or ZOOM_OUT and sends one command, and onScaleEnd sets it back to ZOOM_MAX.
     */
    private int mLastUIZoomMode =ZOOM_MAX ;//当前的缩放模式
    /**
     * Running product of every scale factor in a pinch. It is only written to the log and never
     * drives the zoom commands.
     */
    private float curScale;//缩放的比例
    private float preScale;//先前的比例

    private GestureDetector mGestureDetector;//手势监听
    private ScaleGestureDetector mScaleGestureDetector;//缩放监听
    private boolean mIsZooming;//是否正在进行缩放

    /**
     * Assigned through setSiling. initView links it to the surface only when it was assigned
     * before the view was created.
     */
    SlidingPanel slidingPanel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(getActivity() instanceof IGetPresenter)) {
            throw new IllegalStateException("Please implements IGetPresenter");
        }
        mActivity = (GWCCTVSDKSurveillanceActivity) getActivity();
        mParent = mActivity.getPresenter();
    }

    /**
     * Puts device, channel and status into the arguments. onCreateView reads back device and
     * channel.
     */
    public static GWCCTVSDKSurveilancePlayerFragment newInstance(CCTVDevicesEntity device, int channel, int status) {

        GWCCTVSDKSurveilancePlayerFragment fragment = new GWCCTVSDKSurveilancePlayerFragment();
        Bundle args = new Bundle();
        args.putParcelable("device", device);
        args.putInt("channel", channel);
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gw_cctvsdk_surveilance_player, container, false);
        activity_list.add(this);//将当前实例存入集合
        mPm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);//初始化表示电源服务
        initView(v);//初始化界面UI
        setOnClickListener();//初始化设置点击监听
        Bundle args = getArguments();
        mDevice = args.getParcelable("device");//获取设备信息类
        mChannel = args.getInt("channel");//从传入的参数中获取设备具体参数

        initStreamTypeList();
        mCurrentStreamTypeIndex = 1;//默认选择标清
        // Returns immediately. The count arrives later through onSdkGetAlarmCount or
        // onSdkGetAlarmCountError.
        getAlarmCount(mDevice.getDev_id(), mDevice.getAddress());//调用获取报警信息
        mHandler = new MyHandler(this);//录像时设置一个定时器

        // mHasAlarm is still false at this point, so in portrait a tablet starts with the event
        // bar hidden.
        setSurfaceViewHeight(getResources().getConfiguration());//根据屏幕方向设置播放窗口高度
        EventBus.getDefault().register(this);//注册总线获取事件通知

        mDisconnectCallback=new CCTVSDKDisconnectCallback();//sdk断开连接
        CCTVSDKJni.getInstance().setDisconnectCallback(mDisconnectCallback);//sdk断开函数
        return v;
    }

    /**
     * 初始化UI
     *
     * @param v
     */
    private void initView(View v) {
        mSurfaceVi = (SurfaceView) v.findViewById(R.id.play_surface);//展示播放的视频窗口
        // Points the sliding panel's touch handling at the new surface view, so it only happens if
        // setSiling ran first.
        if(slidingPanel!=null)slidingPanel.setSlidingPanelTouchView(mSurfaceVi);//重新设置view相应的touch

        btChangeFluency = (Button) v.findViewById(R.id.bt_chg_fluency);//改变清晰度
        btChangeHigh = (Button) v.findViewById(R.id.bt_chg_high);//改变高清晰度
        bt_SDKStop = (Button) v.findViewById(R.id.sdks_dev_stop);
        btStartAlarm = (Button) v.findViewById(R.id.bt_start_alarm);//开始报警
        btStopAlarm = (Button) v.findViewById(R.id.bt_stop_alarm);//禁止报警
        btGetAlarmList = (Button) v.findViewById(R.id.bt_get_alarmList);//获取报警
        btStartRecord = (Button) v.findViewById(R.id.bt_dev_record);//开始视频录制
        btStopRecord = (Button) v.findViewById(R.id.bt_stop_rec);//停止视频录制
        mSnapshotBtn = (Button) v.findViewById(R.id.btn_snapshot);

        mStartIv = (ImageView) v.findViewById(R.id.iv_start);
        mRecordTimeTv = (TextView) v.findViewById(R.id.tv_record_time);
        mRecordTimeTv.setVisibility(View.GONE);//开始表示不显示
        mStopRecordIv = (ImageView) v.findViewById(R.id.iv_stop_record);
        mStopRecordIv.setVisibility(View.GONE);

        mEvents = (EventsView) v.findViewById(R.id.event);//获取到报警个数的显示条
        // On phones the bar is always shown and opens the host's slide panel, which requires the
        // host to implement HomeView. On tablets it stays hidden until onSdkGetAlarmCount reports
        // alarms.
        isTable = ActivityUtil.isTabletDevice(getActivity());//是否为平板
        if (!isTable) mEvents.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeView) getActivity()).openSlidePanel();
            }
        });
        mEvents.setVisibility(isTable ? View.GONE : View.VISIBLE);//设置显示或者隐藏
        mRootVi = v.findViewById(R.id.root);//根布局
    }

    /**
     * Builds the two quality choices: index 0 is the HD label with stream type 1, and index 1 is
     * the SD label with stream type 2. Labels come from mActivity, so onAttach must already have
     * run.
     */
    private void initStreamTypeList() {
        mStreamTypeList = new ArrayList<>();
        CCTVSDKStreamTypeBean hkStreamTypeBean = new CCTVSDKStreamTypeBean();
        hkStreamTypeBean.setStreamType(1);
        hkStreamTypeBean.setName(mActivity.getResources().getString(R.string.label_hd));

        CCTVSDKStreamTypeBean hkStreamTypeBean2 = new CCTVSDKStreamTypeBean();
        hkStreamTypeBean2.setStreamType(2);
        hkStreamTypeBean2.setName(mActivity.getResources().getString(R.string.label_sd));

        mStreamTypeList.add(hkStreamTypeBean);
        mStreamTypeList.add(hkStreamTypeBean2);
    }

    /**
     * Besides the button listeners, creates the pinch and gesture detectors on the application
     * context and resets both scale values to 1.0.
     */
    public  void setOnClickListener(){
        btChangeFluency.setOnClickListener(this);//相应的点击监听
        btChangeHigh.setOnClickListener(this);
        bt_SDKStop.setOnClickListener(this);
        btStopAlarm.setOnClickListener(this);
        btGetAlarmList.setOnClickListener(this);
        btStartRecord.setOnClickListener(this);
        btStopRecord.setOnClickListener(this);
        mSnapshotBtn.setOnClickListener(this);

        preScale = 1.0f;
        curScale = 1.0f;
        mScaleGestureDetector=new ScaleGestureDetector(MyApp.mApplicationContext,new MyScaleGestureDetector());//监听关于手势缩放操作
        mGestureDetector=new GestureDetector(MyApp.mApplicationContext,new GestureDetector.SimpleOnGestureListener(){
            @Override
            public void onLongPress(MotionEvent e) {//长按事件
                if (!isStartRecord&&isPlaying){
                    popupCameraOperationDialog(mSurfaceVi, true, GWCCTVSDKSurveilancePlayerFragment.this);
                }
            }
            @Override
            public boolean onDoubleTap(MotionEvent e) {//自动聚焦操作
                SurveillanceDetailPresenter tempParent=mParent;
                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        tempParent.autoFocus(mDevice.getAddress());//调用了自动聚焦的API接口完成操作
                    }
                });
                return super.onDoubleTap(e);
            }
        });

        // Every touch on the video goes to both detectors, and the listener returns true so the
        // surface keeps receiving the rest of the gesture.
        mSurfaceVi.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mScaleGestureDetector.onTouchEvent(event);
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        mStopRecordIv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before stopRecord, which does the native stop and gallery
                // registration in the background; stopRecordUI then hides the controls and cancels
                // the timer at once.
                isStartRecord = false;
                stopRecord();
                stopRecordUI();
            }
        });

        mStartIv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual restart clears the retry count, and the host activity's isDeviceOnline
                // drives the reconnect from there.
                mReconnectCount=0;
                mActivity.isDeviceOnline();//重新进行连接
            }
        });
    }

    /**
     * 播放开始  并传入了用户信息、是否存储标识、流类型、设备地址等信息进行播放
     */
    public void startSdkLive(String username, String pwd, boolean isStoreSdk) {
        LogUtil.d(TAG, "本地设备 = " + mDevice.toString());
        isSDKPlayConnecting = true;
        JobExecutor.getInstance().getPlayerThread(mDevice.getDev_id()).execute(new Runnable() {
            @Override
            public void run() {
                // The presenter may have been nulled by onDestroyView before the job runs; in that
                // case play is skipped.
                SurveillanceDetailPresenter tempParent = mParent;
                if (tempParent == null) {
                    LogUtil.d(TAG, "走了startSdkLive但是mParent == null");
                    return;
                }
                tempParent.play(mDevice, mChannel, ((CCTVSDKStreamTypeBean) mStreamTypeList.get(mCurrentStreamTypeIndex)).getStreamType(),
                        mSurfaceVi.getHolder().getSurface(), username, pwd, isStoreSdk);
            }
        });
        openWakeLock();//设置屏幕常亮
        mStartIv.setVisibility(View.GONE);//设置这个不可见
    }

    /**
     * 异步获取报警个数 AlarmCount
     * 结果通过回调进行展示
     * @param deviceId   设备id
     * @param desAddress 设备地址
     */

    private void getAlarmCount(final String deviceId, final String desAddress) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {//异步获取报警信息
                CCTVAlarmReadTimeDAO alarmReadTimeDAO = new CCTVAlarmReadTimeDAO();
                CCTVAlarmReadTimeEntity alarmReadTimeEntity = alarmReadTimeDAO.get(deviceId, mChannel);
                if (alarmReadTimeEntity == null) {
                    alarmReadTimeEntity = alarmReadTimeDAO.get(deviceId, -1);
                }
                Calendar calendar = Calendar.getInstance();
                long end_time = calendar.getTimeInMillis();//结束时间为就是现在
                String endTime = StringUtils.timestampMillisToStr(end_time);
                String startTime = null;
                if (alarmReadTimeEntity != null) {
                    LogUtil.d(TAG, "alarmReadTimeEntity!=null");
                    startTime = alarmReadTimeEntity.getReadTime();
                    LogUtil.d(TAG, startTime + "");
                } else {
                    calendar.add(Calendar.MONTH, -1);//从一个月前开始
                    startTime = StringUtils.timestampMillisToStr(calendar.getTimeInMillis());
                    LogUtil.d(TAG, "alarmReadTimeEntity==null");
                    LogUtil.d(TAG, startTime + "");
                }

                SurveillanceDetailPresenter tempParent = mParent;
                if (tempParent == null) {
                    LogUtil.e(TAG, "getAlarmCount parent is null");
                    return;
                }
                tempParent.sdkGetAlarmCount(deviceId, desAddress, mChannel, startTime, endTime);
            }
        });
    }

    /**
     * 访问报警获取回调数据进行展示
     */
    @Override
    public void onSdkGetAlarmCount(int alarmCount) {
        mHasAlarm = alarmCount > 0;
        if (alarmCount > 0) {
            if (isTable) {
                mEvents.setVisibility(View.VISIBLE);
            }
            LogUtil.d(TAG, "sdkGetAlarmList retrun " + alarmCount);
            mEvents.setStatus(1);
            mEvents.setAlarmText(alarmCount);
        } else {
            if (isTable) {
                mEvents.setVisibility(View.GONE);
            }
            LogUtil.d(TAG, "sdkGetAlarmList return null");
            mEvents.setStatus(0);
        }
    }

    @Override
    public void onSdkGetAlarmCountError(String error) {
        mEvents.setStatus(0);
    }

    /**
     * 设置屏幕常亮
     */
    private void openWakeLock() {
        if (mWakeLock == null) {
            mWakeLock = mPm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");//设置屏幕长亮
            mWakeLock.setReferenceCounted(false);//不计数
        }
        mWakeLock.acquire();
    }

    /**
     * 关闭屏幕常亮
     */
    private void closeWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    /**
     * Looks up the native handle that CCTVSDKConnectStatusManager stores for the device address,
     * and returns 0 when no entry exists, for example after reconnectSdkFromLive removed it.
     * Callers get the handle that is current at the moment of the call.
     */
    private int getHandle() {
        LogUtil.d(TAG, "本地设备 = " + mDevice.getAddress());
        Integer handle;
        handle = CCTVSDKConnectStatusManager.getInstance().get(mDevice.getAddress());
        LogUtil.d(TAG, "本地设备handle = " + handle);
        if (handle != null) {
            return handle;
        }
        return 0;
    }

    /**
     * The first tick is posted one second later carrying second = 1, so the label reads 00:01
     * after one second. MyHandler then schedules each following tick.
     */
    private void startRecordUI() {
        mStopRecordIv.setVisibility(View.VISIBLE);
        mRecordTimeTv.setVisibility(View.VISIBLE);
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_UPDATE_RECORD_TIME);
            Bundle bundle = new Bundle();
            bundle.putLong("second", 1);
            msg.setData(bundle);
            mHandler.sendMessageDelayed(msg, UPDATE_RECORD_TIME_PERIOD);
        }
    }

    /**
     * Removing the pending tick ends the self-rescheduling chain, and the label is reset to 00:00
     * for the next recording.
     */
    private void stopRecordUI() {
        mStopRecordIv.setVisibility(View.GONE);
        mRecordTimeTv.setText(String.format("%02d:%02d", 0, 0));
        mRecordTimeTv.setVisibility(View.GONE);
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_RECORD_TIME);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * On API 33 and above all three media read permissions must be granted, and below that
     * WRITE_EXTERNAL_STORAGE is needed. It only checks and shows a toast on denial; it never asks
     * for the permissions.
     */
    private boolean checkSDCardWriteGranted() {
        boolean result = true;
        PackageManager pm = mActivity.getPackageManager();
        if (Build.VERSION.SDK_INT >= 33) {
            result = (pm.checkPermission("android.permission.READ_MEDIA_AUDIO", mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED)
                    && (pm.checkPermission("android.permission.READ_MEDIA_VIDEO", mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED)
                    && (pm.checkPermission("android.permission.READ_MEDIA_IMAGES", mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        } else {
            result = pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
        if (!result) ToastUtil.show(getString(R.string.toast_no_permission));
        return result;
    }

    /**
     * Asks for the same permission set that checkSDCardWriteGranted tests, using request code 0.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            String[] permissions = new String[]{"android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES"};
            ActivityCompat.requestPermissions(getActivity(), permissions, 0);
        } else {
            String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            ActivityCompat.requestPermissions(getActivity(), permissions, 0);
        }
    }

    /**
     * 加载选择分辨率的菜单样式及选择分辨率布局相应的响应事件
     *
     * @param parent         加载的父类视图
     * @param isNeedRecoding 是否显示录像选项
     * @param fragment       当前的Fragment
     */
    private void popupCameraOperationDialog(final View parent, boolean isNeedRecoding, IPlayerView fragment) {
        try {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_camera_operation, null);
            TextView recording = (TextView) view.findViewById(R.id.tv_recording);
            recording.setVisibility(isNeedRecoding ? View.VISIBLE : View.GONE);
            ImageView snapshot = (ImageView) view.findViewById(R.id.iv_snapshot);
            final TextView resolution = (TextView) view.findViewById(R.id.tv_resolution);
            int width = WindowUtil.getScreenWidth(mActivity);
            int height = WindowUtil.getScreenHeight(mActivity);
            // Width and height are fixed from the screen size at this moment, which is why
            // onConfigurationChanged rebuilds an open popup after rotation.
            mOperationPW = new PopupWindow(view, width, height);//新建弹出来的窗体
            mOperationPW.setOutsideTouchable(true);
            mOperationPW.setFocusable(true);
            mOperationPW.setBackgroundDrawable(new BitmapDrawable());
            mOperationPW.showAtLocation(parent, Gravity.CENTER, 0, 0);//进行定位加载
            snapshot.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkSDCardWriteGranted()) {
                        return;
                    }
                    onSnapshot();//截图
                    mOperationPW.dismiss();
                }
            });

            recording.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkSDCardWriteGranted()) {
                        return;
                    }
                    // onStartRecord does file-system and native work, so it runs in the
                    // background. The UI flag, the timer and the popup dismissal then happen back
                    // on the main thread. A result of 0 means recording started; any other code is
                    // turned into a message by ErrorCodeUtil.
                    JobExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            final int result = onStartRecord();
                            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (result == 0) {
                                        isStartRecord = true;
                                        startRecordUI();
                                    } else {
                                        ToastUtil.show(ErrorCodeUtil.parse(result));
                                    }
                                    mOperationPW.dismiss();
                                }
                            });
                        }
                    });
                }
            });

            // Both callers pass this fragment, so the label shows this fragment's current quality.
            resolution.setText(fragment.getCurrentResolutionText());//设置选择了的分辨率
            resolution.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOperationPW.dismiss();
                    mResolutionPW = ResolutionDialog.show(getActivity(), mRootVi, GWCCTVSDKSurveilancePlayerFragment.this);
                }
            });

            view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOperationPW.dismiss();
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Takes the application context up front because getActivity may return null by the time the
     * job runs. The native stop comes before gallery registration. A gallery result of -1 shows a
     * storage error and returns without touching isStartRecord, which its callers clear anyway.
     */
    public void stopRecord() {
        Context activity = getActivity();
        final Context mContext=activity != null ? activity.getApplicationContext() : activity;

        JobExecutor.getInstance().execute(new Runnable() {//将录像时的实时状态进行结束操作
            @Override
            public void run() {
                CCTVSDKJni.getInstance().stopRec(getHandle());
                final int result = SdcardUtils.addToSystemGallery(mContext, mRecordPath);
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (result == -1) {
                            ToastUtil.show(mActivity.getString(R.string.storage_error));
                            return;
                        }
                        isStartRecord = false;
                        ToastUtil.show("path:welcome" + File.separator + "CCTV_video");
                    }
                });
            }
        });
    }

    public int onStartRecord() {
        // Runs on a worker thread. The SDK receives the CCTV_video folder, not a file name, and
        // mRecordPath keeps that folder for stopRecord's gallery call. Returns the SDK result,
        // where 0 means success.
        File destDir = new File(SdcardUtils.getAppFolder(MyApp.mApplicationContext) + File.separator + "CCTV_video");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        mRecordPath = destDir.getPath();
        LogUtil.d(TAG, "record file to path " + mRecordPath);
        return CCTVSDKJni.getInstance().devRecord(getHandle(), mRecordPath);//录制到该文件夹
    }

    /**
     * Names the file from the current time down to the second, for example 20240101_093005.jpg, so
     * two snapshots in the same second share a path. The capture runs in the background. On result
     * 0 the file is registered with the gallery and a toast shows the path relative to the app
     * folder.
     */
    public void onSnapshot() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String file_time = format.format(new Date()); //获取当前时间
        File destDir = new File(SdcardUtils.getAppFolder(MyApp.mApplicationContext), "CCTV_image");//帮助获取图像存储路径
        destDir.mkdirs();
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        final String path = destDir.getPath() + File.separator + file_time + ".jpg";
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int result = CCTVSDKJni.getInstance().setMdCapture(getHandle(), path);//截屏并保存到指定路径
                if (result == 0) {
                    final int galleryResult = SdcardUtils.addToSystemGallery(getActivity(), path);
                    if (galleryResult == -1) {
                        ToastUtil.show(getString(R.string.storage_error));
                        return;
                    }
                    // Builds the path shown to the user, relative to the app folder rather than
                    // the full storage path.
                    final String displayPath = "welcome" + File.separator + "CCTV_image" + File.separator + file_time + ".jpg";
                    final String toast = MyApp.mApplicationContext.getResources().getString(R.string.toast_has_save_to, displayPath);
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(toast);
                        }
                    });
                } else {
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(R.string.toast_snapshot_error);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setRate(float rate) {
    }

    @Override
    public void play(String source) {
    }


    @Override
    public String getCurrentResolutionText() {
        return mCurrentStreamTypeIndex >= 0 && mCurrentStreamTypeIndex < mStreamTypeList.size() ? mStreamTypeList.get(mCurrentStreamTypeIndex).getDisplayName() : null;
    }

    @Override
    public List<IResolution> getResolutionList() {
        return mStreamTypeList;
    }

    @Override
    public void selectResolution(final int position) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int streamType = ((CCTVSDKStreamTypeBean) mStreamTypeList.get(position)).getStreamType();
                int streamId = CCTVSDKJni.getInstance().setMdChgStream(getHandle(), streamType);//选择分辨率
                LogUtil.d(TAG, "setMdChgStream streamId " + streamId + " streamType:" + streamType);
                if (streamId >= 0) {
                    mCurrentStreamTypeIndex = position;//设置后对当前流ID进行更改
                } else {
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(getString(R.string.failed));
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onSdkStartError(String error) {
        LogUtil.d(TAG, "sdk播放失败 : " + error);
        ToastUtil.show(error);
        isPlaying = false;
        isSDKPlayConnecting = false;
        closeWakeLock();
        mStartIv.setVisibility(View.VISIBLE);
        reconnectSdkFromLive();
    }

    @Override
    public void onSdkStartSuccess(int streamId) {
        isReceiveLive = false;
        isPlaying = true;
        isSDKPlayConnecting = false;
        LogUtil.d(TAG, "sdk播放成功  " + streamId);
    }

    @Override
    public void onSdkStopError(String error) {
        LogUtil.d(TAG, "sdk停止播放错误  " + error);
        isSdkStopping = false;
    }

    @Override
    public void onSdkStopSuccess(int streamId) {
        LogUtil.d(TAG, "sdk停止播放成功");
        isPlaying = false;
        isSdkStopping = false;
        mStartIv.setVisibility(View.VISIBLE);//停止后显示开始按钮
        final int tempHandle = getHandle();
        JobExecutor.getInstance().getPlayerThread(mDevice.getDev_id()).execute(new Runnable() {
            @Override
            public void run() {
                CCTVSDKJni.getInstance().closePTZ(tempHandle);
            }
        });
        reconnectSdkFromLive();
    }

    @Override
    public void onSdkConnectError(String error) {
        reconnectSdkFromLive();
    }

    /**
     * 重新连接
     * 通过全局状态isReceiveLive判断是否需要重新进行连接
     */
    private void reconnectSdkFromLive() {
        if (!isReceiveLive) {
            return;
        }
        if (mDevice != null) {
            CCTVSDKConnectStatusManager.getInstance().remove(mDevice.getAddress());//删除远端设备的连接
        }

        LogUtil.d(TAG, "reconnectSdkFromLive  mReconnectCount:" + mReconnectCount);
        if (mReconnectCount >= RECONNECT_COUNT) {
            isReceiveLive = false;
            DialogUtil.showDialogForNoCancelBtn(mActivity, getString(R.string.connection_is_abnormal), null);
            return;
        }
        mReconnectCount++;
        if (MyApp.isAppForeground) {
            mActivity.isDeviceOnline();
        }
    }

    public void hideEventView() {
        LogUtil.d(TAG, "hide EventView Gone");
        if (mEvents != null)
            mEvents.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        SurveillanceDetailPresenter tempParent = mParent;
        if (tempParent != null) {
            JobExecutor.getInstance().getPlayerThread(mDevice.getDev_id()).execute(new Runnable() {
                @Override
                public void run() {
                    tempParent.stop(mDevice.getAddress());
                }
            });
        }
        if (activity_list != null) activity_list.remove(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        EventBus.getDefault().unregister(this);//注销事件总线
        super.onDestroyView();
        if (mParent != null) {
            mParent = null;
        }
        CCTVSDKJni.getInstance().setDisconnectCallback(null);
        if (mDisconnectCallback!=null)mDisconnectCallback=null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isPlaying) {
            mStartIv.setVisibility(View.VISIBLE);
        } else {
            mStartIv.setVisibility(View.GONE);
        }
        if (mOperationPW != null && mOperationPW.isShowing()) {
            mOperationPW.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause isPlaying:" + isPlaying + " isSDKPlayConnecting:" + isSDKPlayConnecting + " isStartRecord:" + isStartRecord);
        if (isPlaying || isSDKPlayConnecting)
        {
            final int tempHandle=getHandle();
            JobExecutor.getInstance().getPlayerThread(mDevice.getDev_id()).execute(new Runnable() {
                @Override
                public void run() {
                    CCTVSDKJni.getInstance().closePTZ(tempHandle);
                    CCTVSDKJni.getInstance().setMdLiveStop(tempHandle);
                }
            });
            closeWakeLock();
            isPlaying = false;
        }
        if (isStartRecord)
        {
            isStartRecord = false;
            stopRecord();
            stopRecordUI();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Delivered on the main thread by EventBus; it repeats the same windowed alarm-count query as
     * at creation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSurveillanceGetAlarmCountEvent(RefreshSurveillanceGetAlarmCountEvent event) {
        LogUtil.d(TAG, "onRefreshSurveillanceGetAlarmCountEvent");
        getAlarmCount(mDevice.getDev_id(), mDevice.getAddress());
    }

    @Override
    public boolean onViewTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSurfaceViewHeight(newConfig);
        if (mOperationPW != null && mOperationPW.isShowing()) {
            mOperationPW.dismiss();
            popupCameraOperationDialog(mSurfaceVi, true, this);
        }
        if (mResolutionPW != null && mResolutionPW.isShowing()) {
            mResolutionPW.dismiss();
            mResolutionPW = ResolutionDialog.show(getActivity(), mRootVi, this);
        }
    }

    /**
     * Landscape fills the parent's height and hides the event bar. Portrait sets the height to
     * three quarters of the screen width, so a 1080-pixel-wide screen gives an 810-pixel-high 4:3
     * view, and the bar is hidden only on a tablet with no alarms. The surface view's layout
     * params must be FrameLayout params for the cast to work.
     */
    public void setSurfaceViewHeight(Configuration newConfig) {
        LogUtil.d(TAG, "本地sdk 横竖屏切换 = " + newConfig.orientation);
        LogUtil.d(TAG, "mSurfaceVi height = " + mSurfaceVi.getLayoutParams().height + "width = " + mSurfaceVi.getLayoutParams().width);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mEvents.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSurfaceVi.getLayoutParams();
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mSurfaceVi.setLayoutParams(params);
        } else {
            mEvents.setVisibility(isTable && !mHasAlarm ? View.GONE : View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSurfaceVi.getLayoutParams();
            params.height = WindowUtil.getScreenWidth(MyApp.mApplicationContext) * 3 / 4;
            mSurfaceVi.setLayoutParams(params);
        }

    }

    private void stream_logcat(int handle, int stream_id, byte[] data, int data_len, int data_type){
        // Uses the first registered fragment, not necessarily this one, and posts the handle and
        // stream id to its activity's UI thread for logging.
        GWCCTVSDKSurveilancePlayerFragment gwsdkSurveilancePlayerFragment=activity_list.get(0);
        if (gwsdkSurveilancePlayerFragment==null) return;
        gwsdkSurveilancePlayerFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("stream_cb", "handle = " + handle + " stream_id = " + stream_id);
            }
        });
    }

    /**
     * Must be called before onCreateView for initView to link the panel to the surface view.
     */
    public void setSiling(SlidingPanel slidingPanel) {
        this.slidingPanel = slidingPanel;
    }

    /**
     * 使用手势监控来进行缩放操作
     */
    private class MyScaleGestureDetector extends ScaleGestureDetector.SimpleOnScaleGestureListener{//手势缩放的类
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on to send onScale events for this gesture.
            mLastUIZoomMode = ZOOM_MAX;//取消缩放模式 当缩放开始的时候不放大也不缩小
            return true;
        }

        @Override
        public boolean onScale(final ScaleGestureDetector detector) {//超过默认大小进行放大 小于就进行缩小
            // For example, factors of 1.1 and then 1.05 starting from preScale 1.0 give curScale
            // 1.1 and then about 1.155.
            curScale = detector.getScaleFactor() * preScale;//缩放因子乘以先前的比例作为当前的值
            LogUtil.d(TAG,"onScale curScale:"+curScale+" getScaleFactor:"+detector.getScaleFactor()+" preScale:"+preScale);
            LogUtil.d(TAG,"onScale true");
            preScale = curScale;
            // Once a direction has been picked, later onScale calls in the same pinch return
            // early, so only one zoom command is sent per gesture.
            if (mLastUIZoomMode != ZOOM_MAX){
                return true;
            }

            // A factor of exactly 1 picks neither mode; the job then sends nothing, and the next
            // onScale call can still pick a direction.
            if (detector.getScaleFactor() > 1f){//getScaleFactor是放大倍数  > 1则为 ZOOM_IN模式 放大
                mLastUIZoomMode = ZOOM_IN;
            }else if (detector.getScaleFactor() < 1f){//getScaleFactor是放大倍数  < 1则为 ZOOM_OUT模式 缩小
                mLastUIZoomMode = ZOOM_OUT;
            }
            final SurveillanceDetailPresenter tempParent = mParent;
            // The job reads mLastUIZoomMode when it runs, not when it is posted. If onScaleEnd has
            // already reset the mode to ZOOM_MAX, no zoom command is sent.
            JobExecutor.getInstance().execute(new Runnable() {//获取达到放大或者缩小的目的
                @Override
                public void run() {
                    if (mLastUIZoomMode == ZOOM_IN) {
                        tempParent.zoomIn(mDevice.getAddress());//进行远程的放大和缩小
                    } else if (mLastUIZoomMode == ZOOM_OUT){
                        tempParent.zoomOut(mDevice.getAddress());
                    }
                }
            });
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            LogUtil.d(TAG,"onScaleEnd  curScale:"+curScale+" preScale:"+preScale);
            mLastUIZoomMode = ZOOM_MAX;//把手势的缩放模式清空
            LogUtil.d(TAG,"mParent = "+mParent+"mDevice = "+mDevice);
            final SurveillanceDetailPresenter tempDetailPresenter=mParent;
            if (tempDetailPresenter!=null){
                JobExecutor.getInstance().execute(new Runnable() {//停止缩放
                    @Override
                    public void run() {
                        tempDetailPresenter.stopPtz(mDevice.getAddress());
                    }
                });
            }
        }
    }

    /**
     * Holds the fragment weakly so queued timer ticks do not keep a destroyed fragment alive.
     * Ticks that arrive after the fragment is gone are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<GWCCTVSDKSurveilancePlayerFragment> mFragment;

        public MyHandler(GWCCTVSDKSurveilancePlayerFragment fragment) {
            mFragment = new WeakReference<GWCCTVSDKSurveilancePlayerFragment>(fragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            GWCCTVSDKSurveilancePlayerFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            if (msg.what == MSG_UPDATE_RECORD_TIME) {
                Bundle data = msg.getData();
                long second = data.getLong("second");
                // Minutes are not capped: 75 seconds shows 01:15, and 6000 seconds shows 100:00.
                fragment.mRecordTimeTv.setText(String.format("%02d:%02d", second / 60, second % 60));
                // Each tick schedules the next one with the count raised by one; only
                // removeMessages in stopRecordUI or onDestroyView ends the chain.
                Message nextMsg = obtainMessage(MSG_UPDATE_RECORD_TIME);
                Bundle nextData = new Bundle();
                nextData.putLong("second", second + 1);
                nextMsg.setData(nextData);
                sendMessageDelayed(nextMsg, UPDATE_RECORD_TIME_PERIOD);//每秒更新录像时间
            }
        }
    }

    /**
     * The SDK calls this, and all UI work is posted to the main thread. It ignores calls when the
     * fragment is not added. A handle below 1000 shows a connection dialog. It ignores calls when
     * nothing is playing. An error text containing "live" starts the stop-and-reconnect sequence,
     * and any other text resets playback through onPause and onResume.
     */
    private class CCTVSDKDisconnectCallback implements ISDKDisconnectCallback {
        @Override
        public void onDisconnect(int handle,String errorString) {//断开连接回调
            LogUtil.d(TAG, "onDisconnect obj:" + errorString+" --- handle:"+handle);
            if (!isAdded()) {
                return;
            }
            LogUtil.d(TAG, "onDisconnect fragment isAdded");
            if (handle < 1000 ){
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showDialog(getActivity(), MyApp.mApplicationContext.getResources().getString(R.string.toast_connect_issue),
                                R.string.button_ok, null);//断开连接时候进行提示
                    }
                });
                return;
            }
            LogUtil.d(TAG, "onDisconnect isSDKPlaying:" + isPlaying);
            if (!isPlaying) {
                return;
            }
            // The live branch stops any recording, sets isReceiveLive and isSdkStopping, and asks
            // the presenter to stop. The resulting onSdkStopSuccess or onSdkStopError clears
            // isSdkStopping, and onSdkStopSuccess starts the retry. Until then, repeated live
            // disconnects are ignored.
            if (!TextUtils.isEmpty(errorString)&&errorString.contains("live")) {//直播流断开
                JobExecutor.getInstance().mainThread().execute(new Runnable() {//主线程处理UI
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "onDisconnect isSdkStopping:" + isSdkStopping);
                        if (isSdkStopping) {
                            return;//正在停止时不再处理
                        }
                        LogUtil.d(TAG, "视频断开");
                        if (isStartRecord) {
                            isStartRecord = false;
                            stopRecord();
                            stopRecordUI();

                            LogUtil.d(TAG, "停止录像");
                            ToastUtil.show(getActivity().getString(R.string.stop_video_and_reload));
                        }
                        isReceiveLive = true;//标记需要重连
                        isSdkStopping = true;//标记正在停止
                        final SurveillanceDetailPresenter tempParent = mParent;
                        JobExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment can be removed, or its view destroyed, between posting
                                // this job and running it.
                                if (!isAdded() || tempParent == null) {
                                    return;
                                }
                                tempParent.sdkStop(mDevice);//调用停止播放
                            }
                        });
                    }
                });
            } else {//其它断开：重置播放状态
                LogUtil.d(TAG, "视频断开 -- > 显示播放按钮");
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Calling the lifecycle methods directly stops the live stream and any
                        // recording and sets isPlaying to false. onResume then shows the play icon
                        // and closes the operation popup.
                        onPause();
                        onResume();
                    }
                });
            }
        }
    }
}
