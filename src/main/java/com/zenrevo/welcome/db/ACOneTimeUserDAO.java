/*
 * Looks up one-time users of access-control devices by serial number through one lazily created
 * instance, which queries the shared DBManager session on the calling thread.
 */
package com.zenrevo.welcome.db;

import com.zenrevo.welcome.sdk.bean.ACOneTimeUserEntity;

/**
 * One-time users of access-control devices.
 */
public class ACOneTimeUserDAO {
    /**
     * volatile, so a thread that skips the lock still sees a fully built instance.
     */
    private static volatile ACOneTimeUserDAO mInstance;

    public static ACOneTimeUserDAO getInstance() {
        if (mInstance == null) {
            synchronized (ACOneTimeUserDAO.class) {
                // The second check stops two threads that both passed the first from each creating
                // one.
                if (mInstance == null) {
                    mInstance = new ACOneTimeUserDAO();
                }
            }
        }
        return mInstance;
    }

    private ACOneTimeUserDAO() {
    }

    /**
     * The first one-time user of the device, or null.
     */
    public ACOneTimeUserEntity getUser(String serialNumber) {
        // limit(1) keeps unique() from failing when several rows share the serial number.
        return DBManager.getInstance().getDaoSession().getACOneTimeUserEntityDao().queryBuilder()
                .where(ACOneTimeUserEntityDao.Properties.SerialNumber.eq(serialNumber))
                .limit(1)
                .build().forCurrentThread().unique();
    }
}
