/*
 * Converts stored project, floor, room and device entities into upload beans, copying id, name and
 * index and filling in fixed shape, size and position values. Two static flags switch optional
 * fields on: the floor flag adds a level type to floors and the room flag adds one to rooms. Each
 * flag is set through its static setter before the matching transform is called. Because the flags
 * are shared static state, a value left set by one caller also applies to later calls from any
 * other caller.
 */
package com.zenrevo.welcome.building;

import com.zenrevo.welcome.building.uploadbean.BuildingForUploadBean;
import com.zenrevo.welcome.building.uploadbean.DeviceBean;
import com.zenrevo.welcome.building.uploadbean.FloorsBean;
import com.zenrevo.welcome.building.uploadbean.RoomsBean;
import com.zenrevo.welcome.sdk.bean.BuildingDeviceEntity;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;

public class BuildingMapper {

    /**
     * Shared by all callers and kept until setNewRoom runs again, so it applies to every later
     * room transform.
     */
    private static boolean isNewRoom = false;
    private static boolean isNewfloor = false;
    private static boolean isNewDevice = false;

    public static BuildingForUploadBean transform(ProjectEntity projectEntity) {
        BuildingForUploadBean buildingForUploadBean = new BuildingForUploadBean();
        // A null id throws NullPointerException on unboxing.
        buildingForUploadBean.setUid(projectEntity.getId().intValue());
        // Name index 0 is uploaded as building number 1, and any other value is passed through (3
        // stays 3).
        buildingForUploadBean.setBuildingno(projectEntity.getProjectNameIndex().intValue() == 0 ? 1
                : projectEntity.getProjectNameIndex().intValue());
        buildingForUploadBean.setName(projectEntity.getProjectName());
        // The rest of the building geometry is fixed and the same for every building; none of it
        // comes from BuildingConfig.
        buildingForUploadBean.setType("rectangle");
        buildingForUploadBean.setLevelType("building");
        buildingForUploadBean.setAccess("");
        buildingForUploadBean.setDuplicatefrom("");
        buildingForUploadBean.setCurPosition("top-right");
        buildingForUploadBean.setCurPositionX(300);
        buildingForUploadBean.setCurPositionY(200);
        buildingForUploadBean.setHeight(2.43);
        buildingForUploadBean.setOffsetX(745.8);
        buildingForUploadBean.setOffsetY(231.61);
        buildingForUploadBean.setWidth(4.2);
        return buildingForUploadBean;
    }

    public static FloorsBean transform(FloorEntity floorEntity) {
        FloorsBean floorsBean = new FloorsBean();
        floorsBean.setUid(floorEntity.getId().intValue());
        floorsBean.setName(floorEntity.getFloorName());
        floorsBean.setDuplicatefrom("");

        // Both branches set the same type. The flag only decides whether levelType is also set;
        // otherwise levelType keeps the bean's default. For example, index 2 gives "floor", while
        // both 0 and -1 give "basement".
        if (isNewfloor) {
            floorsBean.setLevelType("floor");
            floorsBean.setType(floorEntity.getNameIndex() > 0 ? "floor" : "basement");
        } else {
            floorsBean.setType(floorEntity.getNameIndex() > 0 ? "floor" : "basement");
        }

        // The index is turned into a string and parsed back to an int, so the sign is kept: the
        // first basement gets level -1. A value outside int range makes parseInt throw
        // NumberFormatException.
        floorsBean.setLevel(Integer.parseInt(String.valueOf(floorEntity.getNameIndex())));
        return floorsBean;
    }

    public static RoomsBean transform(BuildingRoomEntity roomEntity) {
        RoomsBean mRoomsBean = new RoomsBean();
        mRoomsBean.setUid(roomEntity.getId().intValue());
        mRoomsBean.setName(roomEntity.getName());
        mRoomsBean.setRoomno(roomEntity.getNameIndex().intValue());
        // Depends on the static flag, which BuildingOffsetCalculator sets from its argument before
        // each room.
        if (isNewRoom)
            mRoomsBean.setLevelType("room");
        // These shape, size and cut-position values are the same for every room. Offsets are added
        // afterwards by BuildingOffsetCalculator, but only for rooms that fit within its grid.
        mRoomsBean.setType("rectangle");
        mRoomsBean.setWidth(4.2);
        mRoomsBean.setHeight(2.7);
        mRoomsBean.setCutPositionX(200);
        mRoomsBean.setCutPositionY(200);
        mRoomsBean.setCutPosition("top-right");
        return mRoomsBean;

    }

    public static DeviceBean transform(BuildingDeviceEntity deviceEntity) {
        DeviceBean deviceBean = new DeviceBean();
        // String.valueOf turns a null id into the text "null" instead of throwing.
        deviceBean.setUid(String.valueOf(deviceEntity.getId()));
        deviceBean.setSn(deviceEntity.getSn());
        deviceBean.setType(deviceEntity.getType());
        // device types 1 (AC family), 6 (IPC) and 7 (NVR) carry no number of their own
        if (deviceEntity.getDeviceType() == 7 || deviceEntity.getDeviceType() == 6 ||
                deviceEntity.getDeviceType() == 1) {
            deviceBean.setDeviceno(1);
        } else
            deviceBean.setDeviceno(Integer.parseInt(deviceEntity.getNumber()));
        deviceBean.setName(deviceEntity.getName());
        deviceBean.setDevicetype(deviceEntity.getDeviceType());
        deviceBean.setInstallation(deviceEntity.getInstallation());
        // BuildingOffsetCalculator uses the same config values to space devices, so changing them
        // changes both the device size and the spacing.
        deviceBean.setWidth(BuildingConfig.deviceWidth);
        deviceBean.setHeight(BuildingConfig.deviceHeight);
        return deviceBean;
    }


    /**
     * Call this before transform(BuildingRoomEntity); the value stays in effect for every room
     * transformed after it.
     */
    public static void setNewRoom(boolean isNewRoom) {
        BuildingMapper.isNewRoom = isNewRoom;
    }

    /**
     * Call this before transform(FloorEntity) to add the "floor" level type; it stays in effect
     * until it is reset.
     */
    public static void setNewfloor(boolean isNewfloor) {
        BuildingMapper.isNewfloor = isNewfloor;
    }

    public static void setIsNewDevice(boolean isNewDevice) {
        BuildingMapper.isNewDevice = isNewDevice;
    }
}
