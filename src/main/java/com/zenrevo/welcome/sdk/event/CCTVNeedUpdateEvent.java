/*
 * Event carrying one public flag saying whether the CCTV needs an update.
 */
package com.zenrevo.welcome.sdk.event;

public class CCTVNeedUpdateEvent {
    public boolean isCCTVNeedUpdate;

    public CCTVNeedUpdateEvent(boolean isCCTVNeedUpdate){
        this.isCCTVNeedUpdate = isCCTVNeedUpdate;
    }
}
