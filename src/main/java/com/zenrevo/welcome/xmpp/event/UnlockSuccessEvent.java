/*
 * Carries no fields; receivers learn everything from its type alone.
 */
package com.zenrevo.welcome.xmpp.event;

public class UnlockSuccessEvent {
}
