/*
 * Gathers the app's shared string keys, limits and numeric codes, grouped into nested holder
 * classes, together with a mutable static choice of the active ConfigParser. Callers pick that
 * parser through one of three refresh methods, matching by gateway UUID, by SIP domain, or by
 * GlobalIP system type in LOCAL state. Each one reads the full list from ConfigParser.all() and
 * writes its choice to the shared currentParser field, so the last refresh to run decides what
 * later readers see.
 */
package com.zenrevo.welcome.sdk.constant;

import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.sdk.util.LogLinphone;

import java.util.List;

@SuppressWarnings("SpellCheckingInspection")
public class Constant {
    public static final String KEY_SERVER_HOST = "server_host";
    public static final String KEY_CAMERA_COUNT = "CameraCount";

    /**
     * Unlike the XMPP values around it, this is not final, so it can be reassigned at runtime and
     * every later reader sees the new host.
     */
    public static String XMPP_SERVER = "xmpp.vendor.example";
    public static final String XMPP_SOURCE = "android";
    /**
     * Boxed Integer, so it auto-unboxes wherever an int port is expected.
     */
    public static final Integer XMPP_PORT = 5222;
    public static final String LOCAL_JID = "@vendor.example";
    public static final int DIALOG_WIDTH = 320;//Unit: dp
    public static final int DIALOG_WIDTH_NARROW = 280;//Unit: dp
    public static final int DEFAULT_NVR_CHANNEL_ID = -1;
    /**
     * View-type codes run from 0 to 6 with no gaps, so each value is distinct.
     */
    public static final int TYPE_AC_PAIR_DEVICE = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_GROUP_UNLOCK = 2;
    public static final int TYPE_CHILD = 3;
    public static final int TYPE_CHILD_HAS_PICTURE = 4;
    public static final int TYPE_CHILD_UNLOCK = 5;
    public static final int TYPE_DEVICE = 6;
    public static final String AC_REMOTE_LICENSE_PREFIX = "urn:X-COM-ABB-ISPF-LICENSE:remote";
    public static final String AC_LOCK_LICENSE_PREFIX = "urn:X-COM-ABB-ISPF-LICENSE:ac";
    public static final String XMPP_CI_SEND_STRING_REQUEST = "CommonInterface.sendStringRequest";
    public static final String XMPP_DESAP_LOCAL_JID = "qxmpp@vendor.example/desaprpc";
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String SERIAL_NUMBER = "serialNumber";
    public static final String WIPAP_SERIAL_NUMBER = "wipapSerialNumber";
    public static final int PERIOD_MONTH = 1;
    /**
     * Address, UUID and Secondunlock are non-final, so these are only starting values that any
     * code can overwrite.
     */
    public static String Address = "110";
    public static String UUID = "";
    public static Boolean Secondunlock = false;
    public static final String DEFAULT_API_SERVER = "https://api.vendor.example";
    public static final String SERIALNUMBER = "wapipserialnumber";
    public static final String QRCODE = "qrcode";
    
    public static final String STATUS = "status";
    
    // SmartAP type
    public static class SmartApType {
        public static final String PRO = "Smart-AP Pro";
        public static final String PC_MANAGER = "PC Manager";
        public static final String LITE = "Smart-AP Lite";
    }
    
    /**
     * ERRNO_LICENSE shares the value 260 with License.LICENSE_EXPIRED, so one switch statement
     * cannot list both as separate cases.
     */
    public static class SmartApResult {
        public static final int SUCCESS = 0;
        public static final int ERRNO_LICENSE = 260;
        public static final int ERRNO_USER_OUT_OF_DATE = 300;
        public static final int ERRNO_NOUSERNAME = 301;
        public static final int ERRNO_UNPAIRED = 302;
        public static final int ERRNO_INVALID = 303;
        public static final int ERRNO_BUSY = 304;
        public static final int ERRNO_SESSIONTIMEOUT = 305;
        public static final int ALREADY_PAIRED = 307;

