/*
 * Static helpers over the upgrade-entity table. Each one gets the DAO from the DaoSession held by
 * DBManager's shared instance and runs one greenDAO query, insert or delete. Rows are matched by
 * serial number, by wipap serial number, or by both.
 */
package com.zenrevo.welcome.db;

import com.zenrevo.welcome.sdk.bean.ACUpgradeEntity;

import java.util.List;

public class ACUpgradeDAO {
    /**
     * @return all upgrade entities saved in the database.
     */
    public static List<ACUpgradeEntity> loadAll() {
        return DBManager.getInstance().getDaoSession().getACUpgradeEntityDao().loadAll();
    }

    /**
     * unique() returns null when no row matches and throws if more than one does. Because
     * SERIAL_NUMBER is UNIQUE, a non-null serial number can match at most one row.
     */
    public static ACUpgradeEntity getDeviceBySerialNumberAndWipapSn(String serialNumber, String wipapSn) {
        return DBManager.getInstance().getDaoSession().getACUpgradeEntityDao()
                .queryBuilder()
                .where(ACUpgradeEntityDao.Properties.SerialNumber.eq(serialNumber),
                        ACUpgradeEntityDao.Properties.WipapSerialNumber.eq(wipapSn))
                .build()
                .unique();
    }

    /**
     * @param wipapSn wipap serial number.
     * @return the upgrade entities that belong to the given wipap serial number.
     */
    public static List<ACUpgradeEntity> getDeviceByWipapSn(String wipapSn) {
        // list() returns an empty list rather than null when no row has this wipap serial number.
        return DBManager.getInstance().getDaoSession().getACUpgradeEntityDao()
                .queryBuilder()
                .where(ACUpgradeEntityDao.Properties.WipapSerialNumber.eq(wipapSn))
                .build()
                .forCurrentThread()
                .list();
    }

    public static void add(ACUpgradeEntity lastLoginEntity) {
        // insertOrReplaceInTx runs INSERT OR REPLACE inside a transaction. Because SERIAL_NUMBER
        // is UNIQUE, an entity whose serial number is already stored replaces that row even when
        // its wipap serial number differs.
        DBManager.getInstance().getDaoSession().getACUpgradeEntityDao().insertOrReplaceInTx(lastLoginEntity);
    }

    public static void deleteBySerialNumberAndWipapSn(String serialNumber, String wipapSn) {
        // Deletes directly in SQL without detaching entities. Objects this DAO has already cached
        // keep their in-memory copies after their rows are gone.
        DBManager.getInstance().getDaoSession().getACUpgradeEntityDao()
                .queryBuilder()
                .where(ACUpgradeEntityDao.Properties.SerialNumber.eq(serialNumber),
                        ACUpgradeEntityDao.Properties.WipapSerialNumber.eq(wipapSn))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void deleteByWipapSn(String wipapSerial) {
        DBManager.getInstance().getDaoSession().getACUpgradeEntityDao()
                .queryBuilder()
                .where(ACUpgradeEntityDao.Properties.WipapSerialNumber.eq(wipapSerial))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void deleteAll() {
        DBManager.getInstance().getDaoSession().getACUpgradeEntityDao().deleteAll();
    }

    public static void deleteInWipapList(List<String> wipapSns) {
        // Removes every row whose wipap serial number is any of the given values, in one DELETE
        // statement.
        DBManager.getInstance().getDaoSession().getACUpgradeEntityDao()
                .queryBuilder()
                .where(ACUpgradeEntityDao.Properties.WipapSerialNumber.in(wipapSns))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }
}
