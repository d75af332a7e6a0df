/*
 * Event holding a device id and a pairing flag, both public and set once in the constructor.
 */
package com.zenrevo.welcome.sdk.event;

public class RefreshGetCCTVSDKDeviceEvent {
    public String devId;
    public boolean isPaired;
    //isPaired true 当前设备重新Paired，false当前设备已取消Paired
    public RefreshGetCCTVSDKDeviceEvent(String devId, boolean isPaired){
        this.devId = devId;
        this.isPaired = isPaired;
    }
}
