/*
 * Stand-in for the smart access points' UPnP presence on the LAN: answers SSDP M-SEARCH requests on 127.0.0.1 (the
 * address the app's UPnP search is pointed at in runs) with one reply per device, whose LOCATION is the device
 * description (friendlyName, deviceType, serialNumber) served over HTTP on 127.0.0.1.
 */
package standin.xmpp;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

final class SsdpResponder {
    private static final String TAG = "StandInSsdp";
    private final XmppServer xmpp;
    private DatagramSocket socket;
    private HttpServer http;

    SsdpResponder(XmppServer xmpp) {
        this.xmpp = xmpp;
    }

    void start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/upnp/", this::description);
        http.start();
        socket = new DatagramSocket(new InetSocketAddress(loopback, 0));
        Thread t = new Thread(this::serve, "standin-ssdp");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        socket.close();
        http.stop(0);
    }

    private void serve() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
                // Every M-SEARCH gets one reply per device, whatever its ST header asks for and
                // with no MX delay, whereas UPnP devices answer only a matching search target or
                // ssdp:all.
                if (!request.startsWith("M-SEARCH")) {
                    continue;
                }
                for (Device d : xmpp.devices()) {
                    String reply = "HTTP/1.1 200 OK\r\n"
                            + "CACHE-CONTROL: max-age=1800\r\n"
                            + "LOCATION: http://127.0.0.1:" + http.getAddress().getPort() + "/upnp/" + d.state.serialNumber + ".xml\r\n"
                            + "SERVER: Linux UPnP/1.0 stand-in/1.0\r\n"
                            + "ST: " + d.state.upnpType + "\r\n"
                            + "USN: uuid:" + d.state.uuid + "::" + d.state.upnpType + "\r\n\r\n";
                    byte[] out = reply.getBytes(StandardCharsets.US_ASCII);
                    socket.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    Log.w(TAG, "ssdp: " + e);
                }
            }
        }
    }

    private void description(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String serial = path.substring("/upnp/".length()).replace(".xml", "");
        Device d = xmpp.device(serial);
        int code = d == null ? 404 : 200;
        String body = d == null ? "" : "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                + "<deviceType>" + Xml.escape(d.state.upnpType) + "</deviceType>"
                + "<friendlyName>" + Xml.escape(d.state.name) + "</friendlyName>"
                + "<serialNumber>" + Xml.escape(d.state.serialNumber) + "</serialNumber>"
                + "<UDN>uuid:" + d.state.uuid + "</UDN></device></root>";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
