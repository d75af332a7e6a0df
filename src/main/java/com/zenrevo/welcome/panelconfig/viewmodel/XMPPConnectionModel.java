/*
 * Drives an XMPP connection to one device, identified by its IP, through a
 * RoosterConnectionService.IService. It also sends string requests to that device as IQ messages.
 * connectTo stores the credentials and either reports success at once, when the service is already
 * connected to that IP, or shows loading and asks the service to connect. The outcome arrives as
 * an XMPPConnectionEvent on the main thread through EventBus. It is filtered by IP and mapped to
 * XMPPConnectErr for the listener, and connection exceptions are retried after three seconds until
 * the try count runs out. setConnectionService must come before connecting or sending requests,
 * because mService is used without a null check. onCreate registers with EventBus and onDestroy
 * unregisters.
 */
package com.zenrevo.welcome.panelconfig.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.util.WifiKeepDeviceUtil;
import com.zenrevo.welcome.util.WifiTimerUtil;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.event.XMPPConnectionEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.SmackException;

public class XMPPConnectionModel  {
    private String TAG = getClass().getSimpleName();
    /**
     * Credentials and target IP kept from the last connectTo. mIP also filters incoming events and
     * picks the connection for requests and disconnect.
     */
    private String mJID;
    private String mPassword;
    private String mIP = null;
    private boolean mIsConnected = false;
    private boolean mKeepConnectionAfterDestroy;

    public enum XMPPConnectErr {
        Success,
        Timeout,
        Closed,
        NotAuthorized,
        Exception
    }

    interface IVXMPPConnect {
        void vShowLoading();
        void vHideLoading();
        void onXMPPConnectionResult(XMPPConnectErr err, String errMsg);
    }

    private IVXMPPConnect mIVXMPPConnectListener = null;

    private final int MAX_TRY_COUNT = 3;
    /**
     * Decremented on each connection-exception event. Retries stop when it reaches zero or below.
     */
    private int mTryCount = MAX_TRY_COUNT;
    private final int TRY_INTERVAL = 3;
    /**
     * Set by any final outcome and by onDestroy, so that a delayed retry already queued does not
     * reconnect.
     */
    private boolean mDisableRetry = false;
    private RoosterConnectionService.IService mService;
    private WifiTimerUtil wifiTimerUtil;

    /**
     * Created lazily. onDestroy kills the timer only if one was created.
     */
    private WifiTimerUtil _getTimerUtil() {
        if (wifiTimerUtil == null) {
             wifiTimerUtil = new WifiTimerUtil();
        }
        return wifiTimerUtil;
    }

