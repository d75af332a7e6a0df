/*
 * Shows the live video of a door or outdoor station call handled by the Linphone core and drives
 * the in-call controls: answer, hang up, mute, main and second unlock, light or relay, camera
 * switching, snapshot, zoom and favourites. A CoreListenerStub registered in onCreateView follows
 * call state changes, binds the video surface, starts countdowns on the TimeTextView and finishes
 * the host activity when the call ends. Commands go out through GlobalIpHelper and WelcomeJni in a
 * form chosen by Utils.getSytemType ("GlobalIP", "mrange" or "allegro"), and text replies from the
 * station come back through EventBus into messageReceived. UI work and timeouts run on MyHandler,
 * while pending GlobalIP requests are tracked by message code in mUnlockCmdArr. Button visibility
 * is recomputed in refreshLayout and updateAllBtnStatus from call state, device type, gateway user
 * rights and the IPGW-ACLS header parsed by AclsManager.
 */
package com.zenrevo.welcome.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.GWDesSurveillanceActivity;
import com.zenrevo.welcome.activity.MainActivity;
import com.zenrevo.welcome.api.WelcomeJni;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.config.AdapterDev;
import com.zenrevo.welcome.config.CallInfoModel;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.config.LinphoneMessageEvent;
import com.zenrevo.welcome.customview.CircleRelativeLayout;
import com.zenrevo.welcome.customview.SlideUnlockView;
import com.zenrevo.welcome.customview.Sliders;
import com.zenrevo.welcome.customview.SlidingPanel;
import com.zenrevo.welcome.customview.SolveClickTouchConflictLayout;
import com.zenrevo.welcome.customview.TimeTextView;
import com.zenrevo.welcome.db.DESDeviceDAO;
import com.zenrevo.welcome.sdk.event.FinishDESSurveillanceEvent;
import com.zenrevo.welcome.sdk.interfaceView.HomeView;
import com.zenrevo.welcome.sdk.listener.DesSurveillanceListener;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.AppReviewUtil;
import com.zenrevo.welcome.util.DensityUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.utils.AppSettings;
import com.lorrovia.sdk.ubform.Lorrovia;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.LinphoneManager;
import org.linphone.LinphoneService;
import org.linphone.UIThreadDispatcher;
import org.linphone.core.Address;
import org.linphone.core.Buffer;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatMessageListener;
import org.linphone.core.ChatMessageReaction;
import org.linphone.core.ChatRoom;
import org.linphone.core.Content;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.GlobalState;
import org.linphone.core.ParticipantImdnState;
import org.linphone.core.ProxyConfig;
import org.linphone.core.Reason;
import org.linphone.core.RegistrationState;
import org.linphone.mediastream.Version;

/**
 * The fragment is its own listener for button clicks, video gestures, slider callbacks and
 * SlidingPanel touches, so all of these share the fields below. The ChatMessageListener methods at
 * the end of the class are empty, and onFileTransferSend returns null.
 */
public class DesSurveillanceFragment extends Fragment implements View.OnClickListener, ChatMessageListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, Sliders.LinphoneSliderTriggered, CircleRelativeLayout.OnUnLockListener, SlidingPanel.onSlidingPanelTouchEvent {

    private static final String TAG = "DesSurveillanceFragment";

    /**
     * Set as the current command when a camera switch is sent. The OS switch methods store '7' and
     * '8' in the same static field instead.
     */
    private static final char MSG_TEXT_SWITCH_2_CAMERA = 'd';
    private static final String MSG_TEXT_LEVEL_CALL = "8";

    private static final int REQUEST_CODE_RECORD_AUDIO = 0x000A;
    private static final int RESULT_OK = -1;
    /**
     * The *_TIME_OUT values are milliseconds used as Handler delays. The MAX_COUNT_DOWN_* values
     * are seconds passed to TimeTextView.setTimes through startTimer.
     */
    private static final int UNLOCK_TIME_OUT = 5 * 1000;
    private static final int SNAP_TIME_OUT = 5 * 1000;
    private static final int SWITCH_CI_TIME_OUT = 3000;
    private static final int CONNECT_TIME_OUT = 5 * 1000;
    private static final int MAX_COUNT_DOWN_CALLIN = 30;
    private static final int MAX_COUNT_DOWN_CALLOUT = 30;
    private static final int MAX_COUNT_DOWN_CALL_CONNECT = 120;
    private static final int MAX_COUNT_DOWN_AFTER_UNLOCKT = 5;

    /**
     * Prefixes of text messages from the remote station, matched with startsWith in
     * messageReceived. The number after "01:" and "03:" is read with substring(3) and the number
     * after "6:" with substring(2), so each prefix length must stay in step with the parsing code.
     */
    private static final String MSG_TEXT_SNAPSHOT_ACK_PREFIX = "31:";
    private static final String MSG_TEXT_READ_LEFT_TIME = "02";
    private static final String MSG_TEXT_RESET_COUNT_DOWN_PREFIX = "01:";
    private static final String MSG_TEXT_RETURN_COUNT_DOWN_PREFIX = "03:";
    private static final String MSG_TEXT_CAMERA_NUM_PREFIX = "c:";
    private static final String MSG_TEXT_SWITCH_OS_CA_ACK_PREFIX = "6:";
    private static final String MSG_TEXT_NEW_CALL = "0";
    /**
     * Rule characters used as keys into the AclsManager rules. updateAllBtnStatus looks up the
     * door, light and snapshot entries.
     */
    private static final char DTMF_DOOR = '1';
    private static final char DTMF_LIGHT = '2';
    private static final char DTMF_SNAPSHOT = '3';
    private static final char DTMF_NEXT_CAMERA = '7';
    private static final char DTMF_PREVIOUS_CAMERA = '8';
    private static final char DTMF_SECOND_DOOR = 'a';

    /**
     * Each MSG_* code is used both as a Handler message "what" and as a key into mUnlockCmdArr, so
     * every code must stay distinct. The empty message 0 sent on StreamsRunning reaches the
     * default branch of MyHandler and does nothing.
     */
    private static final int MSG_CONNECT_TIMEOUT = 0x700; //连接超时消息
    /**
     * 主门开锁 seq 值
     */
    private static final int MSG_UNLOCK_MAIN = 0x400;
    /**
     * 二次开锁
     */
    private static final int MSG_UNLOCK_SECOND = 0x500;
    /**
     * 灯光 seq 值
     */
    private static final int MSG_OPEN_LIGHT = 0x600;
    /**
     * 收藏
     */
    private static final int MSG_ADD_FAVORITE = 0x100;
    private static final int MSG_DELETE_FAVORITE = 0x200;
    private static final int MSG_IS_FAVORITE = 0x300;

    private TextureView mVideoView;

    /**
     * Static fields are shared by every instance of this fragment. mLastWindowID is only read and
     * written inside the synchronized static window methods.
     */
    private static char mCurrentCmd;
    private static TextureView mLastWindowID;
    private Core lc;
    private ChatRoom chatRoom;
    private static String mVideoCallActivityInstanceString;
    private ImageView sos;
    private static final String ACTION_HIDE_LEVEL_DIALOG = "action_hide_level_dialog";
    private Boolean mShouldHideLevelDialogBoolean = false;
    /**
     * Holds the return value of the last GlobalIpHelper send. For a GlobalIP main unlock it is the
     * sequence number stored in mUnlockCmdArr, and toSnapshot plays the shutter tone only when it
     * is 0.
     */
    private int result = -1;
    private Boolean isMuted = false;
    private SharedPreferences prefs;
    private CallInfoModel mCallInfoModel;
    private AclsManager mAclsManager;
    private AdapterDev mCurrentDevice;
    private String mDeviceName;
    /**
     * Volatile because core listener callbacks write it while runnables posted to the main-thread
     * handler read it.
     */
    private volatile Call mCurrentCall;
    private boolean isVideoEnabled;
    /**
     * mCameraCount comes from the arguments or a "c:" message. mCurrentCameraIndex is 1-based and
     * set to 0 only when there is no camera list, and updateTitle shows both as "index/count".
     */
    private int mCameraCount = 0;
    private int mCurrentCameraIndex = 0;

    private LinearLayout mControlButtonGroup;
    /**
     * 对讲
     */
    private RelativeLayout mCallButton;
    private RelativeLayout mInCallHangButton;

    private ImageButton mCamPrevButton;
    private ImageButton mCamNextButton;

    private View mSpacerLight;
    private View mSpacerLock;
    private ImageView mMuteButton;

    /**
     * 主门开锁
     */
    private SlideUnlockView mDoorButton;
    private boolean mDoorButtonAllowed;
    /**
     * 二次开锁
     */
    private ImageView mSecondDoor;
    private boolean mSecondunlock;

    /**
     * 小灯
     */
    private ImageView mLightButton;
    private boolean mLightButtonAllowed;
    private boolean mSnaphsotAllowed;
    private AdapterDev mRelayInCallDev;
    private Call.State mCurrentState;
    private CoreListenerStub mListener;

    private ImageView mNovideo;
    private TextView mOSName;
    String osName;
    private DesSurveillanceListener listener;
    private int isKeepTime;
    private TextView historeEvent;
    public TimeTextView mTimeText;

    /**
     * Zoom factor 1.0 means no zoom. The centres are fractions of the picture in the range 0 to 1
     * and start at 0.5 after resetZoom.
     */
    private float mZoomCenterY;
    private float mZoomCenterX;
    private float mZoomFactor;

    private ImageView iv;
    private AnimationDrawable animationDrawable;
    private AnimationDrawable animationOpen;
    private ImageView animationIV;
    private ImageView ivCircle;
    private RelativeLayout rl;
    private View view;
    private MyHandler handler;

    private boolean isTable;
    private SolveClickTouchConflictLayout msolveView;
    /**
     * Set once a successful unlock has started the short after-unlock countdown. While it is true,
     * the station's "01:" and "03:" countdown messages no longer restart the timer. It is cleared
     * by a "0" new-call message and by an OS switch.
     */
    private boolean mHasStartCountdownAfterLock;

    private RelativeLayout history_event;
    private SlidingPanel slidingPanel;


    public SolveClickTouchConflictLayout solveClickTouch;
    private boolean isWaitingForUnlock = false;
    /**
     * Created lazily in enableScroll and reused, so removeCallbacks can cancel the same instance
     * that was posted.
     */
    private Runnable mSwitchOSTimeoutRunnable = null;

    private int width;
    private int height;

    private GestureDetector mGestureDetector;

    /**
     * Starts at 30 seconds and grows by 30 on each "0" message before answering, for example 30,
     * 60, 90, and each new value is passed to Core.setIncTimeout.
     */
    private int mIncomingCallTimeout = MAX_COUNT_DOWN_CALLIN;
    /**
     * Set when the user answers. After that, "0" new-call messages from the station are ignored.
     */
    private boolean mIsAfterTakeCall;

    /**
     * Gate for camera switching. It is set false while a switch awaits the station's "6:"
     * acknowledgement and true again on that reply or after SWITCH_CI_TIME_OUT.
     */
    private boolean mEnableScroll = false;
    private boolean mEnableSnapShot = true;
    /**
     * Allows only one camera switch per swipe. onScroll sets it after switching and
     * onViewTouchEvent clears it on ACTION_UP.
     */
    private boolean isDTMFSent = false;
    /**
     * Epoch milliseconds read from the "callinfo" preferences. startIncomingCallTimeout subtracts
     * the elapsed time from the countdown, and the call-state listener writes 0 back when the call
     * ends.
     */
    private long mCallStartTime = 0;

    private PopupWindow mPopupWindow = null;

    //是否是第二个 button
    private boolean isSecondButton = true;
    private boolean isGlobalSecondButton = false;
    /**
     * The call seen in OutgoingEarlyMedia. The end-of-call check uses it so that ending this
     * outgoing call also closes the screen.
     */
    private Call surveillanceCall;

    /**
     * Pending GlobalIP requests. MSG_UNLOCK_MAIN and MSG_UNLOCK_SECOND map to the sequence number
     * returned by the send, and MSG_OPEN_LIGHT maps to 1. SparseIntArray.get returns 0 for an
     * absent key, and entries are removed on a matching reply or on timeout.
     */
    private SparseIntArray mUnlockCmdArr = new SparseIntArray();
    private boolean mIsFirstUnMute = true;
    /**
     * Set by the slide unlock and the hang-up button. At call end, the incoming-call completion
     * event is sent only when it is true.
     */
    private boolean mIsUserActiveAction = false;

    /**
     * Passed to Utils.getOSName. When a device is resolved, it is stored, the favourite lookup
     * starts, and the title name and second-unlock flag are refreshed from it.
     */
    private Utils.OnGetOSNameCallback mGetOSNameCallback = new Utils.OnGetOSNameCallback() {
        @Override
        public void onGetCurrentDevice(AdapterDev device) {
            mCurrentDevice = device;
            isFavorite();
            if (mCurrentDevice != null) {
                mDeviceName = mCurrentDevice.getName();
                mSecondunlock = mCurrentDevice.isSecondunlock();
            }
        }

        @Override
        public void hideFavoriteIv() {
            if (listener != null) {
                listener.hideFavoriteIv();
            }
        }

        @Override
        public void showErrorLocalId(String msg) {
            DialogUtil.showDialog(getActivity(), msg, R.string.button_ok, null);
        }
    };

    Boolean b = true;

