package com.zenrevo.welcome.wifipanelBean;

/**
 * Answer of a panel request: {"id":..,"method":..,"status":0 ok / 1 ignored / else failed,"data":..}.
 */
public class PanelBaseResponse<T> {
    private String id;
    private String method;
    private int status;
    private T data;

    public String getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
