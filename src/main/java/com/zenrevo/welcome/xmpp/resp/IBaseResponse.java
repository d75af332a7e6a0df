package com.zenrevo.welcome.xmpp.resp;

/**
 * Shared by responses that report a method name and a result code.
 */
public interface IBaseResponse {

    String getMethod();

    /**
     * get common result .
     *
     * @return result .
     */
    int getResult();
}
