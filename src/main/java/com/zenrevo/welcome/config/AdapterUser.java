/*
 * Mutable record of one authorized user: an id fixed at construction, a username and eight
 * permission flags, each read through its own is...Authorized getter. Flags start false and the
 * username null until their setters are called, and no flag depends on another.
 */
package com.zenrevo.welcome.config;

/**
 * 授权用户相关信息
 */
public class AdapterUser {
    private int id;
    private String username;
    private boolean accesshistory;
    private boolean conversation;
    private boolean openDoor;
    private boolean removehistory;
    private boolean surveillance;
    private boolean switching;
    private boolean switchlight;
    private boolean upgradeipgw;

    /**
     * Only constructor; id has no setter, so it cannot change after this.
     */
    public AdapterUser(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public boolean isAccesshistoryAuthorized() {
        return accesshistory;
    }

    public boolean isConversationAuthorized() {
        return conversation;
    }

    public boolean isOpenDoorAuthorized() {
        return openDoor;
    }

    public boolean isRemovehistoryAuthorized() {
        return removehistory;
    }

    public boolean isSurveillanceAuthorized() {
        return surveillance;
    }

    public boolean isSwitchingAuthorized() {
        return switching;
    }

    public boolean isSwitchlightAuthorized() {
        return switchlight;
    }

    public boolean isUpgradeipgwAuthorized() {
        return upgradeipgw;
    }

    public void setAccesshistory(boolean accesshistory) {
        this.accesshistory = accesshistory;
    }

    public void setConversation(boolean conversation) {
        this.conversation = conversation;
    }

    public void setOpenDoor(boolean openDoor) {
        this.openDoor = openDoor;
    }

    public void setRemovehistory(boolean removehistory) {
        this.removehistory = removehistory;
    }

    public void setSurveillance(boolean surveillance) {
        this.surveillance = surveillance;
    }

    public void setSwitching(boolean switching) {
        this.switching = switching;
    }

    public void setSwitchlight(boolean switchlight) {
        this.switchlight = switchlight;
    }

    public void setUpgradeipgw(boolean upgradeipgw) {
        this.upgradeipgw = upgradeipgw;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
