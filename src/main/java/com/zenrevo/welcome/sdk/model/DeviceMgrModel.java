/*
 * Manages gateway devices: it finds gateways on the local Wi-Fi by UPnP, merges each one with
 * stored pairing data, and builds local and remote device lists from the gateway and discovery
 * DAOs. Binding and unbinding of remote gateways are sent over XMPP, and their results come back
 * as EventBus events. The @Subscribe handlers take these events on the main thread, update the
 * DAOs and report to the callback. pairedNeedDiscoveryMap carries state between two of these
 * events: a pairing acknowledgement for a gateway with no discovery record is parked by JID until
 * that gateway's discovery reply arrives. The handlers only fire while the instance is registered
 * with EventBus.
 */
package com.zenrevo.welcome.sdk.model;

import android.text.TextUtils;

import com.zenrevo.welcome.ac.ACXMPPSender;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.db.ACDeviceDAO;
import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.db.ACUpgradeDAO;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.event.NetworkEvent;
import com.zenrevo.welcome.favorite.FavoriteManager;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.contract.IDeviceMgrContract;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.NetWorkUtils;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.event.ACNeedUpgradeEvent;
import com.zenrevo.welcome.xmpp.event.ACPairedOrUnpairSuccessEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveDiscoveryDeviceEvent;
import com.zenrevo.welcome.xmpp.event.RequestRemotePairingEvent;
import com.zenrevo.welcome.xmpp.resp.RequestRemotePairingResponse;
import com.dgmltn.upnpbrowser.UPnPDevice;
import com.dgmltn.upnpbrowser.UPnPDeviceFinder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 设备管理
 */

public class DeviceMgrModel extends BaseModel implements IDeviceMgrContract.Model {

    /**
     * Receives every result of this model; UPnP results are delivered on the main thread because
     * of observeOn.
     */
    IDeviceMgrContract.Model.ICallback mCallback;
    /**
     * Optional; when it is null, UPnP devices of every type are reported.
     */
    UPnPDeviceFilter mFilter;

    //远程配对请求，需要server的/discovery,手动转
    private Map<String, RequestRemotePairingResponse> pairedNeedDiscoveryMap;

