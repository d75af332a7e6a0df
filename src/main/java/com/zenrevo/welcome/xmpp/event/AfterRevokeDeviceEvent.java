/*
 * Carries the serial numbers from a revoke-device reply. The list reference is stored as given and
 * is not copied.
 */
package com.zenrevo.welcome.xmpp.event;

import java.util.List;

/**
 * 发送XMPP sendRevokeDevice后调用，获取到服务器的回复，
 * @see #serialNoList 回收成功的列表（是serialNoList本身）
 * */
public class AfterRevokeDeviceEvent {

    public List<String> serialNoList;

    public AfterRevokeDeviceEvent(List<String> serialNoList) {
        this.serialNoList = serialNoList;
    }
}
