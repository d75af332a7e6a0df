/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): a basic chat room,
 * i.e. SIP MESSAGEs between a local and a peer address, and its messages.
 */
package org.linphone.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class ChatRoomImpl implements ChatRoom {
    private final CoreImpl core;
    private final Address peer;
    private final Address local;

    ChatRoomImpl(CoreImpl core, Address peer, Address local) {
        this.core = core;
        this.peer = peer;
        this.local = local;
    }

    @Override
    public Address getPeerAddress() {
        return peer;
    }

    @Override
    public Address getLocalAddress() {
        return local;
    }

    @Override
    public ChatMessage createMessageFromUtf8(String text) {
        return new Message(this, text, local, peer, true);
    }

    @Override
    public long getNativePtr() {
        return SipNetwork.nativePtr(this);
    }

    CoreImpl getCore() {
        return core;
    }

    static final class Message implements ChatMessage {
        private final ChatRoomImpl room;
        private final String text;
        private final Address from;
        private final Address to;
        private final boolean outgoing;
        private final List<ChatMessageListener> listeners = new CopyOnWriteArrayList<>();
        private State state = State.Idle;

        Message(ChatRoomImpl room, String text, Address from, Address to, boolean outgoing) {
            this.room = room;
            this.text = text;
            this.from = from;
            this.to = to;
            this.outgoing = outgoing;
        }

        @Override
        public ChatRoom getChatRoom() {
            return room;
        }

        @Override
        public String getUtf8Text() {
            return text;
        }

        @Override
        public Address getFromAddress() {
            return from;
        }

        @Override
        public Address getToAddress() {
            return to;
        }

        @Override
        public boolean isOutgoing() {
            return outgoing;
        }

        @Override
        public State getState() {
            return state;
        }

        @Override
        public void addListener(ChatMessageListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(ChatMessageListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send() {
            // Both state changes happen on the calling thread before send() returns. liblinphone
            // reports delivery later, asynchronously, as the SIP transaction completes.
            setState(State.InProgress);
            boolean delivered = room.getCore().sendMessage(from, to, text);
            setState(delivered ? State.Delivered : State.NotDelivered);
        }

        private void setState(State next) {
            state = next;
            for (ChatMessageListener l : listeners) {
                l.onMsgStateChanged(this, next);
            }
        }
    }
}
