package com.zenrevo.welcome.cctv.api;

/**
 * Result of a camera request: code ("0" success), message, and the result object.
 */
public class ApiResponse<T> {
    private String code;
    private String msg;
    private T obj;

    public ApiResponse(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
