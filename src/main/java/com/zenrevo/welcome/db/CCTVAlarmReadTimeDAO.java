package com.zenrevo.welcome.db;

import com.zenrevo.welcome.sdk.bean.CCTVAlarmReadTimeEntity;

/**
 * When the alarms of a CCTV channel were last read, one row per serial number and channel
 * (channel -1 stands for the whole device).
 */
public class CCTVAlarmReadTimeDAO {

    /**
     * Replaces the row of the same serial number and channel.
     */
    public void add(CCTVAlarmReadTimeEntity entity) {
        DBManager.getInstance().getDaoSession().getCCTVAlarmReadTimeEntityDao().insertOrReplace(entity);
    }

    /**
     * null when nothing is stored for this serial number and channel.
     */
    public CCTVAlarmReadTimeEntity get(String serialno, int channelId) {
        return DBManager.getInstance().getDaoSession().getCCTVAlarmReadTimeEntityDao().queryBuilder()
                .where(CCTVAlarmReadTimeEntityDao.Properties.Serialno.eq(serialno),
                        CCTVAlarmReadTimeEntityDao.Properties.ChannelId.eq(channelId))
                .build().forCurrentThread().unique();
    }

    public void deleteAll() {
        DBManager.getInstance().getDaoSession().getCCTVAlarmReadTimeEntityDao().deleteAll();
    }
}
