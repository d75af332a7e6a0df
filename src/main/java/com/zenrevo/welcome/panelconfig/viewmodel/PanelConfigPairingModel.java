/*
 * Runs device pairing on a background thread. It sends a gateway pairing request and, once that
 * request is accepted, polls for an ACL update from the device, parses the delivered configuration
 * and writes it to the storage file. Each step sends a request through Utils.sendRequest and
 * blocks on a shared result object until a callback fills it or a ten-second wait ends. Pairing is
 * tried up to four times and ACL polling up to six times per accepted request, and the listener
 * hears the outcome on the main thread; setStop ends both loops early, and a separate method sends
 * a pairClient request over XMPP.
 */
package com.zenrevo.welcome.panelconfig.viewmodel;

import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.panelMVP.base.RequestParamUtil;
import com.zenrevo.welcome.sdk.listener.AbbOnResponseListener;
import com.zenrevo.welcome.sdk.listener.PostOnResponse;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.TimeUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.google.gson.Gson;

import java.io.File;

import org.linphone.abb.AbbAclUpdatePayload;
import org.linphone.abb.AbbEvent;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;

public class PanelConfigPairingModel {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * The worker reads this only at the top of each loop iteration, so a stop takes effect after
     * the current wait or sleep ends. doPairing never resets it: after setStop(true), a later run
     * ends at once unless setStop(false) is called first.
     */
    private boolean mStop;
    /**
     * Number of ACL polls per accepted pairing request. Each poll costs a 5 s sleep plus up to a
     * 10 s wait, so polling lasts at most about 90 s before the pairing request is sent again.
     */
    private static final int MAX_TRY_ACL_UPDATE = 6;
    private static final int SLEEP_INTERVAL_AFTER_REQUEST = 5000;

    /**
     * Total number of pairing attempts. A failed attempt costs up to 10 s of waiting plus a 20 s
     * sleep, so four failures take about 120 s before the final callback.
     */
    private static final int MAX_TRY_COUNT = 4;
    private static final int WAIT_SEND_REQUEST_TIMEOUT = 10000;
    private static final int SLEEP_INTERVAL_AFTER_FAILED = 20000;

    /**
     * Serves both as the lock and notification monitor and as the mailbox between the callback
     * threads and the worker. mCode holds either a response code or one of the negative local
     * codes, and mPoll tags which ACL poll the worker is currently waiting on.
     */
    private class SendPairingRequestResult {
        /**
         * Only this exact code counts as an accepted pairing request; any other code, including
         * another 2xx, goes down the failure branch.
         */
        static final int RET_SUCCESS = 201;
        static final int RET_ERROR = -2;
        static final int RET_TIMEOUT = -1;
        public int mCode;
        public String mMessage;
        public AbbResponse mResponse;
        public int mPoll;
    }

    /**
     * Besides the final outcome, PAIRING_ERROR_SUCC_SEND_REQUEST is reported as an interim result
     * each time a pairing request is accepted, so a listener can receive it several times before
     * the final value.
     */
    public enum PairingError {
        PAIRING_ERROR_SUCC,
        PAIRING_ERROR_COMMUNICATION_ERR,
        PAIRING_ERROR_SERVER_ISSUE,
        PAIRING_ERROR_SUCC_SEND_REQUEST,
        PAIRING_ERROR_INVALID_DATA_FROM_DEVICE,
        PAIRING_ERROR_TIMEOUT,
    }

    public interface IPairingListener {
        /**
         * 配对结果回调
         * @param error
         */
        void onPairingResult(String devUUID, PairingError error);
    }

    /**
     * Works apart from doPairing. If the model or appUUID is null it reports ERR_INVALID_INPUT
     * through onAbnormal; otherwise it hands a pairClient request built by RequestParamUtil to the
     * model, whose listener receives the reply.
     */
    public void sendRequestPairClient(XMPPConnectionModel model, final String appUUID,
                                      final XMPPConnectionModel.IRequestListener listener) {
        if (model == null || appUUID == null) {
            String errMsg = "null value:" + model + " appUUID:" + appUUID;
            LogUtil.e(TAG, errMsg);
            if (listener != null) {
                listener.onAbnormal(XMPPConnectionModel.REQUEST_ERR.ERR_INVALID_INPUT, errMsg);
            }
            return;
        }

        String requestName = "pairClient";
        model.sendXMPPRequest(requestName, RequestParamUtil.getPairClientParam(requestName, appUUID), listener);
    }

