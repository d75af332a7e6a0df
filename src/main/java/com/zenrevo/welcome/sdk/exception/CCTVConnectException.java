/*
 * Unchecked connection error; the no-argument form uses the message "Connect Error".
 */
package com.zenrevo.welcome.sdk.exception;

public class CCTVConnectException extends IllegalStateException{
    public CCTVConnectException() {
        this("Connect Error");
    }
    public CCTVConnectException(String message) {
        super(message);
    }
}
