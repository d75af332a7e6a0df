/*
 * Builds lists of paired gateways from two stores: remote paired entries read through
 * DiscoveryDeviceDAO and local gateways read through ACGatewayDAO, both converted to DeviceBean.
 * Entries are matched only by serial number. The isLocalPriority flag decides which copy survives
 * when a serial appears in both stores. It also decides how getRemotePairedList and
 * getLocalPairedList split the gateways, so that together they cover each serial once. Every call
 * re-reads both stores; nothing is cached between calls.
 */
package com.zenrevo.welcome.ac;

import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ACChooseTypeManager {
    private static final String TAG = ACChooseTypeManager.class.getSimpleName();
    /**
     * Starts false and is only read in this class; when true, local gateway records override
     * remote ones with the same serial.
     */
    private static boolean isLocalPriority = false;

    public ACChooseTypeManager() {
    }

    /**
     * Appends the converted remote entries onto the list ACGatewayDAO returned and keeps
     * duplicates, so a serial present in both stores appears twice, local copy first.
     */
    public static List<DeviceBean> getAllPairedList() {
        List<DiscoveryDeviceEntity> desAppList = getAllRemotePairedList();
        List<DeviceBean> localGateWayList = getAllLocalPairedList();
        List<DeviceBean> devList = convertDevFromDiscoveryDev(desAppList, null);
        localGateWayList.addAll(devList);
        return localGateWayList;
    }

    /**
     * Example: local {A,B}, remote {B,C}; with local priority the result is A, B(local), C,
     * otherwise B(remote), C, A, so each serial appears once either way.
     */
    public static List<DeviceBean> getPairedDevList() {
        List<DiscoveryDeviceEntity> remoteGatewayList = getAllRemotePairedList();
        List<DeviceBean> localGatewayList = getAllLocalPairedList();
        List<DeviceBean> returnList = new ArrayList();
        List descAppGatewayList;
        if (isLocalPriority) {
            returnList.addAll(localGatewayList);
            // add the remote gateways that are not already in the local list
            if (remoteGatewayList != null && !remoteGatewayList.isEmpty()) {
                // Removes matches from a copy, not from the list being iterated, so the for-each
                // loop does not throw ConcurrentModificationException.
                descAppGatewayList = new ArrayList(remoteGatewayList);
                for (DiscoveryDeviceEntity discDev : remoteGatewayList) {
                    for (DeviceBean devBean : returnList) {
                        if (discDev.getSerialno().equals(devBean.getSerialno())) {
                            descAppGatewayList.remove(discDev);
                            break;
                        }
                    }
                }
                // convert DiscoveryDevice into gateway device
                returnList = convertDevFromDiscoveryDev(descAppGatewayList, returnList);
            }
        } else {
            // Remote entries go first; this branch iterates the remote list directly, so it
            // expects the DAO to return a list rather than null.
            for (DiscoveryDeviceEntity discDev : remoteGatewayList) {
                returnList.add(discDev.toDeviceBean());
            }

            if (localGatewayList != null && !localGatewayList.isEmpty()) {
                // Locals whose serial matches any remote entry are dropped from the copy, and the
                // remaining ones are appended after the remotes.
                descAppGatewayList = new ArrayList(localGatewayList);
                for (DeviceBean devBean : returnList) {
                    for (DeviceBean localDevBean : localGatewayList) {
                        if (devBean.getSerialno().equals(localDevBean.getSerialno())) {
                            descAppGatewayList.remove(localDevBean);
                            break;
                        }
                    }
                }

                returnList.addAll(descAppGatewayList);
            }
        }
        return returnList;
    }

    /**
     * Looks up one gateway by serial: the local table first under local priority, then the
     * discovery store, then the local table; returns null if none match.
     */
    public static DeviceBean getPairedDevice(String serialNo) {
        if (isLocalPriority) {
            DeviceBean entity = ACGatewayDAO.getDeviceBySerialNo(serialNo);
            if (entity != null) {
                return entity;
            }
        }
        DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
        DiscoveryDeviceEntity entity = discoveryDeviceDAO.getDiscoveryDeviceSerialNo(serialNo);
        // Only an isPair value of 2 accepts the discovered entry; any other value falls through to
        // the local gateway table.
        if (entity != null && entity.getIsPair() == 2) {
            return entity.toDeviceBean();
        }
        DeviceBean dev = ACGatewayDAO.getDeviceBySerialNo(serialNo);
        if (dev != null) {
            return dev;
        }

        return null;
    }

    /**
     * Creates a new DAO on each call; callers call size() on and iterate the result, so it must
     * not be null.
     */
    public static List<DiscoveryDeviceEntity> getAllRemotePairedList() {
        DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
        return discoveryDeviceDAO.getDesAPPairedDevice();
    }

    public static List<DeviceBean> getAllLocalPairedList() {
        return ACGatewayDAO.getDeviceList();
    }

    /**
     * Gateways to reach remotely: with local priority only remote serials absent locally,
     * otherwise every remote entry, complementing getLocalPairedList.
     */
    public static List<DeviceBean> getRemotePairedList() {
        List<DeviceBean> devList = new ArrayList();
        List<DiscoveryDeviceEntity> remoteBoundGatewayList = getAllRemotePairedList();
        LogUtil.d(TAG, "remoteBoundGatewayList. Number of remote gateway = " + remoteBoundGatewayList.size());
        if (isLocalPriority) {
            List<DeviceBean> localBoundGatewayList = getAllLocalPairedList();

            for (DiscoveryDeviceEntity remoteDev : remoteBoundGatewayList) {
                if (!isInLocalGatewayList(remoteDev, localBoundGatewayList)) {
                    devList.add(remoteDev.toDeviceBean());
                }
            }
        } else {
            devList = convertDevFromDiscoveryDev(remoteBoundGatewayList, devList);
        }

        LogUtil.d(TAG, "remoteBoundGatewayList. Number of gateway need to connect to XMPP remote = " + devList.size());
        return devList;
    }

    /**
     * Gateways to reach locally: with local priority every local one, otherwise only locals whose
     * serial is not in the remote list.
     */
    public static List<DeviceBean> getLocalPairedList() {
        List<DeviceBean> devList = new ArrayList();
        List<DiscoveryDeviceEntity> remoteBoundGatewayList = getAllRemotePairedList();
        List<DeviceBean> localBoundGatewayList = ACGatewayDAO.getDeviceList();
        LogUtil.d(TAG, "getLocalBoundGatewayList. Number of local gateway = " + localBoundGatewayList.size());
        if (isLocalPriority) {
            devList.addAll(localBoundGatewayList);
        } else {
            for (DeviceBean localDev : localBoundGatewayList) {
                if (!isInRemoteGatewayList(localDev, remoteBoundGatewayList)) {
                    devList.add(localDev);
                }
            }
        }

        LogUtil.d(TAG, "getLocalBoundGatewayList. Number of gateway need to connect to XMPP locally = " + devList.size());
        return devList;
    }

    /**
     * Linear scan comparing serials with equals on the local device's serial, which therefore must
     * be non-null.
     */
    private static boolean isInRemoteGatewayList(DeviceBean localDev, List<DiscoveryDeviceEntity> remoteGatewayList) {
        for (DiscoveryDeviceEntity entity : remoteGatewayList) {
            if (localDev.getSerialno().equals(entity.getSerialno())) {
                LogUtil.d(TAG, "Found the gateway device in remote gateway list. SerialNo=" + localDev.getSerialno());
                return true;
            }
        }
        return false;
    }

    private static boolean isInLocalGatewayList(DiscoveryDeviceEntity remoteDev, List<DeviceBean> localGatewayList) {
        for (DeviceBean localDevBean : localGatewayList) {
            if (remoteDev.getSerialno().equals(localDevBean.getSerialno())) {
                LogUtil.d(TAG, "Found the gateway device in local gateway list. SerialNo=" + remoteDev.getSerialno());
                return true;
            }
        }
        return false;
    }

    /**
     * Appends into the caller's list and returns that same list, or a new list when null is
     * passed, as getAllPairedList does.
     */
    private static List<DeviceBean> convertDevFromDiscoveryDev(List<DiscoveryDeviceEntity> desAppList, List<DeviceBean> devList) {
        LogUtil.d(TAG, "convertDevFromDiscoveryDev devList:" + devList);
        if (devList == null) {
            devList = new ArrayList();
        }

        for (DiscoveryDeviceEntity entity : desAppList) {
            devList.add(entity.toDeviceBean());
        }

        return devList;
    }
}
