/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): an account; the
 * core registers it at its server address on the stand-in SIP network.
 */
package org.linphone.core;

/**
 * An account's registration settings and state, which the core reads through paused and state. The
 * expiry and route are stored but, unlike liblinphone, which sends the expiry in REGISTER and
 * routes requests through the route, this stub uses them only in toString.
 */
final class ProxyConfigImpl implements ProxyConfig {
    private final CoreImpl core;
    private Address identity;
    private String serverAddr;
    private String route;
    private boolean registerEnabled = true;
    private int expires = 3600;
    private String contactParameters;
    RegistrationState state = RegistrationState.None;
    boolean paused;

    ProxyConfigImpl(CoreImpl core) {
        this.core = core;
    }

    @Override
    public void setIdentityAddress(Address identity) {
        this.identity = identity;
    }

    @Override
    public Address getIdentityAddress() {
        return identity;
    }

    @Override
    public String getDomain() {
        return identity == null ? null : identity.getDomain();
    }

    @Override
    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    @Override
    public String getServerAddr() {
        return serverAddr;
    }

    @Override
    public void setRoute(String route) {
        this.route = route;
    }

    @Override
    public void enableRegister(boolean enabled) {
        registerEnabled = enabled;
    }

    @Override
    public boolean registerEnabled() {
        return registerEnabled;
    }

    @Override
    public void setExpires(int seconds) {
        expires = seconds;
    }

    @Override
    public void setContactParameters(String parameters) {
        contactParameters = parameters;
    }

    @Override
    public String getContactParameters() {
        return contactParameters;
    }

    @Override
    public RegistrationState getState() {
        return state;
    }

    @Override
    public void pauseRegister() {
        paused = true;
    }

    @Override
    public String toString() {
        return "ProxyConfig{" + (identity == null ? null : identity.asStringUriOnly()) + " via " + serverAddr
                + " expires " + expires + " route " + route + " " + state + "}";
    }
}
