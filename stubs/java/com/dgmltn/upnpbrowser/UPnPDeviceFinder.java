/*
 * Stand-in for upnpbrowser's UPnPDeviceFinder: sends an SSDP M-SEARCH (ssdp:all) and emits one UPnPDevice per
 * distinct LOCATION among the replies that arrive within the search window, then completes. The search goes to
 * SSDP_HOST:SSDP_PORT, by default the SSDP multicast group 239.255.255.250:1900; the system properties
 * upnpbrowser.ssdp.host and upnpbrowser.ssdp.port (read when a finder is made) point it elsewhere, e.g. at a stand-in
 * device on 127.0.0.1. With a local address given, the search is sent from it.
 */
package com.dgmltn.upnpbrowser;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;

public class UPnPDeviceFinder {
    private static final String TAG = "UPnPDeviceFinder";
    public static final String DEFAULT_SSDP_HOST = "239.255.255.250";
    public static final int DEFAULT_SSDP_PORT = 1900;
    /** Seconds a device may wait before it answers (MX), and how long replies are gathered. */
    private static final int SEARCH_SECONDS = 3;

    private final String mLocalAddress;
    private final String mHost = System.getProperty("upnpbrowser.ssdp.host", DEFAULT_SSDP_HOST);
    private final int mPort = Integer.getInteger("upnpbrowser.ssdp.port", DEFAULT_SSDP_PORT);

    public UPnPDeviceFinder() {
        this(null);
    }

    public UPnPDeviceFinder(String localAddress) {
        mLocalAddress = localAddress;
    }

    public Observable<UPnPDevice> observe() {
        return Observable.create(subscriber -> {
            try (DatagramSocket socket = openSocket()) {
                String search = "M-SEARCH * HTTP/1.1\r\n"
                        + "HOST: " + mHost + ":" + mPort + "\r\n"
                        + "MAN: \"ssdp:discover\"\r\n"
                        + "MX: " + SEARCH_SECONDS + "\r\n"
                        + "ST: ssdp:all\r\n\r\n";
                byte[] out = search.getBytes(StandardCharsets.US_ASCII);
                socket.send(new DatagramPacket(out, out.length, InetAddress.getByName(mHost), mPort));
                long end = System.currentTimeMillis() + SEARCH_SECONDS * 1000L;
                Set<String> seen = new HashSet<>();
                byte[] buffer = new byte[4096];
                while (!subscriber.isUnsubscribed()) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) {
                        break;
                    }
                    socket.setSoTimeout((int) left);
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    String reply = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                    if (!reply.startsWith("HTTP/1.1 200")) {
                        continue;
                    }
                    UPnPDevice device = UPnPDevice.fromReply(reply);
                    if (device != null && seen.add(device.getLocation())) {
                        subscriber.onNext(device);
                    }
                }
                subscriber.onCompleted();
            } catch (IOException e) {
                subscriber.onError(e);
            }
        });
    }

    private DatagramSocket openSocket() throws IOException {
        if (mLocalAddress != null) {
            try {
                return new DatagramSocket(new InetSocketAddress(InetAddress.getByName(mLocalAddress), 0));
            } catch (IOException e) {
                Log.w(TAG, "cannot send from " + mLocalAddress + ", using any address: " + e);
            }
        }
        return new DatagramSocket();
    }
}
