/*
 * Models a recording list reply for a channel and adapts each record to IVideoHistory. The outer
 * object holds the records with the serial number, channel, source and uuid. Each RecordsBean
 * keeps start and end as timestamp strings that default to "0" and sorts by start. It builds a
 * display name from the start time through StringUtils.timestampToStr, and it writes and reads
 * eight of its fields through the Parcel methods it overrides.
 */
package com.zenrevo.welcome.xmpp.resp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenrevo.welcome.cctv.bean.IVideoHistory;
import com.zenrevo.welcome.sdk.util.StringUtils;

import java.util.List;

public class GetRecordListResponse {

    private String channelid;
    private List<RecordsBean> records;
    private String serialno;
    private String source;
    private String uuid;

    public String getChannelid() {
        return channelid;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public String getSerialno() {
        return serialno;
    }

    public String getSource() {
        return source;
    }

    public String getUuid() {
        return uuid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public static class RecordsBean implements Comparable<RecordsBean>, IVideoHistory {
        private String channelid;
        private String desc;
        /**
         * start and end default to "0", so a record whose start was never set still parses in
         * getDisplayname. Calling a setter with null replaces that default.
         */
        private String end = "0";
        private String imageUrl;
        private String recordingId;
        private String source;
        private String start = "0";
        private String streamtype;
        private String type;

        // Shows the time part of the start timestamp
        @Override
        public String getDisplayname() {
            // start must be a decimal number string, since Long.parseLong throws
            // NumberFormatException otherwise.
            String time = StringUtils.timestampToStr(Long.parseLong(start));
            if (!TextUtils.isEmpty(time)) {
                // Returns the piece after the first space, so a formatted "A B" gives "B". Text
                // with no space makes split return a single element, and index 1 then throws.
                return time.split(" ")[1];
            }
            return "";
        }

        @Override
        public int compareTo(RecordsBean another) {
            // Sorts ascending by start compared as text, not as numbers, so "9" sorts after "10".
            // The order follows time only when all start values have the same number of digits.
            return this.start.compareTo(another.getStart());
        }

        public String getChannelid() {
            return channelid;
        }

        public String getDesc() {
            return desc;
        }

        public String getEnd() {
            return end;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getRecordingId() {
            return recordingId;
        }

        public String getSource() {
            return source;
        }

        public String getStart() {
            return start;
        }

        public String getStreamtype() {
            return streamtype;
        }

        public String getType() {
            return type;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setRecordingId(String recordingId) {
            this.recordingId = recordingId;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setStreamtype(String streamtype) {
            this.streamtype = streamtype;
        }

        public void setType(String type) {
            this.type = type;
        }

        public RecordsBean() {
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes eight fields in the same order the Parcel constructor reads them back.
            // imageUrl is not written, so it is null in a record rebuilt from a parcel.
            dest.writeString(this.channelid);
            dest.writeString(this.start);
            dest.writeString(this.end);
            dest.writeString(this.source);
            dest.writeString(this.streamtype);
            dest.writeString(this.recordingId);
            dest.writeString(this.type);
            dest.writeString(this.desc);
        }

        protected RecordsBean(Parcel in) {
            // Reads in exactly the order used by writeToParcel; changing the order on one side
            // only shifts values into the wrong fields. A null start or end that was written out
            // comes back as null, not "0".
            this.channelid = in.readString();
            this.start = in.readString();
            this.end = in.readString();
            this.source = in.readString();
            this.streamtype = in.readString();
            this.recordingId = in.readString();
            this.type = in.readString();
            this.desc = in.readString();
        }

        /**
         * The static CREATOR lets Parcel rebuild RecordsBean instances and arrays;
         * createFromParcel goes through the protected Parcel constructor.
         */
        public static final Parcelable.Creator<RecordsBean> CREATOR = new Parcelable.Creator<RecordsBean>() {
            @Override
            public RecordsBean createFromParcel(Parcel source) {
                return new RecordsBean(source);
            }

            @Override
            public RecordsBean[] newArray(int size) {
                return new RecordsBean[size];
            }
        };
    }
}
