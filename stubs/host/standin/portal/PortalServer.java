/*
 * Stand-in for the portal's HTTPS API host, on 127.0.0.1: serves GET /client/{uuid}/remoteaccess-friends (the app's
 * remote-access licence check) from the stand-in portal's state, to clients presenting a certificate the portal
 * issued (mutual TLS with the stand-in CA), and the device-sharing acknowledgement (SharingServer.acknowledge). Its
 * host:port is the "api" host the GEO stand-in hands out.
 */
package standin.portal;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import standin.StandInCa;
import standin.sharing.SharingServer;

public final class PortalServer {
    private static final Pattern FRIENDS = Pattern.compile("/client/([^/]*)/remoteaccess-friends");
    private HttpsServer server;

    /** Starts on a free port of 127.0.0.1 and tells the portal where it answers. */
    public void start() throws Exception {
        server = https(true);
        server.createContext("/client/", this::friends);
        server.createContext(SharingServer.ACKNOWLEDGE, SharingServer::acknowledge);
        server.start();
        Portal.get().setAddress(hostPort(server));
    }

    public void stop() {
        Portal.get().setAddress(null);
        server.stop(0);
    }

    public String hostPort() {
        return hostPort(server);
    }

    private void friends(HttpExchange ex) throws IOException {
        Matcher m = FRIENDS.matcher(ex.getRequestURI().getPath());
        if (!"GET".equals(ex.getRequestMethod()) || !m.matches()) {
            send(ex, 404, "");
            return;
        }
        X509Certificate peer = null;
        try {
            Certificate[] chain = ((HttpsExchange) ex).getSSLSession().getPeerCertificates();
            peer = (X509Certificate) chain[0];
        } catch (Exception e) {
            // no client certificate: the portal refuses
        }
        String query = ex.getRequestURI().getQuery();
        boolean onlyActive = query != null && query.contains("only-active-friends=true");
        Portal.Response r = Portal.get().remoteAccessFriends(m.group(1), peer, onlyActive);
        send(ex, r.code, r.body);
    }

    /** An HTTPS server on a free port of 127.0.0.1 with the stand-in CA's server certificate. */
    static HttpsServer https(boolean wantClientCert) throws Exception {
        SSLContext ctx = StandInCa.serverContext();
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ctx) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = ctx.getDefaultSSLParameters();
                p.setWantClientAuth(wantClientCert);
                params.setSSLParameters(p);
            }
        });
        return s;
    }

    static String hostPort(HttpsServer s) {
        return "127.0.0.1:" + s.getAddress().getPort();
    }

    static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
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
