/*
 * Supplies the list of nearby Wi-Fi networks to the UI through LiveData. getWifiList first checks
 * that both the GPS provider and the system location mode are on, and asks the UI to prompt the
 * user if either is off; otherwise it starts a scan and shows loading. The receiver registered in
 * the constructor and removed in onCleared handles each scan-results broadcast. It hides loading,
 * drops networks with empty SSIDs and publishes the rest as placeholder items with a password flag
 * and a signal level.
 */
package com.zenrevo.welcome.panelconfig.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.zenrevo.welcome.panelconfig.view.ui.main.placeholder.PlaceholderContent.PlaceholderItem;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.WifiUtils;

import java.util.ArrayList;
import java.util.List;

public class PanelConfigWifiListViewModel extends PanelConfigViewModelBase {
    private static final String TAG = "WifiListVM";
    private Bundle mSavedInstanceState;
    /**
     * Updated with setValue, which must run on the main thread; the broadcast receiver, registered
     * without a handler, is invoked there.
     */
    private MutableLiveData<List> mWifiListPlaceholders = new MutableLiveData<>();
    private List<ScanResult> mWifiListResult = new ArrayList<>();

    public interface IPCUIActionWifiListListener extends IPCUIActionListener {
        public void showAskingLocationServiceDialog();
    }
    ;

    public PanelConfigWifiListViewModel(@NonNull Application application) {
        super(application);
        getApplication().registerReceiver(mWifiListUpdateReceiver,
                new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        getApplication().unregisterReceiver(mWifiListUpdateReceiver);

    }

    public void getWifiList() {
        LocationManager lm = (LocationManager) getApplication().getSystemService(Context.LOCATION_SERVICE);
        boolean isGps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        LogUtil.d(TAG, "是否开启定位服务===>" + isGps + " locationEnable:" +isLocationEnable());
       // Either failed check leads to the prompt. If the listener is not the Wi-Fi list subtype,
       // the prompt is only logged and no scan starts.
       if (!isGps||!isLocationEnable()){
           if (mUIActionListener instanceof  IPCUIActionWifiListListener) {
               IPCUIActionWifiListListener uiActionListener = (IPCUIActionWifiListListener) mUIActionListener;
               uiActionListener.showAskingLocationServiceDialog();
           }else{
               LogUtil.e(TAG, "this.mUIActionListener not instanceof IPCUIActionWifiListListener");
           }
       }else {
           // The list is not read here. It arrives through the scan-results broadcast, which also
           // hides the loading view shown next.
           WifiUtils.getInstance(getApplication()).startWifiScan();
           if (mUIActionListener != null) {
               mUIActionListener.onPCShowLoading(null);
           }
       }
    }

    private boolean isLocationEnable() {
        int locationMode = 0;

        try {
            // A missing setting counts as location off, and any mode other than LOCATION_MODE_OFF
            // counts as on.
            locationMode = Settings.Secure.getInt(getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }
    private void updateWifiList() {
        List<ScanResult> wifiListSrc = WifiUtils.getInstance(getApplication()).getWifiList();
        List<ScanResult> wifiListFilter = new ArrayList<>();

        for (ScanResult sr : wifiListSrc) {
            if (!TextUtils.isEmpty(sr.SSID)) {
                wifiListFilter.add(sr);
            }
        }
        LogUtil.d(TAG, "wifi list size==>" + wifiListFilter.size());

        // The kept scan results and the published items both come from the same filtered list, in
        // the order WifiUtils returned.
        mWifiListResult.clear();
        mWifiListResult.addAll(wifiListFilter);

        mWifiListPlaceholders.setValue(_migrate2Placeholder(wifiListFilter));
    }

    private List<PlaceholderItem> _migrate2Placeholder(List<ScanResult> wifiListFilter) {
        List<PlaceholderItem> ret = new ArrayList<>();
        for (ScanResult sr: wifiListFilter) {
            String macAddr = sr.BSSID;
            String ssid = sr.SSID;
            // capability未知时按需要密码处理
            boolean isPwdNeeded = true;
            if (sr.capabilities != null) {
                String cap = sr.capabilities.trim().toLowerCase();
                LogUtil.d(TAG, "wifi[" + sr.SSID +"] cap:"+ sr.capabilities + " level:" + sr.level);
                // Example: "[WPA2-PSK-CCMP][ESS]" lowercased contains "wpa", so a password is
                // needed; "[ESS]" contains none of wpa, wep, rsn or sae, so it is treated as open.
                if (!cap.contains("wpa") && !cap.contains("wep")
                        && !cap.contains("rsn") && !cap.contains("sae")) {
                    isPwdNeeded = false;
                }
                // capability为空时按不需要密码处理
                if(cap.equals("")){
                    isPwdNeeded = false;
                }
            }
            int signalIntensity = sr.level;

            PlaceholderItem item = new PlaceholderItem(macAddr,
                    ssid,
                    isPwdNeeded,
                    signalIntensity);
            ret.add(item);
        }
        return  ret;
    }

    public MutableLiveData<List> getWifiListMutableLiveData() {
        return mWifiListPlaceholders;
    }

    /**
     * Every broadcast of this action rebuilds the whole list, including scans started by other
     * apps or by the system.
     */
    private BroadcastReceiver mWifiListUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG,"Broadcast wifilist update");
            // set Loading layout invisible
            if (mUIActionListener != null) {
                mUIActionListener.onPCHideLoading();
            }
            updateWifiList();
        }
    };
}
