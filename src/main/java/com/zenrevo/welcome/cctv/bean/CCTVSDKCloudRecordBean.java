/*
 * Holds one cloud-stored recording segment (channel, record id, stream id, start and end times as
 * longs) and moves it between Android components as a Parcelable. compareTo orders records by
 * their formatted start time, newest first. getDisplayname turns the start time into the label
 * that the IVideoHistory interface shows for the entry.
 */
package com.zenrevo.welcome.cctv.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenrevo.welcome.sdk.util.StringUtils;

public class CCTVSDKCloudRecordBean implements Comparable<CCTVSDKCloudRecordBean>, IVideoHistory {
    private int chnId;
    private int RecordId;
    private int StreamId;
    private long StartTime;
    private long EndTime;

    /**
     * Compares the strings StringUtils.timestampToStr produces for both start times and negates
     * the result, so a record whose formatted time sorts later comes first. If the other record's
     * formatted time is empty, this record is placed before it (-1).
     */
    @Override
    public int compareTo(CCTVSDKCloudRecordBean another) {
        if (!TextUtils.isEmpty(String.valueOf(StartTime)) && !TextUtils.isEmpty(StringUtils.timestampToStr(another.getStartTime()))) {
            return -StringUtils.timestampToStr(StartTime).compareTo(StringUtils.timestampToStr(another.getStartTime()));
        } else {
            if (TextUtils.isEmpty(String.valueOf(StartTime))) {
                return 1;
            }
        }
        return -1;
    }

    public CCTVSDKCloudRecordBean() {
    }


    /**
     * Formats StartTime with StringUtils.timeStampDate and returns the part after the single
     * space. A result like "A B" gives "B"; one with no space, more than one space, or an empty
     * result gives null.
     */
    @Override
    public String getDisplayname() {

        String result = StringUtils.timeStampDate(StartTime);
        if (!TextUtils.isEmpty(result)) {
            String[] spiltstr = result.split(" ");
            if (spiltstr != null && spiltstr.length == 2) {
                return spiltstr[1];
            }
        }
        return null;

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, three ints then two longs, so
     * adding or reordering a field needs the same change in both places.
     */
    protected CCTVSDKCloudRecordBean(Parcel in) {
        chnId = in.readInt();
        RecordId = in.readInt();
        StreamId = in.readInt();
        StartTime = in.readLong();
        EndTime = in.readLong();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chnId);
        dest.writeInt(RecordId);
        dest.writeInt(StreamId);
        dest.writeLong(StartTime);
        dest.writeLong(EndTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CCTVSDKCloudRecordBean> CREATOR = new Parcelable.Creator<CCTVSDKCloudRecordBean>() {
        @Override
        public CCTVSDKCloudRecordBean createFromParcel(Parcel in) {
            return new CCTVSDKCloudRecordBean(in);
        }

        @Override
        public CCTVSDKCloudRecordBean[] newArray(int size) {
            return new CCTVSDKCloudRecordBean[size];
        }
    };

    public int getChnId() {
        return chnId;
    }

    public long getEndTime() {
        return EndTime;
    }

    public int getRecordId() {
        return RecordId;
    }

    public long getStartTime() {
        return StartTime;
    }

    public int getStreamId() {
        return StreamId;
    }

    public void setChnId(int chnid) {
        this.chnId = chnid;
    }

    public void setEndTime(long endtime) {
        this.EndTime = endtime;
    }

    public void setRecordId(int recordid) {
        this.RecordId = recordid;
    }

    public void setStartTime(long starttime) {
        this.StartTime = starttime;
    }

    public void setStreamId(int streanid) {
        this.StreamId = streanid;
    }
}
