/*
 * Holds one device's license data: a serial number and name, a list of AC license responses, a
 * CCTV remote-device entity, and isCCTV as a kind flag.
 */
package com.zenrevo.welcome.config;

import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.xmpp.resp.AcGetLicenseResponse;

import java.util.List;

public class DeviceLicenseBean {

    /**
     * Set by callers on its own. Nothing here ties it to which of acLicense and cctvLicense is
     * filled, so readers should not assume the other field is null.
     */
    private boolean isCCTV;
    private String serialno;
    private String deviceName;
    private List<AcGetLicenseResponse> acLicense;
    private CCTVRemoteDeviceEntity cctvLicense;

    public boolean isCCTV() {
        return isCCTV;
    }

    public void setCCTV(boolean CCTV) {
        isCCTV = CCTV;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public List<AcGetLicenseResponse> getAcLicense() {
        return acLicense;
    }

    public void setAcLicense(List<AcGetLicenseResponse> acLicense) {
        this.acLicense = acLicense;
    }

    public CCTVRemoteDeviceEntity getCctvLicense() {
        return cctvLicense;
    }

    public void setCctvLicense(CCTVRemoteDeviceEntity cctvLicense) {
        this.cctvLicense = cctvLicense;
    }
}
