/*
 * Carries one message string in a plain object with a public mutable field.
 */
package com.zenrevo.welcome.config;

public class LinphoneMessageEvent {
	public String message;

	public LinphoneMessageEvent(String msg) {
		message = msg;
	}
}
