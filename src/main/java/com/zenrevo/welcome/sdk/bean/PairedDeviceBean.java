package com.zenrevo.welcome.sdk.bean;

/**
 * A gateway row of the gateway switch list: selected (1) or not (0), name, uuid and state text.
 */
public class PairedDeviceBean {
    private int select;
    private String name;
    private String uuid;
    private String state;

    public PairedDeviceBean() {
    }

    public PairedDeviceBean(int select, String name, String uuid, String state) {
        this.select = select;
        this.name = name;
        this.uuid = uuid;
        this.state = state;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getState() {
        return state;
    }
}
