/*
 * Provides a single shared helper for devices and buildings. It validates device serials and
 * device numbers, maps the codes inside a serial to localized names and candidate device types,
 * and picks the next free name index for new buildings, rooms and floors. A serial is read by
 * position: the first character is a factory code and the next two are a device code. Localized
 * strings are looked up by resource name through the global context helper, so those methods need
 * that context to be available. The floor index helpers sort a copy of their input, while the
 * building and room helpers read the list in the order they are given.
 */
package com.zenrevo.welcome.building;

import android.text.TextUtils;

import com.zenrevo.welcome.building.uploadbean.DeviceType;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class DeviceManager {

    /**
     * volatile lets the double-checked lazy initialization in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile DeviceManager mInstance;

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        if (null == mInstance) {
            synchronized (DeviceManager.class) {
                // The second check, made inside the lock, stops two threads that both passed the
                // first check from each creating an instance.
                if (null == mInstance)
                    mInstance = new DeviceManager();
            }
        }
        return mInstance;
    }

    /*判断设备序列号是否合法*/
    public boolean isValidDeviceBySerialNo(String serialNo) {
        Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
        LogUtil.d("DeviceManager", "serialNo = " + serialNo);
        // The checks short-circuit from left to right: the length must be exactly 15 and every
        // character alphanumeric before the device code (characters 1–2) and the factory code
        // (character 0) are looked up. For example, a valid 15-character serial starting with
        // "101" passes with factory "1" and code "01". A null serial is logged and then throws
        // NullPointerException at length().
        return (serialNo.length() == 15 && p.matcher(serialNo).matches() &&
                isValidDeviceByDeviceCode(serialNo.substring(1, 3)) && isValidDeviceByFactoryCode(serialNo.substring(0, 1)));
    }

    /*获取设备的代码*/
    public String getDeviceCode(String serialNo) {
        // Null or empty input gives "". A non-empty serial shorter than 3 characters makes
        // substring throw StringIndexOutOfBoundsException.
        if (TextUtils.isEmpty(serialNo))
            return "";
        return serialNo.substring(1, 3);
    }

    /**
     * sunnel获取设别code的方法
     */
    public String getDeviceCodeForSunnel(String serialNo) {
        if (TextUtils.isEmpty(serialNo))
            return "";
        // The code is read from characters 1 and 2 of whatever Utils.subLast15LengthString
        // returns, not from the raw input.
        serialNo = Utils.subLast15LengthString(serialNo);

        return serialNo.substring(1, 3);
    }

    /*判断设备是否合法*/
    public boolean isValidDeviceByDeviceCode(String code) {
        // Only the exact two-character strings listed are accepted, so "1" is rejected. A null
        // code throws NullPointerException in the string switch.
        switch (code) {
            case "01":
            case "02":
            case "03":
            case "04":
            case "05":
            case "06":
            case "07":
            case "08":
            case "09":
            case "41":
            case "42":
            case "50":
                return true;

            default:
                return false;
        }
    }

    /*判断设备BY工厂代码是否合法*/
    public boolean isValidDeviceByFactoryCode(String code) {
        // Only factory codes "1", "2" and "3" pass; a null code throws NullPointerException.
        switch (code) {
            case "1":
            case "2":
            case "3":
                return true;

            default:
                return false;
        }
    }


    /*判断设备的编号是否合法*/
    public boolean isValidDeviceNumber(int deviceno, String number) {
        // The number is parsed before any check, so null or non-numeric input throws
        // NumberFormatException instead of returning false. For example, "40" is accepted when
        // deviceno is 116 but rejected for any other value, and "0" is rejected for all.
        int deviceNo = Integer.parseInt(number);
        // door stations (type 116) allow numbers up to 64, all others up to 32
        if (deviceno == 116) {
            if (deviceNo < 1 || deviceNo > 64) {
                return false;
            }
        } else {
            if (deviceNo < 1 || deviceNo > 32) {
                return false;
            }
        }

        return true;
    }

    /*获取设备的名字*/

    public String getNameByDeviceCode(String deviceCode) {
        // Only codes 01–09 have their own names. Codes 41, 42 and 50 pass
        // isValidDeviceByDeviceCode but still get the unknown-device name here.
        String name = "";
        switch (deviceCode) {
            case "01":
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_building_os"));
                break;

            case "02":
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_building_is"));
                break;

            case "03":
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_building_gu"));
                break;

            case "04":
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_building_ip_actuator"));
                break;

            case "05":
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_building_pc_mngt"));
                break;

            case "06":
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_cctv_a"));
                break;

            case "07":
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_cctv_b"));
                break;

            case "08":
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_ac_a"));
                break;

            case "09":
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_ac_b"));
                break;
            default:
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("device_Unknown"));
                break;
        }

        return name;
    }

    /*根据设备类型获取设备名称*/
    public String getNameByDeviceType(int deviceType) {
        // Any type not listed, such as 119 or 114, leaves this null, so callers get null rather
        // than the fallback name that getNameByDeviceCode gives.
        String name = null;
        switch (deviceType) {
            case 113:
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_guard_unit"));
                break;

            case 115:
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_door_wall"));
                break;
            case 116:
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_door_station"));
                break;
            case 128:
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_ipa_network"));
                break;
            case 130:
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_ipa_private"));
                break;
            case 129:
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_ipa_unit"));
                break;

            case 117:
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_indoor_station"));
                break;
            case 118:
                name = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_second_door"));
                break;
        }

        return name;
    }

    /*根据设备类型编号来获取设备类型列表*/
    public List<DeviceType> getDeviceTypeListByType(String type) {
        List<DeviceType> deviceTypeList = new ArrayList<>();
        // The type needs at least 3 characters, laid out like a serial with the factory code first
        // and then the device code; shorter input throws StringIndexOutOfBoundsException.
        String firstCode = type.substring(0, 1);
        String secondCode = type.substring(1, 3);

        /*如果是摄像头类型，直接返回*/
        if ("3".equals(firstCode)) {
            // Under factory 3, only codes 07 and 06 produce a type. Any other code returns an
            // empty list instead of reaching the general mapping below.
            switch (secondCode) {
                case "07":
                    deviceTypeList.add(new DeviceType(7, "NVR"));
                    break;

                case "06":
                    deviceTypeList.add(new DeviceType(6, "IPC"));
                    break;
            }

            return deviceTypeList;
        }

        // 打开设备归类
        switch (secondCode) {
            // For code 01 the result depends on the factory: factory 1 offers three door types
            // (116, 118, 115), and any other factory gets the single type 1.
            case "01":
                if ("1".equals(firstCode)) {
                    deviceTypeList.add(new DeviceType(116, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_door_station"))));
                    deviceTypeList.add(new DeviceType(118, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_second_door"))));
                    deviceTypeList.add(new DeviceType(115, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_door_wall"))));
                } else {
                    deviceTypeList.add(new DeviceType(1, "AC"));
                }
                break;

            case "02":
                LogUtil.d("sxd--------", "DeviceConfig.DEVICE_CODE_IS");
                deviceTypeList.add(new DeviceType(117, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_indoor_station"))));
                break;

            case "03":
                deviceTypeList.add(new DeviceType(113, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_guard_unit"))));
                break;

            // Outside factory 3, code 07 maps to type 119, whereas under factory 3 the same code
            // gives type 7.
            case "07":
                deviceTypeList.add(new DeviceType(119, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_elevator_unit"))));
                break;

            case "04":
                deviceTypeList.add(new DeviceType(128, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_ipa_network"))));
                deviceTypeList.add(new DeviceType(130, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_ipa_private"))));
                deviceTypeList.add(new DeviceType(129, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("dt_ipa_unit"))));
                break;

            case "05":
                deviceTypeList.add(new DeviceType(114, "PCM"));
                break;

            // Codes 41, 42 and 50 all map to type 1 and differ only in their label.
            case "41":
                deviceTypeList.add(new DeviceType(1, "AC_REPEATER"));
                break;

            case "42":
                deviceTypeList.add(new DeviceType(1, "RF/IP Gateway"));
                break;

            case "50":
                deviceTypeList.add(new DeviceType(1, "AC_LOCK"));
                break;

            // Unmatched codes, including 06, 08 and 09 when the factory is not 3, return an empty
            // list.
            default:
                break;
        }

        return deviceTypeList;
    }

    public int getNextNameIndexForBuilding(List<ProjectEntity> buildings) {
        // Returns the first position i at which the list stops following 1, 2, 3…, as i + 1. For
        // example, [1, 2, 4] gives 3, [1, 2, 3] gives 4 and an empty list gives 1. The list is not
        // sorted here, so [2, 1] gives 1.
        int newIndex = -1;

        for (int i = 0; i < buildings.size(); i++) {
            if ((i + 1) == buildings.get(i).getProjectNameIndex()) {
                continue;
            }
            newIndex = i + 1;
            break;
        }

        if (newIndex == -1) {
            newIndex = buildings.size() + 1;
        }

        return newIndex;
    }

    public List<Integer> getNextNameIndexListForBuilding(List<ProjectEntity> buildings) {
        // Collects every missing index: first 1 up to one below the first entry, then the gaps
        // between neighbouring entries; nothing above the last entry is added. For example, [3, 4,
        // 7] gives [1, 2, 5, 6], and an empty list gives an empty list.
        List<Integer> firstList = new ArrayList<>();

        if (buildings.size() > 0) {
            int tempIndex = buildings.get(0).getProjectNameIndex().intValue();
            for (int i = 1; i <= tempIndex - 1; i++) {
                firstList.add(i);
            }
        }

        for (int i = 0; i < buildings.size(); i++) {
            if ((i + 1) < buildings.size()) {
                long tempIndex = buildings.get(i).getProjectNameIndex();
                long nextIndex = buildings.get(i + 1).getProjectNameIndex();
                long indexInterval = nextIndex - tempIndex;
                // A pair that is equal or in descending order has an interval of 1 or less and
                // adds nothing, so gaps are found only when the list is in ascending order.
                if (indexInterval > 1) {
                    for (int j = 1; j < indexInterval; j++) {
                        int Index = (int) (tempIndex) + j;
                        firstList.add(Index);
                    }
                }
            }
        }

        return firstList;
    }


    //for room manger
    public int getNextNameIndex(List<BuildingRoomEntity> rooms) {
        // Uses the same first-gap search as getNextNameIndexForBuilding, applied to room name
        // indices in the given order; for example, rooms [1, 3] give 2.
        int newIndex = -1;

        for (int i = 0; i < rooms.size(); i++) {
            if ((i + 1) == rooms.get(i).getNameIndex()) {
                continue;
            }
            newIndex = i + 1;
            break;
        }

        if (newIndex == -1) {
            newIndex = rooms.size() + 1;
        }

        return newIndex;
    }

    public List<Integer> getNextNameIndexList(List<BuildingRoomEntity> rooms) {
        // Uses the same gap listing as the building version, over room name indices; for example,
        // [2, 5] gives [1, 3, 4].
        List<Integer> firstList = new ArrayList<>();

        if (rooms.size() > 0) {
            int tempIndex = rooms.get(0).getNameIndex().intValue();
            for (int i = 1; i <= tempIndex - 1; i++) {
                firstList.add(i);
            }
        }

        for (int i = 0; i < rooms.size(); i++) {
            if ((i + 1) < rooms.size()) {
                long tempIndex = rooms.get(i).getNameIndex();
                long nextIndex = rooms.get(i + 1).getNameIndex();
                long indexInterval = nextIndex - tempIndex;
                if (indexInterval > 1) {
                    for (int j = 1; j < indexInterval; j++) {
                        int Index = (int) (tempIndex) + j;
                        firstList.add(Index);
                    }
                }
            }
        }

        return firstList;
    }

    //for Floor manger

    public int getNextNameIndexForFloor(List<FloorEntity> floors) {
        // Sorts a copy so the caller's list keeps its order, then returns the first position that
        // does not follow 1, 2, 3…. For example, [3, 1, 2] sorts to [1, 2, 3] and gives 4, and [1,
        // 3] gives 2.
        int newIndex = -1;

        List<FloorEntity> list = new ArrayList<>();
        list.addAll(floors);

        //对原list进行升序排列
        Collections.sort(list, new Comparator<FloorEntity>() {
            @Override
            public int compare(FloorEntity o1, FloorEntity o2) {
                if (o1.getNameIndex() < o2.getNameIndex()) return -1;
                else if (o1.getNameIndex() == o2.getNameIndex()) return 0;
                return 1;
            }
        });


        for (int i = 0; i < list.size(); i++) {
            if (i + 1 == list.get(i).getNameIndex()) {
                continue;
            }
            newIndex = i + 1;
            break;
        }
        if (newIndex == -1) {
            newIndex = list.size() + 1;
        }

        return newIndex;
    }

    public int getNextNameIndexForUndergroundFloor(List<FloorEntity> floors) {
        // Uses 1 as the not-found marker, since every real result here is negative. The copy is
        // sorted in descending order, so basements -1, -2, … are checked in turn. For example,
        // [-1, -3] gives -2 and an empty list gives -1.
        int newIndex = 1;


        List<FloorEntity> list = new ArrayList<>();
        list.addAll(floors);

        //对原list进行降序排列
        Collections.sort(list, new Comparator<FloorEntity>() {
            @Override
            public int compare(FloorEntity o1, FloorEntity o2) {
                if (o1.getNameIndex() < o2.getNameIndex()) return 1;
                else if (o1.getNameIndex() == o2.getNameIndex()) return 0;
                return -1;
            }
        });


        for (int i = 0; i < list.size(); i++) {
            if (-(i + 1) == list.get(i).getNameIndex()) {
                continue;
            }
            //判断索引前面是否有空缺的索引
            newIndex = -(i + 1);
            break;
        }
        // If every position matched, the new basement goes one below the last: [-1, -2] gives -3.
        if (newIndex == 1) {
            newIndex = -(list.size() + 1);
        }

        return newIndex;
    }

    /**
     * @param isFloor       为false时返回地面层名称（仅对类型2有效）
     * @param floorType     楼层类型，1 或 2
     * @param absoluteIndex 楼层的绝对编号
     */
    public String getNextFloorName(boolean isFloor, int floorType, int absoluteIndex) {
        // Type 1 always returns the index, a dot and the localized floor label, so 3 becomes "3."
        // followed by the label. Type 2 does the same only when isFloor is true, and any other
        // type throws IllegalStateException. Both labels are loaded before the type is checked, so
        // even an invalid type needs the context.
        String floorString = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("label_floor"));
        String groundFloorString = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("label_ground_floor"));

        if(floorType == 1)
            return absoluteIndex + "." + floorString;
        else if(floorType == 2){
            if(isFloor){
                return absoluteIndex + "." + floorString;
            }else{
                return groundFloorString;
            }
        }
        else
            throw new IllegalStateException("unknow room type");
    }


    /**
     * 获取新建楼层索引列表（可能包含不连续的索引）
     */
    public List<Integer> getNextNameIndexListForFloor(List<FloorEntity> floors) {
        // Uses the same gap listing as the building and room versions, but on an ascending sorted
        // copy, so the input order does not matter. For example, [5, 2] gives [1, 3, 4]. When the
        // lowest index is 0 or below, no leading indices are added and the gaps are counted from
        // that index: [-2, 1] gives [-1, 0].
        List<Integer> newIndexList = new ArrayList<>();


        List<FloorEntity> list = new ArrayList<>();
        list.addAll(floors);

        //对原list进行升序排列
        Collections.sort(list, new Comparator<FloorEntity>() {
            @Override
            public int compare(FloorEntity o1, FloorEntity o2) {
                if (o1.getNameIndex() < o2.getNameIndex()) return -1;
                else if (o1.getNameIndex() == o2.getNameIndex()) return 0;
                return 1;
            }
        });

        if (list.size() > 0) {
            int tempIndex = (int) (list.get(0).getNameIndex());
            for (int i = 1; i <= tempIndex - 1; i++) {

                newIndexList.add(i);

            }
        }

        for (int i = 0; i < list.size(); i++) {
            if (i + 1 < list.size()) {
                long tempIndex = list.get(i).getNameIndex();
                long nextIndex = list.get(i + 1).getNameIndex();
                long between = nextIndex - tempIndex;
                if (between > 1) {
                    for (int j = 1; j < between; j++) {
                        int Index = (int) (tempIndex) + j;
                        newIndexList.add(Index);
                    }
                }
            }
        }
        return newIndexList;
    }

}
