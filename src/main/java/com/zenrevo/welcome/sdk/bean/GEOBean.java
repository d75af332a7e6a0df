/*
 * Holds seven named lists of strings with getters, setters and a toString that prints every list;
 * it does no checking or copying of its own.
 */
package com.zenrevo.welcome.sdk.bean;

import java.util.List;

public class GEOBean {
    /**
     * Every list stays null until its setter is called, and toString then prints null for it.
     */
    private List<String> sip;
    private List<String> portal_buschjaeger;
    private List<String> api;
    private List<String> tunnelgateway;
    private List<String> xmpp;
    private List<String> portal_abb;
    private List<String> license;

    @Override
    public String toString() {
        // Lists print through their own toString; for example a sip list of two entries prints as
        // sip=[first, second].
        return "GEOBean{" +
                "sip=" + sip +
                ", portal_buschjaeger=" + portal_buschjaeger +
                ", api=" + api +
                ", tunnelgateway=" + tunnelgateway +
                ", xmpp=" + xmpp +
                ", portal_abb=" + portal_abb +
                ", license=" + license +
                '}';
    }

    /**
     * Getters hand back the stored list itself, so a caller's edits to it change this object's
     * state.
     */
    public List<String> getApi() {
        return api;
    }

    public List<String> getLicense() {
        return license;
    }

    public List<String> getPortal_abb() {
        return portal_abb;
    }

    public List<String> getPortal_buschjaeger() {
        return portal_buschjaeger;
    }

    public List<String> getSip() {
        return sip;
    }

    public List<String> getTunnelgateway() {
        return tunnelgateway;
    }

    public List<String> getXmpp() {
        return xmpp;
    }

    /**
     * Setters keep the caller's list reference rather than a copy, and accept null.
     */
    public void setApi(List<String> api) {
        this.api = api;
    }

    public void setLicense(List<String> license) {
        this.license = license;
    }

    public void setPortal_abb(List<String> portal_abb) {
        this.portal_abb = portal_abb;
    }

    public void setPortal_buschjaeger(List<String> portal_buschjaeger) {
        this.portal_buschjaeger = portal_buschjaeger;
    }

    public void setSip(List<String> sip) {
        this.sip = sip;
    }

    public void setTunnelgateway(List<String> tunnelgateway) {
        this.tunnelgateway = tunnelgateway;
    }

    public void setXmpp(List<String> xmpp) {
        this.xmpp = xmpp;
    }
}
