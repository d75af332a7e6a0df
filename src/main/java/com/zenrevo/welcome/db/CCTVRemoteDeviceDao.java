/*
 * Acts as a singleton gateway to the remote CCTV data: device entities, their channels and
 * streams, and timestamped snapshots. Each of these lives in its own greenDAO table reached
 * through DBManager's session. Channels and streams point to their device through serial-number
 * columns, so the delete-by-serial methods clear matching rows from all three tables.
 * deleteBySerialno runs its three deletes in one transaction, while deleteInSerialNoList and
 * deleteAll issue them as separate statements.
 */
package com.zenrevo.welcome.db;

import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteSnapshotEntity;
import com.zenrevo.welcome.cctv.bean.ChannelsBean;
import com.zenrevo.welcome.cctv.bean.StreamsBean;
import com.zenrevo.welcome.favorite.FavoriteBean;
import com.zenrevo.welcome.favorite.FavoriteManager;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.List;
import java.util.concurrent.Callable;

public class CCTVRemoteDeviceDao {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile CCTVRemoteDeviceDao mInstance = null;

    /**
     * Only callers that find no instance take the lock, and the second null check inside it stops
     * two racing threads from each creating one.
     */
    public static CCTVRemoteDeviceDao getInstance() {
        if (mInstance == null) {
            synchronized (CCTVRemoteDeviceDao.class) {
                if (mInstance == null) {
                    mInstance = new CCTVRemoteDeviceDao();
                }
            }
        }
        return mInstance;
    }

    private CCTVRemoteDeviceDao() {
    }

    public void update(CCTVRemoteDeviceEntity data) {
        DBManager.getInstance().getDaoSession().getCCTVRemoteDeviceEntityDao().update(data);
    }

    /**
     * The leading "%" makes this a suffix match: "123" matches both "ABC123" and "X123". unique()
     * returns null when no row matches and throws greenDAO's DaoException when more than one row
     * matches.
     */
    public CCTVRemoteDeviceEntity getBySerialNo(String serialNo) {
        return (CCTVRemoteDeviceEntity) DBManager.getInstance().getDaoSession().getCCTVRemoteDeviceEntityDao().
                queryBuilder().
                where(CCTVRemoteDeviceEntityDao.Properties.Serialno.like("%" + serialNo)).
                build().
                forCurrentThread().
                unique();
    }

    /**
     * This is an exact match on Devices_uuid, with the same unique() rules: null for no match and
     * an exception for several matches.
     */
    public CCTVRemoteDeviceEntity getByUUID(String uuid) {
        return (CCTVRemoteDeviceEntity) DBManager.getInstance().getDaoSession().
                getCCTVRemoteDeviceEntityDao().queryBuilder().
                where(CCTVRemoteDeviceEntityDao.Properties.Devices_uuid.eq(uuid)).
                build().forCurrentThread().unique();
    }

    /**
     * The list must be non-null because it is logged before the write. Rows whose key already
     * exists are overwritten.
     */
    public void addAllDevicesBean(List<CCTVRemoteDeviceEntity> CCTVRemoteDeviceEntity) {
        LogUtil.d("CCTVRemoteDeviceDao", "CCTVRemoteDeviceEntity = "+ CCTVRemoteDeviceEntity.toString());
        DBManager.getInstance().getDaoSession().getCCTVRemoteDeviceEntityDao().insertOrReplaceInTx(CCTVRemoteDeviceEntity);
    }

    public List<CCTVRemoteDeviceEntity> getAllDevicesBean() {
        List<CCTVRemoteDeviceEntity> devicesBeans = DBManager.getInstance().getDaoSession().getCCTVRemoteDeviceEntityDao().loadAll();
        return devicesBeans;
    }

