/*
 * Holds a title and a content string together as one event object.
 */
package com.zenrevo.welcome.event;

public class PushEvent {

    public String title;
    public String content;

    public PushEvent(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
