/*
 * Describes one device in an update list: identity strings, current and new versions, icon status,
 * progress and an upgrade state. It can be sent through an Android Parcel, and its compareTo puts
 * devices with a pending new version first. Equality and hashing depend only on bcdid and domain,
 * so two beans with the same pair count as the same device even if their versions or progress
 * differ.
 */
package com.zenrevo.welcome.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class OTADeviceBean implements Parcelable,IOTADevice<OTADeviceBean> {

    /**
     * Values held by state and reported by the is methods; only setState and the setState methods
     * below change it, and a new bean starts at STATE_NORMAL.
     */
    public static final int STATE_NORMAL      = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_UPGRADING   = 2;
    public static final int STATE_UPGRADE_SUCCESS = 3;
    public static final int STATE_UPGRADE_FAIL = 4;

    /**
     * Same values as the constants in IOTADevice; iconStatus is kept apart from state and is not
     * changed by the state setters.
     */
    public static final int ICON_STATUS_NONE = 0;
    public static final int ICON_STATUS_DOWNLOAD = 1;
    public static final int ICON_STATUS_UPGRADE = 2;

    @Override
    public boolean equals(Object o) {
        // Both bcdid and domain must be non-empty on this bean and equal to the other bean's
        // values; if either is empty the result is false, even when o is this bean.
        boolean isEquals = false;
        if (o instanceof OTADeviceBean) {
            OTADeviceBean bean = (OTADeviceBean)o;
            if (!TextUtils.isEmpty(bcdid) && bcdid.equals(bean.getBcdid()) &&
                    !TextUtils.isEmpty(domain) && domain.equals(bean.getDomain())) {
                isEquals = true;
            }
        }
        return isEquals;
    }

    @Override
    public int hashCode() {
        // Combines the two fields that equals uses, each null counting as 0, so beans that are
        // equal share a hash.
        int result = bcdid == null ? 0 : bcdid.hashCode();
        result = 31 * result + (domain == null ? 0 : domain.hashCode());
        return result;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field by field;
        // state is not written, so a bean read back has state STATE_NORMAL.
        dest.writeString(this.bcdid);
        dest.writeString(this.sw_ver);
        dest.writeString(this.hw_ver);
        dest.writeString(this.new_ver);
        dest.writeString(this.name);
        dest.writeString(this.localid);
        dest.writeString(this.domain);
        dest.writeInt(this.iconStatus);
        dest.writeInt(this.progress);
    }

    public OTADeviceBean() {
    }

    /**
     * Reads the values in the same order writeToParcel wrote them.
     */
    protected OTADeviceBean(Parcel in) {
        this.bcdid = in.readString();
        this.sw_ver = in.readString();
        this.hw_ver = in.readString();
        this.new_ver = in.readString();
        this.name = in.readString();
        this.localid = in.readString();
        this.domain = in.readString();
        this.iconStatus = in.readInt();
        this.progress = in.readInt();
    }

    @Override
    public String toString() {
        return "OTADeviceBean{" +
                "bcdid='" + bcdid + '\'' +
                ", sw_ver='" + sw_ver + '\'' +
                ", hw_ver='" + hw_ver + '\'' +
                ", new_ver='" + new_ver + '\'' +
                ", name='" + name + '\'' +
                ", localid='" + localid + '\'' +
                ", domain='" + domain + '\'' +
                ", iconStatus=" + iconStatus +
                ", progress=" + progress +
                '}';
    }


    /**
     * o must not be null, since its getters are called at once.
     */
    @Override
    public int compareTo(OTADeviceBean o) {

        boolean newVerEmpty = TextUtils.isEmpty(this.new_ver);
        boolean otherNewVerEmpty = TextUtils.isEmpty(o.getNew_ver());

        int result = 0;
        // A bean with an empty new_ver sorts after one with a pending version: this bean with ""
        // against o with "2.0" gives 1.
        if (newVerEmpty && !otherNewVerEmpty) {
            result = 1;
        } else if (!newVerEmpty && otherNewVerEmpty) {
            result = -1;
        }

        //bcdid 以75开头、以01结尾的设备在升级顺序中排在后面
        if (result == 0) {

            // The bcdid pattern decides only when the first rule ties; for example bcdid "7512301"
            // against "1234" gives 1, so this bean goes later, and two beans that both match or
            // both miss give 0.
            boolean isThis = bcdid != null && bcdid.startsWith("75") && bcdid.endsWith("01");
            boolean isOther = o.getBcdid() != null && o.getBcdid().startsWith("75") && o.getBcdid().endsWith("01");

            if (isThis && !isOther) {
                result = 1;
            } else if (!isThis && isOther) {
                result = -1;
            }
        }
        return  result;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<OTADeviceBean> CREATOR = new Creator<OTADeviceBean>() {
        @Override
        public OTADeviceBean createFromParcel(Parcel source) {
            return new OTADeviceBean(source);
        }

        @Override
        public OTADeviceBean[] newArray(int size) {
            return new OTADeviceBean[size];
        }
    };

    public String getBcdid() {
        return bcdid;
    }

    public String getDomain() {
        return domain;
    }

    public String getHw_ver() {
        return hw_ver;
    }

    @Override
    public int getIconStatus() {
        return iconStatus;
    }

    public String getLocalid() {
        return localid;
    }

    public String getName() {
        return name;
    }

    public String getNew_ver() {
        return new_ver;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public String getSw_ver() {
        return sw_ver;
    }

    @Override
    public boolean isDownloading() {
        // Each of these checks compares state with a single constant, so at most one of them is
        // true at a time.
        return state  == STATE_DOWNLOADING;
    }

    @Override
    public boolean isProgressEnable() {
        // Always false, whatever progress holds.
        return false;
    }

    public boolean isUpgradeFailed() {
        return state  == STATE_UPGRADE_FAIL;
    }

    public boolean isUpgradeSuccess() {
        return state  == STATE_UPGRADE_SUCCESS;
    }

    public boolean isUpgrading() {
        return state  == STATE_UPGRADING;
    }



    //---------------------------------------------------------------------------------

    public void setBcdid(String bcdid) {
        this.bcdid = bcdid;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setHw_ver(String hw_ver) {
        this.hw_ver = hw_ver;
    }

    @Override
    public void setIconStatus(int iconStatus) {
        this.iconStatus = iconStatus;
    }

    public void setLocalid(String localid) {
        this.localid = localid;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setNew_ver(String new_ver) {
        this.new_ver = new_ver;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void setStateDownloading() {
        state = STATE_DOWNLOADING;
    }

    @Override
    public void setStateUpgradeFailed() {
        state = STATE_UPGRADE_FAIL;
    }

    @Override
    public void setStateUpgradeSuccess() {
        state = STATE_UPGRADE_SUCCESS;
    }

    @Override
    public void setStateUpgrading() {
        state = STATE_UPGRADING;
    }

    @Override
    public void setSw_ver(String sw_ver) {
        this.sw_ver = sw_ver;
    }

    /*
   ———————————————————————————————
   基础信息
   ———————————————————————————————
    */
    private String bcdid;
    private String sw_ver;
    private String hw_ver;
    private String new_ver;
    private String name;
    private String localid;
    private String domain;

    /*
   ———————————————————————————————
   状态信息
   ———————————————————————————————
    */
    private int iconStatus;
    /**
     * Stored as given, with no range check.
     */
    private int progress;

    /**
     * Not parcelled, and not part of toString, equals or hashCode.
     */
    private int state;

}