        public static final int CREATE_USER_EXIST = 312;
        public static final int DEVICE_SHARING = 516;
        public static final int LOCK_UNBIND = 319;
        public static final int ERRNO_BUILDING_FULL = 563;
        public static final int ERRNO_NOUSERRIGHT = 562;

        /**
         * At -1 it sits outside every other code in this class, all of which are 0 or positive.
         */
        public static final int UNDEFINED = -1;
    }
    
    public static class Lock {
        /**
         * Lock commands are four-digit strings, while the office-mode states below are plain ints
         * 0 and 1.
         */
        public static final String UNLOCK = "0002";
        public static final String OFFICE_MODE = "0004";
        
        public static final int OFF_OFFICE_MODE = 0;
        public static final int ON_OFFICE_MODE = 1;
    }
    
    public static class ACUpgradeStatus {
        /**
         * Values run from -2 to 5 in steps of one, so they compare in the order listed.
         */
        public static final int STATUS_UNKNOWN = -2;
        public static final int STATUS_ERROR = -1;
        public static final int STATUS_NONE = 0;
        public static final int STATUS_PREPARE = 1;
        public static final int STATUS_DOWNLOADING = 2;
        public static final int STATUS_UPDATING = 3;
        public static final int STATUS_FINISHED = 4;
        public static final int STATUS_REBOOT = 5;
    }
    
    public static class RoleId {
        /**
         * Role ids run from 1 to 5; no role uses 0.
         */
        public static final int ADMIN = 1;
        public static final int MASTER = 2;
        public static final int BASIC = 3;
        public static final int TEMPORARY = 4;
        public static final int THIRD_PARTY = 5;
    }
    
    public static class License {
        public static final int LICENSE_EXPIRED = 260;
        public static final int WITHOUT_LOCK_LICENSE = 2;
        public static final int WITHOUT_REMOTE_LICENSE = 5;
    }
    
    public static class CctvPrefix {
        public static final String NVR = "307";
        public static final String IPC = "306";
    }
    
    /* ============================================================================================================*/
    
    public static final String CCTV_UPGRADE_URL = "https://update.vendor.example/updates/GlobalIP/SmartAP/";
    public static final String OTHER_UPGRADE_URL = "https://update.vendor.example/welcome/live/";
    public static final String PREF_UPGRADE_SHOW = "upgrade_show";
    public static final String PREF_IS_ENCRYPT = "is_enc";
    
    public static final String APP_FOLDER = "welcome";
    
    public static final int MAX_COUNT_DOWN_CALLIN = 30;
    
    public static final String ACTION = "action";
    public static final String ACTION_DELETE = "delete";
    
    public static final String ACTION_SHOW_REMOVE_DIALOG = "com.zenrevo.welcome.SHOW_REMOVE_DIALOG";
    /*=================Building Number====================*/
    public static final String BUILDING = "building";
    public static final String PROJECT = "project";
    public static final String FLOOR = "floor";
    public static final String ROOM = "room";
    public static final String CHANNEL = "channel";
    public static final String DEVICE = "device";
    public static final String ROOM_LIST = "room_list";
    public static final String FLOOR_LIST = "floor_list";
    public static final String BUILDING_LIST = "building_list";
    public static final String NAME_INDEX = "name_index";
    public static final String NAME_INDEX_FOR_UNDERGROUND = "name_index_under";
    public static final String NAME_INDEX_LIST = "name_index_list";
    public static final String DUPLICATE_INDEX = "duplicate_index";
    public static final String CAMERACOUNT = "cameraCount";
    public static final String ONLY_UNDER_GROUND = "only_underground";
    public static final String IS_FUNCTIONAL = "is_functional";
    public static final String HAS_UNDERGROUND = "has_underground";
    public static final String ARG_REQUEST_UPLOAD_BUILDING_PARAMS = "request_upload";
    public static final String ARG_MAX_FLOOR_COUNT = "max_floor_count";
    public static final String STATE = "state";

