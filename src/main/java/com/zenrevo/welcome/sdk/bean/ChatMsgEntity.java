package com.zenrevo.welcome.sdk.bean;

/**
 * One message of the chat screen: time, sender name, text, and whether it was received (true)
 * or sent (false).
 */
public class ChatMsgEntity {
    private String date;
    private String name;
    private String text;
    private boolean msgType;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getMsgType() {
        return msgType;
    }

    public void setMsgType(boolean msgType) {
        this.msgType = msgType;
    }
}
