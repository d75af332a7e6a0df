/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): the members the app
 * calls, backed by the in-process core in CoreImpl and the stand-in SIP network in SipNetwork.
 */
package org.linphone.core;

public interface CallLog {
    String getCallId();

    Call.Dir getDir();

    Call.Status getStatus();
}