    /**
     * The filter may be null. The callback is used without a null check, so it must be non-null.
     */
    public DeviceMgrModel(IDeviceMgrContract.Model.ICallback callback, UPnPDeviceFilter filter) {
        this.mCallback = callback;
        this.mFilter = filter;
        pairedNeedDiscoveryMap = new HashMap<>();
    }
    @Override
    public void search() {
        String wifiIp = NetWorkUtils.getWifiIp(GlobalIpHelper.getInstance().getContext());

        // Without a Wi-Fi address there is no interface to search from, so the search is skipped
        // and the callback is never called.
        if (TextUtils.isEmpty(wifiIp)){
            LogUtil.e(TAG, "UPNP search, but wifiIp is null");
            return;
        }

        LogUtil.d(TAG, "wifi ip is " + wifiIp);

        // downloadSpecs is a blocking download that runs on the io scheduler. A device whose
        // download throws is dropped, so only devices whose specs were fetched reach the
        // subscriber.
        new UPnPDeviceFinder(wifiIp).observe()
                .filter(new Func1<UPnPDevice, Boolean>() {
                    @Override
                    public Boolean call(UPnPDevice device) {
                        LogUtil.d(TAG, "UPnP filter: found device " + device);
                        try {
                            device.downloadSpecs();
                            return true;
                        } catch (Exception e) {
                            LogUtil.e(TAG, "Error: " + e);
                            return false;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, UPnPDevice>() {
                    @Override
                    public UPnPDevice call(Throwable e) {
                        return null;
                    }
                })
                .subscribe(new Action1<UPnPDevice>() {
                    @Override
                    public void call(UPnPDevice device) {
                        if (device == null)
                            return;

                        LogUtil.d(TAG, "UPnP subscribe: found device, name"
                                + device.getFriendlyName() + " ip:" + device.getHost());
                        // A device whose type the filter rejects is ignored.
                        if(mFilter != null && mFilter != null && !mFilter.filter(device.getDeviceType())){
                            return;
                        }

                        // The bean is built from the UPnP friendly name and host, and is marked
                        // online because it has just answered.
                        DeviceBean UPNPDeviceInfo = new DeviceBean(0, true, device.getFriendlyName(), 0, device.getHost());
                        UPNPDeviceInfo.setUpnpDeviceType(device.getDeviceType());
                        UPNPDeviceInfo.setSerialno(device.getSerialNumber());
                        UPNPDeviceInfo.setOnline(true);

                        //设置远程配对状态
                        DiscoveryDeviceDAO ddDAO = new DiscoveryDeviceDAO();
                        // The pair state is taken from the discovery record first and then
                        // overwritten by the local gateway record, so the local record wins. For
                        // example, discovery 0 and local 2 gives 2.
                        DiscoveryDeviceEntity dde = ddDAO.getDiscoveryDeviceSerialNo(UPNPDeviceInfo.getSerialno());
                        if (dde != null) {
                            LogUtil.d(TAG, "found remote bound device");
                            UPNPDeviceInfo.setPairState(dde.getIsPair());
                        }
                        DeviceBean localBoundDevice = ACGatewayDAO.getDeviceBySerialNo(UPNPDeviceInfo.getSerialno());
                        if (localBoundDevice != null) {
                            LogUtil.d(TAG, "found local bound device");
                            UPNPDeviceInfo.setPairState(localBoundDevice.getPairState());
                            UPNPDeviceInfo.setUserName(localBoundDevice.getUserName());
                            UPNPDeviceInfo.setUserPassword(localBoundDevice.getUserPassword());
                            UPNPDeviceInfo.setJid(localBoundDevice.getJid());
                            // The stored gateway is rewritten from the merged bean, so it picks up
                            // the host just found while keeping its credentials and JID.
                            ACGatewayDAO.updateDevice(UPNPDeviceInfo, false);
                        }
                        mCallback.onFindNewDevice(UPNPDeviceInfo);
                    }
                });
    }

    @Override
    public List<DeviceBean> getLocalDeviceList() {
        List<DeviceBean> localDeviceList = ACGatewayDAO.getDeviceList();
        // size() is called on the DAO result, so a null list would throw here.
        LogUtil.d(TAG, "Number of local device: " + localDeviceList.size());
        return localDeviceList;
    }

    @Override
    public List<DeviceBean> getRemoteDeviceList() {
        List<DeviceBean> remoteDeviceList = new ArrayList<>();
        // A remote device is kept only if it is online or its pair state is 2, the state this
        // class writes after a successful pairing. Offline unpaired entries are left out.
        List<DiscoveryDeviceEntity> remoteDiscoveryDeviceList = new DiscoveryDeviceDAO().getDesAPDiscoveryDevice();
        LogUtil.d(TAG, "Number of remote device: " + remoteDiscoveryDeviceList.size());
        if (remoteDiscoveryDeviceList.size() != 0) {
            for (DiscoveryDeviceEntity remoteDiscoveryDevice : remoteDiscoveryDeviceList) {
                DeviceBean deviceBean = remoteDiscoveryDevice.toDeviceBean();
                if(deviceBean.isOnline() || deviceBean.getPairState()==2) {
                    remoteDeviceList.add(deviceBean);
                }
                LogUtil.d(TAG, "remote device: " + deviceBean);
            }
        }
        return remoteDeviceList;
    }

    /**
     * 获取远程配对列表
     */
    @Override
    public List<DeviceBean> getRemotePairedDeviceList() {
        List<DeviceBean> remotePairedDeviceList = new ArrayList<>();
        // Each paired remote device takes the IP of the local gateway with the same serial; if
        // several match, the last one wins. getSerialno must not be null, or equals throws.
        List<DiscoveryDeviceEntity> remotePairedDeviceEntityList = new DiscoveryDeviceDAO().getDesAPPairedDevice();
        List<DeviceBean> localDevices = getLocalDeviceList();

        for (DiscoveryDeviceEntity remotePairedDeviceEntity : remotePairedDeviceEntityList) {
            DeviceBean remotePairedDevice = remotePairedDeviceEntity.toDeviceBean();
            for (DeviceBean localDevice : localDevices) {
                if (remotePairedDevice.getSerialno().equals(localDevice.getSerialno())) {
                    remotePairedDevice.setIp(localDevice.getIp());
                }
            }
            remotePairedDeviceList.add(remotePairedDevice);
        }

        return remotePairedDeviceList;
    }

    @Override
    public void unbindDevice(final DeviceBean device, final boolean isFromPortal) {
        // Local devices are removed at once. Remote devices are asked to unpair over XMPP, and the
        // outcome arrives later.
        LogUtil.d(TAG, "unbindDevice device=" + device);

        // local unbind
        if (device.isLocal()) {
            // The local cleanup runs in this order: delete the gateway record, close its XMPP
            // connection by IP, then delete its cameras, camera favorites and upgrade data.
            ACGatewayDAO.delDevice(device);
            mXMPPService.disconnect(device.getIp());

            //删除camera
            ACDeviceDAO.deleteByWipapSerialno(device.getSerialno());
            //删除camera favorite
            FavoriteManager.getFavoriteDBM().removeByUUID(device.getSerialno());

            //清除升级数据
            ACUpgradeDAO.deleteByWipapSn(device.getSerialno());
            // Posted after the upgrade data is deleted, so listeners recompute from the reduced
            // set.
            EventBus.getDefault().post(new ACNeedUpgradeEvent());

            EventBus.getDefault().post(new ACPairedOrUnpairSuccessEvent(device.getSerialno(), device.getName(), false, false, true));
            // A local unbind cannot fail at this point, so success is reported synchronously.
            mCallback.onDeviceUnbound(device, true, true);
        } else {
            // A successful reply is only logged. The callback hears of a completed unbind through
            // onReceiveRequestRemotePairing when an unpair event arrives.
            ACXMPPSender.unPair(mXMPPService, device.getJid(), mPhoneUUID, mCloudUserId, mPhoneName, mCloudUserName, device.getLocalAccount(), new IQResponseCallback() {

                @Override
                public void onResponse(String response) {
                    LogUtil.d(TAG, "unbind remote device response:" + response);
                }

                @Override
                public void onException(Exception e) {
                    LogUtil.e(TAG, "unbind remote device exception:" + e.toString());

                    // The failure is reported on the main thread, the same thread as the
                    // @Subscribe handlers. The negated portal flag is passed on.
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onDeviceUnbound(device, false, !isFromPortal);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void removeDeviceAfterRemoteUnpaired(String serialNo) {
        // Performs the same data cleanup as a local unbind, but without the XMPP disconnect or
        // events; remoteUnpairedSuccess adds those around it.
        ACGatewayDAO.delDeviceBySerialno(serialNo);

        //删除camera
        ACDeviceDAO.deleteByWipapSerialno(serialNo);
        //删除camera favorite
        FavoriteManager.getFavoriteDBM().removeByUUID(serialNo);

        //清除升级数据
        ACUpgradeDAO.deleteByWipapSn(serialNo);
    }

    @Override
    public void updateRemoteDeviceStatus(String serialNo, int status, String accessToken, String localAccount) {
        // remoteUnpairedSuccess writes state 0 with a null token and account. Both pairing paths
        // write 2 with the token and account the gateway returned.
        new DiscoveryDeviceDAO().setDevicePairState(serialNo, status, accessToken, localAccount);
    }

    @Override
    public void bindRemoteDevice(final DeviceBean device) {
        LogUtil.d(TAG, "bind remote device: device=" + device);

        // Sends a pairing request with the validation code held by the base model. Success arrives
        // later as an ackcode event; only a send failure is reported here.
        ACXMPPSender.pair(mXMPPService, device.getJid(), mValidationCode, mPhoneUUID, mCloudUserId, mPhoneName, mCloudUserName, device.getLocalAccount(), new IQResponseCallback() {

            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "bind remote device response:" + response);
            }

            @Override
            public void onException(Exception e) {
                LogUtil.e(TAG, "bind remote device exception:" + e.toString());
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The failure is reported with no local device and the success flag false.
                        mCallback.onDeviceBound(device, null, false, false);
                    }
                });
            }
        });

    }

    @Override
    public void disconnectLocalXmpp(String macId) {
        // macId is looked up as a serial number; an unknown serial does nothing.
        DeviceBean device = ACGatewayDAO.getDeviceBySerialNo(macId);
        if (device != null) {
            mXMPPService.disconnect(device.getIp());
        }
    }

    @Override
    public void forceUnbindRemoteDevice(final String serialno, boolean fromPortal) {
        // Clears all local pairing state without contacting the gateway. The callback always
        // reports success, with a null device when no discovery record exists.
        remoteUnpairedSuccess(serialno, fromPortal);

        DiscoveryDeviceEntity discoveryDeviceEntity = new DiscoveryDeviceDAO().getDiscoveryDeviceSerialNo(serialno);
        DeviceBean deviceBean = discoveryDeviceEntity != null ? discoveryDeviceEntity.toDeviceBean() : null;
        mCallback.onDeviceUnbound(deviceBean, true, fromPortal);
    }

    /**
     * 接受配对解除配对通知
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRequestRemotePairing(RequestRemotePairingEvent event) {
        // Dispatches on act: unpair, ackcode (pairing acknowledged) and code (a client asks to
        // pair).
        LogUtil.d(TAG, "receiveRequestRemotePairing response:\n" + new Gson().toJson(event.resp.getData()));
        String act = event.resp.getData().getAct();
        if ("unpair".equals(act)) {//解除配对
            String serialNo = event.resp.getData().getWipapsn();
            int result = event.resp.getData().getResult();
            int mode = event.resp.getData().getMode();
            // Local data is cleared only when result is 0, but the callback is told in every case,
            // with success equal to result == 0.
            if (result == 0) {
                remoteUnpairedSuccess(serialNo, mode == 4);
            }

            DiscoveryDeviceEntity devEntity = new DiscoveryDeviceDAO().getDiscoveryDeviceSerialNo(serialNo);
            // Without a discovery record the view still gets the serial, which a forced unbind needs.
            DeviceBean devBean = devEntity != null ? devEntity.toDeviceBean() : new DeviceBean();
            if (devEntity == null) {
                devBean.setSerialno(serialNo);
            }
            // Mode 4 is passed on as the from-portal flag.
            mCallback.onDeviceUnbound(devBean, result == 0, mode == 4 ? true : false);

        } else if ("ackcode".equals(act)){//配对成功
            String account = event.resp.getData().getLocalaccount();
            String accessToken = event.resp.getData().getAccesstoken();
            String serialNo = event.resp.getData().getWipapsn();
            int result = event.resp.getData().getResult();

            boolean success = false;
            DeviceBean discoveryDevice= null;
            DeviceBean device = null;
            String localIp = null;
            // A gateway that reports it is already paired is handled exactly like a new pairing.
            if (result ==0 || result == Constant.SmartApResult.ALREADY_PAIRED){//配对成功
                success = true;
                DiscoveryDeviceDAO ddDAO = new DiscoveryDeviceDAO();
                DiscoveryDeviceEntity deviceEntity = ddDAO.getDiscoveryDeviceSerialNo(serialNo);
                // With no discovery record, the pair state cannot be stored yet. The response is
                // parked by JID and a discovery request is sent, and onReceiveDiscoveryDeviceEvent
                // finishes the job.
                if (deviceEntity == null){
                    //本地无该设备信息，先发送discovery，收到结果后再写库
                    pairedNeedDiscoveryMap.put(event.resp.getData().getJid(),event.resp.getData());
                    ACXMPPSender.discovery(mXMPPService,event.resp.getData().getJid(), Constant.XMPP_SERVER);
                }else {
                    // A known record is marked paired with the returned token and account. getAll
                    // then refreshes the gateway data.
                    ddDAO.setDevicePairState(serialNo, 2, accessToken, account);
                    //重新获取到所有gateway信息，再刷新一次devices 列表
                    ACXMPPSender.getAll(mXMPPService, event.resp.getData().getJid(), Constant.XMPP_SERVER, false);
                    EventBus.getDefault().post(new ACPairedOrUnpairSuccessEvent(serialNo, deviceEntity.getName(), true, true, true));
                }

                localIp = event.resp.getData().getLocalip();
                // An existing gateway's connection at its old IP is closed before the IP is
                // replaced and the JID cleared. An unknown gateway gets a new local record
                // instead. Either way the record is saved with pair state 2.
                device = ACGatewayDAO.getDeviceBySerialNo(serialNo);
                if (device != null) {
                    mXMPPService.disconnect(device.getIp());
                    device.setIp(localIp);
                    device.setUserName(event.resp.getData().getUsername());
                    device.setUserPassword(event.resp.getData().getPassword());
                    device.setPairState(2);

                    device.setJid("");
                }
                else{
                    device = new DeviceBean();
                    device.setLocal(true);
                    device.setIp(localIp);
                    device.setUserName(event.resp.getData().getUsername());
                    device.setUserPassword(event.resp.getData().getPassword());
                    device.setPairState(2);
                    device.setSerialno(serialNo);
                }
                ACGatewayDAO.addDevice(device);
            }

            // The record is read again after the pair state may have been written, so the bean
            // reflects it. On failure localIp is still null, so the bean's IP is cleared and the
            // device stays null.
            DiscoveryDeviceEntity deviceEntity = new DiscoveryDeviceDAO().getDiscoveryDeviceSerialNo(serialNo);
            if (deviceEntity != null) {
                discoveryDevice = deviceEntity.toDeviceBean();
                discoveryDevice.setIp(localIp);
            }
            mCallback.onDeviceBound(discoveryDevice, device, false, success);


        }
        else if("code".equals(act)){//申请配对
            RequestRemotePairingResponse data = event.resp.getData();
            // The serial here comes from the outer response, not from its data. The callback
            // receives the request data and the known device, or null if there is none.
            String serialNo = event.resp.getSerialnumber();

            DiscoveryDeviceEntity clientEntity = new DiscoveryDeviceDAO().getDiscoveryDeviceSerialNo(serialNo);
            DeviceBean device = clientEntity != null ? clientEntity.toDeviceBean() : null;
            mCallback.onFindClient(data , device);
        }
        else{
            // An unknown act is only logged; the callback is not called.
            LogUtil.d(TAG, "ERROR on receiveRequestRemotePairing. act=" + act);
        }
    }

    /**
     * 远程解除配对成功保存到内部
     */
    private void remoteUnpairedSuccess(String serialno, boolean isFromPortal) {
        // The steps run in order: mark unpaired, close the XMPP connection while the gateway
        // record still gives its IP, clear the XMPP cache, delete local data, then post the
        // events.
        updateRemoteDeviceStatus(serialno, 0, null, null);
        DeviceBean device = ACGatewayDAO.getDeviceBySerialNo(serialno);
        if (device != null) {
            mXMPPService.disconnect(device.getIp());
        }
        mXMPPService.clearCacheAfterRemoteUnpaired(serialno);

        removeDeviceAfterRemoteUnpaired(serialno);
        EventBus.getDefault().post(new ACNeedUpgradeEvent());
        DiscoveryDeviceEntity deviceEntity = new DiscoveryDeviceDAO().getDiscoveryDeviceSerialNo(serialno);
        if (deviceEntity != null) {
            // The unpair event is posted only if a discovery record supplies the device name.
            EventBus.getDefault().post(new ACPairedOrUnpairSuccessEvent(serialno, deviceEntity.getName(), false, true, isFromPortal));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDiscoveryDeviceEvent(ReceiveDiscoveryDeviceEvent event) {
        // Checks whether this discovery answer completes a pairing parked by the ackcode branch.
        DiscoveryDeviceEntity deviceEntity= event.resp.getData();
        //需要远程配置的设备
        RequestRemotePairingResponse response = this.pairedNeedDiscoveryMap.get(deviceEntity.getJid());
        if(response != null){
            // Finishes the deferred pairing: announce it, store state 2 with the parked token and
            // account, then refresh with getAll.
            EventBus.getDefault().post(new ACPairedOrUnpairSuccessEvent(deviceEntity.getSerialno(), deviceEntity.getName(), true, true, true));
            new DiscoveryDeviceDAO().setDevicePairState(deviceEntity.getSerialno(), 2, response.getAccesstoken(), response.getLocalaccount());
            //重新获取到所有gateway信息，再刷新一次devices 列表
            ACXMPPSender.getAll(mXMPPService, event.resp.getData().getJid(), Constant.XMPP_SERVER, false);
        }


        // Only devices with type id 1 reach the callback. The parked entry is removed only in this
        // branch, so for other type ids it stays in the map.
        if(deviceEntity.getDeviceTypeId() == 1){
            DeviceBean device = deviceEntity.toDeviceBean();
            if(response != null) {
                device.setPairState(2);
                this.pairedNeedDiscoveryMap.remove(deviceEntity.getJid());
            }
            mCallback.onDiscovery(device);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent event) {
        mCallback.onNetworkChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePairedOrUnpairSuccessEvent(ACPairedOrUnpairSuccessEvent paired) {
        LogUtil.d(TAG, "onReceivePairedOrUnpairSuccessEvent serialNumber:" + paired.wipapSn + "  isPaired:" + paired.isPaired + " isRemote:" + paired.isRemote);
        // Only a paired, non-remote event, such as the one posted by
        // GWPairACModel.postLoginSuccessEvent, triggers this report, and it carries no device
        // beans.
        if (!paired.isRemote && paired.isPaired) {
            mCallback.onDeviceBound(null, null, true, true);
        }
    }

    /**
     * Returns false for a UPnP device type that search should ignore.
     */
    public interface UPnPDeviceFilter {
        boolean filter(String type);
    }

}
