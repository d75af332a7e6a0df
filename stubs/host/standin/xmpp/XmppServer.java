/*
 * Stand-in for the XMPP servers the app talks to: the cloud server (remote path: STARTTLS, SASL EXTERNAL with the
 * client certificate the stand-in portal issued, roster of the devices, their presence) and the smart access point's
 * own server (local path: STARTTLS, SASL PLAIN with one of the device's users), in one in-process server on
 * 127.0.0.1. Both paths bind a resource and route presence, messages and IQs; jabber:iq:rpc calls to a device are
 * answered by that Device. Which path a connection takes follows from the TLS handshake: a client certificate means
 * the cloud server.
 */
package standin.xmpp;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

import com.google.gson.JsonObject;

import standin.StandInCa;

public final class XmppServer {
    private static final String TAG = "StandInXmpp";
    private final String domain;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();
    private ScheduledExecutorService timer;
    private ServerSocket serverSocket;
    SSLContext tls;

    /** @param domain the cloud server's name, as the GEO answer gives it. */
    public XmppServer(String domain) {
        this.domain = domain;
    }

    public synchronized void start() throws Exception {
        tls = StandInCa.serverContext();
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-xmpp-timer");
            t.setDaemon(true);
            return t;
        });
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "standin-xmpp");
        accept.setDaemon(true);
        accept.start();
        Log.d(TAG, "listening on 127.0.0.1:" + port());
    }

    public synchronized void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Session s : sessions) {
            s.close();
        }
        timer.shutdownNow();
    }

    /** Drops every device and connection (a fresh state for the next run). */
    public void reset() {
        devices.clear();
        for (Session s : sessions) {
            s.close();
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public String domain() {
        return domain;
    }

    /** Adds a smart access point with this serial number and name. */
    public Device addDevice(String serial, String name) {
        Device d = new Device(this, new DeviceState(serial, name));
        devices.add(d);
        return d;
    }

    public Device device(String serial) {
        for (Device d : devices) {
            if (d.state.serialNumber.equals(serial)) {
                return d;
            }
        }
        return null;
    }

    public List<Device> devices() {
        return new ArrayList<>(devices);
    }

    /** The app's connections that completed their login, newest last. */
    public List<Session> sessions() {
        List<Session> bound = new ArrayList<>();
        for (Session s : sessions) {
            if (s.fullJid != null) {
                bound.add(s);
            }
        }
        return bound;
    }

    /** Ends the apps' sessions at the cloud server as a server that shuts down does; the JIDs they had. */
    public List<String> dropRemoteSessions() {
        List<String> dropped = new ArrayList<>();
        for (Session s : sessions()) {
            if (s.remote) {
                dropped.add(s.fullJid);
                s.send("<stream:error><system-shutdown xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
                s.close();
            }
        }
        return dropped;
    }

    /** The device goes on or off line at the cloud server: its presence goes to the remote sessions. */
    public void setOnline(Device d, boolean online) {
        d.state.online = online;
        for (Session s : sessions()) {
            if (s.remote && s.available) {
                s.send(presence(d, s, online));
            }
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session s = new Session(this, socket);
                sessions.add(s);
                Thread t = new Thread(s, "standin-xmpp-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    Log.e(TAG, "accept", e);
                }
            }
        }
    }

    void removed(Session s) {
        sessions.remove(s);
    }

    void later(Runnable r) {
        timer.schedule(r, 200, TimeUnit.MILLISECONDS);
    }

    String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** The device whose local account this is (SASL PLAIN), or null. */
    Device deviceForLogin(String localpart, String password) {
        for (Device d : devices) {
            JsonObject user = d.state.userByJid(localpart);
            if (user != null && password != null && (password.equals(DeviceState.str(user, "password"))
                    || password.equals(DeviceState.str(user, "xmpppass")))) {
                return d;
            }
        }
        return null;
    }

    Device deviceByJid(String jid) {
        String bare = bare(jid);
        for (Device d : devices) {
            if (d.bareJid().equalsIgnoreCase(bare)) {
                return d;
            }
        }
        return null;
    }

    /** The newest session bound to this full JID, or to this bare JID. */
    Session sessionByJid(String jid) {
        Session found = null;
        for (Session s : sessions()) {
            if (s.fullJid.equalsIgnoreCase(jid) || bare(s.fullJid).equalsIgnoreCase(jid)) {
                found = s;
            }
        }
        return found;
    }

    /**
     * The sessions a device's pushes reach: logged in to it locally, or remote apps paired with it; the local ones
     * first (the LAN is quicker than the cloud's relay).
     */
    private List<Session> reached(Device d) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions()) {
            if (s.remote ? d.pairedClients().contains(s.caller) : s.device == d) {
                list.add(s.remote ? list.size() : 0, s);
            }
        }
        return list;
    }

    /** The device's JID as the session knows it. */
    String jidOf(Device d, Session s) {
        return s.remote ? d.jid() : "qxmpp@" + s.domain + "/desaprpc";
    }

    void pushMessage(Device d, String body) {
        for (Session s : reached(d)) {
            Xml m = new Xml("message", null).attr("type", "chat").attr("id", nextId("msg"))
                    .attr("from", jidOf(d, s)).attr("to", s.fullJid);
            m.child("body", null).text(body);
            s.send(m.toString());
        }
    }

    void pushRpc(Device d, String json) {
        for (Session s : reached(d)) {
            s.send(Session.rpcAnswer(nextId("push"), jidOf(d, s), s.fullJid, json).toString());
        }
    }

    String presence(Device d, Session s, boolean online) {
        return new Xml("presence", null).attr("from", d.jid()).attr("to", s.fullJid)
                .attr("type", online ? null : "unavailable").toString();
    }

    static String bare(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }
}
