/*
 * Declares a channel's display name, id string and integer status.
 */
package com.zenrevo.welcome.cctv.bean;

public interface IChannel {
    String getDisplayName();

    String getChnID();

    int getStatus();
}
