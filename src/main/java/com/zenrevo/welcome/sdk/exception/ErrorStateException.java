/*
 * Unchecked exception whose message joins code and text with a space: 7 and "busy" give "7 busy".
 */
package com.zenrevo.welcome.sdk.exception;

/**
 * Description:
 * 异常状态
 */


public class ErrorStateException extends RuntimeException{
    public ErrorStateException(int code,String message) {
        super(code+" "+message);
    }

}
