package com.zenrevo.welcome.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Network state of the phone: connection type, DNS servers, Wi-Fi address, and the process
 * network preference that the panel set-up binds to the panel's Wi-Fi.
 */
public class NetWorkUtils {
    private static final String TAG = "NetWorkUtils";
    private static final NetWorkUtils sInstance = new NetWorkUtils();

    /**
     * Told when the preferred network is ready again.
     */
    public interface NetworkReadyListener {
        void onNetworkReady();
    }

    private NetworkReadyListener mNetworkReadyListener;

    public static NetWorkUtils getInstance() {
        return sInstance;
    }

    public void setNetworkReadyListener(NetworkReadyListener listener) {
        mNetworkReadyListener = listener;
    }

    /**
     * Drops the binding of the process to one network (set while talking to a panel's own Wi-Fi),
     * so the system's default network (Wi-Fi or mobile) is used again.
     */
    public void resetNetworkPrefer(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        cm.bindProcessToNetwork(null);
        if (mNetworkReadyListener != null && cm.getActiveNetwork() != null) {
            mNetworkReadyListener.onNetworkReady();
        }
    }

    /**
     * @return ConnectivityManager.TYPE_* of the connected network, -1 when there is none
     */
    public static int getConnectedType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    /**
     * @return the DNS servers of the active network, null when there is no network
     */
    public static List<String> getDNSServersList(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        if (properties == null) {
            return null;
        }
        List<String> servers = new ArrayList<>();
        for (InetAddress address : properties.getDnsServers()) {
            servers.add(address.getHostAddress());
        }
        return servers;
    }

    /**
     * @return the phone's IPv4 address on Wi-Fi, "" when it has none
     */
    public static String getWifiIp(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        if (ip == 0) {
            return "";
        }
        // the int holds the address little-endian
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    public static boolean isIP(String address) {
        return StringUtils.isIP(address);
    }

    /**
     * @return the names of the interfaces that are up and have an IPv4 address ("wlan0,eth0"),
     * logged for the CCTV LAN search
     */
    public static String get3NetInterfaceName() {
        StringBuilder names = new StringBuilder();
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        if (names.length() > 0) {
                            names.append(',');
                        }
                        names.append(ni.getName());
                        break;
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            LogUtil.e(TAG, "get3NetInterfaceName " + e);
        }
        LogUtil.d(TAG, "network interfaces: " + names);
        return names.toString();
    }
}
