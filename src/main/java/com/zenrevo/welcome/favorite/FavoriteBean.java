/*
 * Describes one favorite entry: a device UUID, a sub-address and a device type code, with the DEV_
 * constants giving the type codes. Identity comes only from the UUID and sub-address pair, which
 * equals and hashCode both compare. The type is stored and persisted but plays no part in
 * equality.
 */
package com.zenrevo.welcome.favorite;

import android.util.Log;

public class FavoriteBean {

    public final static Integer DEV_SUNELL         = 0;
    public final static Integer DEV_ONVIF          = 1;
    public final static Integer DEV_DES            = 2;
    public final static Integer DEV_AC             = 3;
    /**
     * 0xFF is 255, outside the 0 to 3 range of the single-type codes above.
     */
    public final static Integer DEV_ALL            = 0xFF;

    private final String TAG = this.getClass().toString();

    /** 设备UUID*/
    public String mDevUUID;
    /** Sunell的SN*/
    public String mSubAddr;
    /** 设备类型*/
    public Integer mDevType;

    public FavoriteBean(){}

    public FavoriteBean(String mDevUUID, Integer mDevType, String mSubAddr) {
        this.mDevUUID = mDevUUID;
        this.mDevType = mDevType;
        this.mSubAddr = mSubAddr;
    }

    /**
     * Two beans are equal only when UUID and sub-address are non-null on both sides and match
     * pairwise. A null in any of the four fields logs all four values and returns false, and
     * mDevType is never compared.
     */
    @Override
    public boolean equals(final Object obj) {
        FavoriteBean compObj = (FavoriteBean) obj;
        if (mDevUUID == null
                || compObj.mDevUUID == null
                || mSubAddr == null
                || compObj.mSubAddr == null){
            Log.i(TAG, "this.DevUUID = " + this.mDevUUID + " this.SubAddr = " + this.mSubAddr + " obj.mDevUUID = " + compObj.mDevUUID + " obj.mSubAddr = " + compObj.mSubAddr);
            return false;
        }
        return this.mDevUUID.equals(compObj.mDevUUID) && this.mSubAddr.equals(compObj.mSubAddr);
    }

    /**
     * Hashes the same two fields equals uses, counting null as 0, so the result is 31 times the
     * UUID hash plus the sub-address hash.
     */
    @Override
    public int hashCode() {
        int result = mDevUUID == null ? 0 : mDevUUID.hashCode();
        return 31 * result + (mSubAddr == null ? 0 : mSubAddr.hashCode());
    }

    public String getMDevUUID() {
        return this.mDevUUID;
    }

    public void setMDevUUID(String mDevUUID) {
        this.mDevUUID = mDevUUID;
    }
    public String getMSubAddr() {
        return this.mSubAddr;
    }
    public void setMSubAddr(String mSubAddr) {
        this.mSubAddr = mSubAddr;
    }
    public Integer getMDevType() {
        return this.mDevType;
    }
    public void setMDevType(Integer mDevType) {
        this.mDevType = mDevType;
    }
}
