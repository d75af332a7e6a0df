/*
 * Builds six lists of access-control devices and passes them to a callback. Outdoor stations and
 * relay stations come from parsed config devices. Cylinders and IPCs come from ACDeviceManager or
 * from a getAll reply event. The NVR list is filled only from a getAll reply. It also drives XMPP,
 * logging in to the remote server or to locally paired gateways and sending getAll requests. Each
 * XMPP-facing method returns early when mXMPPService, which comes from BaseModel, is null.
 */
package com.zenrevo.welcome.sdk.model;

import com.zenrevo.welcome.ac.ACChooseTypeManager;
import com.zenrevo.welcome.ac.ACDeviceManager;
import com.zenrevo.welcome.ac.ACXMPPSender;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.config.AdapterDev;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.IAccessControlItem;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.db.ACDeviceDAO;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.xmpp.event.ACPairedOrUnpairSuccessEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetAllEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveMessageLockModeEvent;
import com.zenrevo.welcome.xmpp.event.RemoveFromServerEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccessControlModel extends BaseModel {
    /**
     * Set per instance from the runtime class, so a subclass logs under its own name.
     */
    protected String TAG = this.getClass().getSimpleName();
    /**
     * Gets every list update: from the main-thread executor in loadAccessControlDeviceList, or
     * from the MAIN-mode event handlers.
     */
    private IAccessControlModelCallback mCallback;

    public interface IAccessControlModelCallback {
        void updateAccessControlDeviceList(List<? extends IAccessControlItem> outdoorStationList,
                                           List<? extends IAccessControlItem> relayStationList,
                                           List<? extends IAccessControlItem> cylinderList,
                                           List<? extends IAccessControlItem> cylinderBindWithIPCList,
                                           List<? extends IAccessControlItem> ipcList,
                                           List<? extends IAccessControlItem> nvrList);
    }

    public AccessControlModel(IAccessControlModelCallback callback) {
        mCallback = callback;
    }

    /**
     * The local lists are built on a background job and delivered on the main thread. When
     * updateRemotely is true, the getAll requests go out on the calling thread right after the job
     * is queued, without waiting for it. Their replies arrive later through onReceiveGetAllEvent.
     */
    public void loadAccessControlDeviceList(boolean updateRemotely) {
        LogUtil.d(TAG, "loadAccessControlDeviceList updateRemotely=" + updateRemotely);

        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Index 0 holds the control devices and index 1 the type-5 devices, in the order
                // getDesDevice adds them.
                List<List<IAccessControlItem>> list = getDesDevice();
                final List<IAccessControlItem> outdoorStationList = list.get(0);
                final List<IAccessControlItem> relayStationList = list.get(1);

                final List<? extends IAccessControlItem> cylinderList = ACDeviceManager.getInstance().getCylinderWithoutIPCList();
                final List<? extends IAccessControlItem> cylinderBindWithIPCList = ACDeviceManager.getInstance().getCylinderBindWithIPCList();
                final List<? extends IAccessControlItem> ipcList = ACDeviceManager.getInstance().getIPCList();
                // Always empty on this path; only a ReceiveGetAllEvent can supply NVRs.
                final List<IAccessControlItem> nvrList = new ArrayList<>();

                LogUtil.d(TAG, "loadAccessControlDeviceList\n" +
                        "outdoorStationList = " + outdoorStationList.size() +
                        "\nrelayStationList = " + relayStationList.size() +
                        "\ncylinderList = " + cylinderList.size() +
                        "\ncylinderBindWithIPCList = " + cylinderBindWithIPCList.size() +
                        "\nipcList = " + ipcList.size() +
                        "\nnvrList = " + nvrList.size()
                );

                // The final locals are captured so the callback can read them on the main thread
                // after the background job ends.
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.updateAccessControlDeviceList(
                                outdoorStationList,
                                relayStationList,
                                cylinderList,
                                cylinderBindWithIPCList,
                                ipcList,
                                nvrList);
                    }
                });
            }
        });
        if (updateRemotely) {
            updateAccessControlDeviceListRemotely();
        }
    }

    /**
     * Splits all config devices into two groups through filterDesDevice and sorts each group with
     * sortDESDevices. It then casts each element to AdapterDev. It returns a two-element list:
     * control devices first, type-5 devices second.
     */
    private List<List<IAccessControlItem>> getDesDevice() {
        List<IDevice> tmpAllDeviceList = ConfigParser.getAllDevices();
        List<List<IAccessControlItem>> desList = new ArrayList<>();
        List<IAccessControlItem> desControlList = new ArrayList<>();
        List<IAccessControlItem> desDronetList = new ArrayList<>();
        List<IDevice> desControlDeviceList = new ArrayList<>();
        List<IDevice> desDroneDeviceList = new ArrayList<>();

        for (IDevice device : tmpAllDeviceList) {
            filterDesDevice(desControlDeviceList, desDroneDeviceList, device);
        }
        CommonUtils.getInstance().sortDESDevices(desControlDeviceList);
        CommonUtils.getInstance().sortDESDevices(desDroneDeviceList);
        for (IDevice device : desControlDeviceList) {
            // Each element must be an AdapterDev or this cast throws ClassCastException.
            desControlList.add((AdapterDev) device);
        }
        for (IDevice device : desDroneDeviceList) {
            desDronetList.add((AdapterDev) device);
        }
        desList.add(desControlList);
        desList.add(desDronetList);
        return desList;
    }

    public List<DeviceBean> getLocalBoundGatewayList() {
        return ACChooseTypeManager.getAllLocalPairedList();
    }

    /**
     * Returns false when the service is absent, so callers treat a missing service the same as not
     * being logged in.
     */
    public boolean isXMPPAlreadyLogin(String ip) {
        if (mXMPPService == null) {
            LogUtil.e(TAG, "xmpp service not ready.");
            return false;
        }
        return mXMPPService.isConnected(ip);
    }

    /**
     * If a session with the remote server already exists, remote data is cleared with
     * removeRemoteByReGetAll. Then getAll is requested again for every remotely paired gateway.
     * Otherwise it connects to the remote server with an empty JID and password.
     */
    public void connectToRemoteXMPPServer() {
        if (mXMPPService == null) {
            LogUtil.e(TAG, "xmpp service not ready.");
            return;
        }

        if (isXMPPAlreadyLogin(Constant.XMPP_SERVER)) {
            LogUtil.d(TAG, "already login to remote");
            mXMPPService.removeRemoteByReGetAll();
            List<DiscoveryDeviceEntity> boundList = ACChooseTypeManager.getAllRemotePairedList();
            for (DiscoveryDeviceEntity entity : boundList) {
                loadAccessControlDeviceListFromGateway(entity.toDeviceBean());
            }
        } else {
            LogUtil.d(TAG, "login to remote");
            mXMPPService.connect("","",Constant.XMPP_SERVER,0);
        }
    }

    /**
     * For each locally paired gateway, it connects by IP if no session exists. If a session exists
     * and forceUpdate is true, that gateway's local data is cleared and getAll is requested again.
     * With forceUpdate false, connected gateways are left alone.
     */
    public void connectToLocalXMPPServer(boolean forceUpdate) {
        if (mXMPPService == null) {
            LogUtil.e(TAG, "xmpp service not ready.");
            return;
        }
        List<DeviceBean> boundList = getLocalBoundGatewayList();
        LogUtil.d(TAG, "connectToLocalXMPPServer count=" + boundList.size() + " forceUpdate=" + forceUpdate);
        for (DeviceBean device : boundList) {
            if (isXMPPAlreadyLogin(device.getIp())) {
                LogUtil.d(TAG, "already login to local gateway " + device.getIp() + " " + device.getSerialno());
                if (forceUpdate) {
                    mXMPPService.removeLocalByReGetAll(device.getIp());
                    loadAccessControlDeviceListFromGateway(device);
                }
            } else {
                LogUtil.d(TAG, "login to local gateway " + "device=" + device);
                mXMPPService.connect(device.getJid(), device.getUserPassword(), device.getIp(), 0);
            }
        }
    }

    /**
     * A local gateway is addressed by its IP with the fixed local JID. A remote one is addressed
     * by its own JID through the remote server. The last argument tells getAll which case applies.
     */
    public void loadAccessControlDeviceListFromGateway(DeviceBean ap) {
        if (mXMPPService == null) {
            LogUtil.e(TAG, "xmpp service not ready.");
            return;
        }
        if (ap.isLocal()) {
            ACXMPPSender.getAll(mXMPPService, Constant.XMPP_DESAP_LOCAL_JID, ap.getIp(), true);
        } else {
            ACXMPPSender.getAll(mXMPPService, ap.getJid(), Constant.XMPP_SERVER, false);
        }
    }

    /**
     * Runs on the main thread and rebuilds the outdoor and relay lists from config synchronously.
     * The other four lists come straight from the reply event, not from ACDeviceManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGetAllEvent(final ReceiveGetAllEvent event) {
        LogUtil.d(TAG, "onReceiveGetAllEvent");
        List<List<IAccessControlItem>> list = getDesDevice();
        List<IAccessControlItem> outdoorStationList = list.get(0);
        List<IAccessControlItem> relayStationList = list.get(1);
        mCallback.updateAccessControlDeviceList(outdoorStationList,
                relayStationList,
                event.cylinderList,
                event.cylinderBindWithIPCList,
                event.ipcList,
                event.nvrList
        );
    }

    // Type 5 devices go to the second list; device codes 73, 74, 76 and codes starting with 1 or 3 go to the first.
    private void filterDesDevice(List<IDevice> desControlDeviceList, List<IDevice> desDroneDeviceList, IDevice device) {
        if (device.getType() == 5) {
            desDroneDeviceList.add(((AdapterDev) device).copy());
            return;
        }
        // The code is taken before the length check, so getDeviceCode also sees addresses shorter
        // than 5 characters. Those addresses are then dropped.
        String deviceCode = Utils.getDeviceCode(device.getAddress());
        if (device.getAddress().length() < 5)
            return;
        // Codes 73, 74 and 76 start with 7, so the prefix switch below cannot add them a second
        // time. Each device is added at most once.
        switch (deviceCode) {
            case "73":
            case "74":
            case "76":
                desControlDeviceList.add(((AdapterDev) device).copy());
                break;
        }
        // Example: code "31" matches nothing above, and its prefix "3" adds it here. Code "52" is
        // added by neither switch.
        deviceCode = deviceCode.substring(0, 1);
        switch (deviceCode) {
            case "1":
            case "3":
                desControlDeviceList.add(((AdapterDev) device).copy());
                break;
        }
    }

    /**
     * Stores the new mode for the lock serial, then reloads only the local lists without sending
     * remote requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageLockModeEvent(final ReceiveMessageLockModeEvent event) {
        ACDeviceDAO.getInstance().updateLockMode(event.lockSn, event.mode);
        loadAccessControlDeviceList(false);
    }

    /**
     * Sends getAll to every paired gateway, local and remote. It uses the same addressing as
     * loadAccessControlDeviceListFromGateway. Replies arrive as ReceiveGetAllEvent.
     */
    private void updateAccessControlDeviceListRemotely() {
        if (mXMPPService == null) {
            LogUtil.e(TAG, "xmpp service not ready.");
            return;
        }
        List<DeviceBean> boundList = ACChooseTypeManager.getAllPairedList();
        LogUtil.d(TAG, "update device list from SmartAP. Count=" + boundList.size());
        for (DeviceBean bean : boundList) {
            String address;
            String to;
            boolean isLocal = bean.isLocal();
            if (isLocal) {
                address = bean.getIp();
                to = Constant.XMPP_DESAP_LOCAL_JID;
            } else {
                address = Constant.XMPP_SERVER;
                to = bean.getJid();
            }
            LogUtil.d(TAG, "getAll RPC for SmartAP. SerialNo=" + bean.getSerialno() + " jid=" + to + " address=" + address);
            ACXMPPSender.getAll(mXMPPService, to, address, isLocal);
        }
    }

    /**
     * A pairing change alters the paired lists, so the local lists are rebuilt without remote
     * requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePairedOrUnpairSuccessEvent(ACPairedOrUnpairSuccessEvent event) {
        LogUtil.d(TAG, "onReceivePairedOrUnpairSuccessEvent serialNumber:" + event.wipapSn + "  isPaired:" + event.isPaired + " isRemote:" + event.isRemote);
        loadAccessControlDeviceList(false);
    }

    /**
     * Being removed from the server triggers only a local reload; no getAll is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRemoveFromServerEvent(final RemoveFromServerEvent event) {
        LogUtil.d(TAG, "onReceiveRemoveFromServerEvent");
        loadAccessControlDeviceList(false);
    }

}
