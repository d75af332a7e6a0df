/*
 * Gathers the method name strings used by XMPP requests, grouped by feature: login and user data,
 * pairing, contacts, temporary authorizations, access control, WIPAP streaming, messages, CCTV
 * records, alarms, building uploads, firmware updates, timer programs, discovery and RFID devices.
 * Each constant is a compile-time String, so javac copies its value into every class that reads
 * it, and a changed value takes effect only after those classes are rebuilt. Two pairs share a
 * value, ping and discovery, so a string switch cannot list both constants of a pair as case
 * labels.
 */
package com.zenrevo.welcome.xmpp.request;

/**
 * XMPP请求的method名称
 */
public class RequestMethod {
    /**
     * Has the same value as DES_PING, so a comparison by value cannot tell the two apart.
     */
    public static final String PING = "ping";    //IQ Ping的命令固定
    public static final String LOGIN_USER = "loginUser"; //登录
    public static final String GET_USER_INFO = "getUserInfo"; // 获取用户信息
    public static final String GET_USER_DETAIL_INFO = "getUserDetailInfo"; // 获取用户详细信息
    public static final String SET_USER = "setUser"; // 设置用户信息
    public static final String REQUEST_REMOTE_PAIRING = "requestRemotePairing";// 请求远程配对
    public static final String GET_ALL = "getAll";    // 获取所有联系人信息(用户、中心、设备)
    /**
     * The value uses the short form getUserPasswd, so look for that string rather than the
     * constant name when tracing traffic.
     */
    public static final String GET_USER_PASSWORD = "getUserPasswd";
    /**
     * This and the next two constants carry the InterimAuthorization method names; their values
     * share no wording with the PWD constant names.
     */
    public static final String GET_PWD_LIST = "queryInterimAuthorizationList";
    public static final String CREAT_PWD = "createInterimAuthorization";
    public static final String DELETE_PWD = "deleteInterimAuthorization";
    public static final String CREATE_USER = "createUser";
    public static final String REMOVE_USER = "removeUser";
    public static final String ACLREQUEST = "aclRequest";
    public static final String ACLREVOKE = "aclRevoke";
    // WIPAP start
    public static final String REQ_STREAM_CTRL = "reqStreamCtrl";
    public static final String REQ_LIVE_STREAM = "reqLiveStream";
    public static final String REQ_VIEW_RECORD = "reqViewRecord";
    public static final String REQ_SEEK_RECORD = "reqSeekRecord";
    public static final String STOP_LIVE_STREAM = "stopLiveStream";
    public static final String STOP_VIEW_RECORD = "stopViewRecord";
    // WIPAP end
    /**
     * message begin
     */
    public static final String GET_MESSAGES = "getMessages"; // 获取所有信息
    public static final String UPDATE_MESSAGE = "updateMessage"; // 更新一条信息(更新已读未读状态)
    public static final String GET_MESSAGE_COUNT = "getMessageCount"; // 获取角标数量(未读数量)
    public static final String GET_MESSAGE_DETAIL = "getMessageDetail"; // 获取单条信息
    public static final String DEVICE_SHAREING_INVITATION = "deviceSharingInvitation"; // 设备共享邀请
    public static final String GET_DEDICATE_USER = "getDedicateUser";// 获取所有用户的授权状态
    /**
     * message end
     */
    // cctv begin
    public static final String GETCCTVDEVICE = "getDeviceList"; // 获取cctv的所有设备
    public static final String GET_RECORD_LIST = "getRecordList"; // 获得录像文件列表
    public static final String GET_RECORD_TIME_LINE = "getRecordTimeline"; // 获得录像时间轴
    public static final String GET_AC_RECORD_DATA_RANGE = "getRecordDateRange"; // 获得录像的日期范围

    public static final String GET_LICENSE = "getLicense";// cctv apply to getLicense;
    // alarm begin
    public static final String GET_ALARM_COUNT = "getAlarmCount"; // 获取警报数量
    public static final String GET_ALARM_LIST = "getAlarmList";// 获取警报列表
    //alarm over

    public static final String UPLOAD_BUILDINGS = "uploadBuildings";   //上传建筑物信息
    public static final String UPLOAD_DEVICES = "uploadDevices";   //上传某一楼层的设备信息
    public static final String FINISH_UPLOAD_BUILDINGSTRUCTURE = "finishUploadBuildingStructure";//建筑物设备录入完毕
    public static final String REQUEST_UPLOAD_BUILDING_STRUCTURE = "requestUploadBuildingStructure"; //请求重新上传整个建筑结构

    //AR begin
    public static final String GET_FIRMWARE_UPDATE_PROGRESS_INFO = "getFirmwareUpdateProgressInfo";
    /**
     * The value is publishFirmwareUpdateStatus; the constant name differs from it in its first
     * word.
     */
    public static final String PUBLIC_FIRMWARE_UPDATE_STATUS = "publishFirmwareUpdateStatus";

    public static final String SET_FIRMWARE_UPDATE_LIST = "setFirmwareUpdateList";
    public static final String GET_FIRMWARE_UPDATE_LIST = "getFirmwareUpdateList";

    // AC远程升级的命令：
    // 1、查询AC的当前固件版本
    // 2、查询AC的固件升级进度
    // 3、触发AC固件升级
    // 4、查询AC固件的release note

    public static final String QUERY_AC_FIRMWARE_VERSION = "queryFirmwareVersion";// 查询AC的当前固件版本
    /**
     * One entry of a progress query holds a serial number and a software id, as
     * RequestQueryUpdateProgressBean.DataBean does.
     */
    public static final String QUERY_AC_UPDATE_PROGRESS = "queryUpdateProgress";// 查询AC固件版本的升级进度
    /**
     * RequestUpdateFirmwareBean holds the gateway serial, the local or remote type and the
     * per-device list for this trigger.
     */
    public static final String REQUEST_AC_UPDATE_FIRMWARE = "requestUpdateFirmware"; // 触发AC升级
    public static final String QUERY_AC_RELEASE_NOTES = "queryReleaseNotes";// 查询AC固件的发行说明
    // AR WupDown
    public static final String SET_DEVICE_ATTRIBUTE = "setDeviceAttribute";


    // timer program
    public static final String GET_TIMER_PROGRAM = "getTimerProgram";
    public static final String CREATE_TIMER_PROGRAM = "createTimerProgram";

    // ------------Des获取和请求响应定义 B--------
    public static final String DISCOVERY = "discovery";

    // DES API 定义
    public static final String DES_DISCOVERY = "discovery";
    /**
     * Equal to PING, just as DES_DISCOVERY equals DISCOVERY; either name yields the same string.
     */
    public static final String DES_PING = "ping";    //IQ Ping的命令固定

    // ------------Des获取和请求响应定义 E--------


    // RFID
    public static final String GET_DEVICES = "getDevices";

}
