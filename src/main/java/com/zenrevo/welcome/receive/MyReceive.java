/*
 * Declares an empty public class with no fields, state or behaviour.
 */
package com.zenrevo.welcome.receive;

public class MyReceive {
}
