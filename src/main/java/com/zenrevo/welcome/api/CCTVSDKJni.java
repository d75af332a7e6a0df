package com.zenrevo.welcome.api;

import android.view.Surface;

/**
 * Thin JNI binding to the native CCTV SDK. Every method except getInstance is native, so names and
 * signatures must match the exports of the loaded libraries exactly.
 */
public class CCTVSDKJni {

    // ================= 1. 类型与常量定义 =================

    // 连接状态
    public static final int ERROR_CONNECTION = 3;
    /**
     * Connection states are positive numbers, while the error codes below are negative, so the two
     * sets cannot collide.
     */
    public static final int ERROR_CONNECT_TIME_OUT = 2;

    // 错误码
    public static final int ERROR_USERNAME = -507;
    public static final int ERROR_PASSWORD = -508;
    public static final int ERROR_NO_POWER = -512;
    public static final int ERROR_EQUIPMENT_LOCK = -515;
    public static final int ERROR_PASSWORD_ERROR_AND_TWO_CHANCES = -531;
    public static final int ERROR_PASSWORD_ERROR_AND_SECOND_CHANCE = -532;
    public static final int ERROR_PASSWORD_LENGTH_MORE_THAN_SPECIFIED_LENGT = -530;
    public static final int ERROR_PASSWORD_NOT_EMPTY = -528;
    public static final int ERROR_NO_SESSION_JWT = -670;

    /**
     * All error codes share one negative number space. A new code must not reuse an existing
     * value, or callers comparing results would confuse them.
     */
    public static final int ERROR_PASSWORD_LOCKED = -527;
    public static final int ERROR_RESET_THE_PASSWORD_OF_OLD_AND_NEW_PASSWORD = -533;
    public static final int ERROR_RANDOM_ERROR_CODE_RESET_PASSWORD = -534;

    public static final int ERROR_NETWORK_DISCONNECTED = -209;

    // 参数
    public static final int WAIT_SECOND = 5;  // 等待设备回应的秒数
    public static final int SPEED = 32; // 云台操作速度

    // 码流类型
    public static final int STREAM_TYPE_1 = 1;
    /**
     * setMdChgStream documents 1 as the main stream and 2 as the sub stream, which matches
     * STREAM_TYPE_1 and STREAM_TYPE_2.
     */
    public static final int STREAM_TYPE_2 = 2;
    public static final int STREAM_TYPE_3 = 3;

    /**
     * These values go to native code unchanged as ptzCode. zoomPTZ and stopPTZ refer here, so
     * renumbering changes the command sent.
     */
    public static final int PTZ_ZOOM_IN = 9;    //变倍放大
    public static final int PTZ_ZOOM_OUT = 10;  //变倍缩小
    public static final int PTZ_FOCUS_FAR = 11; //对焦往远
    public static final int PTZ_FOCUS_NEAR = 12;//对焦往近
    // 自动对焦
    public static final int PTZ_RUN_AUTO_FOCUS = 24;


    // 单例实现
    private static volatile CCTVSDKJni instance;
    /**
     * Double-checked locking. The field must stay volatile so another thread never sees a partly
     * built instance.
     */
    public static CCTVSDKJni getInstance() {
        if (instance == null) {
            synchronized (CCTVSDKJni.class) {
                if (instance == null) {
                    instance = new CCTVSDKJni();
                }
            }
        }
        return instance;
    }

    // ================= 2. 加载库 =================
    static {
        // This runs once, on first use of the class. If a library is missing, the
        // UnsatisfiedLinkError escapes the initializer and every later use of the class fails with
        // NoClassDefFoundError.
        System.loadLibrary("SunnellSdk");
        System.loadLibrary("AndroidSDK");
    }

    /**
     * 设置视频参数
     *
     * @param handle Session句柄
     * @param param  参数字符串
     */
    public native int setVideoParam(int handle, String param);

    public native String setPbvideoParam(int handle);

    public native int openRec(String bindAddr);
    // 打开云台控制
    public native int openPTZ(int handle);

    public native void setLogCallback(ILogCallback callback);

    // 发送云台相关命令
    public native int rotatePTZ(int handle, int ptzCode, int speed);
    // 发送 预设位到云台上相关命令
    public native int presetPTZ(int handle, int type, int ptzCode, int speed);
    /**
     * 变倍PZT
     *
     * @param handle Session句柄
     * @param type 类型
     * @param ptzCode 云台命令, 参考上面常量定义
     * @param speed 速度
     */
    public native int zoomPTZ(int handle, int type, int ptzCode, int speed);

    // 发送对焦命令
    public native int focusPTZ(int handle, int type, int speed);

    /**
     * @param handle Session句柄
     * @param ptzCode 云台命令, 参考上面常量定义
     **/
    public native int stopPTZ(int handle, int ptzCode);
    /**
     * 关闭云台功能
     */
    public native int closePTZ(int handle);



    public native String getVideoParam(int session, int szXml);


    /**
     * 获取报警记录列表
     *
     * @param session     连接句柄
     * @param pageIndex   页码
     * @param timeAatart  开始时间
     * @param timeEndpat  结束时间
     * @return 报警记录列表
     */
    public native NativeAlarmListBean getAlarmList(int session, int pageIndex, String timeAatart, String timeEndpat);

    /**
     * 停止报警
     */
    public native int stopAlarm(int handle);

