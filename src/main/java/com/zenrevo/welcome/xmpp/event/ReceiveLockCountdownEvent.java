package com.zenrevo.welcome.xmpp.event;

/**
 * 当离线状态下wipap或锁收到锁的消息时，将执行倒计时
 */
public class ReceiveLockCountdownEvent {
}
