/*
 * Keeps the stored form of a gateway and converts it to and from DeviceBean. fromDeviceBean builds
 * a new entity from seven DeviceBean values, and toDeviceBean copies the same seven back and adds
 * fixed pair state and view type values. The two update methods refresh either the name, address
 * and local flag or the login details of an existing entity. id is not copied in either direction,
 * so it lives only on the entity.
 */
package com.zenrevo.welcome.sdk.bean;

public class ACGatewayEntity {
    private Long id;
    private String serialNo;
    private boolean isLocal;
    private String name;
    private String IPAddr;
    private String username;
    private String password;
    private String jid;
    /**
     * Refreshes the local flag, name and IP only; serialNo, username, password, jid and id keep
     * their values. A null dev throws NullPointerException at the first call.
     */
    public void updateBasicInfo(DeviceBean dev){
        setLocal(dev.isLocal());
        setName(dev.getName());
        setIPAddr(dev.getIp());
    }
    /**
     * Counterpart of updateBasicInfo: it changes only username, password and jid.
     */
    public void updateCredential(DeviceBean dev){
        setUsername(dev.getUserName());
        setPassword(dev.getUserPassword());
        setJid(dev.getJid());
    }
    /**
     * The new entity has a null id, because only DeviceBean values are copied into it.
     */
    public static ACGatewayEntity fromDeviceBean(DeviceBean device){
        ACGatewayEntity ent = new ACGatewayEntity();
        ent.setSerialNo(device.getSerialno());
        ent.setLocal(device.isLocal());
        ent.setName(device.getName());
        ent.setIPAddr(device.getIp());
        ent.setUsername(device.getUserName());
        ent.setPassword(device.getUserPassword());
        ent.setJid(device.getJid());
        return ent;
    }
    public static DeviceBean toDeviceBean(ACGatewayEntity gateway){
        DeviceBean devBean = new DeviceBean();
        devBean.setSerialno(gateway.getSerialNo());
        devBean.setLocal(gateway.isLocal());
        devBean.setName(gateway.getName());
        devBean.setIp(gateway.getIPAddr());
        devBean.setUserName(gateway.getUsername());
        devBean.setUserPassword(gateway.getPassword());
        devBean.setJid(gateway.getJid());
        // The fixed values 2 and 0 are set on every converted bean, whatever the gateway holds.
        devBean.setPairState(2);
        devBean.setViewType(0);
        return devBean;
    }
    public ACGatewayEntity(Long id, String serialNo, boolean isLocal, String name,
            String IPAddr, String username, String password, String jid) {
        this.id = id;
        this.serialNo = serialNo;
        this.isLocal = isLocal;
        this.name = name;
        this.IPAddr = IPAddr;
        this.username = username;
        this.password = password;
        this.jid = jid;
    }
    public ACGatewayEntity() {
    }
    public String getIPAddr() {
        return IPAddr;
    }
    public Long getId() {
        return id;
    }
    /**
     * getIsLocal and isLocal return the same field, and setIsLocal and setLocal both write it.
     */
    public boolean getIsLocal() {
        return isLocal;
    }
    public String getJid() {
        return jid;
    }
    public String getName() {
        return name;
    }
    public String getPassword() {
        return password;
    }
    public String getSerialNo() {
        return serialNo;
    }
    public String getUsername() {
        return username;
    }
    public boolean isLocal() {
        return isLocal;
    }
    public void setIPAddr(String IPAddr) {
        this.IPAddr = IPAddr;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }
    public void setJid(String jid) {
        this.jid = jid;
    }
    public void setLocal(boolean local) {
        isLocal = local;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
    public void setUsername(String username) {
        this.username = username;
    }
}
