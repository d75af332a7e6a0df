/*
 * Carries a firmware update list reply: the client and uuid strings plus a list of
 * CCTVFirmwaresBean entries, kept as plain fields with no logic. It has the same fields as the
 * progress info reply but no toString.
 */
package com.zenrevo.welcome.xmpp.resp;

import com.zenrevo.welcome.cctv.bean.CCTVFirmwaresBean;

import java.util.List;

public class GetFirmwareUpdateListResponse {

    private String client;
    private List<CCTVFirmwaresBean> firmwares;
    private String uuid;

    public String getClient() {
        return client;
    }

    public List<CCTVFirmwaresBean> getFirmwares() {
        return firmwares;
    }

    public String getUuid() {
        return uuid;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setFirmwares(List<CCTVFirmwaresBean> firmwares) {
        this.firmwares = firmwares;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


}
