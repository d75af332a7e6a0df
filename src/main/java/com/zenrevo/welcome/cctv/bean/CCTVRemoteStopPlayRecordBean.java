/*
 * Plain holder for eight string fields (serialno, channelid, start, end, recordingId, streamtype,
 * client, uuid) with only getters and setters; there are no defaults, so every field is null until
 * its setter runs.
 */
package com.zenrevo.welcome.cctv.bean;

public class CCTVRemoteStopPlayRecordBean {

    private String serialno;
    private String channelid;
    /**
     * start, end, recordingId and streamtype are strings here, while CCTVRemotePlayRecordBean
     * keeps the same-named values as long and int, so moving values between the two needs explicit
     * parsing or formatting.
     */
    private String start;
    private String end;
    private String recordingId;
    private String streamtype;
    private String client;
    private String uuid;

    public String getChannelid() {
        return channelid;
    }

    public String getClient() {
        return client;
    }

    public String getEnd() {
        return end;
    }

    public String getRecordingId() {
        return recordingId;
    }

    public String getSerialno() {
        return serialno;
    }

    public String getStart() {
        return start;
    }

    public String getStreamtype() {
        return streamtype;
    }

    public String getUuid() {
        return uuid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStreamtype(String streamtype) {
        this.streamtype = streamtype;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
