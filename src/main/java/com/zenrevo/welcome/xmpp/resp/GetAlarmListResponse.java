/*
 * Models one batch of alarms for a device channel and adapts each entry to the IAlarm interface.
 * The outer object holds the alarm list with the serial number, channel id, start value, uuid and
 * a flag for more results. Each AlarmsBean keeps all its fields as strings and converts them when
 * they are read: the numeric getters parse the text, the device type accepts either a number or
 * the word "ipc", the display name falls back to a CCTVDeviceManager lookup, and compareTo puts
 * the newest alarm first by comparing time strings.
 */
package com.zenrevo.welcome.xmpp.resp;

import android.text.TextUtils;

import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.bean.IAlarm;

import java.util.List;

public class GetAlarmListResponse {

    private List<AlarmsBean> alarms;
    private String channelid;
    private boolean is_more;
    /**
     * Unlike the other fields, serialno is public, so it can be read or written directly as well
     * as through its getter and setter.
     */
    public String serialno;
    private String start;
    private String uuid;

    public List<AlarmsBean> getAlarms() {
        return alarms;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getSerialno() {
        return serialno;
    }

    public String getStart() {
        return start;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isIs_more() {
        return is_more;
    }

    public void setAlarms(List<AlarmsBean> alarms) {
        this.alarms = alarms;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setIs_more(boolean is_more) {
        this.is_more = is_more;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public static class AlarmsBean implements IAlarm {

        private String channelId;
        private String devId;
        private String devType;
        private String displayName;
        private String end;
        private String mainType;
        private String recordingId;
        private String serialNo;
        private String srcId;
        private String srcType;
        private String subType;
        private String time;

        /**
         * Parses srcId and returns 0 when parsing fails. Integer.parseInt also throws
         * NumberFormatException for null, so a missing srcId gives 0 as well; for example "12"
         * gives 12 and "x" gives 0.
         */
        public int getSrcId() {
            int srcId = 0;
            try {
                 srcId = Integer.parseInt(this.srcId);	 
	    } catch (NumberFormatException e) {
	       srcId = 0;  
	    };
	    return srcId;		
        }

        public int getDeviceType() {
            // Maps exactly "ipc" to 5 and all other text to 0. devType must be non-null here,
            // since equals is called on it.
            if (devType.equals("ipc"))
                return 5;
            return 0;
        }

        @Override
        public int compareTo(IAlarm another) {
            // When both times are present the string comparison is negated, so "200" against "100"
            // gives a negative result and "200" sorts first. An alarm without a time sorts after
            // one that has a time (1), two alarms without a time are equal (0), and one with a
            // time sorts before one without (-1). The order is lexicographic, so it matches time
            // order only when all time strings share one fixed-width format.
            if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(another.getIStartTime())) {
                return -time.compareTo(another.getIStartTime());
            }
            if (TextUtils.isEmpty(time)) {
                return TextUtils.isEmpty(another.getIStartTime()) ? 0 : 1;
            }
            return -1;
        }

        @Override
        public String getDisplayName() {
            // A non-empty stored name wins. Otherwise the name comes from CCTVDeviceManager using
            // devType, devId and the channel id with an underscore in front, so channel "3" is
            // passed as "_3".
            if (TextUtils.isEmpty(displayName)) {
                return CCTVDeviceManager.getInstance().getDisplayName(devType, devId, "_" + channelId);
            }
            return displayName;
        }

        @Override
        public int getISrcType() {
            // Empty or null gives 0, but other non-numeric text throws NumberFormatException,
            // unlike getSrcId, which catches it. The same holds for getISrcId, getIMainType and
            // getISubType.
            return TextUtils.isEmpty(srcType) ? 0 : Integer.parseInt(srcType);
        }

        @Override
        public int getISrcId() {
            return TextUtils.isEmpty(srcId) ? 0 : Integer.parseInt(srcId);
        }

        @Override
        public int getIDeviceType() {
            // Numeric text is used as is, so "7" gives 7. Any other text falls back to
            // getDeviceType, so "ipc" gives 5 and anything else gives 0. The empty check comes
            // first so that a null devType never reaches the equals call in getDeviceType.
            if (TextUtils.isEmpty(devType)) {
                return 0;
            }
            try {
                return Integer.parseInt(devType);
            } catch (NumberFormatException e) {
                return getDeviceType();
            }
        }

        @Override
        public int getIMainType() {
            return TextUtils.isEmpty(mainType) ? 0 : Integer.parseInt(mainType);
        }

        @Override
        public int getISubType() {
            return TextUtils.isEmpty(subType) ? 0 : Integer.parseInt(subType);
        }

        @Override
        public String getIEndTime() {
            return end;
        }

        @Override
        public String getIStartTime() {
            return time;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getDevId() {
            return devId;
        }

        public String getDevType() {
            return devType;
        }

        public String getEnd() {
            return end;
        }

        public String getMainType() {
            return mainType;
        }

        public String getRecordingId() {
            return recordingId;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public String getSrcType() {
            return srcType;
        }

        public String getSubType() {
            return subType;
        }

        public String getTime() {
            return time;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public void setDevType(String devType) {
            this.devType = devType;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setMainType(String mainType) {
            this.mainType = mainType;
        }

        public void setRecordingId(String recordingId) {
            this.recordingId = recordingId;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public void setSrcId(String srcId) {
            this.srcId = srcId;
        }

        public void setSrcType(String srcType) {
            this.srcType = srcType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
