/*
 * Hands out one shared FavoriteDAO, created lazily with double-checked locking on a volatile
 * field, so concurrent first calls still build only one instance. Two static helpers pull the
 * UUIDs or sub-addresses out of a bean list, skipping null values and returning a new empty list
 * for null or empty input.
 */
package com.zenrevo.welcome.favorite;

import java.util.ArrayList;
import java.util.List;

public class FavoriteManager {
    private static volatile FavoriteManager mInstance = null;
    private static volatile FavoriteDAO mDBInstance = null;

    /**
     * 获取收藏的数据库操作类
     */
    public static IFavoiteDB getFavoriteDBM() {
        if (mDBInstance == null) {
            synchronized (FavoriteManager.class) {
                if (mDBInstance == null) {
                    mDBInstance = new FavoriteDAO();
                }
            }
        }
        return mDBInstance;
    }

    /**
     * Keeps input order and duplicates, so two beans with the same UUID give that UUID twice.
     */
    public static List<String> getAllUUIDs(List<FavoriteBean> list){
        if (list == null || list.size() == 0) {
            return new ArrayList<>();
        }
        List<String> uuidsList = new ArrayList<>();
        for (FavoriteBean bean : list) {
            if (bean.mDevUUID != null) {
                uuidsList.add(bean.mDevUUID);
            }
        }

        return uuidsList;
    }

    public static List<String> getAllSubAddrs(List<FavoriteBean> list) {
        if (list == null || list.size() == 0) {
            return new ArrayList<>();
        }
        List<String> subList = new ArrayList<>();
        for (FavoriteBean bean : list){
            if (bean.mSubAddr != null) {
                subList.add(bean.mSubAddr);
            }
        }

        return subList;
    }
}
