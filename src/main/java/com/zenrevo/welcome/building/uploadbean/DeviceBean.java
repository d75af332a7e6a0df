/*
 * Mutable holder for one device's upload data: numbers tying it to a building, floor and room,
 * long floor and room uids, type codes, a serial string, a size, an integer offset and a cut
 * position. Every field is read and written through a plain getter and setter pair with no checks,
 * so the caller alone decides which values are valid.
 */
package com.zenrevo.welcome.building.uploadbean;

public class DeviceBean {
    private int buildingno;

    /**
     * Unlike the other fields, the cut position gets explicit defaults here: the string "0" and
     * 0.0 for both coordinates. A device whose position setters are never called therefore reports
     * these values instead of null.
     */
    private String cutPosition = "0";

    private double cutPositionX = 0.0D;

    private double cutPositionY = 0.0D;

    private int deviceno;

    private int devicetype;

    private int floorno;

    /**
     * The floor and room uids are long, so any int value widens into them with no cast.
     */
    private long flooruid;

    private double height;

    private int installation;

    private String name;

    /**
     * Offsets are int here, whereas BuildingForUploadBean keeps its offsets as double, so moving a
     * value from there to here needs a cast that drops any fractional part.
     */
    private int offsetX;

    private int offsetY;

    private int roomno;

    private long roomuid;

    private String sn;

    private String type;

    /**
     * uid is a String here, not a number as in BuildingForUploadBean and FloorsBean, so a numeric
     * id must be turned into text before it is passed to setUid.
     */
    private String uid;

    private double width;

    public int getBuildingno() {
        return this.buildingno;
    }

    public String getCutPosition() {
        return this.cutPosition;
    }

    public double getCutPositionX() {
        return this.cutPositionX;
    }

    public double getCutPositionY() {
        return this.cutPositionY;
    }

    public int getDeviceno() {
        return this.deviceno;
    }

    public int getDevicetype() {
        return this.devicetype;
    }

    public int getFloorno() {
        return this.floorno;
    }

    public long getFlooruid() {
        return this.flooruid;
    }

    public double getHeight() {
        return this.height;
    }

    public int getInstallation() {
        return this.installation;
    }

    public String getName() {
        return this.name;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public int getRoomno() {
        return this.roomno;
    }

    public long getRoomuid() {
        return this.roomuid;
    }

    public String getSn() {
        return this.sn;
    }

    public String getType() {
        return this.type;
    }

    public String getUid() {
        return this.uid;
    }

    public double getWidth() {
        return this.width;
    }

    public void setBuildingno(int buildingno) {
        this.buildingno = buildingno;
    }

    public void setCutPosition(String cutPosition) {
        this.cutPosition = cutPosition;
    }

    public void setCutPositionX(double cutPositionX) {
        this.cutPositionX = cutPositionX;
    }

    public void setCutPositionY(double cutPositionY) {
        this.cutPositionY = cutPositionY;
    }

    public void setDeviceno(int deviceno) {
        this.deviceno = deviceno;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public void setFloorno(int floorno) {
        this.floorno = floorno;
    }

    public void setFlooruid(long flooruid) {
        this.flooruid = flooruid;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setInstallation(int installation) {
        this.installation = installation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setRoomno(int roomno) {
        this.roomno = roomno;
    }

    public void setRoomuid(long roomuid) {
        this.roomuid = roomuid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWidth(double width) {
        this.width = width;
    }
}
