/*
 * Stores and queries access-control device rows (table AC_DEVICE_ENTITY) and sensor-to-actuator
 * pairing rows (PARINGS_ENTITY) through the greenDAO session returned by DBManager.getInstance().
 * Both tables carry a wipap serial number, which the delete helpers use to remove device rows,
 * pairing rows or both for one or more wipap serials. Writers insert-or-replace whole lists inside
 * a session transaction. Several readers run raw SQL on the session database and copy selected
 * cursor columns into new ACDeviceEntity objects by hand. The favorite readers take serial numbers
 * from FavoriteManager, load the matching rows through the DAO and intersect them with a raw-SQL
 * result.
 */
package com.zenrevo.welcome.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.zenrevo.welcome.ac.ACChooseTypeManager;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.favorite.FavoriteBean;
import com.zenrevo.welcome.favorite.FavoriteManager;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.bean.ParingsEntity;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * AC设备数据库操作
 */
public class ACDeviceDAO {

    /**
     * The raw SQL strings below spell the table name out literally instead of using this constant,
     * so renaming the table means changing both.
     */
    public final static String TABLENAME = "AC_DEVICE_ENTITY";

    /**
     * volatile makes a thread that sees a non-null reference also see a fully constructed object,
     * which the double-checked locking in getInstance depends on.
     */
    private static volatile ACDeviceDAO mInstance;

