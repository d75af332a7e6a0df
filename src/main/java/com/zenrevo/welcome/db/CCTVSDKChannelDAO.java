package com.zenrevo.welcome.db;

import com.zenrevo.welcome.cctv.bean.CCTVSDKChannelInfoBean;
import com.zenrevo.welcome.favorite.FavoriteManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels last read from CCTV SDK recorders, by recorder address.
 */
public class CCTVSDKChannelDAO {

    public static List<CCTVSDKChannelInfoBean> getChannels(String address) {
        return DBManager.getInstance().getDaoSession().getCCTVSDKChannelInfoBeanDao().queryBuilder()
                .where(CCTVSDKChannelInfoBeanDao.Properties.Address.eq(address))
                .build().forCurrentThread().list();
    }

    public static void addAll(List<CCTVSDKChannelInfoBean> channels) {
        DBManager.getInstance().getDaoSession().getCCTVSDKChannelInfoBeanDao().insertInTx(channels);
    }

    public static void deleteAll() {
        DBManager.getInstance().getDaoSession().getCCTVSDKChannelInfoBeanDao().deleteAll();
    }

    /**
     * The stored channels of the recorder at ipAddr that are favourites of serialno (the
     * favourite's sub-address is the channel number).
     */
    public static List<CCTVSDKChannelInfoBean> getCollectionBean(String ipAddr, String serialno) {
        List<String> favoriteChns = FavoriteManager.getAllSubAddrs(FavoriteManager.getFavoriteDBM().getDevicesByDevUUID(serialno));
        List<CCTVSDKChannelInfoBean> channels = new ArrayList<>();
        for (CCTVSDKChannelInfoBean channel : getChannels(ipAddr)) {
            if (favoriteChns.contains(String.valueOf(channel.getChn()))) {
                channels.add(channel);
            }
        }
        return channels;
    }
}