    public synchronized void setStop(boolean value) {
        mStop = value;
    }
    private synchronized boolean isStop(){
        return mStop;
    }

    /**
     * Returns at once, because all the work and the final callback happen on a new thread. devUUID
     * is used both in the requests and as a filter that accepts only ACL events whose sender
     * matches it, ignoring case.
     */
    public void doPairing(final String devUUID, final IPairingListener listener) {
        Thread workThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //1.获取时间字符串 用于最后的aclupdatepolling
                String timeStamps = TimeUtil.getGMTTimestamps();

                // Stays TIMEOUT if the loop is stopped before any attempt; otherwise each attempt
                // overwrites it, so the callback reports the outcome of the last attempt.
                PairingError pairingError = PairingError.PAIRING_ERROR_TIMEOUT;

                //2.请求gatewayPairing 成功后等待ACL 超时就重发请求
                pairingLoop:
                for (int i = 0; i < MAX_TRY_COUNT; i++) {

                    if (isStop()){
                        break;
                    }

                    //2.1.发送gatewayPairing请求
                    final SendPairingRequestResult result = new SendPairingRequestResult();
                    // The default is set before sending so that a request with no callback within
                    // the wait reads as a timeout. A callback that arrives before the wait starts
                    // is not lost, because its code stays in the field.
                    synchronized (result) {
                        result.mCode = SendPairingRequestResult.RET_TIMEOUT; //默认超时
                    }
                    Utils.sendRequest(AbbRequestFactory.createGatewayPairing(devUUID), new AbbOnResponseListener(
                                            new PostOnResponse() {
                                                @Override
                                                public void onResponse(AbbResponse abbResponse) {
                                                    LogUtil.d("sxd", "配对回调:" + abbResponse.getCode() + " msg:" + abbResponse.getMessage());
                                                    synchronized (result) {
                                                        result.mCode = abbResponse.getCode();
                                                        result.mMessage = abbResponse.getMessage();
                                                        result.mResponse = abbResponse;
                                                        result.notify();
                                                    }
                                                }

                                                @Override
                                                public void onTimeoutonResponse(AbbRequest abbRequest) {
                                                    LogUtil.d("sxd", "配对超时:" + new Gson().toJson(abbRequest));
                                                    synchronized (result) {
                                                        result.mCode = SendPairingRequestResult.RET_TIMEOUT;
                                                        result.mMessage = "timeout";
                                                        result.notify();
                                                    }
                                                }

                                                @Override
                                                public void onErroronResponse(AbbRequest abbRequest) {
                                                    LogUtil.d("sxd", "配对错误:" + new Gson().toJson(abbRequest));
                                                    synchronized (result) {
                                                        result.mCode = SendPairingRequestResult.RET_ERROR;
                                                        result.mMessage = "Error";
                                                        result.notify();
                                                    }
                                                }
                                            }
                                    )
                    );

                    LogUtil.d("sxd", "等待开始");
                    int gatewayPairingRetCode;
                    // 2.2.等待求结果
                    synchronized (result) {
                        try {
                            // An interrupt is only printed, and the loop goes on with whatever
                            // code is stored.
                            result.wait(WAIT_SEND_REQUEST_TIMEOUT);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        gatewayPairingRetCode = result.mCode;
                    }
                    LogUtil.d("sxd", "等待结束:" + gatewayPairingRetCode);
                    //2.3.根据请求结果判断是否成功、失败、还是超时
                    switch (gatewayPairingRetCode) {
                        case SendPairingRequestResult.RET_SUCCESS: //请求配对成功
                            LogUtil.d("sxd", "请求配对成功:" + gatewayPairingRetCode);
                            // This interim notice is sent for each accepted request; the final
                            // result still follows after the loops end.
                            callbackOnMainThread(listener, devUUID, PairingError.PAIRING_ERROR_SUCC_SEND_REQUEST);

                            //2.3.1.循环等待http回调
                            for (int j = 0; j < MAX_TRY_ACL_UPDATE; j++) {
                                if (isStop()){  //判断是否需要外部停止
                                    break;
                                }
                                LogUtil.d("sxd", "try to get acl. loop[" + i + "][" + j + "]");

                                //2.3.2.休眠SLEEP_INTERVAL_AFTER_REQUEST
                                try {
                                    Thread.sleep(SLEEP_INTERVAL_AFTER_REQUEST);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                //2.3.3.组装acl请求
                                synchronized (result) {
                                    // The code is reset and mPoll set before sending. A poll with
                                    // no answer then reads as a timeout, and a late callback from
                                    // an earlier poll sees a different mPoll and is ignored.
                                    result.mCode = SendPairingRequestResult.RET_TIMEOUT; //默认timeout
                                    result.mPoll = j;
                                }
                                LogUtil.d("sxd", "创建acl轮询：loop[" + i + "][" + j + "]");
                                AbbRequest aclUpdatePolling;
                                // Even polls (0, 2, 4) ask for updates since the start timestamp
                                // for this device; odd polls use the one-argument form with an
                                // empty string.
                                if (j % 2 == 0) {
                                    aclUpdatePolling = AbbRequestFactory.createAclUpdatePolling(timeStamps, devUUID);
                                } else {
                                    aclUpdatePolling = AbbRequestFactory.createAclUpdatePolling("");
                                }

                                //2.3.4.发送acl轮询请求
                                final int poll = j;
                                Utils.sendRequest(aclUpdatePolling,
                                        new AbbOnResponseListener(
                                                new PostOnResponse() {
                                                    @Override
                                                    public void onResponse(AbbResponse abbResponse) {
                                                        synchronized (result) {
                                                            // Drops callbacks that belong to an earlier poll, so
                                                            // they neither overwrite the current result nor wake
                                                            // the worker early.
                                                            if (result.mPoll != poll) {
                                                                return;
                                                            }
                                                            LogUtil.d("sxd", "acl轮询回调:" + abbResponse.getCode());
                                                            result.mCode = abbResponse.getCode();
                                                            result.mMessage = abbResponse.getMessage();
                                                            result.mResponse = abbResponse;
                                                            result.notify();
                                                        }

                                                    }

                                                    @Override
                                                    public void onTimeoutonResponse(AbbRequest abbRequest) {
                                                        LogUtil.d("sxd", "acl轮询超时:" + new Gson().toJson(abbRequest));
                                                        synchronized (result) {
                                                            if (result.mPoll != poll) {
                                                                return;
                                                            }
                                                            result.mCode = SendPairingRequestResult.RET_TIMEOUT;
                                                            result.mMessage = "timeout";
                                                            result.notify();
                                                        }
                                                    }

                                                    @Override
                                                    public void onErroronResponse(AbbRequest abbRequest) {
                                                        LogUtil.d("sxd", "acl轮询错误:" + new Gson().toJson(abbRequest));
                                                        synchronized (result) {
                                                            if (result.mPoll != poll) {
                                                                return;
                                                            }
                                                            result.mCode = SendPairingRequestResult.RET_ERROR;
                                                            result.mMessage = "Error";
                                                            result.notify();
                                                        }
                                                    }
                                                })
                                );

                                synchronized (result) {
                                    //2.3.5.循环等待acl HTTP回调
                                    try {
                                        result.wait(WAIT_SEND_REQUEST_TIMEOUT);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    //2.3.6.获取acl http 请求回调结果
                                    if (result.mCode >= 200 && result.mCode < 300) { //2xx 返回有效 break
                                        LogUtil.d("sxd", "acl轮询有回调:" + result.mCode);
                                        AbbEvent ae = result.mResponse.getLastEvent();
                                        if (ae == null) {
                                            pairingError = PairingError.PAIRING_ERROR_TIMEOUT;
                                            LogUtil.d("sxd", "lastevent is null" + result);
                                        } else {
                                            String sender = ae.getString("sender");
                                            if (sender == null || !sender.equalsIgnoreCase(devUUID)) {
                                                // Inside the poll loop this moves on to the next
                                                // poll, so an event from another sender uses up one
                                                // of the six polls without changing pairingError.
                                                continue; //not for our device, waiting again
                                            }

                                            String payload = ae.getPayload();
                                            if (payload.isEmpty()) {
                                                pairingError = PairingError.PAIRING_ERROR_INVALID_DATA_FROM_DEVICE;
                                            } else {
                                                // Only the newcontent field of the parsed payload is
                                                // used below.
                                                AbbAclUpdatePayload abbAclUpdatePayload = AbbAclUpdatePayload.parse(payload, "");
                                                String newcontent = abbAclUpdatePayload.newcontent;
                                                ConfigParser configParser = new ConfigParser();

                                                if (!configParser.parseRawContent(newcontent)) {
                                                    LogUtil.d("sxd", "解析配置文件失败");
                                                    pairingError = PairingError.PAIRING_ERROR_INVALID_DATA_FROM_DEVICE;
                                                } else {
                                                    File confFile = configParser.getStorageConfFile();
                                                    if (confFile != null) {
                                                        Utils.writeContent(confFile, newcontent);
                                                        // Only this path sets SUCC. The break leaves the
                                                        // poll loop, and the check after that loop then
                                                        // leaves the pairing loop too.
                                                        pairingError = PairingError.PAIRING_ERROR_SUCC;
                                                        break;
                                                    } else {
                                                        LogUtil.d("sxd", "收到的配置文件 == null");
                                                        pairingError = PairingError.PAIRING_ERROR_INVALID_DATA_FROM_DEVICE;
                                                    }
                                                }
                                            }
                                        }
                                    } else if (result.mCode >= 500 && result.mCode < 600) {
                                        // Non-2xx codes map this way: 5xx to SERVER_ISSUE, any
                                        // other positive code to COMMUNICATION_ERR, and the local
                                        // -1 and -2 to TIMEOUT. Polling then continues.
                                        pairingError = PairingError.PAIRING_ERROR_SERVER_ISSUE;
                                    }
                                    else if (result.mCode > 0){
                                        pairingError = PairingError.PAIRING_ERROR_COMMUNICATION_ERR;
                                    }else
                                    {
                                        pairingError = PairingError.PAIRING_ERROR_TIMEOUT;
                                    }
                                }
                            }
                            //acl http回调成功，则直接退出整个配对流程
                            if (pairingError == PairingError.PAIRING_ERROR_SUCC){
                                // A labelled break is needed because a plain break here would only
                                // leave the switch.
                                break pairingLoop;
                            }
                            // Without success the switch is left here, so the next pairing attempt
                            // starts at once, with no 20 s sleep, and sends a fresh pairing
                            // request.
                            break;
                        case SendPairingRequestResult.RET_TIMEOUT: //请求配对超时
                        case SendPairingRequestResult.RET_ERROR: //配对失败
                        default:
                            LogUtil.d("sxd", "请求配对失败:" + gatewayPairingRetCode);
                            pairingError = PairingError.PAIRING_ERROR_COMMUNICATION_ERR;
                            if (gatewayPairingRetCode >= 500 && gatewayPairingRetCode < 600) { //服务器错误
                                pairingError = PairingError.PAIRING_ERROR_SERVER_ISSUE;
                            }
                            try {
                                LogUtil.d("sxd", "休眠20s:" + gatewayPairingRetCode);
                                Thread.sleep(SLEEP_INTERVAL_AFTER_FAILED);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                //3.这里收到acl有内容 就是成功 否则不成功
                //3.1.callback
                callbackOnMainThread(listener,devUUID,pairingError);
            }
        });
        // The thread is neither kept nor joined; it ends after delivering the final callback, and
        // setStop is the only way to end it early.
        workThread.start();
    }


    /**
     * Posts to the main thread through JobExecutor, so listener code may touch views; a null
     * listener is skipped there, after the log line.
     */
    private void callbackOnMainThread(final IPairingListener listener, final String devUUID, final PairingError pairingError) {
        LogUtil.d(TAG ,"doPairing end " + pairingError);
        JobExecutor.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPairingResult(devUUID, pairingError);
                }
            }
        });
    }
}
