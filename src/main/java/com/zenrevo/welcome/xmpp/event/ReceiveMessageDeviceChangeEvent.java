/*
 * Carries one DeviceBean describing the changed device, stored as given and not copied.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.sdk.bean.DeviceBean;

/**
 * 描述：通知设备更新.
 */

public class ReceiveMessageDeviceChangeEvent {

    public DeviceBean device;

    public ReceiveMessageDeviceChangeEvent(DeviceBean device) {
        this.device = device;
    }
}
