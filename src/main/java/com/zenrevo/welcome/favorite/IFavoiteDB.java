/*
 * Declares the favorites store contract: insert, remove and query favorite beans keyed by device
 * UUID, sub-address or device type, plus checks that a device, or one of its sub-devices, is
 * already stored.
 */
package com.zenrevo.welcome.favorite;

import java.util.List;

public interface IFavoiteDB {
     long insert(FavoriteBean userBean);
     void insert(List<FavoriteBean> list);
     void removeByUUID(String DevUUID);
     void removeByUUIDAndSubAddr(String DevUUID, String SubAddr);
     void removeByDevType(int devType);
     void clearAll();
     List<FavoriteBean> getAll();
     List<FavoriteBean> getAllByType(int DevType);
     List<FavoriteBean> getAllDevicesGroupByDevUUID();
     List<FavoriteBean> getDevicesByDevUUID(String devUUID);
     boolean isDeviceInFavorite(String devUUID);
     boolean isSubDeviceInFavorite(String DevUUID, String SubAddr);
}
