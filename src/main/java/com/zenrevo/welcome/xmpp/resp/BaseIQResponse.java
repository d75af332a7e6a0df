/*
 * Generic envelope for an IQ reply: the payload typed by T in data, plus result, status, error
 * text, method, JID, serial number and two session strings. Of these, getMethod and getResult are
 * the IBaseResponse overrides; the other accessors belong to this class only. Events such as
 * RequestRemotePairingEvent and TimerProgramEvent fix T to their payload class.
 */
package com.zenrevo.welcome.xmpp.resp;

/**
 * xml返回数据的基类
 */
public class BaseIQResponse<T> implements IBaseResponse {
    private T data;
    /**
     * result and status are int, so a reply lacking either reads as 0.
     */
    private int result;
    private String errorinfo;
    private int status;
    /**
     * session and sessionjwt are independent fields; setting one does not touch the other.
     */
    private String session;
    private String method;
    private String jid;
    private String serialnumber;
    private String sessionjwt;

    public T getData() {
        return data;
    }

    public String getErrorinfo() {
        return errorinfo;
    }

    public String getJid() {
        return jid;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public int getResult() {
        return result;
    }

    public String getSerialnumber() {
        return serialnumber;
    }

    public String getSession() {
        return session;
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

    public void setErrorinfo(String errorinfo) {
        this.errorinfo = errorinfo;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSerialnumber(String serialnumber) {
        this.serialnumber = serialnumber;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setSessionjwt(String sessionjwt) {
        this.sessionjwt = sessionjwt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
