package com.zenrevo.welcome.xmpp.event;

/**
 * 设备（门禁）在wipap内已经离线（软离线）
 */
public class LockOfflineEvent {
}
