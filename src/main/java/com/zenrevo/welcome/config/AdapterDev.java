/*
 * Serializable device entry used as a list item and through IDevice and IAccessControlItem,
 * carrying address, name, gateway, UUID, numeric type and permission flags. Several interface
 * methods map onto these fields: getClassDoor returns the name, getDeviceType the type, and
 * isAuthorized the surveillance flag. The view type defaults to 3, the class id is always 2, and
 * the event date is always null.
 */
package com.zenrevo.welcome.config;

import com.zenrevo.welcome.sdk.util.Utils;

import java.io.Serializable;

/**
 * 设备对象的
 */
public class AdapterDev implements IDevice, IAccessControlItem,Serializable {

    public static final int DEV_TYPE_OUTDOOR = 1;   //门口机
    public static final int DEV_TYPE_CAMERA = 2;    //摄像头
    public static final int DEV_TYPE_INDOOR = 3;    //室内机
    public static final int DEV_TYPE_GUARD = 4;     //保安
    public static final int DEV_TYPE_RELAY = 5;     //继电器
    public static final int DEV_TYPE_INDOOR_CALLIN = 769; //设备类型 0x0301
    public static final int DEV_TYPE_EXTENSION = 770; //扩展设备 0x0302
    public static final String DEV_ADDRESS_INDOOR_CALLIN = "400000000";

    /**
     * connectStatus values; a new object starts at 0, which matches CONNECT_NONE.
     */
    public static final int CONNECT_NONE = 0;
    public static final int CONNECT_LOCAL = 1;
    public static final int CONNECT_EXTERNAL = 2;

    private static final long serialVersionUID = -8428532400999260444L;

    private int imageResIdPress;//按下时展示图片
    private int imageResId;//默认展示图片
    private int mViewType = 3;

    private long id;
    private String address;
    private String name;
    private int type;
    private int connectStatus;
    private boolean screenshot;
    private boolean surveillance;
    private boolean conversation;
    private boolean relayincall;
    private boolean isFavourite;
    private boolean secondunlock;
    private String gatewayUuid;
    private String GetwayName;
    private String devUuid;
    /**
     * Package-private, so classes in this package can read it directly.
     */
    int imgSrc; //设备头像

    /**
     * 解析用户名
     */
    public String getUserName(){
        if(devUuid == null){
            return null;
        }
        String[] split = devUuid.split("@");
        if(split.length >= 1){
            String[] split2 = split[0].split(":");
            if(split2.length >= 2){
                return split2[1];
            }else{
                return split[0];
            }
        }else{
            return null;
        }
    }
    /**
     * Copies id and the descriptive and permission fields, but not imageResId, imageResIdPress,
     * connectStatus, imgSrc or the view type, which fall back to 0, 0, 0, 0 and 3.
     */
    public AdapterDev copy(){
        AdapterDev adapterDev = new AdapterDev(id);
        adapterDev.GetwayName = GetwayName;
        adapterDev.address = address;
        adapterDev.name = name;
        adapterDev.type = type;
        adapterDev.screenshot = screenshot;
        adapterDev.surveillance = surveillance;
        adapterDev.conversation = conversation;
        adapterDev.relayincall = relayincall;
        adapterDev.isFavourite = isFavourite;
        adapterDev.secondunlock = secondunlock;
        adapterDev.gatewayUuid = gatewayUuid;
        adapterDev.devUuid = devUuid;
        return adapterDev;
    }
    public AdapterDev(long id) {
        this.id = id;
    }

    /**
     * Leaves id, connectStatus and both image resource ids at 0.
     */
    public AdapterDev(String address, String name, int type, boolean screenshot, boolean surveillance, boolean conversation, boolean relayincall,
                      boolean isFavourite, boolean secondunlock, String gatewayUuid, String getwayName, String devUuid, int imgSrc) {
        this.address = address;
        this.name = name;
        this.type = type;
        this.screenshot = screenshot;
        this.surveillance = surveillance;
        this.conversation = conversation;
        this.relayincall = relayincall;
        this.isFavourite = isFavourite;
        this.secondunlock = secondunlock;
        this.gatewayUuid = gatewayUuid;
        GetwayName = getwayName;
        this.devUuid = devUuid;
        this.imgSrc = imgSrc;
    }

    public AdapterDev() {
    }

