/*
 * Wraps WifiManager and ConnectivityManager to turn Wi-Fi on or off, scan, list 2.4 GHz results,
 * and join or forget a network. Below Android 10 it joins by reusing or building a saved
 * WifiConfiguration and calling enableNetwork, and reports the result at once. From Android 10 it
 * asks ConnectivityManager for a matching network through a WifiNetworkSpecifier, and one shared
 * NetworkCallback reports the result later. Every join method except the WEP one reports to the
 * WifiConnectCallBack, so it should be set before a connect call. On Android 10+, when the bind
 * flag is on, the callback binds the whole process to the joined network, and removeNetwork undoes
 * that binding.
 */
package com.zenrevo.welcome.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 此工具类用于集成wifi处理功能
 */

public class WifiUtils {

    private static final String TAG = "WifiUtils";

    /**
     * Cipher selectors passed to getWifiConfig; any value other than NOPASS or WEP is built as
     * WPA-PSK.
     */
    private static final int WIFICIPHER_NOPASS = 0;
    private static final int WIFICIPHER_WEP = 1;
    private static final int WIFICIPHER_WPA = 2;

    private WifiManager wifiManager;

    /**
     * Created once by _initNetworkCallback and then kept, so every Android 10+ request and
     * unregister uses this same object.
     */
    public ConnectivityManager.NetworkCallback mNetworkCallBack;
    private WifiConnectCallBack mWifiConnectCallback;
    private Context mContext;

    // applies to android 10+
    private boolean mBindWifiNetwork;
    /**
     * The flag is read inside the network callback as well as by callers, so both accessors are
     * synchronized.
     */
    public synchronized void setBindWifiNetwork(boolean bindWifiNetwork) { mBindWifiNetwork = bindWifiNetwork; }
    public synchronized boolean getBindWifiNetwork() { return mBindWifiNetwork; }

    private static WifiUtils utils;

    public WifiUtils(Context mContext) {
        // getSystemService can return null, which is why most methods check wifiManager first.
        this.wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        this.mContext = mContext;
    }

    /**
     * The first caller's context is kept for the life of the instance; contexts passed later are
     * ignored.
     */
    public static WifiUtils getInstance(Context context) {
        if (utils == null) {
            synchronized (WifiUtils.class) {
                if (utils == null) {
                    utils = new WifiUtils(context);
                }
            }
        }
        return utils;
    }

    //判断wifi是否打开
    public boolean isWifiEnable() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    //打开wifi
    public void openWifi() {
        LogUtil.d("czb", "开启wifi=======1");
        if (wifiManager != null) {
            if (!isWifiEnable()) {
                LogUtil.d("czb", "开启wifi========2");
                wifiManager.setWifiEnabled(true);
            }
        }
    }

    //关闭wifi
    public void closeWifi() {
        if (wifiManager != null) {
            if (isWifiEnable()) {
                wifiManager.setWifiEnabled(false);
            }
        }
    }

    //使用wifiManager开始wifi搜索
    public void startWifiScan() {

        if (wifiManager != null && isWifiEnable()) {
            wifiManager.startScan();
        } else {
            LogUtil.d(TAG, "WifiManager is " + wifiManager + " isWifiEnable:" + isWifiEnable());
        }
    }

    //获取搜索到的wifi列表
    @SuppressLint("MissingPermission")
    public List<ScanResult> getWifiList() {
        List<ScanResult> list = new ArrayList<>();
        if (wifiManager != null && isWifiEnable()  ) {
            // getScanResults is read twice: once for the size check and once for the loop.
            if(wifiManager.getScanResults().size()!=0) {
                for (ScanResult result : wifiManager.getScanResults()) {
                    String path = String.valueOf(result.frequency);
                    LogUtil.d(TAG, "wifi [" + result.SSID + "]" + " bssid:" + result.BSSID + " fr:" + path);
                    //只保留 2.4G 频段的wifi
                    if (path.startsWith("2")) {
                        list.add(result);
                    }
                }
            }
        }
        return list;
    }


