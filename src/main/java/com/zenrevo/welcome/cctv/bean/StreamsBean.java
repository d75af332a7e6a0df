/*
 * Describes one stream of a channel: an optional id, stream id, owning channel id, device serial
 * number and a description. As an IResolution it offers a label cut from the description, and
 * being Serializable it travels inside ChannelsBean's stream list.
 */
package com.zenrevo.welcome.cctv.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class StreamsBean implements IResolution, Serializable {

    private static final long serialVersionUID = 6752332485862267340L;
    public StreamsBean(Long id, String streamid, String Streams_Channelid,
            String device_serialno, String desc) {
        this.id = id;
        this.streamid = streamid;
        this.Streams_Channelid = Streams_Channelid;
        this.device_serialno = device_serialno;
        this.desc = desc;
    }

    public StreamsBean() {
    }


    @Override
    public String getDisplayName() {
        // desc has the form "<label>:<name>"; show the part after the colon
        if (!TextUtils.isEmpty(desc)) {
            // split takes a regular expression, but a colon has no special meaning there.
            // "main:HD" gives "HD", and "a:b:c" gives only "b".
            String[] parts = desc.split(":");
            if (parts.length > 1) {
                return parts[1];
            }
        }
        // Reached when desc is null, empty or yields a single piece, for example "HD" or "x:",
        // since split drops trailing empty strings. The full description, or null, is then
        // returned unchanged.
        return desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getDevice_serialno() {
        return device_serialno;
    }

    public Long getId() {
        return this.id;
    }

    public String getStreamid() {
        return streamid;
    }

    public String getStreams_Channelid() {
        return Streams_Channelid;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDevice_serialno(String device_serialno) {
        this.device_serialno = device_serialno;
    }


    public void setId(Long id) {
        this.id = id;
    }

    public void setStreamid(String streamid) {
        this.streamid = streamid;
    }

    public void setStreams_Channelid(String Streams_Channelid) {
        this.Streams_Channelid = Streams_Channelid;
    }


    private Long id;
    private String streamid;
    private String Streams_Channelid;
    private String device_serialno;
    private String desc;
}
