/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): the members the app
 * calls, backed by the in-process core in CoreImpl and the stand-in SIP network in SipNetwork.
 */
package org.linphone.core;

/** Why a call or a request failed or ended. */
public enum Reason {
    None, Declined, NotFound, NotAnswered, Busy, NoResponse, Forbidden, IOError, PaymentRequired, Unknown
}
