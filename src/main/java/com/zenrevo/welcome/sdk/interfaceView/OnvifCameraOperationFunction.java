/*
 * Contract for ONVIF cameras: start and stop discovery, get an RTSP URL with account credentials,
 * take a snapshot, and list paired devices. Each result arrives through an ActionCallbackListener.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.sdk.listener.ActionCallbackListener;

import java.util.List;

public interface OnvifCameraOperationFunction {
    /**
     * The Void type parameter means the listener signals completion without a value.
     */
    void getRtspUrl(CameraDevice cameraDevice, String account, String password, ActionCallbackListener<Void> listener);
    void startDiscoveryCameras(ActionCallbackListener<List<CameraDevice>> actionCallbackListener);
    void stopDiscoveryCameras();
    void snapshot(CameraList device, ActionCallbackListener<String> actionListener);
    void getAllPairedDevice(ActionCallbackListener<List<CameraDevice>> actionListener);
}
