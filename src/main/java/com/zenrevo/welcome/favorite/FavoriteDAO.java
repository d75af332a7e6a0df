/*
 * Implements the favorites store on greenDAO, taking the session from DBManager's singleton on
 * every call. Writes use insert-or-replace, so storing a bean whose key already exists overwrites
 * that row. Removals and lookups build a QueryBuilder on FavoriteBeanDao and filter on the UUID,
 * sub-address or type column, then either run a bulk delete or list the matches. Null keys are
 * screened before any query: deletes return without touching the table, and lookups return an
 * empty list or false.
 */
package com.zenrevo.welcome.favorite;

import android.util.Log;

import com.zenrevo.welcome.db.DBManager;
import com.zenrevo.welcome.db.FavoriteBeanDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class FavoriteDAO implements IFavoiteDB {

    private String TAG = this.getClass().toString();

    @Override
    public long insert(FavoriteBean userBean) {
        // greenDAO's insertOrReplace returns the row id of the stored entity.
        return DBManager.getInstance().getDaoSession().insertOrReplace(userBean);
    }

    @Override
    public void insert(final List<FavoriteBean> list) {
        // Writes the whole list inside one session transaction; callInTxNoException rethrows any
        // checked exception from the callable as an unchecked one, so callers need no try block.
        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                DBManager.getInstance().getDaoSession().getFavoriteBeanDao().insertOrReplaceInTx(list);
                return null;
            }
        };
        DBManager.getInstance().getDaoSession().callInTxNoException(callable);
    }

    @Override
    public void removeByUUID(String uuid) {
        if (uuid == null) {
            return;
        }

        QueryBuilder<FavoriteBean> qb = DBManager.getInstance().getDaoSession().getFavoriteBeanDao().queryBuilder();
        // An unfiltered query here would delete every row, which is why a null uuid returns early
        // above.
        qb.where(FavoriteBeanDao.Properties.MDevUUID.eq(uuid));

        // Deletes in SQL without detaching entities already loaded into the session's identity
        // scope; forCurrentThread gives a query instance bound to the calling thread.
        qb.buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void removeByUUIDAndSubAddr(String DevUUID, String SubAddr) {
        if (DevUUID == null || SubAddr == null) {
            Log.e(TAG, "devUUID = " + DevUUID + " subAddr = " + SubAddr);
            return;
        }

        QueryBuilder<FavoriteBean> qb = DBManager.getInstance().getDaoSession().getFavoriteBeanDao().queryBuilder();
        // Several conditions in one where call are joined with AND, so only the row matching both
        // UUID and sub-address goes.
        qb.where(FavoriteBeanDao.Properties.MDevUUID.eq(DevUUID), FavoriteBeanDao.Properties.MSubAddr.eq(SubAddr));

        qb.buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void removeByDevType(int devType) {
        QueryBuilder<FavoriteBean> qb = DBManager.getInstance().getDaoSession().getFavoriteBeanDao().queryBuilder();
        // No null check is needed since devType is a primitive int.
        qb.where(FavoriteBeanDao.Properties.MDevType.eq(devType));
        qb.buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void clearAll() {
        // Removes every favorite of every type.
        DBManager.getInstance().getDaoSession().getFavoriteBeanDao().deleteAll();
    }

    @Override
    public List<FavoriteBean> getAll() {
        QueryBuilder<FavoriteBean> qb = DBManager.getInstance().getDaoSession().getFavoriteBeanDao().queryBuilder();
        return qb.list();
    }

    @Override
    public List<FavoriteBean> getAllByType(int devType){
        QueryBuilder<FavoriteBean> qb = DBManager.getInstance().getDaoSession().getFavoriteBeanDao().queryBuilder();
        qb.where(FavoriteBeanDao.Properties.MDevType.eq(devType));
        return qb.list();
    }

    @Override
    public List<FavoriteBean> getAllDevicesGroupByDevUUID() {
        QueryBuilder<FavoriteBean> qb = DBManager.getInstance().getDaoSession().getFavoriteBeanDao().queryBuilder();
        // The raw condition yields WHERE 1 GROUP BY on the UUID column: the always-true 1 keeps
        // all rows and the grouping leaves one row per distinct UUID. Which row SQLite keeps for a
        // group with several sub-addresses is not fixed.
        WhereCondition.StringCondition whereCondition = new WhereCondition.StringCondition("1 Group by " + FavoriteBeanDao.Properties.MDevUUID.columnName);
        qb.where(whereCondition);
        return qb.list();
    }

    @Override
    public List<FavoriteBean> getDevicesByDevUUID(String devUUID) {
        if (devUUID == null) {
            // Returns a new empty list rather than null, so callers can iterate without checking.
            return new ArrayList<>();
        }
        QueryBuilder<FavoriteBean> qb = DBManager.getInstance().getDaoSession().getFavoriteBeanDao().queryBuilder();
        qb.where(FavoriteBeanDao.Properties.MDevUUID.eq(devUUID));

        return qb.list();
    }

    @Override
    public boolean isDeviceInFavorite(String devUUID) {
        if (devUUID == null) {
            Log.w(TAG, "devUUID = null");
            return false;
        }
        QueryBuilder<FavoriteBean> qb = DBManager.getInstance().getDaoSession().getFavoriteBeanDao().queryBuilder();
        qb.where(FavoriteBeanDao.Properties.MDevUUID.eq(devUUID));

        // Loads every row for the UUID only to test that at least one exists.
        List<FavoriteBean> list = qb.list();
        return list.size() > 0;
    }

    @Override
    public boolean isSubDeviceInFavorite(String devUUID, String subAddr) {
        if (devUUID == null || subAddr == null) {
            Log.w(TAG, "devUUID = " + devUUID + " subAddr = " + subAddr);
            return false;
        }
        QueryBuilder<FavoriteBean> qb = DBManager.getInstance().getDaoSession().getFavoriteBeanDao().queryBuilder();
        // Both conditions must hold, so a favorite with the same UUID but another sub-address
        // gives false.
        qb.where(FavoriteBeanDao.Properties.MDevUUID.eq(devUUID), FavoriteBeanDao.Properties.MSubAddr.eq(subAddr));

        List<FavoriteBean> list = qb.list();
        return list.size() > 0;
    }
}
