/*
 * Stores ONVIF camera devices, their stream profiles, their camera lists and photos through the
 * shared database session from DBManager, with each device identified by its UUID. Most write
 * methods first look the device up with getCameraByUUID, then either update the stored row under
 * its existing id or insert a new one. Their boolean results are true only when a new device row
 * was inserted. Profiles and camera lists point back to their device through a devId, so device
 * deletes go through deleteCameraChild to remove them too. The favourite lookups match these
 * tables in memory against records read from FavoriteManager.
 */
package com.zenrevo.welcome.db;

import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.cctv.onvif.CameraPhoto;
import com.zenrevo.welcome.cctv.onvif.CameraProfile;
import com.zenrevo.welcome.favorite.FavoriteBean;
import com.zenrevo.welcome.favorite.FavoriteManager;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.utils.SensitiveUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no state of its own; each call fetches the session from the DBManager singleton, so any
 * instance reaches the same data.
 */
public class OnvifCameraDAO {
    private static final String TAG = "OnvifCameraDAO";

    /**
     * Inserts only when no row has the same UUID. For a duplicate UUID it returns false and leaves
     * the stored row untouched; it returns true after inserting.
     */
    public boolean addCamera(CameraDevice cameraDevice) {
        CameraDevice device = getCameraByUUID(cameraDevice.getDevUuid());
        if (device != null) {
            return false;
        } else {
            DBManager.getInstance().getDaoSession().getCameraDeviceDao().insert(cameraDevice);
            return true;
        }
    }

    /**
     * For a known UUID only the pair flag is copied from newDevice, and the stored row's other
     * fields stay as they were. An unknown UUID inserts newDevice whole.
     */
    public void savePairedDevice(CameraDevice newDevice) {
        CameraDevice device = getCameraByUUID(newDevice.getDevUuid());
        if (device != null) {
            device.setPair(newDevice.isPair());
            update(device);
        } else {
            DBManager.getInstance().getDaoSession().getCameraDeviceDao().insert(newDevice);
        }
    }

    public List<CameraDevice> getPairedDeviceList() {
        List<CameraDevice> devicesByPair = DBManager.getInstance().getDaoSession().getCameraDeviceDao().queryBuilder()
                .where(CameraDeviceDao.Properties.IsPair.eq(true))
                .build()
                .forCurrentThread()
                .list();

        return devicesByPair;
    }

