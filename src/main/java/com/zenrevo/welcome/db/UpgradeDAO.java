/*
 * Keeps a stored set of gateway UUID strings in the upgrade table through the greenDAO session
 * from DBManager, and each UUID is the primary key of one row. The read methods and the single
 * insert run their work inside a session transaction, while the delete methods call the generated
 * DAO directly.
 */
package com.zenrevo.welcome.db;

import com.zenrevo.welcome.sdk.bean.UpgradeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class UpgradeDAO {

    /**
     * Loads every row in one transaction and maps each entity to its UUID. An empty table gives an
     * empty list, not null.
     */
    public List<String> getAll() {
        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                List<String> list = new ArrayList<>();
                for (UpgradeEntity entity : DBManager.getInstance().getDaoSession().getUpgradeEntityDao().loadAll()) {
                    list.add(entity.getGatewayuuid());
                }
                return list;
            }
        });
    }

    /**
     * Returns the UUID of one row, chosen by an unordered query limited to one result, or an empty
     * string when the table has no rows.
     */
    public String getFirst() {
        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // forCurrentThread is used because a built greenDAO query may only run on the
                // thread it belongs to.
                UpgradeEntity entity = DBManager.getInstance().getDaoSession().getUpgradeEntityDao().queryBuilder().limit(1).build().forCurrentThread().unique();
                if (entity != null) {
                    return entity.getGatewayuuid();
                }
                return "";
            }
        });
    }

    /**
     * The UUID is the primary key, so adding an existing UUID replaces its row instead of
     * duplicating it. Calling this twice with "abc" still leaves one row.
     */
    public void addOrReplace(final String gatewayuuid) {
        DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                UpgradeEntity entity = new UpgradeEntity(gatewayuuid);
                DBManager.getInstance().getDaoSession().getUpgradeEntityDao().insertOrReplace(entity);
                return null;
            }
        });

    }

    public void delete(String gatewayuuid) {
        DBManager.getInstance().getDaoSession().getUpgradeEntityDao().deleteByKey(gatewayuuid);
    }

    public void deleteAll() {
        DBManager.getInstance().getDaoSession().getUpgradeEntityDao().deleteAll();

    }

    /**
     * Deletes all listed keys in one transaction. A key with no matching row deletes nothing.
     */
    public void deleteIn(List<String> gatewayuuidList) {
        DBManager.getInstance().getDaoSession().getUpgradeEntityDao().deleteByKeyInTx(gatewayuuidList);
    }


}
