/*
 * Stores one snapshot record as a greenDAO entity that is also Parcelable, so it can be passed
 * between Android components. The full constructor sets every field, as when a row is read back.
 * The parcel pair writes and reads the same four fields in the same order.
 */
package com.zenrevo.welcome.cctv.onvif;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrevo.welcome.config.IGridPhoto;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A snapshot taken from an ONVIF channel: the file's URI and when it was taken. devId is the id of
 * the CameraList (channel) it was taken from.
 */
@Entity
public class CameraPhoto implements IGridPhoto {

    @Id(autoincrement = true)
    private Long id;
    /**
     * A channel's photos relation in CameraList matches on this field, so a photo whose devId is
     * null or belongs to another channel never appears in that channel's list.
     */
    private Long devId;
    private String uri;
    /**
     * Milliseconds since the epoch when set by the no-argument constructor; the other constructors
     * take whatever value they are given.
     */
    private long timestamp;

    public CameraPhoto(Long id, Long devId, String uri, long timestamp) {
        this.id = id;
        this.devId = devId;
        this.uri = uri;
        this.timestamp = timestamp;
    }

    /**
     * A new snapshot, taken now.
     */
    public CameraPhoto() {
        this.timestamp = System.currentTimeMillis();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDevId() {
        return devId;
    }

    public void setDevId(Long devId) {
        this.devId = devId;
    }

    @Override
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both Longs use writeValue so a null id or devId round-trips. The order here must match
        // the Parcel constructor field for field; changing one side alone shifts every later
        // field.
        dest.writeValue(this.id);
        dest.writeValue(this.devId);
        dest.writeString(this.uri);
        dest.writeLong(this.timestamp);
    }

    protected CameraPhoto(Parcel in) {
        // readValue with Long's class loader gives back the boxed value or null, mirroring
        // writeValue above.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.devId = (Long) in.readValue(Long.class.getClassLoader());
        this.uri = in.readString();
        this.timestamp = in.readLong();
    }

    public static final Creator<CameraPhoto> CREATOR = new Creator<CameraPhoto>() {
        @Override
        public CameraPhoto createFromParcel(Parcel source) {
            return new CameraPhoto(source);
        }

        @Override
        public CameraPhoto[] newArray(int size) {
            return new CameraPhoto[size];
        }
    };
}
