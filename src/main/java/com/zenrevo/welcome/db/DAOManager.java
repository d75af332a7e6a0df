/*
 * Wipes stored device data, either fully or partially, depending on the flag. Both modes empty the
 * adapter devices, upgrade records, remote CCTV devices, discovery devices and SDK channels. A
 * full clear also empties camera, alarm, gateway, AC device, OTA and project data, removing each
 * root project together with its buildings, floors, rooms and devices. A partial clear keeps those
 * tables and only deletes the AC devices and OTA records tied to paired discovery devices.
 */
package com.zenrevo.welcome.db;

import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.sdk.bean.ACGatewayEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;

import java.util.ArrayList;
import java.util.List;

public class DAOManager {
    public static void clear(boolean clearAll) {
        DESDeviceDAO.getInstance().deleteAll();
        UpgradeDAO upgradeDao = new UpgradeDAO();
        upgradeDao.deleteAll();
        if (clearAll) {
            CCTVSDKDeviceDAO cctvdeviceDao = new CCTVSDKDeviceDAO();
            cctvdeviceDao.deleteAll();
            OnvifCameraDAO onvifCameraDao = new OnvifCameraDAO();
            onvifCameraDao.deleteAll();
            CCTVAlarmReadTimeDAO cctvalarmReadTimeDao = new CCTVAlarmReadTimeDAO();
            cctvalarmReadTimeDao.deleteAll();
            ACGatewayDAO.deleteAll();
            ACDeviceDAO.getInstance().deleteAll();
            ACUpgradeDAO.deleteAll();
            CCTVOTADAO otadao = new CCTVOTADAO();
            otadao.deleteAll();
            List<ProjectEntity> rootProjectEntitys = ProjectDAO.getInstance().getRootProjectEntitys();
            if (rootProjectEntitys != null) {
                for (ProjectEntity item : rootProjectEntitys) {
                    ProjectDAO.getInstance().deleteProjectAndBuildingAndFloorAndRoomAndDevice(item);
                }
            }
        } else {
            DiscoveryDeviceDAO dao = new DiscoveryDeviceDAO();
            List<DiscoveryDeviceEntity> desPairedDeviceList = dao.getDesAPPairedDevice();
            List<ACGatewayEntity> paredGatewayList = ACGatewayDAO.getAll();
            // AC devices are removed only for DES-paired discovery devices whose serial number
            // matches no stored gateway; for example, paired serials A and B with one gateway B
            // delete the AC devices of A only.
            if (desPairedDeviceList != null && !desPairedDeviceList.isEmpty()) {
                // Working on a copy keeps the iteration over the original list valid while
                // matching entries are taken out.
                List<DiscoveryDeviceEntity> removedList = new ArrayList<>(desPairedDeviceList);
                if (paredGatewayList != null && !paredGatewayList.isEmpty()) {
                    for (DiscoveryDeviceEntity item : desPairedDeviceList) {
                        for (ACGatewayEntity gatewayEntity : paredGatewayList) {
                            if (item.getSerialno().equals(gatewayEntity.getSerialNo())) {
                                removedList.remove(item);
                                break;
                            }
                        }
                    }
                }
                for (DiscoveryDeviceEntity item : removedList) {
                    ACDeviceDAO.deleteByWipapSerialno(item.getSerialno());
                }
            }
            // OTA records are dropped for each CCTV-paired device here, before the discovery table
            // they are read from is emptied below.
            DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
            List<DiscoveryDeviceEntity> cctvDevices = discoveryDeviceDAO.getCCTVPairedDevice();
            CCTVOTADAO otadao = new CCTVOTADAO();
            for (DiscoveryDeviceEntity item : cctvDevices) {
                otadao.deleteBySerialNumber(item.getSerialno());
            }

        }
        CCTVRemoteDeviceDao.getInstance().deleteAll();
        DiscoveryDeviceDAO ddao = new DiscoveryDeviceDAO();
        ddao.deleteAll();
        CCTVSDKChannelDAO.deleteAll();
    }
}
