/*
 * Stand-in for the cloud's device-sharing code service, on 127.0.0.1: a smart access point opens a sharing session
 * (newSession: what the device shows as a QR code is the session's URL), and the app that scans the code fetches the
 * session's content with GET <url> (mutual TLS with a certificate from the stand-in CA, Accept: application/json):
 * the access point's id, its certificate, the session id, the token and the session's start time. A session ends after
 * ten minutes (404), and a request without a client certificate gets 401.
 * On the portal's API host it also takes the invitee's acknowledgement (POST /device-sharing/client/acknowledge: the
 * session and its token, a validation payload encrypted to the access point's certificate, the body signed with the
 * client's key in X-DeviceSharing-Signature): the access point decrypts the payload, checks the signed time and the
 * second factor (its own check, handed in with the session); once it accepts, the code is used up (404 for content and
 * acknowledgement) and GET /device-sharing/client/acknowledge?identity=&access-point= answers the result (404 before).
 */
package standin.sharing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import standin.StandInCa;
import standin.portal.Pki;

public final class SharingServer {
    private static final String PATH = "/device-sharing/code/";
    /** The acknowledgement's path on the portal's API host. */
    public static final String ACKNOWLEDGE = "/device-sharing/client/acknowledge";
    private static final long SESSION_MILLIS = 10 * 60 * 1000L;
    private static SharingServer instance;

    /** One open sharing session of an access point. */
    public static final class Session {
        public final String id = UUID.randomUUID().toString();
        public final String token = UUID.randomUUID().toString().replace("-", "");
        public final String accessPointId;
        public final String certificatePem;
        public final long startMillis = System.currentTimeMillis();
        /** The access point's key (its certificate's), which opens the validation payload. */
        final PrivateKey key;
        /** The access point's own check of an opened validation payload (the second factor). */
        final Predicate<JsonObject> accessPoint;
        /** The identity of the invitee whose acknowledgement the access point accepted, or null. */
        public volatile String acceptedBy;

        Session(String accessPointId, String certificatePem, PrivateKey key, Predicate<JsonObject> accessPoint) {
            this.accessPointId = accessPointId;
            this.certificatePem = certificatePem;
            this.key = key;
            this.accessPoint = accessPoint;
        }
    }

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Accepted acknowledgements by "identity access-point". */
    private final Map<String, JsonObject> results = new ConcurrentHashMap<>();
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

    /**
     * Opens a session for the access point with this id (its uuid), which accepts an acknowledgement whose opened
     * validation payload passes its check; returns the URL its QR code carries.
     */
    public String newSession(String accessPointId, Predicate<JsonObject> accessPoint) throws Exception {
        KeyPair keys = Pki.newKeyPair();
        X509Certificate cert = Pki.issue(keys.getPublic(), accessPointId, accessPointId,
                System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
        Session s = new Session(accessPointId, Pki.pem(cert), keys.getPrivate(), accessPoint);
        sessions.put(s.id, s);
        return "https://127.0.0.1:" + server.getAddress().getPort() + PATH + s.id;
    }

    public Session session(String id) {
        return sessions.get(id);
    }

    private static X509Certificate peer(HttpExchange ex) {
        try {
            return (X509Certificate) ((HttpsExchange) ex).getSSLSession().getPeerCertificates()[0];
        } catch (Exception e) {
            return null;
        }
    }

    private boolean open(Session s) {
        return s != null && s.acceptedBy == null && System.currentTimeMillis() - s.startMillis <= SESSION_MILLIS;
    }

    private void content(HttpExchange ex) throws IOException {
        Session s = sessions.get(ex.getRequestURI().getPath().substring(PATH.length()));
        if (peer(ex) == null) {
            send(ex, 401, "{\"error\":\"client certificate required\"}");
        } else if (!"GET".equals(ex.getRequestMethod()) || !open(s)) {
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

    /** The acknowledgement (POST) and its result (GET), as the portal's API host serves them. */
    public static void acknowledge(HttpExchange ex) throws IOException {
        SharingServer server;
        synchronized (SharingServer.class) {
            server = instance;
        }
        X509Certificate peer = peer(ex);
        if (peer == null) {
            send(ex, 401, "{\"error\":\"client certificate required\"}");
        } else if (server == null || !ACKNOWLEDGE.equals(ex.getRequestURI().getPath())) {
            send(ex, 404, "{\"error\":\"no such session\"}");
        } else if ("POST".equals(ex.getRequestMethod())) {
            server.accept(ex, peer);
        } else if ("GET".equals(ex.getRequestMethod())) {
            String query = ex.getRequestURI().getQuery();
            JsonObject r = server.results.get(param(query, "identity") + " " + param(query, "access-point"));
            send(ex, r == null ? 404 : 200, r == null ? "{\"error\":\"no acknowledgement\"}" : r.toString());
        } else {
            send(ex, 405, "{\"error\":\"method not allowed\"}");
        }
    }

    private void accept(HttpExchange ex, X509Certificate peer) throws IOException {
        int code;
        String body = read(ex.getRequestBody());
        try {
            // the body as the client signed it, with the key of its certificate
            if (!verify(body, ex.getRequestHeaders().getFirst("X-DeviceSharing-Signature"), peer.getPublicKey())) {
                send(ex, 401, "{\"error\":\"bad signature\"}");
                return;
            }
            JsonObject b = JsonParser.parseString(body).getAsJsonObject();
            Session s = sessions.get(str(b, "session_id"));
            if (!open(s)) {
                code = 404;
            } else if (!s.token.equals(str(b, "token"))) {
                code = 403;
            } else {
                // at the access point: the payload opens with its key, the invitee signed the time it sent with the
                // key it names, for this code, and the access point's own check passes
                JsonObject v = JsonParser.parseString(decrypt(str(b, "validation_payload"), s.key)).getAsJsonObject();
                X509Certificate invitee = Pki.caIssued(str(v, "remote_user_publickey"));
                boolean valid = invitee != null && invitee.getPublicKey().equals(peer.getPublicKey())
                        && verify(str(b, "timestamp"), str(v, "timestamp_signature"), invitee.getPublicKey())
                        && String.valueOf(s.startMillis / 1000).equals(str(v, "timestamp_start"))
                        && s.accessPoint.test(v);
                code = valid ? 200 : 403;
                synchronized (s) {
                    if (valid && s.acceptedBy == null) {
                        s.acceptedBy = str(v, "remote_user_identity");
                        JsonObject r = new JsonObject();
                        r.addProperty("identity", s.acceptedBy);
                        r.addProperty("access_point_id", s.accessPointId);
                        r.addProperty("session_id", s.id);
                        r.addProperty("status", "accepted");
                        results.put(s.acceptedBy + " " + s.accessPointId, r);
                    } else if (valid) {
                        code = 404;
                    }
                }
            }
        } catch (Exception e) {
            code = 400;
        }
        send(ex, code, code == 200 ? "{\"status\":\"accepted\"}" : "{\"error\":\"not accepted\"}");
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static boolean verify(String data, String signatureB64, PublicKey key) throws Exception {
        if (data == null || signatureB64 == null) {
            return false;
        }
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initVerify(key);
        sig.update(data.getBytes(StandardCharsets.UTF_8));
        return sig.verify(Base64.getMimeDecoder().decode(signatureB64));
    }

    /** RSA PKCS#1, one key-sized block after another. */
    private static String decrypt(String b64, PrivateKey key) throws Exception {
        byte[] data = Base64.getMimeDecoder().decode(b64);
        int block = ((RSAPrivateKey) key).getModulus().bitLength() / 8;
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(c.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toString(StandardCharsets.UTF_8);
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
