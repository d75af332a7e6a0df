/*
 * Declares one call that asks a camera for its snapshot address.
 */
package com.zenrevo.welcome.cctv.api;

import com.zenrevo.welcome.cctv.onvif.CameraList;

public interface CCTVApi {
    ApiResponse<String> snapshot(CameraList camera);
}
