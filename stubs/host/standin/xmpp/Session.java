/*
 * Part of the stand-in XMPP server (see XmppServer): one client connection - stream, STARTTLS, SASL (EXTERNAL with a
 * certificate the stand-in portal issued and has not revoked, or PLAIN with a device user's account), resource
 * binding, then the stanzas: roster, ping, presence, messages, and the jabber:iq:rpc calls a Device answers.
 */
package standin.xmpp;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

import standin.portal.Portal;

public final class Session implements Runnable {
    private static final String TAG = "StandInXmpp";
    private static final String NS_TLS = "urn:ietf:params:xml:ns:xmpp-tls";
    private static final String NS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    private static final String NS_BIND = "urn:ietf:params:xml:ns:xmpp-bind";
    private static final String NS_RPC = "jabber:iq:rpc";

    private final XmppServer server;
    private Socket socket;
    private InputStream in;
    private OutputStream out;
    private X509Certificate peer;
    private boolean tls;
    private boolean authenticated;
    /** True on the cloud server (EXTERNAL), false on a device's own server (PLAIN). */
    boolean remote;
    /** Remote: the app's portal uuid. Local: the account it logged in with. */
    String caller;
    /** Local: the device it logged in to. */
    Device device;
    String domain;
    volatile String fullJid;
    volatile boolean available;
    /** The jabber:iq:rpc method names this connection sent, in order (for the tests). */
    public final List<String> calls = new ArrayList<>();

    Session(XmppServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.in = socket.getInputStream();
        this.out = socket.getOutputStream();
    }

    public boolean isRemote() {
        return remote;
    }

    public String jid() {
        return fullJid;
    }

    @Override
    public void run() {
        try {
            while (true) {
                XmlPullParser p = new KXmlParser();
                p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                p.setInput(in, "UTF-8");
                int event = p.next();
                while (event != XmlPullParser.START_TAG) {
                    if (event == XmlPullParser.END_DOCUMENT) {
                        return;
                    }
                    event = p.next();
                }
                String to = p.getAttributeValue(null, "to");
                domain = to != null ? to : server.domain();
                send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
                        + " id='" + UUID.randomUUID() + "' from='" + Xml.escape(domain) + "' version='1.0' xml:lang='en'>"
                        + "<stream:features>" + features() + "</stream:features>");
                if (!stanzas(p)) {
                    return;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "session ended: " + e);
        } finally {
            close();
            server.removed(this);
        }
    }

    private String features() {
        if (!tls) {
            return "<starttls xmlns='" + NS_TLS + "'><required/></starttls>";
        }
        if (!authenticated) {
            return "<mechanisms xmlns='" + NS_SASL + "'><mechanism>" + (peer != null ? "EXTERNAL" : "PLAIN")
                    + "</mechanism></mechanisms>";
        }
        return "<bind xmlns='" + NS_BIND + "'/>";
    }

