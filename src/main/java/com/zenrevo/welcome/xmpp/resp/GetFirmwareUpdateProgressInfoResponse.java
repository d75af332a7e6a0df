/*
 * Carries a firmware update progress reply with client, uuid and a list of CCTVFirmwaresBean
 * entries, all stored as plain fields.
 */
package com.zenrevo.welcome.xmpp.resp;

import com.zenrevo.welcome.cctv.bean.CCTVFirmwaresBean;

import java.util.List;

public class GetFirmwareUpdateProgressInfoResponse {

    private String client;
    private List<CCTVFirmwaresBean> firmwares;
    private String uuid;

    @Override
    public String toString() {
        // Prints uuid and client in quotes and prints the firmware list through List.toString, so
        // each entry appears as its own toString renders it.
        return "GetFirmwareUpdateProgressInfoResponse{" +
                "uuid='" + uuid + '\'' +
                ", client='" + client + '\'' +
                ", firmwares=" + firmwares +
                '}';
    }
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
