/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): the members the app
 * calls, backed by the in-process core in CoreImpl and the stand-in SIP network in SipNetwork.
 */
package org.linphone.core;

/** A SIP address: [display name] sip:user@domain[:port][;params]. */
public interface Address {
    String asString();

    String asStringUriOnly();

    String getUsername();

    String getDomain();

    int getPort();

    String getDisplayName();

    void setDisplayName(String name);

    String getUriParam(String name);
}