    public List<CCTVRemoteDeviceEntity> getAllFavoriteDevicesBean() {
        // The strings from FavoriteManager.getAllUUIDs for DEV_SUNELL favorites are compared
        // against the Serialno column, not Devices_uuid.
        List<String> serial = FavoriteManager.getAllUUIDs(FavoriteManager.getFavoriteDBM().getAllByType(FavoriteBean.DEV_SUNELL));
        List<CCTVRemoteDeviceEntity> devicesBeans = DBManager.getInstance().
                getDaoSession().
                getCCTVRemoteDeviceEntityDao().
                queryBuilder().
                where(CCTVRemoteDeviceEntityDao.Properties.Serialno.in(serial)).
                build().forCurrentThread().
                list();
        return devicesBeans;
    }

    /**
     * Deletes devices, channels and streams for every listed serial as three separate statements,
     * with no shared transaction.
     */
    public void deleteInSerialNoList(List<String> serial) {
        deleteDeviceInSerialNoList(serial);
        deleteChannelInSerialNoList(serial);
        deleteStreamInSerialNoList(serial);
    }

    /**
     * executeDeleteWithoutDetachingEntities removes rows in SQL only; entities already loaded in
     * the session stay cached.
     */
    private void deleteDeviceInSerialNoList(List<String> serial) {
        DBManager.getInstance().
                getDaoSession().
                getCCTVRemoteDeviceEntityDao().
                queryBuilder().
                where(CCTVRemoteDeviceEntityDao.Properties.Serialno.in(serial)).
                buildDelete().forCurrentThread().
                executeDeleteWithoutDetachingEntities();
    }

    private void deleteChannelInSerialNoList(List<String> serial) {
        DBManager.getInstance().
                getDaoSession().
                getChannelsBeanDao().
                queryBuilder().
                where(ChannelsBeanDao.Properties.Channels_Serialno.in(serial)).
                buildDelete().forCurrentThread().
                executeDeleteWithoutDetachingEntities();
    }

    private void deleteStreamInSerialNoList(List<String> serial) {
        DBManager.getInstance().
                getDaoSession().getStreamsBeanDao().
                queryBuilder().
                where(StreamsBeanDao.Properties.Device_serialno.in(serial)).
                buildDelete().forCurrentThread().
                executeDeleteWithoutDetachingEntities();
    }

    public void deleteAllDevicesBean() {
        DBManager.getInstance().getDaoSession().getCCTVRemoteDeviceEntityDao().deleteAll();
    }

    public void addAllChannelsBean(List<ChannelsBean> channelsBeans) {
        DBManager.getInstance().getDaoSession().getChannelsBeanDao().insertOrReplaceInTx(channelsBeans);
    }

    /**
     * Returns only the channels whose Channels_Serialno equals sno exactly.
     */
    public List<ChannelsBean> getAllChannelsBean(String sno) {
        List<ChannelsBean> channelsBeans = DBManager.getInstance().getDaoSession().getChannelsBeanDao()
                .queryBuilder()
                .where(ChannelsBeanDao.Properties.Channels_Serialno.eq(sno))
                .build()
                .list();
        return channelsBeans;
    }

    public void deleteAllChannelsBean() {
        DBManager.getInstance().getDaoSession().getChannelsBeanDao().deleteAll();
    }

    /**
     * The list must be non-null because it is logged before insertOrReplace overwrites rows with
     * existing keys.
     */
    public void addAllStreamsBean(List<StreamsBean> streamsBeans) {
        LogUtil.d("CCTVRemoteDeviceDao", "streams = "+ streamsBeans.toString());
        DBManager.getInstance().getDaoSession().getStreamsBeanDao().insertOrReplaceInTx(streamsBeans);
    }


    /**
     * A stream is returned only when both the device serial and the channel id match.
     */
    public List<StreamsBean> getAllStreamsBean(String Sno, String channelid) {
        List<StreamsBean> streamsBeans = DBManager.getInstance().getDaoSession().getStreamsBeanDao()
                .queryBuilder()
                .where(StreamsBeanDao.Properties.Device_serialno.eq(Sno),
                        StreamsBeanDao.Properties.Streams_Channelid.eq(channelid))
                .build()
                .list();
        return streamsBeans;
    }


