/*
 * Holds five device lists: locally discovered SDK devices, ONVIF cameras, locally paired devices,
 * remotely paired serial numbers, and all online remote IDs. Every public method is synchronized
 * on the manager, so readers and writers on different threads never see a list halfway through
 * replacement. Setters replace a list's contents, and a null input just empties it. Getters hand
 * back new ArrayList copies, so callers can change or iterate the result freely without touching
 * the stored lists. getAllSDKShowDevices combines the local lists and filters them against the two
 * remote ID lists to build the list of devices to show.
 */
package com.zenrevo.welcome.data;

import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryDeviceManager {
    private List<String> mRemotePairedDeviceIDs = new ArrayList<>();//远程已配对的设备SN列表
    private List<String> mAllOnlineRemoteDeviceIDs = new ArrayList<>();//手机账号下面所有在线的设备SN列表
    private List<CCTVDevicesEntity> mLocalSDKDeviceList = new ArrayList<>();//本地搜索到的SDK设备
    private List<CameraDevice> mOnvifDeviceList = new ArrayList<>();//本地搜索到的ONVIF协议的设备列表。
    private List<CCTVDevicesEntity> mLocalPairedDevices = new ArrayList<>();//本地已配对的设备列表
    private static final String TAG = "DiscoveryDeviceManager";

    public synchronized List<CCTVDevicesEntity> getLocalPairedDeviceList() {
        return _getDeviceList(mLocalPairedDevices);
    }

    public synchronized void setLocalPairedDevices(List<CCTVDevicesEntity> mLocalPairedDevices) {
        _setDeviceList(this.mLocalPairedDevices, mLocalPairedDevices);
    }

    /**
     * Copies into a new list, so a caller that adds to or removes from the result leaves
     * mLocalPairedDevices unchanged; it relies on the synchronized caller for thread safety.
     */
    private List<CCTVDevicesEntity> _getDeviceList(List<CCTVDevicesEntity> srcList) {
        List<CCTVDevicesEntity> bundles = new ArrayList<>();
        bundles.addAll(srcList);
        return bundles;
    }

    /**
     * Clears before copying, so the stored list never mixes old and new entries; a null srcList
     * leaves it empty.
     */
    private void _setDeviceList(List<CCTVDevicesEntity> localList, List<CCTVDevicesEntity> srcList) {
        localList.clear();
        if (srcList != null) {
            localList.addAll(srcList);
        }
    }

    public synchronized List<CameraDevice> getOnvifDeviceList() {
        List<CameraDevice> bundles = new ArrayList<>();
        LogUtil.d(TAG,"mOnvifDeviceList = " + mOnvifDeviceList.size());
        bundles.addAll(mOnvifDeviceList);
        return bundles;
    }

    public synchronized void setOnvifDeviceList(List<CameraDevice> onvifDeviceList) {
        this.mOnvifDeviceList.clear();
        if (onvifDeviceList != null) {
            this.mOnvifDeviceList.addAll(onvifDeviceList);
        }
        LogUtil.d(TAG,"mOnvifDeviceList 2 = " + mOnvifDeviceList.size());
    }

    public synchronized List<String> getRemotePairedDeviceSNs() {
        List<String> bundles = new ArrayList<>();
        bundles.addAll(mRemotePairedDeviceIDs);
        return bundles;
    }

    /**
     * Only the online-ID list changes here; the remote paired list is set separately through
     * setRemotePairedDeviceSNs.
     */
    public synchronized void setAllOnlineRemoteDeviceIDs(List<String> remotePairedDeviceSNs) {
        this.mAllOnlineRemoteDeviceIDs.clear();
        if (remotePairedDeviceSNs != null) {
            this.mAllOnlineRemoteDeviceIDs.addAll(remotePairedDeviceSNs);
        }
    }

    public synchronized void setRemotePairedDeviceSNs(List<String> remotePairedDeviceSNs) {
        this.mRemotePairedDeviceIDs.clear();
        if (remotePairedDeviceSNs != null) {
            this.mRemotePairedDeviceIDs.addAll(remotePairedDeviceSNs);
        }
    }

    /**
     * Empties only the remote paired SNs, so devices that were hidden for that reason can appear
     * again in getAllSDKShowDevices.
     */
    public synchronized void clearRemotePairedDeviceSNs() {
        this.mRemotePairedDeviceIDs.clear();
    }


    public synchronized List<CCTVDevicesEntity> getCCTVSDKSearchList() {
        List<CCTVDevicesEntity> bundles = new ArrayList<>();
        bundles.addAll(mLocalSDKDeviceList);
        return bundles;
    }

    public synchronized void setLocalSDKDevices(List<CCTVDevicesEntity> mLocalSDKDevicearList) {
        this.mLocalSDKDeviceList.clear();
        if (mLocalSDKDevicearList != null) {
            this.mLocalSDKDeviceList.addAll(mLocalSDKDevicearList);
        }
    }

    public synchronized List<CCTVDevicesEntity> getAllSDKShowDevices() {
        List<CCTVDevicesEntity> all = new ArrayList<>();
        all.addAll(mLocalSDKDeviceList);

        // removeAll followed by addAll makes each paired device appear once, with the paired entry
        // taking the searched one's place at the end; with search [A, B] and paired [B2], where B2
        // equals B, the result is [A, B2]. Which entries match depends on
        // CCTVDevicesEntity.equals.
        if (mLocalPairedDevices != null) {
            all.removeAll(mLocalPairedDevices);
            all.addAll(mLocalPairedDevices);
        }

        //屏蔽掉已配对设备
        List<CCTVDevicesEntity> showList = new ArrayList<>();
        // A device is dropped if its dev_id is in the remote paired list. Otherwise it is kept if
        // getIsPair() is 2, or if its id is not among the online remote IDs. For example, with
        // remote paired [X] and online [X, Y], device X is dropped, device Y is kept only when
        // getIsPair() is 2, and device Z is always kept.
        for (CCTVDevicesEntity one : all) {
            if (!mRemotePairedDeviceIDs.contains(one.getDev_id())) {
                if (one.getIsPair() == 2 || !mAllOnlineRemoteDeviceIDs.contains(one.getDev_id())) {
                    showList.add(one);
                }
            }
        }
        return showList;
    }




}
