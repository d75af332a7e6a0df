/*
 * Maps a response envelope that carries a request id, version number, method name and integer
 * status around a DataBean payload. No field has a default beyond Java's, so data is null and
 * status is 0 until set.
 */
package com.zenrevo.welcome.cctv.bean;

public class ReqCCTVDeviceResponse {

    private String id;
    private int ver;
    private String method;
    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public int getStatus() {
        return status;
    }

    public int getVer() {
        return ver;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }


}
