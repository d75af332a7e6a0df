/*
 * Describes one CCTV device: address, port, type code, firmware, device id, pairing and activation
 * flags, credentials and online state. The same object serves wherever IDevice, ICamera or
 * ICCTVPair is expected. Identity rests on dev_id alone, which equals, hashCode and getDevUuid all
 * read. When no display name is stored, the name comes from a CCTVDeviceManager lookup. The
 * Parcelable code writes and reads every field in one fixed order, so the object can be passed in
 * a Parcel.
 */
package com.zenrevo.welcome.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.api.ICamera;
import com.zenrevo.welcome.config.ICCTVPair;
import com.zenrevo.welcome.config.IDevice;

public class CCTVDevicesEntity implements IDevice, ICamera, Parcelable, ICCTVPair {

    /**
     * Type codes declared for the type field; setType(int) and the constructors store any int
     * without checking it against them.
     */
    public static final int TYPE_UNKNOWN = -1;


    public static final int TYPE_IPC = 1;
    public static final int TYPE_DVR = 2;
    public static final int TYPE_VIDEO_SERVER = 3;
    public static final int TYPE_SPEED_BALL = 4;
    public static final int TYPE_NVR = 5;


    private String addr;

    private int port;

    private int type;

    private String fw;

    private String dev_id;
    /**
     * Public and also settable through setIsPair; pairState and getIsPair both return this raw
     * value.
     */
    public int isPair;
    private String displayName;
    private String username;

    private String password;

    /**
     * No public constructor sets it, so a newly built entity reports offline until setOnline is
     * called or it is read from a Parcel.
     */
    private boolean isOnline;

    private int is_activ;

    public CCTVDevicesEntity() {
    }

    public CCTVDevicesEntity(String addr, int port, int type, String fw, String dev_id, int is_activ, int isPair, String displayName, String username, String password) {
        this.addr = addr;
        this.port = port;
        this.type = type;
        this.fw = fw;
        this.dev_id = dev_id;
        this.is_activ = is_activ;
        this.isPair = isPair;
        this.displayName = displayName;
        this.username = username;
        this.password = password;
    }

    @Override
    public String getName() {
        return getDisplayName();
    }

    @Override
    public boolean equals(Object obj) {
        // For any other object, Object identity runs, and that is false because obj is not this.
        if (obj instanceof CCTVDevicesEntity) {
            CCTVDevicesEntity entity = (CCTVDevicesEntity) obj;
            // two devices are the same when their device ids match
            return TextUtils.equals(dev_id, entity.getDev_id());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes only dev_id, matching equals; a null id hashes to 0, like every other null-id
        // entity.
        return dev_id == null ? 0 : dev_id.hashCode();
    }

    @Override
    public String toString() {
        // Uses the raw displayName field, so it prints null where getDisplayName would return the
        // manager lookup.
        return
                "CCTVDevicesEntity{" +
                        "addr='" + addr + '\'' +
                        ", port=" + port +
                        ", type=" + type +
                        ", fw='" + fw + '\'' +
                        ", dev_id='" + dev_id + '\'' +
                        ", isPair=" + isPair +
                        ", displayName=" + displayName +
                        ", username='" + (username == null ? null : "***") + '\'' +
                        ", password='" + (password == null ? null : "***") + '\'' +
                        ", isOnline=" + isOnline +
                        '}';
    }

    public String getAddr() {
        return addr;
    }

    @Override
    public String getAddress() {
        return this.addr;
    }

    public String getDev_id() {
        return dev_id;
    }

    public String getFw() {
        return fw;
    }

    public int getIsPair() {
        return isPair;
    }

    public int getIs_activ() {
        return is_activ;
    }

    @Override
    public int getItemType() {
        // Fixed at 3 for every device whatever its type, while CCTVIsPair returns 0 here.
        return 3;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    @Override
    public int pairState() {
        return this.isPair;
    }

    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public int getImageResId() {
        return 0;
    }

    @Override
    public Long getId() {
        // Returns null whatever the state; no Long id is kept, and setId discards its argument.
        return null;
    }

    @Override
    public String getDevUuid() {
        return dev_id;
    }

    @Override
    public String getGetwayName() {
        return null;
    }

    @Override
    public Boolean getIsRelayincall() {
        return null;
    }

    @Override
    public Boolean isAuthorized() {
        return null;
    }

    @Override
    public Boolean Secondunlock() {
        return null;
    }

    @Override
    public String getUserName() {
        return username;
    }

    @Override
    public String getUserPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public boolean isOnline() {
        return isOnline;
    }

    @Override
    public void setAddress(String address) {
        this.addr = address;
    }

    @Override
    public void setDevUuid(String devuuid) {

    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void setGetwayName(String getwayName) {

    }

    @Override
    public void setId(Long id) {

    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setType(String type) {

    }

    @Override
    public void setUserName(String userName) {
        this.username = userName;
    }

    @Override
    public void setUserPassword(String userPassword) {
        this.password = userPassword;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setFw(String fw) {
        this.fw = fw;
    }

    public void setIsPair(int isPair) {
        this.isPair = isPair;
    }

    public void setIs_activ(int is_activ) {
        this.is_activ = is_activ;
    }

    @Override
    public void setName(String name) {
        this.displayName = name;
    }

    @Override
    public String getDisplayName() {
        // TextUtils.isEmpty covers both null and "". In that case the manager is asked using the
        // type as a string (type 5 becomes "5"), plus dev_id and an empty third argument. The
        // result is not stored, so every call repeats the lookup.
        if (TextUtils.isEmpty(displayName)) {
            return CCTVDeviceManager.getInstance().getDisplayName(this.type + "", this.dev_id, "");
        }
        return displayName;
    }

    @Override
    public void setOnline(boolean online) {
        this.isOnline = online;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addr);
        dest.writeInt(this.port);
        dest.writeInt(this.type);
        dest.writeString(this.fw);
        dest.writeString(this.dev_id);
        dest.writeInt(this.isPair);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeString(this.displayName);
        dest.writeByte(isOnline ? (byte) 1 : (byte) 0);
        dest.writeInt(this.is_activ);
    }

    protected CCTVDevicesEntity(Parcel in) {
        this.addr = in.readString();
        this.port = in.readInt();
        this.type = in.readInt();
        this.fw = in.readString();
        this.dev_id = in.readString();
        this.isPair = in.readInt();
        this.username = in.readString();
        this.password = in.readString();
        this.displayName = in.readString();
        // Any nonzero byte reads as online, mirroring the 1 or 0 written above.
        this.isOnline = in.readByte() != 0;
        this.is_activ = in.readInt();
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor, so both depend on the same
     * field order.
     */
    public static final Creator<CCTVDevicesEntity> CREATOR = new Creator<CCTVDevicesEntity>() {
        @Override
        public CCTVDevicesEntity createFromParcel(Parcel source) {
            return new CCTVDevicesEntity(source);
        }

        @Override
        public CCTVDevicesEntity[] newArray(int size) {
            return new CCTVDevicesEntity[size];
        }
    };
}
