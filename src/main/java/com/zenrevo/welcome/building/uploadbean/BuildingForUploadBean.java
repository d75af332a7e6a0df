/*
 * Mutable holder for one building's upload data: identifiers, a type and level type, a size, an
 * offset and a current position, plus its floors as a list of FloorsBean. Callers fill it through
 * setters and read it back through getters. No method checks or derives any value, so every field
 * keeps whatever was last set; unset numbers stay 0 and unset strings stay null.
 */
package com.zenrevo.welcome.building.uploadbean;

import java.util.ArrayList;
import java.util.List;

public class BuildingForUploadBean {
    private String access;

    private int buildingno;

    /**
     * The position is kept twice, as this string and as the two doubles below. No code here keeps
     * them consistent, so a caller that changes one must update the other.
     */
    private String curPosition;

    private double curPositionX;

    private double curPositionY;

    private String duplicatefrom;

    private double height;

    private String levelType;

    private String name;

    private double offsetX;

    private double offsetY;

    /**
     * This field is an int, while DeviceForUploadBean and FinishUploadBuildingStructureBean keep
     * projectid as a long, so copying from those beans into this field needs an explicit cast.
     */
    private int projectid;

    private String type;

    private int uid;

    private double width;

    /**
     * Starts as an empty list, so getFloors never returns null unless setFloors(null) is called.
     * getFloors hands out this same list, so floors added to it land in the bean directly.
     */
    private List<FloorsBean> floors = new ArrayList<>();

    public String getAccess() {
        return this.access;
    }

    public int getBuildingno() {
        return this.buildingno;
    }

    public String getCurPosition() {
        return this.curPosition;
    }

    public double getCurPositionX() {
        return this.curPositionX;
    }

    public double getCurPositionY() {
        return this.curPositionY;
    }

    public String getDuplicatefrom() {
        return this.duplicatefrom;
    }

    public List<FloorsBean> getFloors() {
        return this.floors;
    }

    public double getHeight() {
        return this.height;
    }

    public String getLevelType() {
        return this.levelType;
    }

    public String getName() {
        return this.name;
    }

    public double getOffsetX() {
        return this.offsetX;
    }

    public double getOffsetY() {
        return this.offsetY;
    }

    public int getProjectid() {
        return this.projectid;
    }

    public String getType() {
        return this.type;
    }

    public int getUid() {
        return this.uid;
    }

    public double getWidth() {
        return this.width;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setBuildingno(int buildingno) {
        this.buildingno = buildingno;
    }

    public void setCurPosition(String curPosition) {
        this.curPosition = curPosition;
    }

    public void setCurPositionX(double curPositionX) {
        this.curPositionX = curPositionX;
    }

    public void setCurPositionY(double curPositionY) {
        this.curPositionY = curPositionY;
    }

    public void setDuplicatefrom(String duplicatefrom) {
        this.duplicatefrom = duplicatefrom;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later edits to that list show up
     * here.
     */
    public void setFloors(List<FloorsBean> floors) {
        this.floors = floors;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWidth(double width) {
        this.width = width;
    }

}
