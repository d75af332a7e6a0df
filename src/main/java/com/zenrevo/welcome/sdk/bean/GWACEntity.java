/*
 * Holds one access-control record with its image address, door, mode and date strings, and maps
 * its classId to a list item type.
 */
package com.zenrevo.welcome.sdk.bean;

import com.zenrevo.welcome.config.IAccessControlItem;

public class GWACEntity implements IAccessControlItem {

    public int classId;//历史记录的id --> 0:代表最新  历史记录：按顺序排列（从1开始）
    public String imgUrl;//报告图片地址
    public String classDoor;//门铃系统
    public String modeClass;//模式
    public String eventDate;//时间

    /**
     * All five fields are taken as given; no value is checked and nulls are accepted.
     */
    public GWACEntity(int classId, String imgUrl, String classDoor, String modeClass, String eventDate) {
        this.classId = classId;
        this.imgUrl = imgUrl;
        this.classDoor = classDoor;
        this.modeClass = modeClass;
        this.eventDate = eventDate;
    }

    @Override
    public String getClassDoor() {
        return classDoor;
    }

    @Override
    public int getClassId() {
        return classId;
    }

    /**
     * Always 0, whatever record this is.
     */
    @Override
    public int getDeviceType() {
        return 0;
    }

    @Override
    public String getEventDate() {
        return eventDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * A classId of 0 gives item type 4 and any other value gives 3; for example a history record
     * with classId 2 yields 3, and the newest record yields 4.
     */
    @Override
    public int getItemType() {
        return classId == 0 ?
                4 : 3;
    }

    @Override
    public String getModeClass() {
        return modeClass;
    }

    public void setClassDoor(String classDoor) {
        this.classDoor = classDoor;
    }


    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setModeClass(String modeClass) {
        this.modeClass = modeClass;
    }
}
