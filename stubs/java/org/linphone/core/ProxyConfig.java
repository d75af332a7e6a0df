/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): the members the app
 * calls, backed by the in-process core in CoreImpl and the stand-in SIP network in SipNetwork.
 */
package org.linphone.core;

/** An account: the identity registered at a SIP server. */
public interface ProxyConfig {
    void setIdentityAddress(Address identity);

    Address getIdentityAddress();

    String getDomain();

    void setServerAddr(String serverAddr);

    String getServerAddr();

    void setRoute(String route);

    void enableRegister(boolean enabled);

    boolean registerEnabled();

    void setExpires(int seconds);

    void setContactParameters(String parameters);

    String getContactParameters();

    RegistrationState getState();

    /** Stops refreshing the registration until the core is asked to register again. */
    void pauseRegister();
}