    /**
     * The first null check skips the lock once the instance exists; the second check, inside the
     * lock, keeps two threads that both passed the first check from each creating an instance.
     */
    public static ACDeviceDAO getInstance() {
        if (mInstance == null) {
            synchronized (ACDeviceDAO.class) {
                if (mInstance == null) {
                    mInstance = new ACDeviceDAO();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ACDeviceDAO() {
    }

    /**
     * insertOrReplaceInTx overwrites any row that has the same primary key instead of adding a
     * duplicate. callInTxNoException runs the batch in one session transaction, so an exception
     * rolls the whole list back and reaches the caller as an unchecked exception.
     */
    public void addAll(final List<ACDeviceEntity> deviceList) {
        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                DBManager.getInstance().getDaoSession().getACDeviceEntityDao().insertOrReplaceInTx(deviceList);
                return null;
            }
        });
    }

    /**
     * Empties both tables. The two deletes run as separate statements with no enclosing
     * transaction.
     */
    public void deleteAll() {
        DBManager.getInstance().getDaoSession().getACDeviceEntityDao().deleteAll();
        DBManager.getInstance().getDaoSession().getParingsEntityDao().deleteAll();
    }

    /**
     * Removes every device row and every pairing row whose wipap serial equals snNum.
     * executeDeleteWithoutDetachingEntities runs a bulk SQL delete and leaves any matching
     * entities that are already loaded in the session's identity scope.
     */
    public static void deleteByWipapSerialno(String snNum) {
        DBManager.getInstance().getDaoSession().getACDeviceEntityDao().queryBuilder().where(ACDeviceEntityDao.Properties.WipapSerialNumber.eq(snNum)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        DBManager.getInstance().getDaoSession().getParingsEntityDao().queryBuilder().where(ParingsEntityDao.Properties.WipapSerialNumber.eq(snNum)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Same device-table delete as deleteByWipapSerialno; pairing rows for this wipap serial are
     * kept.
     */
    public static void onlyDeleteDeviceList(String snNum) {
        DBManager.getInstance().getDaoSession().getACDeviceEntityDao().queryBuilder().where(ACDeviceEntityDao.Properties.WipapSerialNumber.eq(snNum)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Pairing-table half of deleteByWipapSerialno; device rows are kept.
     */
    public static void onlyDeleteParingsList(String snNum) {
        DBManager.getInstance().getDaoSession().getParingsEntityDao().queryBuilder().where(ParingsEntityDao.Properties.WipapSerialNumber.eq(snNum)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }


    /**
     * Same insert-or-replace transaction as addAll, applied to the pairing table.
     */
    public void addParings(final List<ParingsEntity> paringList) {
        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                DBManager.getInstance().getDaoSession().getParingsEntityDao().insertOrReplaceInTx(paringList);
                return null;
            }
        });
    }

    /**
     * Collects the actuator serial of every pairing whose sensor equals serialNumber, keeping
     * duplicates in the order the query returns them. Example: pairings (S1,A1), (S1,A2), (S2,A3)
     * with input S1 give [A1, A2]; an unknown sensor gives an empty list, never null.
     */
    public List<String> getActuatorBySensor(String serialNumber) {
        List<ParingsEntity> paringList = DBManager.getInstance().getDaoSession().getParingsEntityDao().queryBuilder().where(ParingsEntityDao.Properties.Sensor.eq(serialNumber)).list();
        List<String> result = new ArrayList<>();
        if (paringList != null) {
            for (ParingsEntity paringsEntity : paringList) {
                result.add(paringsEntity.getActuator());
            }
        }

        return result;
    }

    /**
     * 查询本地绑定IPC和缸体列表
     *
     * @return
     */
    public List<ACDeviceEntity> getCylinderBindWithIPCList() {
        // The subquery picks actuator serials from pairings whose actuator is a device of type 6,
        // the type getIPCList reads. The outer query keeps type-2 devices that are the sensor of a
        // pairing whose actuator is in that set. Because the join condition is in WHERE, devices
        // with no pairing drop out. GROUP BY collapses repeats: a type-2 device C1 paired with
        // type-6 devices I1 and I2 joins twice but is returned once, and a type-2 device paired
        // only with a type-7 device is not returned.
        List<ACDeviceEntity> result = new ArrayList<>();
        String ipcIds = "SELECT  b.actuator  FROM AC_DEVICE_ENTITY as a left join PARINGS_ENTITY as b where a.serial_Number = b.actuator and a.device_Type_Id = 6";
        String sql = "SELECT a.* FROM AC_DEVICE_ENTITY as a left join PARINGS_ENTITY as b where (a.serial_Number = b.sensor and a.device_Type_Id = 2) and b.actuator in (" + ipcIds + ") GROUP BY" + " a.serial_Number";
        LogUtil.d("sql", sql);
        Cursor fadeCursor = null;
        try {
            // The statement has no placeholders, so no bind arguments are passed.
            fadeCursor = DBManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, null);
            // moveToFirst returns false on an empty result, so the loop is skipped and an empty
            // list is returned.
            if (fadeCursor != null && fadeCursor.moveToFirst()) {
                do {
                    ACDeviceEntity acDeviceEntity = new ACDeviceEntity();
                    // These three columns are looked up by literal name with getColumnIndex, which
                    // returns -1 when a name is absent. The fields after them use the DAO's mapped
                    // column names with getColumnIndexOrThrow, which throws
                    // IllegalArgumentException instead.
                    int serialIndex = fadeCursor.getColumnIndex("SERIAL_NUMBER");
                    acDeviceEntity.setSerialNumber(fadeCursor.getString(serialIndex));

                    int deviceIndex = fadeCursor.getColumnIndex("DEVICE_TYPE_ID");
                    acDeviceEntity.setDeviceTypeId(fadeCursor.getInt(deviceIndex));

                    int groupIndex = fadeCursor.getColumnIndex("AC_DEVICE_GROUP_ID");
                    acDeviceEntity.setAcDeviceGroupId(fadeCursor.getInt(groupIndex));

                    // Properties carry the mapped column names, so these lookups follow any change
                    // to the entity's column mapping. Entity fields not copied here keep the
                    // values a new ACDeviceEntity starts with.
                    int indexDisplayName = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.DisplayName.columnName);
                    acDeviceEntity.setDisplayName(fadeCursor.getString(indexDisplayName));

                    int indexID = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.Id.columnName);
                    acDeviceEntity.setId(fadeCursor.getLong(indexID));

                    int indexUnlockChannel = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.UnlockChannel.columnName);
                    acDeviceEntity.setUnlockChannel(fadeCursor.getInt(indexUnlockChannel));

                    int indexOfficeMode = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.OfficeMode.columnName);
                    acDeviceEntity.setOfficeMode(fadeCursor.getInt(indexOfficeMode));

                    int indexWipapSerial = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.WipapSerialNumber.columnName);
                    acDeviceEntity.setWipapSerialNumber(fadeCursor.getString(indexWipapSerial));

                    int indexDeviceOnline = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.DeviceOnline.columnName);
                    acDeviceEntity.setDeviceOnline(fadeCursor.getInt(indexDeviceOnline));

                    // One new entity per cursor row, in the order the query returns them.
                    result.add(acDeviceEntity);
                } while (fadeCursor.moveToNext());
            }

        } finally {
            // Closing in finally releases the cursor even when a column lookup throws partway
            // through the loop.
            if (fadeCursor != null) {
                fadeCursor.close();
            }
        }
        return result;
    }

    /**
     * 查询本地绑定IPC和缸体列表,并且缸体在收藏中
     *
     * @return
     */
    public List<IDevice> getCylinderBindWithIPCInFavorite() {
        // Starts from the sub-addresses of all favorites of type FavoriteBean.DEV_AC. Returns
        // null, not an empty list, when there are no such favorites, when none of them match a
        // stored device, or when getCylinderBindWithIPCList is empty. It returns an empty list
        // only when both sides are non-empty but share no element.
        List<String> favList = FavoriteManager.getAllSubAddrs(FavoriteManager.getFavoriteDBM().getAllByType(FavoriteBean.DEV_AC));

        LogUtil.d("FAV", "Fav list:" + favList);
        if (favList.size() == 0)
            return null;
        // in(favList) becomes a SQL IN clause with one bound value per favorite, so favorites
        // whose serial has no row are silently left out.
        List<ACDeviceEntity> favDevice = DBManager.getInstance().getDaoSession().getACDeviceEntityDao().queryBuilder().where(ACDeviceEntityDao.Properties.SerialNumber.in(favList)).build().forCurrentThread().list();
        List<IDevice> retList = null;

        /**
         * 查询收藏中绑定IPC的缸体列表
         * */
        if (favDevice != null && !favDevice.isEmpty()) {
            List<ACDeviceEntity> cylinderList = getCylinderBindWithIPCList();
            if (cylinderList != null && !cylinderList.isEmpty()) {
                /**
                 *   求交集
                 * */
                favDevice.retainAll(cylinderList);
                // Copying into a new list widens the element type to IDevice, which ACDeviceEntity
                // implements.
                retList = new ArrayList<IDevice>(favDevice);
            }
        }
        return retList;
    }

    /**
     * 查询本地没有有绑定IPC的缸体列表
     * <p/>
     * SELECT * FROM AC_DEVICE_ENTITY WHERE (_id not in (SELECT a._id FROM AC_DEVICE_ENTITY as a left join PARINGS_ENTITY as b where (a.serial_Number = b.sensor and a.device_Type_Id = 2) and a.serial_Number in (SELECT b.sensor FROM AC_DEVICE_ENTITY as a left join PARINGS_ENTITY as b where a.serial_Number = b.actuator and a.device_Type_Id = 6))) and device_Type_Id=2
     *
     * @return
     */
    public List<ACDeviceEntity> getCylinderWithoutIPCList() {
        // Finds type-2 devices that are not the sensor of any pairing whose actuator is a type-6
        // device. The innermost query collects such sensors, the middle query turns the matching
        // type-2 rows into their _id values, and the outer query returns every type-2 row whose
        // _id is not among them. Example: C1 paired with type-6 device I1 is excluded, while C2
        // paired only with a type-7 device and C3 with no pairing are both returned.
        List<ACDeviceEntity> result = new ArrayList<>();

        String sensorIds = "SELECT b.sensor FROM AC_DEVICE_ENTITY as a left join PARINGS_ENTITY as b where a.serial_Number = b.actuator and a.device_Type_Id = 6";
        String ids = "SELECT a._id FROM AC_DEVICE_ENTITY as a left join PARINGS_ENTITY as b where (a.serial_Number = b.sensor and a.device_Type_Id = 2) and a.serial_Number in (" + sensorIds + ")";
        String sql = "SELECT * FROM AC_DEVICE_ENTITY WHERE (_id not in (" + ids + ")) and device_Type_Id=2";

        LogUtil.d("sql", sql);
        Cursor fadeCursor = null;
        try {
            // The statement has no placeholders, so the bind arguments are null.
            fadeCursor = DBManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, null);
            if (fadeCursor != null && fadeCursor.moveToFirst()) {
                do {
                    ACDeviceEntity acDeviceEntity = new ACDeviceEntity();
                    int serialIndex = fadeCursor.getColumnIndex("SERIAL_NUMBER");
                    acDeviceEntity.setSerialNumber(fadeCursor.getString(serialIndex));

                    int deviceIndex = fadeCursor.getColumnIndex("DEVICE_TYPE_ID");
                    acDeviceEntity.setDeviceTypeId(fadeCursor.getInt(deviceIndex));

                    int groupIndex = fadeCursor.getColumnIndex("AC_DEVICE_GROUP_ID");
                    acDeviceEntity.setAcDeviceGroupId(fadeCursor.getInt(groupIndex));

                    int indexDisplayName = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.DisplayName.columnName);
                    acDeviceEntity.setDisplayName(fadeCursor.getString(indexDisplayName));

                    int indexID = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.Id.columnName);
                    acDeviceEntity.setId(fadeCursor.getLong(indexID));

                    int indexUnlockChannel = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.UnlockChannel.columnName);
                    acDeviceEntity.setUnlockChannel(fadeCursor.getInt(indexUnlockChannel));

                    int indexOfficeMode = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.OfficeMode.columnName);
                    acDeviceEntity.setOfficeMode(fadeCursor.getInt(indexOfficeMode));

                    int indexWipapSerial = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.WipapSerialNumber.columnName);
                    acDeviceEntity.setWipapSerialNumber(fadeCursor.getString(indexWipapSerial));

                    // Like getCylinderBindWithIPCList and getAllCylinderList, this reader copies
                    // DeviceOnline; getIPCList, getNVRList and getDeviceEntityByDevicegroupsSerial
                    // do not.
                    int indexDeviceOnline = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.DeviceOnline.columnName);
                    acDeviceEntity.setDeviceOnline(fadeCursor.getInt(indexDeviceOnline));

                    result.add(acDeviceEntity);
                } while (fadeCursor.moveToNext());
            }
        } finally {
            // The cursor is closed on every path, including a throw from getColumnIndexOrThrow.
            if (fadeCursor != null) {
                fadeCursor.close();
            }
        }
        return result;
    }

    /**
     * 查询本地没有绑定IPC并且在收藏中的缸体列表
     *
     * @return
     */
    public List<IDevice> getCylinderWithoutInFavorite() {
        // Mirrors getCylinderBindWithIPCInFavorite with the unbound list as the second set, and
        // has the same null results: no AC favorites, no stored favorite rows, or no unbound
        // type-2 devices all return null.
        List<String> favList = FavoriteManager.getAllSubAddrs(FavoriteManager.getFavoriteDBM().getAllByType(FavoriteBean.DEV_AC));

        LogUtil.d("FAV", "Fav list:" + favList);
        if (favList.size() == 0)
            return null;
        List<ACDeviceEntity> favDevice = DBManager.getInstance().getDaoSession().getACDeviceEntityDao().queryBuilder().where(ACDeviceEntityDao.Properties.SerialNumber.in(favList)).build().forCurrentThread().list();
        List<IDevice> retList = null;

        /**
         * 查询收藏中没有绑定IPC的缸体列表
         * */
        if (favDevice != null && !favDevice.isEmpty()) {
            // Runs the three-level raw query on every call, after the favorite rows have been
            // loaded.
            List<ACDeviceEntity> cylinderList = getCylinderWithoutIPCList();
            if (cylinderList != null && !cylinderList.isEmpty()) {
                /**
                 *   求交集
                 * */
                favDevice.retainAll(cylinderList);
                retList = new ArrayList<IDevice>(favDevice);
            }
        }
        return retList;
    }

    /**
     * 查询所有的AC设备
     *
     * @return
     */
    public List<ACDeviceEntity> getAll() {
        // loadAll reads rows through the DAO's entity mapping, so every mapped field is filled,
        // unlike the hand-written cursor readers that copy only selected columns.
        return DBManager.getInstance().getDaoSession().getACDeviceEntityDao().loadAll();
    }

    /**
     * 查询所有的缸体
     * SELECT * FROM AC_DEVICE_ENTITY WHERE device_Type_Id=2
     *
     * @return
     */
    public List<ACDeviceEntity> getAllCylinderList() {
        // Returns all type-2 rows, with the same selected columns copied as the other raw readers
        // and an empty list when there are none.
        List<ACDeviceEntity> result = new ArrayList<>();

        String sql = "SELECT * FROM AC_DEVICE_ENTITY WHERE (device_Type_Id = 2)";

        LogUtil.d("sql", sql);
        Cursor fadeCursor = null;
        try {
            // No placeholders, so the bind arguments are null.
            fadeCursor = DBManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, null);
            if (fadeCursor != null && fadeCursor.moveToFirst()) {
                do {
                    ACDeviceEntity acDeviceEntity = new ACDeviceEntity();
                    int serialIndex = fadeCursor.getColumnIndex("SERIAL_NUMBER");
                    acDeviceEntity.setSerialNumber(fadeCursor.getString(serialIndex));

                    int deviceIndex = fadeCursor.getColumnIndex("DEVICE_TYPE_ID");
                    acDeviceEntity.setDeviceTypeId(fadeCursor.getInt(deviceIndex));

                    int groupIndex = fadeCursor.getColumnIndex("AC_DEVICE_GROUP_ID");
                    acDeviceEntity.setAcDeviceGroupId(fadeCursor.getInt(groupIndex));

                    int indexDisplayName = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.DisplayName.columnName);
                    acDeviceEntity.setDisplayName(fadeCursor.getString(indexDisplayName));

                    int indexID = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.Id.columnName);
                    acDeviceEntity.setId(fadeCursor.getLong(indexID));

                    int indexUnlockChannel = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.UnlockChannel.columnName);
                    acDeviceEntity.setUnlockChannel(fadeCursor.getInt(indexUnlockChannel));

                    int indexOfficeMode = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.OfficeMode.columnName);
                    acDeviceEntity.setOfficeMode(fadeCursor.getInt(indexOfficeMode));

                    int indexWipapSerial = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.WipapSerialNumber.columnName);
                    acDeviceEntity.setWipapSerialNumber(fadeCursor.getString(indexWipapSerial));

                    int indexDeviceOnline = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.DeviceOnline.columnName);
                    acDeviceEntity.setDeviceOnline(fadeCursor.getInt(indexDeviceOnline));

                    result.add(acDeviceEntity);
                } while (fadeCursor.moveToNext());
            }
        } finally {
            // Closed in finally so an exception in the loop cannot leak the cursor.
            if (fadeCursor != null) {
                fadeCursor.close();
            }
        }
        return result;
    }

    /**
     * 查询收藏的ipc列表
     *
     * @return
     */
    public List<ACDeviceEntity> getFavoriteIPCList() {
        // Uses the UUIDs of favorites of type FavoriteBean.DEV_SUNELL rather than sub-addresses
        // and matches them against SerialNumber with no device-type filter, so any stored row with
        // a matching serial is returned. Returns null when there are no such favorites and a
        // possibly empty list otherwise.
        List<String> favList = FavoriteManager.getAllUUIDs(FavoriteManager.getFavoriteDBM().getAllByType(FavoriteBean.DEV_SUNELL));
        if (favList.size() == 0)
            return null;
        return DBManager.getInstance().getDaoSession().getACDeviceEntityDao().queryBuilder().where(ACDeviceEntityDao.Properties.SerialNumber.in(favList)).build().forCurrentThread().list();
    }

    /**
     * 查询本地所有的IPC
     *
     * @return
     */
    public List<ACDeviceEntity> getIPCList() {
        // Reads every type-6 row. DeviceOnline is not copied here, so it keeps the value a new
        // entity starts with.
        List<ACDeviceEntity> result = new ArrayList<>();

        String sql = "SELECT * FROM AC_DEVICE_ENTITY where device_Type_Id = 6";

        LogUtil.d("sql", sql);
        Cursor fadeCursor = null;
        try {
            // No placeholders, so the bind arguments are null.
            fadeCursor = DBManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, null);
            if (fadeCursor != null && fadeCursor.moveToFirst()) {
                do {
                    ACDeviceEntity acDeviceEntity = new ACDeviceEntity();
                    int serialIndex = fadeCursor.getColumnIndex("SERIAL_NUMBER");
                    acDeviceEntity.setSerialNumber(fadeCursor.getString(serialIndex));

                    int deviceIndex = fadeCursor.getColumnIndex("DEVICE_TYPE_ID");
                    acDeviceEntity.setDeviceTypeId(fadeCursor.getInt(deviceIndex));

                    int groupIndex = fadeCursor.getColumnIndex("AC_DEVICE_GROUP_ID");
                    acDeviceEntity.setAcDeviceGroupId(fadeCursor.getInt(groupIndex));

                    int indexDisplayName = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.DisplayName.columnName);
                    acDeviceEntity.setDisplayName(fadeCursor.getString(indexDisplayName));

                    int indexID = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.Id.columnName);
                    acDeviceEntity.setId(fadeCursor.getLong(indexID));

                    int indexUnlockChannel = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.UnlockChannel.columnName);
                    acDeviceEntity.setUnlockChannel(fadeCursor.getInt(indexUnlockChannel));

                    int indexOfficeMode = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.OfficeMode.columnName);
                    acDeviceEntity.setOfficeMode(fadeCursor.getInt(indexOfficeMode));

                    int indexWipapSerial = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.WipapSerialNumber.columnName);
                    acDeviceEntity.setWipapSerialNumber(fadeCursor.getString(indexWipapSerial));
                    result.add(acDeviceEntity);
                } while (fadeCursor.moveToNext());
            }
        } finally {
            // The cursor is released whether or not the loop completes.
            if (fadeCursor != null) {
                fadeCursor.close();
            }
        }
        return result;
    }

    /**
     * 查询本地所有的录像机
     *
     * @return
     */
    public List<ACDeviceEntity> getNVRList() {
        // Reads every type-7 row, which the method's own comment calls recorders. DeviceOnline is
        // not copied.
        List<ACDeviceEntity> result = new ArrayList<>();

        String sql = "SELECT * FROM AC_DEVICE_ENTITY where device_Type_Id = 7";

        LogUtil.d("sql", sql);
        Cursor fadeCursor = null;
        try {
            fadeCursor = DBManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, null);
            if (fadeCursor != null && fadeCursor.moveToFirst()) {
                do {
                    ACDeviceEntity acDeviceEntity = new ACDeviceEntity();
                    int serialIndex = fadeCursor.getColumnIndex("SERIAL_NUMBER");
                    acDeviceEntity.setSerialNumber(fadeCursor.getString(serialIndex));

                    int deviceIndex = fadeCursor.getColumnIndex("DEVICE_TYPE_ID");
                    acDeviceEntity.setDeviceTypeId(fadeCursor.getInt(deviceIndex));

                    int groupIndex = fadeCursor.getColumnIndex("AC_DEVICE_GROUP_ID");
                    acDeviceEntity.setAcDeviceGroupId(fadeCursor.getInt(groupIndex));

                    int indexDisplayName = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.DisplayName.columnName);
                    acDeviceEntity.setDisplayName(fadeCursor.getString(indexDisplayName));

                    int indexID = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.Id.columnName);
                    acDeviceEntity.setId(fadeCursor.getLong(indexID));

                    int indexUnlockChannel = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.UnlockChannel.columnName);
                    acDeviceEntity.setUnlockChannel(fadeCursor.getInt(indexUnlockChannel));

                    int indexOfficeMode = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.OfficeMode.columnName);
                    acDeviceEntity.setOfficeMode(fadeCursor.getInt(indexOfficeMode));

                    int indexWipapSerial = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.WipapSerialNumber.columnName);
                    acDeviceEntity.setWipapSerialNumber(fadeCursor.getString(indexWipapSerial));
                    result.add(acDeviceEntity);
                } while (fadeCursor.moveToNext());
            }
        } finally {
            // Closed in finally on both normal and exceptional exits.
            if (fadeCursor != null) {
                fadeCursor.close();
            }
        }
        return result;
    }

    /**
     * unique() returns null when no row has this serial and throws DaoException when more than one
     * does.
     */
    public ACDeviceEntity getDeviceEntityBySerialNo(String sn) {
        return DBManager.getInstance().getDaoSession().getACDeviceEntityDao().queryBuilder().where(ACDeviceEntityDao.Properties.SerialNumber.eq(sn)).unique();
    }

    /**
     * 根据设备组的设备列表查询设备具体的信息
     */
    public List<ACDeviceEntity> getDeviceEntityByDevicegroupsSerial(String serialNumbers) {
        // Parses the serial list with splitSerialNumbers, then builds one question mark per value.
        // Example: 'A1', B2,"C3" gives [A1, B2, C3] and the clause IN (?,?,?).
        List<ACDeviceEntity> result = new ArrayList<>();
        List<String> serialList = splitSerialNumbers(serialNumbers.toString());
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < serialList.size(); i++) {
            if (i > 0) {
                placeholders.append(',');
            }
            placeholders.append('?');
        }
        String sql = "SELECT * FROM AC_DEVICE_ENTITY WHERE  serial_number in  (" + placeholders + ")";
        LogUtil.d("sql", sql);
        Cursor fadeCursor = null;
        try {
            // The values are passed as bind arguments, so quotes or commas inside a serial are
            // compared as literal text and never become part of the SQL.
            fadeCursor = DBManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, serialList.toArray(new String[0]));
            if (fadeCursor != null && fadeCursor.moveToFirst()) {
                do {
                    ACDeviceEntity acDeviceEntity = new ACDeviceEntity();
                    int serialIndex = fadeCursor.getColumnIndex("SERIAL_NUMBER");
                    acDeviceEntity.setSerialNumber(fadeCursor.getString(serialIndex));

                    int deviceIndex = fadeCursor.getColumnIndex("DEVICE_TYPE_ID");
                    acDeviceEntity.setDeviceTypeId(fadeCursor.getInt(deviceIndex));

                    int groupIndex = fadeCursor.getColumnIndex("AC_DEVICE_GROUP_ID");
                    acDeviceEntity.setAcDeviceGroupId(fadeCursor.getInt(groupIndex));

                    int indexDisplayName = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.DisplayName.columnName);
                    acDeviceEntity.setDisplayName(fadeCursor.getString(indexDisplayName));

                    int indexID = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.Id.columnName);
                    acDeviceEntity.setId(fadeCursor.getLong(indexID));

                    int indexUnlockChannel = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.UnlockChannel.columnName);
                    acDeviceEntity.setUnlockChannel(fadeCursor.getInt(indexUnlockChannel));

                    int indexOfficeMode = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.OfficeMode.columnName);
                    acDeviceEntity.setOfficeMode(fadeCursor.getInt(indexOfficeMode));

                    int indexWipapSerial = fadeCursor.getColumnIndexOrThrow(ACDeviceEntityDao.Properties.WipapSerialNumber.columnName);
                    acDeviceEntity.setWipapSerialNumber(fadeCursor.getString(indexWipapSerial));
                    // DeviceOnline is not copied here, so callers get it at the new-entity value.
                    result.add(acDeviceEntity);
                } while (fadeCursor.moveToNext());
            }
        } finally {
            if (fadeCursor != null) {
                fadeCursor.close();
            }
        }
        return result;
    }

    /**
     * Splits a comma-separated list in which each item may be wrapped in single or double quotes.
     * Separators are skipped, so empty items produce nothing. Example: 'a''b' x, c ,"d" traces to
     * [a'b, c, d]: the doubled quote becomes one quote, the text after the closing quote up to the
     * comma is dropped, and c is trimmed.
     */
    private static List<String> splitSerialNumbers(String serialNumbers) {
        List<String> values = new ArrayList<>();
        int i = 0;
        int n = serialNumbers.length();
        while (i < n) {
            char c = serialNumbers.charAt(i);
            // Leading whitespace and commas between items are consumed here, so ",," adds no empty
            // entries.
            if (Character.isWhitespace(c) || c == ',') {
                i++;
                continue;
            }
            StringBuilder value = new StringBuilder();
            // A quoted item runs to the matching closing quote of the same kind. An unterminated
            // quote takes the rest of the string, and the text is kept untrimmed, so '' yields an
            // empty string.
            if (c == '\'' || c == '"') {
                i++;
                while (i < n) {
                    char ch = serialNumbers.charAt(i++);
                    if (ch == c) {
                        // Two quotes in a row inside a quoted item stand for one literal quote
                        // character, and reading continues.
                        if (i < n && serialNumbers.charAt(i) == c) {
                            value.append(c);
                            i++;
                        } else {
                            break;
                        }
                    } else {
                        value.append(ch);
                    }
                }
                values.add(value.toString());
            } else {
                // An unquoted item runs up to the next comma. Whitespace inside it is kept, and
                // only the ends are trimmed.
                while (i < n && serialNumbers.charAt(i) != ',') {
                    value.append(serialNumbers.charAt(i++));
                }
                values.add(value.toString().trim());
            }
            // Drops whatever follows a closing quote up to the next comma. For an unquoted item
            // the index is already at the comma, so nothing is skipped.
            while (i < n && serialNumbers.charAt(i) != ',') {
                i++;
            }
        }
        return values;
    }

    /**
     * 通过wip aP编号查询wip下面的所有设备
     */
    public List<ACDeviceEntity> getDeviceByWipApSerialNumber(String wipApSerialNumber) {
        // Returns every device row recorded under this wipap serial, as an empty list when there
        // are none.
        return DBManager.getInstance().getDaoSession().getACDeviceEntityDao().queryBuilder().where(ACDeviceEntityDao.Properties.WipapSerialNumber.eq(wipApSerialNumber)).build().forCurrentThread().list();
    }

    /**
     * Finds the device by its serial, then resolves the device's wipap serial through
     * ACChooseTypeManager.getPairedDevice and returns that bean's name. The result is the empty
     * string when either lookup finds nothing, and unique() throws if the serial matches several
     * rows.
     */
    public String getWipApName(String sn) {
        ACDeviceEntity device = DBManager.getInstance().getDaoSession().getACDeviceEntityDao().queryBuilder().where(ACDeviceEntityDao.Properties.SerialNumber.eq(sn)).build().forCurrentThread().unique();
        if (device != null) {
            DeviceBean deviceBean = ACChooseTypeManager.getPairedDevice(device.getWipapSerialNumber());
            if (deviceBean != null) {
                return deviceBean.getName();
            }
        }

        return "";
    }

    /**
     * Resolution order: a non-empty display name, otherwise the entity's name as stored (which is
     * not checked for emptiness), otherwise the serial passed in when no row exists. Example: a
     * row with an empty display name and name N returns N; an unknown serial S9 returns S9.
     */
    public String getDisplayName(String serialNumber) {
        ACDeviceEntity device = DBManager.getInstance().getDaoSession().getACDeviceEntityDao().queryBuilder().where(ACDeviceEntityDao.Properties.SerialNumber.eq(serialNumber)).build().forCurrentThread().unique();
        if (device != null) {
            String displayName = device.getDisplayName();
            if (!TextUtils.isEmpty(displayName)) {
                return displayName;
            }
            serialNumber = device.getName();
        }
        return serialNumber;
    }

    /**
     * 修改锁的办公模式
     */
    public void updateLockMode(final String lockSn, final int lockMode) {
        // The lookup and the write run in one transaction, so the office mode is read and written
        // back together. If no row has this serial, nothing changes.
        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                ACDeviceEntity lockEntity = DBManager.getInstance().getDaoSession().getACDeviceEntityDao().queryBuilder().where(ACDeviceEntityDao.Properties.SerialNumber.eq(lockSn)).build().forCurrentThread().unique();
                if (lockEntity != null) {
                    lockEntity.setOfficeMode(lockMode);
                    updateACDevice(lockEntity);
                }
                return null;
            }
        });
    }

    /**
     * insertOrReplace writes the whole entity, replacing the row with the same primary key or
     * inserting one when none exists, so every field of acDevice overwrites the stored values.
     */
    public void updateACDevice(ACDeviceEntity acDevice) {
        DBManager.getInstance().getDaoSession().getACDeviceEntityDao().insertOrReplace(acDevice);
    }

    /**
     * List form of deleteByWipapSerialno: device and pairing rows are removed for every wipap
     * serial in the list, in two separate statements.
     */
    public void deleteInWipapSerialNumberList(List<String> wipSerialNumberList) {
        DBManager.getInstance().getDaoSession().getACDeviceEntityDao().queryBuilder().where(ACDeviceEntityDao.Properties.WipapSerialNumber.in(wipSerialNumberList)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        DBManager.getInstance().getDaoSession().getParingsEntityDao().queryBuilder().where(ParingsEntityDao.Properties.WipapSerialNumber.in(wipSerialNumberList)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Device-table half of deleteInWipapSerialNumberList; pairing rows for these wipap serials are
     * left in place.
     */
    public void deleteInWipapList(List<String> wipSerialNumberList) {
        DBManager.getInstance().getDaoSession().getACDeviceEntityDao().queryBuilder().where(ACDeviceEntityDao.Properties.WipapSerialNumber.in(wipSerialNumberList)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }
}
