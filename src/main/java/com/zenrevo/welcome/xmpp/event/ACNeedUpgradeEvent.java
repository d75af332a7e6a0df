package com.zenrevo.welcome.xmpp.event;

/**
 * 设备（门禁控制器）需要升级
 */
public class ACNeedUpgradeEvent {
}
