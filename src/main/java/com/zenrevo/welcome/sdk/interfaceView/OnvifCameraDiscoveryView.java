/*
 * View for ONVIF camera discovery: it shows progress, receives found cameras, and reports RTSP
 * lookup success or a failure message with a serial number.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.cctv.onvif.CameraDevice;

import java.util.List;

public interface OnvifCameraDiscoveryView extends IBaseView {
    void dismissProgress();
    void onGetRtspSuccess();
    void onGetRtspFail(String fail,String serialNo);
    void showProgress();
    void notifyDataSetChangedAsync(List<CameraDevice> list);

}
