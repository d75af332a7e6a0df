/*
 * Holds what is known about a discovered device: identifiers, name, serial and software version,
 * type, XMPP id, pairing flag, online state and local login values. toDeviceBean converts it into
 * the SDK's DeviceBean, and toString lists every field.
 */
package com.zenrevo.welcome.cctv.bean;

import com.zenrevo.welcome.sdk.bean.DeviceBean;

import java.io.Serializable;

public class DiscoveryDeviceEntity implements Serializable {
    private static final long serialVersionUID = -7221737568833294128L;
    private String uuid;  //设备uuid
    private String name;  //设备名称
    private String serialno;  //设备序列号
    private String softver; //设备软件版本号
    private int deviceTypeId;  //设备类型
    private String jid; //设备XMPP ID
    /**
     * Public, unlike the other fields, so code can read and write it directly as well as through
     * getIsPair and setIsPair.
     */
    public int isPair; //流程标志
    private boolean isAvailable;//是否在线
    private String localAccount;
    private String accessToken;

    /**
     * Assigns every field from its arguments. isAvailable comes last here although it sits before
     * localAccount among the fields, so callers must follow this parameter order.
     */
    public DiscoveryDeviceEntity(String uuid, String name, String serialno, String softver, int deviceTypeId, String jid, int isPair, String localAccount, String accessToken, boolean isAvailable) {
        this.uuid = uuid;
        this.name = name;
        this.serialno = serialno;
        this.softver = softver;
        this.deviceTypeId = deviceTypeId;
        this.jid = jid;
        this.isPair = isPair;
        this.localAccount = localAccount;
        this.accessToken = accessToken;
        this.isAvailable = isAvailable;
    }

    public DiscoveryDeviceEntity() {
    }

    @Override
    public String toString() {
        return "CCTVDiscoveryDeviceEntity{" +
                "uuid='" + uuid + '\'' +
                ", name='" + name + '\'' +
                ", serialno='" + serialno + '\'' +
                ", softver='" + softver + '\'' +
                ", deviceTypeId=" + deviceTypeId +
                ", jid='" + jid + '\'' +
                ", isPair=" + isPair +
                ", localAccount='" + localAccount + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", isAvailable=" + isAvailable +
                '}';
    }

    /**
     * Builds a DeviceBean from isPair, name, jid, uuid, serialno and localAccount, and fills the
     * other constructor arguments with the fixed values false, 0 and null. deviceTypeId, softver
     * and accessToken are not carried over. The online flag is set afterwards from isAvailable, so
     * it reflects availability at the moment of conversion.
     */
    public DeviceBean toDeviceBean() {
        DeviceBean bean = new DeviceBean(getIsPair(), false, getName(), 0, null, getJid(), getUuid(), getSerialno(), getLocalAccount());
        bean.setOnline(isAvailable);
        return bean;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    /**
     * getIsAvailable and isAvailable read the same field, and setIsAvailable and setAvailable both
     * write it, so either naming style sees one value.
     */
    public boolean getIsAvailable() {
        return isAvailable;
    }


    public int getIsPair() {
        return isPair;
    }

    public String getJid() {
        return jid;
    }

    public String getLocalAccount() {
        return localAccount;
    }

    public String getName() {
        return name;
    }

    public String getSerialno() {
        return serialno;
    }

    public String getSoftver() {
        return softver;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setIsPair(int isPair) {
        this.isPair = isPair;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setLocalAccount(String localAccount) {
        this.localAccount = localAccount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setSoftver(String softver) {
        this.softver = softver;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
