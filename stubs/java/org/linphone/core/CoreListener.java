/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): the members the app
 * calls, backed by the in-process core in CoreImpl and the stand-in SIP network in SipNetwork.
 */
package org.linphone.core;

public interface CoreListener {
    void onGlobalStateChanged(Core core, GlobalState state, String message);

    void onRegistrationStateChanged(Core core, ProxyConfig config, RegistrationState state, String message);

    void onCallStateChanged(Core core, Call call, Call.State state, String message);

    void onMessageReceived(Core core, ChatRoom room, ChatMessage message);

    void onDtmfReceived(Core core, Call call, int dtmf);
}
