package com.zenrevo.welcome.sdk.model;

import android.content.SharedPreferences;

import com.zenrevo.welcome.ac.ACXMPPSender;
import com.zenrevo.welcome.cctv.CCTVXMPPSender;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.db.CCTVRemoteDeviceDao;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import java.util.List;

/**
 * Licence and traffic data of the remote devices: the remote CCTV devices kept in the database,
 * and the requests that refresh them (getDeviceList to each paired remote CCTV device, getLicense
 * to each paired smart AP). The answers come back as ReceiveGetCCTVDeviceEvent and
 * AcGetLicenseEvent.
 */
public class TrafficModel {
    private static final String TAG = "TrafficModel";

    public List<CCTVRemoteDeviceEntity> getGreenDaoCctvRemoteDeviceEntityList() {
        return CCTVRemoteDeviceDao.getInstance().getAllDevicesBean();
    }

    public void getRemotConnectedDevice(RoosterConnectionService.IService service, SharedPreferences sp, IQResponseCallback callback) {
        if (service == null) {
            LogUtil.e(TAG, "getRemotConnectedDevice, but service is null");
            if (callback != null) {
                callback.onException(new Exception("RoosterConnectionService.IService is null"));
            }
            return;
        }
        DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
        String client = sp.getString("own_portal_uuid", "0");
        for (DiscoveryDeviceEntity entity : discoveryDeviceDAO.getCCTVPairedDevice()) {
            CCTVXMPPSender.getCCTVDevice(service, entity.getJid(), entity.getUuid(), client, callback);
        }
        for (DiscoveryDeviceEntity entity : discoveryDeviceDAO.getDesAPPairedDevice()) {
            ACXMPPSender.getLicense(service, entity.getSerialno(), entity.getJid(), callback);
        }
    }
}
