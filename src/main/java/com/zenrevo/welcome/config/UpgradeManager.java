/*
 * Runs remote firmware upgrades of gateways over SIP text messages, keeping one IPGWUpgradeStatus
 * per configured gateway and sending JSON commands that carry a cmd and a seq number. Commands go
 * out through sendCmd and sendMessage to a chat room on the Linphone core. A core listener passes
 * incoming texts to onRecvSipMessage, which updates the matching status and calls the registered
 * OnShowCallback listeners on the main thread. Requests can arm a delayed main-thread Handler
 * message whose what code is seq + 1; a reply with that seq removes it, otherwise the Handler's
 * timeout branches update state and notify the callbacks. The upgrading gateway is stored through
 * UpgradeDAO so loadAllIPGWs can resume, and a Timer polls it with checkresult every three
 * minutes. loadAllIPGWs has to run before checks, since every lookup goes through the list it
 * builds.
 */
package com.zenrevo.welcome.config;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenrevo.welcome.db.UpgradeDAO;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.NetWorkUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.LinphoneManager;
import org.linphone.core.Address;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.GlobalState;
import org.linphone.core.RegistrationState;

/**
 * 远程升级管理器
 */
public final class UpgradeManager {
    private static final String TAG = "UpgradeManager";
    /**
     * Codes kept in IPGWUpgradeStatus.mStatus: checks set CHECKING, an updatenotify reply with a
     * version sets CHECK_OK, startdownload sets UPGRADING, updateresult sets DONE and the poll
     * timeout sets FAILURE.
     */
    public static final int IPGW_UPGRADE_STATUS_CHECK_OK = 2;//能找到新版本
    public static final int IPGW_UPGRADE_STATUS_UPGRADING = 3;//正在升级
    public static final int IPGW_UPGRADE_STATUS_FAILURE = 5;//升级失败
    private static final int IPGW_UPGRADE_STATUS_DONE = 4;//升级完成
    private static final int IPGW_UPGRADE_STATUS_CHECKING = 1;
    private static final int IPGW_UPGRADE_STATUS_NONE = 0;//未处理
    /**
     * Lies outside 0..5 and is returned by getUpgradeStatus for a gateway that has no status
     * entry.
     */
    private static final int IPGW_UPGRADE_STATUS_MAX = 6;
    /**
     * Five seconds serve two purposes: the delay before a version check is sent, and how long a
     * command waits for its reply before the Handler's timeout branch runs.
     */
    private static final int SIP_TIMEOUT = 5 * 1000;
    /**
     * Three minutes between checkresult polls of an upgrading gateway.
     */
    private static final int INTERVAL = 3 * 60 * 1000;
    /**
     * A multiTry check may send this many times without a reply timeout before the next call arms
     * a timeout and blocks further non-forced checks.
     */
    private static final int MAX_TRY_COUNT = 4;
    /**
     * Limit of unanswered result polls; after this many the upgrade is reported as failed.
     */
    private static final int MAX_SEND_CHECK_UPGRADE_VERSION_COUNT = 4;
    private static final String KEY_CMD = "cmd";
    private static final String KEY_GATEWAY_UUID = "gatewayuuid";
    private static final String CMD_CHECK_VERSION = "checkversion";
    private static final String CMD_UPGRADE_RESULT = "upgrade_result";
    private static final String CMD_CHECK_RESULT = "checkresult";
    private static final String CMD_START_UPDATE = "startupdate";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile UpgradeManager instance;
    /**
     * -1 means no ID has been handed out yet, and generateSessionID seeds it randomly on first
     * use.
     */
    private int mSessionID = -1;
    private Timer mTimer;
    private TimerTask mTask = null;
    /**
     * Polls sent by the current timer task; startCheckUpgradeResult resets it to zero.
     */
    private int mTimerCount;
    /**
     * One entry per non-GlobalIP gateway, rebuilt by loadAllIPGWs; findUpgradeItem searches it by
     * gateway UUID.
     */
    private ArrayList<IPGWUpgradeStatus> mAllStatus = new ArrayList<>();
    private Set<String> mHasGetUpdateListDomainSet = new HashSet<>();//记录有ipgw回复自己的信息，说明其支持升级
    /**
     * Runs on the main thread and receives only the messages built by sendHandlerMessage and
     * sendTimeoutMessageDelayed; the cmd in the bundle picks the branch.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (null == data) {
                return;
            }
            String gatewayUuid = data.getString(KEY_GATEWAY_UUID);
            String cmd = data.getString(KEY_CMD);
            int index = -1;

            // startupdate and any unknown command fall through to the default branch, which only
            // shows the message text as a toast.
            switch (cmd) {
                case CMD_CHECK_VERSION:
                    index = 0;
                    break;
                case CMD_CHECK_RESULT:
                    index = 1;
                    break;
                case CMD_START_UPDATE:
                    index = 2;
                    break;
                case CMD_UPGRADE_RESULT:
                    index = 3;
                    break;
            }
            switch (index) {
                case 3://升级结果
                    // Upgrade failure after unanswered polls: each entry whose gateway UUID
                    // matches, ignoring case, is marked FAILURE before the callbacks see the list.
                    for (IPGWUpgradeStatus item : mAllStatus) {
                        if (gatewayUuid == null) {
                            continue;
                        }
                        if (item.getConfigParser().getGatewayUuid().equalsIgnoreCase(gatewayUuid)) {
                            item.mStatus = IPGW_UPGRADE_STATUS_FAILURE;
                        }
                    }
                    for (OnShowCallback callback : mCallbacks) {
                        callback.onUpdatenotify(mAllStatus);
                    }
                    break;
                case 0://如果ipgw没有及时回消息，自己做超时处理
                    // No version reply in time: clearing the flag lets a later non-forced
                    // checkIPGWUpgradeVersion query this gateway again.
                    IPGWUpgradeStatus item = findUpgradeItem(gatewayUuid);
                    if (item != null) {
                        item.mIsQueringOrDonne = false;
                    }
                    for (OnShowCallback callback : mCallbacks) {
                        callback.onUpdatenotifyTimeout(mAllStatus);
                    }
                    break;
                case 1:
                    // No checkresult reply in time: after the toast, each gateway still recorded
                    // in UpgradeDAO is put back to UPGRADING, because it is still waiting for a
                    // result.
                    ToastUtil.show((String) msg.obj);
                    List<String> upgradingUuids = new UpgradeDAO().getAll();
                    for (IPGWUpgradeStatus status : mAllStatus) {
                        if (upgradingUuids.contains(status.getConfigParser().getGatewayUuid())) {
                            status.mStatus = IPGW_UPGRADE_STATUS_UPGRADING;
                        }
                    }
                    for (OnShowCallback callback : mCallbacks) {
                        callback.onUpdateresultTimeout(mAllStatus);
                    }
                    break;
                default:
                    ToastUtil.show((String) msg.obj);
                    break;
            }
        }
    };
    private CoreListenerStub mCoreListener = null;
    /**
     * Listeners registered by the UI; they are called from the main thread through mHandler.
     */
    private List<OnShowCallback> mCallbacks = new ArrayList<>();

