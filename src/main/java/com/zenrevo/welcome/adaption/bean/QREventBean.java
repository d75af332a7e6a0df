/*
 * Pairs a method string with a raw QRBaseResponse. The constructor stores both as given and does
 * not compare the method with resp.getMethod(), so the two can disagree.
 */
package com.zenrevo.welcome.adaption.bean;

public class QREventBean {

    private String method;
    /**
     * @see QRBaseResponse
     */
    private QRBaseResponse resp;


    public QREventBean(String method, QRBaseResponse resp) {
        this.method = method;
        this.resp = resp;
    }

    public String getMethod() {
        return method;
    }

    public QRBaseResponse getResp() {
        return resp;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setResp(QRBaseResponse resp) {
        this.resp = resp;
    }
}
