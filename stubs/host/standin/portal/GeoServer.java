/*
 * Stand-in for the GEO service (GET /api/config/services[?by_username_sha256=...]) on 127.0.0.1 over HTTPS with the
 * stand-in CA's certificate. It names the hosts of the one region it knows: "api" is the stand-in portal's
 * host:port (the app builds https://<api[0]> from it), "xmpp" the stand-in XMPP server's name (a name: the app
 * takes an address for a local gateway; it connects on the port of its "port" setting), the sign-up lists the
 * portal host. The app's "GEO" setting points here.
 */
package standin.portal;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import com.zenrevo.welcome.sdk.bean.GEOBean;

import standin.xmpp.XmppHost;

public final class GeoServer {
    private HttpsServer server;
    private final PortalServer portal;

    public GeoServer(PortalServer portal) {
        this.portal = portal;
    }

    public void start() throws Exception {
        server = PortalServer.https(false);
        server.createContext("/api/config/services", this::services);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The URL the app's GEO setting takes. */
    public String url() {
        return "https://" + PortalServer.hostPort(server);
    }

    private void services(HttpExchange ex) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            PortalServer.send(ex, 405, "");
            return;
        }
        // one list per service the app's bean reads: the known ones name the stand-ins, the others stay empty
        JsonObject o = new JsonObject();
        for (Field f : GEOBean.class.getDeclaredFields()) {
            if (!List.class.equals(f.getType())) {
                continue;
            }
            JsonArray hosts = new JsonArray();
            if (f.getName().equals("api") || f.getName().startsWith("portal_")) {
                hosts.add(portal.hostPort());
            } else if (f.getName().equals("xmpp")) {
                hosts.add(XmppHost.DOMAIN);
            }
            o.add(f.getName(), hosts);
        }
        PortalServer.send(ex, 200, o.toString());
    }
}
