/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): the members the app
 * calls, backed by the in-process core in CoreImpl and the stand-in SIP network in SipNetwork.
 */
package org.linphone.core;

/** A CoreListener that ignores everything; listeners override what they handle. */
public class CoreListenerStub implements CoreListener {
    @Override
    public void onGlobalStateChanged(Core core, GlobalState state, String message) {
    }

    @Override
    public void onRegistrationStateChanged(Core core, ProxyConfig config, RegistrationState state, String message) {
    }

    @Override
    public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
    }

    @Override
    public void onMessageReceived(Core core, ChatRoom room, ChatMessage message) {
    }

    @Override
    public void onDtmfReceived(Core core, Call call, int dtmf) {
    }
}
