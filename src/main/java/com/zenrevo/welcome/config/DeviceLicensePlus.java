/*
 * Extends the license bean with display texts, a license flag and a type: device license 0,
 * subscription 1.
 */
package com.zenrevo.welcome.config;

public class DeviceLicensePlus extends DeviceLicenseBean{
    public static int TYPE_DEVICE_LICENSE = 0;
    public static int TYPE_SUBSCRIPTION = 1;
    public int mType;
    public String mTitle;
    public String mSubTitle;
    public String mTailText;
    public boolean mHasLicense = false;
}
