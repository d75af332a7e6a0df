/*
 * Login record with friendly name, uuid and username.
 */
package com.zenrevo.welcome.wifipanelBean;

import com.google.gson.annotations.SerializedName;

public class MyBuildLoginBean {
     private String friendlyName;
     /**
      * Gson maps the JSON key "uuid" to the upper-case field UUID; without the annotation it would
      * look for "UUID".
      */
     @SerializedName("uuid")
     private String UUID;
     private String username;

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getUUID() {
        return UUID;
    }

    public String getUsername() {
        return username;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
