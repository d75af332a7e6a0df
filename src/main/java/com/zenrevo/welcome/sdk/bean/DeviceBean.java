/*
 * Holds one device's identity, network and pairing data as a serializable value object that also
 * answers the pairing, device and camera interfaces it implements. Values come in through one of
 * the constructors or the setters and are read back by getters; no method here talks to the
 * network or to storage. Several interface methods return a fixed null or 0, and their matching
 * setters keep nothing, so only the fields declared here carry state.
 */
package com.zenrevo.welcome.sdk.bean;

import com.zenrevo.welcome.cctv.api.ICamera;
import com.zenrevo.welcome.config.ICCTVPair;
import com.zenrevo.welcome.config.IDevice;

import java.io.Serializable;

public class DeviceBean implements Serializable,ICCTVPair,IDevice,ICamera {

    /**
     * Fixed so that serialized instances stay readable as long as the class's field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 6446954906938012054L;

    /**device online state**/
    private boolean isOnline;

    /**
     * Pair states stored in pairState; the default constructor leaves pairState at 0, which is
     * PAIR_STATE_PAIRABLE.
     */
    public static final int PAIR_STATE_PAIRABLE = 0;
    public static final int PAIR_STATE_REQUESTED = 1;
    public static final int PAIR_STATE_PAIRED = 2;

    public int pairState;
    public boolean isLocal;

    public String name;
    public int viewType;
    public String ip;
    public String jid;
    public String uuid;
    public String serialno;
    public String localAccount;

    private String upnpDeviceType;
    private String username;
    private String password;

    /**
     * Only setPriority changes this; it starts at 0 and getPriority returns it.
     */
    private int priority;

    /**
     * Full constructor; the shorter ones below set fewer fields and leave the rest null.
     */
    public DeviceBean(int pairState, boolean isLocal, String name, int viewType, String ip, String jid, String uuid, String serialno, String localAccount) {
        this.pairState = pairState;
        this.isLocal = isLocal;
        this.name = name;
        this.viewType = viewType;
        this.ip = ip;
        this.jid = jid;
        this.uuid = uuid;
        this.serialno = serialno;
        this.localAccount = localAccount;
    }

    /**
     * Leaves uuid, serialno and localAccount null.
     */
    public DeviceBean(int pairState, boolean isLocal, String name, int viewType, String ip, String jid) {
        this.pairState = pairState;
        this.isLocal = isLocal;
        this.name = name;
        this.viewType = viewType;
        this.ip = ip;
        this.jid = jid;
    }

    /**
     * Leaves jid, uuid, serialno and localAccount null, so toString prints jid=null.
     */
    public DeviceBean(int pairState, boolean isLocal, String name, int viewType, String ip) {
        this.pairState = pairState;
        this.isLocal = isLocal;
        this.name = name;
        this.viewType = viewType;
        this.ip = ip;
    }

    public DeviceBean() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public String toString() {
        // The password is never printed: a set password shows as six asterisks and an unset one as
        // null, while username is printed as it is. The name is read through getDisplayName, which
        // returns the same field as getName.
        return "{"  +
                "\nUUID=" + getUuid() +
                "\nIP=" + getIp() +
                "\nSerialNo=" +getSerialno() +
                "\nName=" +getDisplayName() +
                "\nPairState=" + getPairState() +
                "\nisOnline=" + isOnline() +
                "\nisLocal=" + isLocal() +
                "\njid=" +getJid() +
                "\npassword=" + (getUserPassword() == null ? null : "******") +
                "\nusername=" + getUserName() +
                "\ndeviceType=" + getUpnpDeviceType() +
                "\n}" ;
    }

    public String getIp() {
        return ip;
    }

    public String getUpnpDeviceType() {
        return upnpDeviceType;
    }

    @Override
    public String getUserName() {
        return username;
    }

    /**
     * Through getImageResId these interface getters return null or 0 whatever has been set; for
     * example setAddress below stores nothing, so getAddress still returns null afterwards.
     */
    @Override
    public Boolean Secondunlock() {
        return null;
    }

    @Override
    public String getAddress() {
        return null;
    }

    @Override
    public Long getId() {
        return null;
    }

    @Override
    public String getDevUuid() {
        return null;
    }

    @Override
    public Boolean getIsRelayincall() {
        return null;
    }

    @Override
    public String getGetwayName() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getImageResId() {
        return 0;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public Boolean isAuthorized() {
        return null;
    }

    /**
     * These four setters and both setType overloads below keep nothing, so a later call to the
     * matching getter still returns null or 0.
     */
    @Override
    public void setAddress(String address) {

    }

    @Override
    public void setId(Long id) {

    }

    @Override
    public void setDevUuid(String devUuid) {

    }

    @Override
    public void setGetwayName(String getwayName) {

    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * No constructor sets the online flag, so it is false until setOnline is called.
     */
    @Override
    public boolean isOnline() {
        return isOnline;
    }

    @Override
    public void setOnline(boolean online) {
        isOnline = online;
    }
    public int getPairState() {
        return pairState;
    }

    public String getJid() {
        return jid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getLocalAccount() {
        return localAccount;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setLocalAccount(String localAccount) {
        this.localAccount = localAccount;
    }

    public void setUpnpDeviceType(String upnpDeviceType) {
        this.upnpDeviceType = upnpDeviceType;
    }

    @Override
    public void setUserName(String userName) {
        this.username = userName;
    }

    @Override
    public void setUserPassword(String userPassword) {
        this.password = userPassword;

    }

    @Override
    public void setType(String type) {
    }

    @Override
    public void setType(int type) {

    }
    public boolean isLocal() {
        return isLocal;
    }

    /**
     * Returns the same field as getPairState; setPairState accepts any int, not only the
     * PAIR_STATE constants.
     */
    @Override
    public int pairState() {
        return pairState;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    public void setPairState(int pairState) {
        this.pairState = pairState;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Returns the raw password; toString masks it but this getter does not.
     */
    @Override
    public String getUserPassword() {
        return password;
    }
}
