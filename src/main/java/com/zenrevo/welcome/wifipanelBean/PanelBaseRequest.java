/*
 * Envelope of a panel request: id, method and any payload object are filled in through setters
 * only.
 */
package com.zenrevo.welcome.wifipanelBean;

/**
 * A panel request: {"id":..,"method":..,"data":..}.
 */
public class PanelBaseRequest {
    private String id;
    private String method;
    private Object data;

    public void setId(String id) {
        this.id = id;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