    //连接wifi--> SSID + PWD
    @SuppressLint("MissingPermission")
    public void connectWifiWithPWD(String ssid, String bssid , String pwd) {
        LogUtil.d("sxd-------","connectWifiPws");
        if(TextUtils.isEmpty(ssid)){
            LogUtil.d("sxd------","ssid is empty");
            if (mWifiConnectCallback != null) mWifiConnectCallback.onConnectResult(false);
            return;
        }

        //检查wifi是否已连接此热点
        if( ssid.equals(getSSID()) ) {
            LogUtil.d("sxd-----","already connected to " + ssid);
            if(mWifiConnectCallback != null) mWifiConnectCallback.onConnectResult(true);
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            /// < android 10
            int netId ;
            // A saved configuration's id is reused; a new configuration is always built as
            // WPA-PSK, whatever the network actually uses.
            WifiConfiguration tempConfig = this.isExist(ssid);
            if (tempConfig != null) {
                netId = tempConfig.networkId;
            }else{
                WifiConfiguration wifiConfig = this.getWifiConfig(ssid, pwd, WIFICIPHER_WPA);
                netId = wifiManager.addNetwork(wifiConfig);
            }

            // With attemptConnect set to true, the system also disables the other saved networks.
            // The boolean only tells whether the request was accepted, and it is reported
            // synchronously.
            boolean result = wifiManager.enableNetwork(netId,true);
            LogUtil.d("sxd-------","connect to wifi "+ssid + " netId:"+netId + " result:"+result);
            if (mWifiConnectCallback != null) mWifiConnectCallback.onConnectResult(result);
        } else {
            /// >= android 10
            _connectWifiWithPWD_Q(ssid,bssid,pwd);
        }
    }

    //连接wifi --> 无密码的wifi
    @SuppressLint("MissingPermission")
    public void connectWifiWithoutPwd(String ssid ,String bssid ){
        WifiConfiguration tempConfig = isExist(ssid);
        boolean result ;
        // The saved entry is only used below Android 10; on Android 10+ a found config is ignored
        // and the specifier path runs.
        if (tempConfig != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            LogUtil.d(TAG, "无密码 -- 使用已保存wifi进行连接");
            result = wifiManager.enableNetwork(tempConfig.networkId, true);
            if(mWifiConnectCallback != null) mWifiConnectCallback.onConnectResult(result);
        } else {
            LogUtil.d("czb", "无密码 -- 使用未保存的网络进行连接");
            _connectWifiWithoutPWD(ssid ,bssid);
        }
    }

    @SuppressLint("MissingPermission")
    //连接wifi --> 密码是WEP类型
    public void connectWifiPwdWep(String SSID, String pwd) {
        LogUtil.d("czb" , "wifi wep连接方式");
        // Disables the currently connected network before adding the WEP entry. The enableNetwork
        // result is not passed to the connect callback.
        wifiManager.disableNetwork(wifiManager.getConnectionInfo().getNetworkId());
        int wifiId = wifiManager.addNetwork(getWifiConfig(SSID, pwd, WIFICIPHER_WEP));
        wifiManager.enableNetwork(wifiId, true);
    }

    @SuppressLint({"NewApi", "MissingPermission"})
   //在 android 10+ 版本时 自动连接wifi
    private void _connectWifiWithPWD_Q(String wifiSSID, String bssid, String wifiPassword) {
        LogUtil.d("sxd-------" ,"connectWifiWithPWD_Q wifissid "+wifiSSID + " bssid:"+bssid);
        WifiNetworkSpecifier.Builder wifiNetworkSpecifierBuilder = new WifiNetworkSpecifier.Builder();

        // A null or empty password leaves the specifier open, which is how _connectWifiWithoutPWD
        // reuses this method.
        if(wifiPassword != null && wifiPassword.length() != 0) {
            wifiNetworkSpecifierBuilder.setWpa2Passphrase(wifiPassword);
        }
        // A BSSID ties the request to one access point. It must be in MAC text form, because
        // MacAddress.fromString parses it.
        if(bssid != null){
            MacAddress macAddress = MacAddress.fromString(bssid);
            wifiNetworkSpecifierBuilder.setBssid(macAddress);
        }
        // Prefix matching: a requested "Cam" would also match "Camera_01".
        wifiNetworkSpecifierBuilder.setSsidPattern(new PatternMatcher(wifiSSID, PatternMatcher.PATTERN_PREFIX));
        WifiNetworkSpecifier wifiNetworkSpecifier = wifiNetworkSpecifierBuilder.build();

        // Removing the internet capability lets the system accept a network that has no internet
        // access.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) // 不需要网际网路功能
                .setNetworkSpecifier(wifiNetworkSpecifier)
                .build();
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The outcome of requestNetwork arrives later through this shared callback. Only an
        // exception thrown by the call itself is reported as false right away.
        _initNetworkCallback();

        try{
            connectivityManager.requestNetwork(networkRequest, mNetworkCallBack);

           LogUtil.d("sxd---------"," 调用系统requestNetwork连接wifi ");
        }catch (Exception e){
           LogUtil.d("sxd---------"," 连接wifi出错 "+e);
           if (mWifiConnectCallback != null) mWifiConnectCallback.onConnectResult(false);
        }
    }

