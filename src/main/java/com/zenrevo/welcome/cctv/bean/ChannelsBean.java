/*
 * Describes one channel: an optional Long id, channel id, description, name, serial number and its
 * list of streams. Through IChannel it exposes the channel id as getChnID and the name as
 * getDisplayName. Because it is Serializable, the streams list and its StreamsBean items are
 * serialized along with it.
 */
package com.zenrevo.welcome.cctv.bean;

import java.io.Serializable;
import java.util.List;

public class ChannelsBean implements IChannel, Serializable {

    /**
     * This fixed value ties serialized forms to this class, and changing it makes previously
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 6009459692784881187L;


    public ChannelsBean() {
    }

    public ChannelsBean(Long id, String channelid, String desc,
            String channelname, String Channels_Serialno) {
        this.id = id;
        this.channelid = channelid;
        this.desc = desc;
        this.channelname = channelname;
        this.Channels_Serialno = Channels_Serialno;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public String getChannels_Serialno() {
        return this.Channels_Serialno;
    }

    @Override
    public String getChnID() {
        return channelid;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getDisplayName() {
        return channelname;
    }

    public Long getId() {
        return this.id;
    }


    /**
     * Always reports 0; no field in this class holds a channel status.
     */
    @Override
    public int getStatus() {
        return 0;
    }


    public List<StreamsBean> getStreams() {
        return streams;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public void setChannels_Serialno(String Channels_Serialno) {
        this.Channels_Serialno = Channels_Serialno;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStreams(List<StreamsBean> streams) {
        this.streams = streams;
    }

    /**
     * Fields sit at the end of the class, and each may be null because the no-argument constructor
     * sets none of them.
     */
    private Long id;
    private String channelid;
    private String desc;
    private String channelname;
    private String Channels_Serialno;
    private List<StreamsBean> streams;
}
