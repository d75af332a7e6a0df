/*
 * An empty class whose type alone carries its meaning as an event.
 */
package com.zenrevo.welcome.event;

public class AppBackgroundEvent {
}
