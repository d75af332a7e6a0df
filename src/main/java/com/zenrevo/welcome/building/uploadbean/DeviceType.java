package com.zenrevo.welcome.building.uploadbean;

/**
 * A device type offered in the device editor's spinner: its id and shown name.
 */
public class DeviceType {
    public int id;
    public String name;

    public DeviceType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
