/*
 * Represents one access-control device and lets the same object serve three roles: a generic
 * device through IDevice, a list entry through IAccessControlItem, and an Android Parcelable that
 * can be passed between components. The interface methods mostly delegate to the plain fields, so
 * the display name, device type id and serial number each back more than one accessor, and a
 * change through one accessor shows in the others. Parceling writes and reads a fixed sequence of
 * fields that must stay in the same order on both sides. Equality is decided by serial number when
 * one is present.
 */
package com.zenrevo.welcome.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenrevo.welcome.config.IAccessControlItem;
import com.zenrevo.welcome.config.IDevice;

import java.util.List;

/**
 * Three interfaces are implemented at once, so any method added to IDevice or IAccessControlItem
 * has to be mapped here onto the existing fields.
 */
public class ACDeviceEntity implements IDevice,IAccessControlItem,Parcelable {
    private static final String TAG = "ACDeviceEntity";
    /**
     * A nullable Long rather than long, which is why the parcel code moves it with writeValue and
     * readValue instead of writeLong.
     */
    private Long id;
    private String copyId;
    private String commissioningState;
    /**
     * Main identity of the device: it backs getDevUuid and setDevUuid and is the only field equals
     * compares.
     */
    private String serialNumber;
    private String shortSerialNumber;
    private String isBatteryPowered;
    private String deviceFlavor;
    private String maxAPDULength;
    private String profile;
    private String individualAddress;
    private String buildNumber;
    private String compilerVersion;
    private String sysAp;
    private String domainAddress;
    private String softwareVersion;
    /**
     * Neither parameters nor channels is written to the parcel, so a copy made through CREATOR has
     * both lists null.
     */
    private List<ParameterBean>parameters;
    private List<ChannelEntity>channels;
    private long functionId;
    private Long deviceId;
    private int building;
    private int floor;
    private int room;
    /**
     * Stored as float, while the setters below accept only int.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Backs getGetwayName, getClassDoor and getName as well as getDisplayName.
     */
    private String displayName;
    /**
     * Backs getType, getDeviceType and getDeviceTypeId alike.
     */
    private int deviceTypeId;
    private int acDeviceGroupId;
    private String wipapSerialNumber;
    private int unlockChannel;
    /**
     * officeMode, deviceOnline and unlockChannel are ints with no range check and travel through
     * the parcel as plain ints.
     */
    private int officeMode;
    private int deviceOnline;
    private String hardwareVersion;
    /**重写网关方法**********************************************/
    @Override
    public String getGetwayName() {
        // The gateway name is the display name, so setGetwayName and setDisplayName write the same
        // field.
        return getDisplayName();
    }

    @Override
    public void setGetwayName(String getwayName) {
        setDisplayName(getwayName);
    }

    @Override
    public int getType() {
        // Gives the same value as getDeviceType, since both read deviceTypeId.
        return getDeviceTypeId();
    }

    @Override
    public void setType(int type) {
        setDeviceTypeId(type);
    }

    @Override
    public void setDevUuid(String devUuid) {
        // Writing the uuid overwrites serialNumber, which also changes which objects equals
        // matches.
        setSerialNumber(devUuid);
    }
    /////////////////////////////////////////////////重写的门禁方法
    @Override
    public int getClassId() {
        // A fixed class id of 2 for every instance, independent of any field.
        return 2;
    }
    @Override
    public String getClassDoor() {
        // Returns the same field as getName and getDisplayName.
        return this.displayName;
    }
    @Override
    public String getDevUuid() {
        return serialNumber;
    }
    @Override
    public String getName() {
        return displayName;
    }
    @Override
    public void setName(String aa) {

    }
    @Override
    public void setType(String aa) {

    }

