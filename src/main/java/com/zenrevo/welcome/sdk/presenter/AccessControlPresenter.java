/*
 * Drives the access-control device list screen and signs in to local gateways over XMPP.
 * AccessControlModel returns the grouped device lists through mModelCallback. That callback sets
 * item type 4 on certain entries and then passes the lists to the view, or drops the view
 * reference if the view has been destroyed. Loading depends on the isWelcomeIp preference. A
 * forced refresh connects to the remote and local XMPP servers and then starts a UPnP search
 * through DeviceMgrModel. Each device the search finds reaches onFindNewDevice. If it matches a
 * locally bound gateway, its JID is fetched through GWPairACPresenter or an XMPP login is started
 * through RoosterConnectionService.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenrevo.welcome.config.AdapterDev;
import com.zenrevo.welcome.config.IAccessControlItem;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.callback.IDeviceMgrModelCallback;
import com.zenrevo.welcome.sdk.contract.IDeviceMgrContract;
import com.zenrevo.welcome.sdk.interfaceView.IAccessControlView;
import com.zenrevo.welcome.sdk.model.AccessControlModel;
import com.zenrevo.welcome.sdk.model.DeviceMgrModel;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import java.util.List;

/**
 * function：门禁页面的presenter
 */
public class AccessControlPresenter extends BasePresenter {

    private IAccessControlView mView;
    private AccessControlModel mModel;
    private DeviceMgrModel mDevMgrModel;
    /**
     * Built without a view. It is used only to fetch a missing JID for a discovered gateway, and
     * it is started and stopped together with the model.
     */
    private final GWPairACPresenter mPairLocalPresenter;

    private AccessControlModel.IAccessControlModelCallback mModelCallback = new AccessControlModel.IAccessControlModelCallback() {
        @Override
        public void updateAccessControlDeviceList(final List<? extends IAccessControlItem> outdoorStationList, final List<? extends
                IAccessControlItem> relayStationList, final List<? extends IAccessControlItem>
                                                          cylinderList, final List<? extends
                IAccessControlItem> cylinderBindWithIPCList, final List<? extends IAccessControlItem> ipcList, final List<? extends IAccessControlItem> nvrList) {
            LogUtil.d(TAG, "updateAccessControlDeviceList" +
                    "\noutdoorStationList = " + outdoorStationList.size() +
                    "\nrelayStationList = " + relayStationList.size() +
                    "\ncylinderList = " + cylinderList.size() +
                    "\ncylinderBindWithIPCList = " + cylinderBindWithIPCList.size() +
                    "\nipcList = " + ipcList.size() +
                    "\nnvrList = " + nvrList.size()
            );

            // Before the lists reach the view, two groups of entries get item type 4: cylinders
            // bound to an IPC that are ACDeviceEntity, and outdoor stations that are AdapterDev.
            // All other items keep their type.
            if (mView != null && !mView.isViewDestroyed()){

                for (IAccessControlItem item : cylinderBindWithIPCList){
                    if (item instanceof ACDeviceEntity){
                        ((ACDeviceEntity) item).setItemType(4);
                    }
                }

                for (IAccessControlItem item : outdoorStationList) {
                    if (item instanceof AdapterDev) {
                        ((AdapterDev) item).setItemType(4);
                    }
                }

                mView.updateAccessControlDeviceList(outdoorStationList, relayStationList, cylinderList, cylinderBindWithIPCList, ipcList, nvrList);
            }else{
                // Once the view is gone the reference is cleared, so this update and any later
                // ones are only logged.
                mView = null;
                LogUtil.e(TAG, "ERROR view is destroyed.");
            }
        }
    };

    /**
     * Accepts a UPnP device type only if it contains the smartap device URN. Null or empty types
     * are rejected.
     */
    private DeviceMgrModel.UPnPDeviceFilter mFilter = new DeviceMgrModel.UPnPDeviceFilter() {
        @Override
        public boolean filter(final String deviceType) {
            LogUtil.d(TAG, "UPnP Filter deviceType=" + deviceType);
            boolean isFind = false;
            if(!StringUtils.isEmpty(deviceType)){
                if(deviceType.contains("urn:schemas-upnp-org:device:smartap")){
                    isFind = true;
                }
            }
            return isFind;
        }
    };

