/*
 * Stand-in for the smart access point's HTTPS query service (POST https://<device ip>/queryapi/desap,
 * {"method":"getDedicateUser","data":{"username":...}}), answered from the devices' state. The app names no port in
 * that URL, so it listens on 127.0.0.1:443; when that port cannot be had the query is not served.
 */
package standin.xmpp;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import standin.StandInCa;

final class DesapServer {
    private static final String TAG = "StandInDesap";
    static final int PORT = 443;
    private final XmppServer xmpp;
    private HttpsServer server;

    DesapServer(XmppServer xmpp) {
        this.xmpp = xmpp;
    }

    /** False when the port is taken (another run holds it) or not allowed. */
    boolean start() {
        try {
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(StandInCa.serverContext()));
            server.createContext("/queryapi/desap", this::query);
            server.start();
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
        }
    }

    private void query(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int code = 200;
        String answer;
        try {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            String username = DeviceState.str(request.getAsJsonObject("data"), "username");
            if (!"POST".equals(ex.getRequestMethod()) || !"getDedicateUser".equals(DeviceState.str(request, "method"))) {
                code = 400;
                answer = "";
            } else {
                // the device at this address: the one that has the user, else the first
                Device device = null;
                for (Device d : xmpp.devices()) {
                    if (device == null || d.state.user(username) != null) {
                        device = d;
                    }
                }
                answer = device == null ? "" : CoreMethods.dedicateUser(device.state, username, null).toString();
                code = device == null ? 404 : 200;
            }
        } catch (RuntimeException e) {
            code = 400;
            answer = "";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
