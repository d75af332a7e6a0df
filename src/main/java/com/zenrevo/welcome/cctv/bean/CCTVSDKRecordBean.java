/*
 * Holds one recording segment described by start and end time strings and an alarm flag, and
 * passes it between Android components as a Parcelable. Ordering and the display label both work
 * from the s_time string, so its text format decides both the sort order and what is shown.
 */
package com.zenrevo.welcome.cctv.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CCTVSDKRecordBean implements Comparable<CCTVSDKRecordBean>, IVideoHistory {

    private boolean is_alarm;
    private String s_time;
    private String e_time;

    /**
     * Sorts newest first by negating the string comparison of s_time. Null counts as empty. An
     * empty s_time on this record sorts it last (1); both empty gives 0. Only the other
     * record being empty returns -1.
     */
    @Override
    public int compareTo(CCTVSDKRecordBean another) {
        if (!TextUtils.isEmpty(s_time) && !TextUtils.isEmpty(another.getS_time())) {
            // String comparison is lexicographic, so this matches chronological order only when
            // every s_time shares one fixed-width format.
            return -s_time.compareTo(another.getS_time());
        } else {
            if (TextUtils.isEmpty(s_time)) {
                return TextUtils.isEmpty(another.getS_time()) ? 0 : 1;
            }
        }
        return -1;
    }


    public CCTVSDKRecordBean() {


    }

    /**
     * Splits s_time on spaces and returns the second piece only when there are exactly two. "A B"
     * gives "B", while "A" or "A B C" gives null, as does a null or empty s_time.
     */
    @Override
    public String getDisplayname() {

        String result = s_time;

        if (!TextUtils.isEmpty(result)) {
            String[] spiltstr = result.split(" ");
            if (spiltstr != null && spiltstr.length == 2) {
                return spiltstr[1];
            }
        }
        return null;

    }

    /**
     * Reads in the same order writeToParcel writes: the alarm byte, where any non-zero value means
     * true, then s_time, then e_time.
     */
    protected CCTVSDKRecordBean(Parcel in) {
        is_alarm = in.readByte() != 0;
        s_time = in.readString();
        e_time = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (is_alarm ? 1 : 0));
        dest.writeString(s_time);
        dest.writeString(e_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CCTVSDKRecordBean> CREATOR = new Parcelable.Creator<CCTVSDKRecordBean>() {
        @Override
        public CCTVSDKRecordBean createFromParcel(Parcel in) {
            return new CCTVSDKRecordBean(in);
        }

        @Override
        public CCTVSDKRecordBean[] newArray(int size) {
            return new CCTVSDKRecordBean[size];
        }
    };

    public String getE_time() {
        return e_time;
    }

    public String getS_time() {
        return s_time;
    }

    public boolean isIs_alarm() {
        return is_alarm;
    }

    public void setE_time(String e_time) {
        this.e_time = e_time;
    }

    public void setIs_alarm(boolean is_alarm) {
        this.is_alarm = is_alarm;
    }

    public void setS_time(String s_time) {
        this.s_time = s_time;
    }

}
