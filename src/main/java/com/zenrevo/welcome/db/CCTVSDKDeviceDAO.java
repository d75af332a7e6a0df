/*
 * Wraps greenDAO's CCTV device and snapshot DAOs in instance methods that fetch DBManager's shared
 * session on each call, so this class holds no state of its own. Device rows are found by dev_id,
 * by the isPair flag, or by dev_id lists taken from favourites. A search result refreshes the
 * stored rows inside one transaction. Snapshot reads give time-ordered pages or ranges for one
 * device.
 */
package com.zenrevo.welcome.db;

import com.zenrevo.welcome.cctv.bean.CCTVSDKSnapshotEntity;
import com.zenrevo.welcome.favorite.FavoriteBean;
import com.zenrevo.welcome.favorite.FavoriteManager;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * CCTV recorders and cameras reached on the LAN through the CCTV SDK, keyed by dev_id, and their
 * snapshots. isPair 2 means logged in and kept.
 */
public class CCTVSDKDeviceDAO {

    public List<CCTVDevicesEntity> getAll() {
        return DBManager.getInstance().getDaoSession().getCCTVDevicesEntityDao().loadAll();
    }

    /**
     * Looks up by primary key, the dev_id; null when no row has it, and an object already cached
     * in the session comes back as is.
     */
    public CCTVDevicesEntity load(String devId) {
        return DBManager.getInstance().getDaoSession().getCCTVDevicesEntityDao().load(devId);
    }

    /**
     * Drops the cached objects, so the next reads build fresh ones from the rows.
     */
    public void detachAll() {
        DBManager.getInstance().getDaoSession().getCCTVDevicesEntityDao().detachAll();
    }

    public void add(CCTVDevicesEntity device) {
        // Inserts, or overwrites the whole row when the dev_id already exists, so every field,
        // including name, credentials and isPair, comes from device.
        DBManager.getInstance().getDaoSession().getCCTVDevicesEntityDao().insertOrReplace(device);
    }

    public void update(CCTVDevicesEntity device) {
        DBManager.getInstance().getDaoSession().getCCTVDevicesEntityDao().update(device);
    }

    /**
     * Takes a search result: stored devices found in it get its address, port, firmware and type,
     * and keep their name, credentials and pair state. Devices not stored are not added.
     */
    public void update(final List<CCTVDevicesEntity> searchList) {
        // All updates run in one transaction; an exception inside rolls it back and surfaces
        // wrapped in greenDAO's unchecked DaoException.
        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                List<CCTVDevicesEntity> updateList = new ArrayList<>();
                // Example: stored A and B with a search list of B and C gives B the found address,
                // port, firmware and type; A stays unchanged and C is not stored.
                for (CCTVDevicesEntity stored : getAll()) {
                    // equals compares dev_id
                    int index = searchList.indexOf(stored);
                    if (index >= 0) {
                        CCTVDevicesEntity found = searchList.get(index);
                        stored.setAddr(found.getAddr());
                        stored.setPort(found.getPort());
                        stored.setFw(found.getFw());
                        stored.setType(found.getType());
                        // Only the stored objects are written, which is why name, credentials and
                        // isPair survive.
                        updateList.add(stored);
                    }
                }
                DBManager.getInstance().getDaoSession().getCCTVDevicesEntityDao().updateInTx(updateList);
                return null;
            }
        });
    }

    public void delete(CCTVDevicesEntity device) {
        DBManager.getInstance().getDaoSession().getCCTVDevicesEntityDao().delete(device);
    }

    public void deleteAll() {
        DBManager.getInstance().getDaoSession().getCCTVDevicesEntityDao().deleteAll();
    }

    public void deleteByDevIds(List<String> devIds) {
        // Deletes in SQL without touching the session cache, so objects already loaded for these
        // ids stay cached and load may still return them until detachAll.
        DBManager.getInstance().getDaoSession().getCCTVDevicesEntityDao().queryBuilder()
                .where(CCTVDevicesEntityDao.Properties.Dev_id.in(devIds))
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    public List<CCTVDevicesEntity> getDeviceIn(List<String> devIds) {
        return DBManager.getInstance().getDaoSession().getCCTVDevicesEntityDao().queryBuilder()
                .where(CCTVDevicesEntityDao.Properties.Dev_id.in(devIds))
                .build().forCurrentThread().list();
    }

    public List<CCTVDevicesEntity> getPairedDeviceList() {
        // Only rows whose isPair is 2 are listed.
        return DBManager.getInstance().getDaoSession().getCCTVDevicesEntityDao().queryBuilder()
                .where(CCTVDevicesEntityDao.Properties.IsPair.eq(2))
                .build().forCurrentThread().list();
    }

    /**
     * Null when the dev_id is unknown or not paired; dev_id is the key, so unique sees at most one
     * row.
     */
    public CCTVDevicesEntity getPairedDevice(String serialno) {
        return DBManager.getInstance().getDaoSession().getCCTVDevicesEntityDao().queryBuilder()
                .where(CCTVDevicesEntityDao.Properties.Dev_id.eq(serialno),
                        CCTVDevicesEntityDao.Properties.IsPair.eq(2))
                .build().forCurrentThread().unique();
    }

    /**
     * Devices with a DEV_SUNELL favourite; the favourite's UUID is the dev_id.
     */
    public List<CCTVDevicesEntity> getAllFavoriteDevice() {
        // Favourites whose UUID has no stored device are dropped, because only matching rows come
        // back.
        List<String> devIds = FavoriteManager.getAllUUIDs(FavoriteManager.getFavoriteDBM().getAllByType(FavoriteBean.DEV_SUNELL));
        return getDeviceIn(devIds);
    }

    /**
     * A page of snapshots strictly older than timestamp, newest first, as
     * CCTVRemoteDeviceDao.getSnapshots.
     */
    public List<CCTVSDKSnapshotEntity> getSnapshots(String devId, long timestamp, int limit) {
        // Example: limit 10, with the timestamp of the oldest item shown, gives the next 10 older
        // snapshots of devId.
        return DBManager.getInstance().getDaoSession().getCCTVSDKSnapshotEntityDao().queryBuilder()
                .where(CCTVSDKSnapshotEntityDao.Properties.Dev_id.eq(devId),
                        CCTVSDKSnapshotEntityDao.Properties.Timestamp.lt(timestamp))
                .orderDesc(CCTVSDKSnapshotEntityDao.Properties.Timestamp)
                .limit(limit)
                .build().forCurrentThread().list();
    }

    /**
     * Snapshots in [startTime, endTime), newest first, as CCTVRemoteDeviceDao.getSnapshotsByTime.
     */
    public List<CCTVSDKSnapshotEntity> geSnapshotsByTime(String devId, long startTime, long endTime) {
        // The start is inclusive and the end exclusive, so adjacent ranges such as [0, 100) and
        // [100, 200) share no snapshot.
        return DBManager.getInstance().getDaoSession().getCCTVSDKSnapshotEntityDao().queryBuilder()
                .where(CCTVSDKSnapshotEntityDao.Properties.Dev_id.eq(devId),
                        CCTVSDKSnapshotEntityDao.Properties.Timestamp.ge(startTime),
                        CCTVSDKSnapshotEntityDao.Properties.Timestamp.lt(endTime))
                .orderDesc(CCTVSDKSnapshotEntityDao.Properties.Timestamp)
                .build().forCurrentThread().list();
    }
}
