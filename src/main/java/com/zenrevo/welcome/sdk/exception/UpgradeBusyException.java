/*
 * Checked exception, so callers must catch or declare it; holds just a message.
 */
package com.zenrevo.welcome.sdk.exception;

public class UpgradeBusyException extends Exception{
    public UpgradeBusyException(String message) {
        super(message);
    }
}
