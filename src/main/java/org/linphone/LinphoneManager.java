package org.linphone;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zenrevo.welcome.sdk.event.FinishCCTVSurveillanceEvent;
import com.zenrevo.welcome.sdk.event.InGSMCallEvent;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.utils.AppSettings;
import com.zenrevo.welcome.utils.CredentialUtils;

import org.greenrobot.eventbus.EventBus;
import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Factory;
import org.linphone.core.Reason;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Owns the SIP core for the whole process: created by MyApp at start, shared through getLc(). It
 * decides once per incoming call whether the call is taken (see terminalSurveillanceOrIncoming),
 * rings for the calls it takes, and routes the call audio.
 */
public class LinphoneManager {
    private static final String TAG = "LinphoneManager";

    /** The camera the core sends from: the app shows the door station and sends a still picture. */
    private static final String STATIC_IMAGE_CAMERA = "StaticImage: Static picture";

    private static final long[] VIBRATE_PATTERN = {0, 1000, 1000};

    private static LinphoneManager instance;

    /** Set by MainActivity; tells whether a caller's address is blacklisted (and ends that call). */
    public CallCheckDelegate mCallCheckDelegate;

    public interface CallCheckDelegate {
        boolean isInBlackList(String address);
    }

    private final Context mContext;
    private final AudioManager mAudioManager;
    private final Vibrator mVibrator;
    private Core mCore;
    /** Per call id: true when the manager refused or ended the call itself. */
    private final Map<String, Boolean> mCallDecisions = new HashMap<>();
    private MediaPlayer mRingerPlayer;
    private MediaPlayer mLevelRingerPlayer;
    private boolean mIsRinging;
    private volatile boolean mInGSMCall;
    private PhoneStateListener mPhoneStateListener;

