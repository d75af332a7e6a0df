/*
 * Stand-in for the smart access point's HTTPS query service (POST https://<device ip>/queryapi/desap,
 * {"method":"getDedicateUser","data":{"username":...}}), answered from the devices' state. The app names no port in
 * that URL, so it listens on 127.0.0.1:443, once per JVM: the latest XmppHost started in it (each Robolectric sandbox
 * has its own) answers. When the port cannot be had the query is not served.
 */
package standin.xmpp;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import standin.StandInCa;

final class DesapServer {
    private static final String TAG = "StandInDesap";
    static final int PORT = 443;
    /** JVM-wide (system properties): the answering function of the latest host, and whether the port is held. */
    private static final String ANSWER = "standin.xmpp.desap.answer";
    private static final String BOUND = "standin.xmpp.desap.bound";
    private final XmppServer xmpp;
    private HttpsServer server;

    DesapServer(XmppServer xmpp) {
        this.xmpp = xmpp;
    }

    /** False when the port is taken (another run holds it) or not allowed. */
    boolean start() {
        Function<String, String> answer = this::answer;
        System.getProperties().put(ANSWER, answer);
        if (Boolean.TRUE.equals(System.getProperties().get(BOUND))) {
            return true;
        }
        try {
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(StandInCa.serverContext()));
            server.createContext("/queryapi/desap", DesapServer::query);
            server.start();
            System.getProperties().put(BOUND, Boolean.TRUE);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "127.0.0.1:" + PORT + " not available: " + e);
            server = null;
            return false;
        }
    }

    void stop() {
        if (server != null) {
            server.stop(0);
            System.getProperties().remove(BOUND);
        }
    }

    @SuppressWarnings("unchecked")
    private static void query(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String answer = "POST".equals(ex.getRequestMethod())
                ? ((Function<String, String>) System.getProperties().get(ANSWER)).apply(body) : null;
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(answer == null ? 400 : 200, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    /** The answer of the device at this address: the one that has the user, else the first; null for a bad query. */
    private String answer(String body) {
        try {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            if (!"getDedicateUser".equals(DeviceState.str(request, "method"))) {
                return null;
            }
            String username = DeviceState.str(request.getAsJsonObject("data"), "username");
            Device device = null;
            for (Device d : xmpp.devices()) {
                if (device == null || d.state.user(username) != null) {
                    device = d;
                }
            }
            return device == null ? null : CoreMethods.dedicateUser(device.state, username, null).toString();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
