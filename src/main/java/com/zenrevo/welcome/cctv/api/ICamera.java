/*
 * Exposes a camera's login name, password and online flag as read/write properties.
 */
package com.zenrevo.welcome.cctv.api;

public interface ICamera {
    public String getUserName();

    public void setUserName(String userName);

    public String getUserPassword();

    public void setUserPassword(String userPassword);

    public boolean isOnline();

    public void setOnline(boolean online);
}
