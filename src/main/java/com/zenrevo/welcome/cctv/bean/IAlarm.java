/*
 * Declares an alarm's type codes, source, device type and time strings, and requires implementers
 * to define ordering.
 */
package com.zenrevo.welcome.cctv.bean;

/**
 * Alarm interface
 */
public interface IAlarm extends Comparable<IAlarm> {
    String getDisplayName();

    int getIDeviceType();

    String getIEndTime();

    int getIMainType();

    int getISrcId();

    int getISrcType();

    String getIStartTime();

    int getISubType();
}
