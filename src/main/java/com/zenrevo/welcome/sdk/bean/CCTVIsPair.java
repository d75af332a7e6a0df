package com.zenrevo.welcome.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrevo.welcome.cctv.api.ICamera;
import com.zenrevo.welcome.config.IDevice;

/**
 * Only a protected Parcel constructor is declared, so code outside this package and its subclasses
 * gets instances through CREATOR.
 */
public class CCTVIsPair implements IDevice, ICamera, Parcelable {

    public String name;
    /**
     * Public field, read and written directly or through getViewTpye and setViewTpye, with no
     * check on its value.
     */
    public int viewTpye;

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setId(Long id) {

    }

    @Override
    public Long getId() {
        return null;
    }

    @Override
    public void setDevUuid(String devuuid) {

    }

    @Override
    public String getDevUuid() {
        return null;
    }

    @Override
    public void setGetwayName(String getwayName) {

    }

    @Override
    public String getGetwayName() {
        return null;
    }

    @Override
    public void setAddress(String address) {

    }

    @Override
    public String getAddress() {
        return null;
    }

    @Override
    public Boolean getIsRelayincall() {
        return null;
    }

    @Override
    public void setType(int type) {

    }

    @Override
    public void setType(String type) {

    }

    @Override
    public int getType() {
        return 0;
    }


    @Override
    public void setUserName(String userName) {

    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public void setUserPassword(String userPassword) {

    }

    @Override
    public String getUserPassword() {
        return null;
    }

    @Override
    public void setOnline(boolean isOnline) {

    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public int getImageResId() {
        return 0;
    }

    @Override
    public Boolean isAuthorized() {
        return null;
    }

    @Override
    public Boolean Secondunlock() {
        return null;
    }

    public int getViewTpye() {
        return viewTpye;
    }

    public void setViewTpye(int viewTpye) {
        this.viewTpye = viewTpye;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the same order as the reads in the Parcel constructor: name first, then
        // viewTpye.
        dest.writeString(this.name);
        dest.writeInt(this.viewTpye);
    }

    @Override
    public int getItemType() {
        // Fixed at 0, unlike CCTVDevicesEntity, which returns 3, so the two entry kinds report
        // different item types.
        return 0;
    }

    protected CCTVIsPair(Parcel in) {
        // writeString accepts null, so a null name written out comes back as null here.
        this.name = in.readString();
        this.viewTpye = in.readInt();
    }

    public static final Parcelable.Creator<CCTVIsPair> CREATOR = new Parcelable.Creator<CCTVIsPair>() {
        @Override
        public CCTVIsPair createFromParcel(Parcel source) {
            return new CCTVIsPair(source);
        }

        @Override
        public CCTVIsPair[] newArray(int size) {
            return new CCTVIsPair[size];
        }
    };
}
