/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): the members the app
 * calls, backed by the in-process core in CoreImpl and the stand-in SIP network in SipNetwork.
 */
package org.linphone.core;

/** The core's settings, an ini file of sections and keys. */
public interface Config {
    String getString(String section, String key, String defaultValue);

    int getInt(String section, String key, int defaultValue);

    boolean getBool(String section, String key, boolean defaultValue);

    void setString(String section, String key, String value);

    void setInt(String section, String key, int value);

    void setBool(String section, String key, boolean value);

    /** Writes the settings to their file. */
    void sync();
}
