/*
 * Four progress states: nothing yet, in progress, succeeded and failed.
 */
package com.zenrevo.welcome.panelconfig.model;

public enum CONFIGSTATUS {
    CONFIGSTATUS_NONE,
    CONFIGSTATUS_DOING,
    CONFIGSTATUS_SUCC,
    CONFIGSTATUS_FAILED
}