    /**
     * Resets the retry state so that a recreated screen starts with a full try budget.
     */
    public void onCreate() {
        EventBus.getDefault().register(this);
        mTryCount = MAX_TRY_COUNT;
        mDisableRetry = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXMPPConnectionEvent(XMPPConnectionEvent event) {
        LogUtil.d(TAG, "xmpp connection event:" + event.server + " action=" + event.action + " ip:" + mIP);
        // Only handle events of the target device
        if (event.server != null && mIP != null && event.server.equalsIgnoreCase(mIP) ) {
            if (mIVXMPPConnectListener != null) {
                // Loading is hidden for any event from the target IP, including actions not
                // handled below.
                mIVXMPPConnectListener.vHideLoading();
            }
            switch (event.action) {
                case "com.zenrevo.welcome.uiauthenticated":
                    if (mIVXMPPConnectListener != null) {
                        mIVXMPPConnectListener.onXMPPConnectionResult(XMPPConnectErr.Success, "");
                    }
                    // On authentication, the JID, IP and password are saved under fixed keys, and
                    // the keep-alive utility is started.
                    SharedPreUtil.saveString("wifi_jid", mJID);
                    SharedPreUtil.saveString("deviceIp", mIP);
                    SharedPreUtil.saveString("xmpppwd", mPassword);
                    WifiKeepDeviceUtil.getInstance().startRunning();
                    mIsConnected = true;
                    // Blocking retries here means a later exception event for this IP is reported
                    // immediately rather than retried.
                    mDisableRetry = true;
                    break;
                case "com.zenrevo.welcome.uiconnectclosed":
                    if (mIVXMPPConnectListener != null) {
                        mIVXMPPConnectListener.onXMPPConnectionResult(XMPPConnectErr.Closed, "");
                    }
                    mIsConnected = false;
                    mDisableRetry = true;
                    break;
                case "com.zenrevo.welcome.uiconnectexception":
                    // The count is decremented before mDisableRetry is checked. With the default
                    // 3, the first and second exceptions schedule retries (2, 1) and the third
                    // reports Exception (0). With tryTimes 1, the first exception reports at once.
                    if (--mTryCount <= 0 || mDisableRetry) {
                        if (mIVXMPPConnectListener != null) {
                            mIVXMPPConnectListener.onXMPPConnectionResult(XMPPConnectErr.Exception, "");
                        }
                        mIsConnected = false;
                        mDisableRetry = true;
                    } else {
                        // The retry is delayed on a scheduled worker thread and then runs on the main thread.
                        JobExecutor.getInstance().getScheduledThread().schedule(new Runnable() {
                            @Override
                            public void run() {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked again because a final event or onDestroy may
                                        // have arrived during the three-second wait.
                                        if (!mDisableRetry) {
                                            _connectToServer();
                                        }
                                    }
                                });
                            }
                        }, TRY_INTERVAL, TimeUnit.SECONDS);
                    }
                    break;
                case "com.zenrevo.welcome.not-authorized":
                    if (mIVXMPPConnectListener != null) {
                        mIVXMPPConnectListener.onXMPPConnectionResult(XMPPConnectErr.NotAuthorized, "");
                    }
                    mIsConnected = false;
                    mDisableRetry = true;
                    break;
            }

        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Blocks any pending retry even when the connection is kept alive.
        mDisableRetry = true;

        if (wifiTimerUtil != null) {
            wifiTimerUtil.killTimer();
        }