    @Override
    public String getEventDate() {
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
    public Boolean getIsRelayincall() {
        return null;
    }

    @Override
    public String getModeClass() {
        return null;
    }
    @Override
    public String getAddress() {
        return null;
    }

    @Override
    public void setAddress(String address) {

    }

    @Override
    public int getDeviceType() {
        return getDeviceTypeId();
    }

    /**
     * Image resource id for list display; it starts at 0 and is not parceled.
     */
    private int mImageResId;
    /**
     * Layout type for the list item, 3 unless changed through setItemType; it is not parceled, so
     * a copy from CREATOR starts again at 3.
     */
    private int mViewType = 3;//布局类型
    @Override
    public int getItemType() {
        return mViewType;
    }
    public void setItemType(int mViewType) {
        this.mViewType = mViewType;
    }
    @Override
    public int getImageResId() {
        return mImageResId;
    }
    public void setImageResId(int mImageResId) {
        this.mImageResId = mImageResId;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<ACDeviceEntity> CREATOR = new Creator<ACDeviceEntity>() {
        @Override
        public ACDeviceEntity createFromParcel(Parcel source) {
            return new ACDeviceEntity(source);
        }

        @Override
        public ACDeviceEntity[] newArray(int size) {
            return new ACDeviceEntity[size];
        }
    };
    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the wire format. The Parcel constructor reads the same
        // fields in the same order, so adding, removing or moving one write without the matching
        // read shifts every later field. For example, hardwareVersion is written right after
        // softwareVersion and is read right after it too.
        dest.writeValue(this.id);
        dest.writeString(this.copyId);
        dest.writeString(this.commissioningState);
        dest.writeString(this.serialNumber);
        dest.writeString(this.shortSerialNumber);
        dest.writeString(this.isBatteryPowered);
        dest.writeString(this.deviceFlavor);
        dest.writeString(this.maxAPDULength);
        dest.writeString(this.profile);
        dest.writeString(this.individualAddress);
        dest.writeString(this.buildNumber);
        dest.writeString(this.compilerVersion);
        dest.writeString(this.sysAp);
        dest.writeString(this.domainAddress);
        dest.writeString(this.softwareVersion);
        dest.writeString(this.hardwareVersion);
        // functionId is a primitive long, so writeLong fits; deviceId below is a Long that may be
        // null and goes through writeValue.
        dest.writeLong(this.functionId);
        dest.writeValue(this.deviceId);
        dest.writeInt(this.building);
        dest.writeInt(this.floor);
        dest.writeInt(this.room);
        dest.writeFloat(this.offsetX);
        dest.writeFloat(this.offsetY);
        dest.writeString(this.displayName);
        dest.writeInt(this.deviceTypeId);
        dest.writeInt(this.acDeviceGroupId);
        dest.writeString(this.wipapSerialNumber);
        dest.writeInt(this.unlockChannel);
        dest.writeInt(this.officeMode);
        dest.writeInt(this.deviceOnline);
    }

    protected ACDeviceEntity(Parcel in) {
        // Reads must mirror writeToParcel exactly; readValue with the Long class loader returns
        // the boxed value, or null if null was written.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.copyId = in.readString();
        this.commissioningState = in.readString();
        this.serialNumber = in.readString();
        this.shortSerialNumber = in.readString();
        this.isBatteryPowered = in.readString();
        this.deviceFlavor = in.readString();
        this.maxAPDULength = in.readString();
        this.profile = in.readString();
        this.individualAddress = in.readString();
        this.buildNumber = in.readString();
        this.compilerVersion = in.readString();
        this.sysAp = in.readString();
        this.domainAddress = in.readString();
        this.softwareVersion = in.readString();
        this.hardwareVersion = in.readString();
        this.functionId = in.readLong();
        this.deviceId = (Long) in.readValue(Long.class.getClassLoader());
        this.building = in.readInt();
        this.floor = in.readInt();
        this.room = in.readInt();
        this.offsetX = in.readFloat();
        this.offsetY = in.readFloat();
        this.displayName = in.readString();
        this.deviceTypeId = in.readInt();
        this.acDeviceGroupId = in.readInt();
        this.wipapSerialNumber = in.readString();
        this.unlockChannel = in.readInt();
        this.officeMode = in.readInt();
        this.deviceOnline = in.readInt();
    }

    /**
     * Sets only the listed fields. copyId, commissioningState, the other string details,
     * functionId, building, floor, room, both offsets and both lists stay null or zero.
     */
    public ACDeviceEntity(Long id, String serialNumber, String softwareVersion, String hardwareVersion, Long deviceId,
            String displayName, int deviceTypeId, int acDeviceGroupId, int unlockChannel, int officeMode, String wipapSerialNumber,
            int deviceOnline) {
        this.id = id;
        this.serialNumber = serialNumber;
        this.softwareVersion = softwareVersion;
        this.hardwareVersion = hardwareVersion;
        this.deviceId = deviceId;
        this.displayName = displayName;
        this.deviceTypeId = deviceTypeId;
        this.acDeviceGroupId = acDeviceGroupId;
        this.unlockChannel = unlockChannel;
        this.officeMode = officeMode;
        this.wipapSerialNumber = wipapSerialNumber;
        this.deviceOnline = deviceOnline;
    }
    /**
     * Leaves every field at its Java default except mViewType, which its initializer sets to 3.
     */
    public ACDeviceEntity() {
    }


    public String getIndividualAddress() {
        return individualAddress;
    }

    public void setIndividualAddress(String individualAddress) {
        this.individualAddress = individualAddress;
    }

    public int getAcDeviceGroupId() {
        return acDeviceGroupId;
    }

    public void setAcDeviceGroupId(int acDeviceGroupId) {
        this.acDeviceGroupId = acDeviceGroupId;
    }

    public int getDeviceOnline() {
        return deviceOnline;
    }

    public void setDeviceOnline(int deviceOnline) {
        this.deviceOnline = deviceOnline;
    }

    public String getWipapSerialNumber() {
        return wipapSerialNumber;
    }

    public void setWipapSerialNumber(String wipapSerialNumber) {
        this.wipapSerialNumber = wipapSerialNumber;
    }

    public int getUnlockChannel() {
        return unlockChannel;
    }

    public void setUnlockChannel(int unlockChannel) {
        this.unlockChannel = unlockChannel;
    }

    public int getOfficeMode() {
        return officeMode;
    }

    public void setOfficeMode(int officeMode) {
        this.officeMode = officeMode;
    }

    public String getShortSerialNumber() {
        return shortSerialNumber;
    }

    @Override
    public String toString() {
        // Lists every data field, with parameters and channels rendered through their own
        // toString, but leaves out mImageResId and mViewType.
        return "ACDeviceEntity{" +
                "id=" + id +
                ", copyId='" + copyId + '\'' +
                ", commissioningState='" + commissioningState + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", shortSerialNumber='" + shortSerialNumber + '\'' +
                ", isBatteryPowered='" + isBatteryPowered + '\'' +
                ", deviceFlavor='" + deviceFlavor + '\'' +
                ", maxAPDULength='" + maxAPDULength + '\'' +
                ", profile='" + profile + '\'' +
                ", individualAddress='" + individualAddress + '\'' +
                ", buildNumber='" + buildNumber + '\'' +
                ", compilerVersion='" + compilerVersion + '\'' +
                ", sysAp='" + sysAp + '\'' +
                ", domainAddress='" + domainAddress + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", parameters=" + parameters +
                ", channels=" + channels +
                ", functionId=" + functionId +
                ", deviceId=" + deviceId +
                ", building=" + building +
                ", floor=" + floor +
                ", room=" + room +
                ", offsetX=" + offsetX +
                ", offsetY=" + offsetY +
                ", displayName='" + displayName + '\'' +
                ", deviceTypeId=" + deviceTypeId +
                ", acDeviceGroupId=" + acDeviceGroupId +
                ", unlockChannel=" + unlockChannel +
                ", officeMode=" + officeMode +
                ", wipapSerialNumber='" + wipapSerialNumber + '\'' +
                ", deviceOnline=" + deviceOnline +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Two entities match when this one has a non-empty serialNumber equal to the other's, so
        // two objects with serial "A1" compare equal even if every other field differs.
        if(obj instanceof ACDeviceEntity){
            ACDeviceEntity acDeviceEntity = (ACDeviceEntity) obj;
            // TextUtils.isEmpty treats both null and "" as empty, so neither value can make two
            // distinct objects match.
            if(!TextUtils.isEmpty(this.serialNumber)&&this.serialNumber.equals(acDeviceEntity.getSerialNumber())){
                return true;
            }
        }
        // Without a usable serial, or when the serials differ, this falls back to Object.equals,
        // which is true only for the same instance; for example, two entities with null serials
        // and identical names are not equal.
        return super.equals(obj);
    }

    public void setShortSerialNumber(String shortSerialNumber) {
        this.shortSerialNumber = shortSerialNumber;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getCommissioningState() {
        return this.commissioningState;
    }

    public void setCommissioningState(String commissioningState) {
        this.commissioningState = commissioningState;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getIsBatteryPowered() {
        return this.isBatteryPowered;
    }

    public void setIsBatteryPowered(String isBatteryPowered) {
        this.isBatteryPowered = isBatteryPowered;
    }

    public String getDeviceFlavor() {
        return this.deviceFlavor;
    }

    public void setDeviceFlavor(String deviceFlavor) {
        this.deviceFlavor = deviceFlavor;
    }

    public String getMaxAPDULength() {
        return this.maxAPDULength;
    }

    public void setMaxAPDULength(String maxAPDULength) {
        this.maxAPDULength = maxAPDULength;
    }

    public String getProfile() {
        return this.profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getBuildNumber() {
        return this.buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getCompilerVersion() {
        return this.compilerVersion;
    }

    public void setCompilerVersion(String compilerVersion) {
        this.compilerVersion = compilerVersion;
    }

    public String getSysAp() {
        return this.sysAp;
    }

    public void setSysAp(String sysAp) {
        this.sysAp = sysAp;
    }

    public String getDomainAddress() {
        return this.domainAddress;
    }

    public void setDomainAddress(String domainAddress) {
        this.domainAddress = domainAddress;
    }

    public String getSoftwareVersion() {
        return this.softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public int getDeviceTypeId() {
        return this.deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getCopyId() {
        return this.copyId;
    }

    public void setCopyId(String copyId) {
        this.copyId = copyId;
    }

    /**
     * Returns the stored list itself, so changes made to it are seen by this entity.
     */
    public List<ParameterBean> getParameters() {
        return this.parameters;
    }

    public void setParameters(List<ParameterBean> parameters) {
        this.parameters = parameters;
    }

    public List<ChannelEntity> getChannels() {
        return this.channels;
    }

    public void setChannels(List<ChannelEntity> channels) {
        this.channels = channels;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    /**
     * The int is widened to float, so offsets set here are whole numbers; fractional offsets can
     * arrive only through the parcel constructor.
     */
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    /**
     * Uses the same int-to-float widening as setOffsetX.
     */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getFloor() {
        return this.floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public long getFunctionId() {
        return this.functionId;
    }

    public void setFunctionId(long functionId) {
        this.functionId = functionId;
    }

    public int getRoom() {
        return this.room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getBuilding() {
        return this.building;
    }

    public void setBuilding(int building) {
        this.building = building;
    }


}
