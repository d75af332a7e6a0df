/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): the members the app
 * calls, backed by the in-process core in CoreImpl and the stand-in SIP network in SipNetwork.
 */
package org.linphone.core;

/** A SIP MESSAGE sent or received in a chat room. */
public interface ChatMessage {
    enum State {
        Idle, InProgress, Delivered, NotDelivered
    }

    ChatRoom getChatRoom();

    String getUtf8Text();

    Address getFromAddress();

    Address getToAddress();

    boolean isOutgoing();

    State getState();

    void addListener(ChatMessageListener listener);

    void removeListener(ChatMessageListener listener);

    void send();
}
