/*
 * Holds one CCTV device's firmware upgrade record and adapts it to the IOTADevice interface.
 * status moves between the four STATE_ constants through the setState methods, and the is methods
 * read it back. The Sw_ver and New_ver accessors map onto curfwver and newfwver. Ordering puts
 * devices with a pending new version first, and equals and hashCode rest on serialno alone.
 * handleNewVersion trims a version string from the server down to its bare version.
 */
package com.zenrevo.welcome.cctv.bean;

import android.text.TextUtils;

import com.zenrevo.welcome.building.DeviceManager;
import com.zenrevo.welcome.sdk.bean.IOTADevice;

public class CCTVFirmwaresBean implements IOTADevice<CCTVFirmwaresBean> {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_UPGRADING = 2;
    /**
     * Failure is -1, apart from the non-negative states 0 to 2.
     */
    public static final int STATE_UPGRADE_FAIL = -1;

    private String serialno;
    private int status;
    private String curfwver;
    private String newfwver;
    private int fwsize;
    private int progress;
    private String changelog;
    private int iconStatus;
    private String name;
    private String Devices_uuid;
    private String jid;

    public CCTVFirmwaresBean(String serialno, int status, String curfwver, String newfwver, int fwsize, int progress, String changelog, int iconStatus, String name, String devices_uuid, String jid) {
        this.serialno = serialno;
        this.status = status;
        this.curfwver = curfwver;
        this.newfwver = newfwver;
        this.fwsize = fwsize;
        this.progress = progress;
        this.changelog = changelog;
        this.iconStatus = iconStatus;
        this.name = name;
        Devices_uuid = devices_uuid;
        this.jid = jid;
    }

    public CCTVFirmwaresBean() {
    }

    /**
     * 有新版本的排在前面；同等情况下设备码为"07"的排在后面
     */
    @Override
    public int compareTo(CCTVFirmwaresBean o) {
        boolean newfwver1 = TextUtils.isEmpty(this.newfwver);
        boolean newfwver2 = TextUtils.isEmpty(o.getNewfwver());
        // Empty or null newfwver sorts after a non-empty one: this has "2.0" and o has "", which
        // gives -1, so this comes first; both empty or both set gives 0.
        int result = (newfwver1 && !newfwver2) ? 1 : ((!newfwver1 && newfwver2) ? -1 : 0);
        if (result == 0) {
            // On a tie, a serial whose DeviceManager device code is "07" sorts after one that is
            // not; this lookup runs for both beans on every tied comparison.
            boolean isGatewayDevice = "07".equals(DeviceManager.getInstance().getDeviceCodeForSunnel(this.serialno));
            boolean isGatewayDevice1 = "07".equals(DeviceManager.getInstance().getDeviceCodeForSunnel(o.getSerialno()));
            if (isGatewayDevice && !isGatewayDevice1) {
                return 1;
            } else if (!isGatewayDevice && isGatewayDevice1) {
                return -1;
            } else {
                return 0;
            }
        } else {
            return result;
        }

    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof CCTVFirmwaresBean) {
            CCTVFirmwaresBean d = (CCTVFirmwaresBean) obj;
            // Equality is by serial number only, matching hashCode, so two records for the same
            // device are equal whatever their status or versions.
            return this.serialno.equals(d.getSerialno());
        }
        return (this == obj);
    }

    @Override
    public int hashCode() {
        // A null serial hashes to 0; otherwise this uses the serial's string hash, so equal beans
        // share a hash.
        return serialno == null ? 0 : serialno.hashCode();
    }

    @Override
    public String toString() {
        return "CCTVFirmwaresBean{" +
                "serialno='" + serialno + '\'' +
                ", status=" + status +
                ", curfwver='" + curfwver + '\'' +
                ", newfwver='" + newfwver + '\'' +
                ", fwsize=" + fwsize +
                ", progress=" + progress +
                ", changelog='" + changelog + '\'' +
                ", iconStatus=" + iconStatus +
                ", name='" + name + '\'' +
                ", Devices_uuid='" + Devices_uuid + '\'' +
                ", jid='" + jid + '\'' +
                '}';
    }

    /**
     * 过滤后台返回的版本号
     *
     * @param newVersion 这个参数就是后台返回的版本号
     * @return 截取后的版本号
     */
    public static String handleNewVersion(String newVersion) {
        // Null passes through as null.
        if (newVersion == null) {
            return null;
        }
        if (newVersion.contains("_")) {
            // Cuts at the first underscore: "V1.2.3_build.img" becomes "V1.2.3", and the .img
            // check below then has nothing to strip.
            int i = newVersion.indexOf("_");
            newVersion = newVersion.substring(0, i);//找到“_”，截取字符串
        }
        if (newVersion.endsWith(".img")) {
            // Drops the 4-character ".img" suffix when no underscore already removed it:
            // "V1.2.3.img" becomes "V1.2.3".
            newVersion = newVersion.substring(0, newVersion.length() - 4);//找到“.img”，截取字符串
        }
        return newVersion;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getCurfwver() {
        return curfwver;
    }

    public String getDevices_uuid() {
        return Devices_uuid;
    }

    public int getFwsize() {
        return fwsize;
    }

    @Override
    public int getIconStatus() {
        return iconStatus;
    }

    public String getJid() {
        return jid;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getNewfwver() {
        return newfwver;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    public String getSerialno() {
        return serialno;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String getSw_ver() {
        // The IOTADevice software version is the current firmware version, and setSw_ver writes
        // the same field.
        return curfwver;
    }

    @Override
    public boolean isDownloading() {
        return STATE_DOWNLOADING == status;
    }

    @Override
    public boolean isProgressEnable() {
        // Fixed at false regardless of status or progress.
        return false;
    }

    @Override
    public boolean isUpgradeFailed() {
        return STATE_UPGRADE_FAIL == status;
    }


    @Override
    public boolean isUpgradeSuccess() {
        // Fixed at false; success is recorded instead by setStateUpgradeSuccess moving status back
        // to STATE_NORMAL.
        return false;
    }

    @Override
    public boolean isUpgrading() {
        return STATE_UPGRADING == status;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public void setCurfwver(String curfwver) {
        this.curfwver = curfwver;
    }

    public void setDevices_uuid(String devices_uuid) {
        Devices_uuid = devices_uuid;
    }

    public void setFwsize(int fwsize) {
        this.fwsize = fwsize;
    }

    @Override
    public void setIconStatus(int iconStatus) {
        this.iconStatus = iconStatus;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setNew_ver(String new_ver) {
        // Same field as setNewfwver; an empty value moves this bean later in compareTo ordering.
        this.newfwver = new_ver;
    }

    public void setNewfwver(String newfwver) {
        this.newfwver = newfwver;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    @Override
    public void setStateDownloading() {
        status = STATE_DOWNLOADING;
    }

    @Override
    public void setStateUpgradeFailed() {
        status = STATE_UPGRADE_FAIL;
        // Failure also sets iconStatus to 1; the other state setters leave iconStatus unchanged.
        iconStatus = 1;
    }

    @Override
    public void setStateUpgradeSuccess() {
        // Success returns to STATE_NORMAL, so afterwards isDownloading, isUpgrading and
        // isUpgradeFailed all read false.
        status = STATE_NORMAL;
    }

    @Override
    public void setStateUpgrading() {
        status = STATE_UPGRADING;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void setSw_ver(String sw_ver) {
        curfwver = sw_ver;
    }
}