    //初始化网络回调
    private void _initNetworkCallback() {
        // Built once and reused. removeNetwork unregisters it without clearing the field, so the
        // next request registers the same object again.
        if(mNetworkCallBack != null)
            return;

        mNetworkCallBack = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                // With binding on, all sockets of the process then go over this Wi-Fi network,
                // even though it was requested without internet capability.
                if (getBindWifiNetwork()) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(
                            Context.CONNECTIVITY_SERVICE);
                    connectivityManager.bindProcessToNetwork(network);
                }
                LogUtil.e("sxd--------","onAvailable success network:"+network.toString());
                if (mWifiConnectCallback != null) mWifiConnectCallback.onConnectResult(true);
            }

            @Override
            public void onUnavailable() {
                LogUtil.e("sxd-------","onUnavailable fail");
                // Called when the system could not find or join a matching network for the
                // request.
                if (mWifiConnectCallback != null) mWifiConnectCallback.onConnectResult(false);
            }
        };
    }

   //连接无密码wifi使用
    private void _connectWifiWithoutPWD(String wifiSSID , String bssid ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // The open config is added and enabled right away, and the result is reported
            // synchronously.
            int wifiId = wifiManager.addNetwork(this.getWifiConfig(wifiSSID, "", WIFICIPHER_NOPASS));
            LogUtil.d("czb" , "wifi netid==>" + wifiId);
            boolean result = wifiManager.enableNetwork(wifiId, true);
            if(mWifiConnectCallback != null) mWifiConnectCallback.onConnectResult(result);
        } else {
            // Android 10+ reuses the specifier path with a null password, so no passphrase is set.
            _connectWifiWithPWD_Q(wifiSSID,bssid , null);
        }
    }


    //在 android 10+ 上 注销网络回调
    private void _removeNetworkQ(String ssid){
        // The ssid is only logged. The shared callback is unregistered, and it stays assigned
        // for reuse. A process binding made in onAvailable is cleared.
        LogUtil.d("sxd--------" , "alex removeNetworkQ ssid:"+ssid + " NetworkCallBack:"+mNetworkCallBack);
        if(mNetworkCallBack!=null){
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (getBindWifiNetwork()) {
                connectivityManager.bindProcessToNetwork(null);
            }
            // unregisterNetworkCallback throws IllegalArgumentException for a callback that is not
            // registered, such as after a second removal or when no request was made. Here it is
            // only logged.
            try {
                connectivityManager.unregisterNetworkCallback(mNetworkCallBack);
            } catch (IllegalArgumentException e) {
                LogUtil.d("sxd--------" , "NetworkCallBack not registered "+e);
            }
        }
    }

    public interface CallBack{
        void connectResult(boolean result);
    }

    /**
     * 移除wifi网络
     */
    public void removeNetwork(String ssid) {
        if (ssid == null) {
            LogUtil.d(TAG, "ssid is null");
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            WifiConfiguration tempConfig = this.isExist(ssid);
            if (tempConfig != null) {
                LogUtil.d("czb", "remove connect device ssid:" + tempConfig.networkId);
                // Below Android 10 the saved entry is dropped in three steps: disconnect first,
                // remove by id, then persist with saveConfiguration.
                wifiManager.disconnect();
                wifiManager.removeNetwork(tempConfig.networkId);
                wifiManager.saveConfiguration();
            } else {
                LogUtil.d(TAG, "removeNetwork config = null, ssid = " + ssid);
            }
        } else {
            _removeNetworkQ(ssid);
        }

    }

    //wifi设置
    private WifiConfiguration getWifiConfig(String SSID, String password, int wifiCipher) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        try {
            wifiConfig.allowedAuthAlgorithms.clear();
            wifiConfig.allowedGroupCiphers.clear();
            wifiConfig.allowedKeyManagement.clear();
            wifiConfig.allowedPairwiseCiphers.clear();
            wifiConfig.allowedProtocols.clear();
            // WifiConfiguration expects the SSID in double quotes, so Home is stored as "Home"
            // with the quotes.
            wifiConfig.SSID = "\"" + SSID + "\"";
            // Any saved entry with this SSID is removed first, so the caller's addNetwork replaces
            // it with this freshly built one.
            WifiConfiguration tempConfig = this.isExist(SSID);
            if (tempConfig != null) {
                LogUtil.d("czb", "remove connect wifi ssid");
                wifiManager.removeNetwork(tempConfig.networkId);
                wifiManager.saveConfiguration();
            }
            if (wifiCipher == WIFICIPHER_NOPASS) {
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else if (wifiCipher == WIFICIPHER_WEP) {
                LogUtil.d("czb" , "wep config========start");
                // Marked hidden so the system probes for the SSID even if the access point does
                // not broadcast it.
                wifiConfig.hiddenSSID = true;
                wifiConfig.wepKeys[0] = "\"" + password + "\"";
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wifiConfig.wepTxKeyIndex = 0;
                LogUtil.d("czb" , "wep config========end");
            } else {
                LogUtil.d("czb" , "wpa config========start");
                // The WPA branch allows both TKIP and CCMP, so either cipher the access point uses
                // is accepted.
                wifiConfig.preSharedKey = "\"" + password + "\"";
                wifiConfig.hiddenSSID = true;
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wifiConfig.status = WifiConfiguration.Status.ENABLED;
                LogUtil.d("czb" , "wpa config========end");
            }

        } catch (Exception e) {
            // Exceptions are swallowed, and the partly filled config is still returned.
            LogUtil.d("czb" , "config异常");
        }
        return wifiConfig;
    }

    //判断wifi是否存在
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private WifiConfiguration isExist(String SSID) {
        try {
            // Without fine-location permission no lookup is made, and every caller then treats the
            // network as unsaved.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG,"have no access to fine location");
                return null;
            }

            List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
            if (configs == null || configs.size() == 0) return null;
            for (WifiConfiguration config : configs) {
                // Saved entries hold quoted SSIDs, so the argument is quoted before comparing; the
                // first match wins.
                if (config.SSID.equals("\"" + SSID + "\"")) {
                    return config;
                }
            }
        }catch (Exception e){
            return null;
        }


        return null;
    }



    @SuppressLint("MissingPermission")
    public String getSSID(){
        if(wifiManager == null) return "";
        WifiInfo wifiInfo =  wifiManager.getConnectionInfo();
        if(wifiInfo == null ) return "";
        String ssid = wifiInfo.getSSID();
        // Strips the surrounding quotes, so "Home" becomes Home. An unquoted value, such as the
        // platform's <unknown ssid>, gives "", and so does an empty quoted name.
        if(ssid.length() > 2 && ssid.charAt(0) == '\"' && ssid.charAt(ssid.length()-1) == '\"' )
            return ssid.substring(1,ssid.length()-1);

        return "";
    }

    //设置回调函数
    public void setWifiConnectCallback(WifiConnectCallBack callback){
        this.mWifiConnectCallback = callback;
    }

    // 检查wifi是否连接成功的回调函数
    public interface WifiConnectCallBack{
        /**
         * Receives true or false for each connect attempt. On Android 10+ it is called from the
         * network callback rather than from the caller of the connect method.
         */
        void onConnectResult(boolean result);
    }
}
