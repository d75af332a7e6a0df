/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): the members the app
 * calls, backed by the in-process core in CoreImpl and the stand-in SIP network in SipNetwork.
 */
package org.linphone.core;

public interface ChatMessageListener {
    void onMsgStateChanged(ChatMessage message, ChatMessage.State state);

    void onNewMessageReaction(ChatMessage message, ChatMessageReaction reaction);

    void onReactionRemoved(ChatMessage message, Address address);

    void onParticipantImdnStateChanged(ChatMessage message, ParticipantImdnState state);

    void onEphemeralMessageTimerStarted(ChatMessage message);

    void onEphemeralMessageDeleted(ChatMessage message);

    void onFileTransferProgressIndication(ChatMessage message, Content content, int offset, int total);

    void onFileTransferRecv(ChatMessage message, Content content, Buffer buffer);

    Buffer onFileTransferSend(ChatMessage message, Content content, int offset, int size);

    void onFileTransferSendChunk(ChatMessage message, Content content, int offset, int size, Buffer buffer);
}
