/*
 * Bundles a full snapshot reply: project data, a mode value, the lists of ACDeviceEntity devices
 * and ParingsEntity pairings, a public LAN entry and a session token string. All of these are
 * stored as plain fields. The nested ProjectBean holds an access token and a serial number, and
 * PubliclanBean holds a single nip string.
 */
package com.zenrevo.welcome.xmpp.resp;

import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.ParingsEntity;

import java.util.List;

public class GetAllResponse {
    private ProjectBean project;
    private int mode;
    //device info
    private List<ACDeviceEntity> devices;
    //Paring Info
    private List<ParingsEntity> pairings;
    //local info
    private PubliclanBean publiclan;


    /**
     * sessionjwt and publiclan are both left out of toString, so printing this object shows
     * neither of them.
     */
    private String sessionjwt;

    @Override
    public String toString() {
        // Prints project through ProjectBean.toString, which writes out the access token and the
        // serial number text. The device and pairing lists are printed through List.toString.
        return "GetAllResponse{" +
                "project=" + project +
                ", mode=" + mode +
                ", devices=" + devices +
                ", pairings=" + pairings +
                '}';
    }

    public List<ACDeviceEntity> getDevices() {
        return devices;
    }

    public int getMode() {
        return mode;
    }

    public List<ParingsEntity> getPairings() {
        return pairings;
    }

    public ProjectBean getProject() {
        return project;
    }

    public PubliclanBean getPubliclan() {
        return publiclan;
    }

    public String getSessionjwt() {
        return sessionjwt;
    }

    public void setDevices(List<ACDeviceEntity> devices) {
        this.devices = devices;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPairings(List<ParingsEntity> pairings) {
        this.pairings = pairings;
    }

    public void setProject(ProjectBean project) {
        this.project = project;
    }

    public void setPubliclan(PubliclanBean publiclan) {
        this.publiclan = publiclan;
    }

    public void setSessionjwt(String sessionjwt) {
        this.sessionjwt = sessionjwt;
    }

    public static class PubliclanBean {

        private String nip;

        public String getNip() {
            return nip;
        }

        public void setNip(String nip) {
            this.nip = nip;
        }
    }

    /**
     * Holds two strings from the project object. Its toString quotes both values and shows an
     * unset one as 'null'.
     */
    public static class ProjectBean {

        private String accesstoken;
        private String wipapSerialNumber;

        @Override
        public String toString() {
            return "ProjectBean{" +
                    "accesstoken='" + accesstoken + '\'' +
                    ", wipapSerialNumber='" + wipapSerialNumber + '\'' +
                    '}';
        }

        public String getAccesstoken() {
            return accesstoken;
        }

        public String getWipapSerialNumber() {
            return wipapSerialNumber;
        }

        public void setAccesstoken(String accesstoken) {
            this.accesstoken = accesstoken;
        }

        public void setWipapSerialNumber(String wipapSerialNumber) {
            this.wipapSerialNumber = wipapSerialNumber;
        }
    }

}
