/*
 * Gathers the codes that identify manufacturers, current device kinds and older device kinds, the
 * integer type ids used alongside them, and localized device names. Codes and ids are static
 * constants usable without an instance. The names are instance fields, read from Android string
 * resources once, when the lazily created singleton is first built.
 */
package com.zenrevo.welcome.config;

import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;

public class DeviceConfig {
    /**
     * Volatile so that a thread reading a non-null reference outside the lock also sees the fully
     * built instance and its name fields.
     */
    private static volatile DeviceConfig mInstance;

    private DeviceConfig() {

    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from building two instances. The first call
     * runs every DEV_NAME initializer, so GlobalIpHelper must already hold a Context at that
     * point.
     */
    public static DeviceConfig getInstance() {
        if (mInstance == null) {
            synchronized (DeviceConfig.class) {
                if (mInstance == null) {
                    mInstance = new DeviceConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * Factory codes are one-digit strings while the DEVICE_CODE values are two-digit strings, so
     * "1" and "01" are different values.
     */
    public static final String FACTORY_CODE_CNDEX = "1";

    public static final String FACTORY_CODE_SALTO = "2";

    public static final String FACTORY_CODE_SUNELL = "3";

    /**
     * Current device codes run from "01" to "82" with gaps, zero-padded to two characters.
     */
    public static final String DEVICE_CODE_OS = "01";

    public static final String DEVICE_CODE_IS = "02";

    public static final String DEVICE_CODE_GU = "03";

    /**
     * IP执行器
     */
    public static final String DEVICE_CODE_IP_ACTUATOR = "04";

    /**
     * PC管理软件
     */
    public static final String DEVICE_CODE_PC_MNGT = "05";

    /**
     * IP摄像机
     */
    public static final String DEVICE_CODE_CCTV_IPC = "06";

    public static final String DEVICE_CODE_CCTV_NVR = "07";

    public static final String DEVICE_CODE_ELEVATOR = "07";

    public static final String DEVICE_CODE_AC_A = "08";

    public static final String DEVICE_CODE_AC_B = "09";

    /**
     * AC蓝牙开锁中继器设备
     */
    public static final String DEVICE_CODE_AC_REPEATER = "41";

    /**
     * AC蓝牙门锁模块
     */
    public static final String DEVICE_CODE_AC_BLE = "42";

    public static final String DEVICE_CODE_AC_LOCK = "50";


    /**
     * 管理机主机
     */
    public static final String DEVICE_CODE_GUARD = "71";

    /**
     * 管理机软件
     */
    public static final String DEVICE_CODE_PC_GUARD = "72";

    /**
     * 单元门口机
     */
    public static final String DEVICE_CODE_OUTDOOR_WALL = "73";

    /**
     * 门口机
     */
    public static final String DEVICE_CODE_OUTDOOR = "74";

    /**
     * 室内机
     */
    public static final String DEVICE_CODE_INDOOR = "75";

    /**
     * 二次门口机
     */
    public static final String DEVICE_CODE_SECOND_DOOR = "76";

    /**
     * 电梯联动模块
     */
    public static final String DEVICE_CODE_ELEVATOR_LINKAGE_MODULE = "77";

    /**
     * 刷卡头
     */
    public static final String DEVICE_CODE_CARD_HEAD = "78";

    /**
     * 物联网终端
     */
    public static final String DEVICE_CODE_IPA = "79";

    /**
     * 物联网终端（网络）
     */
    public static final String DEVICE_CODE_IPA_NETWORK = "80";

    /**
     * 物联网终端（住户）
     */
    public static final String DEVICE_CODE_IPA_UNIT = "81";

    /**
     * 物联网终端（私有）
     */
    public static final String DEVICE_CODE_IPA_PRIVATE = "82";


    /**
     * Integer type ids follow their own numbering, separate from the string codes: the indoor unit
     * is code "75" but type 117, and the guard is code "71" but type 113.
     */
    public static final int DEVICE_TYPE_ID_DESAP = 1;
    public static final int DEVICE_TYPE_ID_LOCK = 2;
    public static final int DEVICE_TYPE_ID_LOCK_REPEATER = 3;/*用作蓝牙开锁中继器*/
    public static final int DEVICE_TYPE_ID_BLE = 4;/*用作ac的ble开锁*/
    public static final int DEVICE_TYPE_ID_IPC = 6;
    public static final int DEVICE_TYPE_ID_NVR = 7;

    /**
     * The 113 to 119 block is declared out of numeric order; 128 to 130 cover the same three IPA
     * variants that codes "80" to "82" name.
     */
    public static final int DEVICE_TYPE_OUTDOOR_WALL = 115;
    public static final int DEVICE_TYPE_OUTDOOR = 116;
    public static final int DEVICE_TYPE_INDOOR = 117;
    public static final int DEVICE_TYPE_SECOND_DOOR = 118;
    public static final int DEVICE_TYPE_ELEVATOR = 119;
    public static final int DEVICE_TYPE_PC_GUARD = 114;
    public static final int DEVICE_TYPE_GUARD = 113;

    public static final int DEVICE_TYPE_IPA_NETWORK = 128;
    public static final int DEVICE_TYPE_IPA_UNIT = 129;
    public static final int DEVICE_TYPE_IPA_PRIVATE = 130;


    /**
     * Older one-digit codes from "1" to "5", a set kept apart from the two-digit codes above.
     */
    public static final String DEVICE_CODE_OLD_OUTDOOR = "1";
    public static final String DEVICE_CODE_OLD_GUARD = "2";
    public static final String DEVICE_CODE_OLD_GATESTATION = "3";
    public static final String DEVICE_CODE_OLD_INDOOR = "4";
    public static final String DEVICE_CODE_OLD_CAMERA = "5";


    /**
     * Each name is found by resource name through CommonUtils.getStringResID and then read through
     * the Context. It holds the text for the locale active when the singleton was built and does
     * not follow later locale changes.
     */
    public final String DEV_NAME_OUTDOOT_STATION = GlobalIpHelper.getInstance().getContext().getString(
            CommonUtils.getStringResID("dt_door_station"));
    public final String DEV_NAME_SECOND_DOOR = GlobalIpHelper.getInstance().getContext().getString(
            CommonUtils.getStringResID("dt_second_door"));
    public final String DEV_NAME_DOOR_WALL = GlobalIpHelper.getInstance().getContext().getString(
            CommonUtils.getStringResID("dt_door_wall"));
    public final String DEV_NAME_PC_GUARD = GlobalIpHelper.getInstance().getContext().getString(
            CommonUtils.getStringResID("dt_pc_management"));
    public final String DEV_NAME_GUARD = GlobalIpHelper.getInstance().getContext().getString(
            CommonUtils.getStringResID("dt_guard_unit"));
    public final String DEV_NAME_PHONE_GUARD = GlobalIpHelper.getInstance().getContext().getString(
            CommonUtils.getStringResID("dt_phone_management"));
    public final String DEV_NAME_INDOOR = GlobalIpHelper.getInstance().getContext().getString(
            CommonUtils.getStringResID("dt_indoor_station"));
    public final String DEV_NAME_CAMERA = GlobalIpHelper.getInstance().getContext().getString(
            CommonUtils.getStringResID("label_des_camerra"));

    public final String DEV_NAME_IPA_NETWORK = GlobalIpHelper.getInstance().getContext().getString(
            CommonUtils.getStringResID("dt_ipa_network"));

    public final String DEV_NAME_IPA_UNIT = GlobalIpHelper.getInstance().getContext().getString(
            CommonUtils.getStringResID("dt_ipa_unit"));

    public final String DEV_NAME_IPA_PRIVATE = GlobalIpHelper.getInstance().getContext().getString(
            CommonUtils.getStringResID("dt_ipa_private"));

    public final String DEV_NAME_INTERNAL_INTERCOM = GlobalIpHelper.getInstance().getContext().getString(
            CommonUtils.getStringResID("dt_internal_intercom"));

    public final String DEV_NAME_EXTERNAL_INTERCOM = GlobalIpHelper.getInstance().getContext().getString(
            CommonUtils.getStringResID("dt_external_intercom"));


}
