/*
 * Describes a discovered device: its name, uuid, serial number, software version and type string,
 * plus a nested block of per-feature integer values. It has only accessors and no logic. Unset
 * strings and features read as null.
 */
package com.zenrevo.welcome.adaption.bean;

public class QRDisCoveryResponse {

    private String name;
    private String uuid;
    private String serialno;
    private String softver;
    /**
     * Null until setFeatures is called. Callers reading feature values must check for null first.
     */
    private FeatureBean features;
    private String type;

    public FeatureBean getFeatures() {
        return features;
    }

    public String getName() {
        return name;
    }

    public String getSerialno() {
        return serialno;
    }

    public String getSoftver() {
        return softver;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setFeatures(FeatureBean features) {
        this.features = features;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setSoftver(String softver) {
        this.softver = softver;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Declared as an inner class, not a static nested one, so every instance is tied to an
     * enclosing QRDisCoveryResponse. Code outside that instance must write outer.new FeatureBean()
     * to make one.
     */
    public class FeatureBean {

        /**
         * The three feature values are plain ints with no range check. The field names keep
         * underscores, and their accessors copy those underscores.
         */
        private int face_recognition;
        private int qrcode;
        private int interim_password;

        public int getFace_recognition() {
            return face_recognition;
        }

        public int getInterim_password() {
            return interim_password;
        }

        public int getQrcode() {
            return qrcode;
        }

        public void setFace_recognition(int face_recognition) {
            this.face_recognition = face_recognition;
        }

        public void setInterim_password(int interim_password) {
            this.interim_password = interim_password;
        }

        public void setQrcode(int qrcode) {
            this.qrcode = qrcode;
        }
    }
}
