/*
 * Holds the shared state and contract for portal login models: subclasses implement login, fill
 * the protected mDeviceLoginInfo and report one result through LoginPortalListener. The XMPP model
 * and connection service are injected through setters, and the GEO and OTA getters read back
 * whatever the last login stored.
 */
package com.zenrevo.welcome.panelconfig.viewmodel;

import com.zenrevo.welcome.panelconfig.model.PortalLoginError;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public abstract class XMPPLoginPortalModelBase {

    /**
     * The runtime class name is used, so log lines show the concrete subclass.
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * One instance is reused for every login; copyValueFrom overwrites its fields each time.
     */
    protected DeviceLoginInfo mDeviceLoginInfo = new DeviceLoginInfo();

    // -----------------Device Interation -------------
    protected RoosterConnectionService.IService mService;

    public interface LoginPortalListener {

        void onLoginResult(PortalLoginError portalError, DeviceLoginInfo info /*个别用到*/, String msg);
    }

    public static class DeviceLoginInfo {
        public String mUserName; // 组件使用，portal名
        public String mFriendlyName; //写入admin数据库使用
        public String mGEO;
        public String mOTA;
        public String mPassword;
        public String mIPGWUUID;

        public DeviceLoginInfo() {
        }

        public DeviceLoginInfo(String user, String friendlyname, String geoURL, String otaURL, String password) {
            mUserName = user;
            mFriendlyName = friendlyname;
            mGEO = geoURL;
            mOTA = otaURL;
            mPassword = password;
        }

        /**
         * Copies all six fields, so a UUID held by the source also replaces the stored one.
         */
        public void copyValueFrom(DeviceLoginInfo info) {
            mUserName = info.mUserName;
            mFriendlyName = info.mFriendlyName;
            mPassword = info.mPassword;
            mOTA = info.mOTA;
            mGEO = info.mGEO;
            mIPGWUUID = info.mIPGWUUID;
        }

        @Override
        public String toString() {
            return "DeviceLoginInfo{" +
                    "'username':" + mUserName +
                    ";'friendlyname':" + mFriendlyName +
                    "; 'uuid':" + mIPGWUUID +
                    "; 'geo':" + mGEO +
                    "; 'ota':" + mOTA +
                    ";}";
        }
    }



    protected XMPPConnectionModel mXMPP;


    public abstract void login(DeviceLoginInfo user, LoginPortalListener listener);

    public void setConnectionService(RoosterConnectionService.IService service) {
        this.mService = service;
    }

    public void setXMPPConnectionModel(XMPPConnectionModel model) {
        this.mXMPP = model;
    }

    /**
     * Returns null until a login has copied values in.
     */
    public String getGEOURL() {
        return mDeviceLoginInfo.mGEO;
    }

    public String getOTAURL() {
        return mDeviceLoginInfo.mOTA;
    }


}
