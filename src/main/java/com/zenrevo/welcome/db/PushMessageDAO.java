package com.zenrevo.welcome.db;

import com.zenrevo.welcome.cctv.bean.PushMessageBean;

/**
 * Push notifications kept by message id.
 */
public class PushMessageDAO {

    /**
     * null when no message with this id is stored.
     */
    public PushMessageBean getPushMessage(String messageId) {
        return DBManager.getInstance().getDaoSession().getPushMessageBeanDao().load(messageId);
    }

    public void add(PushMessageBean message) {
        DBManager.getInstance().getDaoSession().getPushMessageBeanDao().insertOrReplace(message);
    }
}
