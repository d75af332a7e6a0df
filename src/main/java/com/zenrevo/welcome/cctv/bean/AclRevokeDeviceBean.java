package com.zenrevo.welcome.cctv.bean;

/**
 * Data of the "aclRevoke" answer: {"uuid": the device whose access was revoked}.
 */
public class AclRevokeDeviceBean {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        return "AclRevokeDeviceBean{uuid='" + uuid + "'}";
    }
}
