package com.zenrevo.welcome.event;

/**
 * Event: a push tip (title and text) to show in a dialog.
 */
public class TipDialogEvent {
    public String title;
    public String content;

    public TipDialogEvent(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
