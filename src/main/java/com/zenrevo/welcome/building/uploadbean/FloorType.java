package com.zenrevo.welcome.building.uploadbean;

/**
 * A floor kind offered when adding floors (1 floor, 2 underground floor) and its shown name.
 */
public class FloorType {
    public int id;
    public String name;

    public FloorType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
