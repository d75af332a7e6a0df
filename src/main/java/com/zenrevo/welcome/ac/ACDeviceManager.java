/*
 * Singleton facade whose list, name and delete queries all delegate to the ACDeviceDAO singleton.
 * It also holds static state shared by every caller: the currently selected ACDeviceEntity and a
 * flag for whether the device is bound to an IPC. That state lives in static fields, so it is
 * shared even though instance methods read and write it.
 */
package com.zenrevo.welcome.ac;

import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.db.ACDeviceDAO;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;

import java.util.List;

public class ACDeviceManager {
    /**
     * Volatile so double-checked locking in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile ACDeviceManager mInstance = null;
    /**
     * Null until setDevice is called; getName and getSerialNumber dereference it and throw
     * NullPointerException before then.
     */
    public static ACDeviceEntity acDeviceEntity = null;
    /**
     * Boxed flag starting true; the setter accepts null, and getIsDeviceBindIPC returns it
     * unchanged.
     */
    public static Boolean isDeviceBindIPC = true;

    private ACDeviceManager() {
    }

    public String getName() {
        return acDeviceEntity.getDisplayName();
    }

    public String getSerialNumber() {
        return acDeviceEntity.getSerialNumber();
    }

    public static ACDeviceManager getInstance() {
        if (mInstance == null) {
            synchronized (ACDeviceManager.class) {
                if (mInstance == null) {
                    mInstance = new ACDeviceManager();
                }
            }
        }
        return mInstance;
    }

    public List<ACDeviceEntity> getCylinderBindWithIPCList() {
        return ACDeviceDAO.getInstance().getCylinderBindWithIPCList();
    }

    public List<ACDeviceEntity> getCylinderWithoutIPCList() {
        return ACDeviceDAO.getInstance().getCylinderWithoutIPCList();
    }

    public List<IDevice> getCylinderWithoutInFavorite() {
        return ACDeviceDAO.getInstance().getCylinderWithoutInFavorite();
    }

    public List<IDevice> getCylinderBindWithIPCInFavorite() {
        return ACDeviceDAO.getInstance().getCylinderBindWithIPCInFavorite();
    }

    public List<ACDeviceEntity> getIPCList() {
        return ACDeviceDAO.getInstance().getIPCList();
    }

    public List<ACDeviceEntity> getNVRList() {
        return ACDeviceDAO.getInstance().getNVRList();
    }

    public void deleteAll() {
        ACDeviceDAO.getInstance().deleteAll();
    }

    public String getDisplayName(String serialNo) {
        return ACDeviceDAO.getInstance().getDisplayName(serialNo);
    }

    public String getWipapName(String serialNumber) {
        return ACDeviceDAO.getInstance().getWipApName(serialNumber);
    }

    public static Boolean getIsDeviceBindIPC() {
        return isDeviceBindIPC;
    }

    public static void setIsDeviceBindIPC(Boolean isDeviceBindIPC) {
        ACDeviceManager.isDeviceBindIPC = isDeviceBindIPC;
    }

    public ACDeviceEntity getDeviceEntity() {
        return acDeviceEntity;
    }

    public void setDevice(ACDeviceEntity deviceEntity) {
        acDeviceEntity = deviceEntity;
    }
}