    private IDeviceMgrContract.Model.ICallback mDevMgrModelCallback = new IDeviceMgrModelCallback() {

        @Override
        public void onFindNewDevice(final DeviceBean bean){
            LogUtil.d(TAG, "UPnP find new device: " + bean);
            //find the gateway currently bind
            final List<DeviceBean> gatewayList = mModel.getLocalBoundGatewayList();
            for(final DeviceBean gateway : gatewayList){
                if(gateway.getSerialno().equals(bean.getSerialno())){
                    // A gateway IP with an existing XMPP login is skipped, so repeated search hits
                    // do not start duplicate logins.
                    if(mModel.isXMPPAlreadyLogin(bean.getIp())){
                        LogUtil.d(TAG, "already login to local gateway " + bean.getIp());
                    }else{
                        // Login cannot start without a JID. The pairing presenter is asked to
                        // fetch it with the device's user name and password, and handling returns
                        // here, so no further gateways are checked.
                        if(TextUtils.isEmpty(bean.getJid())){
                            mPairLocalPresenter.setGatewayDevice(bean);
                            mPairLocalPresenter.getJid(bean.getUserName(), bean.getUserPassword());
                            return;
                        }

                        LogUtil.d(TAG, "login to local gateway " + bean.getIp() + " " + bean.getJid());
                        LogUtil.d(TAG, "onFindNewDevice start RoosterConnectionService");
                        // Login is handed to RoosterConnectionService by a start intent with the
                        // action login and extras for the JID, the password and the gateway IP as
                        // host.
                        final Intent intent = new Intent(mContext, RoosterConnectionService.class);
                        intent.setAction("login");
                        intent.putExtra("jid", bean.getJid());
                        intent.putExtra("password", bean.getUserPassword());
                        intent.putExtra("host", bean.getIp());
                        mContext.startService(intent);
                    }

                }

            }
        }
    };

    public AccessControlPresenter(final IAccessControlView view, final Context context) {
        super(context);
        mView = view;
        mModel = new AccessControlModel(mModelCallback);
        mDevMgrModel = new DeviceMgrModel(mDevMgrModelCallback, mFilter);
        mPairLocalPresenter = new GWPairACPresenter(null, context);
    }

    @Override
    public void onStart() {
        mModel.onStart();
        mPairLocalPresenter.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        mModel.onStop();
        mPairLocalPresenter.onStop();
        super.onStop();
    }

    public void setRemoteParams(final RoosterConnectionService.IService iService, final String jid, final String jidJIM, final String jimEndPointUrl, final String baseUrl, final String password) {
        mModel.setRemoteParams(iService, jid, jidJIM, jimEndPointUrl, baseUrl, password);
    }

    public void setRemoteParams(final RoosterConnectionService.IService iService) {
        mModel.setRemoteParams(iService);
    }

    /**
     * 加载门禁设备列表
     */
    public void loadAccessControlDeviceList(final boolean isForceRefresh){
        // When the isWelcomeIp preference is unset or false, the force flag is ignored and a
        // plain, non-forced list load is done.
        if(!SharedPreUtil.getBoolean("isWelcomeIp", false)){
            mModel.loadAccessControlDeviceList(false);
            return;
        }

        LogUtil.d(TAG, "loadAccessControlDeviceList forceUpdate=" + isForceRefresh);
        // A forced refresh does not load the list directly. It reconnects to the remote XMPP
        // server and then forces the local gateway logins.
        if(isForceRefresh){
            mModel.connectToRemoteXMPPServer();
            xmppLoginToLocalGatewayDevices(true);
        }else{
            mModel.loadAccessControlDeviceList(false);
        }
    }


    /**
     * Connects to the local XMPP servers first, then starts a UPnP search whose discovered devices
     * go to onFindNewDevice for login to each gateway.
     */
    public void xmppLoginToLocalGatewayDevices(final boolean isForceRefresh){
        mModel.connectToLocalXMPPServer(isForceRefresh);
        xmppLoginByUpnpSearch();
    }

    /*
    xmpp login to local gateway by upnp search
     */
    public void xmppLoginByUpnpSearch(){
        // The search runs in the device-manager model, which was built with mFilter and
        // mDevMgrModelCallback.
        mDevMgrModel.search();
    }

}