    public static final int FLOOR_RESIDENTIAL_MAX_COUNT = 5;
    public static final int FLOOR_FUNCTIONAL_MAX_COUNT = 63;
    public static final int UNDERGROUND_FLOOR_FUNCTIONAL_MAX_COUNT = 7;
    public static final int DUPLICATE_MAX_COUNT = 100;
    public static final int ROOM_MAX_COUNT = 32;
    public static final int BUILDING_MAX_COUNT = 999;
    public static final int PROJECT_MAX_COUNT = 100;
    public static final int BUILDING_MAX_DUPLICATE_COUNT = 100;
    public static final int BUILDING_NAME_MAX_COUNT = 30;
    public static final int BY_APP = 4;
    
    // For PC Mgr important concept
    public static final String PC_MGR_USERNAME = "pc_mgr_username";
    public static final String PC_MGR_IP = "pc_mgr_ip";

    /**
     * Shared choice written by the refresh methods below; it stays null until one of them finds a
     * parser, and none of them ever sets it back to null.
     */
    public static ConfigParser currentParser;


    /**
     * Picks the parser whose gateway UUID equals uuid; if several match, the loop keeps the last
     * one. A null uuid returns at once and leaves currentParser untouched.
     */
    public static void refreshCurrentConfigParser(String uuid) {
        if (uuid == null) {
            return;
        }
        List<ConfigParser> configParserList = ConfigParser.all();
        String[] configNames = new String[configParserList.size()];
        int i = 0;
        for (ConfigParser configParser : configParserList) {
            configNames[i++] = configParser.getGatewayName();
            if (uuid != null && uuid.equals(configParser.getGatewayUuid())) {
                currentParser = configParser;
            }
        }

        // The fallback to entry 0 runs only while currentParser is still null. Example: after a
        // call with UUID A selects parser A, a call with an unknown UUID Z matches nothing and A
        // stays selected, not entry 0. An empty list from ConfigParser.all() leaves the field
        // null.
        if (currentParser == null && configParserList.size() > 0) {
            currentParser = configParserList.get(0);
        }
    }
    /**
     * Same selection as refreshCurrentConfigParser, but compares domian with each parser's SIP
     * domain, logging every domain it scans and then each one that matches; the fallback to entry
     * 0 likewise runs only while currentParser is null.
     */
    public static void refreshCurrentConfigParserByDomian(String domian) {
        if (domian == null) {
            return;
        }
        List<ConfigParser> configParserList = ConfigParser.all();
        String[] configNames = new String[configParserList.size()];
        int i = 0;
        for (ConfigParser configParser : configParserList) {
            configNames[i++] = configParser.getGatewayName();
            LogLinphone.i("***IP 所有的配置文件  p.getSipDomain()"
                    + configParser.getSipDomain());
            if (domian != null && domian.equals(configParser.getSipDomain())) {
                LogLinphone.i("***IP   p.getSipDomain()"
                        + configParser.getSipDomain());
                currentParser = configParser;
            }
        }

        if (currentParser == null && configParserList.size() > 0) {
            currentParser = configParserList.get(0);
        }
    }

    /**
     * The ip value serves only as the null guard; selection keeps the last parser whose system
     * type is GlobalIP and whose local state prints as LOCAL. There is no fallback, so when
     * nothing matches, currentParser keeps whatever an earlier call stored.
     */
    public static void refreshCurrentConfigParserByIp(String ip) {
        if (ip == null) {
            return;
        }
        for (ConfigParser configParser : ConfigParser.all()) {
            LogLinphone.i("***IP 所有配置文件注册State",
                    "p.localState()"
                            + configParser.localState().toString().equals("LOCAL"));
            // The state is compared through its toString(), so it must render exactly as LOCAL,
            // case included.
            if (configParser.getSystemType().equals("GlobalIP")
                    && configParser.localState().toString().equals("LOCAL")) {
                currentParser = configParser;

                LogLinphone.i("***IP 注册State",
                        "p.localState()"
                                + configParser.localState().toString().equals("LOCAL"));
                currentParser = configParser;
            }
        }
    }
}
