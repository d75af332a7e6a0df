/*
 * Keeps one process-wide merged list of devices and pushes a sorted copy, with duplicates hidden,
 * to the current view. The list combines a list supplied by the caller with the model's local,
 * remote or paired-remote devices. The model reports discovery, binding, unbinding, find-client
 * results and network changes through mCallback, and most of these go through updateDevice: merge
 * into mDeviceList, sort, then rebuild the shown list in handleShowList. The UPnP filter accepts
 * only device types that contain a type registered with addSupportedDeviceType, so types must be
 * registered before searching for any device to pass. setView must be called for updates to reach
 * a screen, and each view call first checks for null and a destroyed view.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenrevo.welcome.event.NetworkEvent;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.callback.IDeviceMgrModelCallback;
import com.zenrevo.welcome.sdk.contract.IDeviceMgrContract;
import com.zenrevo.welcome.sdk.model.DeviceMgrModel;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.resp.RequestRemotePairingResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceMgrPresenter extends BasePresenter implements IDeviceMgrContract.Presenter {

    protected String TAG = getClass().getSimpleName();

    private IDeviceMgrContract.View mView;
    private IDeviceMgrContract.Model mModel;
    private static DeviceMgrPresenter mInstance;

    /**
     * Master list that searches rebuild and updateDevice edits in place; mTempList and mHideList
     * are scratch lists refilled on every handleShowList call.
     */
    private List<DeviceBean> mDeviceList = new ArrayList<>();
    private List<DeviceBean> mTempList = new ArrayList<>();
    private List<DeviceBean> mInitialDeviceList = new ArrayList<>();
    private List<DeviceBean> mHideList = new ArrayList<>();
    private final GWPairACPresenter mLocalPresenter;

    /**
     * Rejects null or empty types and otherwise matches by substring. For example, with "Gateway"
     * registered, "urn:x:device:Gateway:1" passes and "Camera" fails; with nothing registered,
     * every type fails.
     */
    private DeviceMgrModel.UPnPDeviceFilter mFilter = new DeviceMgrModel.UPnPDeviceFilter() {
        @Override
        public boolean filter(String deviceType) {
            LogUtil.d(TAG,  "UPnP Filter deviceType=" + deviceType);
            boolean exist = false;
            if (deviceType != null && !deviceType.equals("")) {
                for (String type : mSupportedDeviceTypes) {
                    if (deviceType.contains(type)) {
                        exist = true;
                        break;
                    }
                }
            }
            return exist;
        }
    };

    private IDeviceMgrContract.Model.ICallback mCallback = new IDeviceMgrModelCallback() {
        @Override
        public void onFindNewDevice(DeviceBean newDevice) {
            LogUtil.d(TAG, "UPnP find new device: " + newDevice.toString());
            if (mView == null || mView.isViewDestroyed()) {
                return;
            }
            updateDevice(newDevice);
        }

        @Override
        public void onDeviceBound(DeviceBean deviceBean, DeviceBean localDeviceBean, boolean isLocal, boolean result) {
            LogUtil.d(TAG, "device bound. result=" + result + "  remoteDevice:" + deviceBean
                    + " localDevice:" + localDeviceBean + " isLocal:" + isLocal);
            if (result) {
                if (!isLocal) {
                    if (localDeviceBean != null) {
                        mLocalPresenter.onStart();
                        mLocalPresenter.setGatewayDevice(localDeviceBean);
                        mLocalPresenter.getJid(localDeviceBean.getUserName(), localDeviceBean.getUserPassword());
                    }
                } else {
                    mLocalPresenter.onStop();
                }
            } else {
                if (deviceBean != null) {
                    deviceBean.setPairState(0);
                }
            }

            if (!isLocal) {
                if (mView == null || mView.isViewDestroyed()) {
                    return;
                }
                if (deviceBean!=null) {
                    updateDevice(deviceBean);
                }
                mView.handleBindDeviceResult(result);
            }
        }

        @Override
        public void onDeviceUnbound(DeviceBean device, boolean result, boolean isLocal) {
            LogUtil.d(TAG, "device unbound. result=" + result + "\n" + device);
            if (mView == null || mView.isViewDestroyed()) {
                return;
            }
            mView.handleUnbindDeviceResult(device, result, isLocal);
        }

        @Override
        public void onFindClient(RequestRemotePairingResponse response, DeviceBean device) {
            if (mView == null || mView.isViewDestroyed()) {
                return;
            }
            if (response == null) {
                LogUtil.e(TAG, "onFindClient response is null");
                return;
            }
            int result = response.getResult();
            // A non-zero result refreshes the device entry, if the device has a discovery record.
            // The view receives the result either way.
            if (result != 0 && device != null) {
                updateDevice(device);
            }

            mView.handleFindClientResult(response.getUsername(), result);
        }

        @Override
        public void onDiscovery(DeviceBean newDevice) {
            if (mView == null || mView.isViewDestroyed()) {
                return;
            }
            updateDevice(newDevice);
        }

        @Override
        public void onNetworkChanged(NetworkEvent event) {
            if (mView == null || mView.isViewDestroyed()) {
                return;
            }
            // A network change rebuilds the list from local and paired remote devices and restarts
            // discovery.
            searchLocalAndRemotePairedDevice();
        }
    };

    private List<String> mSupportedDeviceTypes = new ArrayList<>();

    /**
     * The base presenter gets the application context, while the local pairing presenter gets the
     * context as passed.
     */
    private DeviceMgrPresenter(Context context) {
        super(context.getApplicationContext());
        mModel = new DeviceMgrModel(mCallback, mFilter);

        mLocalPresenter = new GWPairACPresenter(null,context);
    }

    /**
     * Double-checked locking: only the context from the first call builds the instance, and later
     * contexts are ignored.
     */
    public static DeviceMgrPresenter getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DeviceMgrPresenter.class) {
                if (mInstance == null) {
                    mInstance = new DeviceMgrPresenter(context);
                }
            }
        }

        return mInstance;
    }

    @Override
    public void onCreate() {
        // The model is created before the base presenter and, in onDestroy, torn down before it.
        mModel.onCreate();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setRemoteParams(RoosterConnectionService.IService service, String ip, String port,
                                String domain, String localUsername, String localPassword) {
        mModel.setRemoteParams(service, ip, port, domain, localUsername, localPassword);
    }

    @Override
    public void reconnectServerXmpp() {
        LogUtil.d(TAG, "reconnectServerXmpp start RoosterConnectionService");
        Intent intent = new Intent(mContext, RoosterConnectionService.class);
        intent.setAction("reconnect_remote");
        mContext.startService(intent);
    }


    @Override
    public void searchDevice(List<DeviceBean> initialDeviceList) {
        LogUtil.d(TAG, "searchDevice number of deviceList=" + mDeviceList.size());
        mDeviceList.clear();
        mInitialDeviceList = initialDeviceList;
        mDeviceList.addAll(mInitialDeviceList);
        mDeviceList.addAll(mModel.getLocalDeviceList());
        mDeviceList.addAll(mModel.getRemoteDeviceList());
        sortDeviceList();

        List<DeviceBean> showList = handleShowList();

        if (mView != null && !mView.isViewDestroyed()) {
            mView.updateDeviceList(showList);
        }
        // Discovery starts after the first list is shown; devices it finds arrive later through
        // mCallback.
        mModel.search();
    }

    public void searchUpnp(){
        mDeviceList.clear();
        mInitialDeviceList.clear();
        mModel.search();
    }

    @Override
    public void searchLocalAndRemotePairedDevice() {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<DeviceBean> fetched = new ArrayList<>();

                fetched.addAll(mModel.getLocalDeviceList());

                // Unlike searchDevice, this asks for paired remote devices rather than the full
                // remote list.
                fetched.addAll(mModel.getRemotePairedDeviceList());

                // The devices are fetched on a worker thread; the list is rebuilt and the view
                // updated on the main thread.
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        mDeviceList.clear();
                        mDeviceList.addAll(mInitialDeviceList);
                        mDeviceList.addAll(fetched);
                        sortDeviceList();
                        List<DeviceBean> showList = handleShowList();
                        if (mView != null && !mView.isViewDestroyed()) {
                            mView.updateDeviceList(showList);
                        }
                    }
                });

            }
        });
        // Called right away on the calling thread, without waiting for the background fetch above.
        mModel.search();
    }

    @Override
    public void updateDevice(DeviceBean newDevice) {
        LogUtil.d(TAG, "updateDevice device=" + newDevice);
        DeviceBean bean = null;
        boolean updated = false;
        for (DeviceBean deviceBean : mDeviceList) {
            if (isSameDevice(deviceBean, newDevice)) {
                bean = deviceBean;
                updated = true;
                break;
            }
        }

        if (updated) {
            bean.setPairState(newDevice.getPairState());
            bean.setIp(newDevice.getIp());
            bean.setName(newDevice.getName());
            bean.setOnline(newDevice.isOnline());
            bean.setUpnpDeviceType(newDevice.getUpnpDeviceType());
            bean.setLocalAccount(newDevice.getLocalAccount());
        } else {
            LogUtil.d(TAG, "device not in deviceList. add a new one to list.");
            mDeviceList.add(newDevice);
        }

        sortDeviceList();

        List<DeviceBean> showList = handleShowList();

        if (mView != null && !mView.isViewDestroyed()) {
            mView.updateDeviceList(showList);
        }
    }

    //取消显示内网设备
    private List<DeviceBean> handleShowList() {

        mHideList.clear();
        mTempList.clear();

        for (DeviceBean portalDeivce : mDeviceList) {
            //如果是远程设备
            if (!TextUtils.isEmpty(portalDeivce.getSerialno()) && !portalDeivce.isLocal()) {
                for (DeviceBean localDevice : mDeviceList) {
                    if (!TextUtils.isEmpty(localDevice.getSerialno())) {
                        if (portalDeivce.getSerialno().equals(localDevice.getSerialno()) && localDevice.isLocal()) {
                            //本地设备有ip而portal设备没ip，所以需要从本地设备取到ip
                            portalDeivce.setIp(localDevice.getIp());
                            if (portalDeivce.getPairState() == 2) {
                                //如果配对过则隐藏本地设备
                                mHideList.add(localDevice);
                            } else {
                                //远程设备没有配对过时, 本地设备也未配对则隐藏本地设备
                                if (localDevice.getPairState() != 2) {
                                    mHideList.add(localDevice);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        // Returns the shared mTempList itself, so the view holds a list that the next call clears
        // and refills. For example, remote A with pair state 2 plus local A hides local A; remote
        // A with state 0 plus local A with state 2 shows both.
        mTempList.addAll(mDeviceList);
        mTempList.removeAll(mHideList);
        return mTempList;
    }

    @Override
    public void unbindDevice(DeviceBean device) {
        LogUtil.d(TAG, "unbindDevice device=" + device);
        // The false flag separates this from unbindDeviceFromPortalDetele, which passes true to
        // the same model call.
        mModel.unbindDevice(device,false);
    }

    @Override
    public void unbindDeviceFromPortalDetele(DeviceBean device) {
        mModel.unbindDevice(device,true);
    }

    @Override
    public void addSupportedDeviceType(String type) {
        mSupportedDeviceTypes.add(type);
    }

    @Override
    public void forceUnbindRemoteDevice(String serialno, boolean deleteLocalAccount) {
        mModel.forceUnbindRemoteDevice(serialno, deleteLocalAccount);
    }
    @Override
    public void bindRemoteDevice(DeviceBean device) {
        // The pending state 1 is shown at once, before the model request; a failed bind sets it
        // back to 0 in onDeviceBound.
        device.setPairState(1);
        updateDevice(device);
        mModel.bindRemoteDevice(device);
    }

    private void sortDeviceList() {
        // Order: higher pairState() first, then remote before local, then higher view type, then
        // by name. For example, pair states 2 and 0 give 0 - 2 = -2, so the state-2 device sorts
        // first.
        Collections.sort(mDeviceList, new Comparator<DeviceBean>() {
            @Override
            public int compare(DeviceBean o1, DeviceBean o2) {
                int localcompareVal = 0;
                if (o1.isLocal() == o2.isLocal()) {
                    localcompareVal = 0;
                } else {
                    if (o1.isLocal()) {
                        localcompareVal = 1;
                    } else {
                        localcompareVal = -1;
                    }
                }
                int state = o2.pairState() - o1.pairState();
                if (state != 0) {
                    return state;
                }
                if (localcompareVal != 0) {
                    return localcompareVal;
                }
                int compareVal = o2.getViewType() - o1.getViewType();
                return compareVal != 0 ? compareVal
                        : CommonUtils.getInstance()._compaireString(o1.getName(), o2.getName());
            }
        });
    }

    /**
     * Two beans match only if the first has a non-empty serial number, the serial numbers are
     * equal, and both are on the same side (both local or both remote). A local and a remote copy
     * of one device therefore stay as separate entries.
     */
    private boolean isSameDevice(DeviceBean device1, DeviceBean device2) {
        return !TextUtils.isEmpty(device1.getSerialno())
                && device1.getSerialno().equals(device2.getSerialno())
                && device1.isLocal() == device2.isLocal();
    }

    /**
     * May be set to null; every callback and list update checks for that before calling the view.
     */
    public void setView(IDeviceMgrContract.View view) {
        mView = view;
    }
}
