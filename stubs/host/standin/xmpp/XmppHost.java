/*
 * The stand-in XMPP host of a run, for Phone and the tests: starts (once) the XMPP server that is also the smart
 * access points behind it, their HTTPS query service, and the name service the XMPP library asks; empties their state
 * on each start; and points the app's settings at them.
 */
package standin.xmpp;

import android.content.Context;
import android.preference.PreferenceManager;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.util.DNSUtil;

public final class XmppHost {
    /** The cloud server's name: what the GEO stand-in hands out as "xmpp". */
    public static final String DOMAIN = "localhost";
    private static XmppServer server;
    private static DesapServer desap;
    private static SsdpResponder ssdp;
    private static boolean desapServed;

    private XmppHost() {
    }

    /** Starts the servers once, then empties them: no devices, no connections. */
    public static synchronized XmppServer start() {
        if (server == null) {
            try {
                server = new XmppServer(DOMAIN);
                server.start();
                desap = new DesapServer(server);
                ssdp = new SsdpResponder(server);
                ssdp.start();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in XMPP host did not start", e);
            }
        }
        server.reset();
        // the query port is one per JVM: this host answers it from now on
        desapServed = desap.start();
        // after the library's own start-up, which installs its resolver
        SmackConfiguration.getVersion();
        DNSUtil.setDNSResolver(new StandInDns(server));
        return server;
    }

    public static synchronized XmppServer server() {
        return server;
    }

    /** Whether the HTTPS query service holds 127.0.0.1:443 in this run. */
    public static synchronized boolean desapServed() {
        return desapServed;
    }

    public static synchronized void stop() {
        if (server != null) {
            desap.stop();
            ssdp.stop();
            server.stop();
            server = null;
        }
    }

    /**
     * The app's settings that name these hosts: "port" of the default preferences (a local device's XMPP server and,
     * through the name service, the cloud server's), and where the UPnP search goes (the upnpbrowser stand-in's
     * system properties). The cloud server's name comes with the GEO answer; a device's address (127.0.0.1) with
     * the UPnP answer.
     */
    public static synchronized void pointApp(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("port", server.port()).commit();
        System.setProperty("upnpbrowser.ssdp.host", "127.0.0.1");
        System.setProperty("upnpbrowser.ssdp.port", String.valueOf(ssdp.port()));
    }
}
