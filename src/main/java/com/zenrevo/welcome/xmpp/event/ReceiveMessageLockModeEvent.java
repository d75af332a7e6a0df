/*
 * Carries a lock serial number and its mode as an int; this class does not interpret the mode
 * value.
 */
package com.zenrevo.welcome.xmpp.event;

/**
 * 定时锁处于自动模式还是手动模式
 */
public class ReceiveMessageLockModeEvent {

    public String lockSn;
    public int mode;

    public ReceiveMessageLockModeEvent(String lockSn, int mode) {
        this.lockSn = lockSn;
        this.mode = mode;
    }
}