    /** Handles stanzas until the stream restarts (true) or ends (false). */
    private boolean stanzas(XmlPullParser p) throws Exception {
        while (true) {
            int event = p.next();
            if (event == XmlPullParser.END_DOCUMENT) {
                return false;
            }
            if (event == XmlPullParser.END_TAG && p.getDepth() == 1) {
                send("</stream:stream>");
                return false;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            Xml x = Xml.read(p);
            switch (x.name) {
                case "starttls":
                    send("<proceed xmlns='" + NS_TLS + "'/>");
                    startTls();
                    return true;
                case "auth":
                    if (authenticate(x)) {
                        send("<success xmlns='" + NS_SASL + "'/>");
                        return true;
                    }
                    send("<failure xmlns='" + NS_SASL + "'><not-authorized/></failure>");
                    break;
                case "iq":
                    iq(x);
                    break;
                case "presence":
                    presence(x);
                    break;
                case "message":
                    message(x);
                    break;
                default:
                    break;
            }
        }
    }

    private void startTls() throws IOException {
        SSLSocket ssl = (SSLSocket) server.tls.getSocketFactory().createSocket(socket,
                socket.getInetAddress().getHostAddress(), socket.getPort(), true);
        ssl.setUseClientMode(false);
        ssl.setWantClientAuth(true);
        ssl.startHandshake();
        try {
            peer = (X509Certificate) ssl.getSession().getPeerCertificates()[0];
        } catch (SSLPeerUnverifiedException e) {
            peer = null;
        }
        socket = ssl;
        in = ssl.getInputStream();
        out = ssl.getOutputStream();
        tls = true;
    }

    private boolean authenticate(Xml auth) {
        String mechanism = auth.attr("mechanism");
        if ("EXTERNAL".equals(mechanism) && peer != null) {
            Portal.Client client = Portal.get().clientFor(peer);
            if (client == null) {
                return false;
            }
            remote = true;
            caller = client.uuid;
        } else if ("PLAIN".equals(mechanism) && peer == null) {
            // The SASL PLAIN message is authzid, user name and password joined by NUL bytes. Here
            // the authorization identity in parts[0] is never checked, whereas a server following
            // RFC 4616 refuses an authzid the user may not act as.
            String[] parts = new String(Base64.getDecoder().decode(auth.text().trim()), StandardCharsets.UTF_8).split("\0", -1);
            if (parts.length != 3) {
                return false;
            }
            device = server.deviceForLogin(parts[1], parts[2]);
            if (device == null || !device.onHandsetLan) {
                return false;
            }
            remote = false;
            caller = parts[1];
        } else {
            return false;
        }
        authenticated = true;
        return true;
    }

    private void iq(Xml iq) {
        String type = iq.attr("type");
        String to = iq.attr("to");
        Xml child = iq.firstElement();
        String ns = child == null ? null : child.ns;
        boolean request = "get".equals(type) || "set".equals(type);
        if (fullJid == null) {
            if ("set".equals(type) && child != null && NS_BIND.equals(ns)) {
                Xml resource = child.first("resource");
                String r = resource == null || resource.text().isEmpty() ? "r" + UUID.randomUUID() : resource.text();
                fullJid = caller + "@" + domain + "/" + r;
                Xml result = reply(iq);
                result.child("bind", NS_BIND).child("jid", null).text(fullJid);
                send(result.toString());
            } else if (request) {
                send(error(iq, "not-authorized"));
            }
            return;
        }
        if (to == null || to.equalsIgnoreCase(domain) || XmppServer.bare(to).equalsIgnoreCase(XmppServer.bare(fullJid))) {
            if ("jabber:iq:roster".equals(ns) && "get".equals(type)) {
                Xml result = reply(iq);
                Xml query = result.child("query", "jabber:iq:roster");
                if (remote) {
                    for (Device d : server.devices()) {
                        query.child("item", null).attr("jid", d.bareJid()).attr("name", d.state.name).attr("subscription", "both");
                    }
                }
                send(result.toString());
            } else if ("urn:xmpp:ping".equals(ns) || "urn:ietf:params:xml:ns:xmpp-session".equals(ns)
                    || "jabber:iq:roster".equals(ns)) {
                // A roster set or a session request gets an empty result and changes nothing here,
                // whereas an XMPP server stores the roster change and pushes it to the user's
                // connected resources.
                send(reply(iq).toString());
            } else if ("http://jabber.org/protocol/disco#info".equals(ns) && "get".equals(type)) {
                Xml result = reply(iq);
                // The answer holds one identity and no feature elements, whereas XEP-0030 has
                // every entity list at least its disco#info feature.
                result.child("query", ns).child("identity", null).attr("category", "server").attr("type", "im");
                send(result.toString());
            } else if (request) {
                send(error(iq, "service-unavailable"));
            }
            return;
        }
        if (NS_RPC.equals(ns) && request) {
            Device d = remote ? server.deviceByJid(to) : device;
            if (d != null) {
                rpc(d, iq, child);
                return;
            }
        }
        Session target = server.sessionByJid(to);
        if (target != null) {
            iq.attrs.put("from", fullJid);
            target.send(iq.toString());
        } else if (request) {
            send(error(iq, "service-unavailable"));
        }
    }

    private void rpc(Device d, Xml iq, Xml query) {
        Xml call = query.first("methodCall");
        List<String> params = new ArrayList<>();
        String session = null;
        if (call != null) {
            Xml s = call.first("session");
            session = s == null ? null : s.text();
            Xml list = call.first("params");
            if (list != null) {
                for (Xml param : list.all("param")) {
                    Xml value = param.first("value");
                    Xml string = value == null ? null : value.first("string");
                    params.add(string != null ? string.text() : value != null ? value.text() : "");
                }
            }
        }
        if (!params.isEmpty()) {
            synchronized (calls) {
                calls.add(params.get(0));
            }
        }
        String json = d.answer(params.toArray(new String[0]), session, remote, fullJid, iq.attr("to"), caller);
        send(rpcAnswer(iq.attr("id"), iq.attr("to"), fullJid, json).toString());
    }

    static Xml rpcAnswer(String id, String from, String to, String json) {
        Xml iq = new Xml("iq", null).attr("type", "result").attr("id", id).attr("from", from).attr("to", to);
        iq.child("query", NS_RPC).child("methodResponse", null).child("params", null).child("param", null)
                .child("value", null).child("string", null).text(json);
        return iq;
    }

    private void presence(Xml presence) {
        // Presence sent to a given JID is dropped here, while an XMPP server delivers such
        // directed presence to that address.
        if (presence.attr("to") != null) {
            return;
        }
        boolean wasAvailable = available;
        available = !"unavailable".equals(presence.attr("type"));
        if (available && !wasAvailable && remote) {
            // the contacts' presence follows after a network's delay, as from a server that probes them
            server.later(() -> {
                for (Device d : server.devices()) {
                    if (d.state.online) {
                        send(server.presence(d, this, true));
                    }
                }
            });
        }
    }

    private void message(Xml message) {
        String to = message.attr("to");
        Session target = to == null ? null : server.sessionByJid(to);
        if (target != null) {
            message.attrs.put("from", fullJid);
            target.send(message.toString());
        }
    }

    private Xml reply(Xml iq) {
        return new Xml("iq", null).attr("type", "result").attr("id", iq.attr("id"))
                .attr("from", iq.attr("to")).attr("to", fullJid);
    }

    private String error(Xml iq, String condition) {
        Xml e = new Xml("iq", null).attr("type", "error").attr("id", iq.attr("id"))
                .attr("from", iq.attr("to")).attr("to", fullJid);
        e.child("error", null).attr("type", "cancel").child(condition, "urn:ietf:params:xml:ns:xmpp-stanzas");
        return e.toString();
    }

    void send(String xml) {
        synchronized (this) {
            try {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                Log.d(TAG, "send failed: " + e);
                close();
            }
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
