/*
 * Stores and queries discovered devices in the CCTVDISCOVERY_DEVICE_ENTITY table through the
 * greenDAO session taken from DBManager on every call, holding no state of its own besides the log
 * tag. Rows split by DEVICE_TYPE_ID: queries testing equal to 1 return one group, queries testing
 * not-equal-to 1 return the other, and IS_PAIR equal to 2 narrows either group to its paired set.
 * Writes that read before they change run inside callInTxNoException, so the lookup and the write
 * commit together. Rows are keyed by SERIALNO, so load() and update() match on serial number,
 * while lookups by uuid or jid rely on unique() and throw if more than one row matches.
 */
package com.zenrevo.welcome.db;

import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.List;
import java.util.concurrent.Callable;

public class DiscoveryDeviceDAO {

  private static final String TAG = "DiscoveryDeviceDAO";

  /**
   * 设置可用状态,如果相同的discovery已经存在,则保留其配对状态、accessToken和localAccount
   * @param device
   */
  public void addAvailableDiscoveryDeviceOrReplace(final DiscoveryDeviceEntity device) {
    // Lookup, field copy, delete and insert run as one transaction, so the read by uuid and the
    // write commit together; callInTxNoException rethrows any exception from the callable as an
    // unchecked one.
    DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
      @Override
      public Void call() throws Exception {

        LogUtil.d(TAG, "addAvailableDiscoveryDeviceOrReplace " + device.toString());
        // Matches on uuid, not on the SERIALNO primary key, so a device that returns with the same
        // uuid but a different serial number is still found; unique() throws if two rows share
        // this uuid.
        DiscoveryDeviceEntity current = getDiscoveryDeviceByUuid(device.getUuid());
        if (current != null) {
          // Pair state, access token and local account survive rediscovery: they are copied from
          // the stored row onto the incoming object, overwriting whatever the caller put there.
          // Availability is forced to true only on this path; a new uuid keeps the caller's
          // isAvailable value.
          device.setIsPair(current.getIsPair());
          device.setIsAvailable(true);
          device.setAccessToken(current.getAccessToken());
          device.setLocalAccount(current.getLocalAccount());
          // 先删除已有记录再插入新记录
          DBManager.getInstance().getDaoSession().getDiscoveryDeviceEntityDao().delete(current);
        }
        // The delete above used the old row's serial number. If the incoming serial differs,
        // insertOrReplace alone would leave two rows with this uuid and later uuid lookups would
        // throw. If the serials match, delete plus insert simply rewrites that row.
        DBManager.getInstance()
            .getDaoSession()
            .getDiscoveryDeviceEntityDao()
            .insertOrReplaceInTx(device);

        LogUtil.d(TAG, "add " + String.valueOf(device));
        return null;
      }
    });
  }

  /**
   * 添加一个CCTV的DiscoveryDevice
   * @param deviceEntity
   */
  public void addDiscoveryDevice(DiscoveryDeviceEntity deviceEntity) {
    // Writes the entity as given, replacing any row with the same serial number; it neither merges
    // stored pair data nor removes a row with the same uuid under another serial.
    DBManager.getInstance().getDaoSession().getDiscoveryDeviceEntityDao()
        .insertOrReplaceInTx(deviceEntity);
  }

  /**
   * Changes only an existing row with this serial number, taking all ten columns from the entity;
   * nothing is inserted when no such row exists.
   */
  public void update(DiscoveryDeviceEntity deviceEntity) {
    DBManager.getInstance().getDaoSession().getDiscoveryDeviceEntityDao().update(deviceEntity);
  }

  /**
   * 获取所有的CCTV Discovery
   *
   * @return
   */
  public List<DiscoveryDeviceEntity> getCCTVDiscoveryDevice() {
    // Returns every row whose DEVICE_TYPE_ID is anything but 1, the complement of
    // getDesAPDiscoveryDevice; forCurrentThread ties the query object to the calling thread.
    return DBManager.getInstance()
        .getDaoSession()
        .getDiscoveryDeviceEntityDao()
        .queryBuilder()
        .where(DiscoveryDeviceEntityDao.Properties.DeviceTypeId.notEq(1))
        .build()
        .forCurrentThread()
        .list();
  }

  /**
   * 获取所有的已配对CCTVDiscovery
   *
   * @return
   */
  public List<DiscoveryDeviceEntity> getCCTVPairedDevice() {
    // Conditions passed to a single where() are ANDed: DEVICE_TYPE_ID not 1 and IS_PAIR equal to
    // 2.
    return DBManager.getInstance().getDaoSession().getDiscoveryDeviceEntityDao().queryBuilder()
        .where(DiscoveryDeviceEntityDao.Properties.DeviceTypeId.notEq(1),
            DiscoveryDeviceEntityDao.Properties.IsPair.eq(2))
        .build()
        .forCurrentThread()
        .list();
  }

  /**
   * 获取jid匹配 "%sunell" 的所有CCTV Discovery
   *
   * @return list
   */
  public List<DiscoveryDeviceEntity> getAllCCTVDiscovery() {
    // Chained where() calls are also ANDed. The pattern begins with % and has no trailing
    // wildcard, so only jids ending in that text match; SQLite LIKE ignores ASCII case.
    return DBManager.getInstance()
        .getDaoSession()
        .getDiscoveryDeviceEntityDao()
        .queryBuilder()
        .where(DiscoveryDeviceEntityDao.Properties.DeviceTypeId.notEq(1))
        .where(DiscoveryDeviceEntityDao.Properties.Jid.like("%sunell"))
        .build()
        .forCurrentThread()
        .list();
  }

  /**
   * get All DesAP device
   *
   * @return DesAPDiscoveryList
   */
  public List<DiscoveryDeviceEntity> getDesAPDiscoveryDevice() {
    // Same query shape as getCCTVDiscoveryDevice with the opposite test on DEVICE_TYPE_ID;
    // setAvailableForDesAP walks this list.
    return DBManager.getInstance()
        .getDaoSession()
        .getDiscoveryDeviceEntityDao()
        .queryBuilder()
        .where(DiscoveryDeviceEntityDao.Properties.DeviceTypeId.eq(1))
        .build()
        .forCurrentThread()
        .list();
  }

  /**
   * DES AP discovery 中已配对的device
   *
   * @return list
   */
  public List<DiscoveryDeviceEntity> getDesAPPairedDevice() {
    return DBManager.getInstance().getDaoSession().getDiscoveryDeviceEntityDao().queryBuilder()
        .where(DiscoveryDeviceEntityDao.Properties.DeviceTypeId.eq(1),
            DiscoveryDeviceEntityDao.Properties.IsPair.eq(2))
        .build()
        .forCurrentThread()
        .list();
  }

  /**
   * 通过uuid 获取discoveryDevice
   *
   * @param uuid
   * @return
   */
  public DiscoveryDeviceEntity getDiscoveryDeviceByUuid(String uuid) {
    // Returns null when no row has this uuid and throws DaoException when several do, since UUID
    // is not a key column.
    return DBManager.getInstance()
        .getDaoSession()
        .getDiscoveryDeviceEntityDao()
        .queryBuilder()
        .where(DiscoveryDeviceEntityDao.Properties.Uuid.eq(uuid))
        .build()
        .unique();
  }

  /**
   * serialno 获取discernDevice
   *
   * @param serialno
   * @return
   */
  public DiscoveryDeviceEntity getDiscoveryDeviceSerialNo(String serialno) {
    // SERIALNO is the primary key, so at most one row matches and unique() returns it or null.
    return DBManager.getInstance()
        .getDaoSession()
        .getDiscoveryDeviceEntityDao()
        .queryBuilder()
        .where(DiscoveryDeviceEntityDao.Properties.Serialno.eq(serialno))
        .build()
        .unique();
  }

  public DiscoveryDeviceEntity getPairedDeviceBySn(String serialno) {
    // Returns the row only when its IS_PAIR is 2, otherwise null; the query matches
    // getDiscoveryDeviceSerialNoIsPair.
    return DBManager.getInstance()
        .getDaoSession()
        .getDiscoveryDeviceEntityDao()
        .queryBuilder()
        .where(DiscoveryDeviceEntityDao.Properties.Serialno.eq(serialno), DiscoveryDeviceEntityDao.Properties.IsPair.eq(2))
        .build()
        .unique();
  }

    /**
     *  serialno and isPair 获取discernDevice
     * @param serialno
     * @return
     */
  public DiscoveryDeviceEntity getDiscoveryDeviceSerialNoIsPair(String serialno) {
    return DBManager.getInstance()
        .getDaoSession()
        .getDiscoveryDeviceEntityDao()
        .queryBuilder()
        .where(DiscoveryDeviceEntityDao.Properties.Serialno.eq(serialno),
            DiscoveryDeviceEntityDao.Properties.IsPair.eq(2))
        .build()
        .unique();
  }

  /**
   * update discoverDevice
   * @param device
   */
  public void updateDiscoveryDevice(DiscoveryDeviceEntity device) {
    // insertOrReplace makes this an upsert on serial number: a device with no stored row is
    // inserted rather than skipped, unlike update().
    DBManager.getInstance().getDaoSession().getDiscoveryDeviceEntityDao().insertOrReplace(device);
    LogUtil.d(TAG, "updateDiscoveryDevice " + device);
  }

  public void deleteAll() {
    DBManager.getInstance().getDaoSession().getDiscoveryDeviceEntityDao().deleteAll();
    LogUtil.d(TAG, "deleteAll");
  }

  public void delete(DiscoveryDeviceEntity device) {
    DBManager.getInstance().getDaoSession().getDiscoveryDeviceEntityDao().delete(device);
    LogUtil.d(TAG, "delete " + device);
  }

  public List<DiscoveryDeviceEntity> getCCTVDiscoveryNotInRosterList(List<String> list) {
    // Filters on UUID only, so rows of every DEVICE_TYPE_ID outside the list are returned; for
    // example, list [a, b] against stored uuids a and c yields only the row for c.
    return DBManager.getInstance()
        .getDaoSession()
        .getDiscoveryDeviceEntityDao()
        .queryBuilder()
        .where(DiscoveryDeviceEntityDao.Properties.Uuid.notIn(list))
        .build()
        .forCurrentThread()
        .list();
  }

  public void deleteNotInRosterList(List<String> list) {
    // Deletes the same rows getCCTVDiscoveryNotInRosterList returns, in one SQL DELETE. The
    // entities are not detached from the session's identity scope, so a later load() by serial
    // number may still hand back a cached object for a deleted row.
    DBManager.getInstance()
        .getDaoSession()
        .getDiscoveryDeviceEntityDao()
        .queryBuilder()
        .where(DiscoveryDeviceEntityDao.Properties.Uuid.notIn(list))
        .buildDelete()
        .forCurrentThread()
        .executeDeleteWithoutDetachingEntities();
  }

  /**
   * 将所有DES AP Discovery更新为给定的可用状态
   */
  public void setAvailableForDesAP(final boolean available) {
    // Every type-1 row is updated inside one transaction, so the whole batch commits once; each
    // row is written back with insertOrReplace.
    DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        List<DiscoveryDeviceEntity> desAPDiscoveryDevice = getDesAPDiscoveryDevice();
        if (desAPDiscoveryDevice != null) {
          for (DiscoveryDeviceEntity d : desAPDiscoveryDevice) {
            d.setIsAvailable(available);
            LogUtil.d(TAG, "更新discovery状态 = " + d.toString());
            updateDiscoveryDevice(d);
          }
        }
        return null;
      }
    });
  }

  /**
   * 根据jid,设置设置网关对应的discovery为可用/不可用状态
   */
  public void setAvailableByJid(final String jid, final boolean available) {
    // getByJid throws if two rows share the jid; an unknown jid changes nothing and is not
    // reported, though the log line after the transaction still prints.
    DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        DiscoveryDeviceEntity current = getByJid(jid);
        if (current != null) {
          current.setIsAvailable(available);
          LogUtil.d(TAG, "更新discovery状态 = " + current.toString());
          updateDiscoveryDevice(current);
        }
        return null;
      }
    });
    LogUtil.d(TAG, "setAvailableByJid " + jid);
  }

  /**
   * Looks the row up by serial number and overwrites pair state, access token and local account
   * together, so passing null clears the stored token and account. A missing serial number is
   * logged as an error and no row is created.
   */
  public void setDevicePairState(final String serialNumber, final int pairState, final String accessToken, final String localAccount) {

    LogUtil.d(TAG, "setDevicePairState serialNo=" + serialNumber + " pairState=" + pairState);

    DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
          @Override
          public Void call() throws Exception {
            DiscoveryDeviceEntity current = DBManager.getInstance().getDaoSession().getDiscoveryDeviceEntityDao().load(serialNumber);
            if (current != null) {
              current.setIsPair(pairState);
              current.setAccessToken(accessToken);
              current.setLocalAccount(localAccount);
              LogUtil.d(TAG, "setDevicePairState " + current);
              DBManager.getInstance().getDaoSession().getDiscoveryDeviceEntityDao().update(current);
            } else {
              LogUtil.e(TAG, "ERROR => device do not exist " + serialNumber);
            }
            return null;
          }
        }
    );
  }

  /**
   * Returns null both when no row has this serial number and when the row has no token.
   * synchronized locks this DAO instance, serialising it with getAccessTokenByJid but not with the
   * unsynchronized writers.
   */
  public synchronized String getAccessTokenBySN(String serialNumber) {
    DiscoveryDeviceEntity current =
        DBManager.getInstance().getDaoSession().getDiscoveryDeviceEntityDao().load(serialNumber);
    if (current != null) {
      return current.getAccessToken();
    } else {
      return null;
    }
  }

  /**
   * QueryBuilder.unique() builds the query and returns the single match or null; it throws when
   * more than one row has this jid, since JID carries no uniqueness constraint.
   */
  private DiscoveryDeviceEntity getByJid(String jid) {
    return DBManager.getInstance().getDaoSession().getDiscoveryDeviceEntityDao()
        .queryBuilder()
        .where(DiscoveryDeviceEntityDao.Properties.Jid.eq(jid))
        .unique();
  }

  /**
   * Same null rules as getAccessTokenBySN, keyed by jid instead of serial number.
   */
  public synchronized String getAccessTokenByJid(String jid) {
    DiscoveryDeviceEntity current = getByJid(jid);
    if (current != null) {
      return current.getAccessToken();
    } else {
      return null;
    }
  }
}
