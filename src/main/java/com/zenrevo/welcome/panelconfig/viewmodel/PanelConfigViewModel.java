/*
 * Runs the step-by-step setup of a panel from a scanned QR code. setQRCodeResult checks the QR
 * JSON, stores it and the XMPP credentials taken from it, and posts the next STEP to mCurrentStep
 * for the UI. The connect and pairing methods run after it, because they read mQRCodeInfo and
 * mXMPPConnectionInfo. Wi-Fi joins run on a background thread and report through the
 * RESULT_CONNECTION LiveData fields. XMPP work binds RoosterConnectionService once and reuses a
 * single XMPPConnectionModel for connecting, sending Wi-Fi settings, portal login and pairing.
 * clearStatus and onCleared both tear all of this down through _resetServices.
 */
package com.zenrevo.welcome.panelconfig.viewmodel;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.panelMVP.base.RequestParamUtil;
import com.zenrevo.welcome.panelconfig.model.PortalLoginError;
import com.zenrevo.welcome.panelconfig.model.WIFIConnectionInfo;
import com.zenrevo.welcome.panelconfig.model.XMPPConnectionInfo;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SPUtil;
import com.zenrevo.welcome.util.PanelCache;
import com.zenrevo.welcome.util.WifiUtils;
import com.zenrevo.welcome.wifipanelBean.WifiPanelScanBean;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.google.gson.Gson;

public class PanelConfigViewModel extends PanelConfigViewModelBase {
    /**
     * Panel model codes. getPanelModel maps the QR code's model string to one of these, and
     * setPreviewPanelModel stores one as the fallback.
     */
    public static final int Model_22 = 0;
    public static final int Model_19 = 1;
    public static final int Model_nile = 2;
    public static final int Model_iptouche7_10 = 3;
    public static final int Model_onetouch_7 = 4;
    /**
     * Longest wait in milliseconds (60 s) that _connect2Wifi blocks for a Wi-Fi result; when it
     * runs out, bResult is still false and the attempt is reported as CONNECT_FAILED.
     */
    private static final long TIMEOUT_CONNECT_WIFI = 60000L;

    private final String TAG = "PanelConfigViewModel";

    /**
     * Only stored and returned through setLastError and getLastError; nothing else in this class
     * reads or changes it.
     */
    public enum ERROR {
        NONE, FAILED_SEARCH_IS, FAILED_CONNECT_AP
    }

    /**
     * Returned by getPanelModel when there is no parsed QR code or the code has no model; changed
     * only through setPreviewPanelModel.
     */
    private int mPreviewPanelModel = Model_22; //0:model22, 1:model19

    /**
     * When true, _resetServices keeps the panel's Wi-Fi network and the process network binding,
     * and the XMPP model is told to keep its connection through onDestroy.
     */
    private boolean mKeepXMPPConnection = false;
    private RoosterConnectionService.IService mXMPPService;	//Connection to XMPP Service
    private ServiceConnection mXMPPServiceConnection;	//Connect config

    /**
     * Must be set with setHomeWifiInfo before connect2HomerRouter or send2Panel_ConnectWifi; the
     * latter writes the device's country code into this same object.
     */
    private WIFIConnectionInfo mHomeWifiInfo;   //Home router info
    /**
     * Parsed QR payload, assigned only after setQRCodeResult has checked its required fields; most
     * model and capability checks read it.
     */
    private WifiPanelScanBean mQRCodeInfo;
    private String mQRCode;
    /**
     * JID, password, IP and port taken from the QR code. setQRCodeResult creates it lazily and
     * clearStatus nulls it, so the connect, pairing and setPanelIP methods need a successful parse
     * first.
     */
    private XMPPConnectionInfo mXMPPConnectionInfo;
    /**
     * Panel UUID, set when the QR code shows a logged-in panel or by setIPGWUUID; isPaired2Panel
     * looks it up in ConfigParser.
     */
    private String mIPGWUUID;
    /**
     * While true and mTargetUUID is non-empty, setQRCodeResult rejects a QR code whose UUID
     * differs; clearStatus sets it back to true.
     */
    private boolean mGoSettings;
    private String mTargetUUID;
    private String mTargetName;

    /**
     * Created lazily and reused across calls. _resetServices destroys the XMPP and UPnP models and
     * only flags the pairing model to stop, so that model survives for the next doPairing.
     */
    private PanelConfigPairingModel mPairingModel;
    private XMPPConnectionModel mXMPPConnectionModel;
    private UPNPSearchingModel mUPNPSearchingModel;

    //Default value is ERROR.NONE
    private ERROR mLastError = ERROR.NONE;

    private Bundle mSavedInstanceState;

    // =========================================================================
    //MVP
    private MutableLiveData<STEP> mCurrentStep = new MutableLiveData<>();
    /**
     * Outcomes of joining the panel AP, joining the home router and logging in over XMPP. Each
     * starts at CONNECT_NONE and the clear methods set it back there.
     */
    public MutableLiveData<RESULT_CONNECTION> mConnect2AP = new MutableLiveData<>(RESULT_CONNECTION.CONNECT_NONE);
    public MutableLiveData<RESULT_CONNECTION> mConnect2HomeRouter = new MutableLiveData<>(RESULT_CONNECTION.CONNECT_NONE);
    public MutableLiveData<RESULT_CONNECTION> mXMPPConnectionResult = new MutableLiveData<>(RESULT_CONNECTION.CONNECT_NONE);