    public void deleteAllStreamsBean() {
        DBManager.getInstance().getDaoSession().getStreamsBeanDao().deleteAll();
    }

    public void addSnapshot(CCTVRemoteSnapshotEntity entity) {
        // A plain insert rather than insertOrReplace, so an entity whose key already exists raises
        // an error instead of overwriting.
        DBManager.getInstance().getDaoSession().getCCTVRemoteSnapshotEntityDao().insert(entity);
    }

    /**
     * Pages backwards in time: rows for the serial strictly older than timestamp, newest first, at
     * most limit. With stored times 100, 90 and 80, a timestamp of 95 and a limit of 1, only 90 is
     * returned.
     */
    public List<CCTVRemoteSnapshotEntity> getSnapshots(String serialno, long timestamp, int limit) {
        return DBManager.getInstance().getDaoSession().getCCTVRemoteSnapshotEntityDao()
                .queryBuilder()
                .where(CCTVRemoteSnapshotEntityDao.Properties.Serialno.eq(serialno),
                        CCTVRemoteSnapshotEntityDao.Properties.Timestamp.lt(timestamp))
                .orderDesc(CCTVRemoteSnapshotEntityDao.Properties.Timestamp)
                .limit(limit)
                .build()
                .forCurrentThread()
                .list();
    }

    /**
     * The window is half-open: startTime is included and endTime is not. With start 80 and end
     * 100, rows at 80 and 90 are returned and a row at 100 is not.
     */
    public List<CCTVRemoteSnapshotEntity> getSnapshotsByTime(String serialno, long startTime, long endTime) {
        return DBManager.getInstance().getDaoSession().getCCTVRemoteSnapshotEntityDao()
                .queryBuilder()
                .where(CCTVRemoteSnapshotEntityDao.Properties.Serialno.eq(serialno),
                        CCTVRemoteSnapshotEntityDao.Properties.Timestamp.ge(startTime),
                        CCTVRemoteSnapshotEntityDao.Properties.Timestamp.lt(endTime))
                .orderDesc(CCTVRemoteSnapshotEntityDao.Properties.Timestamp)
                .build()
                .forCurrentThread()
                .list();
    }

    public void deleteBySerialno(String serialno) {
        // All three deletes commit together or roll back together. callInTxNoException rethrows
        // any failure as an unchecked DaoException, and serialno is captured by the anonymous
        // class, so it must stay effectively final.
        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                deleteDeviceBeanBySerialno(serialno);
                deleteChannelBeanBySerialno(serialno);
                deleteStreamsBeanBySerialno(serialno);
                return null;
            }
        });
    }

    public void deleteByUUID(CCTVRemoteDeviceEntity entity) {
        // Deletes the single device row matching the entity's key; its channels and streams are
        // left in place.
        DBManager.getInstance().getDaoSession().getCCTVRemoteDeviceEntityDao().delete(entity);
    }

    private void deleteDeviceBeanBySerialno(String serialno) {
        DBManager.getInstance().getDaoSession().getCCTVRemoteDeviceEntityDao().queryBuilder()
                .where(CCTVRemoteDeviceEntityDao.Properties.Serialno.eq(serialno))
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    private void deleteChannelBeanBySerialno(String serialno) {
        DBManager.getInstance().getDaoSession().getChannelsBeanDao().queryBuilder()
                .where(ChannelsBeanDao.Properties.Channels_Serialno.eq(serialno))
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    private void deleteStreamsBeanBySerialno(String serialno) {
        DBManager.getInstance().getDaoSession().getStreamsBeanDao().queryBuilder()
                .where(StreamsBeanDao.Properties.Device_serialno.eq(serialno))
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Empties all three tables one after another, without a shared transaction; snapshots are not
     * touched.
     */
    public void deleteAll() {
        deleteAllDevicesBean();
        deleteAllChannelsBean();
        deleteAllStreamsBean();
    }
}
