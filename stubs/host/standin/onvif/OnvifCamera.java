/*
 * Stand-in for an ONVIF network camera on 127.0.0.1 (no camera can be reached here). Its HTTP host answers the six
 * SOAP 1.2 calls the app makes (device service: GetCapabilities, GetDeviceInformation; media service: GetProfiles,
 * GetProfile, GetStreamUri, GetSnapshotUri) from its own state: video sources, profiles, user and password. Every
 * call but GetCapabilities (pre-auth) needs a WS-Security UsernameToken whose PasswordDigest
 * Base64(SHA-1(nonce + created + password)) matches its own user and password; a present but wrong token fails any
 * call (SOAP Fault ter:NotAuthorized, HTTP 400). The snapshot URI answers a GET with a small JPEG of one colour; the
 * RTSP URIs name the camera's address only (no stream is served: the stand-in player takes the URI). It also answers
 * a WS-Discovery Probe sent to its UDP port with a ProbeMatch (the app's discovery address points here in runs).
 */
package standin.onvif;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public final class OnvifCamera {
    static final String SOAP = "http://www.w3.org/2003/05/soap-envelope";
    static final String TDS = "http://www.onvif.org/ver10/device/wsdl";
    static final String TRT = "http://www.onvif.org/ver10/media/wsdl";
    static final String TT = "http://www.onvif.org/ver10/schema";
    static final String WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    static final String WSU = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";

    /** One media profile: a stream of one video source at one resolution. */
    public static final class Profile {
        public final String token;
        public final String name;
        public final String source;
        public final int width;
        public final int height;
        public final int frameRate;

        public Profile(String token, String name, String source, int width, int height, int frameRate) {
            this.token = token;
            this.name = name;
            this.source = source;
            this.width = width;
            this.height = height;
            this.frameRate = frameRate;
        }
    }

    private final String uuid = UUID.randomUUID().toString();
    private final List<Profile> profiles = new CopyOnWriteArrayList<>();
    /** Every call that reached the camera: "<operation> <user or ->", for the tests. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private volatile String name = "Camera";
    private volatile String user = "admin";
    private volatile String password = "admin";
    private HttpServer http;
    private DatagramSocket discovery;

    /** Sets the account the camera accepts. */
    public OnvifCamera account(String user, String password) {
        this.user = user;
        this.password = password;
        return this;
    }

    public OnvifCamera name(String name) {
        this.name = name;
        return this;
    }

    /** Adds a profile (a stream of the video source named source). */
    public OnvifCamera profile(String token, String source, int width, int height, int frameRate) {
        profiles.add(new Profile(token, "Profile_" + token, source, width, height, frameRate));
        return this;
    }

    public void clearProfiles() {
        profiles.clear();
    }

    public String uuid() {
        return uuid;
    }

    public synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/onvif/device_service", this::soap);
        http.createContext("/onvif/media_service", this::soap);
        http.createContext("/onvif/snapshot", this::snapshot);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        discovery = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread t = new Thread(this::answerProbes, "onvif-discovery");
        t.setDaemon(true);
        t.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            discovery.close();
            http = null;
        }
    }

    /** The device service address (what a ProbeMatch names). */
    public String deviceServiceUrl() {
        return base() + "/onvif/device_service";
    }

    /** The UDP port WS-Discovery probes go to. */
    public int discoveryPort() {
        return discovery.getLocalPort();
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private String rtspUri(Profile p) {
        return "rtsp://127.0.0.1:" + http.getAddress().getPort() + "/stream/" + p.token;
    }

    // ---- WS-Discovery ----

    private void answerProbes() {
        byte[] buffer = new byte[8192];
        DatagramSocket socket = discovery;
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                Document probe = parse(new ByteArrayInputStream(packet.getData(), 0, packet.getLength()));
                Element messageId = first(probe.getDocumentElement(), "MessageID");
                if (first(probe.getDocumentElement(), "Probe") == null || messageId == null) {
                    continue;
                }
                // Any Probe that carries a MessageID gets this ProbeMatch, whatever Types or
                // Scopes the probe asks for. A WS-Discovery target service answers only probes
                // whose types and scopes it matches.
                String match = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                        + "<s:Envelope xmlns:s=\"" + SOAP + "\" xmlns:a=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\""
                        + " xmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\" xmlns:dn=\"http://www.onvif.org/ver10/network/wsdl\">"
                        + "<s:Header><a:MessageID>uuid:" + UUID.randomUUID() + "</a:MessageID>"
                        + "<a:RelatesTo>" + messageId.getTextContent() + "</a:RelatesTo>"
                        + "<a:Action>http://schemas.xmlsoap.org/ws/2005/04/discovery/ProbeMatches</a:Action></s:Header>"
                        + "<s:Body><d:ProbeMatches><d:ProbeMatch>"
                        + "<a:EndpointReference><a:Address>urn:uuid:" + uuid + "</a:Address></a:EndpointReference>"
                        + "<d:Types>dn:NetworkVideoTransmitter</d:Types>"
                        + "<d:Scopes>onvif://www.onvif.org/type/video_encoder onvif://www.onvif.org/name/"
                        + name.replace(" ", "%20") + "</d:Scopes>"
                        + "<d:XAddrs>" + deviceServiceUrl() + "</d:XAddrs><d:MetadataVersion>1</d:MetadataVersion>"
                        + "</d:ProbeMatch></d:ProbeMatches></s:Body></s:Envelope>";
                byte[] out = match.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
            } catch (Exception e) {
                // closed, or not a probe: keep listening while open
            }
        }
    }

    // ---- SOAP ----

    private void soap(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", new byte[0]);
            return;
        }
        Document request;
        try (InputStream in = ex.getRequestBody()) {
            request = parse(in);
        } catch (Exception e) {
            fault(ex, "env:Sender", "ter:WellFormed", "not well formed");
            return;
        }
        Element body = first(request.getDocumentElement(), "Body");
        Element call = body == null ? null : firstChild(body);
        if (call == null) {
            fault(ex, "env:Sender", "ter:InvalidArgVal", "no body");
            return;
        }
        String op = call.getLocalName();
        String caller = authorized(request);
        calls.add(op + " " + (caller == null ? "-" : caller));
        if (caller == null || (caller.isEmpty() && !"GetCapabilities".equals(op))) {
            fault(ex, "env:Sender", "ter:NotAuthorized", "Sender not Authorized");
            return;
        }
        boolean media = ex.getRequestURI().getPath().endsWith("media_service");
        String answer = media ? mediaCall(op, call) : deviceCall(op);
        if (answer == null) {
            fault(ex, "env:Receiver", "ter:ActionNotSupported", op + " is not supported here");
            return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><env:Envelope xmlns:env=\"" + SOAP + "\" xmlns:tds=\"" + TDS
                + "\" xmlns:trt=\"" + TRT + "\" xmlns:tt=\"" + TT + "\"><env:Body>" + answer + "</env:Body></env:Envelope>";
        send(ex, 200, "application/soap+xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The caller's user name if its UsernameToken's digest matches this camera's account, "" if there is no token,
     * null if there is a token that does not match.
     */
    private String authorized(Document request) {
        Element token = first(request.getDocumentElement(), "UsernameToken");
        if (token == null) {
            return "";
        }
        Element username = first(token, "Username");
        Element digest = first(token, "Password");
        Element nonce = first(token, "Nonce");
        Element created = first(token, "Created");
        if (username == null || digest == null || nonce == null || created == null
                || !user.equals(username.getTextContent().trim())) {
            return null;
        }
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(Base64.getMimeDecoder().decode(nonce.getTextContent().trim()));
            sha1.update(created.getTextContent().trim().getBytes(StandardCharsets.UTF_8));
            sha1.update(password.getBytes(StandardCharsets.UTF_8));
            String expected = Base64.getEncoder().encodeToString(sha1.digest());
            return expected.equals(digest.getTextContent().trim()) ? user : null;
        } catch (Exception e) {
            return null;
        }
    }

    private String deviceCall(String op) {
        switch (op) {
            case "GetCapabilities":
                // The request's Category argument is never read, because deviceCall gets only the
                // operation name. So the answer always holds Device, Media and the DeviceIO
                // extension, and never Events, Imaging or PTZ. A real ONVIF device answers with
                // the categories that were asked for.
                return "<tds:GetCapabilitiesResponse><tds:Capabilities>"
                        + "<tt:Device><tt:XAddr>" + deviceServiceUrl() + "</tt:XAddr></tt:Device>"
                        + "<tt:Media><tt:XAddr>" + base() + "/onvif/media_service</tt:XAddr>"
                        + "<tt:StreamingCapabilities><tt:RTPMulticast>false</tt:RTPMulticast><tt:RTP_TCP>true</tt:RTP_TCP>"
                        + "<tt:RTP_RTSP_TCP>true</tt:RTP_RTSP_TCP></tt:StreamingCapabilities></tt:Media>"
                        + "<tt:Extension><tt:DeviceIO><tt:XAddr>" + deviceServiceUrl() + "</tt:XAddr>"
                        + "<tt:VideoSources>" + sources().size() + "</tt:VideoSources><tt:VideoOutputs>0</tt:VideoOutputs>"
                        + "</tt:DeviceIO></tt:Extension></tds:Capabilities></tds:GetCapabilitiesResponse>";
            case "GetDeviceInformation":
                return "<tds:GetDeviceInformationResponse><tds:Manufacturer>Stand-in</tds:Manufacturer>"
                        + "<tds:Model>" + esc(name) + "</tds:Model><tds:FirmwareVersion>1.0</tds:FirmwareVersion>"
                        + "<tds:SerialNumber>" + uuid.substring(0, 8) + "</tds:SerialNumber><tds:HardwareId>1</tds:HardwareId>"
                        + "</tds:GetDeviceInformationResponse>";
            default:
                return null;
        }
    }

    private String mediaCall(String op, Element call) {
        if ("GetProfiles".equals(op)) {
            StringBuilder sb = new StringBuilder("<trt:GetProfilesResponse>");
            for (Profile p : profiles) {
                sb.append(profileXml("trt:Profiles", p));
            }
            return sb.append("</trt:GetProfilesResponse>").toString();
        }
        Element tokenElement = first(call, "ProfileToken");
        Profile p = tokenElement == null ? null : find(tokenElement.getTextContent().trim());
        switch (op) {
            case "GetProfile":
                // An unknown or missing ProfileToken ends here as null, so soap sends env:Receiver
                // ter:ActionNotSupported. The ONVIF media service defines env:Sender
                // ter:InvalidArgVal ter:NoProfile for a profile that does not exist.
                return p == null ? null : "<trt:GetProfileResponse>" + profileXml("trt:Profile", p) + "</trt:GetProfileResponse>";
            case "GetStreamUri":
                // Any StreamSetup in the request is ignored, so the answer is always the same rtsp
                // URI whatever stream type or transport was asked for. A real device builds the
                // URI from the requested setup.
                return p == null ? null : "<trt:GetStreamUriResponse>" + mediaUri(rtspUri(p)) + "</trt:GetStreamUriResponse>";
            case "GetSnapshotUri":
                return p == null ? null : "<trt:GetSnapshotUriResponse>"
                        + mediaUri(base() + "/onvif/snapshot?token=" + p.token) + "</trt:GetSnapshotUriResponse>";
            default:
                return null;
        }
    }

    private String profileXml(String tag, Profile p) {
        int useCount = 0;
        for (Profile other : profiles) {
            if (other.source.equals(p.source)) {
                useCount++;
            }
        }
        // Whatever values a profile is given, the encoder configuration is always reported the
        // same way. Its encoding is H264, its use count 1, its encoding interval 1 and its bitrate
        // limit 2048. A real device reports the encoder as it is configured.
        return "<" + tag + " token=\"" + esc(p.token) + "\" fixed=\"true\"><tt:Name>" + esc(p.name) + "</tt:Name>"
                + "<tt:VideoSourceConfiguration token=\"vsc_" + esc(p.source) + "\"><tt:Name>" + esc(p.source) + "</tt:Name>"
                + "<tt:UseCount>" + useCount + "</tt:UseCount><tt:SourceToken>" + esc(p.source) + "</tt:SourceToken>"
                + "</tt:VideoSourceConfiguration>"
                + "<tt:VideoEncoderConfiguration token=\"vec_" + esc(p.token) + "\"><tt:Name>" + esc(p.name) + "</tt:Name>"
                + "<tt:UseCount>1</tt:UseCount><tt:Encoding>H264</tt:Encoding>"
                + "<tt:Resolution><tt:Width>" + p.width + "</tt:Width><tt:Height>" + p.height + "</tt:Height></tt:Resolution>"
                + "<tt:RateControl><tt:FrameRateLimit>" + p.frameRate + "</tt:FrameRateLimit><tt:EncodingInterval>1</tt:EncodingInterval>"
                + "<tt:BitrateLimit>2048</tt:BitrateLimit></tt:RateControl></tt:VideoEncoderConfiguration></" + tag + ">";
    }

    private static String mediaUri(String uri) {
        return "<trt:MediaUri><tt:Uri>" + esc(uri) + "</tt:Uri><tt:InvalidAfterConnect>false</tt:InvalidAfterConnect>"
                + "<tt:InvalidAfterReboot>false</tt:InvalidAfterReboot><tt:Timeout>PT0S</tt:Timeout></trt:MediaUri>";
    }

    private void snapshot(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        Profile p = query != null && query.startsWith("token=") ? find(query.substring(6)) : null;
        if (p == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, Color.GRAY.getRGB());
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        send(ex, 200, "image/jpeg", jpeg.toByteArray());
    }

    private Profile find(String token) {
        for (Profile p : profiles) {
            if (p.token.equals(token)) {
                return p;
            }
        }
        return null;
    }

    private List<String> sources() {
        List<String> names = new ArrayList<>();
        for (Profile p : profiles) {
            if (!names.contains(p.source)) {
                names.add(p.source);
            }
        }
        return names;
    }

    private static void fault(HttpExchange ex, String code, String subcode, String reason) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><env:Envelope xmlns:env=\"" + SOAP
                + "\" xmlns:ter=\"http://www.onvif.org/ver10/error\"><env:Body><env:Fault><env:Code><env:Value>" + code
                + "</env:Value><env:Subcode><env:Value>" + subcode + "</env:Value></env:Subcode></env:Code>"
                + "<env:Reason><env:Text xml:lang=\"en\">" + esc(reason) + "</env:Text></env:Reason></env:Fault></env:Body></env:Envelope>";
        send(ex, 400, "application/soap+xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(in);
    }

    /** The first element below parent (at any depth) with this local name. */
    private static Element first(Element parent, String localName) {
        NodeList list = parent.getElementsByTagNameNS("*", localName);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private static Element firstChild(Element parent) {
        for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