    public PanelConfigViewModel(Application application) {
        super(application);
    }

    public void setCurrentStep(STEP step)  {
        // LiveData.setValue must be called on the main thread, so every caller of this method,
        // setQRCodeResult included, must run there.
        mCurrentStep.setValue(step);
    }

    public void setPanelIP(String pannelIP) {
        // Throws if no QR code has been parsed since the last clearStatus, because
        // mXMPPConnectionInfo is then null.
        mXMPPConnectionInfo.mIP = pannelIP;
    }

    public void setKeepXMPPConnection(boolean keep) {
        mKeepXMPPConnection = keep;
        // The flag is also pushed to an existing XMPP model, so that model's onDestroy follows it.
        if(mXMPPConnectionModel != null) mXMPPConnectionModel.setKeepConnectionAfterDestroy(keep);
    }

    /**
     * Tear-down order: destroy the XMPP model, unbind the service, drop the pending network
     * request, stop the UPnP search, then flag pairing to stop.
     */
    private void _resetServices() {
        if(mXMPPConnectionModel != null) {
            mXMPPConnectionModel.onDestroy();
            mXMPPConnectionModel = null;
        }
        stopConnectToXMPPService();
        unbindWifiNetwork();
        if(mUPNPSearchingModel != null) {
            mUPNPSearchingModel.stopSearch();
            mUPNPSearchingModel = null;
        }
        if(mPairingModel != null) mPairingModel.setStop(true);

        // Unless the connection is kept, the panel's Wi-Fi network (the QR code's SSID when one
        // was parsed) is removed and the process is unbound from any network.
        if(!mKeepXMPPConnection) {
            //Restore the WiFi
            String wifiSsid = "";
            if (null != mQRCodeInfo) {
                wifiSsid = mQRCodeInfo.getSsid();
            }
            WifiUtils.getInstance(getApplication()).removeNetwork(wifiSsid);
            resetNetworkPrefer();
        }
    }

    /**
     * Resets everything for a new scan: LiveData results go back to CONNECT_NONE, parsed data is
     * dropped, mGoSettings returns to true, then services are torn down. It uses setValue, so it
     * must run on the main thread.
     */
    public void clearStatus() {
        clearXMPPConnectionStatus();
        clearWifiConnectionStatus();
        mQRCodeInfo = null;
        mQRCode = null;
        mXMPPConnectionInfo = null;
        mIPGWUUID = null;
        mGoSettings = true;
        mTargetUUID = null;
        mTargetName = null;

        _resetServices();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Runs when the ViewModel's owner goes away. It frees the same resources as clearStatus
        // but leaves the LiveData values and parsed data untouched.
        LogUtil.d(TAG, "onCleared");
        _resetServices();
    }

    public int getPanelModel() {
        // Compares names ignoring case. A model string matching none of the four names gives
        // Model_22 (0); a missing QR code or model gives mPreviewPanelModel.
        if(mQRCodeInfo == null || mQRCodeInfo.getModel() == null) {
            Log.e(TAG, "invalid qr code. getModel is null");
            return mPreviewPanelModel;
        } else {
            if(mQRCodeInfo.getModel().equalsIgnoreCase("SmartTouch10")) {
                return Model_19;
            } else if(mQRCodeInfo.getModel().equalsIgnoreCase("OneTouch7")) {
                return Model_onetouch_7;
            } else if(mQRCodeInfo.getModel().equalsIgnoreCase("IPVideoIndoorStation7")) {
                return Model_nile;
            } else if(mQRCodeInfo.getModel().equalsIgnoreCase("IPTouch7_10")) {
                return Model_iptouche7_10;
            }
            return Model_22;
        }
    }

    public WifiPanelScanBean getQRCodeInfo() {
        return mQRCodeInfo;
    }

    public String getWifiSSID() {
        if(mQRCodeInfo != null) {
            return mQRCodeInfo.getSsid();
        } else {
            return null;
        }
    }

    public boolean isSupportSettingWifi() {
        // True only when the model string matches none of the four compared names; a missing QR
        // code or model gives false.
        if(mQRCodeInfo == null || mQRCodeInfo.getModel() == null) {
            Log.e(TAG, "invalid qr code. mQrCodeInfo is null or Model is null");
            return false;
        } else {
            if(mQRCodeInfo.getModel().equalsIgnoreCase("SmartTouch10")) {
                return false;
            } else if(mQRCodeInfo.getModel().equalsIgnoreCase("IPVideoIndoorStation7")) {
                return false;
            } else if(mQRCodeInfo.getModel().equalsIgnoreCase("IPTouch7_10")) {
                return false;
            } else return !mQRCodeInfo.getModel().equalsIgnoreCase("OneTouch7");
        }
    }

    public boolean supportSettings() {
        // Applies the same test as isSupportSettingWifi. setQRCodeResult uses it to decide whether
        // an already paired client-mode panel may go on to the home router step.
        if(mQRCodeInfo == null || mQRCodeInfo.getModel() == null) {
            Log.e(TAG, "invalid qr code. mQrCodeInfo is null or Model is null");
            return false;
        } else {
            if(mQRCodeInfo.getModel().equalsIgnoreCase("SmartTouch10")) {
                return false;
            } else if(mQRCodeInfo.getModel().equalsIgnoreCase("IPVideoIndoorStation7")) {
                return false;
            } else if(mQRCodeInfo.getModel().equalsIgnoreCase("IPTouch7_10")) {
                return false;
            } else return !mQRCodeInfo.getModel().equalsIgnoreCase("OneTouch7");
        }
    }

