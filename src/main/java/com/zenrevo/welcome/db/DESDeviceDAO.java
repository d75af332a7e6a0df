/*
 * Stores adapter devices, looked up by address, through the session from DBManager, which must be
 * initialized first. A relay kept as a favorite is stored as a copy of the device whose address
 * also carries its gateway UUID, and generateRelayAddress ties together adding, removing and
 * finding such entries. The two existence checks each run a count query inside a session
 * transaction and differ in which counts they accept.
 */
package com.zenrevo.welcome.db;

import com.zenrevo.welcome.config.AdapterDev;
import com.zenrevo.welcome.sdk.util.LogUtil;

import org.greenrobot.greendao.query.CountQuery;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.Callable;


public class DESDeviceDAO {
    private static final String TAG = "DESDeviceDAO";
    private static volatile DESDeviceDAO mInstance;

    public static DESDeviceDAO getInstance() {
        if (mInstance == null) {
            synchronized (DESDeviceDAO.class) {
                if (mInstance == null) {
                    mInstance = new DESDeviceDAO();
                }
            }
        }

        return mInstance;
    }

    public void addDevice(AdapterDev dev) {
        DaoSession daoSession = DBManager.getInstance().getDaoSession();
        daoSession.getAdapterDevDao().insert(dev);
    }

    public AdapterDev getDevByAddress(String address) {
        DaoSession daoSession = DBManager.getInstance().getDaoSession();
        QueryBuilder queryBuilder = daoSession.getAdapterDevDao().
                queryBuilder().
                where(AdapterDevDao.Properties.Address.eq(address));

        Query query = queryBuilder.build();
        // unique() returns null when no row has the address and throws if more than one does;
        // forCurrentThread lets the built query run on the calling thread.
        return (AdapterDev) query.forCurrentThread().unique();
    }

    public void deleteNotInList(List<String> addressList) {
        DaoSession daoSession = DBManager.getInstance().getDaoSession();
        QueryBuilder queryBuilder = daoSession.getAdapterDevDao().
                queryBuilder().
                where(AdapterDevDao.Properties.Address.notIn(addressList));

        // Deletes every device whose address is not in the list;
        // executeDeleteWithoutDetachingEntities leaves any already loaded matching objects in the
        // identity scope.
        DeleteQuery delQuery = queryBuilder.buildDelete();
        delQuery.forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    public void deleteDevices(List<AdapterDev> devList) {
        DaoSession daoSession = DBManager.getInstance().getDaoSession();
        daoSession.getAdapterDevDao().deleteInTx(devList);
    }

    public void deleteDevice(AdapterDev device) {
        DaoSession daoSession = DBManager.getInstance().getDaoSession();
        daoSession.getAdapterDevDao().delete(device);
    }

    public void deleteDeviceByGatewayUUIDs(List<String> uuidList) {
        DaoSession daoSession = DBManager.getInstance().getDaoSession();
        QueryBuilder qb = daoSession.getAdapterDevDao().
                queryBuilder().
                where(AdapterDevDao.Properties.GatewayUuid.in(uuidList));

        // Removes all devices attached to any of the listed gateways with a single delete
        // statement.
        DeleteQuery delQuery = qb.buildDelete();
        delQuery.forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    public void removeRelayFromFavorite(AdapterDev dev) {
        // Changing a copy leaves the caller's device object with its original address.
        AdapterDev realDev = dev.copy();
        String realAddr = generateRelayAddress(dev);
        realDev.setAddress(realAddr);
        DaoSession daoSession = DBManager.getInstance().getDaoSession();
        daoSession.getAdapterDevDao().delete(realDev);
    }

    public void addRelayToFavorite(AdapterDev dev) {
        AdapterDev realDev = dev.copy();
        String realAddr = generateRelayAddress(dev);
        realDev.setAddress(realAddr);
        DaoSession daoSession = DBManager.getInstance().getDaoSession();
        daoSession.getAdapterDevDao().insert(realDev);
    }

    public String generateRelayAddress(AdapterDev dev) {
        String realAddr = null;
        // An address that already contains the gateway UUID is used as is; otherwise address A1
        // with gateway G7 becomes A1@G7, so applying this twice gives the same result.
        if (dev.getAddress().contains(dev.getGatewayUuid())) {
            realAddr = dev.getAddress();
        } else {
            realAddr = dev.getAddress() + "@" + dev.getGatewayUuid();
        }
        return realAddr;
    }

    public boolean isRelayInFavorite(final AdapterDev dev) {
        // callInTxNoException runs the check in a transaction; query errors inside are caught and
        // leave count at 0, so they read as not found.
        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (dev == null) {
                    LogUtil.d(TAG, "dev is null");
                    return false;
                }
                LogUtil.d(TAG, dev.toString());

                long count = 0;
                try {
                    DaoSession daoSession = DBManager.getInstance().getDaoSession();
                    final QueryBuilder qb = daoSession.getAdapterDevDao()
                            .queryBuilder()
                            .where(AdapterDevDao.Properties.Address.eq(generateRelayAddress(dev)));
                    final CountQuery query = qb.buildCount();
                    count = query.forCurrentThread().count();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.d(TAG, "count " + count);
                // Any number of rows with the relay address counts as present; for example, 2
                // matches give true.
                if (count < 1) {
                    return false;
                }

                return true;
            }
        });
    }

    public boolean exists(final AdapterDev dev) {
        return DBManager.getInstance().getDaoSession().callInTxNoException(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (dev == null) {
                    LogUtil.d(TAG, "dev is null");
                    return false;
                }
                LogUtil.d(TAG, dev.toString());

                long count = 0;
                try {
                    DaoSession daoSession = DBManager.getInstance().getDaoSession();
                    final QueryBuilder qb = daoSession.getAdapterDevDao()
                            .queryBuilder()
                            .where(AdapterDevDao.Properties.Address.eq(dev.getAddress()));
                    final CountQuery query = qb.buildCount();
                    count = query.forCurrentThread().count();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Unlike isRelayInFavorite, only exactly one row counts: 0 or 2 matches both give
                // false.
                if (count != 1) {
                    return false;
                }

                return true;
            }
        });
    }

    public List<AdapterDev> getAll() {
        return DBManager.getInstance().getDaoSession().getAdapterDevDao().loadAll();
    }

    public void deleteAll() {
        DBManager.getInstance().getDaoSession().getAdapterDevDao().deleteAll();
    }

    public void updateAll(List<AdapterDev> devList) {
        // updateInTx writes every device in the list within one transaction.
        DBManager.getInstance().getDaoSession().getAdapterDevDao().updateInTx(devList);
    }
}
