/*
 * Reads and updates stored channel rows through the shared session from DBManager, so that session
 * must be initialized before any call. Channels belong to a device by serial number, and the
 * favorites query narrows them further to the channel ids that FavoriteManager reports for the
 * devices with that UUID.
 */
package com.zenrevo.welcome.db;

import com.zenrevo.welcome.cctv.bean.ChannelsBean;
import com.zenrevo.welcome.favorite.FavoriteManager;

import java.util.List;

public class ChannelRemoteBeanDAO {
    private static volatile ChannelRemoteBeanDAO mInstance;

    /**
     * Lazily builds one instance with double-checked locking on the volatile field; the query
     * methods are static and do not use it.
     */
    public static ChannelRemoteBeanDAO getInstance() {
        if (mInstance == null) {
            synchronized (ChannelRemoteBeanDAO.class) {
                if (mInstance == null) {
                    mInstance = new ChannelRemoteBeanDAO();
                }
            }
        }

        return mInstance;
    }

    public static List<ChannelsBean> getChannelList(String key) {
        return DBManager.getInstance().getDaoSession().getChannelsBeanDao().queryBuilder().where(ChannelsBeanDao.Properties.Channels_Serialno.eq(key)).build().list();
    }

    public static void update(ChannelsBean bean) {
        DBManager.getInstance().getDaoSession().getChannelsBeanDao().update(bean);
    }

    public static List<ChannelsBean> getFavoritesChannelList(String mSerialNumber) {
        List<String> allFavoriteChannelIds = FavoriteManager.getAllSubAddrs(FavoriteManager.getFavoriteDBM().getDevicesByDevUUID(mSerialNumber));
        return DBManager.getInstance().getDaoSession().getChannelsBeanDao()
                .queryBuilder()
                .where(ChannelsBeanDao.Properties.Channels_Serialno.eq(mSerialNumber),
                        ChannelsBeanDao.Properties.Channelid.in(allFavoriteChannelIds))
                .orderAsc(ChannelsBeanDao.Properties.Channelid)
                .build()
                .list();
    }
}
