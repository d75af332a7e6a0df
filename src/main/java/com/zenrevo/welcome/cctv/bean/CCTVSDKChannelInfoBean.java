/*
 * Describes one channel: a nullable Long id, channel number chn, a state code, name and address.
 * These reach IChannel through getStatus, getDisplayName and getChnID. As a Parcelable it writes a
 * presence byte before the optional id, and the protected constructor, called by CREATOR, reads
 * the same layout back.
 */
package com.zenrevo.welcome.cctv.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CCTVSDKChannelInfoBean implements IChannel, Parcelable {
    /**
     * Codes for state. STATE_IDLE is 0, so a bean from the no-arg constructor starts idle, and
     * nothing here checks state against these values.
     */
    public final static int STATE_IDLE = 0;
    public final static int STATE_OFFLINE = 0x1001;
    public final static int STATE_ONLINE = 0x1002;
    public final static int STATE_AUTH = 0x1003;
    public final static int STATE_UNKONW = 0x1004;

    /**
     * A boxed Long that may be null, which is why the Parcel code cannot write it with a bare
     * writeLong.
     */
    private Long id;

    private int chn;

    private int state;

    private String name;

    private String address;

    public CCTVSDKChannelInfoBean(Long id, int chn, int state, String name, String address) {
        this.id = id;
        this.chn = chn;
        this.state = state;
        this.name = name;
        this.address = address;
    }

    public CCTVSDKChannelInfoBean() {
    }

    protected CCTVSDKChannelInfoBean(Parcel source) {
        // Byte 0 means the id was null when written and no long follows; any other byte means a
        // long comes next. Reading a long in the null case would misalign chn and every field
        // after it.
        if (source.readByte() == 0) {
            this.id = null;
        } else {
            this.id = source.readLong();
        }
        this.chn = source.readInt();
        this.state = source.readInt();
        this.name = source.readString();
        this.address = source.readString();
    }

    @Override
    public String toString() {
        return "CCTVSDKChannelInfoBean{" +
                "chn=" + chn +
                ", state=" + state +
                ", address = " + address +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int getStatus() {
        return state;
    }

    @Override
    public String getDisplayName() {
        // Falls back to "channel " plus the number when name is null or empty: chn 3 with no name
        // shows "channel 3".
        return !TextUtils.isEmpty(name)?name:("channel "+chn);
    }

    @Override
    public String getChnID() {
        // Converts by string concatenation: chn 3 gives "3", and a negative chn keeps its minus
        // sign.
        return chn+"";
    }

    public String getAddress() {
        return address;
    }

    public int getChn() {
        return chn;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setChn(int chn) {
        this.chn = chn;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static final Creator<CCTVSDKChannelInfoBean> CREATOR = new Creator<CCTVSDKChannelInfoBean>() {
        public CCTVSDKChannelInfoBean createFromParcel(Parcel source) {
            return new CCTVSDKChannelInfoBean(source);
        }

        public CCTVSDKChannelInfoBean[] newArray(int size) {
            return new CCTVSDKChannelInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A leading flag byte marks whether the nullable id follows
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        // The remaining fields follow in the constructor's read order: chn, state, name, address.
        dest.writeInt(this.chn);
        dest.writeInt(this.state);
        dest.writeString(this.name);
        dest.writeString(this.address);

    }
}
