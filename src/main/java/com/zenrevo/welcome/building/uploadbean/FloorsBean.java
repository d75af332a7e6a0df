/*
 * Mutable holder for one floor: a level number and level flag, name and type strings, an int uid,
 * and its rooms as a list of RoomsBean. BuildingForUploadBean collects these objects in its floors
 * list. All fields go through plain setters and getters with no checks.
 */
package com.zenrevo.welcome.building.uploadbean;

import java.util.ArrayList;
import java.util.List;

public class FloorsBean {
    private String duplicatefrom;

    private int level;

    private String levelType;

    private int levelflag;

    private String name;

    private String type;

    private int uid;

    /**
     * Starts as an empty list, so getRooms returns a live, non-null list that callers can append
     * to. setRooms swaps in the caller's reference, and passing null there makes getRooms return
     * null.
     */
    private List<RoomsBean> rooms = new ArrayList<>();

    public String getDuplicatefrom() {
        return this.duplicatefrom;
    }

    public int getLevel() {
        return this.level;
    }

    public String getLevelType() {
        return this.levelType;
    }

    public int getLevelflag() {
        return this.levelflag;
    }

    public String getName() {
        return this.name;
    }

    public List<RoomsBean> getRooms() {
        return this.rooms;
    }

    public String getType() {
        return this.type;
    }

    public int getUid() {
        return this.uid;
    }

    public void setDuplicatefrom(String duplicatefrom) {
        this.duplicatefrom = duplicatefrom;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public void setLevelflag(int levelflag) {
        this.levelflag = levelflag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRooms(List<RoomsBean> rooms) {
        this.rooms = rooms;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
