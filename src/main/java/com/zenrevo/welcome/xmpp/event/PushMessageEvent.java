package com.zenrevo.welcome.xmpp.event;

/**
 * Event: a push message whose text is shown as a tip while the app is in the foreground.
 */
public class PushMessageEvent {
    private final String message;

    public PushMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
