/*
 * Describes one saved snapshot picture: an optional Long id, an image URI, the source device id
 * and channel, and a timestamp. It implements IGridPhoto, exposing getUri and getTimestamp for
 * display. It is parcelable so it can be passed between Android components.
 */
package com.zenrevo.welcome.cctv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrevo.welcome.config.IGridPhoto;

/**
 * Snapshot Entity
 */
public class CCTVSDKSnapshotEntity implements IGridPhoto {

    /**
     * Boxed so it can hold null; writeValue and readValue carry that null through a parcel, which
     * writeLong could not.
     */
    private Long id;
    private String uri;
    private String dev_id;
    private int channel;
    private long timestamp;

    /**
     * Field order here must match the Parcel constructor below: id, uri, dev_id, channel,
     * timestamp.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.uri);
        dest.writeString(this.dev_id);
        dest.writeInt(this.channel);
        dest.writeLong(this.timestamp);
    }

    public CCTVSDKSnapshotEntity() {
    }

    protected CCTVSDKSnapshotEntity(Parcel in) {
        // readValue returns an Object, so the cast restores the Long, and a null written by
        // writeValue comes back as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.uri = in.readString();
        this.dev_id = in.readString();
        this.channel = in.readInt();
        this.timestamp = in.readLong();
    }

    /**
     * Stores all five values as given, with no checks; a null id is accepted.
     */
    public CCTVSDKSnapshotEntity(Long id, String uri, String dev_id, int channel,
                                 long timestamp) {
        this.id = id;
        this.uri = uri;
        this.dev_id = dev_id;
        this.channel = channel;
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CCTVSDKSnapshotEntity> CREATOR = new Parcelable.Creator<CCTVSDKSnapshotEntity>() {
        @Override
        public CCTVSDKSnapshotEntity createFromParcel(Parcel source) {
            return new CCTVSDKSnapshotEntity(source);
        }

        @Override
        public CCTVSDKSnapshotEntity[] newArray(int size) {
            return new CCTVSDKSnapshotEntity[size];
        }
    };

    public int getChannel() {
        return this.channel;
    }

    public String getDev_id() {
        return this.dev_id;
    }

    public Long getId() {
        return this.id;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }


    @Override
    public String getUri() {
        return this.uri;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public void setUri(String uri) {
        this.uri = uri;
    }


}
