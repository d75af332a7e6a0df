/*
 * Runs over-the-air firmware upgrades for devices behind GlobalIP gateways by exchanging JSON SIP
 * messages through the Linphone core. Each outgoing request goes through a GlobalIpHelper native
 * call that returns a sequence number. The manager files that number against the ConfigParser or
 * OTADeviceBean that asked for it and schedules a main-looper timeout message with what = seq + 1.
 * Replies come in through the core listener to onRecvSipMessage, which cancels the timeout, looks
 * up the pending entry by seq and posts the matching OnShowCallback method on the main thread.
 * Update-list replies each add a new-version flag, and calculateNeedUpgrade reports their combined
 * result once no update-list query is pending.
 */
package com.zenrevo.welcome.config;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zenrevo.welcome.sdk.bean.OTADeviceBean;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.NetWorkUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.LinphoneManager;
import org.linphone.LinphoneService;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;

public class GlobalUpgradeManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance to another thread.
     */
    private static volatile GlobalUpgradeManager mInstance;

    public static final String TAG = "GlobalUpgrade";
    /**
     * Update-list queries still waiting for an answer, keyed by seq. An entry leaves on a
     * non-empty reply, an empty reply or a timeout, and calculateNeedUpgrade reports only when
     * this map is empty.
     */
    private SparseArray<ConfigParser> mSeqParserMap = new SparseArray<>();
    /**
     * Per-device requests (detail, download, progress, update) waiting for an answer, keyed by
     * seq. A reply whose seq is not here, because it timed out or was already answered, is dropped
     * by most reply handlers.
     */
    private SparseArray<OTADeviceBean> mSeqOTADeviceMap = new SparseArray<>();
    /**
     * One flag per update-list reply that carried devices, true when any device had a new version;
     * calculateNeedUpgrade ORs the flags and then clears them for the next round.
     */
    private List<Boolean> mCheckResult = new ArrayList<>();
    /**
     * SIP domains whose update list counts as fetched; a non-forced getAllOTADevice skips them.
     */
    private Set<String> mHasGetUpdateListDomainSet = new HashSet<>();
    /**
     * Kept so the same listener object can be removed before a new one is registered and again in
     * destroy.
     */
    private CoreListenerStub mCoreListener = null;

    private GlobalUpgradeManager() {
        // If the core does not exist yet, nothing is registered here, and initCoreListener has to
        // be called again once the core is up.
        initCoreListener();
    }

    /**
     * Only detaches the listener when the core still exists; mInstance is not reset, so
     * getInstance keeps returning this object.
     */
    public void destroy() {
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.removeListener(mCoreListener);
        }
    }

    public void initCoreListener() {
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            LogUtil.d(TAG, "Core is null");
            return ;
        }

        // Removing the old listener first keeps a single listener registered; two registered
        // listeners would each forward a reply, so it would be handled twice.
        if (mCoreListener != null) {
            try {
                lc.removeListener(mCoreListener);
            } catch (Exception e) {
                LogUtil.d(TAG, "exception " + e.getMessage());
            }
        }
        mCoreListener = new CoreListenerStub() {
            @Override
            public void onMessageReceived(Core lc, ChatRoom cr, ChatMessage message) {
                LogUtil.d(TAG, "recv sip message");
                String msg = message.getUtf8Text();
                // Only messages for which gwIsSipMsgParse returns 1 are forwarded; all others are
                // ignored here.
                boolean isSipMsg = GlobalIpHelper.getInstance().gwIsSipMsgParse(msg) == 1;
                if (isSipMsg) {
                    String bodyMsg = message.getUtf8Text();
                    // The sender URI is used only for logging in onRecvSipMessage.
                    String fromUri = message.getFromAddress().asStringUriOnly();
                    onRecvSipMessage(bodyMsg, fromUri);
                }
            }
        };
        lc.addListener(mCoreListener);
    }

    public static GlobalUpgradeManager getInstance() {
        if (mInstance == null) {
            synchronized (GlobalUpgradeManager.class) {
                if (mInstance == null) {
                    mInstance = new GlobalUpgradeManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds a fallback display name from the bcdid prefix. For example, "7400000012" has prefix
     * "74", so the result is "OS" plus characters 8–9, giving "OS12". A "75…01" id gives "IS01"
     * from its last two characters. An unknown prefix, a too-short id or an id under 6 characters
     * returns null, and parseDeviceList then prints "null-<gateway>".
     */
    public String getDefaultGlobalDeviceName(String bcdid) {
        if (bcdid == null || bcdid.length() < 6) {
            return null;
        }
        String prefix = bcdid.substring(0, 2);
        String feature = bcdid.substring(3, 6);
        String name = null;
        if (prefix.equals("76") && bcdid.length() >= 12) {
            name = "2ndOS" + bcdid.substring(10, 12);
        }
        if (prefix.equals("74") && bcdid.length() >= 10) {
            name = "OS" + bcdid.substring(8, 10);
        }
        if (prefix.equals("82") && bcdid.length() >= 12) {
            name = "IPA" + bcdid.substring(10, 12);
        }
        if (prefix.equals("75")) {
            name = "IS" + bcdid.substring(bcdid.length() - 2, bcdid.length());
        }
        return name;
    }

    /**
     * The removed domains are queried again on the next non-forced getAllOTADevice.
     */
    public void removeHasGetUpdateListDomains(Collection<String> removedDomainList) {
        mHasGetUpdateListDomainSet.removeAll(removedDomainList);
    }

    /**
     * Needs the SIP core. It runs on the calling thread: the Linphone executor is the main thread
     * (JobExecutor), so a main-thread call that re-posted itself there would never run.
     */
    public void getAllOTADevice(final String debugurl, final boolean force) {
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            return;
        }

        boolean containsGlobalIp = false;
        // Only parsers whose system type is "GlobalIP" are queried; other configurations are
        // skipped.
        List<ConfigParser> configParsers = ConfigParser.all();

        // Rebuilds the fetched-domain set from scratch. It keeps fetched domains that are still
        // configured and adds those queried now, and it replaces the old set at the end, so
        // domains that are no longer configured drop out.
        Set<String> tempHasGetSet = new HashSet<>();
        LogUtil.d(TAG, "before gwOtaGetUpdateList");
        printHasGetSet();
        for (ConfigParser parser : configParsers) {
            if ("GlobalIP".equals(parser.getSystemType())) {
                boolean isHasGet = mHasGetUpdateListDomainSet.contains(parser.getSipDomain());
                if (isHasGet) {
                    tempHasGetSet.add(parser.getSipDomain());
                }
                containsGlobalIp = true;
                // With force, a domain already fetched is queried again; otherwise it is skipped
                // and no reply is awaited for it.
                if (!force && isHasGet) {
                    LogUtil.d(TAG, "gwOtaGetUpdateList  domain " + parser.getSipDomain() + " continue");
                    continue;
                }
                int seq = GlobalIpHelper.getInstance().gwOtaGetUpdateList(lc.getNativePtr(),
                        parser.getlocalid(), parser.getSipDomain(), debugurl);
                LogUtil.d(TAG, "gwOtaGetUpdateList  domain "
                        + parser.getSipDomain() + " " + seq);
                // A negative seq means nothing was sent. That domain stays out of the set unless
                // it was already fetched, so a later call tries it again.
                if (seq >= 0) {
                    tempHasGetSet.add(parser.getSipDomain());
                    // Filing the parser under seq makes calculateNeedUpgrade wait for this reply
                    // or its timeout.
                    mSeqParserMap.put(seq, parser);
                    sendTimeoutMessageDelayed(CMD_GETUPDATELIST, parser.getGatewayName(), seq);
                }
            }
        }
        // With no GlobalIP configuration no reply will come, so the result is reported right away
        // on the main thread. When every GlobalIP domain was skipped as already fetched, nothing
        // is reported.
        if (!containsGlobalIp) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    calculateNeedUpgrade();
                }
            });
        }
        mHasGetUpdateListDomainSet.clear();
        mHasGetUpdateListDomainSet.addAll(tempHasGetSet);
        LogUtil.d(TAG, "after gwOtaGetUpdateList");
        printHasGetSet();
    }

    private void printHasGetSet() {
        StringBuilder builder = new StringBuilder();
        for (String domain: mHasGetUpdateListDomainSet) {
            builder.append(domain);
            builder.append(",");
        }
        LogUtil.d(TAG, "printHasGetSet:" + builder.toString());
    }

    /**
     * 超时消息
     */
    private void sendTimeoutMessageDelayed(String cmd, String deviceName, int seq) {
        // Toast text shown if the request gets no answer, e.g. "<gateway name> <timeout text>".
        String msg = deviceName + " " + GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_send_timeout"));
        // what = seq + 1, so a reply can cancel this timeout with removeMessages(seq + 1) without
        // touching posted runnables, whose what is 0. obj holds the timeout toast text.
        Message message = mHandler.obtainMessage(seq + 1, msg);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CMD, cmd);
        message.setData(bundle);
        mHandler.sendMessageDelayed(message, SIP_TIMEOUT);
    }

    public void onRecvSipMessage(String bodyMsg, String fromUri) {
        // Bodies that are not JSON objects are left alone.
        if (!bodyMsg.startsWith("{")) {
            return;
        }

        LogUtil.d(TAG, "messageReceived " + fromUri + " " + bodyMsg);
        JSONObject jsonObject = null;
        String cmd = null;
        // If "cmd" or "seq" is missing, the JSONException leaves the earlier values in place, so
        // seq can stay 0 while cmd is already set.
        int seq = 0;
        String domain = null;
        try {
            jsonObject = new JSONObject(bodyMsg);
            cmd = jsonObject.getString("cmd");
            seq = jsonObject.getInt("seq");
            if(jsonObject.has("domain")) {
                domain = jsonObject.getString("domain");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String finalDomain = domain;

        // Null only when the body could not be parsed as JSON at all.
        if (jsonObject == null) {
            LogUtil.e(TAG, "jsonObject is null");
            return;
        }
        // The timeout for this seq is cancelled before dispatch, even if cmd turns out to be
        // unknown.
        mHandler.removeMessages(seq + 1);
        if (cmd == null) {
            LogUtil.d(TAG, "cmd is null");
            return;
        }
        try {
            switch (cmd) {
                case "updatelist":
                    String upgradeinfo = jsonObject.getString("upgradeinfo");
                    parseDeviceList(seq, upgradeinfo);
                    break;
                case "senddetail":
                    String detail = jsonObject.getString("detail");
                    // Deleting the entry after the lookup means each detail request is answered at
                    // most once.
                    final OTADeviceBean senddetailDeviceBean = mSeqOTADeviceMap.get(seq);
                    if (senddetailDeviceBean == null) {
                        return;
                    }
                    mSeqOTADeviceMap.delete(seq);
                    synchronized (this) {
                        for (OnShowCallback callback : mCallbackList) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSenddetail(senddetailDeviceBean.getName(), detail);
                                }
                            });
                        }
                    }
                    break;
                case "startdownloadnow":
                    final OTADeviceBean startdownloadnowDeviceBean = mSeqOTADeviceMap.get(seq);
                    if (startdownloadnowDeviceBean == null) {
                        return;
                    }
                    mSeqOTADeviceMap.delete(seq);
                    synchronized (this) {
                        for (OnShowCallback callback : mCallbackList) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.startGetProgress(startdownloadnowDeviceBean);
                                    callback.onStartdownloadnow(startdownloadnowDeviceBean);
                                }
                            });
                        }
                    }
                    break;
                // Unlike the cases above, this reply does not need a pending request, but it does
                // need both domain and bcdid; callbacks get a null bean when no request was
                // pending.
                case "startupdatenow":
                    LogUtil.d(TAG, "startupdatenow");
                    final String finalBcdid = jsonObject.getString("bcdid");
                    if (TextUtils.isEmpty(finalDomain) || TextUtils.isEmpty(finalBcdid)) {
                        LogUtil.d(TAG, "startupdatenow domain=" + finalDomain + " bcdid=" + finalBcdid);
                        return;
                    }
                    OTADeviceBean startupdatenowDeviceBean = mSeqOTADeviceMap.get(seq);
                    if (startupdatenowDeviceBean != null) {
                        mSeqOTADeviceMap.delete(seq);
                    }
                    synchronized (this) {
                        for (OnShowCallback callback : mCallbackList) {
                            final OTADeviceBean finalDeviceBean = startupdatenowDeviceBean;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onStartupdatenow(finalDeviceBean, finalBcdid, finalDomain);
                                }
                            });
                        }
                    }
                    // When no request was pending, a bean is built from the message so the check
                    // below still has a bcdid.
                    if (startupdatenowDeviceBean == null) {
                        startupdatenowDeviceBean = new OTADeviceBean();
                        startupdatenowDeviceBean.setBcdid(finalBcdid);
                        startupdatenowDeviceBean.setDomain(finalDomain);
                    }
                    // For a bcdid that starts with "75" and ends with "01", a delayed result check
                    // is scheduled through LinphoneService, but only if the service is ready.
                    if (startupdatenowDeviceBean.getBcdid().startsWith("75") &&
                            startupdatenowDeviceBean.getBcdid().endsWith("01") && LinphoneService.isReady()) {
                        LogUtil.d(TAG, "otaCheckResultDelayed");
                        LinphoneService.instance().otaCheckResultDelayed(startupdatenowDeviceBean);
                    }
                    break;
                case "downloadprogress":
                    final int progress = jsonObject.getInt("percent");
                    // These entries come from getProgress, which sets no timeout. The entry is
                    // removed after one reply, so every poll must register again.
                    final OTADeviceBean progressDeviceBean = mSeqOTADeviceMap.get(seq);
                    if (progressDeviceBean == null) {
                        return;
                    }
                    progressDeviceBean.setProgress(progress);
                    mSeqOTADeviceMap.delete(seq);
                    synchronized (this) {
                        for (OnShowCallback callback : mCallbackList) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onDownloadprogress(progressDeviceBean, progress);
                                }
                            });
                        }
                    }
                    break;
                // Completion and failure reports are matched by bcdid and domain, not by a pending
                // seq.
                case "reportdone":
                    final String reportdoneBcdid = jsonObject.getString("bcdid");
                    if (TextUtils.isEmpty(finalDomain) || TextUtils.isEmpty(reportdoneBcdid)) {
                        LogUtil.d(TAG, "reportdone domain=" + finalDomain + " bcdid=" + reportdoneBcdid);
                        return;
                    }
                    String sw_ver = jsonObject.getString("sw_ver");
                    LogUtil.d(TAG, "reportdone sw_ver="+sw_ver);
                    synchronized (this) {
                        for (OnShowCallback callback : mCallbackList) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onReportdone(reportdoneBcdid, finalDomain, sw_ver);
                                }
                            });
                        }
                    }
                    break;
                case "reportfailed":
                    final String reportfailedBcdid = jsonObject.getString("bcdid");
                    if (TextUtils.isEmpty(finalDomain) || TextUtils.isEmpty(reportfailedBcdid)) {
                        LogUtil.d(TAG, "reportfailed domain=" + finalDomain + " bcdid=" + reportfailedBcdid);
                        return;
                    }
                    synchronized (this) {
                        for (OnShowCallback callback : mCallbackList) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onReportfailed(reportfailedBcdid, finalDomain);
                                }
                            });
                        }
                    }
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clearHasRead() {
        mHasGetUpdateListDomainSet.clear();
    }

    /**
     * Handles an "updatelist" reply, where value is a JSON array of devices decoded with Gson. It
     * names each device, stamps its gateway address, flags new versions, hands the list to
     * callbacks and then lets calculateNeedUpgrade report the overall result.
     */
    private void parseDeviceList(int seq, String value) {
        Type type = new TypeToken<List<OTADeviceBean>>() {}.getType();
        List<OTADeviceBean> deviceBeanList = new Gson().fromJson(value, type);

        // Only a non-empty list marks the domain fetched and records a result. An empty list only
        // removes the pending parser.
        if (deviceBeanList != null && deviceBeanList.size() > 0) {
            // A reply whose parser already timed out is not found here and is dropped, so late
            // replies never count.
            ConfigParser target = mSeqParserMap.get(seq);

            if (target == null) {
                LogUtil.d(TAG, "parseDeviceList parser == null");
                return ;
            }
            mHasGetUpdateListDomainSet.add(target.getSipDomain());
            mSeqParserMap.delete(seq);
            List<AdapterDev> devs = target.getDevices();
            boolean isShowRedCircle = false;
            for (final OTADeviceBean deviceBean : deviceBeanList) {
                if (TextUtils.isEmpty(deviceBean.getBcdid())) {
                    LogUtil.e(TAG, deviceBean.toString() + " continue");
                    continue ;
                }
                LogUtil.d(TAG, "for devs start");
                boolean isConfigured = false;
                for (AdapterDev dev : devs) {
                    // Matches on the part of the address between the first ':' and the first '@'.
                    // For example, "sip:7512345601@gw" gives "7512345601", which is then compared
                    // with the bcdid.
                    if (dev.getAddress().contains("@") && dev.getAddress().contains(":")) {
                        if (deviceBean.getBcdid().equals(dev.getAddress().split("@")[0].split(":")[1])) {
                            deviceBean.setName(dev.getName() + "-" + target.getGatewayName());
                            isConfigured = true;
                            break ;
                        }
                    }
                }
                LogUtil.d(TAG, "for devs end");
                if (!isConfigured) {
                    deviceBean.setName(getDefaultGlobalDeviceName(deviceBean.getBcdid()) + "-" + target.getGatewayName());
                }
                // Stamps localid and domain so that getDetail, startDownload and the other
                // requests can address this device later.
                deviceBean.setLocalid(target.getlocalid());
                deviceBean.setDomain(target.getSipDomain());
                // A non-empty new_ver sets icon status 1 and marks this reply as having something
                // to upgrade.
                if (!TextUtils.isEmpty(deviceBean.getNew_ver())) {
                    deviceBean.setIconStatus(1);
                    LogUtil.d(TAG, "isShowRedCircle=true");
                    isShowRedCircle = true;
                }
                //刷新读取下载状态
                if (deviceBean.getState() == 1) {
                    LogUtil.d(TAG, "for startGetProgress start");
                    synchronized (this) {
                        for (OnShowCallback callback : mCallbackList) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.startGetProgress(deviceBean);
                                }
                            });
                        }
                    }
                    LogUtil.d(TAG, "for startGetProgress end");
                }
            }
            //去除无效数据
            for (int i = deviceBeanList.size() - 1; i >= 0; i--) {
                if (TextUtils.isEmpty(deviceBeanList.get(i).getBcdid())) {
                    deviceBeanList.remove(i);
                }
            }

            LogUtil.d(TAG, "for onUpdatelist start" + mCallbackList.size());
            synchronized (this) {
                for (OnShowCallback callback : mCallbackList) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every callback receives the same list instance.
                            callback.onUpdatelist(deviceBeanList);
                        }
                    });
                    LogUtil.d(TAG, "for onUpdatelist");
                }
            }
            LogUtil.d(TAG, "for onUpdatelist end");
            // The flag is recorded before calculateNeedUpgrade. This seq was just removed from the
            // pending map, so if it was the last one, this flag is included in the report.
            mCheckResult.add(isShowRedCircle);

            calculateNeedUpgrade();
            if (isShowRedCircle) {
                synchronized (this) {
                    for (OnShowCallback callback : mCallbackList) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onShowNewVerDialog();
                            }
                        });
                    }
                }
            }
        } else if (mSeqParserMap.get(seq) != null) {
            mSeqParserMap.delete(seq);
            calculateNeedUpgrade();
        }
    }

    /**
     * Reports only when no update-list query is pending. The result is the OR of all recorded
     * flags; for example, [false, true, false] gives true, and an empty list gives false. Clearing
     * the flags starts the next round fresh.
     */
    private void calculateNeedUpgrade() {
        if (mSeqParserMap.size() == 0) {
            boolean needUpgrade = false;
            for (boolean isShowRedCircle : mCheckResult) {
                LogUtil.d(TAG, "for isShowRedCircle " + isShowRedCircle);
                if (needUpgrade || isShowRedCircle) {
                    needUpgrade = true;
                }
            }
            mCheckResult.clear();
            final boolean finalResult = needUpgrade;
            synchronized (this) {
                for (OnShowCallback callback : mCallbackList) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNeedUpgrade(finalResult);
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs on the main looper. Posted Runnables are executed by Handler.dispatchMessage without
     * reaching handleMessage, so handleMessage sees only timeout messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what - 1 is the seq of the request that timed out. Removing it from both maps makes
            // a late reply for it be ignored.
            mSeqParserMap.delete(msg.what - 1);
            mSeqOTADeviceMap.delete(msg.what - 1);

            Bundle bundle = msg.getData();
            if (bundle == null) {
                return ;
            }
            String cmd = bundle.getString(KEY_CMD);

            switch (cmd) {
                // An update-list timeout counts as answered, so the result can still be reported.
                // Callbacks are called directly because this already runs on the main thread, and
                // iterating a copy lets a callback remove itself without breaking the loop.
                case CMD_GETUPDATELIST:
                    calculateNeedUpgrade();
                    synchronized (GlobalUpgradeManager.this) {
                        for (OnShowCallback callback : new ArrayList<>(mCallbackList)) {
                            callback.onUpdatelistTimeout();
                        }
                    }
                    break;
                default:
                    // Any other timed-out request shows the toast text stored in obj.
                    ToastUtil.show((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * True when the default locale's language matches German; used to pick the language for detail
     * requests.
     */
    public boolean isLanguageGerman() {
        String lang=Locale.getDefault().getLanguage();
        return lang.equals(new Locale("de").getLanguage());
    }

    /**
     * 查询详情
     */
    public void getDetail(OTADeviceBean deviceBean, String debugurl) {
        // getConnectedType returning -1 is treated as no network, so a toast is shown and nothing
        // is sent.
        if (NetWorkUtils.getConnectedType(GlobalIpHelper.getInstance().getContext()) == -1) {
            ToastUtil.show(CommonUtils.getStringResID("toast_no_internet"));
            return ;
        }
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            return;
        }
        int seq = GlobalIpHelper.getInstance().gwOtaGetDetail(lc.getNativePtr(), deviceBean.getLocalid(),
                deviceBean.getDomain(), deviceBean.getBcdid(), isLanguageGerman() ? "de" : "en", debugurl);
        LogUtil.d(TAG, "gwOtaGetDetail " + seq);
        if (seq >= 0) {
            // Registering the device under seq lets the "senddetail" reply find it. The timeout
            // message removes the entry if no reply arrives within SIP_TIMEOUT.
            mSeqOTADeviceMap.put(seq, deviceBean);
            sendTimeoutMessageDelayed(CMD_GETDETAIIL, deviceBean.getName(), seq);
        }
    }

    /**
     * 开始下载
     */
    public void startDownload(OTADeviceBean deviceBean, String debugurl) {
        if (NetWorkUtils.getConnectedType(GlobalIpHelper.getInstance().getContext()) == -1) {
            ToastUtil.show(CommonUtils.getStringResID("toast_no_internet"));
            return ;
        }
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            return;
        }
        int seq = GlobalIpHelper.getInstance().gwOtaStartDownload(lc.getNativePtr(), deviceBean.getLocalid(),
                deviceBean.getDomain(), deviceBean.getBcdid(), debugurl);
        if (seq >= 0) {
            mSeqOTADeviceMap.put(seq, deviceBean);
            sendTimeoutMessageDelayed(CMD_STARTDOWNLOAD, deviceBean.getName(), seq);
        }
    }

    /**
     * 获取下载进度
     */
    public void getProgress(OTADeviceBean deviceBean, String debugurl) {
        // Unlike getDetail and startDownload, there is no network check and no timeout; an
        // unanswered poll just leaves its entry in the map.
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            return;
        }
        int seq = GlobalIpHelper.getInstance().gwOtaGetDlProgress(lc.getNativePtr(), deviceBean.getLocalid(),
                deviceBean.getDomain(), deviceBean.getBcdid(), debugurl);
        if (seq >= 0) {
            mSeqOTADeviceMap.put(seq, deviceBean);
        }
    }

    /**
     * 通知后台已查看
     */
    public void userRack(OTADeviceBean deviceBean) {
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            return;
        }
        // Nothing is registered for a reply: no seq is kept and no timeout is set.
        GlobalIpHelper.getInstance().gwOtaUserack(lc.getNativePtr(), deviceBean.getLocalid(),
                deviceBean.getDomain(), deviceBean.getBcdid());
    }

    /**
     * 通知后台开始升级
     */
    private void startUpGrade(OTADeviceBean deviceBean, String debugurl) {
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            return;
        }
        // A successful send is tracked with a timeout like the other requests.
        int seq = GlobalIpHelper.getInstance().gwOtaStartUpdate(lc.getNativePtr(), deviceBean.getLocalid(),
                deviceBean.getDomain(), deviceBean.getBcdid(), debugurl);
        LogUtil.d(TAG, "gwOtaStartUpdate " + seq);
        if (seq >= 0) {
            mSeqOTADeviceMap.put(seq, deviceBean);
            sendTimeoutMessageDelayed(CMD_STARTUPDATE, deviceBean.getName(), seq);
        }
        // Unlike the "startupdatenow" reply, this schedules the result check for any bcdid
        // starting with "75", regardless of its ending.
        if (deviceBean.getBcdid().startsWith("75") && LinphoneService.isReady()) {
            LinphoneService.instance().otaCheckResultDelayed(deviceBean);
        }
    }

    /**
     * Bundle key under which a timeout message carries the name of the request it belongs to. Only
     * CMD_GETUPDATELIST gets its own handling; the others fall through to the toast.
     */
    private static final String KEY_CMD = "cmd";
    private static final String CMD_GETUPDATELIST = "getupdatelist";
    private static final String CMD_GETDETAIIL = "getdetail";
    private static final String CMD_STARTDOWNLOAD = "startdownload";
    private static final String CMD_STARTUPDATE = "startupdate";

    /**
     * Timeout in milliseconds (5 s) for every tracked request.
     */
    private static final int SIP_TIMEOUT = 5 * 1000;

    /**
     * Guarded by the instance lock. The loops that post callbacks hold the lock only while
     * posting, not while the callbacks run.
     */
    private List<OnShowCallback> mCallbackList = new ArrayList<>();

    /**
     * Duplicates are not rejected, so a callback added twice receives every event twice.
     */
    public void addOnShowCallback(OnShowCallback callback) {
        synchronized (this) {
            mCallbackList.add(callback);
        }
    }

    public void removeOnShowCallback(OnShowCallback callback) {
        synchronized (this) {
            // Removes one occurrence of the callback; events already posted to the handler still
            // reach it.
            mCallbackList.remove(callback);
        }
    }

    /**
     * Every method is called on the main thread, either posted through mHandler or called from its
     * handleMessage.
     */
    public interface OnShowCallback {
        void onNeedUpgrade(boolean needUpgrade);

        void onShowNewVerDialog();

        void onUpdatelist(List<OTADeviceBean> list);

        void onUpdatelistTimeout();

        void startGetProgress(OTADeviceBean deviceBean);

        void onSenddetail(String deviceName, String detail);

        void onStartdownloadnow(OTADeviceBean deviceBean);

        void onStartupdatenow(OTADeviceBean deviceBean, String bcdid, String domain);

        void onDownloadprogress(OTADeviceBean deviceBean, int progress);

        void onReportdone(String bcdid, String domain, String sw_ver);

        void onReportfailed(String bcdid, String domain);
    }

}
