/*
 * Holds mutable static layout sizes shared by the offset calculator and the mapper: floor and room
 * sizes, the gaps between grid cells, and the device size.
 */
package com.zenrevo.welcome.building;

public class BuildingConfig {
    public static int floorWidth = 100;
    public static int floorHeight = 100;
    public static int floorLandSpaceGap = 5;
    public static int floorPortraitGap = 5;
    public static int roomWidth = 20;
    public static int roomHeight = 20;
    public static int deviceWidth = 2;
    public static int deviceHeight = 2;
    public static int roomLandSpaceGap = 5;
    public static int roomPortraitGap = 5;
}