        LogUtil.d(TAG, "KeepConnectionAfterDestroy " + mKeepConnectionAfterDestroy);
        if (!mKeepConnectionAfterDestroy) {
            WifiKeepDeviceUtil.getInstance().stopRunning();
            disconnect();
        }
    }

    /**
     * Returns false for an empty JID or IP without touching the service. Otherwise it asks the
     * service about that IP, and the JID is only checked for emptiness.
     */
    public boolean isConnected(String jid, String IP) {
        boolean ret = false;
        if (TextUtils.isEmpty(jid) || TextUtils.isEmpty(IP)) {
            LogUtil.d(TAG, "null value: Jid = " + jid + " ip:" + IP);
        } else {
            ret = mService.isConnected(IP);
        }
        return ret;
    }

    private void _connectToServer() {
        LogUtil.d(TAG, "connect to server " + mIP);
        // When already connected, success is reported directly, and no authenticated event or
        // credential saving follows from this call.
        if (mService.isConnected(mIP)) {
            mIsConnected = true;
            if (mIVXMPPConnectListener != null) {
                mIVXMPPConnectListener.vHideLoading();
                mIVXMPPConnectListener.onXMPPConnectionResult(XMPPConnectErr.Success, "");
            }
        } else {
            if (mIVXMPPConnectListener != null) {
                mIVXMPPConnectListener.vShowLoading();
            }
            mService.connect(mJID, mPassword, mIP, 0);
        }
    }

    /**
     * tryTimes is the number of connection-exception events allowed before Exception is reported.
     */
    public void connectTo(String jid, String password, String IP, int tryTimes) {
        mJID = jid;
        mIP = IP;
        mPassword = password;
        mTryCount = tryTimes;
        mDisableRetry = false;
        _connectToServer();
    }

    public void connectTo(String jid, String password, String IP) {
        connectTo(jid, password, IP, MAX_TRY_COUNT);
    }

    public void disconnect() {
        if (mService != null) {
            mService.disconnect(mIP);
        }
    }

    public void setConnectionService(RoosterConnectionService.IService service) {
        mService = service;
        // The same service is shared with WifiKeepDeviceUtil so that it can keep the connection
        // up.
        WifiKeepDeviceUtil.getInstance().setXMPPService(mService);
    }

    /**
     * Sends without a reply callback: request and data go as a two-element argument array to a
     * fixed method on a fixed JID, over the connection for mIP.
     */
    public void sendXMPPRequest(String request, String data) {
        String fullJid = "qxmpp@device.example/desaprpc";
        String method = "CommonInterface.sendStringRequest";
        mService.sendIQMessage(fullJid, method, new String[]{request, data}, mIP);
    }

    public enum REQUEST_ERR {
        ERR_INVALID_INPUT,
        ERR_NONE_CONNECTION,
        ERR_INVALID_DATA,
        ERR_TIMEOUT,
        ERR_OTHERS
    }

    public interface IRequestListener {
        void onRequestResponse(String returnInfo);
        void onAbnormal(REQUEST_ERR error, String errInfo);
    }

    public void sendXMPPRequest(String request, String data, final IRequestListener listener, int timeout) {
        String fullJid = "qxmpp@device.example/desaprpc";
        String method = "CommonInterface.sendStringRequest";

        IQResponseCallback responseCallback = new IQResponseCallback() {
            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "res:" + response);
                if (listener != null) {
                    // An exception thrown by the listener's own response handling is reported back
                    // to it as ERR_INVALID_DATA.
                    try {
                        listener.onRequestResponse(response);
                    } catch (Exception e) {
                        LogUtil.e(TAG,  e.getMessage());
                        listener.onAbnormal(REQUEST_ERR.ERR_INVALID_DATA, e.getMessage());
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                LogUtil.w(TAG,  e.getMessage());
                if(listener != null) {
                    // NotConnectedException maps to ERR_NONE_CONNECTION, NoResponseException maps
                    // to ERR_TIMEOUT, and every other exception maps to ERR_OTHERS.
                    if (e instanceof SmackException.NotConnectedException) {
                        listener.onAbnormal(REQUEST_ERR.ERR_NONE_CONNECTION, e.getMessage());
                    } else if (e instanceof SmackException.NoResponseException){
                        listener.onAbnormal(REQUEST_ERR.ERR_TIMEOUT, e.getMessage());
                    } else {
                        listener.onAbnormal(REQUEST_ERR.ERR_OTHERS, e.getMessage());
                    }
                }
            }
        };

        mService.sendIQMessageWithResCallbackAndTimeout(fullJid, method, new String[]{request, data}, responseCallback, mIP, timeout);
    }

    public void sendXMPPRequest(String request, String data, final IRequestListener listener ) {
        // This value is passed unchanged to the service as the request timeout.
        final int  DEFAULT_TIMEOUT = 15000;
        sendXMPPRequest(request, data, listener, DEFAULT_TIMEOUT);
    }

    /**
     * Returns the cached flag set by events and by _connectToServer, unlike the two-argument
     * overload, which queries the service.
     */
    public boolean isConnected() {
        return  mIsConnected;
    }

    public boolean isKeepConnectionAfterDestroy() {
        return  mKeepConnectionAfterDestroy;
    }

    /**
     * When true, onDestroy leaves the connection and the keep-alive utility running.
     */
    public void setKeepConnectionAfterDestroy(boolean keepConnectionAfterDestroy) {
        mKeepConnectionAfterDestroy = keepConnectionAfterDestroy;
    }

    public void setListener(IVXMPPConnect listener) {
        mIVXMPPConnectListener = listener;
    }
}
