/*
 * Holds a license reply whose fields use JWT claim names, aud, exp, iat, iss, jti, nbf and sub,
 * plus desc, nameId, type, usr and a nested atr object. With Gson's default naming each field
 * binds to the JSON key of the same name, so renaming a field leaves that value unfilled.
 */
package com.zenrevo.welcome.xmpp.resp;

import com.google.gson.annotations.SerializedName;

/**
 * 获取License的响应
 */
public class AcGetLicenseResponse {

    private AtrBean atr;
    private String aud;
    private String desc;
    /**
     * exp is a long, but iat and nbf are int and accept values only up to 2147483647.
     */
    private long exp;
    private int iat;
    private String iss;
    private String jti;
    private String nameId;
    private int nbf;
    private String sub;
    private int type;
    private String usr;

    public AtrBean getAtr() {
        return atr;
    }

    public String getAud() {
        return aud;
    }

    public String getDesc() {
        return desc;
    }

    public long getExp() {
        return exp;
    }

    public int getIat() {
        return iat;
    }

    public String getIss() {
        return iss;
    }

    public String getJti() {
        return jti;
    }

    public String getNameId() {
        return nameId;
    }

    public int getNbf() {
        return nbf;
    }

    public String getSub() {
        return sub;
    }

    public int getType() {
        return type;
    }

    public String getUsr() {
        return usr;
    }

    public void setAtr(AtrBean atr) {
        this.atr = atr;
    }

    public void setAud(String aud) {
        this.aud = aud;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public void setIat(int iat) {
        this.iat = iat;
    }

    public void setIss(String iss) {
        this.iss = iss;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public void setNbf(int nbf) {
        this.nbf = nbf;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public static class AtrBean {

        /**
         * The JSON key contains a hyphen, which no Java field name can, so this annotation maps it
         * onto lockcount; the field can be renamed freely, but the annotation string must match
         * the key.
         */
        @SerializedName("lock-count")
        private int lockcount;

        public int getLockcount() {
            return lockcount;
        }

        public void setLockcount(int lockcount) {
            this.lockcount = lockcount;
        }
    }
}
