/*
 * Callbacks for a surveillance list view: progress display, a refreshed device list, ONVIF camera
 * devices and a remote device error.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.config.IDevice;

import java.util.List;

public interface SurveillanceView extends IBaseView {

    void showProgress();

    void hideProgress();

    void refresh(List<IDevice> iDeviceList);

    void onGetOnvifDevice(List<CameraDevice> cameraDeviceList);

    /**
     * This error passes the next target ID rather than a message.
     */
    void onGetCCTVRemoteDevoceError(String nextTargetID);
}
