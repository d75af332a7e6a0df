package com.zenrevo.welcome.sdk.bean;

/**
 * A row of the ringtone settings: type (-1/-2 group titles, 0 built-in, 1 ringtone,
 * 2 notification), title, id (1 = the selected one, else 0), file uri and file name.
 */
public class RingtoneBean {
    private int type;
    private String title;
    private int id;
    private String uri;
    private String fileName;

    public RingtoneBean(int type, String title, int id, String uri, String fileName) {
        this.type = type;
        this.title = title;
        this.id = id;
        this.uri = uri;
        this.fileName = fileName;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }
}
