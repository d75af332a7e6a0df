/*
 * A camera pairing with a priority; the constants give values for remote, SDK and ONVIF cameras.
 */
package com.zenrevo.welcome.config;

import com.zenrevo.welcome.sdk.bean.IACPair;

public interface ICCTVPair extends IACPair {
    int PRIORITY_CCTV_REMOTE = 2;
    int PRIORITY_CCTV_SDK = 3;
    int PRIORITY_CCTV_ONVIF = 4;

    int getPriority();
}