    //灭屏时停止来电铃声
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                return;
            }
            LogLinphone.e("screen off");
            if (!Utils.isIncomingEarlyMedia()) {
                return;
            }
            JobExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    stopRing();
                }
            });
        }
    };

    /**
     * Posted SNAP_TIME_OUT after a non-GlobalIP snapshot request so the snapshot gesture works
     * again if no "31:" acknowledgement arrives. messageReceived removes it when the
     * acknowledgement comes first.
     */
    private Runnable checkSnapRunnable = new Runnable() {
        @Override
        public void run() {
            mEnableSnapShot = true;
        }
    };

    /**
     * A state of -1 skips the replay of the current call state in onCreateView. Any other value
     * replays it once the view exists. A non-zero cameraCount starts the camera index at 1.
     */
    public static DesSurveillanceFragment newInstance(int state, int cameraCount) {
        DesSurveillanceFragment surveillanceFragment = new DesSurveillanceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        bundle.putInt("cameraCount", cameraCount);
        surveillanceFragment.setArguments(bundle);
        return surveillanceFragment;
    }


    /**
     * Returns early when the same view is passed again, so the native side does not reset its
     * video output for no change. The view is handed over only while the core exists and its
     * global state is On.
     */
    private synchronized static void setNativeWindowID(TextureView view) {
        if (view == mLastWindowID) {
            //We don't want native code to clean vout if nothing has been changed
            return;
        }
        mLastWindowID = view;

        Core lcLink = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lcLink != null && lcLink.getGlobalState() == GlobalState.On) {
            if (view != null) {
                lcLink.setNativeVideoWindowId(view);
            }
        }


    }

    /**
     * Clears the native window only for the view that was last set, so a stale view cannot detach
     * a newer one.
     */
    private synchronized static void clearNativeWindowID(TextureView view) {
        if (view != mLastWindowID) {
            //We don't want native code to clean vout if nothing has been changed
            return;
        }
        Core lcLink = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lcLink != null && lcLink.getGlobalState() == GlobalState.On) {
            lcLink.setNativeVideoWindowId(null);
        }
        mLastWindowID = null;
    }


    //主解锁
    public void showUnlockBackground() {
        if (animationIV != null) {
            animationIV.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }
    }

    //水波纹动画
    private static void setLightExpendAni(View v) {
        AnimationSet mAni = new AnimationSet(true);
        ScaleAnimation mAniS = new ScaleAnimation(1.0f, 15.0f, 1.0f, 15.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        mAniS.setDuration(1500);
        mAniS.setRepeatMode(0);

        mAni.addAnimation(mAniS);

        AlphaAnimation aa = new AlphaAnimation(0.5f, 2f);
        aa.setDuration(1500);
        aa.setRepeatMode(0);
        mAni.addAnimation(aa);

        v.startAnimation(mAni);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds the fragment through a WeakReference so delayed messages do not keep a destroyed
     * fragment alive. Every message is dropped once the fragment has been collected. It is created
     * in onCreateView on the main thread, so it runs there.
     */
    static class MyHandler extends Handler {
        WeakReference<DesSurveillanceFragment> mFragment;

        MyHandler(DesSurveillanceFragment fragment) {
            mFragment = new WeakReference<DesSurveillanceFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DesSurveillanceFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // Posted 5 s after the user answers and removed when StreamsRunning arrives. If
                // the media never starts, the call is terminated.
                case MSG_CONNECT_TIMEOUT: {
                    LogLinphone.d("terminateCall 341");
                    LinphoneManager.getInstance().terminateCall();
                    break;
                }
                // No matching unlock reply arrived within UNLOCK_TIME_OUT. The pending sequence is
                // dropped and the button is enabled again so the user can retry.
                case MSG_UNLOCK_MAIN: {
                    LogUtil.d(TAG, "unlock main timeout");
                    fragment.mUnlockCmdArr.delete(MSG_UNLOCK_MAIN);
                    fragment.mDoorButton.setEnabled(true);
                    ToastUtil.show(R.string.toast_unlock_timeout);
                    break;
                }
                case MSG_UNLOCK_SECOND: {
                    LogUtil.d(TAG, "unlock second timeout");
                    fragment.mSecondDoor.setEnabled(true);
                    fragment.mUnlockCmdArr.delete(MSG_UNLOCK_SECOND);
                    ToastUtil.show(R.string.toast_unlock_timeout);
                    break;
                }
                case MSG_OPEN_LIGHT: {
                    fragment.mLightButton.setEnabled(true);
                    fragment.mUnlockCmdArr.delete(MSG_OPEN_LIGHT);
                    ToastUtil.show(R.string.toast_turn_on_light_timeout);
                    break;
                }
                // The favourite results update the star icon on the host. The cast requires the
                // host to be a GWDesSurveillanceActivity, otherwise it throws ClassCastException.
                case MSG_ADD_FAVORITE: {
                    GWDesSurveillanceActivity activity = (GWDesSurveillanceActivity) fragment.getActivity();
                    activity.mFavoriteIv.setImageResource(R.drawable.surveillance_favorite_foc);
                    activity.isFavorite = true;
                    break;
                }
                case MSG_DELETE_FAVORITE: {
                    GWDesSurveillanceActivity activity = (GWDesSurveillanceActivity) fragment.getActivity();
                    activity.mFavoriteIv.setImageResource(R.drawable.surveillance_favorite_def);
                    activity.isFavorite = false;
                    break;
                }
                // msg.obj is the Boolean from DESDeviceDAO.exists, posted by isFavorite.
                case MSG_IS_FAVORITE: {
                    ((GWDesSurveillanceActivity) fragment.getActivity()).isFavorite = (Boolean) msg.obj;
                    ((GWDesSurveillanceActivity) fragment.getActivity()).mFavoriteIv.setImageResource(!(Boolean) msg.obj ? R.drawable.surveillance_favorite_def : R.drawable.surveillance_favorite_foc);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView");
        // If the Linphone service is not running yet it is started. Otherwise only its custom
        // notification is removed.
        if (LinphoneService.isReady()) {
            LinphoneService.instance().removeOnlyCustomNotification();
        } else {
            Intent intent = new Intent(getActivity(), LinphoneService.class);
            getActivity().startService(intent);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        handler = new MyHandler(this);
        view = inflater.inflate(R.layout.fragment_des_surveillance, container, false);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        getActivity().registerReceiver(mBatInfoReceiver, filter);
        mCallInfoModel = new CallInfoModel(getActivity());
        isVideoEnabled = Version.isVideoCapable();
        // The core's incoming-call timeout starts at 30 seconds. "0" messages from the station
        // extend it later.
        Core lcLink = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lcLink != null) {
            lcLink.setIncTimeout(mIncomingCallTimeout);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The SIP user name identifies the local user in the ACL rules. "impossible" is used when
        // no user name is stored.
        String username = preferences.getString("sip_username", "impossible");
        mAclsManager = new AclsManager(username);
        int state = getArguments().getInt("state");

        mCameraCount = getArguments().getInt("cameraCount");
        SharedPreferences callinfo = getContext().getSharedPreferences("callinfo", Context.MODE_PRIVATE);
        mCallStartTime = callinfo.getLong("callstarttime", 0);
        LogLinphone.i("nils mCallStartTime = " + mCallStartTime);
        // A known camera list starts at camera 1, so the title reads, for example, "(1/3)".
        if (mCameraCount != 0) {
            mCurrentCameraIndex = 1;
        }
        mListener = new CoreListenerStub() {
            @Override
            public void onRegistrationStateChanged(Core lc, final ProxyConfig proxy, final RegistrationState state, String message) {
                UIThreadDispatcher.dispatch(
                        new Runnable() {
                            @Override
                            public void run() {
                                ConfigParser.onRegistrationStateChanged(LinphoneManager.getLc(), proxy, state, message);
                            }
                        });
                LogLinphone.i("DesSurveillantFragment ***onRegistrationStateChanged:" + message);
            }

            @Override
            public void onMessageReceived(Core lc, ChatRoom cr, ChatMessage msg) {
                if (lc != mCurrentCall)
                    return;
                LogLinphone.d("Message received (ignoring):" + msg.getUtf8Text());
                String message = msg.getUtf8Text();
                messageReceived(message);
            }

            @Override
            public void onCallStateChanged(Core lc, Call call, final Call.State state, String message) {
                DesSurveillanceFragment.this.mCurrentState = state;
                if (lc == null) {
                    return;
                }

                try {
                    LogLinphone.d(TAG + " video call :" + "Call state changed " + state.toString());
                    LogLinphone.d(TAG + " video call :" + "Calls length " + lc.getCalls().length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (LinphoneManager.getInstance().terminalSurveillanceOrIncoming(TAG, lc, call, state)) {
                    return;
                }
                // Once a current call is known, events count only when the call-id matches
                // (case-insensitive) and the direction is the same. A null call-id is logged and
                // the event ignored. Before a current call exists, every call passes this check.
                if (mCurrentCall != null && call != null && mCurrentCall.getCallLog() != null && call.getCallLog() != null) {
                    String currentCallId = mCurrentCall.getCallLog().getCallId();
                    String passiveCallId = call.getCallLog().getCallId();
                    Call.Dir currentCallDir = mCurrentCall.getCallLog().getDir();
                    Call.Dir passiveCallDir = call.getCallLog().getDir();
                    if (currentCallId == null || passiveCallId == null) {
                        LogLinphone.e(TAG, "abnormal callid1:" + currentCallId + " callid2:" + passiveCallId);
                        return;
                    }
                    if (!currentCallId.equalsIgnoreCase(passiveCallId) || currentCallDir.toInt() != passiveCallDir.toInt()) {
                        LogLinphone.d(TAG + "Not the same call");
                        return;
                    }
                }

                // Incoming early media, or Connected with no resolved device, adopts the call and
                // binds the video surface. It then resolves the device on the main thread and
                // starts the incoming countdown.
                if (state == Call.State.IncomingEarlyMedia || (state == Call.State.Connected && mCallInfoModel.getCurrentDev() == null)) {
                    mCurrentCall = call;
                    setNativeWindowID(mVideoView);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isWaitingForUnlock = false;
                            if (mCurrentCall != null) {
                                String remoteAddress = mCurrentCall.getRemoteAddress().asStringUriOnly();
                                String currentAddress = mCurrentCall.getToAddress().asStringUriOnly();
                                mCallInfoModel.setCurrentAddress(remoteAddress, currentAddress, false);
                                getCurrentDevice();
                                if (mCurrentDevice != null) {
                                    mDeviceName = mCurrentDevice.getName();
                                    mSecondunlock = mCurrentDevice.isSecondunlock();
                                }
                            }
                        }
                    });
                    startIncomingCallTimeout();
                    LogLinphone.d("MSG_state == Call.State.IncomingEarlyMedia");
                } else if (state == Call.State.StreamsRunning) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isWaitingForUnlock = false;
                            if (mCurrentCall != null) {
                                String remoteAddress = mCurrentCall.getRemoteAddress().asStringUriOnly();
                                String currentAddress = mCurrentCall.getToAddress().asStringUriOnly();
                                mCallInfoModel.setCurrentAddress(remoteAddress, currentAddress, false);
                                getCurrentDevice();
                                if (mCurrentDevice != null) {
                                    mDeviceName = mCurrentDevice.getName();
                                    mSecondunlock = mCurrentDevice.isSecondunlock();
                                    //门卫机接通后打开麦克风
                                    if (Utils.isGuard(mCurrentDevice.getAddress())) {
                                        Core localLc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                                        if (localLc != null && !localLc.isMicEnabled()) {
                                            mute(localLc, false);
                                        }
                                    }
                                }
                            }
                        }
                    });
                    LogLinphone.i("timer start by fragment call 492");
                    startTimer(MAX_COUNT_DOWN_CALL_CONNECT);
                    LogLinphone.d("MSG_StreamsRunning");
                    handler.sendEmptyMessage(0);
                    handler.removeMessages(MSG_CONNECT_TIMEOUT);
                    LogLinphone.d("MSG_CONNECT_TIMEOUT remove msg");
                }

                // For an outgoing call the device is resolved with the call-out flag set. The
                // 30-second no-answer countdown starts only for device types 11, 4 and 2 or guard
                // and indoor addresses.
                if (state == Call.State.OutgoingEarlyMedia) {

                    surveillanceCall = call;
                    if (mCurrentCall != null) {
                        String remoteAddress = mCurrentCall.getRemoteAddress().asStringUriOnly();
                        String currentAddress = mCurrentCall.getToAddress().asStringUriOnly();
                        mCallInfoModel.setCurrentAddress(remoteAddress, currentAddress, true);
                        mCurrentDevice = mCallInfoModel.getCurrentDev();
                        mDeviceName = mCurrentDevice.getName();

                        mSecondunlock = mCurrentDevice.isSecondunlock();

                        if (mCallInfoModel.mDeviceType == 11 ||
                                mCallInfoModel.mDeviceType == 4 ||
                                mCallInfoModel.mDeviceType == 2 || Utils.isGuardOrInDoor(remoteAddress)) {

                            LogLinphone.i("timer start by fragment call 509");
                            startTimer(MAX_COUNT_DOWN_CALLOUT);
                            LogLinphone.d("MSG_State.OutgoingEarlyMedia");
                        }
                    }

                }

                refreshLayout();
                // Clearing the stored start time makes the next incoming call count down from the
                // full 30 seconds.
                if (Utils.isCallEnd()) {
                    SharedPreferences sharedPreferences = MyApp.mApplicationContext.getSharedPreferences("callinfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("callstarttime", 0);
                    editor.commit();
                    LogLinphone.d("timer set callstarttime=0");
                }

                // Any of End, Error, Released for the current call, or a core with no calls left,
                // starts the teardown. The last condition holds whatever the state is.
                if (state == Call.State.End
                        || (state == Call.State.Released && call.equals(mCurrentCall))
                        || (state == Call.State.Error)
                        || lc.getCallsNb() == 0) {
                    LogLinphone.e("FINISHING: " + state.toString() + " (" + lc.getCallsNb() + " calls)");
                    // When the hide flag is set, the activity result carries it back to
                    // MainActivity under ACTION_HIDE_LEVEL_DIALOG.
                    if (mShouldHideLevelDialogBoolean) {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra(ACTION_HIDE_LEVEL_DIALOG, mShouldHideLevelDialogBoolean);
                        getActivity().setResult(RESULT_OK, intent);
                    }
                    // Teardown runs only when the event is for the first call, for the recorded
                    // outgoing call, or when no calls remain. Ending some other call therefore
                    // does not close this screen.
                    if ((lc.getCalls().length > 0 && (call == lc.getCalls()[0] || (surveillanceCall != null && surveillanceCall == call)) ||
                            (lc.getCalls().length == 0))) {
                        LogLinphone.d("terminateCall 571");

                        // The incoming-call completion event is sent only for incoming calls ended
                        // by a user action (slide unlock or hang-up).
                        if (mCurrentCall != null && mIsUserActiveAction && mCurrentCall.getCallLog().getDir().equals(Call.Dir.Incoming)) {
                            LogUtil.d(TAG, "incoming call send Incoming_call_completed");
                            Lorrovia.INSTANCE.sendEvent(getActivity().getApplicationContext(), getString(R.string.ub_event_end_incoming_call));
                        }

                        LogUtil.d("lmo", "callid:" + call.getCallLog().getCallId());
                        LogUtil.d("lmo", "call state:" + call.getState());
                        // A Released call is already gone in the core, so terminateCall is asked
                        // for only in the earlier end states.
                        if (state != Call.State.Released) {
                            LogUtil.d("lmo", "terminate");
                            LinphoneManager.getInstance().terminateCall();
                        }
                        // The screen is closed in three ways: finishing the activity if still
                        // attached, posting FinishDESSurveillanceEvent, and notifying the
                        // listener's finishAC.
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            LogLinphone.d(TAG, "finish() 532");
                            activity.finish();
                        }
                        EventBus.getDefault().post(new FinishDESSurveillanceEvent());
                        LogLinphone.d(TAG, "finishAC 687");
                        if (listener != null) {
                            listener.finishAC();
                        }

                    }
                }

            }
        };
        // The listener stays on the core until onDestroy removes it.
        Core listenerLc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (listenerLc != null) {
            listenerLc.addListener(mListener);
        }
        mGestureDetector = new GestureDetector(getContext(), this);

        inivideo();


        initUI();

        // For device types 11 and 4, onTimeCancel terminates an outgoing call with a no-response
        // toast. It terminates an answered or outgoing call and declines an unanswered incoming
        // one with NotAnswered before terminating it.
        mTimeText.mTimeOutListener = new TimeTextView.TimeOutListener() {
            @Override
            public void onTimeCancel(TimeTextView tv) {
                Call.State currentState = Utils.getCurrentState();
                LogLinphone.i("onTimeout nils call state " + currentState + " device type " + mCallInfoModel.mDeviceType);
                if (mCallInfoModel.mDeviceType == 11 ||
                        mCallInfoModel.mDeviceType == 4) {

                    if (Utils.isOutgoingCall()) {
                        LogLinphone.d("terminateCall 596");
                        LinphoneManager.getInstance().terminateCall();
                        mCurrentCall = null;
                        final String errorMessage = getString(R.string.toast_no_response);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(errorMessage);
                            }
                        });
                    } else if (Utils.isCallEstablished() || Utils.isIncomingEarlyMedia()) {
                        if (mCallInfoModel.mIsCallOut || currentState == Call.State.StreamsRunning) {
                            LogLinphone.d("terminateCall 612");
                            LinphoneManager.getInstance().terminateCall();
                            mCurrentCall = null;
                        } else {
                            LogUtil.d("lmo", "拒接电话0");
                            LinphoneManager.getInstance().declineCall(Reason.NotAnswered);
                            LinphoneManager.getInstance().terminateCall();
                            mCurrentCall = null;
                        }
                    }
                }
            }

            @Override
            public void onTimeout(TimeTextView tv) {
                // The listener clears itself first so the timeout acts only once. A
                // RuntimeException from terminateCall is swallowed so the timer callback does not
                // crash.
                mTimeText.mTimeOutListener = null;
                LogLinphone.d("terminateCall 632");

                try {
                    LinphoneManager.getInstance().terminateCall();
                } catch (RuntimeException e) {
                }

            }

        };
        if (lcLink != null) {
            setNativeWindowID(mVideoView);
        }

        // When the fragment is created during a call, the current call or else the first call is
        // adopted. The device is resolved and the buttons updated without waiting for a state
        // event.
        if (lcLink != null && lcLink.getCallsNb() > 0) {
            mCurrentCall = lcLink.getCurrentCall();
            mCurrentCall = getCurrentCallIfTerminal(mCurrentCall, lcLink);
            if (mCurrentCall != null) {
                String remoteAddress = mCurrentCall.getRemoteAddress().asStringUriOnly();
                String currentAddress = mCurrentCall.getToAddress().asStringUriOnly();
                mCallInfoModel.setCurrentAddress(remoteAddress, currentAddress, false);
                mCurrentDevice = mCallInfoModel.getCurrentDev();
                refreshLayout();
                LogLinphone.d("===updateAllBtnStatus start===");
                updateAllBtnStatus();
                LogLinphone.d("===updateAllBtnStatus end===");
            }
        }
        // The state replay is posted so it runs after the view is set up. The listener then sees
        // the call's present state even if that state was reached before it was registered.
        if (state != -1) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Core localLc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                    Call currentCall;
                    if (localLc != null) {
                        currentCall = localLc.getCurrentCall();
                        currentCall = getCurrentCallIfTerminal(currentCall, localLc);
                        if (currentCall != null) {
                            mListener.onCallStateChanged(localLc, currentCall, currentCall.getState(), "");
                        }
                    }

                }
            });
        }

        LogLinphone.i("current state " + Utils.getCurrentState());
        // For incoming early media from devices other than types 11, 4 and 12, a countdown request
        // is sent through the chat room. "01:" and "03:" are the countdown prefixes that
        // messageReceived handles.
        if (Utils.isIncomingEarlyMedia() && mCallInfoModel.mDeviceType != 11
                && mCallInfoModel.mDeviceType != 4
                && mCallInfoModel.mDeviceType != 12) {
            initLcAndChatRoom();
            if (chatRoom != null) {
                GlobalIpHelper.getInstance().gwamSendRequestCountDown(chatRoom.getNativePtr());
            }
        }
        if (Utils.isIncomingEarlyMedia()) {
            startIncomingCallTimeout();
            LogLinphone.d("MSG_" + "Utils.isIncomingEarlyMedia");
        }

        // Outgoing calls to device types 5, 1 and 7 send a mute command, default true. In app
        // debug mode the "AppSettings_Debug_Mute" setting can change it.
        if (Utils.isOutgoingCall()) {

            boolean isMutedByDefault = true;
            if (AppSettings.getInstance().getDebug().isAppDebug()) {
                isMutedByDefault = AppSettings.getInstance().getDebug().getBoolValue("AppSettings_Debug_Mute", true);
            }

            if ((mCallInfoModel.mDeviceType == 5) || (mCallInfoModel.mDeviceType == 1
                    || (mCallInfoModel.mDeviceType == 7))) {
                if (lcLink != null) {
                    mute(lcLink, isMutedByDefault);
                }
            }
        }

        updateNoVideoState();

        Utils.setNeedsMenuKeyFalse(getActivity());

        return view;
    }

    /**
     * Falls back to the first call in the core when there is no current call. It returns null only
     * when the core has no calls at all.
     */
    private Call getCurrentCallIfTerminal(Call call, Core mcore) {
        if (call == null) {
            if (mcore.getCalls().length > 0) {
                call = mcore.getCalls()[0];
            }
        }
        return call;
    }

    /**
     * 对端传递来的信息
     */
    private void messageReceived(final String message) {
        if (message.startsWith(MSG_TEXT_CAMERA_NUM_PREFIX)) {
            // "c:3" gives mCameraCount 3 and index 1. A non-numeric count makes Integer.parseInt
            // throw NumberFormatException out of this method.
            int indexOfColon = message.indexOf(":");
            if (indexOfColon > 0) {
                String subString = message.substring(indexOfColon + 1);
                mCameraCount = Integer.parseInt(subString);
                mCurrentCameraIndex = 1;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTitle();
                        updateArrowBtns();
                    }
                });
            }
        } else if (message.startsWith(MSG_TEXT_SNAPSHOT_ACK_PREFIX)) {
            mEnableSnapShot = true;
            handler.removeCallbacks(checkSnapRunnable);
        } else if (message.equals(MSG_TEXT_NEW_CALL)) {
            // Each new ring from the station before answering restarts the 30-second countdown,
            // extends the core's incoming timeout by 30 seconds, and restarts the ringtone unless
            // the app is in mute mode.
            if (!mIsAfterTakeCall) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mHasStartCountdownAfterLock = false;
                        LogLinphone.i("timer start by fragment call 707");
                        startTimer(MAX_COUNT_DOWN_CALLIN);
                        LogLinphone.d("MSG_TEXT_NEW_CALL");
                        mIncomingCallTimeout += MAX_COUNT_DOWN_CALLIN;
                        Core lcLink = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                        if (lcLink != null) {
                            if (!AppSettings.getInstance().isInMuteMode()) {
                                LinphoneManager.getInstance().stopRinging();
                                LinphoneManager.getInstance().startRinging();
                            }
                            lcLink.setIncTimeout(mIncomingCallTimeout);
                        }
                    }
                });
            }
        } else if (message.startsWith(MSG_TEXT_RESET_COUNT_DOWN_PREFIX)) {
            // "01:45" gives a 45-second countdown. Text that does not parse falls back to 120
            // seconds. Nothing is restarted while the after-unlock countdown is running.
            int countDownSeconds = 0;
            try {
                countDownSeconds = Integer.parseInt(message.substring(3));
            } catch (NumberFormatException e) {
                System.out.println("Could not parse " + message);
                countDownSeconds = MAX_COUNT_DOWN_CALL_CONNECT;
            }
            final int nCountDown = countDownSeconds;
            if (!mHasStartCountdownAfterLock) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogLinphone.i("timer start by fragment call 735");
                        startTimer(nCountDown);
                        LogLinphone.d("MSG_TEXT_RESET_COUNT_DOWN_PREFIX");
                    }
                });
            }
        } else if (message.startsWith(MSG_TEXT_RETURN_COUNT_DOWN_PREFIX)) {
            // During StreamsRunning a "03:" message is ignored unless the call was placed from
            // this side. Text that does not parse falls back to 30 seconds.
            if (mCurrentState != null && mCurrentState.equals(Call.State.StreamsRunning)) {
                /*
                 * 通话中无需倒计时，呼出除外
                 */
                if (!mCallInfoModel.mIsCallOut) {
                    return;
                }
            }
            LogLinphone.i("gk 获取倒计时30");
            int countDownSeconds = 0;
            try {
                countDownSeconds = Integer.parseInt(message.substring(3));
            } catch (NumberFormatException e) {
                System.out.println("Could not parse " + message);
                countDownSeconds = MAX_COUNT_DOWN_CALLIN;
            }
            final int nCountDown = countDownSeconds;
            if (!mHasStartCountdownAfterLock) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogLinphone.i("gk 进入倒计时" + nCountDown);
                        LogLinphone.i("timer start by fragment call 758");
                        startTimer(nCountDown);
                        LogLinphone.d("MSG_TEXT_RETURN_COUNT_DOWN_PREFIX");
                    }
                });
            }
        } else if (message.startsWith(MSG_TEXT_SWITCH_OS_CA_ACK_PREFIX)) {
            // The switch ack only re-enables camera switching. The parsed number is discarded, and
            // a parse failure is just printed.
            try {
                Integer.parseInt(message.substring(2));
            } catch (NumberFormatException e) {
                System.out.println("Could not parse " + message);
            }
            enableScroll(true);
        } else if (GlobalIpHelper.getInstance().gwIsSipMsgParse(message.toString()) == 1) {
            try {
                JSONObject object = new JSONObject(message);
                String cmd = object.getString("cmd");
                if (cmd == null) {
                    LogUtil.d(TAG, "cmd is null");
                    return;
                } else if (cmd.equals("unlock")) {
                    int seq = object.getInt("seq");
                    int type = object.getInt("type");

                    String dst = object.getString("dst");
                    int result = object.getInt("result");
                    if (dst.equals(prefs.getString("sip_username", "")) && type == 1) {

                        if (mUnlockCmdArr.get(MSG_UNLOCK_MAIN) == seq) {
                            mDoorButton.setEnabled(true);
                            handler.removeMessages(MSG_UNLOCK_MAIN);
                            // Result 0 is success, 1 shows the unlock timeout toast, and any other
                            // value shows the authentication failure toast.
                            if (result == 0) {
                                LogUtil.d(TAG, "unlock main success");
                                startUnlockSuccessAmin();
                            } else if (result == 1) {
                                LogUtil.d(TAG, "unlock main fail");
                                ToastUtil.show(R.string.toast_unlock_timeout);
                            } else {
                                LogUtil.d(TAG, "unlock main auth fail");
                                ToastUtil.show(R.string.toast_authentication_fail);
                                LogUtil.d("鉴权失败", "走的这里2");
                            }

                            mUnlockCmdArr.delete(MSG_UNLOCK_MAIN);
                        } else if (mUnlockCmdArr.get(MSG_UNLOCK_SECOND) == seq) {
                            mSecondDoor.setEnabled(true);
                            mUnlockCmdArr.delete(MSG_UNLOCK_SECOND);
                            handler.removeMessages(MSG_UNLOCK_SECOND);
                            if (result == 0) {
                                LogUtil.d(TAG, "unlock second success");
                                // A successful second unlock starts the 5-second countdown once
                                // and stops the ringtone. It does not play the door animation that
                                // the main unlock uses.
                                if (!mHasStartCountdownAfterLock) {
                                    LogLinphone.i("timer start by fragment call 1339");
                                    startTimer(MAX_COUNT_DOWN_AFTER_UNLOCKT);
                                    mHasStartCountdownAfterLock = true;
                                }
                                stopRing();
                            } else if (result == 1) {
                                LogUtil.d(TAG, "unlock second fail");
                                ToastUtil.show(R.string.toast_unlock_timeout);
                            } else {
                                LogUtil.d(TAG, "unlock second auth fail");
                                ToastUtil.show(R.string.toast_authentication_fail);
                                LogUtil.d("鉴权失败", "走的这里3");
                            }
                        }
                    }
                } else if (cmd.equals("openlight")) {
                    object.getInt("seq");
                    int type = object.getInt("type");
                    String dst = object.getString("dst");
                    int result = object.getInt("result");
                    if (dst.equals(prefs.getString("sip_username", "")) && type == 1) {
                        // Light replies carry a seq, but only the pending marker 1 stored by the
                        // GlobalIP light click is checked.
                        if (mUnlockCmdArr.get(MSG_OPEN_LIGHT) == 1) {
                            mLightButton.setEnabled(true);
                            mUnlockCmdArr.delete(MSG_OPEN_LIGHT);
                            handler.removeMessages(MSG_OPEN_LIGHT);

                            if (result == 0) {
                                ToastUtil.show(R.string.toast_turn_on_light_success);
                            } else if (result == 1) {
                                ToastUtil.show(R.string.toast_turn_on_light_timeout);
                            } else {
                                ToastUtil.show(R.string.toast_authentication_fail);
                                LogUtil.d("鉴权失败", "走的这里4");
                            }
                        }

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据横竖屏 确定事件详情按钮的位置
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!ActivityUtil.isScreenOrientationPortrait(getActivity())) {
            history_event.setVisibility(View.INVISIBLE);
        } else {
            history_event.setVisibility(View.VISIBLE);
            history_event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((GWDesSurveillanceActivity) getActivity()).openSlidePanel();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogLinphone.i("@@@come to DesSurveillantFragment from to surceillant");
        Core lcLink = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lcLink != null && lcLink.getCallsNb() == 0) {
            mCurrentCall = null;
            LogLinphone.e("no active call, finishing");
            LogLinphone.d(TAG, "finishAC 845");
            if (listener != null) {
                listener.finishAC();
            }
        }
        LogLinphone.i("nils lc " + lcLink);
        if (lcLink != null && lcLink.getCallsNb() > 0) {
            mCurrentCall = lcLink.getCurrentCall();
            mCurrentCall = getCurrentCallIfTerminal(mCurrentCall, lcLink);
            if (mCurrentCall != null) {
                LogLinphone.i("nils mCurrentCall " + mCurrentCall);
                LogLinphone.i("nils remote " + mCurrentCall.getRemoteAddress().asStringUriOnly());
            }
        }

        LinphoneService.isDesSurveillantActivityVisible = true;
        if (lcLink != null && lcLink.getCurrentCall() == null && mCurrentCall != null && mCurrentCall.getState() == Call.State.IncomingReceived) {
            if (lcLink != null) {
                LogLinphone.d("acceptEarlyMedia onResume");
                mCurrentCall.acceptEarlyMedia();
            }
        }
        refreshLayout();
        // EventBus registration here is paired with unregister in onPause. EventBus throws if the
        // same subscriber registers twice, so the pair must stay symmetric.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        LinphoneService.isDesSurveillantActivityVisible = false;
        LogLinphone.i("@@@leave to DesSurveillantFragment");
        LogUtil.d(TAG, "onPause start");
        long pauseStartTime = System.currentTimeMillis();
        LogUtil.d(TAG, "onPause:" + (System.currentTimeMillis() - pauseStartTime));
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so that case is caught and printed.
        try {
            getActivity().unregisterReceiver(mBatInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        slidingPanel = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The core listener is removed first so no callback reaches a destroyed fragment. The
        // timer listener is cleared before stopping so the stop cannot terminate the call. Pending
        // handler messages and animation runnables are dropped, and methods that check handler for
        // null then skip their work.
        Core localLc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (localLc != null) {
            localLc.removeListener(mListener);
        }
        LinphoneService.isDesSurveillantActivityVisible = false;
        LogLinphone.d(TAG, "onDestroy start");
        long destoryStartTime = System.currentTimeMillis();
        if (mTimeText != null) {
            mTimeText.mTimeOutListener = null;
            LogLinphone.i("timer stop by fragment");
            mTimeText.stopRun();
        }
        mTimeText = null;

        if (mVideoView != null) {
            mVideoView.setOnTouchListener(null);
            mVideoView = null;
        }
        if (mGestureDetector != null) {
            mGestureDetector.setOnDoubleTapListener(null);
            mGestureDetector = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        LogLinphone.d(TAG, "onDestroy:" + (System.currentTimeMillis() - destoryStartTime));
        super.onDestroy();
    }

    /**
     * Spacers are shown only between two visible neighbours. When the door and call buttons are
     * both gone, the hang-up button is centred. When only the call button remains, it is centred
     * instead.
     */
    private void updateBtnSeat() {
        if (mMuteButton.getVisibility() == View.VISIBLE && mSecondDoor.getVisibility() == View.VISIBLE) {
            mSpacerLock.setVisibility(View.VISIBLE);
        } else {
            mSpacerLock.setVisibility(View.GONE);
        }
        if ((mSecondDoor.getVisibility() == View.VISIBLE && mLightButton.getVisibility() == View.VISIBLE) ||
                (mMuteButton.getVisibility() == View.VISIBLE && mLightButton.getVisibility() == View.VISIBLE)) {
            mSpacerLight.setVisibility(View.VISIBLE);
        } else {
            mSpacerLight.setVisibility(View.GONE);
        }

        if (mDoorButton.getVisibility() == View.GONE && mCallButton.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams relativeParentParams = (RelativeLayout.LayoutParams) mCallButton.getLayoutParams();
            relativeParentParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            relativeParentParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            mInCallHangButton.setLayoutParams(relativeParentParams);
        }
        if (mDoorButton.getVisibility() == View.GONE && mInCallHangButton.getVisibility() == View.GONE && mCallButton.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams relativeParentParams = (RelativeLayout.LayoutParams) mCallButton.getLayoutParams();
            relativeParentParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            mCallButton.setLayoutParams(relativeParentParams);
        }
    }

    /**
     * Looks up the controls, wires click listeners and the slide-unlock callback, and sets the
     * start layout: only the call button is visible, and mute, hang-up, door, light and
     * second-door stay hidden until call state and rights are known.
     */
    private void initUI() {
        mControlButtonGroup = (LinearLayout) view.findViewById(R.id.control_button_group);
        history_event = (RelativeLayout) view.findViewById(R.id.history_event);
        history_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeView) getActivity()).openSlidePanel();
            }
        });
        rl = (RelativeLayout) view.findViewById(R.id.rl_open_door_an);
        iv = (ImageView) view.findViewById(R.id.iv_open_door_an);
        iv.setImageResource(R.drawable.opendooranimation);
        animationOpen = (AnimationDrawable) iv.getDrawable();

        ivCircle = (ImageView) view.findViewById(R.id.iv_Circle);

        // In press-to-unlock mode the ripple circle is aligned to the bottom of the unlock view
        // instead of sitting above it.
        if (isPressToUnlockButton()) {
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) ivCircle.getLayoutParams();
            layoutparams.removeRule(RelativeLayout.ABOVE);
            layoutparams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.slideUnlockView);
        }
        /*
         * 主解锁
         */
        mDoorButton = (SlideUnlockView) view.findViewById(R.id.slideUnlockView);
        mDoorButton.setPressToUnlock(isPressToUnlockButton());
        mDoorButton.setOnUnLockListener(new SlideUnlockView.OnUnLockListener() {

            @Override
            public void onSpeed() {
            }

            @Override
            public void setUnLocked(boolean flag) {
                if (flag) {
                    mDoorButton.reset();
                    mIsUserActiveAction = true;
                    initLcAndChatRoom();
                    if ("GlobalIP".equals(Utils.getSytemType(mCallInfoModel))) {
                        LogLinphone.i("***JNIlResult", "core" + lc.getNativePtr() + "localid :" + mCallInfoModel.getCurrentIPGWParser().getlocalid() + "SipDomain  :"
                                + mCallInfoModel.getCurrentIPGWParser().getSipDomain() + "dstAddr  :" + mCallInfoModel.getdstAddrString());
                        result = GlobalIpHelper.getInstance().gwGlobalipSendUnlock(lc.getNativePtr(), mCallInfoModel.getCurrentIPGWParser().getlocalid(), mCallInfoModel.getCurrentIPGWParser().getSipDomain(), mCallInfoModel.getdstAddrString(), 0);
                        mUnlockCmdArr.put(MSG_UNLOCK_MAIN, result);
                        mDoorButton.setEnabled(false);
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(MSG_UNLOCK_MAIN, UNLOCK_TIME_OUT);
                        }
                    } else {
                        if (chatRoom == null) {
                            LogLinphone.d("chatRoom is null");
                            return;
                        }
                        result = GlobalIpHelper.getInstance().gwamSendUnlockFirstDoor(chatRoom.getNativePtr());
                        startUnlockSuccessAmin();
                    }
                }
            }

            @Override
            public void offSpeed() {
            }
        });


        // The camera arrows stay invisible until updateArrowBtns learns the camera count.
        mCamPrevButton = (ImageButton) view.findViewById(R.id.cam_prev);
        mCamPrevButton.setOnClickListener(this);
        mCamPrevButton.setVisibility(View.INVISIBLE);

        mCamNextButton = (ImageButton) view.findViewById(R.id.cam_next);
        mCamNextButton.setOnClickListener(this);
        mCamNextButton.setVisibility(View.INVISIBLE);

        mSpacerLight = (View) view.findViewById(R.id.spacer_light);
        mSpacerLock = (View) view.findViewById(R.id.spacer_lock);


        /*
         * 小灯
         */
        mLightButton = (ImageView) view.findViewById(R.id.light);
        mLightButton.setOnClickListener(this);

        /*
         * 二次开锁
         */
        mSecondDoor = (ImageView) view.findViewById(R.id.iv_second_door);
        mSecondDoor.setOnClickListener(this);

        /*
         * 对讲
         */
        mCallButton = (RelativeLayout) view.findViewById(R.id.rl_call);
        mCallButton.setOnClickListener(this);

        /*
         * 挂断
         */
        mInCallHangButton = (RelativeLayout) view.findViewById(R.id.rl_incallHang);
        mInCallHangButton.setOnClickListener(this);
        /*
         * 静音
         */
        mMuteButton = (ImageView) view.findViewById(R.id.mute);
        mMuteButton.setOnClickListener(this);

        historeEvent = (TextView) view.findViewById(R.id.historeEvent);

        mTimeText = (TimeTextView) view.findViewById(R.id.TimeTextView);

        // mOSName is supplied by the host through setmOSName and is filled only when that has
        // happened.
        if (mOSName != null)
            mOSName.setText(Utils.getOSName(mCallInfoModel, mGetOSNameCallback));
        changeVisibility(mMuteButton, false);
        changeVisibility(mInCallHangButton, false);
        changeVisibility(mDoorButton, false);
        hideUnlockBackground();
        changeVisibility(mLightButton, false);
        LogLinphone.d("mDoorButton 1231 false");
        changeVisibility(mSecondDoor, false);

        changeVisibility(mCallButton, true);

        animationIV = (ImageView) view.findViewById(R.id.animationIV);
        animationIV.setImageResource(R.drawable.callanimation);
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        mNovideo = (ImageView) view.findViewById(R.id.novideo);

    }

    public void hideUnlockBackground() {
        if (animationIV != null) {
            animationIV.setVisibility(View.INVISIBLE);
            animationDrawable.stop();
        }
    }

    /**
     * Stops the ringtone and starts the 5-second after-unlock countdown, then runs the visuals on
     * a timeline: the ripple at once, the door-opening animation at 1300 ms, and the restored door
     * button at 3000 ms. Without a handler, the delayed steps are skipped.
     */
    private void startUnlockSuccessAmin() {

        LogLinphone.d("unlock success");
        stopRing();

        LogLinphone.i("unlock timer start by fragment call 1044");
        startTimer(MAX_COUNT_DOWN_AFTER_UNLOCKT);
        mHasStartCountdownAfterLock = true;

        //水波纹动画
        ivCircle.setVisibility(View.VISIBLE);
        setLightExpendAni(ivCircle);

        if (handler == null) {
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivCircle.setVisibility(View.INVISIBLE); //水波纹被盖上

                rl.setVisibility(View.VISIBLE); //开锁动画背景图显示
                animationOpen.start();
            }
        }, 1300);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setDoorButtonVisible(View.VISIBLE);
                LogLinphone.d("mDoorButton 1261 true");
                rl.setVisibility(View.GONE);
                // Triggers the app review prompt through AppReviewUtil.triggerForOneTime after a
                // successful unlock.
                AppReviewUtil.getInstance().triggerForOneTime();
            }
        }, 3000);

    }

    /**
     * Posted so the TimeTextView is always touched on the main thread, even when the call comes
     * from a core callback. The timer is null after onDestroy.
     */
    private void startTimer(final int timeout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mTimeText != null) {
                    LogLinphone.i("timer start by fragment " + timeout);
                    mTimeText.setTimes(timeout);
                    mTimeText.setRun(true);
                }
            }
        });
    }

    /**
     * Shortens the 30-second countdown by the time since the stored call start. For example, 12 s
     * elapsed gives 18. When 30 s or more have passed, the full 30 is used again.
     */
    private void startIncomingCallTimeout() {
        int timeout = MAX_COUNT_DOWN_CALLIN;
        if (mCallStartTime > 0) {
            int timePast = (int) ((System.currentTimeMillis() - mCallStartTime) / 1000);
            LogLinphone.i("timer timePast=" + timePast);
            if (timePast < timeout) {
                timeout = timeout - timePast;
            }
        }
        LogLinphone.i("timer start by fragment call 1161");
        startTimer(timeout);
        LogLinphone.d("MSG_startIncomingCallTimeout");
    }

    /**
     * The sliding panel gets the video view as its touch target. On tablets the video view also
     * sends every touch straight to the gesture detector and consumes it. The isTable assignment
     * inside the condition records the tablet check for onLongPress.
     */
    private void inivideo() {
        mVideoView = (TextureView) view.findViewById(R.id.surface_view);
        if (slidingPanel != null) {
            slidingPanel.setSlidingPanelTouchView(mVideoView);
        }
        if (isTable = ActivityUtil.isTabletDevice(getActivity())) {
            mVideoView.setClickable(true);
            mVideoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    LogUtil.d(TAG, "video view touch event:" + motionEvent.getAction());
                    mGestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
            });
        }
        resetZoom();
    }

    /*
     *截图
     */
    public void toSnapshot() {
        LogLinphone.i(TAG, "OnLongClickListener");
        //截图事件
        initLcAndChatRoom();
        lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if ((!Utils.isNewGuardOrInDoor(mCurrentDevice.getAddress()) && mCurrentDevice.isScreenshotAuthorized()) || Utils.getDeviceCode(mCurrentDevice.getAddress()).startsWith("2") && !mCallInfoModel.mIsNotInDeviceList) {
            if ("GlobalIP".equals(Utils.getSytemType(mCallInfoModel))) {
                LogLinphone.i("***JNIlResult", "core" + lc.getNativePtr() + "localid :" + mCallInfoModel.getdstAddrString() + "SipDomain  :" + mCallInfoModel.getCurrentIPGWParser().getSipDomain());
                result = GlobalIpHelper.getInstance().gwGlobalipSendSnapshot(lc.getNativePtr(), mCallInfoModel.getdstAddrString(), mCallInfoModel.getCurrentIPGWParser().getSipDomain());
            } else {
                if (!mEnableSnapShot) {
                    return;
                }
                // The re-enable runnable is posted before the chat room check, so even a send that
                // never happens re-opens the snapshot gate after 5 s.
                handler.postDelayed(checkSnapRunnable, SNAP_TIME_OUT);

                if (chatRoom == null) {
                    LogLinphone.d("chatRoom is null");
                    return;
                }
                result = GlobalIpHelper.getInstance().gwamSendSnapshot(chatRoom.getNativePtr());
                mEnableSnapShot = false;
            }
            if (result == 0) {
                playSnapTone();
            }
        }

    }

    /**
     * Answers the first call in the core, turns on sending a static image and enables the
     * microphone. In debug builds it also sets the audio files and starts recording when recording
     * is enabled.
     */
    private void acceptVideoCall(Core core) {
        mCurrentCall = core.getCalls()[0];
        if (mCurrentCall == null) {
            LogUtil.d(TAG, "current call is null");
            return;
        }
        LinphoneManager.getInstance().acceptCall(mCurrentCall);

        // A static image is sent and the microphone enabled before the optional debug recording
        // starts, into the file that setAudioFiles names.
        LinphoneManager.getInstance().sendStaticImage(true);

        core.setMicEnabled(true);
        if (AppSettings.getInstance().getDebug().isAppDebug()) {
            LinphoneManager.getInstance().setAudioFiles();
        }
        if (AppSettings.getInstance().getDebug().isRecordAudioEnable()) {
            mCurrentCall.startRecording();
        }

    }

    /**
     * Recording is stopped before the call ends. Only the first call in the core is terminated,
     * and the current call is cleared.
     */
    private void terminateCall(Core core) {
        if (core == null) {
            return;
        }

        if (mCurrentCall != null && AppSettings.getInstance().getDebug().isRecordAudioEnable()) {
            mCurrentCall.stopRecording();
        }

        if (core.getCallsNb() > 0) {
            LogLinphone.d("terminateCall 1399");
            core.getCalls()[0].terminate();
            mCurrentCall = null;
        }
    }

    private void stopRing() {
        LinphoneManager.getInstance().stopRinging();
    }

    @Override
    public void onClick(View view) {
        initLcAndChatRoom();
        switch (view.getId()) {

            case R.id.light: {
                // "mrange" sends a relay command to the relay-in-call device. "allegro" opens the
                // light when the user may switch lights, otherwise it uses the relay. "GlobalIP"
                // sends open-light, disables the button and arms a 5 s timeout with pending marker
                // 1.
                if ("mrange".equals(Utils.getSytemType(mCallInfoModel))) {
                    if (mRelayInCallDev != null) {
                        if (chatRoom == null) {
                            LogLinphone.d("chatRoom is null");
                            return;
                        }
                        result = GlobalIpHelper.getInstance().gwamSendRelay(chatRoom.getNativePtr(), mRelayInCallDev.getAddress());
                    }
                } else if ("allegro".equals(Utils.getSytemType(mCallInfoModel))) {

                    if (chatRoom == null) {
                        LogLinphone.d("chatRoom is null");
                        return;
                    }
                    if (mCallInfoModel.getCurrentIPGWParser().getUser().isSwitchlightAuthorized()) {
                        result = GlobalIpHelper.getInstance().gwAllegroSendOpenLight(chatRoom.getNativePtr());
                    } else if (mRelayInCallDev != null) {
                        result = GlobalIpHelper.getInstance().gwamSendRelay(chatRoom.getNativePtr(), mRelayInCallDev.getAddress());
                    }
                } else if ("GlobalIP".equals(Utils.getSytemType(mCallInfoModel))) {
                    result = GlobalIpHelper.getInstance().gwGlobalipSendOpenLight(lc.getNativePtr(), mCallInfoModel.getCurrentIPGWParser().getlocalid(), mCallInfoModel.getCurrentIPGWParser().getSipDomain());
                    mLightButton.setEnabled(false);
                    mUnlockCmdArr.put(MSG_OPEN_LIGHT, 1);
                    handler.sendEmptyMessageDelayed(MSG_OPEN_LIGHT, UNLOCK_TIME_OUT);
                }
                break;
            }
            case R.id.rl_call: {
                LogUtil.d("qrt", "点击了rl_call------1====>" + Utils.isIncomingEarlyMedia());
                // Answering works only during incoming early media. It marks the call as taken so
                // "0" messages are ignored, and arms the 5 s connect timeout that StreamsRunning
                // cancels.
                if (Utils.isIncomingEarlyMedia()) {
                    mIsAfterTakeCall = true;
                    handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, CONNECT_TIME_OUT);
                    LogLinphone.d("MSG_" + "CONNECT_TIMEOUT" + " send delayed " + UNLOCK_TIME_OUT);

                    acceptVideoCall(LinphoneManager.getLc());
                }
                break;
            }
            case R.id.rl_incallHang: {

                // The timer is stopped first so its timeout cannot terminate the call a second
                // time. The listener's finishAC runs before the call is terminated.
                if (mTimeText != null) {
                    LogLinphone.i("timer stop by fragment");
                    mTimeText.stopRun();
                }
                LogUtil.d(TAG, "finishAC 1262");
                if (listener != null) {
                    listener.finishAC();
                }
                LogLinphone.d("terminateCall 1430");
                mIsUserActiveAction = true;
                terminateCall(LinphoneManager.getLcIfManagerNotDestroyedOrNull());
                break;
            }
            case R.id.cam_next: {
                onChange2Next();
                break;
            }
            case R.id.cam_prev: {
                onChange2Prev();
                break;
            }
            case R.id.mute: {
                // Toggles the mute command against the core microphone state. Afterwards the icon
                // is read back from isMicEnabled rather than from the value sent.
                Core localLc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if (!localLc.isMicEnabled()) {
                    mute(localLc, false);
                } else {
                    mute(localLc, true);
                }
                updateMuteStatus();
                break;
            }

            case R.id.historeEvent: {
                // Halves the video height using the size it has after layout.
                int height = mVideoView.getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoView.getLayoutParams();
                layoutParams.height = height / 2;
                mVideoView.setLayoutParams(layoutParams);


                break;
            }

            /*
             * 二次开锁
             */
            case R.id.iv_second_door: {
                // GlobalIP with open-door rights sends a type 1 unlock, stores the seq and arms a
                // 5 s timeout. "mrange" sends a second-door unlock and, on result 0, starts the
                // after-unlock countdown once and stops the ringtone. "allegro" triggers the relay
                // device.
                if ("GlobalIP".equals(Utils.getSytemType(mCallInfoModel))) {
                    //全球IP
                    if (mCallInfoModel != null) {
                        if (mCallInfoModel.getCurrentIPGWParser().getUser().isOpenDoorAuthorized()) {


                            int seq = GlobalIpHelper.getInstance().gwGlobalipSendUnlock(lc.getNativePtr(), mCallInfoModel.getCurrentIPGWParser().getlocalid(), mCallInfoModel.getCurrentIPGWParser().getSipDomain(), mCallInfoModel.getdstAddrString(), 1);
                            LogUtil.d("lmo", "开锁：localID:" + mCallInfoModel.getCurrentIPGWParser().getlocalid(), "sipDomain:" + mCallInfoModel.getCurrentIPGWParser().getSipDomain(), "dstAddrString:" + mCallInfoModel.getdstAddrString(), "seq:" + seq);

                            mSecondDoor.setEnabled(false);
                            mUnlockCmdArr.put(MSG_UNLOCK_SECOND, seq);
                            handler.sendEmptyMessageDelayed(MSG_UNLOCK_SECOND, UNLOCK_TIME_OUT);

                        }
                    }


                } else if ("mrange".equals(Utils.getSytemType(mCallInfoModel))) {
                    if (chatRoom == null) {
                        LogLinphone.d("chatRoom is null");
                        return;
                    }
                    if (GlobalIpHelper.getInstance().gwamSendUnlockSecondDoor(chatRoom.getNativePtr()) == 0) {
                        if (!mHasStartCountdownAfterLock) {
                            LogLinphone.i("timer start by fragment call 1351");
                            startTimer(MAX_COUNT_DOWN_AFTER_UNLOCKT);
                            mHasStartCountdownAfterLock = true;
                        }
                        stopRing();
                    }
                } else if ("allegro".equals(Utils.getSytemType(mCallInfoModel))) {
                    //ALLEGRO
                    if (mRelayInCallDev != null) {
                        if (chatRoom == null) {
                            LogLinphone.d("chatRoom is null");
                            return;
                        }
                        GlobalIpHelper.getInstance().gwamSendRelay(chatRoom.getNativePtr(), mRelayInCallDev.getAddress());
                    }

                }


                break;
            }


        }
    }

    /*
    截屏
     */
    private void playSnapTone() {

        try {
            // Plays the shutter sound from a raw resource URI. An IllegalStateException from the
            // ringtone is caught and printed.
            Uri u = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + R.raw.shutter);
            RingtoneManager.getRingtone(getContext(), u).play();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * For GlobalIP the destination code and domain come from the device address, for example
     * "x:abc@dom" gives code "abc" and domain "dom". The gateway's SIP domain replaces the domain
     * when known. Other systems send the mute flag through the core pointer.
     */
    private void mute(Core core, boolean mute) {
        if ("GlobalIP".equals(Utils.getSytemType(mCallInfoModel))) {
            if (mCurrentDevice != null) {
                String sipDomain = mCurrentDevice.getAddress().split("@")[1];
                String code = mCurrentDevice.getAddress().split("@")[0].split(":")[1];
                LogUtil.d(TAG, "Core ptr " + core.getNativePtr() + " domain:" + sipDomain + " dst:" + code);
                if (mCallInfoModel.getCurrentIPGWParser() != null && mCallInfoModel.getCurrentIPGWParser().getSipDomain() != null) {
                    sipDomain = mCallInfoModel.getCurrentIPGWParser().getSipDomain();
                }
                WelcomeJni.getInstance().gwGlobalipSendMute(core.getNativePtr(), sipDomain, code, mute);
            }
        } else {
            WelcomeJni.getInstance().gwamSendMute(core.getNativePtr(), mute);
        }
    }

    /**
     * The icon follows the core microphone state. isMuted keeps its old value when there is no
     * core.
     */
    private void updateMuteStatus() {
        Core localLc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (localLc != null) {
            isMuted = !localLc.isMicEnabled();
        }

        LogUtil.d(TAG, "updateMuteStatus is mute " + isMuted);
        if (isMuted) {
            mMuteButton.setImageResource(R.drawable.delay_button_image_mute);
        } else {
            mMuteButton.setImageResource(R.drawable.delay_button_image_unmute);
        }
    }

    /**
     * Runs on the handler. It decides the favourite star, places the door, animation, ripple and
     * hang-up views for a live call, shows call and hang-up while an incoming call rings, then
     * updates rights-based buttons, mute icon, spacers and title.
     */
    private void refreshLayout() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean isExist = false;
                Call.State state = Utils.getCurrentState();
                if (mCallInfoModel.mDeviceType == 11 || mCallInfoModel.mDeviceType == 4) {
                    mLightButtonAllowed = false;
                }

                List<IDevice> allDevices = ConfigParser.getAllDevices();
                if (mCurrentDevice != null) {
                    setEventVisible();
                    //isexist在此处是展示收藏图标的开关
                    for (IDevice iDevice : allDevices) {
                        LogUtil.d("lmo---------", "device:" + iDevice.getAddress() + " mCurrentDevice:" + mCurrentDevice.getAddress());
                        // Extracts the code between ":" and "@", so "x:123@d" gives "123". The
                        // match is a substring test, so any listed code that appears inside the
                        // current address counts as present.
                        if (iDevice.getAddress().contains("@") && iDevice.getAddress().contains(":")) {
                            String code = iDevice.getAddress().split("@")[0].split(":")[1];
                            if (mCurrentDevice.getAddress().contains(code)) {
                                LogUtil.d("lmo---------", "设备存在");
                                isExist = true;
                                break;
                            }
                        }
                    }

                    // The star shows only for a surveillance device that is in the device list, is
                    // not the default OS, and is not of device type 4 or 11.
                    if (Utils.isSurveillantDevice(mCurrentDevice.getAddress()) && isExist && !isDefaultOS() && mCallInfoModel.mDeviceType != 4 && mCallInfoModel.mDeviceType != 11) {
                        ((GWDesSurveillanceActivity) getActivity()).isShowFavorite(true);
                    } else {
                        ((GWDesSurveillanceActivity) getActivity()).isShowFavorite(false);
                    }
                }

                updateNoVideoState();
                if (Utils.isOutgoingCall()) {
                    mCallButton.setVisibility(View.INVISIBLE);
                    changeVisibility(mMuteButton, false);
                }

                if (state == Call.State.Connected ||
                        state == Call.State.StreamsRunning || Utils.isOutgoingEarlyMedia()) {
                    LogUtil.d(TAG, "nils state = " + state);
                    changeVisibility(mInCallHangButton, true);
                    changeVisibility(mCallButton, false);


                    RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) mDoorButton.getLayoutParams();
                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    buttonParams.rightMargin = DensityUtil.dip2px(getContext(), 70);
                    mDoorButton.setLayoutParams(buttonParams);

                    RelativeLayout.LayoutParams inCallhangParams = (RelativeLayout.LayoutParams) animationIV.getLayoutParams();
                    inCallhangParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    inCallhangParams.rightMargin = DensityUtil.dip2px(getContext(), 70);
                    // The animation view sits above the slide block by its height plus 10 dp, so
                    // it lines up with the moved door button.
                    inCallhangParams.bottomMargin = DensityUtil.dip2px(getContext(), 10) + mDoorButton.getSlideUnlockBlock();
                    animationIV.setLayoutParams(inCallhangParams);

                    RelativeLayout.LayoutParams circleParams = (RelativeLayout.LayoutParams) ivCircle.getLayoutParams();
                    circleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    circleParams.rightMargin = DensityUtil.dip2px(getContext(), 70);
                    ivCircle.setLayoutParams(circleParams);

                    RelativeLayout.LayoutParams callParams = (RelativeLayout.LayoutParams) mInCallHangButton.getLayoutParams();
                    callParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    callParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    callParams.leftMargin = DensityUtil.dip2px(getContext(), 70);
                    callParams.rightMargin = 0;
                    mInCallHangButton.setLayoutParams(callParams);


                    // Mute is shown for devices that are neither guard, indoor nor outdoor, and
                    // for any device once streams are running.
                    if (mCurrentDevice != null && !Utils.isGuardOrInDoor(mCurrentDevice.getAddress()) && !Utils.isOutDoor(mCurrentDevice.getAddress())) {
                        changeVisibility(mMuteButton, true);
                    } else if (state == Call.State.StreamsRunning) {
                        changeVisibility(mMuteButton, true);
                    }
                } else {
                    if (Utils.isIncomingEarlyMedia()) {
                        changeVisibility(mCallButton, true);
                        changeVisibility(mInCallHangButton, true);
                        changeVisibility(mMuteButton, false);
                    }


                }
                if (Utils.isIncomingEarlyMedia() || Utils.isCallEstablished() || Utils.isOutgoingEarlyMedia()) {
                    updateAllBtnStatus();
                }
                updateMuteStatus();
                updateBtnSeat();
                updateTitle();
            }
        });

    }

    /**
     * Only hides the event button, for GlobalIP new indoor units. Other devices keep the
     * visibility set elsewhere.
     */
    private void setEventVisible() {
        LogUtil.d(TAG, "setEventVisible " + mCurrentDevice.getAddress());
        if ("GlobalIP".equals(Utils.getSytemType(mCallInfoModel))
                && Utils.isNewIndoor(mCurrentDevice.getAddress())) {
            history_event.setVisibility(View.INVISIBLE);
            LogUtil.d(TAG, "setEventVisible INVISIBLE");
        }
    }


    /**
     * More than zero cameras shows both arrows and enables switching. onChange2Next and
     * onChange2Prev still require at least two cameras.
     */
    private void updateArrowBtns() {
        if (mCameraCount > 0) {
            mCamPrevButton.setVisibility(View.VISIBLE);
            mCamNextButton.setVisibility(View.VISIBLE);
            mEnableScroll = true;
        } else {
            mCamPrevButton.setVisibility(View.GONE);
            mCamNextButton.setVisibility(View.GONE);
            mEnableScroll = false;
        }
    }

    /**
     * Returns false when the gateway config, its default OS or the current device is missing.
     */
    private boolean isDefaultOS() {
        ConfigParser config = mCallInfoModel.getCurrentIPGWParser();
        if (config == null) {
            return false;
        }

        AdapterDev defaultDev = config.getDefaultOS();
        AdapterDev curDev = mCallInfoModel.getCurrentDev();

        if (defaultDev != null && curDev != null) {
            return curDev.equals(defaultDev.getDevUuid());
        }

        return false;
    }

    /**
     * Needs the gateway config and a call in early media or streams running. It picks the first
     * relay-in-call device among the gateway's type 5 devices and parses the ACLs. It then sets
     * the light, second-door and door buttons for the system type, and finally applies device-type
     * and remote-code limits.
     */
    private void updateAllBtnStatus() {

        if (null == this.mCallInfoModel.getCurrentIPGWParser()) {
            LogUtil.d(TAG, "null == this.mCallInfoModel.getCurrentIPGWParser()");
            return;
        }
        updateSnapShotButton();
        updateArrowBtns();
        //查找通话中可用的继电器设备
        AdapterDev relayInCallDev = null;
        for (AdapterDev dev : this.mCallInfoModel.getCurrentIPGWParser().getDevices(5)) {
            if (dev.isRelayincall()) {
                relayInCallDev = dev;
                break;
            }
        }
        Core localLc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();

        if (mCurrentCall == null || (mCurrentCall.getState() != Call.State.IncomingEarlyMedia && mCurrentCall.getState() != Call.State.OutgoingEarlyMedia
                && mCurrentCall.getState() != Call.State.StreamsRunning)) {
            LogUtil.d(TAG, "Call.State = " + (mCurrentCall == null ? "null" : mCurrentCall.getState()));
            return;
        }

        mAclsManager.parseAcls(mCurrentCall);

        Call currentCall = localLc.getCurrentCall();

        boolean bEnableOpenDoor = mAclsManager.isPermitted(DTMF_DOOR);
        boolean bEnableOpenLight = mAclsManager.isPermitted(DTMF_LIGHT);
        mAclsManager.isPermitted(DTMF_SNAPSHOT);
        boolean isAutoOpen = false;
        isAutoOpen = isOpenDoorAuthorized();

        LogLinphone.d("mDoorButton bEnableOpenDoor=" + bEnableOpenDoor + " " + mCurrentCall.getState().toString());
        mRelayInCallDev = relayInCallDev;

        if ("mrange".equals(Utils.getSytemType(mCallInfoModel))) {

            mLightButton.setImageResource(R.drawable.delay_button_image_relay);
            if (mRelayInCallDev == null) {
                mLightButton.setVisibility(View.GONE);
            } else {
                mLightButton.setVisibility(View.VISIBLE);
            }

            // For "mrange" the door button follows the open-door right. The second door shows only
            // when it is allowed and the device supports second unlock.
            if (isAutoOpen) {
                if (this.mCallInfoModel.getCurrentDev().isSecondunlock()) {
                    mSpacerLock.setVisibility(View.VISIBLE);
                    mSecondDoor.setVisibility(View.VISIBLE);
                } else {
                    mSpacerLock.setVisibility(View.GONE);
                    mSecondDoor.setVisibility(View.GONE);
                }
                setDoorButtonVisible(View.VISIBLE);
                LogLinphone.d("mDoorButton 1725 true");
            } else {
                mSpacerLock.setVisibility(View.GONE);
                mSecondDoor.setVisibility(View.GONE);
                setDoorButtonVisible(View.GONE);
                LogLinphone.d("mDoorButton 1731 false");
            }


        } else if ("allegro".equals(Utils.getSytemType(mCallInfoModel))) {
            //ALLEGRO

            if (mCallInfoModel.getCurrentIPGWParser().getUser().isSwitchlightAuthorized()) {
                mLightButton.setImageResource(R.drawable.delay_button_image_light);

                if (bEnableOpenLight) {
                    mSpacerLight.setVisibility(View.VISIBLE);
                    mLightButton.setVisibility(View.VISIBLE);
                } else {

                    mSpacerLight.setVisibility(View.GONE);
                    mLightButton.setVisibility(View.GONE);
                }

                hideLightWhenGuardOrIndoor();

                if (mRelayInCallDev != null) {
                    mSpacerLock.setVisibility(View.VISIBLE);
                    mSecondDoor.setImageResource(R.drawable.delay_button_image_relay);
                    mSecondDoor.setVisibility(View.VISIBLE);
                } else {
                    mSpacerLock.setVisibility(View.GONE);
                    mSecondDoor.setVisibility(View.GONE);
                }

            } else {

                mSpacerLight.setVisibility(View.GONE);
                mLightButton.setVisibility(View.GONE);
                mSpacerLock.setVisibility(View.GONE);
                mSecondDoor.setVisibility(View.GONE);
            }

        } else if ("GlobalIP".equals(Utils.getSytemType(mCallInfoModel))) {
            //全球IP
            if (mCallInfoModel != null) {
                // For GlobalIP, programButton "255" hides light and second door. "0" hides light
                // and shows the second door by open-door right. Any value other than "0" hides the
                // second door. "1" shows the light by switch-light right. The door button follows
                // the open-door right.
                if (mCallInfoModel.getCurrentIPGWParser().getProgramButton().equals("255")) {
                    mSpacerLight.setVisibility(View.GONE);
                    mLightButton.setVisibility(View.GONE);
                    mSpacerLock.setVisibility(View.GONE);
                    mSecondDoor.setVisibility(View.GONE);
                    LogLinphone.d("mSecondDoor 1790 false");
                }
                if (mCallInfoModel.getCurrentIPGWParser().getProgramButton().equals("0")) {
                    mSpacerLight.setVisibility(View.GONE);
                    mLightButton.setVisibility(View.GONE);
                    if (mCallInfoModel.getCurrentIPGWParser().getUser().isOpenDoorAuthorized()) {
                        mSpacerLock.setVisibility(View.VISIBLE);
                        mSecondDoor.setVisibility(View.VISIBLE);
                    } else {
                        mSpacerLock.setVisibility(View.GONE);
                        mSecondDoor.setVisibility(View.GONE);
                        LogLinphone.d("mSecondDoor 1812 false");
                    }
                } else {
                    mSpacerLock.setVisibility(View.GONE);
                    mSecondDoor.setVisibility(View.GONE);
                    LogLinphone.d("mSecondDoor 1818 false");

                }
                if (mCallInfoModel.getCurrentIPGWParser().getProgramButton().equals("1")) {
                    mSpacerLock.setVisibility(View.GONE);
                    mSecondDoor.setVisibility(View.GONE);
                    LogLinphone.d("mSecondDoor 1824 false");
                    if (mCallInfoModel.getCurrentIPGWParser().getUser().isSwitchlightAuthorized()) {
                        mLightButton.setImageResource(R.drawable.delay_button_image_light);
                        mSpacerLight.setVisibility(View.VISIBLE);
                        mLightButton.setVisibility(View.VISIBLE);
                    } else {
                        mSpacerLight.setVisibility(View.GONE);
                        mLightButton.setVisibility(View.GONE);
                    }

                }

                if (mCallInfoModel.getCurrentIPGWParser().getUser().isOpenDoorAuthorized()) {

                    setDoorButtonVisible(View.VISIBLE);
                    LogLinphone.d("mDoorButton 1827 true");
                    isGlobalSecondButton = true;

                } else {
                    isGlobalSecondButton = false;
                    setDoorButtonVisible(View.GONE);
                    LogLinphone.d("mDoorButton 1833 false");
                }
            }

        }

        if (mCallInfoModel == null) {
            LogUtil.e(TAG, "this.mCallInfoModel == null");
            return;
        }

        // Only device types 12, 1 and 7 may keep the door button. Every other type hides it,
        // clears both second-button flags and stops here.
        if (mCallInfoModel.mDeviceType != 12
                && mCallInfoModel.mDeviceType != 1 && mCallInfoModel.mDeviceType != 7) {
            setDoorButtonVisible(View.GONE);
            LogLinphone.d("mDoorButton 1841 false");
            isSecondButton = false;
            isGlobalSecondButton = false;
            return;
        }

        if (!"GlobalIP".equals(Utils.getSytemType(mCallInfoModel))) {

            // Outside GlobalIP the door needs both the ACL door rule and the open-door
            // authorization.
            if (bEnableOpenDoor && isAutoOpen) {
                setDoorButtonVisible(View.VISIBLE);
                LogLinphone.d("mDoorButton 1849 true");
            } else {
                setDoorButtonVisible(View.GONE);
                LogLinphone.d("mDoorButton 1852 false");

            }

        } else {

            if (currentCall == null) {
                currentCall = localLc.getCalls()[0];
            }
            if (currentCall != null) {
                // Takes the first two characters of the remote user code, for example "x:7612@d"
                // gives "76". Codes other than the three listed hide every action button. A code
                // shorter than two characters makes substring throw.
                String deviceNum = currentCall.getRemoteAddress().asStringUriOnly().split("@")[0].split(":")[1];
                deviceNum = deviceNum.substring(0, 2);
                if (!deviceNum.equals("76") && !deviceNum.equals("74") && !deviceNum.equals("73")) {
                    mSpacerLock.setVisibility(View.GONE);
                    mSecondDoor.setVisibility(View.GONE);
                    mSpacerLight.setVisibility(View.GONE);
                    mLightButton.setVisibility(View.GONE);
                    setDoorButtonVisible(View.GONE);
                    LogLinphone.d("mDoorButton 1869 false");
                }

            }
        }

    }

    /**
     * A device missing from the gateway list is allowed only when the gateway subtype is "panel"
     * or "smarttouch_10", ignoring case. A listed device uses the user's open-door right, and is
     * false when there is no user.
     */
    private boolean isOpenDoorAuthorized() {
        LogUtil.d("lmo", "isOpenDoorAuthorized");
        if (mCallInfoModel == null) {
            LogUtil.d("lmo", "mCallInfoModel == null");
            return false;
        }
        ConfigParser config = mCallInfoModel.getCurrentIPGWParser();
        if (config == null) {
            LogUtil.d("lmo", "config == null");
            return false;
        }
        String subType = config.getSubType();
        boolean isPanel = !TextUtils.isEmpty(subType) && (subType.equalsIgnoreCase("panel") || subType.equalsIgnoreCase("smarttouch_10"));

        boolean isExistInDevices = isExistInDevices(config);
        if (!isExistInDevices) {
            LogUtil.d("lmo", "isExistInDevices == false");
            return isPanel;
        }

        boolean isOpenDoorAuthorized = false;
        if (config.getUser() != null) {
            LogUtil.d("lmo", "config.getUser().isOpenDoorAuthorized():" + config.getUser().isOpenDoorAuthorized());
            isOpenDoorAuthorized = config.getUser().isOpenDoorAuthorized();
            return isOpenDoorAuthorized;
        } else {
            LogUtil.d("lmo", "isOpenDoorAuthorized false");
            return isOpenDoorAuthorized;
        }

    }

    /**
     * Compares full addresses exactly. An empty list or no current device gives false.
     */
    private boolean isExistInDevices(ConfigParser config) {

        LogUtil.d("isExistInDevices", "START");

        List<AdapterDev> allDevices = config.getDevices();

        if (allDevices == null || allDevices.isEmpty()) {
            LogUtil.d("isExistInDevices", "devices == null || devices.isEmpty()");
            return false;
        }

        AdapterDev currentDevice = mCurrentDevice;

        if (currentDevice == null) {
            LogUtil.d("isExistInDevices", "currentDevice == null");
            return false;
        } else {
            LogUtil.d("isExistInDevices", "currentDevice:" + currentDevice.toString());
        }
        for (AdapterDev dev : allDevices) {
            LogUtil.d("isExistInDevices", "device:" + dev.toString());
            if (dev.getAddress().equals(currentDevice.getAddress())) {
                LogUtil.d("isExistInDevices", "this have same device");
                return true;
            }
        }
        return false;
    }

    /**
     * @return true 点击按钮开锁
     * false 滑动开锁
     **/
    private boolean isPressToUnlockButton() {
        return AppSettings.getInstance().isAcceptCallWithTouchEnabled();
    }

    /**
     * 设置开锁按钮/滑动开锁控件是否显示
     */
    private void setDoorButtonVisible(int isShow) {

        LogUtil.d(TAG, "setDoorButtonVisible .. " + isShow);
        if (isShow == View.VISIBLE) {
            mDoorButton.setVisibility(View.VISIBLE);
            if (!isPressToUnlockButton()) {
                showUnlockBackground();
            }
        } else {
            mDoorButton.setVisibility(View.GONE);
            if (!isPressToUnlockButton()) {
                hideUnlockBackground();
            }
        }
    }

    private void hideLightWhenGuardOrIndoor() {
        if (Utils.isGuardOrInDoor(this.mCallInfoModel.getCurrentDev().getAddress())) {
            mSpacerLight.setVisibility(View.GONE);
            mLightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows "name (index/count)" when cameras are known, for example "Gate (2/3)". The placeholder
     * name "device_Unknown" or a missing name falls back to Utils.getOSName, which for a missing
     * name is only used when a gateway config exists.
     */
    private void updateTitle() {
        if (mOSName == null) {
            return;
        }

        if (mDeviceName != null) {
            if (mCameraCount > 0) {
                mOSName.setText(mDeviceName + " (" + mCurrentCameraIndex + "/" + mCameraCount + ")");
            } else {
                if (mDeviceName.equals("device_Unknown")) {
                    LogUtil.d("lmo-----1", "mCallInfoModel:" + mCallInfoModel);
                    mOSName.setText(Utils.getOSName(mCallInfoModel, mGetOSNameCallback));
                } else {
                    mOSName.setText(mDeviceName);
                }
            }
        } else {
            if (mCallInfoModel.getCurrentIPGWParser() != null) {
                LogUtil.d("lmo-----2", "mCallInfoModel:", mCallInfoModel);
                mOSName.setText(Utils.getOSName(mCallInfoModel, mGetOSNameCallback));
            }
        }
    }

    private void updateSecondLockStatus(AdapterDev dev) {
        mSecondunlock = dev.isSecondunlock();

    }

    /**
     * Sends the 1-based camera index through the chat room, updates the title and blocks further
     * switches until the "6:" ack or 3 s. Nothing is sent without a chat room.
     */
    private void switch2NextCameraIndex(int nextCameraIndex) {
        LogUtil.d(TAG, "Switch Camera to " + nextCameraIndex);
        mCurrentCmd = MSG_TEXT_SWITCH_2_CAMERA;
        initLcAndChatRoom();

        if (chatRoom == null) {
            LogLinphone.d("chatRoom is null");
            return;
        }
        GlobalIpHelper.getInstance().gwamSendSwithCamera(chatRoom.getNativePtr(), nextCameraIndex);
        updateStatusAfterChangeCamera();
        enableScroll(false);
    }

    /**
     * The device and camera state are replaced before the chat room check. Without a chat room,
     * the title, lock state and countdown are not refreshed.
     */
    private void switch2PrevOS(AdapterDev device) {
        mCurrentDevice = device;
        mCameraCount = 0;
        mCurrentCameraIndex = 0;
        mCurrentCmd = '8';
        initLcAndChatRoom();
        if (chatRoom == null) {
            LogLinphone.d("chatRoom is null");
            return;
        }
        GlobalIpHelper.getInstance().gwamSendSwithPrevOs(chatRoom.getNativePtr(), device.getUserName());
        updateStatusAfterChangeOS();
        enableScroll(false);
    }

    /**
     * The door button follows the station's open-door support. The light button follows open-light
     * support only for "allegro".
     */
    private void updateLockAndLightStatusAfterChangeOS() {
        if (mCallInfoModel.isCurrentStationSupportOpenDoor()) {
            setDoorButtonVisible(View.VISIBLE);
            LogLinphone.d("mDoorButton 1952 true");
        } else {
            setDoorButtonVisible(View.GONE);
            LogLinphone.d("mDoorButton 1956 false");
        }
        if ("allegro".equals(Utils.getSytemType(mCallInfoModel))) {
            if (mCallInfoModel.isCurrentStationSupportOpenLight()) {
                mLightButton.setVisibility(View.VISIBLE);
            } else {
                mLightButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A new station starts with no camera list and a fresh 120-second countdown. The after-unlock
     * flag is cleared so station countdowns apply again.
     */
    private void updateStatusAfterChangeOS() {
        mCameraCount = 0;
        mCurrentCameraIndex = 0;
        mDeviceName = mCurrentDevice.getName();
        updateTitle();
        updateSecondLockStatus(mCurrentDevice);
        updateLockAndLightStatusAfterChangeOS();
        refreshCountDownAfterChangeOS();
        updateSnapShotButton();
    }

    /**
     * Long-click is enabled by station support. On tablets the long press reaches onLongPress
     * through the gesture detector.
     */
    private void updateSnapShotButton() {
        boolean bSupportSnapshot = mCallInfoModel.isCurrentStationSupportSnapshot();
        mVideoView.setLongClickable(bSupportSnapshot);
    }

    private void refreshCountDownAfterChangeOS() {
        mHasStartCountdownAfterLock = false;
        LogLinphone.i("timer start by fragment call 1839");
        startTimer(MAX_COUNT_DOWN_CALL_CONNECT);
    }

    /**
     * Steps forward with wrap-around, so with 3 cameras index 3 goes to 1. It needs switching
     * enabled and at least two cameras.
     */
    private void onChange2Next() {
        if (!mEnableScroll)
            return;
        if (mCameraCount <= 1)
            return;
        mCurrentCameraIndex++;
        if (mCurrentCameraIndex > mCameraCount) {
            mCurrentCameraIndex = 1;
        }

        switch2NextCameraIndex(mCurrentCameraIndex);
    }

    private void switch2NextOS(AdapterDev device) {
        mCurrentDevice = device;
        mCameraCount = 0;
        mCurrentCameraIndex = 0;
        mCurrentCmd = '7';
        initLcAndChatRoom();
        if (chatRoom == null) {
            LogLinphone.d("chatRoom is null");
            return;
        }
        GlobalIpHelper.getInstance().gwamSendSwithNextOs(chatRoom.getNativePtr(), device.getUserName());
        LogLinphone.d("cam");
        updateStatusAfterChangeOS();
        enableScroll(false);
    }

    /**
     * Skips when external storage is not mounted. The folder is the public Pictures path with the
     * package resource path appended as a string, created if missing. The file is named
     * snapshot_yyyyMMddHHmmss.jpeg.
     */
    public void saveSnapshot(Call call) {
        if (call == null) return;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            LogLinphone.e("Can't take a snapshot, media is not mounted");
            return;
        }
        File dirs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final Calendar timeNow = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = "snapshot_" + format.format(timeNow.getTime()) + ".jpeg";


        String res = getContext().getPackageResourcePath();
        File mediaStorageDir = new File(dirs + res);

        mediaStorageDir.mkdirs();
        File snapshotPath = new File(mediaStorageDir, filename);
        call.takeVideoSnapshot(snapshotPath.getAbsolutePath());
    }


    private void getCurrentDevice() {
        mCurrentDevice = mCallInfoModel.getCurrentDev();
        isFavorite();
    }

    /**
     * Steps back with wrap-around, so index 1 goes to mCameraCount, for example 3.
     */
    private void onChange2Prev() {
        if (!mEnableScroll)
            return;
        if (mCameraCount <= 1)
            return;
        mCurrentCameraIndex--;
        if (mCurrentCameraIndex == 0) {
            mCurrentCameraIndex = mCameraCount;
        }

        switch2NextCameraIndex(mCurrentCameraIndex);
    }

    private void updateStatusAfterChangeCamera() {
        updateTitle();
    }

    /**
     * Restarts a 5-second countdown only when hasTime is 0, stopping the running one first if
     * isKeepTime is non-zero.
     */
    public void timeCountDown(int hasTime) {

        if (hasTime == 0) {
            if (isKeepTime != 0) {
                mTimeText.stopRun();
            }
            mTimeText.setTimes(5L);
            mTimeText.setRun(true);
        }
    }

    //代表缩放
    @Override
    public boolean onDoubleTap(MotionEvent e) {

        if (mZoomFactor == 1.0f) {
            mZoomFactor = Math.max((float) mVideoView.getHeight() / (mVideoView.getWidth() * 3 / 4), (float) mVideoView.getWidth() / (mVideoView.getHeight() * 3 / 4));
        } else {
            resetZoom();
        }
        Core localLc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (localLc != null) {
            Call lCall = null;
            if (localLc.getCurrentCall() != null) {
                lCall = localLc.getCurrentCall();
            } else if (localLc.getCallsNb() > 0) {
                lCall = localLc.getCalls()[0];
            }
            if (lCall != null) {
                lCall.zoom(mZoomFactor, mZoomCenterX, mZoomCenterY);
            }
        }

        return true;
    }

    //支持手势拖拽实现平移画面功能
    @Override
    public boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX, float distanceY) {

        if (startEvent == null || endEvent == null) return false;
        if (mZoomFactor > 1.0f) {
            if (distanceX > 0 && mZoomCenterX < 1) {
                mZoomCenterX += 0.01;
            } else if (distanceX < 0 && mZoomCenterX > 0) {
                mZoomCenterX -= 0.01;
            }
            if (distanceY < 0 && mZoomCenterY < 1) {
                mZoomCenterY += 0.01;
            } else if (distanceY > 0 && mZoomCenterY > 0) {
                mZoomCenterY -= 0.01;
            }

            if (mZoomCenterX > 1) {
                mZoomCenterX = 1;
            }
            if (mZoomCenterX < 0) {
                mZoomCenterX = 0;
            }
            if (mZoomCenterY > 1) {
                mZoomCenterY = 1;
            }
            if (mZoomCenterY < 0) {
                mZoomCenterY = 0;
            }

            Core localLc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
            if (localLc != null) {
                Call lCall = null;
                if (localLc.getCurrentCall() != null) {
                    lCall = localLc.getCurrentCall();
                } else if (localLc.getCallsNb() > 0) {
                    lCall = localLc.getCalls()[0];
                }
                if (lCall != null) {
                    lCall.zoom(mZoomFactor, mZoomCenterX, mZoomCenterY);
                }
            }

            return true;
        } else {
            if (isDTMFSent) {
                return false;
            }
            if (Math.abs(endEvent.getX() - startEvent.getX()) < Math.abs(endEvent.getY() - startEvent.getY())) {
                return false;
            }
            if (Math.abs(endEvent.getX() - startEvent.getX()) < 50) {
                return false;
            }
            if (endEvent.getX() - startEvent.getX() > 0) {
                onChange2Prev();
            } else {
                onChange2Next();
            }
            isDTMFSent = true;
            return true;
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (isTable) {
            toSnapshot();
        }

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onSpeed() {

    }

    @Override
    public void offSpeed() {

    }

    @Override
    public void onLeftHandleTriggered() {
        isWaitingForUnlock = false;
        refreshLayout();
    }

    @Override
    public void onRightHandleTriggered() {

    }

    @Override
    public void UnLocked(boolean flag) {

    }


    @Override
    public boolean onViewTouchEvent(MotionEvent event) {
        //手指抬起后允许再次切换摄像头
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isDTMFSent = false;
        }

        if (LinphoneManager.getLcIfManagerNotDestroyedOrNull() != null) {
            Core localLc = LinphoneManager.getLc();
            Call currentCall = localLc.getCurrentCall();
            if ((currentCall != null && currentCall.getCurrentParams().copy().isVideoEnabled()) ||
                    (localLc.getCallsNb() > 0 && (localLc.getCalls()[0].getState() == Call.State.IncomingEarlyMedia))) {
                return mGestureDetector.onTouchEvent(event);
            }
        }

        return false;
    }


    /**
     * Hidden views use GONE, so they take no space and updateBtnSeat can treat them as absent.
     */
    private void changeVisibility(View view, boolean show) {
        int visibility = View.GONE;
        if (show) {
            visibility = View.VISIBLE;
        }
        view.setVisibility(visibility);
    }

    @Override
    public void onNewMessageReaction(ChatMessage message, ChatMessageReaction reaction) {

    }

    @Override
    public void onParticipantImdnStateChanged(ChatMessage message, ParticipantImdnState state) {

    }

    @Override
    public void onEphemeralMessageTimerStarted(ChatMessage message) {

    }

    @Override
    public void onEphemeralMessageDeleted(ChatMessage message) {

    }

    @Override
    public void onMsgStateChanged(ChatMessage message, ChatMessage.State state) {

    }

    @Override
    public void onFileTransferProgressIndication(ChatMessage message, Content content, int offset, int total) {

    }

    @Override
    public void onFileTransferRecv(ChatMessage message, Content content, Buffer buffer) {

    }

    @Override
    public Buffer onFileTransferSend(ChatMessage message, Content content, int offset, int size) {
        return null;
    }

    @Override
    public void onReactionRemoved(ChatMessage message, Address address) {

    }

    @Override
    public void onFileTransferSendChunk(ChatMessage message, Content content, int offset, int size, Buffer buffer) {

    }

    /**
     * Refreshes lc from the manager and builds the chat room between the call's remote address and
     * "<sip:user@remote-domain;transport=tls>". It rebuilds the room whenever its peer differs
     * from the current remote, so commands follow call changes. Without a core or any call, the
     * old room is kept.
     */
    private void initLcAndChatRoom() {
        lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            return;
        }

        Call call = lc.getCurrentCall();
        call = getCurrentCallIfTerminal(call, lc);
        if (call == null) {
            return;
        }

        String remote = call.getRemoteAddress().asStringUriOnly();
        String current;
        if (chatRoom == null) {
            current = "<sip:" + _getUserName() + "@" + call.getRemoteAddress().getDomain() + ";transport=tls>";
            chatRoom = lc.getChatRoom(call.getRemoteAddress(), lc.createAddress(current));

        }
        current = chatRoom.getPeerAddress().asStringUriOnly();

        LogLinphone.d("Remote " + remote + " current " + current);

        if (!current.equals(remote)) {
            current = "<sip:" + _getUserName() + "@" + call.getRemoteAddress().getDomain() + ";transport=tls>";
            chatRoom = lc.getChatRoom(call.getRemoteAddress(), lc.createAddress(current));
        }
    }

    /**
     * Returns null for a missing or empty stored user name.
     */
    private String _getUserName() {
        String userName = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("sip_username", "");
        if (userName == null || userName.length() == 0) {
            LogUtil.d(TAG, "invalid username:" + userName);
            return null;
        }
        return userName;
    }

    /**
     * Returns without change when no device address is known. Device types 11 and 4 and new guard
     * or indoor units show the placeholder, hide the video and block the light. Video-capable
     * devices show the placeholder only during outgoing setup or IncomingReceived, and devices
     * without video show the placeholder.
     */
    private void updateNoVideoState() {


        String targetAddress = null;
        if (mCallInfoModel.getCurrentDev() != null) {
            targetAddress = mCallInfoModel.getCurrentDev().getAddress();
        }

        if (TextUtils.isEmpty(targetAddress)) {
            return;
        }

        Call.State state = Utils.getCurrentState();
        LogUtil.d(TAG, "state" + state);
        LogUtil.d(TAG, "deviceDDType:" + mCallInfoModel.mDeviceType + " isGuardOrInDoor:"
                + Utils.isNewGuardOrInDoor(targetAddress) + " isVideoEnabled:" + isVideoEnabled);
        if (mCallInfoModel.mDeviceType == 11 || mCallInfoModel.mDeviceType == 4 ||
                Utils.isNewGuardOrInDoor(targetAddress)) {
            LogUtil.d(TAG, "No Video image set visible, and video view set to gone");
            mNovideo.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
            mLightButtonAllowed = false;
        } else if (isVideoEnabled) {
            if (state == Call.State.OutgoingRinging || state == Call.State.OutgoingInit ||
                    state == Call.State.OutgoingProgress || state == Call.State.IncomingReceived) {
                LogUtil.d(TAG, "No Video image set visible");
                mNovideo.setVisibility(View.VISIBLE);
            } else {
                LogUtil.d(TAG, "No Video image set gone");
                mNovideo.setVisibility(View.GONE);
            }

        } else {
            LogUtil.d(TAG, "No Video image set visible, and video view set to gone");
            mNovideo.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
        }

    }

    /**
     * Acts only on a change. Disabling schedules re-enabling after SWITCH_CI_TIME_OUT, and
     * enabling early cancels that pending runnable.
     */
    private void enableScroll(boolean enable) {
        if (enable != mEnableScroll) {
            mEnableScroll = enable;
            if (!mEnableScroll) {
                if (mSwitchOSTimeoutRunnable == null) {
                    mSwitchOSTimeoutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mEnableScroll = true;
                        }
                    };
                }
                handler.postDelayed(mSwitchOSTimeoutRunnable, SWITCH_CI_TIME_OUT);
            } else {
                if (mSwitchOSTimeoutRunnable != null) {
                    handler.removeCallbacks(mSwitchOSTimeoutRunnable);
                }
            }

        }
    }

    /*
     * 收藏
     */
    public void favorite() {

        if (mCurrentDevice == null) {
            ToastUtil.show("dev null");
            return;
        }

        mCurrentDevice.setIsFavourite(true);
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DESDeviceDAO.getInstance().addDevice(mCurrentDevice);
                MyHandler h = handler;
                if (h != null) {
                    h.sendEmptyMessage(MSG_ADD_FAVORITE);
                }

            }
        });

    }

    /*
     * 取消收藏
     */
    public void unFavorite() {
        if (mCurrentDevice == null) {
            ToastUtil.show("dev null");
            return;
        }

        mCurrentDevice.setIsFavourite(false);
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DESDeviceDAO.getInstance().deleteDevice(mCurrentDevice);
                MyHandler h = handler;
                if (h != null) {
                    h.sendEmptyMessage(MSG_DELETE_FAVORITE);
                }

            }
        });

    }

    /**
     * Looks up the favourite state in the background and posts it as a Boolean in MSG_IS_FAVORITE.
     * With no device it only shows the "dev null" toast.
     */
    private void isFavorite() {
        if (mCurrentDevice == null) {
            ToastUtil.show("dev null");
            return;
        }
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean exists = DESDeviceDAO.getInstance().exists(mCurrentDevice);
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_IS_FAVORITE, exists));
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLinphoneMessageEvent(LinphoneMessageEvent linphoneMessageEvent) {
        messageReceived(linphoneMessageEvent.message);
    }

    public void setListener(DesSurveillanceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mDoorButton.setSlideUnlockBackground(R.drawable.jiesuo_bg_landscape);
            history_event.setVisibility(View.INVISIBLE);
        } else {
            mDoorButton.setSlideUnlockBackground(R.drawable.jiesuo_bg);
            history_event.setVisibility(View.VISIBLE);

            if (mCurrentDevice != null) {
                setEventVisible();
            }
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LinphoneManager.getLcIfManagerNotDestroyedOrNull() != null && LinphoneManager.getLc().getGlobalState() == GlobalState.On) {
                    LogLinphone.d("setNativeVideoWindowId getLc onConfigurationChanged " + mVideoView);
                    LinphoneManager.getLc().setNativeVideoWindowId(mVideoView);
                }
            }
        }, 100);

    }

    public void setSiling(SlidingPanel siling) {
        this.slidingPanel = siling;
    }

    /**
     * 重置缩放因子，中心点
     */
    private void resetZoom() {
        mZoomFactor = 1.0f;
        mZoomCenterY = 0.5f;
        mZoomCenterX = 0.5f;
    }


    public void setmOSName(TextView mOSName) {
        this.mOSName = mOSName;
    }

    public void setmView(SolveClickTouchConflictLayout mView) {
        this.msolveView = mView;
    }

    /**
     * Rules are keyed either "c_remote" for one remote user or "c" for all remotes, each mapping
     * to a set of allowed local user names. A decoded line "1 u1 u2" gives rules["1"] =
     * {"u1","u2"}, so isPermitted('1') is true for "u1".
     */
    private static class AclsManager {
        private final String me;
        private final Map<String, Set<String>> rules;
        private String remote;

        AclsManager(String login) {
            remote = "notinitialized";
            rules = new HashMap<>();
            me = login;
        }

        void parseAcls(Call call) {
            if (call == null) return;

            // Parses only while no rules are stored, so the first header that yields rules is kept
            // for the whole call. A missing header or missing params leaves the rules empty, and
            // the next call tries again.
            if (rules.size() == 0) {
                CallParams params = call.getRemoteParams();

                if (params == null) {
                    LogLinphone.d("Remote params are null, cannot parse ACLS");
                    return;
                }

                String b64Acls = params.getCustomHeader("IPGW-ACLS");

                if (b64Acls == null || b64Acls.length() == 0) {
                    LogLinphone.d("b64Aclsfalse");
                    return;
                }

                remote = call.getRemoteAddress().getUsername();
                // The header is Base64 text of newline-separated lines. Base64.decode throws
                // IllegalArgumentException on malformed input.
                String decoded = new String(Base64.decode(b64Acls, Base64.DEFAULT));
                String[] lines = decoded.split("\n");

                //每行格式: 规则名 后跟以空格分隔的用户
                for (String line : lines) {
                    // A line without a space is skipped. Otherwise the text before the first space
                    // is the key and the rest split on spaces gives the allowed users.
                    int i = line.indexOf(' ');
                    if (i != -1) {
                        String actions = line.substring(i + 1);
                        String[] chars = actions.split(" ");
                        Set<String> set = new HashSet<>(Arrays.asList(chars));
                        rules.put(line.substring(0, i), set);
                    }
                }
            }
        }

        /**
         * The per-remote key is checked first, for example '1' with remote "r9" looks up "1_r9".
         * The plain key is the fallback. An empty remote skips the per-remote lookup.
         */
        boolean isPermitted(char c) {
            if (remote != null && remote.length() > 0) {
                String key = c + "_" + remote;
                Collection<String> ruleSet = rules.get(key);
                if ((ruleSet != null) && ruleSet.contains(me)) {
                    return true;
                }
            }
            Collection<String> ruleSet = rules.get(Character.toString(c));
            return ((ruleSet != null) && ruleSet.contains(me));
        }

    }


}
