package com.zenrevo.welcome.db;

import com.zenrevo.welcome.sdk.bean.ACGatewayEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gateways (smart access points) paired on this phone, one row per serial number. Callers work
 * with DeviceBean; ACGatewayEntity converts to and from it.
 */
public class ACGatewayDAO {

    private static ACGatewayEntity getBySerialNo(String serialNo) {
        return DBManager.getInstance().getDaoSession().getACGatewayEntityDao().queryBuilder()
                .where(ACGatewayEntityDao.Properties.SerialNo.eq(serialNo))
                .build().forCurrentThread().unique();
    }

    /**
     * null when no gateway with this serial number is stored.
     */
    public static DeviceBean getDeviceBySerialNo(String serialNo) {
        ACGatewayEntity gateway = getBySerialNo(serialNo);
        return gateway == null ? null : ACGatewayEntity.toDeviceBean(gateway);
    }

    /**
     * The first gateway stored with this IP address, or null.
     */
    public static DeviceBean getDeviceByIp(String ip) {
        ACGatewayEntity gateway = DBManager.getInstance().getDaoSession().getACGatewayEntityDao().queryBuilder()
                .where(ACGatewayEntityDao.Properties.IPAddr.eq(ip))
                .limit(1)
                .build().forCurrentThread().unique();
        return gateway == null ? null : ACGatewayEntity.toDeviceBean(gateway);
    }

    public static List<ACGatewayEntity> getAll() {
        return DBManager.getInstance().getDaoSession().getACGatewayEntityDao().loadAll();
    }

    public static List<DeviceBean> getDeviceList() {
        List<DeviceBean> list = new ArrayList<>();
        for (ACGatewayEntity gateway : getAll()) {
            list.add(ACGatewayEntity.toDeviceBean(gateway));
        }
        return list;
    }

    /**
     * A gateway already stored under the serial number gets the bean's address, name and
     * credentials; otherwise a new row is added.
     */
    public static void addDevice(DeviceBean device) {
        ACGatewayEntity gateway = getBySerialNo(device.getSerialno());
        if (gateway == null) {
            DBManager.getInstance().getDaoSession().getACGatewayEntityDao().insert(ACGatewayEntity.fromDeviceBean(device));
            return;
        }
        gateway.updateBasicInfo(device);
        gateway.updateCredential(device);
        DBManager.getInstance().getDaoSession().getACGatewayEntityDao().update(gateway);
    }

    /**
     * Updates a stored gateway only: its address and name, and its credentials and jid when
     * withCredential is true.
     */
    public static void updateDevice(DeviceBean device, boolean withCredential) {
        ACGatewayEntity gateway = getBySerialNo(device.getSerialno());
        if (gateway == null) {
            return;
        }
        gateway.updateBasicInfo(device);
        if (withCredential) {
            gateway.updateCredential(device);
        }
        DBManager.getInstance().getDaoSession().getACGatewayEntityDao().update(gateway);
    }

    public static void delDevice(DeviceBean device) {
        delDeviceBySerialno(device.getSerialno());
    }

    public static void delDeviceBySerialno(String serialNo) {
        DBManager.getInstance().getDaoSession().getACGatewayEntityDao().queryBuilder()
                .where(ACGatewayEntityDao.Properties.SerialNo.eq(serialNo))
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteAll() {
        DBManager.getInstance().getDaoSession().getACGatewayEntityDao().deleteAll();
    }
}