    /**
     * Creates the polling timer thread here. If no Linphone core exists yet, no listener is
     * registered, and initCoreListener has to be called again later.
     */
    protected UpgradeManager() {
        mTimer = new Timer("Upgrade manager scheduler");
        initCoreListener();
    }

    /**
     * 由于升级CMD命令中需要添加sequence number,该接口用来产生序列号
     *
     * @return 返回一个可用的序列号.
     */
    int generateSessionID() {
        // The first call returns a random value from 0 to 4094. Later calls add one, wrap at 65535
        // and return one more than the stored value, so results lie from 1 to 65535. For example,
        // a stored 65534 becomes 0 and the call returns 1.
        if (mSessionID == -1) {
            mSessionID = (new Random()).nextInt(4095);
            return mSessionID;
        }
        ++mSessionID;
        mSessionID = mSessionID % 65535;
        return mSessionID + 1;
    }

    /**
     * The lock is taken only while no instance exists yet.
     */
    public static final UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stops polling and detaches the listener. The next getInstance call builds a fresh manager
     * with a new timer.
     */
    public static void destroyInstance() {
        if (instance != null) {
            instance.onDestroy();
        }
        instance = null;
    }

    private void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.removeListener(mCoreListener);
        }
    }

    private void sendMessage(ConfigParser config, String msg) {
        LogLinphone.i(TAG, "sendMessage: " + msg);
        // Every command goes to user 100000001 at the gateway's SIP domain.
        String to = "sip:100000001@" + config.getSipDomain();
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            LogUtil.d(TAG, "sendMessage    ：  lc == null ");
            return;
        }
        LogUtil.d(TAG, "sendMessage    ：  lc ！= null ");

        Address address = lc.createAddress(to);
        // The chat room is looked up with a conference factory address built from the local SIP
        // user name and the gateway domain over TLS.
        String conferenceFactory = "<sip:" + ConfigParser.getSipUsername() + "@" + address.getDomain() + ";transport=tls>";
        // Messages are sent only while the core is running; otherwise the command is dropped
        // without error.
        if (lc.getGlobalState() != GlobalState.Off && lc.getGlobalState() != GlobalState.Shutdown) {
            ChatRoom lcr = lc.getChatRoom(address, lc.createAddress(conferenceFactory));

            // Create text message
            ChatMessage chatMessage = lcr.createMessageFromUtf8(msg);
            chatMessage.send();
        }
    }

    public void initCoreListener() {
        LogUtil.d(TAG, "initCoreListener");
        final Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            // Removing the old listener first keeps repeated calls from delivering each message
            // twice.
            if (mCoreListener != null) {
                try {
                    lc.removeListener(mCoreListener);
                } catch (Exception e) {
                    LogUtil.d(TAG, "exception " + e.getMessage());
                }
            }
            mCoreListener = new CoreListenerStub() {
                @Override
                public void onMessageReceived(Core core, final ChatRoom cr, ChatMessage message) {
                    LogUtil.d(TAG, "recv sip message");
                    // The gateway is found by the sender's domain. If no configuration matches,
                    // config is null and onRecvSipMessage ignores the message.
                    final ConfigParser config = ConfigParser.findByDomain(message.getFromAddress().getDomain());
                    onRecvSipMessage(config, message.getUtf8Text());
                }
            };
            lc.addListener(mCoreListener);
            LogUtil.d(TAG, "initCoreListener addListener");
        } else {
            LogUtil.d(TAG, "Core is null");
        }
    }

    private IPGWUpgradeStatus findUpgradeItem(String uuid) {
        for (IPGWUpgradeStatus item : mAllStatus) {
            // The comparison ignores case, and entries without a configuration are skipped.
            if (item.getConfigParser() != null && uuid.equalsIgnoreCase(item.getConfigParser().getGatewayUuid())) {
                return item;
            }
        }
        return null;
    }

    /**
     * 发送Sip命令消息给网关
     */
    private void sendCmd(ConfigParser config, String cmd, int sessionID) {
        String msgText = null;
        // The payload is a JSON object such as {"cmd":"checkversion","seq":12}. The gateway echoes
        // seq, and onRecvSipMessage uses it to cancel the pending timeout.
        JSONObject msg = new JSONObject();
        try {
            msg.put(KEY_CMD, cmd);
            msg.put("seq", sessionID);
            msgText = msg.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (msgText != null) {
            sendMessage(config, msgText);
        }
    }

    /**
     * 请求网关开始升级
     */
    private void sendStartUpgrade(ConfigParser config, int sessionID) {
        IPGWUpgradeStatus item = findUpgradeItem(config.getGatewayUuid());
        if (item == null) {
            return;
        }
        // Stores the seq on the entry before sending; startUpgrade arms the timeout with the same
        // ID.
        item.mSessionID = sessionID;
        sendCmd(config, CMD_START_UPDATE, sessionID);
    }

    /**
     * 网关版本确认发送
     */
    private boolean sendUpgradeCheck(final ConfigParser config, final int sessionID, final boolean isCheckTimeout) {
        LogUtil.d(TAG, "发送确认升级命令：  sessionID：" + sessionID + "   isCheckTimeout:" + isCheckTimeout);
        IPGWUpgradeStatus item = findUpgradeItem(config.getGatewayUuid());
        if (item == null) {
            LogUtil.d(TAG, "item == null");
            return false;
        }
        item.mSessionID = sessionID;
        final boolean[] bRet = {false};
        // Registration is tested when the runnable runs, not when the check is requested, and the
        // runnable runs on the Linphone executor.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (config.localState() == RegistrationState.Ok || config.externalState() == RegistrationState.Ok) {
                    LogLinphone.i(TAG, "sendUpgradeCheck: ipgw Ok");
                    getInstance().sendCmd(config, CMD_CHECK_VERSION, sessionID);
                    bRet[0] = true;
                    LogUtil.d(TAG, "发送确认升级命令   发送 1 ");
                } else {
                    LogLinphone.i(TAG, "sendUpgradeCheck: ipgw not Ok");
                    LogUtil.d(TAG, "发送确认升级命令   条件不满足没有发送 1 ");
                }

                // The timeout is armed even if nothing was sent, so the Handler's checkversion
                // branch later clears mIsQueringOrDonne for this gateway.
                if (isCheckTimeout) {
                    LogUtil.d(TAG, "发送确认升级命令   发送 2 ");
                    sendTimeoutMessageDelayed(CMD_CHECK_VERSION, config, sessionID);
                } else {
                    LogUtil.d(TAG, "发送确认升级命令   条件不满足没有发送 2 ");
                }
            }
        };
        // The whole check is deferred by SIP_TIMEOUT on the main looper. With a timeout, the reply
        // deadline therefore ends about ten seconds after this call: a 5 s delay plus a 5 s
        // timeout.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JobExecutor.linphoneExecute(r);
            }
        }, SIP_TIMEOUT);
        return bRet[0];
    }

    private void startCheckUpgradeResult(final ConfigParser config, final boolean bImmediate) {
        LogLinphone.i(TAG, "startCheckUpgradeResult: " + bImmediate);
        // Resetting the count gives every new polling run a full set of tries. Cancelling the
        // previous task keeps only one poll running at a time.
        mTimerCount = 0;//每次都清这个0
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        mTask = new TimerTask() {
            @Override
            public void run() {
                JobExecutor.linphoneExecute(new Runnable() {
                    @Override
                    public void run() {
                        startCheckUpgradeResultInTimer(config, generateSessionID());
                    }
                });
            }
        };
        // With bImmediate true the first poll waits one INTERVAL of three minutes, and with false
        // it runs at once. Either way it then repeats every three minutes.
        mTimer.schedule(mTask, bImmediate ? INTERVAL : 0, INTERVAL);
    }

    /**
     * 升级结果
     */
    private void startCheckUpgradeResultInTimer(ConfigParser config, int sessionID) {
        // Ticks while the gateway is not registered return early and do not count toward the
        // limit.
        if (config.localState() != RegistrationState.Ok && config.externalState() != RegistrationState.Ok) {
            LogLinphone.i(TAG, "startCheckUpgradeResultInTimer: ipgw not Ok");
            return;
        }
        LogLinphone.i(TAG, "startCheckUpgradeResultInTimer: " + sessionID);
        // Example with bImmediate false: polls at 0, 3, 6 and 9 minutes raise the count to 4. The
        // tick at 12 minutes then ends polling, removes the DAO record and posts upgrade_result,
        // whose Handler branch marks the gateway FAILURE.
        if (mTimerCount >= MAX_SEND_CHECK_UPGRADE_VERSION_COUNT) {
            mTask.cancel();
            clearIPGWStatus(config.getGatewayUuid());
            LogLinphone.i(TAG, "startCheckUpgradeResultInTimer: Timeout and clearIPGWStatus");
            String message = config.getGatewayName() + " " + GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("upgrade_failed"));
            sendHandlerMessage(CMD_UPGRADE_RESULT, config.getGatewayUuid(), message, sessionID);
            return;
        }
        IPGWUpgradeStatus item = findUpgradeItem(config.getGatewayUuid());
        if (item == null) {
            return;
        }
        // Each poll uses a fresh seq and arms its own five-second timeout, which the Handler's
        // checkresult branch handles.
        item.mSessionID = sessionID;
        sendCmd(config, CMD_CHECK_RESULT, sessionID);
        sendTimeoutMessageDelayed(CMD_CHECK_RESULT, config, sessionID);
        mTimerCount++;
    }

    /**
     * 检查网关版本
     *
     * @param multiTry 是否允许多次尝试查询
     * @param isForce  如果是 true 则无条件发送
     */
    public void checkIPGWUpgradeVersion(final ConfigParser config, boolean multiTry, boolean isForce) {
        LogUtil.d(TAG, "checkIPGWUpgradeVersion: " + config.getGatewayName() + " bMultiTry:" + multiTry + " isForce:" + isForce);
        // Gateways not loaded by loadAllIPGWs are ignored.
        IPGWUpgradeStatus item = findUpgradeItem(config.getGatewayUuid());
        if (item == null) {
            LogUtil.d(TAG, "方法结束  null == item");
            return;
        }
        //UpgradeManager的若 mIsQueringOrDonne 为 true 则不检查网关版本 为 false 则检查
        if (!isForce && item.mIsQueringOrDonne) {
            LogLinphone.i(TAG, "checkIPGWUpgradeVersion: mIsQueringOrDonne");
            LogUtil.d(TAG, "方法结束   !isForce：" + (!isForce) + "   mIsQueringOrDonne:" + item.mIsQueringOrDonne);
            return;
        }

        //不强制时，若该域名的网关已回复过版本信息，则退出
        if (!isForce && mHasGetUpdateListDomainSet.contains(config.getSipDomain())) {
            LogLinphone.i(TAG, "checkIPGWUpgradeVersion: has check");
            LogUtil.d(TAG, "!isForce && mHasGetUpdateListDomainSet.contains(configParser.getSipDomain())");
            return;
        }
        LogUtil.d(TAG, "没有被拦截");
        // A forced check of the gateway recorded as upgrading resumes result polling instead of
        // asking for a version.
        if (isForce) {
            //如果有了网关在升级
            if (getUpgradeIPGWUUID().equals(item.getConfigParser().getGatewayUuid())) {
                item.mStatus = IPGW_UPGRADE_STATUS_UPGRADING;
                startCheckUpgradeResult(config, false);
                LogUtil.d(TAG, "位置  1");
            } else {//没有网关在升级
                item.mStatus = IPGW_UPGRADE_STATUS_CHECKING;//表示查询中
                sendUpgradeCheck(config, generateSessionID(), true);
                LogUtil.d(TAG, "位置  2");
            }
        } else {
            //如果没有升级中，即正常的进行检查
            if (item.mStatus != IPGW_UPGRADE_STATUS_UPGRADING) {
                // Example with multiTry true: calls with mTryCount 0 to 3 send without a timeout.
                // The fifth call, at count 4, sends with a timeout and sets mIsQueringOrDonne, so
                // later non-forced calls return early.
                if (multiTry && item.mTryCount < MAX_TRY_COUNT) {
                    item.mStatus = IPGW_UPGRADE_STATUS_CHECKING;
                    sendUpgradeCheck(config, generateSessionID(), false);
                    LogUtil.d(TAG, "位置  3");
                } else {
                    item.mStatus = IPGW_UPGRADE_STATUS_CHECKING;
                    sendUpgradeCheck(config, generateSessionID(), true);
                    item.mIsQueringOrDonne = true;
                    LogUtil.d(TAG, "位置  4");
                }
                item.mTryCount++;
            } else {
                //有网关在升级中
                if (getUpgradeIPGWUUID().equals(item.getConfigParser().getGatewayUuid())) {
                    startCheckUpgradeResult(config, false);
                    LogUtil.d(TAG, "位置  5");
                } else {
                    LogUtil.d(TAG, "我啥都没请求");
                }
            }
        }
    }

    private void sendHandlerMessage(String cmd, String gatewayUUId, String message, int sessionID) {
        // The session ID plus one is the Message what code, so onRecvSipMessage can cancel this
        // message and the matching timeout with removeMessages(seq + 1) when the gateway answers,
        // without touching posted runnables, whose what is 0.
        final Message msg = mHandler.obtainMessage(sessionID + 1, message);
        Bundle data = new Bundle();
        data.putString(KEY_CMD, cmd);
        data.putString(KEY_GATEWAY_UUID, gatewayUUId);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    private void sendTimeoutMessageDelayed(String cmd, ConfigParser config, int sessionID) {
        String message = config.getGatewayName() + " " + GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_send_timeout"));
        // Uses the same what scheme as sendHandlerMessage, but is delivered after SIP_TIMEOUT, so
        // a reply with the matching seq can remove it first.
        final Message msg = mHandler.obtainMessage(sessionID + 1, message);
        Bundle data = new Bundle();
        data.putString(KEY_CMD, cmd);
        data.putString(KEY_GATEWAY_UUID, config.getGatewayUuid());
        msg.setData(data);
        mHandler.sendMessageDelayed(msg, SIP_TIMEOUT);
    }

    /**
     * Removing domains lets non-forced checks query those gateways again.
     */
    public void removeHasGetUpdateListDomains(Collection<String> sips) {
        mHasGetUpdateListDomainSet.removeAll(sips);
        LogUtil.d(TAG, "removeHasGetUpdateListDomains:" + printSet());
    }

    /**
     * 加载所有网关状态,是否在升级中，是否检查中
     */
    public void loadAllIPGWs() {
        LogLinphone.i(TAG, "start loadAllIPGWs");
        // Entries are rebuilt from scratch, so try counts and version fields of earlier entries
        // are lost.
        mAllStatus.clear();
        String uuid = getUpgradeIPGWUUID();
        List<String> uuids = new UpgradeDAO().getAll();
        // Collects only domains of current gateways, so the replaced set drops domains of removed
        // configurations.
        Set<String> hasGetUpdateListDomainSet = new HashSet<>();
        for (ConfigParser config : ConfigParser.all()) {
            if ("GlobalIP".equals(config.getSystemType())) {
                LogUtil.d(TAG, "ignore global ip system");
                continue;
            }
            if (mHasGetUpdateListDomainSet.contains(config.getSipDomain())) {
                hasGetUpdateListDomainSet.add(config.getSipDomain());
            }
            IPGWUpgradeStatus status = new IPGWUpgradeStatus();
            status.setConfigParser(config);
            status.mStatus = IPGW_UPGRADE_STATUS_NONE;
            status.mIsExist = false;
            status.mIsQueringOrDonne = false;
            status.mSessionID = 0;
            mAllStatus.add(status);
            //如果处于升级中
            if (uuids.contains(status.getConfigParser().getGatewayUuid())) {
                status.mStatus = IPGW_UPGRADE_STATUS_UPGRADING;
            }
            //有网关升级中
            if (uuid.equals(status.getConfigParser().getGatewayUuid())) {
                status.mStatus = IPGW_UPGRADE_STATUS_UPGRADING;
                status.mIsQueringOrDonne = true;
                //开始定时检测升级结果
                startCheckUpgradeResult(status.getConfigParser(), false);
            }
        }
        mHasGetUpdateListDomainSet.clear();
        mHasGetUpdateListDomainSet.addAll(hasGetUpdateListDomainSet);
        LogUtil.d(TAG, "loadAllIPGWs:" + printSet());
    }

    /**
     * Reports the current need-upgrade state, then force-checks every gateway, bypassing
     * mIsQueringOrDonne and the replied-domain set.
     */
    public void getAllIPGWs() {
        //有可升级的则 显示可以升级的绿色箭头
        checkNeedUpdate();
        //无条件检查交换机
        for (IPGWUpgradeStatus item : mAllStatus) {
            checkIPGWUpgradeVersion(item.getConfigParser(), false, true);
        }
    }

    /**
     * 检测是否有网关找到新版本 有则显示可以升级的
     */
    private void checkNeedUpdate() {
        // Becomes true as soon as one gateway has CHECK_OK, and the result is delivered on the
        // main thread.
        boolean needUpgrade = false;
        for (IPGWUpgradeStatus status : mAllStatus) {
            LogUtil.d(TAG, "upgrade new version " + status.mNewVer + " status:" + status.mStatus);
            if (status.mStatus == IPGW_UPGRADE_STATUS_CHECK_OK) {
                needUpgrade = true;
                break;
            }
        }
        final boolean finalNeedUpgrade = needUpgrade;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnShowCallback callback : mCallbacks) {
                    callback.onNeedUpgrade(finalNeedUpgrade);
                }
            }
        });
    }

    /**
     * 清空网关状态缓存数据
     */
    public void clearHasRead() {
        // Clears the replied-domain set, so non-forced checks may query every gateway again.
        mHasGetUpdateListDomainSet.clear();
    }

    public void onRecvSipMessage(final ConfigParser config, String message) {
        // Only messages that look like JSON objects from a known gateway are parsed. getString and
        // getInt throw JSONException when cmd or seq is missing, and the catch below logs it.
        if (message == null || !message.startsWith("{") || (config == null)) {
            LogUtil.d(TAG, "onRecvSipMessage  -->    拦截1");
            return;
        }

        LogUtil.d(TAG, "onRecvSipMessage: " + message);

        try {
            JSONObject info = new JSONObject(message);
            String cmd = info.getString(KEY_CMD);
            int seq = info.getInt("seq");
            final IPGWUpgradeStatus item = findUpgradeItem(config.getGatewayUuid());
            if (item == null) {
                LogUtil.d(TAG, "onRecvSipMessage  -->    拦截2");
                LogUtil.e(TAG, "onRecvSipMessage:findUpgradeItem(" + config.getGatewayUuid() + ")return null");
                return;
            }
            // Cancels every pending handler message whose what equals seq + 1, before cmd is even
            // checked. Any parseable reply with a matching seq therefore stops the timeout.
            mHandler.removeMessages(seq + 1);
            if (cmd == null) {
                LogUtil.d(TAG, "cmd is null");
                return;
            }


            int index = -1;
            // Gateway replies: updatenotify answers checkversion, updateresult answers checkresult
            // and startdownload answers startupdate. Other commands only cancel the timeout.
            switch (cmd) {
                case "updatenotify":
                    index = 0;
                    break;
                case "updateresult":
                    index = 1;
                    break;
                case "startdownload":
                    index = 2;
                    break;
            }
            switch (index) {
                case 0:
                    // A version reply counts only while the entry is CHECKING, so a late or
                    // repeated reply after the state has changed is ignored.
                    if (item.mStatus != IPGW_UPGRADE_STATUS_CHECKING) {
                        break;
                    }
                    item.mIsQueringOrDonne = true;
                    final String ver;
                    // Only a reply carrying "ver" marks a new version. Recording the domain stops
                    // later non-forced checks of that domain.
                    if (info.has("ver")) {
                        ver = info.getString("ver");
                        item.mStatus = IPGW_UPGRADE_STATUS_CHECK_OK;
                        mHasGetUpdateListDomainSet.add(config.getSipDomain());
                    } else {
                        ver = null;
                    }
                    final String currentVersion = info.has("nowver") ? info.getString("nowver") : null;
                    // Version fields are written on the main thread together with the callbacks.
                    // The dialog is requested only when the new version string is non-empty.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            item.mNewVer = ver;
                            item.mCurrentVersion = currentVersion;
                            for (OnShowCallback callback : mCallbacks) {
                                callback.onUpdatenotify(mAllStatus);
                                if (null != ver && ver.length() >0 ) {
                                    callback.onNeedUpgrade(true);
                                    callback.onShowNewVersionDialog(config, ver, null);
                                }
                            }
                        }
                    });
                    LogUtil.i(TAG, "updatenotify " + printSet());
                    break;
                case 1:
                    final int nRes = info.getInt("status");
                    final String nowver = info.has("nowver") ? info.getString("nowver") : null;
                    // Any result reply marks DONE. The result dialog, record removal and polling
                    // stop apply only to the gateway currently recorded as upgrading.
                    item.mStatus = IPGW_UPGRADE_STATUS_DONE;
                    item.mCurrentVersion = nowver;
                    //如果正在升级中则处理升级结果
                    if (getUpgradeIPGWUUID().equals(config.getGatewayUuid())) {
                        mHandler.post(new Runnable() {//如果是当前正在升级的网关就显示结果
                            @Override
                            public void run() {
                                for (OnShowCallback callback : mCallbacks) {
                                    callback.onShowUpgraderesult(config, nRes, mAllStatus);
                                }
                            }
                        });
                        // The record is deleted before getUpgradeIPGWUUID is read again below, so
                        // that call returns the next recorded gateway, if any, whose polling then
                        // starts.
                        clearIPGWStatus(config.getGatewayUuid());
                        if (mTask != null) {
                            mTask.cancel();
                        }
                    }
                    checkNeedUpdate();
                    //如果 uuid还存在则说明还有网关在升级中，继续检测其升级结果
                    String uuidString = getUpgradeIPGWUUID();
                    if (!TextUtils.isEmpty(uuidString)) {
                        for (IPGWUpgradeStatus statuss : mAllStatus) {
                            if (uuidString.equals(statuss.getConfigParser().getGatewayUuid())) {
                                startCheckUpgradeResult(statuss.getConfigParser(), false);
                            }
                        }
                    }
                    break;
                case 2:
                    // Persisting the UUID lets loadAllIPGWs resume result polling for this gateway
                    // after a reload.
                    item.mStatus = IPGW_UPGRADE_STATUS_UPGRADING;
                    saveIPGWStatus(config);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (OnShowCallback callback : mCallbacks) {
                                callback.onShowStartUpgrade(item);
                            }
                        }
                    });
                    break;
            }
        } catch (JSONException e) {
            LogUtil.d(TAG, "onRecvSipMessage  -->    抛异常了 \n" + e.getMessage().toString());
            e.printStackTrace();
        }
    }

    private String printSet() {
        StringBuilder sb = new StringBuilder();
        for (String domain : mHasGetUpdateListDomainSet) {
            sb.append(domain).append(',');
        }
        return sb.toString();
    }

    /**
     * 升级  升级页面的点击事件
     */
    public void startUpgrade(ConfigParser config) {
        // A value of -1 from getConnectedType means no connection, so nothing is sent.
        int networkError = NetWorkUtils.getConnectedType(GlobalIpHelper.getInstance().getContext());
        if (networkError == -1) {
            ToastUtil.show(CommonUtils.getStringResID("toast_no_internet"));
            return;
        }
        int sessionID = generateSessionID();
        sendStartUpgrade(config, sessionID);
        // The timeout carries the same seq as the startupdate command. If unanswered, it reaches
        // the Handler's default branch and only shows a toast.
        sendTimeoutMessageDelayed(CMD_START_UPDATE, config, sessionID);
        // Polling starts now, but with bImmediate true its first checkresult waits three minutes.
        startCheckUpgradeResult(config, true);
    }

    private void saveIPGWStatus(ConfigParser config) {
        UpgradeDAO upgradeDAO = new UpgradeDAO();
        upgradeDAO.addOrReplace(config.getGatewayUuid());
    }

    /**
     * The first UUID stored in UpgradeDAO is treated as the gateway being upgraded, and callers
     * compare it with equals.
     */
    private String getUpgradeIPGWUUID() {
        UpgradeDAO upgradeDAO = new UpgradeDAO();
        return upgradeDAO.getFirst();
    }

    private void clearIPGWStatus(String uuid) {
        UpgradeDAO upgradeDAO = new UpgradeDAO();
        upgradeDAO.delete(uuid);
    }

    /**
     * Returns MAX for a gateway without an entry.
     */
    private int getUpgradeStatus(ConfigParser config) {
        IPGWUpgradeStatus item = findUpgradeItem(config.getGatewayUuid());
        if (item != null) {
            return item.mStatus;
        } else {
            return IPGW_UPGRADE_STATUS_MAX;
        }
    }


    public void addOnShowCallback(OnShowCallback callback) {
        mCallbacks.add(callback);
    }

    public void removeOnShowCallback(OnShowCallback callback) {
        mCallbacks.remove(callback);
    }

    private int getSessionIDOfCheckResult(int sessionID) {
        // Adds 128 * 1024 - 1 = 131071, so session 5 maps to 131076.
        return sessionID + 128 * 1024 - 1;
    }

    public interface OnShowCallback {

        /**
         * @param bNew 所有网关检测更新的总和  有新版本，该界面显示绿色箭头
         */
        void onNeedUpgrade(boolean bNew);

        /**
         * 新版本号  新版本界面更新新版本号  然后显示
         */
        void onShowNewVersionDialog(ConfigParser config, String version, DialogInterface.OnClickListener listener);

        /**
         * 更新页面  更新当前状态
         */
        void onShowStartUpgrade(IPGWUpgradeStatus status);

        /**
         * 更新页面  显示升级结果
         */
        void onShowUpgraderesult(ConfigParser config, int nRes, ArrayList<IPGWUpgradeStatus> statuses);

        /**
         * sip回调 则更新各个网关检测状态
         */
        void onUpdatenotify(List<IPGWUpgradeStatus> statuses);

        /**
         * 更新当前网关
         */
        void onUpdatenotifyTimeout(List<IPGWUpgradeStatus> statuses);

        /**
         * 查看升级页面的交换机升级状态数据
         */
        void onUpdateresultTimeout(List<IPGWUpgradeStatus> statuses);
    }

    /**
     * 网关升级缓存对象
     */
    public static class IPGWUpgradeStatus {
        /**
         * Gateway configuration this entry belongs to; lookups and equals use its gateway UUID.
         */
        private ConfigParser mConfigParser;
        public String mCurrentVersion;
        /**
         * Holds one of the IPGW_UPGRADE_STATUS_* codes.
         */
        public int mStatus;
        public boolean mIsExist;
        public String mNewVer;
        /**
         * Set when a timed check is sent, when a version reply arrives, or when loadAllIPGWs finds
         * the gateway upgrading. While true, non-forced checks return early. The checkversion
         * timeout and loadAllIPGWs clear it.
         */
        public boolean mIsQueringOrDonne = false;
        /**
         * Seq of the last command sent to this gateway.
         */
        public int mSessionID = 0;
        /**
         * Counts non-forced checks and is compared with MAX_TRY_COUNT.
         */
        public int mTryCount = 0;

        /**
         * Returns false without a configuration or user; otherwise the user's upgrade permission
         * decides.
         */
        public boolean isSupportUpgrade() {
            if (mConfigParser == null) {
                return false;
            }
            if (mConfigParser.getUser() == null) {
                return false;
            }
            return mConfigParser.getUser().isUpgradeipgwAuthorized();
        }

        @Override
        public boolean equals(Object obj) {
            IPGWUpgradeStatus s = (IPGWUpgradeStatus) obj;
            // Two entries that both have configurations are equal when their gateway UUIDs match
            // exactly; case matters here, unlike in findUpgradeItem. Otherwise equality falls back
            // to identity.
            if (mConfigParser != null && s.getConfigParser() != null && mConfigParser.getGatewayUuid().equals(s.getConfigParser().getGatewayUuid())){
                return true;
            }
            return super.equals(obj);
        }


        public ConfigParser getConfigParser() {
            return mConfigParser;
        }

        public void setConfigParser(ConfigParser configParser) {
            mConfigParser = configParser;
        }
    }
}