    /**
     * Overloads rather than overrides equals, comparing this devUuid with Utils.compareAddress;
     * Object.equals and hashCode keep their identity behavior for collections.
     */
    public boolean equals(String devUuid){
        return Utils.compareAddress(this.devUuid,devUuid);
    }

    /**
     * Compares UUIDs with String.equals; throws NullPointerException when the argument or this
     * object's devUuid is null.
     */
    public boolean equals(AdapterDev adapterDev){
        return getDevUuid().equals(adapterDev.getDevUuid());
    }

    /**
     * Leaves out conversation, connectStatus, the gateway name and the image resource ids.
     */
    @Override
    public String toString() {
        return "AdapterDev{" +
                "id=" + id +
                ", address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", screenshot=" + screenshot +
                ", surveillance=" + surveillance +
                ", relayincall=" + relayincall +
                ", isFavourite=" + isFavourite +
                ", secondunlock=" + secondunlock +
                ", gatewayUuid='" + gatewayUuid + '\'' +
                ", devUuid='" + devUuid + '\'' +
                ", imgSrc=" + imgSrc +
                '}';
    }

    /**以下是公共接口用**/
    @Override
    public int getDeviceType() {
        return getType();
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getClassDoor() {
        return name;
    }

    @Override
    public int getClassId() {
        return 2;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public boolean getConversation() {
        return conversation;
    }

    @Override
    public String getDevUuid() {
        return devUuid;
    }

    @Override
    public String getEventDate() {
        return null;
    }

    public String getGatewayUuid() {
        return gatewayUuid;
    }

    @Override
    public String getGetwayName() {
        return GetwayName;
    }

    @Override
    public int getImageResId() {
        return imageResId;
    }

    public int getImageResIdPress() {
        return imageResIdPress;
    }

    public int getImgSrc() {
        return imgSrc;
    }

    public boolean getIsFavourite() {
        return isFavourite;
    }

    @Override
    public int getItemType() {
        return mViewType;
    }

    @Override
    public String getModeClass() {
        return "Standard mode";
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean getRelayincall() {
        return relayincall;
    }

    public boolean getScreenshot() {
        return screenshot;
    }

    public boolean getSecondunlock() {
        return secondunlock;
    }

    public boolean getSurveillance() {
        return surveillance;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public Long getId() {
        return id;
    }

    public boolean isRelayincall() {
        return relayincall;
    }

    public boolean isScreenshotAuthorized() {
        return screenshot;
    }

    public boolean isSecondunlock() {
        return secondunlock;
    }

    public boolean isSurveillanceAuthorized() {
        return surveillance;
    }

    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public void setConversation(boolean conversation) {
        this.conversation = conversation;
    }

    @Override
    public void setDevUuid(String devUuid) {
        this.devUuid = devUuid;
    }

    public void setGatewayUuid(String gatewayUuid) {
        this.gatewayUuid = gatewayUuid;
    }

    @Override
    public void setGetwayName(String getwayName) {
        GetwayName = getwayName;
    }


    public void setId(int id) {
        this.id = id;
    }
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Stores intValue of the Long, so values outside the int range wrap, e.g. 4294967297L is
     * stored as 1, and a null argument throws NullPointerException.
     */
    @Override
    public void setId(Long id) {
        this.id = id.intValue();
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setImageResIdPress(int imageResIdPress) {
        this.imageResIdPress = imageResIdPress;
    }

    public void setImgSrc(int imgSrc) {
        this.imgSrc = imgSrc;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void setItemType(int viewType) {
        this.mViewType = viewType;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setRelayincall(boolean relayincall) {
        this.relayincall = relayincall;
    }

    public void setScreenshot(boolean screenshot) {
        this.screenshot = screenshot;
    }

    public void setSecondunlock(boolean secondunlock) {
        this.secondunlock = secondunlock;
    }

    public void setSurveillance(boolean surveillance) {
        this.surveillance = surveillance;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null or empty input keeps the current type; otherwise the text is parsed as a decimal int,
     * so "3" gives DEV_TYPE_INDOOR and non-numeric text throws NumberFormatException.
     */
    @Override
    public void setType(String type) {
        if (type == null || type.isEmpty()) {
            return;
        }

        this.type = Integer.parseInt(type);
    }

    @Override
    public Boolean Secondunlock() {
        return secondunlock;
    }

    /**
     * Reports the surveillance flag as the authorization state.
     */
    @Override
    public Boolean isAuthorized() {
        return surveillance;
    }

    @Override
    public Boolean getIsRelayincall() {
        return relayincall;
    }
}
