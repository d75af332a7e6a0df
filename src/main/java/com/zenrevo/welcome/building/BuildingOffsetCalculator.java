/*
 * Lays rooms on a floor, and devices in a room, out as a grid of fixed-size cells. Each entity is
 * converted through BuildingMapper and given an offset derived from BuildingConfig. Items fill a
 * row left to right, then continue on the next row down, and items beyond the grid's capacity get
 * no offset. Each device bean also receives the building, floor and room numbers passed by the
 * caller, plus the floor and room ids taken from its entity.
 */
package com.zenrevo.welcome.building;

import com.zenrevo.welcome.building.uploadbean.DeviceBean;
import com.zenrevo.welcome.building.uploadbean.RoomsBean;
import com.zenrevo.welcome.sdk.bean.BuildingDeviceEntity;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;

import java.util.ArrayList;
import java.util.List;

public class BuildingOffsetCalculator {

    /*计算传入的房间列表的偏移*/
    public static List<RoomsBean> calculateRoomEntityList(List<BuildingRoomEntity> roomEntityList, boolean isNewRoom) {
        List<RoomsBean> roomList = new ArrayList<>();

        // An empty list returns straight away, so the mapper's room flag is left as it was.
        if (roomEntityList.size() == 0)
            return roomList;
        //一行容量
        int line_capacity = BuildingConfig.floorWidth / (BuildingConfig.floorLandSpaceGap + BuildingConfig.roomWidth);

        //全部容量
        int capacity = BuildingConfig.floorHeight / (BuildingConfig.floorPortraitGap + BuildingConfig.roomHeight) * line_capacity;

        // With the defaults, a row holds 100 / (5 + 20) = 4 rooms and there are 4 rows, so the
        // capacity is 16. Index 5 lands in row 1, column 1, at offset (25, 25), and indices 16 and
        // above keep the bean's default offsets.
        for (int i = 0; i < roomEntityList.size(); i++) {

            // The flag is set from this call's argument on every pass, so a later call with false clears it.
            BuildingMapper.setNewRoom(isNewRoom);

            RoomsBean roomsBean = BuildingMapper.transform(roomEntityList.get(i));

            if (i < capacity) {
                // The column is i % line_capacity and the row is i / line_capacity; each is
                // multiplied by the cell pitch, which is the gap plus the item size.
                roomsBean.setOffsetX((i % line_capacity) * (BuildingConfig.floorLandSpaceGap + BuildingConfig.roomWidth));
                roomsBean.setOffsetY((i / line_capacity) * (BuildingConfig.floorPortraitGap + BuildingConfig.roomHeight));
            }

            roomList.add(roomsBean);
        }
        return roomList;
    }

    /*计算传入的设备列表的偏移*/
    public static List<DeviceBean> calculateDeviceEntityList(int buildingIndex, int floorIndex, int roomindex, List<BuildingDeviceEntity> deviceEntityList) {
        List<DeviceBean> list = new ArrayList<>();

        if (deviceEntityList.size() == 0)
            return list;

        //一行容量
        int line_capacity = BuildingConfig.roomWidth / (BuildingConfig.roomLandSpaceGap + BuildingConfig.deviceWidth);

        //全部容量
        int capacity = BuildingConfig.roomHeight / (BuildingConfig.roomPortraitGap + BuildingConfig.deviceHeight) * line_capacity;

        // With the defaults, a row holds 20 / (5 + 2) = 2 devices and there are 2 rows, so the
        // capacity is 4. Index 3 sits at (7, 7), and index 4 and above get no offset.
        for (int i = 0; i < deviceEntityList.size(); i++) {
            BuildingDeviceEntity deviceEntity = deviceEntityList.get(i);
            DeviceBean deviceBean = BuildingMapper.transform(deviceEntity);
            if (i < capacity) {
                deviceBean.setOffsetX((i % line_capacity) * (BuildingConfig.roomLandSpaceGap + BuildingConfig.deviceWidth));
                deviceBean.setOffsetY((i / line_capacity) * (BuildingConfig.roomPortraitGap + BuildingConfig.deviceHeight));
            }
            // Building index 0 is sent as 1, matching the mapper's building number; floor and room
            // numbers are passed through unchanged.
            deviceBean.setBuildingno(buildingIndex == 0 ? 1 : buildingIndex);
            deviceBean.setFloorno(floorIndex);
            deviceBean.setRoomno(roomindex);
            deviceBean.setFlooruid(deviceEntity.getFloorId());
            deviceBean.setRoomuid(deviceEntity.getRoomId());
            list.add(deviceBean);
        }
        return list;
    }


}