    // SmartTouch10, IPVideoIndoorStation7, IPTouch7_10 and OneTouch7 don't need username/pwd.
    public boolean supportLoginWithPassword() {
        if(mQRCodeInfo == null || mQRCodeInfo.getModel() == null) {
            Log.e(TAG, "invalid qr code. mQrCodeInfo is null or Model is null");
            return false;
        } else {
            if(mQRCodeInfo.getModel().equalsIgnoreCase("SmartTouch10")) {
                return false;
            } else if(mQRCodeInfo.getModel().equalsIgnoreCase("IPVideoIndoorStation7")) {
                return false;
            } else if(mQRCodeInfo.getModel().equalsIgnoreCase("IPTouch7_10")) {
                return false;
            } else if(mQRCodeInfo.getModel().equalsIgnoreCase("OneTouch7")) {
                return false;
            } else {
                  // The four named models return false above; every other model needs username and
                  // password only when its QR version is below 2. For example, version 1 gives
                  // true and version 2 gives false.
                  return mQRCodeInfo.getVersion() < 2;
            }
        }
    }

    public void setIPGWUUID(String uuid)    {
        mIPGWUUID = uuid;
        LogUtil.d(TAG, "setIPGWUUID " + uuid);
    }

    /**
     * The slave field can be null: null or 0 means not a slave, and any other value means a slave.
     */
    public boolean isSlaveDevice()  {
        if(mQRCodeInfo == null) {
            Log.e(TAG, "invalid qr code. mQrCodeInfo is null");
            return false;
        } else {
            final Integer slave = mQRCodeInfo.getSlave();
            if(slave != null && slave != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Needs a parsed QR code, since mQRCodeInfo is read without a null check. True when the QR
     * UUID is non-empty and differs from the constant UUID it is compared with, or when mIPGWUUID
     * has been set.
     */
    public boolean isPanelLogined()  {
        return (!TextUtils.isEmpty(mQRCodeInfo.getUuid()) && !mQRCodeInfo.getUuid().equals("00000000-0000-0000-0000-000000000000")) ||
                (!TextUtils.isEmpty(mIPGWUUID));
    }

    public boolean isPaired2Panel() {
        // Paired means ConfigParser holds an entry for mIPGWUUID; a null UUID gives false without
        // a lookup.
        boolean result = false;
        String uuid = getIPGWUUID();

        if(uuid != null &&
                ConfigParser.findByUuid(uuid) != null)  {
            result = true;
        }
        return result;
    }

    //==================================

    public interface QRCodeParserListener   {
        /**
         * setQRCodeResult calls this exactly once per call, on the calling thread, unless the
         * listener is null.
         */
        void onParserResult(QRCodeParseResult result);
    }

    public enum QRCodeParseResult	{
        INVALID_FORMAT,
        ALREADY_PAIRED,
        NOT_THE_SAME_DEVICE,
        PARSE_SUCC
    }

    private void _callQRCodeParserListener(QRCodeParserListener listener, QRCodeParseResult result)   {
        // Lets every path in setQRCodeResult accept a null listener.
        if(listener != null)    {
            listener.onParserResult(result);
        }
    }

    /**
     * Gson parses the JSON. Missing fields, a JSON error and any other exception all report
     * INVALID_FORMAT. On success it stores the payload, builds the XMPP credentials, saves model
     * and port, records the panel UUID and posts the next step. PARSE_SUCC is the result unless
     * the panel is already paired and the flow stops.
     */
    public void setQRCodeResult(String ssidid, QRCodeParserListener listener) {
        if (ssidid == null || ssidid.length() == 0) {
            LogUtil.d(TAG, "invalid qr code:" + ssidid);
            _callQRCodeParserListener(listener, QRCodeParseResult.INVALID_FORMAT);
            return;
        }
        String result = ssidid;
        try {
            WifiPanelScanBean scanInfo = new Gson().fromJson(result, WifiPanelScanBean.class);

            // Required: the fixed vendor value, SSID, Wi-Fi mode, and a non-empty IP, password and
            // serial number. UUID and model may be missing at this point.
            if (scanInfo.getVendor() == null || !scanInfo.getVendor().equals("abb") ||
                    scanInfo.getSsid() == null ||
                    scanInfo.getWifi() == null ||
                    TextUtils.isEmpty(scanInfo.getIp()) ||
                    TextUtils.isEmpty(scanInfo.getPass()) ||
                    TextUtils.isEmpty(scanInfo.getSerialno())) {
                LogUtil.d(TAG, "invalid qr code:" + ssidid);
                _callQRCodeParserListener(listener, QRCodeParseResult.INVALID_FORMAT);
                return;
            }

            // In settings mode a QR code for another panel is rejected before any state changes. A
            // null UUID here throws, and the catch below reports it as INVALID_FORMAT.
            if(mGoSettings) {
                if(!TextUtils.isEmpty(mTargetUUID) && !scanInfo.getUuid().equalsIgnoreCase(mTargetUUID)) {
                    _callQRCodeParserListener(listener, QRCodeParseResult.NOT_THE_SAME_DEVICE);
                    return;
                }
            }

            // From here state is already changed: if a later line throws, mQRCodeInfo and
            // PanelCache still hold the new payload even though the listener gets INVALID_FORMAT.
            mQRCodeInfo = scanInfo;
            PanelCache.instance().setQRCodeInfo(mQRCodeInfo);
            String mac = mQRCodeInfo.getSsid();
            String jid = (mac + "@vendor.example").toLowerCase().replace("-", "").replace("_", "");
            String pwd = mQRCodeInfo.getPass();
            String ip = mQRCodeInfo.getIp();
            int port = mQRCodeInfo.getPort();
            LogUtil.d(TAG, "dbg扫描==>\nport="+port);
            // Only when model and UUID are both present: the model goes into the default
            // SharedPreferences under the panel UUID, and the port under one shared key, so each
            // scan overwrites the port.
            if(mQRCodeInfo.getModel() != null && mQRCodeInfo.getUuid() != null) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SPUtil.context.getApplicationContext());
                sp.edit().putString(mQRCodeInfo.getUuid(), mQRCodeInfo.getModel()).apply();
                sp.edit().putInt("port", port).apply();
            }

            // An existing info object is reused; all four connection fields are overwritten below.
            if(mXMPPConnectionInfo == null) {
                mXMPPConnectionInfo = new XMPPConnectionInfo();
            }
            mXMPPConnectionInfo.mJID = jid;
            mXMPPConnectionInfo.mPassword = pwd;
            mXMPPConnectionInfo.mIP = ip;
            mXMPPConnectionInfo.mPort = port;

            mQRCode = ssidid;

            // If isPanelLogined is true only because of an earlier mIPGWUUID, the new QR UUID,
            // possibly empty, replaces it.
            if(isPanelLogined())    {
                //Get the uuid of panel
                setIPGWUUID(scanInfo.getUuid());
            }

            //AP mode connects to the panel's AP, client mode goes on to pairing or the home router
            if (scanInfo.getWifi().equals("ap")) {
                // The panel is in AP mode, so the app must join the panel's own network next.
                setCurrentStep(STEP.CONNECT_2_PANEL_AP);
            } else if(scanInfo.getWifi().equals("client")) {
                // Client mode: a logged-in panel that ConfigParser does not know goes to PAIRING;
                // a known one goes to the home router step if supportSettings allows it, otherwise
                // the flow stops. A panel that is not logged in goes to the home router step. Any
                // other Wi-Fi mode posts no step but still reports PARSE_SUCC.
                if (isPanelLogined()){
                    if (ConfigParser.findByUuid(scanInfo.getUuid()) == null){
                        setCurrentStep(STEP.PAIRING);
                    } else {
                        if(supportSettings()) {
                            setCurrentStep(STEP.CONNECT_2_HOME_ROUTER);
                        } else {
                            // Returns right away so that PARSE_SUCC is not sent after
                            // ALREADY_PAIRED.
                            _callQRCodeParserListener(listener, QRCodeParseResult.ALREADY_PAIRED);
                            setCurrentStep(STEP.STOP_PROCESS);
                            return;
                        }
                    }
                } else {
                    setCurrentStep(STEP.CONNECT_2_HOME_ROUTER);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "scan qrcode exception==>" + e.getMessage());
            _callQRCodeParserListener(listener, QRCodeParseResult.INVALID_FORMAT);
            return;
        }
        _callQRCodeParserListener(listener, QRCodeParseResult.PARSE_SUCC);
    }

    // =========================================================================

    public boolean connect2AP() {
        // Returns false at once when there is no QR code. Otherwise it starts the join and returns
        // true; the outcome arrives later on mConnect2AP.
        if(mQRCodeInfo == null) {
            LogUtil.e("QRCodeInfo is null");
            return false;
        }

        String ssid = mQRCodeInfo.getSsid();
        String password = mQRCodeInfo.getPass();
        _connect2Wifi(ssid, null, password, mConnect2AP);

        return true;
    }

    /**
     * Joins a Wi-Fi network on a scheduled executor thread and blocks that thread until WifiUtils
     * reports a result or 60 s pass. It then posts CONNECT_SUCCESS or CONNECT_FAILED to the given
     * LiveData on the main thread. bssid may be null, as it is for the panel AP.
     */
    private void _connect2Wifi(final String wifiSsid, final String bssid, final String wifiPwd, final MutableLiveData<RESULT_CONNECTION> result)  {
        JobExecutor.getInstance().getScheduledThread().execute(new Runnable() {
            @Override
            public void run() {
                // One-element arrays let the callback write values that the waiting thread reads;
                // both are accessed while holding the same "Signal" monitor.
                final boolean[] bResult = {false};
                final boolean[] bDone = {false};
                // The callback is registered before the connect starts, so a result that comes
                // back quickly is not lost.
                WifiUtils.getInstance(getApplication()).setWifiConnectCallback(new com.zenrevo.welcome.util.WifiUtils.WifiConnectCallBack() {
                    @Override
                    public void onConnectResult(boolean connected) {
                        // The done flag is set while holding the lock. If the waiter has not
                        // started waiting yet, it sees the flag and skips the wait instead of
                        // sleeping the full timeout.
                        synchronized ("Signal") {
                            "Signal".notify();
                            LogUtil.d("dbg------------", "连接panelwifi result: " + connected);
                            bResult[0] = connected;
                            bDone[0] = true;
                        }
                    }
                });
                WifiUtils.getInstance(getApplication()).connectWifiWithPWD(wifiSsid, bssid, wifiPwd);
                //开始等待通知
                synchronized ("Signal") {
                    try {
                        // Waits only when no result has arrived yet. A timeout or an interrupt
                        // leaves bResult false, which is reported as failure.
                        if (!bDone[0]) {
                            "Signal".wait(TIMEOUT_CONNECT_WIFI);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    WifiUtils.getInstance(getApplication()).setWifiConnectCallback(null);
                    // setValue must run on the main thread, so the result is handed off there.
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("dbg------------", "bResult[0]: " + bResult[0]);
                            result.setValue(bResult[0] ? RESULT_CONNECTION.CONNECT_SUCCESS : RESULT_CONNECTION.CONNECT_FAILED);
                        }
                    });
                }
            }
        });
    }

    public void resetNetworkPrefer()    {
        // Passing null undoes bindProcessToNetwork, so sockets follow the system default network
        // again.
        ConnectivityManager manager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.bindProcessToNetwork(null);
    }


    //WIFI bind
    ConnectivityManager.NetworkCallback mNetworkCallback = null;
    public interface IBindWifiListener    {
        /**
         * Receives true on the main thread after the process is bound, or false directly on the
         * callback thread if binding throws IllegalStateException.
         */
        void onBindResult(boolean bindSucc);
    }
    public void unbindWifiNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(mNetworkCallback != null)    {
            cm.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
    }

    /**
     * Asks for a Wi-Fi network with internet capability. When one becomes available, it binds the
     * whole process to it so later sockets, such as the XMPP connection, use it. It then tells the
     * listener and unregisters itself. Any earlier request is dropped first.
     */
    public void bind2PanelWifi(IBindWifiListener listener) {
        LogUtil.d(TAG, "bind2PanelWifi");
        unbindWifiNetwork();
        Context context = getApplication();
        final int[] nTransport = new int[]{NetworkCapabilities.TRANSPORT_WIFI};
        final int[] nCap = new int[]{NetworkCapabilities.NET_CAPABILITY_INTERNET};

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(nCap[0]);
        builder.addTransportType(nTransport[0]);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                try {
                    LogUtil.d(TAG, "bind to network " + network);
                    connectivityManager.bindProcessToNetwork(network);
                    if(listener != null)    {
                        JobExecutor.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                listener.onBindResult(true);
                            }
                        });
                    }
                } catch (IllegalStateException e) {
                    Log.e(TAG, "ConnectivityManager.NetworkCallback.onAvailable: ", e);
                    if(listener != null)    {
                        listener.onBindResult(false);
                    }
                }
                // One-shot: stops further onAvailable calls after the first network.
                connectivityManager.unregisterNetworkCallback(this);
                // Already unregistered, so a later unbind must not unregister it again
                if(mNetworkCallback == this)    {
                    mNetworkCallback = null;
                }
            }
        };
        connectivityManager.registerNetworkCallback(builder.build(), mNetworkCallback);
    }

    /**
     * XMPP service
     */
    private void stopConnectToXMPPService()  {
        // Only the binding is released here; the service was also started with startService, so
        // unbinding does not stop it.
        if (mXMPPServiceConnection != null) {
            LogUtil.d(TAG, "unbindService RoosterConnectionService");
            getApplication().unbindService(mXMPPServiceConnection);
        }
        mXMPPServiceConnection = null;
    }
    protected void connectToXMPPService(ServiceConnection conn) {
        LogUtil.d(TAG, "connectToXMPPService RoosterConnectionService");
        // Starting the service as well as binding it keeps it running after unbindService;
        // BIND_AUTO_CREATE creates it if needed.
        Intent intent = new Intent(getApplication(), RoosterConnectionService.class);
        intent.setAction("ui");
        getApplication().startService(intent);
        getApplication().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }
    private interface IBindXMPPService  {
        void onBindResult(boolean bindSucc);
    }
    /**
     * Binds once and then reuses the connection. When already bound it reports success at once,
     * even if mXMPPService has since become null, so callers also check mXMPPService. Later
     * disconnects go only to the listener given on the first bind.
     */
    private void bindXMPPService(final IBindXMPPService listener)  {
        if (mXMPPServiceConnection == null) {
            mXMPPServiceConnection = new ServiceConnection() {
                public void onServiceConnected(ComponentName name, IBinder boundService) {
                    // Runs on the main thread. The returned binder must implement IService for
                    // this cast to work.
                    mXMPPService = (RoosterConnectionService.IService) boundService;
                    listener.onBindResult(true);
                }
                public void onServiceDisconnected(ComponentName name) {
                    mXMPPService = null;
                    listener.onBindResult(false);
                }
            };
            connectToXMPPService(mXMPPServiceConnection);
        } else {
            listener.onBindResult(true);
        }
    }

    //Status clear
    public void clearXMPPConnectionStatus()   {
        // These setters use setValue, so they must be called on the main thread.
        mXMPPConnectionResult.setValue(RESULT_CONNECTION.CONNECT_NONE);
    }
    public void clearWifiConnectionStatus()   {
        mConnect2HomeRouter.setValue(RESULT_CONNECTION.CONNECT_NONE);
        mConnect2AP.setValue(RESULT_CONNECTION.CONNECT_NONE);
    }

    public void connect2PanelClientViaXMPP()  {
        // Needs mXMPPConnectionInfo from a parsed QR code. The reset on the next line calls
        // setValue directly, so this method must run on the main thread.
        final String finalJid = mXMPPConnectionInfo.mJID;
        final String password = mXMPPConnectionInfo.mPassword;
        final String ip = mXMPPConnectionInfo.mIP;

        clearXMPPConnectionStatus();
        bindXMPPService(new IBindXMPPService() {
            @Override
            public void onBindResult(boolean bindSucc) {
                if(bindSucc && mXMPPService != null) {
                    _try2Connect2XMPPServer(mXMPPService, finalJid, password, ip, 0,new IXMPPConnectResult() {
                        @Override
                        public void onConnectResult(XMPPConnectionModel.XMPPConnectErr result, String msg) {
                            LogUtil.d(TAG, "client onConnectResult " + result + " msg:" + msg);
                            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Success gives CONNECT_SUCCESS and the four listed errors
                                    // give CONNECT_FAILED; any value not listed leaves the result
                                    // unchanged.
                                    switch (result)	{
                                        case Success:
                                            mXMPPConnectionResult.setValue(RESULT_CONNECTION.CONNECT_SUCCESS);
                                            break;
                                        case Timeout:
                                        case Closed:
                                        case NotAuthorized:
                                        case Exception:
                                            mXMPPConnectionResult.setValue(RESULT_CONNECTION.CONNECT_FAILED);
                                            LogUtil.d(TAG, "client mode: XMPP connect failed." + String.valueOf(result));
                                            break;
                                    }
                                }
                            });
                        }
                    });
                } else {
                    LogUtil.e(TAG, "Client mode: Failed connect to XMPP service. mXMPPService " + mXMPPService);
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            mXMPPConnectionResult.setValue(RESULT_CONNECTION.CONNECT_FAILED);
                        }
                    });
                }
            }
        });
    }

    public void connect2PanelAPViaXMPP() {
        final String finalJid = mXMPPConnectionInfo.mJID;
        final String password = mXMPPConnectionInfo.mPassword;
        final String ip = mXMPPConnectionInfo.mIP;

        // Here the reset is queued onto the main thread instead of set directly, so this AP
        // variant may be called from another thread.
        JobExecutor.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                mXMPPConnectionResult.setValue(RESULT_CONNECTION.CONNECT_NONE);
            }
        });

        bindXMPPService(new IBindXMPPService() {
            @Override
            public void onBindResult(boolean bindSucc) {
                if(bindSucc && mXMPPService != null) {
                    // A port of -1 selects the three-argument connectTo in
                    // _try2Connect2XMPPServer; client mode and pairing pass 0 instead.
                    _try2Connect2XMPPServer(mXMPPService, finalJid, password, ip, -1,new IXMPPConnectResult() {
                        @Override
                        public void onConnectResult(XMPPConnectionModel.XMPPConnectErr result, String msg) {
                            LogUtil.d(TAG, "ap onConnectResult " + result + " msg:" + msg);
                            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    switch (result)	{
                                        case Success:
                                            mXMPPConnectionResult.setValue(RESULT_CONNECTION.CONNECT_SUCCESS);
                                            break;
                                        case Timeout:
                                        case Closed:
                                        case NotAuthorized:
                                        case Exception:
                                            mXMPPConnectionResult.setValue(RESULT_CONNECTION.CONNECT_FAILED);
                                            LogUtil.d(TAG, "AP mode: XMPP connect failed." + String.valueOf(result));
                                            break;
                                    }
                                }
                            });
                        }
                    });
                } else {
                    LogUtil.e(TAG, "AP mode: Failed connect to XMPP service. mXMPPService " + mXMPPService);
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            mXMPPConnectionResult.setValue(RESULT_CONNECTION.CONNECT_FAILED);
                        }
                    });
                }
            }
        });
    }

    private interface IXMPPConnectResult    {
        void onConnectResult(XMPPConnectionModel.XMPPConnectErr result, String msg);
    }
    private void _try2Connect2XMPPServer(RoosterConnectionService.IService service, String _jid, String _pwd, String _ip, int port, final IXMPPConnectResult listener) {
        LogUtil.d(TAG, "connect2XMPPServer jid:" + _jid + ", ip:" + _ip);
        if(mXMPPConnectionModel == null) {
            mXMPPConnectionModel = new XMPPConnectionModel();
        }
        // The model is reused. onDestroy then onCreate resets it before the new service and
        // listener are attached. A connection to this device that is up stays up: its close runs
        // on another thread, and the connect below would take it, still closing, for connected.
        boolean keep = mXMPPConnectionModel.isKeepConnectionAfterDestroy();
        mXMPPConnectionModel.setKeepConnectionAfterDestroy(keep || service.isConnected(_ip));
        mXMPPConnectionModel.onDestroy();
        // Restores the caller's flag, so the temporary keep applies only to the onDestroy just
        // above.
        mXMPPConnectionModel.setKeepConnectionAfterDestroy(keep);
        mXMPPConnectionModel.onCreate();
        mXMPPConnectionModel.setConnectionService(service);
        // Callers post results to the main thread themselves before touching LiveData.
        mXMPPConnectionModel.setListener(new XMPPConnectionModel.IVXMPPConnect() {
            @Override
            public void onXMPPConnectionResult(XMPPConnectionModel.XMPPConnectErr err, String msg) {
                if(listener != null)    {
                    listener.onConnectResult(err, msg);
                }
            }

            @Override
            public void vShowLoading() {
                _showLoading();
            }

            @Override
            public void vHideLoading() {
                _hideLoading();
            }
        });

        // Only -1 is treated specially. Any other value calls the four-argument connectTo with 0,
        // so the port from the QR code is not passed here.
        if(port == -1)  {
            mXMPPConnectionModel.connectTo(_jid, _pwd, _ip);
        } else {
            mXMPPConnectionModel.connectTo(_jid, _pwd, _ip, 0);
        }
    }

    //Sending wifi info
    public void send2Panel_ConnectWifi()   {
        // Needs setHomeWifiInfo and an XMPP model from an earlier connect. The country is taken
        // from the device locale and uppercased; for example, a locale country "de" is sent as
        // "DE".
        WIFIConnectionInfo wifiInfo = mHomeWifiInfo;
        LogUtil.d(TAG, "Connect to wifi:" + wifiInfo);
        wifiInfo.mCountry = getApplication().getResources().getConfiguration().locale.getCountry().toUpperCase();
        final String op = "connectWiFi";
        String param = RequestParamUtil.getConnectWifiParam(op, wifiInfo);
        mXMPPConnectionModel.sendXMPPRequest(op, param, new XMPPConnectionModel.IRequestListener() {
            @Override
            public void onRequestResponse(String result) {
                BaseIQResponse baseIQResponse = new Gson().fromJson(result, BaseIQResponse.class);
                // Status 1 is the only success: the model is destroyed, the panel's network is
                // removed and the flow moves to CONFIRM_PANEL_CONNECT_TO_WIFI. Any other status is
                // only logged, and the step stays the same.
                if (baseIQResponse.getStatus() == 1) {
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            mXMPPConnectionModel.onDestroy();
                            WifiUtils.getInstance(getApplication()).removeNetwork(mQRCodeInfo.getSsid());
                            setCurrentStep(STEP.CONFIRM_PANEL_CONNECT_TO_WIFI);
                        }
                    });
                } else {
                    LogUtil.e(TAG, "Device error " + baseIQResponse.getStatus());
                }
            }
            @Override
            public void onAbnormal(XMPPConnectionModel.REQUEST_ERR error, String msg) {
                // A request error takes the same path as status 1: tear down and move on to the
                // confirmation step.
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        mXMPPConnectionModel.onDestroy();
                        WifiUtils.getInstance(getApplication()).removeNetwork(mQRCodeInfo.getSsid());
                        setCurrentStep(STEP.CONFIRM_PANEL_CONNECT_TO_WIFI);
                    }
                });
            }
        });
    }

    //Connect to the Home router wifi
    public boolean connect2HomerRouter()   {
        // Returns false without home Wi-Fi info. Otherwise it shows loading and joins using the
        // stored SSID, BSSID and password; the outcome is reported on mConnect2HomeRouter.
        if(mHomeWifiInfo == null) {
            LogUtil.d(TAG, "HomeWifiInfo is null");
            return false;
        }

        _showLoading();
        String password = mHomeWifiInfo.mPassword;

        _connect2Wifi(mHomeWifiInfo.mSSID, mHomeWifiInfo.mBSSID, password, mConnect2HomeRouter);

        return true;
    }

    // UPNP Searching
    public void searchPanelViaUPNP(UPNPSearchingModel.IUPNPSearchListener listener)    {
        // Needs a QR serial number; without one it returns and the listener is never called. The
        // UPnP model is reused across searches.
        if(mQRCodeInfo == null || TextUtils.isEmpty(mQRCodeInfo.getSerialno())) {
            LogUtil.e(TAG, "Invalid data");
            return;
        }

        if(mUPNPSearchingModel == null) {
            mUPNPSearchingModel = new UPNPSearchingModel();
        }

        mUPNPSearchingModel.searchForDevice(mQRCodeInfo.getSerialno(), listener);
    }

    // Portal login
    public void loginPortal(final String username, final String friendlyName, final String zmapId, final String appUUID, final XMPPLoginPortalModelBase.LoginPortalListener listener)  {
        // Binds the service and hands the login to a new XMPPLoginPortalModel that shares the
        // current XMPP model, which is null if no connect has run. On bind failure the error is
        // reported inside the bind callback, not posted to the main thread.
        bindXMPPService(new IBindXMPPService() {
            @Override
            public void onBindResult(boolean bindSucc) {
                // Built before the bind check so that the failure callback can return it too; the
                // last argument, the password, is null here.
                XMPPLoginPortalModelBase.DeviceLoginInfo loginInfo = new XMPPLoginPortalModelBase.DeviceLoginInfo(username, friendlyName, zmapId, appUUID, null);
                if (bindSucc && mXMPPService != null) {
                    XMPPLoginPortalModel loginPortalModel = new XMPPLoginPortalModel();
                    loginPortalModel.setConnectionService(mXMPPService);
                    loginPortalModel.setXMPPConnectionModel(mXMPPConnectionModel);
                    loginPortalModel.login(loginInfo, listener);
                } else {
                    if(listener != null) {
                        listener.onLoginResult(PortalLoginError.XMPPConnectionError, loginInfo, "Service is null");
                    }
                }
            }
        });
    }

    public void loginPortalWithPassword(final String username, final String friendlyName, final String password, final String zmapId, final String appUUID, final XMPPLoginPortalModelBase.LoginPortalListener listener)  {
        bindXMPPService(new IBindXMPPService() {
            @Override
            public void onBindResult(boolean bindSucc) {
                final XMPPLoginPortalModelBase.DeviceLoginInfo loginInfo = new XMPPLoginPortalModelBase.DeviceLoginInfo(username, friendlyName, zmapId, appUUID, password);
                if (bindSucc && mXMPPService != null) {
                    XMPPLoginPortalWithPasswordModel loginPortalModel = new XMPPLoginPortalWithPasswordModel();
                    loginPortalModel.setConnectionService(mXMPPService);
                    loginPortalModel.setXMPPConnectionModel(mXMPPConnectionModel);
                    loginPortalModel.login(loginInfo, listener);
                } else {
                    if(listener != null) {
                        // Unlike loginPortal, the bind failure here is posted to the main thread.
                        JobExecutor.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoginResult(PortalLoginError.XMPPConnectionError, loginInfo, "Service is null");
                            }
                        });
                    }
                }
            }
        });
    }

    // Pairing
    public void doPairing(final String predefinedAppUUID, String appUUID, PanelConfigPairingModel.IPairingListener listener) {
        // Needs mXMPPConnectionInfo. It binds and connects in client mode. On success it sends a
        // pair-client request with the predefined UUID, then starts pairing with appUUID. Pairing
        // also starts when the connect or the bind fails.
        final String finalJid = mXMPPConnectionInfo.mJID;
        final String password = mXMPPConnectionInfo.mPassword;
        final String ip = mXMPPConnectionInfo.mIP;
        final String appUUIDForPairing = appUUID;
        // Only the first connect result starts doPairing; a later successful result still sends
        // another pair-client request.
        final int[] nConnectTimes = {0};

        if(mPairingModel == null) {
            mPairingModel = new PanelConfigPairingModel();
        }
        //reset to default value
        mPairingModel.setStop(false);

        bindXMPPService(new IBindXMPPService() {
            @Override
            public void onBindResult(boolean bindSucc) {
                if(bindSucc && mXMPPService != null) {
                    _try2Connect2XMPPServer(mXMPPService, finalJid, password, ip, 0,new IXMPPConnectResult() {
                        @Override
                        public void onConnectResult(XMPPConnectionModel.XMPPConnectErr result, String msg) {
                            if(result == XMPPConnectionModel.XMPPConnectErr.Success) {
                                mPairingModel.sendRequestPairClient(mXMPPConnectionModel, predefinedAppUUID, null);
                                try {
                                    // Blocks the thread that delivers the connect result for 1000
                                    // ms between the pair-client request and the start of pairing.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (nConnectTimes[0] == 0) {
                                mPairingModel.doPairing(appUUIDForPairing, listener);
                            }
                            nConnectTimes[0] = 1; //start pairing only on the first connect result
                        }
                    });
                } else {
                    LogUtil.e(TAG, "Client mode: Failed connect to XMPP service. mXMPPService " + mXMPPService);
                    // With no service there is no connection, yet pairing still starts so the
                    // listener gets its outcome from the pairing model.
                    mPairingModel.doPairing(appUUIDForPairing, listener);
                }
            }
        });
    }

    //Getter and Setter
    public MutableLiveData<STEP> getCurrentStep() {
        return mCurrentStep;
    }

    public String getIPGWUUID() {
        return mIPGWUUID;
    }

    public boolean getKeepXMPPConnection() {
        return mKeepXMPPConnection;
    }

    public ERROR getLastError() {
        return mLastError;
    }

    public int getPreviewPanelModel() {
        return mPreviewPanelModel;
    }

    public String getTargetDeviceName() {
        return mTargetName;
    }

    public RoosterConnectionService.IService getXMPPService() {
        return mXMPPService;
    }

    public boolean isKeepXMPPCOnnection() {
        return mKeepXMPPConnection;
    }

    public void setGoSettings(boolean goSettings, String appUUID, String panelName) {
        // appUUID becomes mTargetUUID, which setQRCodeResult compares with the QR UUID; panelName
        // is what getTargetDeviceName returns.
        mGoSettings = goSettings;
        mTargetUUID = appUUID;
        mTargetName = panelName;
    }

    public void setHomeWifiInfo(WIFIConnectionInfo homeWifiInfo) {
        // Kept by reference, so the country that send2Panel_ConnectWifi writes also shows up in
        // the caller's object.
        mHomeWifiInfo = homeWifiInfo;
    }

    public void setLastError(ERROR lastError) {
        mLastError = lastError;
    }

    public void setPreviewPanelModel(int previewPanelModel) {
        mPreviewPanelModel = previewPanelModel;
    }

    // MVP Related
    public enum STEP {
        /**
         * Posted to mCurrentStep. This class itself posts only CONNECT_2_PANEL_AP,
         * CONFIRM_PANEL_CONNECT_TO_WIFI, CONNECT_2_HOME_ROUTER, PAIRING and STOP_PROCESS; the
         * others arrive through setCurrentStep.
         */
        PREPARE_SCAN,
        SCANNING,
        CONNECT_2_PANEL_AP,
        SHOW_WIFI_LIST,
        CONFIRM_PANEL_CONNECT_TO_WIFI,
        CONNECT_2_HOME_ROUTER,
        LOGIN_PORTAL_NEW,
        LOGIN_PORTAL_OLD,
        PAIRING,
        STOP_PROCESS
    }

    public enum RESULT_CONNECTION {
        /**
         * CONNECT_NONE is the initial value and the value after a clear, before any outcome is
         * reported.
         */
        CONNECT_NONE, CONNECT_SUCCESS, CONNECT_FAILED
    }


}
