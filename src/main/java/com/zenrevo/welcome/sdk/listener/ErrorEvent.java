/*
 * String codes for failure kinds; each value equals its name, so codes compare as plain strings.
 */
package com.zenrevo.welcome.sdk.listener;

public class ErrorEvent {
    public static final  String TIME_OUT = "TIME_OUT";
    public static final  String PARAM_NULL = "PARAM_NULL";
    public static final  String PARAM_ILLEGAL = "PARAM_ILLEGAL";
}
