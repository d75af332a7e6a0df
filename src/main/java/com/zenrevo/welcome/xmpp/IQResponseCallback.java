package com.zenrevo.welcome.xmpp;

/**
 * 描述：IQ包响应回调.<br>
 * 例如调用remote call接口后接收服务器返回的monitor时调用此回调.<br>
 */
public interface IQResponseCallback {
    /**
     * 接收monitor时回调.
     *
     * @param result monitor数据，如果是json数据，需要应用自行解析.
     */
    void onResponse(String result);

    /**
     * 接收monitor时出现错误.
     *
     * @param e 异常信息.
     */
    void onException(Exception e);

}
