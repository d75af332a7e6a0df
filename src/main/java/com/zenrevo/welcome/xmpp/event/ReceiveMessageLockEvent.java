/*
 * Carries only a boolean result, with no lock identifier attached.
 */
package com.zenrevo.welcome.xmpp.event;

/**
 * 描述：XMPP的Lock通知，携带结果.
 */

public class ReceiveMessageLockEvent {
    public boolean result;

    public ReceiveMessageLockEvent(boolean result) {
        this.result = result;
    }
}
