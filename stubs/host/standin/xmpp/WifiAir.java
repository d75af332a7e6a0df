/*
 * Stand-in for the Wi-Fi around the handset, the system's side of Robolectric's Wi-Fi shadows: the access points in
 * range (the home router a Phone step or a test puts there, a panel's own access point while it is in AP mode), the
 * network the handset is joined to (WifiManager's connection info), the scan results, and the answer to the app's
 * requests for a Wi-Fi network (ConnectivityManager.requestNetwork with an SSID and passphrase): when the user
 * accepts the system's prompt, a request whose SSID and passphrase fit an access point in range gets its network,
 * any other one is told the network is unavailable.
 */
package standin.xmpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Handler;
import android.os.Looper;
import android.os.PatternMatcher;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

public final class WifiAir {
    /** An access point in range. */
    public static final class AccessPoint {
        public final String ssid;
        public final String bssid;
        public final String password;
        final int netId;

        AccessPoint(String ssid, String bssid, String password, int netId) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.password = password;
            this.netId = netId;
        }
    }

    private static final Map<String, AccessPoint> AIR = new LinkedHashMap<>();
    private static int nextNetId = 100;

    private WifiAir() {
    }

    /** No access point in range, the handset on none; location services on (the app's scans need them). */
    public static synchronized void reset() {
        AIR.clear();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        wifi().setWifiEnabled(true);
        publish();
    }

    /** An access point comes in range (a password of null or "" makes it an open one). */
    public static synchronized AccessPoint add(String ssid, String password) {
        int id = nextNetId++;
        AccessPoint ap = new AccessPoint(ssid, String.format("02:00:00:00:%02x:%02x", (id >> 8) & 0xff, id & 0xff),
                password == null ? "" : password, id);
        AIR.put(ssid, ap);
        publish();
        return ap;
    }

    public static synchronized void remove(String ssid) {
        AIR.remove(ssid);
        publish();
    }

    public static synchronized AccessPoint get(String ssid) {
        return ssid == null ? null : AIR.get(ssid);
    }

    /** The SSID the handset is joined to, or "". */
    public static String joined() {
        WifiInfo info = wifi().getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        return ssid == null || ssid.length() < 2 || !ssid.startsWith("\"") ? "" : ssid.substring(1, ssid.length() - 1);
    }

    /** The user joins the handset to this access point in the system's settings; false when it is not in range. */
    public static boolean join(String ssid) {
        AccessPoint ap = get(ssid);
        if (ap == null) {
            return false;
        }
        connect(ap);
        return true;
    }

    /**
     * The user answers the system's prompt for the app's pending Wi-Fi requests: accepted, each request whose SSID
     * pattern and passphrase fit an access point in range gets that network (the handset joins it); refused, or
     * with none that fits, the request is told its network is unavailable. Returns the SSID joined, or null.
     */
    public static String answerRequests(boolean accept) {
        String joined = null;
        for (Map.Entry<ConnectivityManager.NetworkCallback, NetworkRequest> e : wifiRequests().entrySet()) {
            WifiNetworkSpecifier spec = (WifiNetworkSpecifier) e.getValue().getNetworkSpecifier();
            AccessPoint ap = accept ? fitting(spec) : null;
            ConnectivityManager.NetworkCallback cb = e.getKey();
            if (ap == null) {
                post(cb::onUnavailable);
            } else {
                Network net = connect(ap);
                post(() -> cb.onAvailable(net));
                joined = ap.ssid;
            }
        }
        return joined;
    }

    /** The SSIDs the app's pending requests ask for (what the system's prompt names). */
    public static List<String> requested() {
        List<String> names = new ArrayList<>();
        for (NetworkRequest r : wifiRequests().values()) {
            PatternMatcher m = ReflectionHelpers.getField(r.getNetworkSpecifier(), "ssidPatternMatcher");
            names.add(m.getPath());
        }
        return names;
    }

    private static synchronized AccessPoint fitting(WifiNetworkSpecifier spec) {
        PatternMatcher ssid = ReflectionHelpers.getField(spec, "ssidPatternMatcher");
        WifiConfiguration conf = ReflectionHelpers.getField(spec, "wifiConfiguration");
        String key = conf == null || conf.preSharedKey == null ? "" : conf.preSharedKey.replaceAll("^\"|\"$", "");
        for (AccessPoint ap : AIR.values()) {
            if (ssid != null && ssid.match(ap.ssid) && ap.password.equals(key)) {
                return ap;
            }
        }
        return null;
    }

    /** The app's pending requests for a particular Wi-Fi network, by their callbacks. */
    private static Map<ConnectivityManager.NetworkCallback, NetworkRequest> wifiRequests() {
        Map<ConnectivityManager.NetworkCallback, Object> registrations =
                ReflectionHelpers.getStaticField(ShadowConnectivityManager.class, "networkCallbacks");
        Map<ConnectivityManager.NetworkCallback, NetworkRequest> found = new LinkedHashMap<>();
        for (Map.Entry<ConnectivityManager.NetworkCallback, Object> e : new LinkedHashMap<>(registrations).entrySet()) {
            NetworkRequest r = ReflectionHelpers.getField(e.getValue(), "request");
            if (r != null && r.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    && r.getNetworkSpecifier() instanceof WifiNetworkSpecifier) {
                found.put(e.getKey(), r);
            }
        }
        return found;
    }

    private static Network connect(AccessPoint ap) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ap.ssid);
        shadowOf(info).setBSSID(ap.bssid);
        shadowOf(info).setNetworkId(ap.netId);
        shadowOf(wifi()).setConnectionInfo(info);
        return ShadowNetwork.newInstance(ap.netId);
    }

    private static void publish() {
        List<ScanResult> results = new ArrayList<>();
        for (AccessPoint ap : AIR.values()) {
            results.add(ShadowScanResult.newInstance(ap.ssid, ap.bssid, ap.password.isEmpty() ? "[ESS]" : "[WPA2-PSK-CCMP][ESS]",
                    -50, 2437));
        }
        shadowOf(wifi()).setScanResults(results);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }
}
