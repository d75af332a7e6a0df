/*
 * The stand-in hosts of a run, for Phone and the tests: starts and stops the portal's HTTPS host and the GEO
 * service on 127.0.0.1, resets the portal's state (and the portal client's URL), installs the stand-in
 * AndroidKeyStore, and points the app's GEO setting at the GEO stand-in.
 */
package standin;

import android.content.Context;
import android.preference.PreferenceManager;

import standin.portal.GeoServer;
import standin.portal.Portal;
import standin.portal.PortalServer;
import standin.shadows.ShadowPortalManager;

public final class Hosts {
    private static PortalServer portalServer;
    private static GeoServer geoServer;

    private Hosts() {
    }

    /** Starts the servers (once) and empties the portal. */
    public static synchronized void start() {
        FakeAndroidKeyStore.install();
        Portal.get().reset();
        ShadowPortalManager.reset();
        if (portalServer == null) {
            try {
                portalServer = new PortalServer();
                portalServer.start();
                geoServer = new GeoServer(portalServer);
                geoServer.start();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in hosts did not start", e);
            }
        }
    }

    public static synchronized void stop() {
        if (portalServer != null) {
            geoServer.stop();
            portalServer.stop();
            portalServer = null;
            geoServer = null;
        }
    }

    public static Portal portal() {
        return Portal.get();
    }

    /** host:port of the portal's API host, as the GEO answer names it. */
    public static synchronized String apiHost() {
        return portalServer.hostPort();
    }

    public static synchronized GeoServer geo() {
        return geoServer;
    }

    /** The app's settings that name these hosts: the GEO URL (what the hidden editor on the login screen sets). */
    public static synchronized void pointApp(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("GEO", geoServer.url()).commit();
    }
}
