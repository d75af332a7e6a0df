/*
 * Holds one room's values, set field by field through setters that store each argument unchanged.
 * The class has no getters, so the values are read back only by serializing the object.
 */
package com.zenrevo.welcome.building.uploadbean;

/**
 * One room of FloorsBean.rooms in the building structure upload (Gson: field names are the JSON
 * keys). Its devices are uploaded separately (DeviceForUploadBean).
 */
public class RoomsBean {
    /**
     * Unset int and double fields stay 0 and go out as 0.
     */
    private int uid;

    /**
     * Unset String fields stay null.
     */
    private String name;

    private int roomno;

    private String levelType;

    private String type;

    /**
     * width and height are doubles, while offsetX and offsetY are ints and take whole numbers
     * only.
     */
    private double width;

    private double height;

    private String cutPosition;

    /**
     * The X and Y parts are doubles, kept apart from the String cutPosition.
     */
    private double cutPositionX;

    private double cutPositionY;

    private int offsetX;

    private int offsetY;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomno(int roomno) {
        this.roomno = roomno;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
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

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