    /**
     * Refreshes stored paired devices from freshly discovered ones in a single transaction. Each
     * incoming device whose UUID matches a paired row takes that row's id, user name, password and
     * pair flag, so only the remaining fields are overwritten. Incoming devices with no paired
     * match are dropped, not inserted. Example: incoming A and B against paired rows A (id 5) and
     * C gives A written back as id 5 with its stored credentials, while B is ignored and C is left
     * alone.
     */
    public void update(final List<CameraDevice> devicesEntities) {

        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                List<CameraDevice> oldDevices = getPairedDeviceList();
                List<CameraDevice> newDevicesList = new ArrayList<>();
                for (CameraDevice device : devicesEntities) {
                    for (CameraDevice oldEntity : oldDevices) {
                        // getDevUuid() is dereferenced on each incoming device, so each must carry
                        // a non-null UUID.
                        if (device.getDevUuid().equals(oldEntity.getDevUuid())) {
                            device.setId(oldEntity.getId());
                            device.setUserName(oldEntity.getUserName());
                            device.setPassword(oldEntity.getPassword());
                            device.setIsPair(oldEntity.getIsPair());
                            newDevicesList.add(device);
                            break;
                        }
                    }
                }
                DBManager.getInstance().getDaoSession().getCameraDeviceDao().updateInTx(newDevicesList);
                return null;
            }
        });

    }

    /**
     * Plain update by primary key, so the device must already carry the id of a stored row.
     */
    public void update(CameraDevice device) {
        DBManager.getInstance().getDaoSession().getCameraDeviceDao().update(device);
    }

    /**
     * For a known UUID, copies the stored id onto cameraDevice and overwrites that row. It then
     * refreshes URI and rate only on stored profiles whose token matches an incoming profile.
     * Incoming profiles with new tokens are not added, and stored ones with no match keep their
     * values. Example: stored tokens t1 and t2 with incoming t1 means only t1 gets the new URI and
     * rate. Returns false in that case and true after inserting a new device with all its
     * profiles.
     */
    public boolean addCameraAndProfiles(CameraDevice cameraDevice) {

        CameraDevice device = getCameraByUUID(cameraDevice.getDevUuid());
        if (device != null) {
            // Locks on the class, so this block and the one below are serialised across all
            // instances. The UUID lookup above runs outside the lock.
            synchronized (OnvifCameraDAO.class) {
                cameraDevice.setId(device.getId());
                DBManager.getInstance().getDaoSession().getCameraDeviceDao().update(cameraDevice);

                List<CameraProfile> entities = getProfiles(cameraDevice.getId());
                for (CameraProfile devProfile : entities) {
                    for (CameraProfile cameraProfile : cameraDevice.getProfiles()) {
                        if (devProfile.getToken().equals(cameraProfile.getToken())) {
                            devProfile.setUri(cameraProfile.getUri());
                            devProfile.setRate(cameraProfile.getRate());
                        }
                    }
                }
                DBManager.getInstance().getDaoSession().getCameraProfileDao().updateInTx(entities);
            }
            return false;
        }
        // insert returns the new row id, which each profile needs as its devId before the batch
        // insert below links them to this device.
        Long id = DBManager.getInstance().getDaoSession().getCameraDeviceDao().insert(cameraDevice);
        synchronized (OnvifCameraDAO.class) {
            List<CameraProfile> cameraProfiles = cameraDevice.getProfiles();
            for (CameraProfile cameraProfile : cameraProfiles) {
                cameraProfile.setDevId(id);
            }
        }
        DBManager.getInstance().getDaoSession().getCameraProfileDao().insertInTx(cameraDevice.getProfiles());
        return true;
    }

    /**
     * Loads every profile whose devId matches, for the token merge in addCameraAndProfiles.
     */
    private List<CameraProfile> getProfiles(Long devId) {
        List<CameraProfile> profiles = DBManager.getInstance().getDaoSession().getCameraProfileDao().queryBuilder()
                .where(CameraProfileDao.Properties.DevId.eq(devId))
                .build()
                .forCurrentThread()
                .list();
        return profiles;
    }

    /**
     * Looks the device up by UUID so the delete works on the stored row and id. It then removes
     * the row together with its camera lists and profiles in one transaction. Returns true
     * whenever the UUID was found, without reading the transaction's result, and false when
     * nothing matched.
     */
    public boolean deleteCamera(CameraDevice cameraDevice) {
        final CameraDevice device = getCameraByUUID(cameraDevice.getDevUuid());
        if (device != null) {
            DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    DBManager.getInstance().getDaoSession().getCameraDeviceDao().delete(device);
                    deleteCameraChild(device);
                    return true;
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes the camera lists and profiles that reference this device's id. The device row itself
     * and any photo rows are left in place.
     */
    public void deleteCameraChild(CameraDevice cameraDevice) {
        deleteCameraListByDevId(cameraDevice.getId());
        deleteProfileByDevId(cameraDevice.getId());
    }

    /**
     * Deletes in one statement by devId rather than loading the profiles first; used by
     * deleteCameraChild.
     */
    private void deleteProfileByDevId(Long devId) {
        DBManager.getInstance().getDaoSession().getCameraProfileDao().queryBuilder()
                .where(CameraProfileDao.Properties.DevId.eq(devId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Clears the device, profile and camera-list tables in one transaction; photo rows are not
     * touched.
     */
    public void deleteAll() {
        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                DBManager.getInstance().getDaoSession().getCameraDeviceDao().deleteAll();
                DBManager.getInstance().getDaoSession().getCameraProfileDao().deleteAll();
                DBManager.getInstance().getDaoSession().getCameraListDao().deleteAll();
                return null;
            }
        });

    }

    /**
     * Returns null when no row has this UUID, which the add, save and delete methods here use as
     * their test for a device not yet stored.
     */
    public CameraDevice getCameraByUUID(String devUuid) {
        CameraDevice cd = DBManager.getInstance().getDaoSession().getCameraDeviceDao().queryBuilder()
                .where(CameraDeviceDao.Properties.DevUuid.eq(devUuid))
                .build()
                .unique();
        return cd;
    }

    public CameraList getCameraListById(Long id) {
        return DBManager.getInstance().getDaoSession().getCameraListDao().load(id);
    }

    public List<CameraDevice> getCameraDevices() {
        return DBManager.getInstance().getDaoSession().getCameraDeviceDao().loadAll();
    }

    public List<CameraList> getCameraLists() {
        return DBManager.getInstance().getDaoSession().getCameraListDao().loadAll();
    }

    public List<CameraList> getCameraList(String devUuid) {
        // queryRaw appends the given text after "SELECT ... FROM <table> T"
        return DBManager.getInstance().getDaoSession().getCameraListDao().queryRaw("WHERE T." + CameraListDao.Properties.DevUuid.columnName + "=?", devUuid);
    }

    /**
     * Returns this device's camera lists whose camera ID appears among the favourite sub-addresses
     * FavoriteManager holds for the same UUID; a null UUID gives an empty list. Example:
     * favourites with sub-addresses "1" and "3" against stored camera IDs "1", "2" and "3" return
     * the lists for "1" and "3".
     */
    public List<CameraList> getFavouriteCameraLists(String devUuid) {
        if (devUuid == null) {
            return new ArrayList<>();
        }
        List<FavoriteBean> collectList = FavoriteManager.getFavoriteDBM().getDevicesByDevUUID(devUuid);
        List<String> favoriteSubAddrs = FavoriteManager.getAllSubAddrs(collectList);


        List<CameraList> cameraEntities = DBManager.getInstance().getDaoSession().getCameraListDao().queryBuilder()
                .where(CameraListDao.Properties.DevUuid.eq(devUuid))
                .build()
                .forCurrentThread()
                .list();
        List<CameraList> cameras = new ArrayList<>();
        for (CameraList cameraList : cameraEntities) {
            // contains on a List is a linear scan, so the filter costs one comparison per list and
            // favourite pair.
            if (favoriteSubAddrs.contains(cameraList.getCameraID())) {
                cameras.add(cameraList);
            }
        }
        return cameras;
    }

    /**
     * Loads the devices whose UUID is among the favourites of type DEV_ONVIF, using an SQL IN
     * clause built from those UUIDs.
     */
    public List<CameraDevice> getFavouriteCameraDevice() {
        List<FavoriteBean> collectList = FavoriteManager.getFavoriteDBM().getAllByType(FavoriteBean.DEV_ONVIF);
        List<String> uuids = FavoriteManager.getAllUUIDs(collectList);
        List<CameraDevice> cameraEntities = DBManager.getInstance().getDaoSession().getCameraDeviceDao().queryBuilder()
                .where(CameraDeviceDao.Properties.DevUuid.in(uuids))
                .build()
                .forCurrentThread()
                .list();
        return cameraEntities;

    }

    /**
     * Inserts the photo first, then calls resetPhotos on the list before writing the list row
     * back.
     */
    public void addPhotos(CameraList cameraList, CameraPhoto cameraPhoto) {
        DBManager.getInstance().getDaoSession().getCameraPhotoDao().insertInTx(cameraPhoto);
        cameraList.resetPhotos();
        DBManager.getInstance().getDaoSession().getCameraListDao().update(cameraList);
    }

    /**
     * Stores an NVR-style device together with its camera lists and each list's profiles. For a
     * known UUID it deletes the stored lists and profiles, then reinserts every incoming list
     * under the stored id, so the children mirror cameraDevice's lists. The device row is
     * rewritten from the stored copy rather than from cameraDevice, and false is returned. For a
     * new UUID it inserts the device first to get its id, stores the lists and profiles under it,
     * and returns true.
     */
    public boolean addCameraListAndProfiles(CameraDevice cameraDevice) {
        LogUtil.d(TAG, "addCameraListAndProfiles");
        CameraDevice nvrDevice = getCameraByUUID(cameraDevice.getDevUuid());
        if (nvrDevice != null) {
            deleteCameraChild(nvrDevice);
            List<CameraList> lists = cameraDevice.getCameraLists();
            for (int i = 0; i < lists.size(); i++) {
                CameraList cameraList = lists.get(i);
                cameraList.setDevId(nvrDevice.getId());
                LogUtil.d(TAG, "for " + SensitiveUtils.hideRtspSensitiveString(cameraList.toString()));
                // insertOrReplace returns the list's row id. Each profile stores it as cameraId
                // alongside the device id, so profiles can be found per list or per device.
                long ncid = DBManager.getInstance().getDaoSession().getCameraListDao().insertOrReplace(cameraList);
                LogUtil.d(TAG, "insertOrReplace nvrCamera " + SensitiveUtils.hideRtspSensitiveString(cameraList.toString()) + " return " + ncid);
                List<CameraProfile> profiles = cameraList.getProfiles();
                for (CameraProfile cameraProfile : profiles) {
                    cameraProfile.setDevId(nvrDevice.getId());
                    cameraProfile.setCameraId(ncid);
                    LogUtil.d(TAG, "for " + SensitiveUtils.hideRtspSensitiveString(cameraProfile.toString()));
                }
                // Profiles are inserted, not replaced; the deleteCameraChild call above has
                // already cleared this device's earlier profiles.
                DBManager.getInstance().getDaoSession().getCameraProfileDao().insertInTx(profiles);
                LogUtil.d(TAG, "insertInTx " + SensitiveUtils.hideRtspSensitiveString(profiles.toString()));
            }
            DBManager.getInstance().getDaoSession().getCameraDeviceDao().update(nvrDevice);

            return false;
        } else {
            LogUtil.d(TAG, "cameraDevice == null");
            // The returned row id becomes the devId of every list and profile stored below.
            long ncdid = DBManager.getInstance().getDaoSession().getCameraDeviceDao().insertOrReplace(cameraDevice);
            LogUtil.d(TAG, "insertOrReplace cd " + SensitiveUtils.hideRtspSensitiveString(cameraDevice.toString()) + " return " + ncdid);

            List<CameraList> lists = cameraDevice.getCameraLists();
            for (int i = 0; i < lists.size(); i++) {
                CameraList cameraList = lists.get(i);
                cameraList.setDevId(ncdid);
                LogUtil.d(TAG, "for " + SensitiveUtils.hideRtspSensitiveString(cameraList.toString()));
                long ncid = DBManager.getInstance().getDaoSession().getCameraListDao().insertOrReplace(cameraList);
                LogUtil.d(TAG, "insertOrReplace nvrCamera " + SensitiveUtils.hideRtspSensitiveString(cameraList.toString()) + " return " + ncid);
                List<CameraProfile> profiles = cameraList.getProfiles();

                for (int j = 0; j < profiles.size(); j++) {
                    LogUtil.d(TAG, "cameraProfiles " + profiles.get(j).getWidth() + "*" + profiles.get(j).getHeight());
                    CameraProfile cameraProfile = profiles.get(j);
                    cameraProfile.setDevId(ncdid);
                    cameraProfile.setCameraId(ncid);
                    LogUtil.d(TAG, "for " + SensitiveUtils.hideRtspSensitiveString(cameraProfile.toString()));
                }
                DBManager.getInstance().getDaoSession().getCameraProfileDao().insertInTx(profiles);
                LogUtil.d(TAG, "insertInTx " + SensitiveUtils.hideRtspSensitiveString(profiles.toString()));
            }
            // Writes the device row again with insertOrReplace on the same object, after all its
            // lists and profiles are stored.
            DBManager.getInstance().getDaoSession().getCameraDeviceDao().insertOrReplace(cameraDevice);
            LogUtil.d(TAG, "insertOrReplace " + SensitiveUtils.hideRtspSensitiveString(cameraDevice.toString()));
            return true;
        }
    }

    /**
     * Deletes in one statement every camera list whose devId matches; used by deleteCameraChild.
     */
    public void deleteCameraListByDevId(Long devId) {
        DBManager.getInstance().getDaoSession().getCameraListDao().queryBuilder()
                .where(CameraListDao.Properties.DevId.eq(devId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Plain update by primary key, so the list must already carry the id of a stored row.
     */
    public void updateCameraList(CameraList cameraList) {
        DBManager.getInstance().getDaoSession().getCameraListDao().update(cameraList);
    }
}
