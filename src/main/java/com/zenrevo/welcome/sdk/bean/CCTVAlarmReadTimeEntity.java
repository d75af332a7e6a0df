/*
 * Holds one record tying a serial number and a channel id to a read time. The read time is kept as
 * an unparsed string. The class offers an empty constructor, a full constructor, accessors, and a
 * toString that prints all four fields.
 */
package com.zenrevo.welcome.sdk.bean;

public class CCTVAlarmReadTimeEntity {

    /**
     * Boxed Long, so it stays null until set, unlike channelId, which defaults to 0.
     */
    private Long id;

    private String serialno;

    private int channelId;

    /**
     * Stored exactly as given; nothing here parses or checks its format.
     */
    private String readTime;

    public CCTVAlarmReadTimeEntity() {
    }

    public CCTVAlarmReadTimeEntity(Long id, String serialno, int channelId, String readTime) {
        this.id = id;
        this.serialno = serialno;
        this.channelId = channelId;
        this.readTime = readTime;
    }

    @Override
    public String toString() {
        return
                "CCTVAlarmReadTimeEntity{" +
                        "id=" + id +
                        ", serialno='" + serialno + '\'' +
                        ", channelId=" + channelId +
                        ", readTime='" + readTime + '\'' +
                        '}';
    }


    public int getChannelId() {
        return channelId;
    }

    public Long getId() {
        return id;
    }

    public String getReadTime() {
        return readTime;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }
}
