/*
 * Holds one alarm record: device ip, id and type, channel, source type and id, main and sub type
 * codes, and start and end time strings. These are exposed to IAlarm through the getI* methods,
 * while getDevId, getMainType, getSubType, getDeviceType, getSrcId and getSrcType return the same
 * fields again. getDisplayName falls back to CCTVDeviceManager when no display name was set,
 * equals and hashCode use a fixed subset of fields, and compareTo orders alarms by start time.
 */
package com.zenrevo.welcome.cctv.bean;

import android.text.TextUtils;

import com.zenrevo.welcome.cctv.CCTVDeviceManager;

public class CCTVSDKAlarmBean implements IAlarm {

    /**
     * Codes for main_type; nothing in this class checks the field against them, so any int given
     * to setMain_type is kept as is.
     */
    public final static int MAIN_TYPE_UN_KNOW = 0x0;
    public final static int MAIN_TYPE_SECURITY = 0x1;
    public final static int MAIN_TYPE_DISK = 0x4;
    public final static int MAIN_TYPE_VIDEO = 0x5;
    public final static int MAIN_TYPE_IVS = 0x6;

    /**
     * Codes for sub_type, a separate set from the main-type codes: 0x5, for example, is
     * MAIN_TYPE_VIDEO but SUB_TYPE_NETWORK_DISCONNECT.
     */
    public final static int SUB_TYPE_UN_KNOW = 0x0;
    public final static int SUB_TYPE_IO = 0x1;
    public final static int SUB_TYPE_MOVE = 0x2;
    public final static int SUB_TYPE_CAMERA_KEEP_OUT = 0x3;
    public final static int SUB_TYPE_VIDEO_LOST = 0x4;
    public final static int SUB_TYPE_NETWORK_DISCONNECT = 0x5;
    public final static int SUB_TYPE_OUT_OF_BOUNDS = 0x6;
    public final static int SUB_TYPE_NEW_MOVE = 0x7;
    public final static int SUB_TYPE_NEW_KEEP_OUT = 0x8;
    public final static int SUB_TYPE_PIR = 0x9;
    public final static int SUB_TYPE_NVR = 0x0a;
    public final static int SUB_TYPE_STORAGE_SPACE_FULL = 0x0b;
    public final static int SUB_TYPE_DOWNWARD_FLOW_FULL = 0x0c;

    private String dev_ip;

    private int channelId;

    private String dev_id;

    private int src_type;

    private int src_id;

    /**
     * When null or empty, getDisplayName asks CCTVDeviceManager instead, while toString prints
     * this raw field.
     */
    private String displayName;

    private int dev_type;

    private int main_type;

    private int sub_type;

    /**
     * Compared as text by compareTo and included in equals and hashCode, whereas end_time is in
     * neither.
     */
    private String start_time;

    private String end_time;


    public String getDev_ip() {
        return dev_ip;
    }

    public void setDev_ip(String dev_ip) {
        this.dev_ip = dev_ip;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getDev_id() {
        return dev_id;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public int getSrc_type() {
        return src_type;
    }

    public void setSrc_type(int src_type) {
        this.src_type = src_type;
    }

    public int getSrc_id() {
        return src_id;
    }

    public void setSrc_id(int src_id) {
        this.src_id = src_id;
    }

    public int getDev_type() {
        return dev_type;
    }

    public void setDev_type(int dev_type) {
        this.dev_type = dev_type;
    }

    public int getMain_type() {
        return main_type;
    }

    public void setMain_type(int main_type) {
        this.main_type = main_type;
    }

    public int getSub_type() {
        return sub_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDevId() {
        return dev_id;
    }

    @Override
    public String getIStartTime() {
        return start_time;
    }

    @Override
    public String getIEndTime() {
        return end_time;
    }

    @Override
    public int getIDeviceType() {
        return dev_type;
    }

    @Override
    public int getISubType() {
        return sub_type;
    }

    @Override
    public int getIMainType() {
        return main_type;
    }

    public int getSubType() {
        return sub_type;
    }

    public int getMainType() {
        return main_type;
    }

    public int getDeviceType() {
        return dev_type;
    }

    @Override
    public int getISrcType() {
        return src_type;
    }

    @Override
    public int getISrcId() {
        return src_id;
    }

    public int getSrcId() {
        return src_id;
    }

    public int getSrcType() {
        return src_type;
    }

    @Override
    public String getDisplayName() {
        if (TextUtils.isEmpty(displayName)) {
            // The device manager gets dev_type as a string, dev_id, and the channel as an
            // underscore suffix: dev_type 3 with channelId 2 gives "3", dev_id, "_2". The result
            // is not stored, so the lookup repeats on each call.
            return CCTVDeviceManager.getInstance().getDisplayName(dev_type + "", dev_id, "_" + channelId);
        }
        return displayName;
    }

    @Override
    public String toString() {
        return "CCTVSDKAlarmBean{" +
                "dev_ip='" + dev_ip + '\'' +
                ", displayName=" + displayName +
                ", src_type=" + src_type +
                ", src_id=" + src_id +
                ", dev_id='" + dev_id + '\'' +
                ", dev_type=" + dev_type +
                ", main_type=" + main_type +
                ", sub_type=" + sub_type +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {

        // Two alarms match when ip, source type and id, device id and type, main and sub type, and
        // start time are all equal; channelId, displayName and end_time are ignored, so alarms
        // that differ only in those count as equal.
        if (o instanceof CCTVSDKAlarmBean) {
            CCTVSDKAlarmBean bean = (CCTVSDKAlarmBean) o;
            if (dev_ip.equals(bean.getDev_ip()) && src_type == bean.getSrc_type() && src_id == bean.getSrc_id()
                    && dev_id.equals(bean.getDev_id()) && dev_type == bean.getDev_type()
                    && main_type == bean.getMain_type() && sub_type == bean.getSub_type()
                    && start_time.equals(bean.getStart_time()))
                return true;
        }
        // When the fields differ, or o is another type, the answer comes from Object.equals, which
        // is true only for the same instance.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, with null strings contributing 0, so
        // alarms that equals matches on fields get the same hash.
        int result = dev_ip != null ? dev_ip.hashCode() : 0;
        result = 31 * result + src_type;
        result = 31 * result + src_id;
        result = 31 * result + (dev_id != null ? dev_id.hashCode() : 0);
        result = 31 * result + dev_type;
        result = 31 * result + main_type;
        result = 31 * result + sub_type;
        result = 31 * result + (start_time != null ? start_time.hashCode() : 0);
        return result;
    }

    // Newest alarms first; alarms without a start time go last
    @Override
    public int compareTo(IAlarm o) {
        if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(o.getIStartTime())) {
            // String.compareTo is lexicographic and is negated here, so the larger text comes
            // first: "B" against "A" gives 1, negated to -1, and this alarm sorts before o. This
            // follows time order when both strings share a fixed-width, most-significant-first
            // format.
            return -start_time.compareTo(o.getIStartTime());
        } else {
            if (TextUtils.isEmpty(start_time) && TextUtils.isEmpty(o.getIStartTime())) {
                return 0;
            }
            // Exactly one side is empty at this point: 1 moves this alarm after o, and -1 keeps it
            // before o.
            return TextUtils.isEmpty(start_time) ? 1 : -1;
        }
    }
}
