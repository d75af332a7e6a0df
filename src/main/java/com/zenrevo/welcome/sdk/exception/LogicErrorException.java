/*
 * Unchecked IllegalStateException subtype that carries only a message.
 */
package com.zenrevo.welcome.sdk.exception;

public class LogicErrorException extends IllegalStateException{
    public LogicErrorException(String message) {
        super(message);
    }
}
