/*
 * A photo with a URI and a long timestamp, for display in a grid.
 */
package com.zenrevo.welcome.config;

public interface IGridPhoto extends IPhoto {
    @Override
    String getUri();

    long getTimestamp();
}
