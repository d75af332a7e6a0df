/*
 * Stand-in for the cloud's device-sharing code service, on 127.0.0.1: a smart access point opens a sharing session
 * (newSession: what the device shows as a QR code is the session's URL), and the app that scans the code fetches the
 * session's content with GET <url> (mutual TLS with a certificate from the stand-in CA, Accept: application/json):
 * the access point's id, its certificate, the session id, the token and the session's start time. A session ends after
 * ten minutes (404), and a request without a client certificate gets 401.
 */
package standin.sharing;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import standin.StandInCa;
import standin.portal.Pki;

public final class SharingServer {
    private static final String PATH = "/device-sharing/code/";
    private static final long SESSION_MILLIS = 10 * 60 * 1000L;
    private static SharingServer instance;

    /** One open sharing session of an access point. */
    public static final class Session {
        public final String id = UUID.randomUUID().toString();
        public final String token = UUID.randomUUID().toString().replace("-", "");
        public final String accessPointId;
        public final String certificatePem;
        public final long startMillis = System.currentTimeMillis();

        Session(String accessPointId, String certificatePem) {
            this.accessPointId = accessPointId;
            this.certificatePem = certificatePem;
        }
    }

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private HttpsServer server;

    /** The server of this run, started on first use. */
    public static synchronized SharingServer get() throws Exception {
        if (instance == null) {
            instance = new SharingServer();
            instance.start();
        }
        return instance;
    }

    private void start() throws Exception {
        SSLContext ctx = StandInCa.serverContext();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = ctx.getDefaultSSLParameters();
                p.setWantClientAuth(true);
                params.setSSLParameters(p);
            }
        });
        server.createContext(PATH, this::content);
        server.start();
    }

    /** Opens a session for the access point with this id (its uuid); returns the URL its QR code carries. */
    public String newSession(String accessPointId) throws Exception {
        KeyPair keys = Pki.newKeyPair();
        X509Certificate cert = Pki.issue(keys.getPublic(), accessPointId, accessPointId,
                System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
        Session s = new Session(accessPointId, Pki.pem(cert));
        sessions.put(s.id, s);
        return "https://127.0.0.1:" + server.getAddress().getPort() + PATH + s.id;
    }

    public Session session(String id) {
        return sessions.get(id);
    }

    private void content(HttpExchange ex) throws IOException {
        boolean certified;
        try {
            certified = ((HttpsExchange) ex).getSSLSession().getPeerCertificates().length > 0;
        } catch (Exception e) {
            certified = false;
        }
        Session s = sessions.get(ex.getRequestURI().getPath().substring(PATH.length()));
        if (!certified) {
            send(ex, 401, "{\"error\":\"client certificate required\"}");
        } else if (!"GET".equals(ex.getRequestMethod()) || s == null
                || System.currentTimeMillis() - s.startMillis > SESSION_MILLIS) {
            send(ex, 404, "{\"error\":\"no such session\"}");
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("access_point_id", s.accessPointId);
            o.addProperty("device_product_family", "smartap");
            o.addProperty("device_type", "smartap");
            o.addProperty("env", "standin");
            // as the service writes it: URL form encoding, a space as "+"
            o.addProperty("public_key", s.certificatePem.replace("BEGIN CERTIFICATE", "BEGIN+CERTIFICATE")
                    .replace("END CERTIFICATE", "END+CERTIFICATE"));
            o.addProperty("session_id", s.id);
            o.addProperty("timestamp", s.startMillis / 1000);
            o.addProperty("token", s.token);
            send(ex, 200, o.toString());
        }
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }
}
