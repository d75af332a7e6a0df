package com.zenrevo.welcome.event;

/**
 * 授权码激活的消息
 */

public class LicenseStatusUpdateEvent {
}