    private final CoreListenerStub mCoreListener = new CoreListenerStub() {
        @Override
        public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
            LogUtil.d(TAG, "call state " + state + " " + message);
            if (terminalSurveillanceOrIncoming(TAG, core, call, state)) {
                return;
            }
            if (state == Call.State.IncomingReceived) {
                // A door-station call takes over from any camera being watched.
                EventBus.getDefault().post(new FinishCCTVSurveillanceEvent());
                if (!AppSettings.getInstance().isInMuteMode() && !isInDNDMode()) {
                    startRinging();
                }
            } else if (state != Call.State.IncomingEarlyMedia && mIsRinging && getRingingCall() == null) {
                stopRinging();
            }
        }
    };

    private LinphoneManager(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static synchronized LinphoneManager createAndStart(Context context) {
        if (instance != null) {
            throw new RuntimeException("Linphone Manager is already initialized");
        }
        instance = new LinphoneManager(context.getApplicationContext());
        instance.startLibLinphone();
        return instance;
    }

    public static synchronized LinphoneManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("Linphone Manager should be created before accessed");
        }
        return instance;
    }

    public static synchronized boolean isInstanciated() {
        return instance != null;
    }

    public static synchronized Core getLc() {
        return getInstance().mCore;
    }

    public static synchronized Core getLcIfManagerNotDestroyedOrNull() {
        return instance == null ? null : instance.mCore;
    }

    Context getContext() {
        return mContext;
    }

    private void startLibLinphone() {
        String basePath = mContext.getFilesDir().getAbsolutePath();
        mCore = Factory.instance().createCore(basePath + "/.linphonerc", null, mContext);
        mCore.addListener(mCoreListener);
        mCore.start();
        LogUtil.d(TAG, "core started");
    }

    /** Stops and starts the core again (after the accounts were reset); listeners stay. */
    public void restartCore() {
        LogUtil.d(TAG, "restartCore");
        mCore.stop();
        mCore.start();
    }

    /** Hands the trusted roots and the client certificate (from the credential store) to the core. */
    public void reloadCertificate() {
        mCore.setRootCa(new File(mContext.getFilesDir(), "rootca.pem").getAbsolutePath());
        CredentialUtils credentials = CredentialUtils.getInstance();
        mCore.setTlsCert(credentials.getCredentialCertificate());
        mCore.setTlsKey(credentials.getCredentialPrivateKey());
    }

    /**
     * Decides, once per call when it comes in, whether the manager takes it over: a call that comes
     * while another call is established is declined as busy (a running surveillance call is ended
     * instead, so the caller gets through); one that comes during a phone (GSM) call is declined and
     * InGSMCallEvent posted; a blacklisted caller is ended through mCallCheckDelegate.
     *
     * @return true for every state of a call the manager refused: listeners then leave it alone
     */
    public synchronized boolean terminalSurveillanceOrIncoming(String tag, Core core, Call call, Call.State state) {
        if (call == null || call.getCallLog() == null) {
            return false;
        }
        String callId = call.getCallLog().getCallId();
        Boolean refused = mCallDecisions.get(callId);
        if (refused != null) {
            return refused;
        }
        if (state != Call.State.IncomingReceived) {
            return false;
        }
        // Ending the call tells the listeners at once: they must already see it as refused.
        mCallDecisions.put(callId, true);
        refused = refuseIncoming(core, call);
        LogUtil.d(TAG, tag + ": incoming call " + callId + (refused ? " refused" : " taken"));
        mCallDecisions.put(callId, refused);
        return refused;
    }

    private boolean refuseIncoming(Core core, Call call) {
        for (Call other : core.getCalls()) {
            if (other == call || other.getState() == Call.State.End || other.getState() == Call.State.Error
                    || other.getState() == Call.State.Released) {
                continue;
            }
            if (other.getCallLog().getDir() == Call.Dir.Outgoing) {
                LogUtil.d(TAG, "incoming call ends the surveillance call");
                other.terminate();
            } else {
                call.decline(Reason.Busy);
                return true;
            }
        }
        if (mInGSMCall) {
            call.decline(Reason.Busy);
            EventBus.getDefault().post(new InGSMCallEvent());
            return true;
        }
        CallCheckDelegate delegate = mCallCheckDelegate;
        if (delegate != null && delegate.isInBlackList(call.getRemoteAddress().asStringUriOnly())) {
            call.terminate();
            return true;
        }
        return false;
    }

    /** The incoming call still waiting for an answer, or null. */
    private Call getRingingCall() {
        for (Call call : mCore.getCalls()) {
            if (call.getState() == Call.State.IncomingReceived || call.getState() == Call.State.IncomingEarlyMedia) {
                return call;
            }
        }
        return null;
    }

    public void InviteCallWithAddress(Address address) {
        if (mInGSMCall) {
            EventBus.getDefault().post(new InGSMCallEvent());
            return;
        }
        CallParams params = mCore.createCallParams(null);
        params.enableVideo(LinphonePreferences.instance().shouldInitiateVideoCall());
        LogUtil.d(TAG, "invite " + address.asString());
        mCore.inviteAddressWithParams(address, params);
    }

    public void acceptCall(Call call) {
        stopRinging();
        call.accept();
    }

    /** Declines the call that is ringing. */
    public void declineCall(Reason reason) {
        stopRinging();
        Call call = getRingingCall();
        if (call != null) {
            call.decline(reason);
        }
    }

    /** Ends the current call, or the first one when none is current. */
    public void terminateCall() {
        stopRinging();
        Call call = mCore.getCurrentCall();
        if (call == null && mCore.getCallsNb() > 0) {
            call = mCore.getCalls()[0];
        }
        if (call != null) {
            call.terminate();
        }
    }

    public void sendStaticImage(boolean send) {
        mCore.setVideoDevice(send ? STATIC_IMAGE_CAMERA : null);
    }

    /** Debug: names the file in the app's files that Call.startRecording records the current call's audio to. */
    public void setAudioFiles() {
        Call call = mCore.getCurrentCall();
        if (call != null) {
            File record = new File(mContext.getFilesDir(), "call_" + System.currentTimeMillis() + ".wav");
            call.getParams().setRecordFile(record.getAbsolutePath());
        }
    }

    public boolean isInDNDMode() {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        int filter = nm.getCurrentInterruptionFilter();
        return filter != NotificationManager.INTERRUPTION_FILTER_ALL
                && filter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
    }

    /** Follows the phone's own calls: SIP calls are refused while one is going on. */
    public void listenPhoneState() {
        if (mPhoneStateListener != null) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                mInGSMCall = state != TelephonyManager.CALL_STATE_IDLE;
                LogUtil.d(TAG, "phone call state " + state);
            }
        };
        tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void routeAudioToSpeaker() {
        mAudioManager.setSpeakerphoneOn(true);
    }

    public void routeAudioToReceiver() {
        mAudioManager.setSpeakerphoneOn(false);
    }

    public void routeToBlueToothIfConnected() {
        if (BluetoothManager.getInstance().isBluetoothHeadsetAvailable()) {
            routeAudioToReceiver();
            BluetoothManager.getInstance().routeAudioToBluetooth();
        }
    }

    /** Rings for the waiting call: the outdoor-station ringtone for outdoor stations, else the other one. */
    public synchronized void startRinging() {
        if (mIsRinging) {
            return;
        }
        Call call = getRingingCall();
        LinphonePreferences prefs = LinphonePreferences.instance();
        String defaultTone = Settings.System.DEFAULT_RINGTONE_URI.toString();
        String tone = call != null && !Utils.isOutDoor(call.getRemoteAddress().asStringUriOnly())
                ? prefs.getOtherRingtone(defaultTone) : prefs.getRingtone(defaultTone);
        routeAudioToSpeaker();
        if (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            mVibrator.vibrate(VIBRATE_PATTERN, 1);
        }
        mRingerPlayer = play(tone);
        mIsRinging = true;
    }

    public synchronized void stopRinging() {
        if (mRingerPlayer != null) {
            mRingerPlayer.release();
            mRingerPlayer = null;
        }
        mVibrator.cancel();
        mIsRinging = false;
    }

    /** Rings the level push-button (apartment door bell) ringtone until stopLevelRinging. */
    public synchronized void startLevelRinging() {
        if (mLevelRingerPlayer != null) {
            return;
        }
        String tone = LinphonePreferences.instance().getConfig().getString("app", "level_push_button_ringtone",
                Settings.System.DEFAULT_NOTIFICATION_URI.toString());
        routeAudioToSpeaker();
        mLevelRingerPlayer = play(tone);
    }

    public synchronized void stopLevelRinging() {
        if (mLevelRingerPlayer != null) {
            mLevelRingerPlayer.release();
            mLevelRingerPlayer = null;
        }
    }

    /** Plays a ringtone (a file path or a content uri), repeated while "setting_ring_repeat" is on. */
    private MediaPlayer play(String tone) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
            player.setDataSource(mContext, Uri.parse(tone));
            player.setLooping(LinphonePreferences.instance().getConfig().getBool("app", "setting_ring_repeat", true));
            player.prepare();
            player.start();
        } catch (Exception e) {
            LogUtil.e(TAG, "cannot play ringtone " + tone + ": " + e);
        }
        return player;
    }
}
