package com.zenrevo.welcome.xmpp.request;

/**
 * 查询AC升级进度所需的数据
 */
public interface IACRequestQueryUpdateProgressData {

    /**
     * 查询的AC的序列号
     */
    String getSerialNumber();

    /**
     * AC对应的SW id
     */
    int getSoftwareId();

}
