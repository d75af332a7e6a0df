/*
 * Generic response envelope. It carries routing fields (jid, serialnumber, method, sessionjwt),
 * numeric result and status codes, three paging counters, and a payload typed by T. It serves as
 * an IBaseResponse through its getMethod and getResult overrides. Every member is a plain accessor
 * with no validation, so unset ints read as 0 and unset references as null.
 */
package com.zenrevo.welcome.adaption.bean;

import com.zenrevo.welcome.xmpp.resp.IBaseResponse;

/**
 * T is not bounded, so any payload type can be carried. Holders that keep the raw type, such as
 * QREventBean, get data back as Object and must cast it themselves.
 */
public class QRBaseResponse<T> implements IBaseResponse {

    private String jid;
    private String serialnumber;
    private int result;
    private String method;
    private String sessionjwt;
    private int status;
    /**
     * pagenum, pagecount and recordcount are stored independently; nothing here checks that they
     * agree with each other or with the size of data.
     */
    private int pagenum;
    private int pagecount;
    private int recordcount;
    private T data;

    public T getData() {
        return data;
    }

    public String getJid() {
        return jid;
    }

    /**
     * Together with getResult, this supplies the values IBaseResponse requires; the other getters
     * are specific to this class.
     */
    @Override
    public String getMethod() {
        return method;
    }

    public int getPagecount() {
        return pagecount;
    }

    public int getPagenum() {
        return pagenum;
    }

    public int getRecordcount() {
        return recordcount;
    }

    @Override
    public int getResult() {
        return result;
    }

    public String getSerialnumber() {
        return serialnumber;
    }

    public String getSessionjwt() {
        return sessionjwt;
    }

    public int getStatus() {
        return status;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public void setRecordcount(int recordcount) {
        this.recordcount = recordcount;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSerialnumber(String serialnumber) {
        this.serialnumber = serialnumber;
    }

    public void setSessionjwt(String sessionjwt) {
        this.sessionjwt = sessionjwt;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
