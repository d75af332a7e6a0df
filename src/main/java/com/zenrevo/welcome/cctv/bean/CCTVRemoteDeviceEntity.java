/*
 * Describes one remote camera device and lets it travel as a Parcel, through Java serialization,
 * and through the IDevice and ICamera interfaces. The parcel constructor and writeToParcel move
 * the same nine fields in the same order, with a flag byte marking whether id is null; isOnline,
 * channels and license are left out of the parcel. ICamera's user name and password map onto the
 * user and pass fields, and getDevUuid returns serialno. Many IDevice members return null or 0 or
 * ignore their argument. Equality rests on serialno alone.
 */
package com.zenrevo.welcome.cctv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrevo.welcome.cctv.api.ICamera;
import com.zenrevo.welcome.config.IDevice;

import java.io.Serializable;
import java.util.List;

/**
 * 摄像头设备信息
 */
public class CCTVRemoteDeviceEntity implements Parcelable, IDevice, ICamera, Serializable {
    /**
     * Rebuilds entities through the protected Parcel constructor; Android needs this public static
     * CREATOR field to unparcel the type.
     */
    public static final Parcelable.Creator<CCTVRemoteDeviceEntity> CREATOR = new Parcelable.Creator<CCTVRemoteDeviceEntity>() {
        @Override
        public CCTVRemoteDeviceEntity createFromParcel(Parcel source) {
            return new CCTVRemoteDeviceEntity(source);
        }

        @Override
        public CCTVRemoteDeviceEntity[] newArray(int size) {
            return new CCTVRemoteDeviceEntity[size];
        }
    };
    /**
     * Boxed so it can be null; the parcel format writes a presence byte before it.
     */
    private Long id;
    private String Devices_uuid;
    private String jid;
    /**
     * 设备序列号
     */
    private String serialno;
    private String softver;
    private String name;
    /**
     * 用户名
     */
    private String user;
    /**
     * 密码
     */
    private String pass;
    private String ca;
    /**
     * Neither written to nor read from the Parcel, so an unparcelled copy always starts offline;
     * channels and license are likewise lost.
     */
    private boolean isOnline;
    private List<ChannelsBean> channels;
    private LicenseBean license;
    /**
     * Fixes the serialized form's version, so stored data stays readable across builds as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = -3746600838459863263L;

    public CCTVRemoteDeviceEntity() {
    }

    public CCTVRemoteDeviceEntity(Long id, String Devices_uuid, String jid, String serialno, String softver, String name, String user, String pass, String ca) {
        this.id = id;
        this.Devices_uuid = Devices_uuid;
        this.jid = jid;
        this.serialno = serialno;
        this.softver = softver;
        this.name = name;
        this.user = user;
        this.pass = pass;
        this.ca = ca;
    }

    protected CCTVRemoteDeviceEntity(Parcel in) {
        // Read order must mirror writeToParcel exactly: presence byte, optional id, then the eight
        // strings; any reordering shifts every later field.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        this.Devices_uuid = in.readString();
        this.jid = in.readString();
        this.serialno = in.readString();
        this.softver = in.readString();
        this.name = in.readString();
        this.user = in.readString();
        this.pass = in.readString();
        this.ca = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            // 0 marks a null id; 1 marks a present one, followed by the long value.
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(this.Devices_uuid);
        dest.writeString(this.jid);
        dest.writeString(this.serialno);
        dest.writeString(this.softver);
        dest.writeString(this.name);
        dest.writeString(this.user);
        dest.writeString(this.pass);
        dest.writeString(this.ca);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CCTVRemoteDeviceEntity) {
            CCTVRemoteDeviceEntity d = (CCTVRemoteDeviceEntity) obj;
            // Compares serial numbers only; an object of any other type is never equal.
            return this.serialno.equals(d.getSerialno());
        }
        return false;
    }

    @Override
    public String toString() {
        return "CCTVRemoteDeviceEntity{" +
                "id=" + id +
                ", Devices_uuid='" + Devices_uuid + '\'' +
                ", jid='" + jid + '\'' +
                ", serialno='" + serialno + '\'' +
                ", softver='" + softver + '\'' +
                ", name='" + name + '\'' +
                ", user='" + user + '\'' +
                ", pass='" + pass + '\'' +
                ", ca='" + ca + '\'' +
                ", channels=" + channels +
                '}';
    }

    @Override
    public Boolean Secondunlock() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getAddress() {
        return null;
    }


    public String getCa() {
        return ca;
    }

    public List<ChannelsBean> getChannels() {
        return channels;
    }

    @Override
    public String getDevUuid() {
        // The IDevice uuid is the serial number; setDevUuid ignores its argument, so it cannot be
        // changed that way.
        return this.serialno;
    }

    public String getDevices_uuid() {
        return Devices_uuid;
    }

    @Override
    public String getGetwayName() {
        return null;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public int getImageResId() {
        return 0;
    }

    @Override
    public Boolean getIsRelayincall() {
        return null;
    }

    @Override
    public int getItemType() {
        // Fixed item type 3 for every camera entity, whatever its fields.
        return 3;
    }

    public String getJid() {
        return jid;
    }

    public LicenseBean getLicense() {
        return license;
    }


    @Override
    public String getName() {
        return this.name;
    }

    public String getPass() {
        return pass;
    }

    public String getSerialno() {
        return serialno;
    }

    public String getSoftver() {
        return softver;
    }

    @Override
    public int getType() {
        // Always 0, and both setType overloads are empty, so the type cannot be changed.
        return 0;
    }

    public String getUser() {
        return user;
    }

    @Override
    public String getUserName() {
        // Same field as getUser, so the ICamera name and the plain getter never differ.
        return user;
    }

    @Override
    public String getUserPassword() {
        return pass;
    }

    @Override
    public Boolean isAuthorized() {
        return null;
    }

    @Override
    public boolean isOnline() {
        return isOnline;
    }

    /**
     * No-op, so getAddress stays null whatever is passed.
     */
    @Override
    public void setAddress(String address) {

    }

    public void setCa(String ca) {
        this.ca = ca;
    }

    public void setChannels(List<ChannelsBean> channels) {
        this.channels = channels;
    }

    @Override
    public void setDevUuid(String devUuid) {

    }

    public void setDevices_uuid(String devices_uuid) {
        Devices_uuid = devices_uuid;
    }

    @Override
    public void setGetwayName(String getwayName) {

    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setLicense(LicenseBean license) {
        this.license = license;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setSoftver(String softver) {
        this.softver = softver;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setType(String type) {
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public void setUserName(String userName) {
        // Writes the same field as setUser, so either setter replaces the other's value;
        // setUserPassword does the same with pass.
        this.user = userName;
    }

    @Override
    public void setUserPassword(String userPassword) {
        this.pass = userPassword;
    }
}
