/*
 * Callback contract reporting a camera's SOAP query result, URI and error.
 */
package com.zenrevo.welcome.cctv.onvif;

public interface OnSoapDoneListener {

    void onSoapDone(CameraDevice cameraDevice , String uri , boolean success , Exception e);

}
