/*
 * A plain value holder; both fields are public and are set once by the constructor.
 */
package com.zenrevo.welcome.xmpp.event;

/**
 * 获取所有设备出错时触发，携带wipap序列号和结果码
 * */
public class GetAllErrorEvent {
    public String wipapSn;
    public int result;

    public GetAllErrorEvent(String wipapSn, int result) {
        this.wipapSn = wipapSn;
        this.result = result;
    }

}
