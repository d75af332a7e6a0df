/*
 * Holds one snapshot record: a nullable Long id, a uri string, serialno, channel and a long
 * timestamp. It exposes uri and timestamp through the IGridPhoto methods getUri and getTimestamp.
 * The @Override on writeToParcel shows IGridPhoto also declares the Parcel methods; writeToParcel
 * and the protected constructor, reached through CREATOR, move the five fields in one fixed order.
 */
package com.zenrevo.welcome.cctv.bean;

import android.os.Parcel;

import com.zenrevo.welcome.config.IGridPhoto;

public class CCTVRemoteSnapshotEntity implements IGridPhoto{
    private Long id;
    private String uri;
    private String serialno;
    private String channel;
    private long timestamp;

    public CCTVRemoteSnapshotEntity() {
    }

    protected CCTVRemoteSnapshotEntity(Parcel source) {
        // id goes through readValue/writeValue rather than readLong/writeLong because it is a
        // boxed Long that may be null; the value is stored with a type tag, and a null id comes
        // back as null.
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.uri = source.readString();
        this.serialno = source.readString();
        this.channel = source.readString();
        this.timestamp = source.readLong();
    }

    /**
     * Sets all five fields at once; id may be passed as null.
     */
    public CCTVRemoteSnapshotEntity(Long id, String uri, String serialno, String channel, long timestamp) {
        this.id = id;
        this.uri = uri;
        this.serialno = serialno;
        this.channel = channel;
        this.timestamp = timestamp;
    }

    public String getChannel() {
        return channel;
    }

    public Long getId() {
        return id;
    }

    public String getSerialno() {
        return serialno;
    }

    /**
     * Returns the primitive timestamp, which is 0 when it was never set.
     */
    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getUri() {
        return uri;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public static final Creator<CCTVRemoteSnapshotEntity> CREATOR = new Creator<CCTVRemoteSnapshotEntity>() {
        public CCTVRemoteSnapshotEntity createFromParcel(Parcel source) {
            return new CCTVRemoteSnapshotEntity(source);
        }

        public CCTVRemoteSnapshotEntity[] newArray(int size) {
            return new CCTVRemoteSnapshotEntity[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: id, uri, serialno, channel, timestamp.
        dest.writeValue(this.id);
        dest.writeString(this.uri);
        dest.writeString(this.serialno);
        dest.writeString(this.channel);
        dest.writeLong(this.timestamp);
    }
}
