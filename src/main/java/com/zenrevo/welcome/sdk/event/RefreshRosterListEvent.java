/*
 * Event carrying deleted CCTV serial numbers; the constructor stores the given list reference
 * without copying.
 */
package com.zenrevo.welcome.sdk.event;

import java.util.List;

public class RefreshRosterListEvent {
    public List<String> deletedCctvSerialNoList;
    public RefreshRosterListEvent(List<String> deletedCctvSerialNoList){
        this.deletedCctvSerialNoList = deletedCctvSerialNoList;
    }
}
