/*
 * Stand-in for the SIP network around liblinphone (not a liblinphone type): an in-process network on which the app's
 * Core (CoreImpl) and the stand-in IP gateway and door stations (stubs/host, package standin.sip) meet. Users are
 * reachable under "user@domain" once registered; SIP servers (registrars) listen at proxy addresses ("host:port",
 * maddr taken as the host), each for its domain. Calls are sessions between two endpoints; MESSAGEs go to the
 * registered user, else to the registrar of the domain. It also keeps the table of "native pointers" the app hands
 * to the native helpers.
 */
package org.linphone.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class SipNetwork {

    /** A SIP user agent on the network. Its methods run on the thread of the side that acts. */
    public interface Endpoint {
        void onIncomingCall(Session session);

        /** The other side changed the session (early media, answer, end). */
        void onSessionChanged(Session session);

        void onDtmf(Session session, char dtmf);

        void onMessage(String from, String to, String text);
    }

    /** A SIP server at a proxy address: registers the accounts of its domain, takes requests nobody else takes. */
    public interface Registrar extends Endpoint {
        String domain();

        /** @return null when the account may register, else the reason it is refused with */
        Reason authorize(String user, String password);
    }

    /** A call between two endpoints. */
    public static final class Session {
        public enum State { Ringing, EarlyMedia, Active, Ended }

        public final String callId;
        public final String from;
        public final String to;
        private final Endpoint caller;
        private final Endpoint callee;
        private final Map<String, String> headers;
        private State state = State.Ringing;
        private Reason endReason = Reason.None;
        private boolean completedElsewhere;

        Session(String callId, String from, String to, Endpoint caller, Endpoint callee, Map<String, String> headers) {
            this.callId = callId;
            this.from = from;
            this.to = to;
            this.caller = caller;
            this.callee = callee;
            this.headers = headers == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(headers);
        }

        public synchronized State getState() {
            return state;
        }

        public synchronized Reason getEndReason() {
            return endReason;
        }

        /** Whether the caller's side cancelled the ringing call because it was answered elsewhere. */
        public synchronized boolean isCompletedElsewhere() {
            return completedElsewhere;
        }

        public Map<String, String> getHeaders() {
            return Collections.unmodifiableMap(headers);
        }

        public boolean isCaller(Endpoint endpoint) {
            return caller == endpoint;
        }

        /** The callee lets media flow before answering. */
        public void earlyMedia(Endpoint by) {
            change(by, State.EarlyMedia, null);
        }

        public void accept(Endpoint by) {
            change(by, State.Active, null);
        }

        /** Hangs up, cancels or declines, depending on the state. */
        public void end(Endpoint by, Reason reason) {
            change(by, State.Ended, reason == null ? Reason.None : reason);
        }

        /** The caller's side cancels a ringing call that another device of the user answered ("Reason: SIP;cause=200"). */
        public void answeredElsewhere(Endpoint by) {
            synchronized (this) {
                if (state != State.Ringing && state != State.EarlyMedia) {
                    return;
                }
                completedElsewhere = true;
            }
            end(by, Reason.None);
        }

        public void dtmf(Endpoint by, char dtmf) {
            if (getState() != State.Ended && other(by) != null) {
                other(by).onDtmf(this, dtmf);
            }
        }

        private void change(Endpoint by, State next, Reason reason) {
            synchronized (this) {
                if (state == State.Ended || state == next
                        || (next == State.EarlyMedia && state != State.Ringing)) {
                    return;
                }
                state = next;
                if (reason != null) {
                    endReason = reason;
                }
            }
            Endpoint other = other(by);
            if (other != null) {
                other.onSessionChanged(this);
            }
        }

        private Endpoint other(Endpoint by) {
            return by == caller ? callee : caller;
        }
    }

    private static final Map<String, Endpoint> users = new HashMap<>();
    private static final Map<String, Registrar> servers = new HashMap<>();
    private static final Map<Long, Object> natives = new HashMap<>();
    private static long nextPtr = 0x10000;
    private static int nextCallId = 1;

    private SipNetwork() {
    }

    /**
     * Starts a SIP server for the registrar's domain at the given proxy address (e.g.
     * "sip:127.0.0.1:5061;transport=tls"); one address may serve several domains (a provider's proxy).
     */
    public static synchronized void serve(String serverAddress, Registrar registrar) {
        servers.put(serverKey(serverAddress) + " " + registrar.domain().toLowerCase(Locale.ROOT), registrar);
    }

    public static synchronized void unserve(String serverAddress, Registrar registrar) {
        servers.remove(serverKey(serverAddress) + " " + registrar.domain().toLowerCase(Locale.ROOT));
    }

    /** The server for the domain at the proxy address, or null. */
    static synchronized Registrar serverAt(String serverAddress, String domain) {
        return serverAddress == null || domain == null ? null
                : servers.get(serverKey(serverAddress) + " " + domain.toLowerCase(Locale.ROOT));
    }

    /** Makes the endpoint reachable under the user@domain of the given SIP URI. */
    public static synchronized void bind(String uri, Endpoint endpoint) {
        users.put(aor(uri), endpoint);
    }

    public static synchronized void unbind(String uri, Endpoint endpoint) {
        String key = aor(uri);
        if (users.get(key) == endpoint) {
            users.remove(key);
        }
    }

    public static synchronized boolean isReachable(String uri) {
        return users.containsKey(aor(uri));
    }

    /** Calls the user of "to". A user nobody registered gives a session that has already ended (NotFound). */
    public static Session invite(String from, String to, Endpoint caller, Map<String, String> headers) {
        Endpoint callee;
        Session session;
        synchronized (SipNetwork.class) {
            callee = users.get(aor(to));
            session = new Session("call-" + (nextCallId++), from, to, caller, callee, headers);
        }
        if (callee == null) {
            session.state = Session.State.Ended;
            session.endReason = Reason.NotFound;
        } else {
            callee.onIncomingCall(session);
        }
        return session;
    }

    /** Sends a MESSAGE; false when neither a user nor a server of that domain takes it. */
    public static boolean message(String from, String to, String text) {
        Endpoint target;
        synchronized (SipNetwork.class) {
            target = users.get(aor(to));
            if (target == null) {
                AddressImpl address = AddressImpl.parse(to);
                for (Registrar registrar : servers.values()) {
                    if (address != null && registrar.domain().equalsIgnoreCase(address.getDomain())) {
                        target = registrar;
                        break;
                    }
                }
            }
        }
        if (target == null) {
            return false;
        }
        target.onMessage(from, to, text);
        return true;
    }

    /** The number the app passes to native code for a core or chat room. */
    public static synchronized long nativePtr(Object object) {
        for (Map.Entry<Long, Object> e : natives.entrySet()) {
            if (e.getValue() == object) {
                return e.getKey();
            }
        }
        long ptr = nextPtr++;
        natives.put(ptr, object);
        return ptr;
    }

    public static synchronized Object fromNativePtr(long ptr) {
        return natives.get(ptr);
    }

    /** Forgets every user, server and pointer (between test runs). */
    public static synchronized void reset() {
        users.clear();
        servers.clear();
        natives.clear();
    }

    /** "user@domain" (or "domain") of a SIP URI, lower case. */
    public static String aor(String uri) {
        AddressImpl address = AddressImpl.parse(uri);
        if (address == null) {
            return uri == null ? "" : uri.toLowerCase(Locale.ROOT);
        }
        String user = address.getUsername();
        return ((user == null ? "" : user + "@") + address.getDomain()).toLowerCase(Locale.ROOT);
    }

    static String serverKey(String serverAddress) {
        AddressImpl address = AddressImpl.parse(serverAddress);
        if (address == null) {
            return serverAddress.toLowerCase(Locale.ROOT);
        }
        String host = address.getUriParam("maddr") != null ? address.getUriParam("maddr") : address.getDomain();
        int port = address.getPort() > 0 ? address.getPort()
                : "tls".equalsIgnoreCase(address.getUriParam("transport")) ? 5061 : 5060;
        return (host + ":" + port).toLowerCase(Locale.ROOT);
    }
}
