/*
 * Contract for driving CCTV devices through an SDK: opening and stopping live preview on a
 * Surface, zoom and focus control, and queries for channels, alarms and records. Asynchronous
 * calls report through nested callback interfaces, usually onResponse or onError with an int code,
 * while synchronous variants return an SDKApiResponse or a list directly. Devices are addressed
 * either by a CCTVDevicesEntity or by serial number.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import android.view.Surface;

import com.zenrevo.welcome.cctv.api.SDKApiResponse;
import com.zenrevo.welcome.cctv.bean.CCTVSDKAlarmBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKChannelInfoBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKPrivelegeResponse;
import com.zenrevo.welcome.cctv.bean.CCTVSDKRecordBean;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import java.util.List;

/**
 * Preview, stopLive and the zoom and focus calls return an int status instead of using a callback,
 * so callers check the return value.
 */
public interface CCTVSDKFunction {

    /**
     * 开启预览
     *
     * @param cctvDevicesEntity 设备
     * @param channel 通道号
     * @param streamType 码流类型. [1(子码流),2(辅码流),3(第三码流)]
     * @param surface
     */
    int start(CCTVDevicesEntity cctvDevicesEntity, int channel, int streamType, Surface surface);

    /**
     * 关闭预览
     */
    void stop(String serialNo);

    /**
     * 设置网络状态
     */
    void  setRemoteParams(RoosterConnectionService.IService xmppStub);


    /**
     * 开始连接断开回调
     */
    void  connect(CCTVDevicesEntity cctvDevicesEntity,String username, String password,boolean local_network, OnStartCallback onGetAlarmCountCallback);

    /**
     * Callback for connect: success hands back the device entity, while failure gives only an int
     * code.
     */
    interface OnStartCallback {
        //尝试连接设备返回成功
        void onConnectSuccess(CCTVDevicesEntity cctvDevicesEntity);
        //尝试连接设备返回错误
        void onConnectError(int errorCode);
    }

    /**
     * 获取报警数量
     *
     */
    void getAlarmCountAsync(String serialNo, String wanDns, int lanPort, String userName, String password, OnGetAlarmCountCallback callback);

    interface OnGetAlarmCountCallback {

        /**
         * Receives the count for getAlarmCountAsync, which takes address, port and credentials
         * directly rather than an entity.
         */
        void onResponse(int count);

        /**
         * The failure case gives an int code, not an exception.
         */
        void onError(int errorCode);
    }

    /**
     * Stops by entity, unlike stop, which takes a serial number.
     */
    int stopLive(CCTVDevicesEntity cctvDevicesEntity);

    /**
     * 获取该设备所有通道信息
     */
    void getAllChannelInfo(String serialNo, OnGetChannelListCallback callback);

    /**
     * 获取该设备可用通道信息
     *
     * @param deviceNo   设备id
     * @return Channel bean
     */
    List<CCTVSDKChannelInfoBean> getAvailableChannelInfo(String deviceNo);

    /**
     * Callback form of the list-returning method above; it uses the same callback type as
     * getAllChannelInfo.
     */
    void getAvailableChannelInfo(String deviceNo, OnGetChannelListCallback getChannelListCallback);

    /**
     * Shared by both channel queries; onError receives an int status.
     */
    interface OnGetChannelListCallback{
        void onResponse(List<CCTVSDKChannelInfoBean> response);
        void onError(int status);
    }

    /**
     * 设备预览OK 可以放大
     */
    int zoomIn(String serialNo);

    /**
     * 设备预览OK 可以缩小
     */
    int zoomOut(String serialNo);

    /**
     * 设备预览OK 可以聚焦
     */
    int focusNear(String serialNo);

    /**
     * 设备预览OK 可以清晰
     */
    int focusFar(String serialNo);

    /**
     * 设备预览OK 可以紧调
     */
    int autoFocus(String serialNo);

    /**
     * 设备预览OK 可以停止
     */
    int stopPtz(String serialNo);

    /**
     * 改变监控流方式
     */
    int changeStream(String serialNo, int currentPlayWindow);

    /**
     * Synchronous page of alarms bounded by start and end time strings; the overload below takes a
     * long start time instead.
     */
    SDKApiResponse<CCTVSDKAlarmBean> getAlarmListSync(String cctvSerialNo, int page, String startTime, String endTime);

    /**
     * 获取报警列表
     *
     * @param cctvDevice 设备
     * @param page       起始分页索引
     */
    void getAlarmListAsync(CCTVDevicesEntity cctvDevice, int page, String startTime, long lStartTime, OnGetAlarmListCallback callback);

    /**
     * Callback for getAlarmListAsync; errors arrive as an int status.
     */
    interface OnGetAlarmListCallback {
        void onResponse(List<CCTVSDKAlarmBean> response);

        void onError(int status);
    }

    /**
     * Overload taking a long start time instead of an end time string.
     */
    SDKApiResponse<CCTVSDKAlarmBean> getAlarmListSync(String serialNo, int page, String startTime, long lStartTime);


    /**
     * 获取录像列表
     */
    void getRecordList(String cctvSerialNoDevice,int page,String startTime,OnGetRecordListCallback onGetRecordListCallback);

    /**
     * Callback for getRecordList, with the same list-or-int-status shape.
     */
    interface OnGetRecordListCallback{
        void onResponse(List<CCTVSDKRecordBean> response);
        void onError(int status);
    }
    /**
     * onError carries no code, unlike the other callbacks here.
     */
    interface OnGetPrivelegeCallback{
        void onResponse(List<CCTVSDKPrivelegeResponse.UserListBean.PrivilegeListBean> response);
        void onError();
    }

}
