/*
 * Stores a push notification's title and content as a greenDAO entity keyed by the message id. It
 * is built whole through the three-argument constructor or filled through the setters.
 */
package com.zenrevo.welcome.cctv.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A push notification's title and content, stored under its message id until the message's
 * payload arrives.
 */
@Entity
public class PushMessageBean {

    /**
     * The string id is the primary key, so each message id has at most one stored row.
     */
    @Id
    private String messageId;
    private String title;
    private String content;

    public PushMessageBean(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public PushMessageBean() {
    }

    @Override
    public String toString() {
        return "PushMessageBean{" +
                "messageId='" + messageId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
