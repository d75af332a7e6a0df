/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): the core. It keeps
 * the accounts the app adds and registers them at their server address on the stand-in SIP network (SipNetwork),
 * where the stand-in gateway accepts or refuses them; it takes calls and MESSAGEs from the network (the stand-in
 * door stations) and places the app's calls and MESSAGEs there. As the app's iterate timer would, it tells its
 * listeners on the main thread: what the app does on the main thread is told at once, what the network does is
 * posted to the main looper.
 */
package org.linphone.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class CoreImpl implements Core, SipNetwork.Endpoint {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CoreListener> listeners = new CopyOnWriteArrayList<>();
    private final ConfigImpl config;
    private final List<ProxyConfigImpl> proxies = new CopyOnWriteArrayList<>();
    private final List<AuthInfo> authInfos = new CopyOnWriteArrayList<>();
    private final List<CallImpl> calls = new CopyOnWriteArrayList<>();
    private final Map<String, ChatRoomImpl> chatRooms = new HashMap<>();
    /**
     * The stub offers a fixed list of two video codecs, both enabled at first, whereas liblinphone
     * lists the video codecs its build supports.
     */
    private final PayloadType[] videoPayloads = {new Payload("H264"), new Payload("VP8")};
    private volatile GlobalState globalState = GlobalState.Off;
    private volatile CallImpl currentCall;
    private ProxyConfig defaultProxy;
    private volatile boolean networkReachable = true;
    private volatile boolean micEnabled = true;
    private volatile int incTimeout = 30;
    private volatile int missedCalls;
    private boolean videoCapture = true;
    private boolean videoPreview;
    private String videoDevice;
    private Object videoWindow;
    private String stunServer;
    private String rootCa;
    private String tlsCert;
    private String tlsKey;

    CoreImpl(ConfigImpl config) {
        this.config = config;
        incTimeout = config.getInt("sip", "inc_timeout", 30);
    }

    private static void log(String message) {
        LoggingServiceImpl.get().log(LogLevel.Message, message);
    }

    void post(Runnable r) {
        handler.post(r);
    }

    /** Runs at once on the main thread, else posts to it. */
    private void run(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    @Override
    public void addListener(CoreListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(CoreListener listener) {
        listeners.remove(listener);
    }

    @Override
    public GlobalState getGlobalState() {
        return globalState;
    }

    private void setGlobalState(GlobalState state, String message) {
        globalState = state;
        log("Core " + state + ": " + message);
        for (CoreListener l : listeners) {
            l.onGlobalStateChanged(this, state, message);
        }
    }

    @Override
    public void start() {
        run(new Runnable() {
            @Override
            public void run() {
                if (globalState == GlobalState.On) {
                    return;
                }
                setGlobalState(GlobalState.Startup, "Starting up");
                setGlobalState(GlobalState.On, "Ready");
                for (ProxyConfigImpl cfg : proxies) {
                    register(cfg);
                }
            }
        });
    }

    @Override
    public void stop() {
        run(new Runnable() {
            @Override
            public void run() {
                if (globalState == GlobalState.Off) {
                    return;
                }
                setGlobalState(GlobalState.Shutdown, "Shutting down");
                terminateAllCalls();
                for (ProxyConfigImpl cfg : proxies) {
                    unregister(cfg, RegistrationState.Cleared, "Unregistration done");
                }
                config.sync();
                setGlobalState(GlobalState.Off, "Off");
            }
        });
    }

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public long getNativePtr() {
        return SipNetwork.nativePtr(this);
    }

    @Override
    public Address createAddress(String address) {
        return AddressImpl.parse(address);
    }

    // ---- accounts ----

    @Override
    public ProxyConfig createProxyConfig() {
        return new ProxyConfigImpl(this);
    }

    @Override
    public void addProxyConfig(ProxyConfig config) throws CoreException {
        final ProxyConfigImpl cfg = (ProxyConfigImpl) config;
        if (cfg.getIdentityAddress() == null || cfg.getServerAddr() == null) {
            throw new CoreException("An account needs an identity and a server address");
        }
        if (proxies.contains(cfg)) {
            return;
        }
        proxies.add(cfg);
        post(new Runnable() {
            @Override
            public void run() {
                register(cfg);
            }
        });
    }

    @Override
    public void removeProxyConfig(ProxyConfig config) {
        final ProxyConfigImpl cfg = (ProxyConfigImpl) config;
        if (cfg == null || !proxies.remove(cfg)) {
            return;
        }
        if (defaultProxy == cfg) {
            defaultProxy = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                unregister(cfg, RegistrationState.Cleared, "Unregistration done");
            }
        });
    }

    @Override
    public void clearProxyConfig() {
        for (ProxyConfigImpl cfg : proxies) {
            removeProxyConfig(cfg);
        }
    }

    @Override
    public ProxyConfig[] getProxyConfigList() {
        return proxies.toArray(new ProxyConfig[0]);
    }

    @Override
    public void setDefaultProxyConfig(ProxyConfig config) {
        defaultProxy = config;
    }

    @Override
    public void addAuthInfo(AuthInfo info) {
        authInfos.add(info);
    }

    @Override
    public void clearAllAuthInfo() {
        authInfos.clear();
    }

    @Override
    public void ensureRegistered() {
        post(new Runnable() {
            @Override
            public void run() {
                for (ProxyConfigImpl cfg : proxies) {
                    if (cfg.state != RegistrationState.Ok && cfg.state != RegistrationState.Progress) {
                        cfg.paused = false;
                        register(cfg);
                    }
                }
            }
        });
    }

    @Override
    public void setNetworkReachable(final boolean reachable) {
        post(new Runnable() {
            @Override
            public void run() {
                if (networkReachable == reachable) {
                    return;
                }
                networkReachable = reachable;
                log("Network " + (reachable ? "reachable" : "unreachable"));
                if (reachable) {
                    for (ProxyConfigImpl cfg : proxies) {
                        register(cfg);
                    }
                    return;
                }
                for (CallImpl call : calls) {
                    if (call.session != null) {
                        call.session.end(CoreImpl.this, Reason.IOError);
                    }
                    call.ended(Reason.IOError, true, "Network unreachable");
                }
                for (ProxyConfigImpl cfg : proxies) {
                    unregister(cfg, RegistrationState.None, "Network unreachable");
                }
            }
        });
    }

    /** Starts the registration of an account; the server answers on the next pass of the main looper. */
    private void register(final ProxyConfigImpl cfg) {
        if (!proxies.contains(cfg) || !cfg.registerEnabled() || globalState != GlobalState.On
                || cfg.state == RegistrationState.Ok) {
            return;
        }
        setRegistrationState(cfg, RegistrationState.Progress, "Registration in progress");
        post(new Runnable() {
            @Override
            public void run() {
                if (!proxies.contains(cfg) || cfg.state != RegistrationState.Progress) {
                    return;
                }
                Address identity = cfg.getIdentityAddress();
                SipNetwork.Registrar server = SipNetwork.serverAt(cfg.getServerAddr(), identity.getDomain());
                if (!networkReachable || server == null) {
                    setRegistrationState(cfg, RegistrationState.Failed, "io error");
                    return;
                }
                Reason refused = server.authorize(identity.getUsername(), passwordFor(identity));
                if (refused != null) {
                    setRegistrationState(cfg, RegistrationState.Failed, refused.name());
                    return;
                }
                SipNetwork.bind(identity.asStringUriOnly(), CoreImpl.this);
                setRegistrationState(cfg, RegistrationState.Ok, "Registration successful");
            }
        });
    }

    private void unregister(ProxyConfigImpl cfg, RegistrationState state, String message) {
        if (cfg.state != RegistrationState.Ok) {
            cfg.state = RegistrationState.None;
            return;
        }
        String aor = SipNetwork.aor(cfg.getIdentityAddress().asStringUriOnly());
        boolean stillRegistered = false;
        for (ProxyConfigImpl other : proxies) {
            if (other != cfg && other.state == RegistrationState.Ok
                    && aor.equals(SipNetwork.aor(other.getIdentityAddress().asStringUriOnly()))) {
                stillRegistered = true;
            }
        }
        if (!stillRegistered) {
            SipNetwork.unbind(cfg.getIdentityAddress().asStringUriOnly(), this);
        }
        setRegistrationState(cfg, state, message);
    }

    private String passwordFor(Address identity) {
        for (AuthInfo info : authInfos) {
            if (identity.getUsername() != null && identity.getUsername().equals(info.getUsername())
                    && (info.getDomain() == null || info.getDomain().equalsIgnoreCase(identity.getDomain()))) {
                return info.getPassword();
            }
        }
        return null;
    }

    private void setRegistrationState(ProxyConfigImpl cfg, RegistrationState state, String message) {
        cfg.state = state;
        log("Registration of " + cfg + ": " + message);
        for (CoreListener l : listeners) {
            l.onRegistrationStateChanged(this, cfg, state, message);
        }
    }

    /** The identity used towards a domain: a registered account of that domain first. */
    private String identityFor(String domain) {
        ProxyConfig best = null;
        for (ProxyConfigImpl cfg : proxies) {
            if (domain != null && domain.equalsIgnoreCase(cfg.getDomain())
                    && (best == null || cfg.state == RegistrationState.Ok)) {
                best = cfg;
            }
        }
        if (best == null) {
            best = defaultProxy != null ? defaultProxy : proxies.isEmpty() ? null : proxies.get(0);
        }
        return best == null ? "sip:anonymous@anonymous.invalid" : best.getIdentityAddress().asStringUriOnly();
    }

    @Override
    public void setStunServer(String server) {
        // The STUN server, root CA, client certificate and key are only stored, and only toString
        // reads them; liblinphone uses them for NAT traversal and for TLS.
        stunServer = server;
    }

    @Override
    public void setRootCa(String path) {
        rootCa = path;
    }

    @Override
    public void setTlsCert(String pem) {
        tlsCert = pem;
    }

    @Override
    public void setTlsKey(String pem) {
        tlsKey = pem;
    }

    // ---- calls ----

    @Override
    public CallParams createCallParams(Call call) {
        return call == null ? new CallImpl.Params() : call.getParams().copy();
    }

    @Override
    public Call inviteAddressWithParams(final Address address, CallParams params) {
        if (address == null) {
            return null;
        }
        final CallImpl call = new CallImpl(this, null, Call.Dir.Outgoing, address, address, params);
        calls.add(call);
        currentCall = call;
        run(new Runnable() {
            @Override
            public void run() {
                call.setState(Call.State.OutgoingInit, "Starting outgoing call");
                call.setState(Call.State.OutgoingProgress, "Outgoing call in progress");
                post(new Runnable() {
                    @Override
                    public void run() {
                        place(call);
                    }
                });
            }
        });
        return call;
    }

    private void place(CallImpl call) {
        if (call.isEnded()) {
            return;
        }
        Address to = call.getRemoteAddress();
        SipNetwork.Session session = SipNetwork.invite(identityFor(to.getDomain()), to.asString(), this,
                ((CallImpl.Params) call.getParams()).headers);
        call.session = session;
        if (session.getState() == SipNetwork.Session.State.Ended) {
            call.ended(session.getEndReason(), true, "Call failed");
        } else if (call.getState() == Call.State.OutgoingProgress) {
            call.setState(Call.State.OutgoingRinging, "Remote ringing");
        }
    }

    @Override
    public Call[] getCalls() {
        return calls.toArray(new Call[0]);
    }

    @Override
    public int getCallsNb() {
        return calls.size();
    }

    @Override
    public Call getCurrentCall() {
        return currentCall;
    }

    void setCurrentCall(CallImpl call) {
        currentCall = call;
    }

    @Override
    public boolean inCall() {
        for (CallImpl call : calls) {
            if (!call.isEnded()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void terminateAllCalls() {
        for (CallImpl call : calls) {
            call.terminate();
        }
    }

    @Override
    public void setIncTimeout(int seconds) {
        incTimeout = seconds;
    }

    @Override
    public int getMissedCallsCount() {
        return missedCalls;
    }

    @Override
    public void resetMissedCallsCount() {
        missedCalls = 0;
    }

    /** A state change of one of this core's calls: tells the listeners, drops the call once released. */
    void onCallState(CallImpl call, Call.State state, String message) {
        log("Call " + call + ": " + message);
        if (state == Call.State.Released) {
            calls.remove(call);
            if (currentCall == call) {
                currentCall = null;
            }
        } else if ((state == Call.State.End || state == Call.State.Error)
                && call.getCallLog().getStatus() == Call.Status.Missed) {
            missedCalls++;
        }
        for (CoreListener l : listeners) {
            l.onCallStateChanged(this, call, state, message);
        }
    }

    void release(final CallImpl call) {
        post(new Runnable() {
            @Override
            public void run() {
                call.setState(Call.State.Released, "Call released");
            }
        });
    }

    private CallImpl callOf(SipNetwork.Session session) {
        for (CallImpl call : calls) {
            if (call.session == session) {
                return call;
            }
        }
        return null;
    }

    @Override
    public void onIncomingCall(final SipNetwork.Session session) {
        post(new Runnable() {
            @Override
            public void run() {
                if (session.getState() == SipNetwork.Session.State.Ended) {
                    return;
                }
                if (globalState != GlobalState.On || !networkReachable) {
                    session.end(CoreImpl.this, Reason.IOError);
                    return;
                }
                CallImpl call = new CallImpl(CoreImpl.this, session, Call.Dir.Incoming,
                        AddressImpl.parse(session.from), AddressImpl.parse(session.to), null);
                calls.add(call);
                call.setState(Call.State.IncomingReceived, "Incoming call");
                watchIncomingTimeout(call, incTimeout * 1000L);
            }
        });
    }

    /** An incoming call that rings longer than the incoming timeout is declined as not answered. */
    private void watchIncomingTimeout(final CallImpl call, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Call.State s = call.getState();
                if (s != Call.State.IncomingReceived && s != Call.State.IncomingEarlyMedia) {
                    return;
                }
                long left = incTimeout * 1000L - (SystemClock.uptimeMillis() - call.startTime);
                if (left > 0) {
                    watchIncomingTimeout(call, left);
                } else {
                    call.decline(Reason.NotAnswered);
                }
            }
        }, delay);
    }

    @Override
    public void onSessionChanged(final SipNetwork.Session session) {
        post(new Runnable() {
            @Override
            public void run() {
                CallImpl call = callOf(session);
                if (call == null || call.isEnded()) {
                    return;
                }
                boolean outgoing = call.getDir() == Call.Dir.Outgoing;
                switch (session.getState()) {
                    case EarlyMedia:
                        if (outgoing) {
                            call.setState(Call.State.OutgoingEarlyMedia, "Early media");
                        }
                        break;
                    case Active:
                        if (outgoing) {
                            call.accepted = true;
                            currentCall = call;
                            call.setState(Call.State.Connected, "Connected");
                            call.setState(Call.State.StreamsRunning, "Streams running");
                        }
                        break;
                    case Ended:
                        Reason reason = session.getEndReason();
                        call.ended(reason, !call.accepted && reason != Reason.None,
                                call.accepted ? "Call ended by remote" : "Call not established");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDtmf(final SipNetwork.Session session, final char dtmf) {
        post(new Runnable() {
            @Override
            public void run() {
                CallImpl call = callOf(session);
                if (call == null) {
                    return;
                }
                for (CoreListener l : listeners) {
                    l.onDtmfReceived(CoreImpl.this, call, dtmf);
                }
            }
        });
    }

    // ---- messages ----

    @Override
    public synchronized ChatRoom getChatRoom(Address peerAddress, Address localAddress) {
        if (peerAddress == null) {
            return null;
        }
        Address local = localAddress != null ? localAddress : AddressImpl.parse(identityFor(peerAddress.getDomain()));
        String key = SipNetwork.aor(peerAddress.asStringUriOnly()) + "|" + SipNetwork.aor(local.asStringUriOnly());
        ChatRoomImpl room = chatRooms.get(key);
        if (room == null) {
            room = new ChatRoomImpl(this, peerAddress, local);
            chatRooms.put(key, room);
        }
        return room;
    }

    boolean sendMessage(Address from, Address to, String text) {
        log("MESSAGE " + from.asStringUriOnly() + " -> " + to.asStringUriOnly() + ": " + text);
        return globalState == GlobalState.On && networkReachable
                && SipNetwork.message(from.asStringUriOnly(), to.asStringUriOnly(), text);
    }

    @Override
    public void onMessage(final String from, final String to, final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                Address fromAddress = AddressImpl.parse(from);
                Address toAddress = AddressImpl.parse(to);
                ChatRoomImpl room = (ChatRoomImpl) getChatRoom(fromAddress, toAddress);
                ChatMessage message = new ChatRoomImpl.Message(room, text, fromAddress, toAddress, false);
                for (CoreListener l : listeners) {
                    l.onMessageReceived(CoreImpl.this, room, message);
                }
            }
        });
    }

    // ---- media settings ----

    @Override
    public boolean isMicEnabled() {
        return micEnabled;
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        // Only the flag changes here and no sound is captured or sent, whereas liblinphone mutes
        // or unmutes the microphone of the running calls.
        micEnabled = enabled;
    }

    @Override
    public void setVideoCaptureEnabled(boolean enabled) {
        // The camera settings, the device and the video window are only stored (toString reads
        // them); no camera is opened and no video is drawn in the view, unlike in liblinphone.
        videoCapture = enabled;
    }

    @Override
    public void setVideoPreviewEnabled(boolean enabled) {
        videoPreview = enabled;
    }

    @Override
    public void setVideoDevice(String device) {
        videoDevice = device;
    }

    @Override
    public String getVideoDevice() {
        return videoDevice;
    }

    @Override
    public PayloadType[] getVideoPayloadTypes() {
        return videoPayloads.clone();
    }

    @Override
    public void setNativeVideoWindowId(Object view) {
        videoWindow = view;
    }

    @Override
    public String toString() {
        return "Core{" + globalState + ", " + proxies.size() + " accounts, " + calls.size() + " calls, camera "
                + videoCapture + "/" + videoPreview + " " + videoDevice + ", window " + videoWindow + ", stun "
                + stunServer + ", ca " + rootCa + ", client cert " + (tlsCert != null && tlsKey != null) + "}";
    }

    private static final class Payload implements PayloadType {
        private final String mime;
        private boolean enabled = true;

        Payload(String mime) {
            this.mime = mime;
        }

        @Override
        public String getMimeType() {
            return mime;
        }

        @Override
        public boolean enabled() {
            return enabled;
        }

        @Override
        public void enable(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
