/*
 * Each call fetches CCTVFirmwaresBeanDao again from the DBManager singleton's session and applies
 * one greenDAO operation to the firmware table, which is keyed by serial number.
 */
package com.zenrevo.welcome.db;

import com.zenrevo.welcome.cctv.bean.CCTVFirmwaresBean;

import java.util.List;

public class CCTVOTADAO {
    /**
     * insertOrReplace overwrites any row that already has the same serial number, so repeated adds
     * do not fail.
     */
    public void add(CCTVFirmwaresBean cctv) {
        DBManager.getInstance().getDaoSession().getCCTVFirmwaresBeanDao().insertOrReplaceInTx(cctv);
    }

    public void addAll(List<CCTVFirmwaresBean> cctvs) {
        DBManager.getInstance().getDaoSession().getCCTVFirmwaresBeanDao().insertOrReplaceInTx(cctvs);
    }

    public void removeAll(List<CCTVFirmwaresBean> cctvs) {
        DBManager.getInstance().getDaoSession().getCCTVFirmwaresBeanDao().deleteInTx(cctvs);
    }

    public List<CCTVFirmwaresBean> loadAll() {
        return DBManager.getInstance().getDaoSession().getCCTVFirmwaresBeanDao().loadAll();
    }

    /**
     * Matches the row by the entity's serial number key.
     */
    public void update(CCTVFirmwaresBean cctv) {
        DBManager.getInstance().getDaoSession().getCCTVFirmwaresBeanDao().update(cctv);
    }

    public void deleteBySerialNumber(String serial) {
        // Runs a bulk SQL delete; entities for that serial already cached in the session are not
        // detached.
        DBManager.getInstance().getDaoSession().getCCTVFirmwaresBeanDao().queryBuilder().where(CCTVFirmwaresBeanDao.Properties.Serialno.eq(serial)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }
    public void deleteAll() {
        DBManager.getInstance().getDaoSession().getCCTVFirmwaresBeanDao().deleteAll();
    }
}