     /**
      * 开启报警
      *
      * @param handle SESSION_HANDLE
      */
    public native int starAlarm(int handle);
    /**
     * Declared void, so no result code comes back, unlike the other session calls.
     */
    public native void stop(int handle);
    /**
     * 开始录像
     *
     * @param sdTstoreFilePathile    录像文件路径
     */
    public native int devRecord(int handle, String sdTstoreFilePathile);
    /**
     * 停止录像
     *
     * @param session     连接句柄
     */
    public native int stopRec(int session);


    //  抓拍（Snapshot）
    public native int getSnapSicture(int handle, String filePath);
    /**
     * 抓拍
     *
     * @param filePath     保存的文件路径
     */
    public native int getSnapPicture(int handle, String filePath);

    public native int palyBack(int handle, String time);//回放打开
    public native int palBackAgain(int handle, String time);//回放  重新打开
    public native int getPbSeek(int handle, String time);//回放seek
    public native int setPbPause(int handle);//回放 暂停
    public native int setPbResume(int handle);//回放 继续播放
    public native int setPbStop(int handle);//回放 停止
    public native String getPbChnsInDate(int handle, String timeString);//回放
    public native int getPbStart(int handle, int playChn, int streamType, String startTime, String endTime);//回放 开始


    // 设备接口
    //--------------------------------------------------------------------------------------
	//  升级设备, szFileName 为升级文件的路径
    public native int upgradeDevice(int handle, String szFileName);

    // 设置网络校时
    public native int SetDeviceNtp(int nNtp);

    public native String getDeviceName(int handle); // 设备名

    public native int setDeviceName(int handle); // 设置设备名

    public native int setDeviceAudiocap(int handle); // 声卡设置
    public native int getDeviceAudiocap(int handle); // 获取 声卡设置
    public native int getDeviceSwcap(int handle); // 获取软件能力

    public native int getDeviceHwcap(int handle); // 获取硬件能力

    public native String getDeviceVideoCap(int handle, int id); // 获取 设备视频能力

    public native int getDeviceNtp(int handle); // 是否开启网络校时

	//	设置设备时间
    public native int setDeviceTime(int handle);
	//	获取设备时间
    public native int getDeviceTime(int handle);

    /**
     * 连接设备
     */
    public native int connect(String devID, int nChnCount, String userName, String password);
    /**
     * Takes a Surface directly, so the caller must keep that Surface valid while the native side
     * renders into it.
     */
    public native int connAndStart(String diviceIp, int port, String userName, String password, Surface surface);

    public native int getConnectState(int handle);


    public native NativeDeviceBean getDeviceGeneralInfo(int handle);

    public native NativeChannelListBean getDeviceChnInfo(int handle);

    public native String getPrivilege(int handle, int type, String device_id);

    /**
     * 对设备进行实时播放
     *
     * @param handle SESSION_HANDLE
     * @param nCnnType 实时播放的视频码流编号
     */
    public native int mdLiveStart(int handle, int playChn, int nCnnType, Surface surface);

    /**
     * 修改实时播放码流
     *
     * @param handle SESSION_HANDLE live session
     * @param streanType 切换流 1主码流 2子码流
     */
    public native int setMdChgStream(int handle, int streanType);


    public native int setMdLiveStop(int handle);

    public native int setMdCapture(int handle, String filePath);


    public native int getMdpbStart(int handle, int stramType, int onlyI, String filePath,Surface surface);

    /**
     * 回放到指定时间点
     *
     * @param handle FFMPEG_PLAY_SESSION ffmpeg session
     * @param nPosTime 时间点
     */
    public native int setMdpbSeek(int handle,String nPosTime);

    public native int setMdpbPause(int handle);

    public native int setMdpbResume(int handle);
    public native int setMdpbStop(int handle);
    // 切换视频码流
    public native int chgStream(int handle, int nStreamType);
    //	获取回放录像列表

    public native NativeRecordListBean getDevPbRecList(int handle, int nChnMask, String szIndex);

    public native int devList(int handle, String deviceFirmWare, String ipAddr, String playChnCount);

    public native int rotate(int handle, int angle);//翻转



    public native int live(int handle, int nCnnType);

    public native int stopLive(int handle);




    public native String getPbDateList(int handle, int nMin, String sMin, String sMax);//回看
    public native int getDevicePort(int handle);




    public native int bind(String localAddr, int broadcastPort, String applicationMessage, String remoteBindMessage);//绑定
    /**
     * 设置绑定回调
     *
     * @param callback 见 {@link IBindCallback}
     */
    public native void setBindCallback(IBindCallback callback);

    public native int connectSSL(String sysId, int code, String serviceDomain, String caInfo, String szPemPath, String szKeyPath);

    /**
     * Counterpart of quit(). Neither is called by getInstance, so callers must invoke both and
     * keep them paired.
     */
    public native void sdkInit();//SDK 初始化

    public native void quit();//SDK 反初始化

    /**
     * 设置连接断开后的回调
     *
     * @param callback 见 {@link ISDKDisconnectCallback}
     */
    public native void setDisconnectCallback(ISDKDisconnectCallback callback);

    /**
     * 设置设备发现回调
     *
     * @param callback 见 {@link IDiscoveryCallback}
     */
    public native void setDiscoveryCallback(IDiscoveryCallback callback);

    /**
     * 设置播放时间回调
     *
     * @param callback 见 {@link IPlayTimeCallback}
     */
    public native void setPlayTimeCallback(IPlayTimeCallback callback);

    public native String getRioParam(int session);

    //--------------------------------------------------------------------------------------
    public native int setRioParam(int session, int rBodyCode, int ensure, String tag0);
}
