/*
 * Stand-in for the IP gateway's SIP side (a device, not rebuilt): the SIP server of one domain on the stand-in SIP
 * network (org.linphone.core.SipNetwork). It registers the app's accounts that it knows (user and password), serves
 * at a local address and optionally at the provider's proxy, which every gateway names as its global address (both
 * at 127.0.0.1), hands the app its configuration text (with its stations and its relays, set by a Phone step or a
 * test), and takes the requests to its domain that no registered station takes: SOS, switching a relay, the light,
 * and the GlobalIP commands it passes on to the station named in "dst" (see standin.shadows.ShadowWelcomeJni for the
 * wire format). Once registered at the portal (portalUuid) it posts its stations' snapshots there: the screenshot
 * event of a visitor's call, a JPEG it makes of the station's name and the time, tied to the call's ring event. Its
 * firmware and the upgrade commands are in GatewayFirmware.
 */
package standin.sip;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.Reason;
import org.linphone.core.SipNetwork;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import standin.portal.Portal;

public class SipGateway implements SipNetwork.Registrar {
    /** The provider's SIP proxy for the app away from home, the same for every gateway (the app drops ":8889"). */
    public static final String PROVIDER_PROXY = "sip:sip.provider.test:8889;maddr=127.0.0.1;transport=tls";
    public final String domain;
    public final String uuid;
    public final String name;
    public final String localAddress;
    public final String externalAddress;
    /** "allegro", "mrange" or "GlobalIP": how the app talks to the stations behind it. */
    public final String systemType;
    public final String localid;
    public final GatewayFirmware firmware;
    /** Its id at the portal, once registered there (the "gateway" step): where it posts its events. */
    public volatile String portalUuid;
    private final Map<String, String> accounts = new LinkedHashMap<>();
    private final List<DoorStation> stations = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    /** The relays (actuators): number -> name. */
    private final Map<String, String> relays = new LinkedHashMap<>();
    private final List<String> switched = new ArrayList<>();
    private int sosCount;
    private boolean lightOn;

    /**
     * @param localPort the port of the local address (maddr 127.0.0.1); gateways need different ones
     * @param remote whether it is also reachable from outside, through the provider's proxy
     */
    public SipGateway(String name, String domain, String systemType, int localPort, boolean remote) {
        this.name = name;
        this.domain = domain;
        this.systemType = systemType;
        this.uuid = UUID.nameUUIDFromBytes(domain.getBytes()).toString();
        this.localid = "1000000001";
        this.localAddress = "sip:" + domain + ":" + localPort + ";maddr=127.0.0.1;transport=tls";
        this.externalAddress = remote ? PROVIDER_PROXY : null;
        this.firmware = new GatewayFirmware(this);
    }

    public void start() {
        SipNetwork.serve(localAddress, this);
        if (externalAddress != null) {
            SipNetwork.serve(externalAddress.replace(":8889", ""), this);
        }
    }

    public void stop() {
        SipNetwork.unserve(localAddress, this);
        if (externalAddress != null) {
            SipNetwork.unserve(externalAddress.replace(":8889", ""), this);
        }
    }

    /** A door station behind this gateway; it is listed in the configuration and joins the network. */
    public DoorStation addStation(String user, String stationName) {
        DoorStation station = new DoorStation(this, user, stationName);
        stations.add(station);
        station.start();
        return station;
    }

    /** A relay behind this gateway, by its number; it is listed in the configuration. */
    public synchronized void addRelay(String number, String relayName) {
        relays.put(number, relayName);
    }

    public synchronized int relayCount() {
        return relays.size();
    }

    /** The app account's password on this gateway (made on first use). */
    public synchronized String password(String sipUser) {
        String password = accounts.get(sipUser);
        if (password == null) {
            password = UUID.randomUUID().toString().substring(0, 12);
            accounts.put(sipUser, password);
        }
        return password;
    }

    /** The configuration the app stores as config_<uuid>.ini (without its [credentials] section). */
    public synchronized String config(String sipUser) {
        StringBuilder sb = new StringBuilder("[network]\n")
                .append("domain=").append(domain).append('\n')
                .append("uuid=").append(uuid).append('\n')
                .append("name=").append(name).append('\n')
                .append("local-address=").append(localAddress).append('\n');
        sb.append("global-address=").append(PROVIDER_PROXY).append('\n')
                .append("systemtype=").append(systemType).append('\n')
                .append("localid=").append(localid).append('\n').append('\n');
        for (int i = 0; i < stations.size(); i++) {
            DoorStation s = stations.get(i);
            sb.append("[outdoorstation_").append(i).append("]\n")
                    .append("name=").append(s.name).append('\n')
                    .append("address=").append(s.uri).append('\n')
                    .append("screenshot=yes\nsurveillance=yes\nconversation=yes\n")
                    .append("secondunlock=1\n\n");
        }
        int i = 0;
        for (Map.Entry<String, String> relay : relays.entrySet()) {
            sb.append("[relay_").append(i++).append("]\n")
                    .append("name=").append(relay.getValue()).append('\n')
                    .append("address=").append(relay.getKey()).append('\n')
                    .append("relayincall=0\n\n");
        }
        sb.append("[user_0]\nuser=").append(sipUser).append('\n')
                .append("opendoor=yes\nsurveillance=yes\nswitchlight=yes\nswitching=yes\naccesshistory=yes\n")
                .append("deletehistory=yes\nconversation=yes\nupdatenotify=yes\n\n");
        return sb.toString();
    }

    @Override
    public String domain() {
        return domain;
    }

    @Override
    public synchronized Reason authorize(String user, String password) {
        String expected = accounts.get(user);
        return expected != null && expected.equals(password) ? null : Reason.Forbidden;
    }

    @Override
    public void onIncomingCall(SipNetwork.Session session) {
        session.end(this, Reason.NotFound);
    }

    @Override
    public void onSessionChanged(SipNetwork.Session session) {
    }

    @Override
    public void onDtmf(SipNetwork.Session session, char dtmf) {
    }

    @Override
    public void onMessage(String from, String to, String text) {
        synchronized (this) {
            received.add(text);
        }
        if (text.equals("9")) {
            synchronized (this) {
                sosCount++;
            }
            SipNetwork.message(to, from, "91");
        } else if (text.startsWith("5:")) {
            synchronized (this) {
                if (relays.containsKey(text.substring(2))) {
                    switched.add(text.substring(2));
                }
            }
        } else if (text.startsWith("{")) {
            onGlobalIp(from, to, text);
        }
    }

    private void onGlobalIp(String from, String to, String text) {
        try {
            JSONObject request = new JSONObject(text);
            String cmd = request.getString("cmd");
            String dst = request.optString("dst");
            for (DoorStation station : stations) {
                if (station.user.equals(dst)) {
                    SipNetwork.message(from, station.uri, text);
                    return;
                }
            }
            if (firmware.answer(from, to, request)) {
                return;
            }
            synchronized (this) {
                if (cmd.equals("openlight")) {
                    lightOn = true;
                } else if (cmd.equals("sos")) {
                    sosCount++;
                } else {
                    return;
                }
            }
            JSONObject answer = new JSONObject().put("cmd", cmd).put("seq", request.optInt("seq"))
                    .put("type", 1).put("dst", request.optString("src")).put("result", 0);
            SipNetwork.message(to, from, answer.toString());
        } catch (JSONException e) {
            synchronized (this) {
                received.add("unreadable: " + e.getMessage());
            }
        }
    }

    /** The station took a snapshot during the call of the portal's ring event ringEvent: its screenshot event. */
    void screenshot(DoorStation station, String ringEvent) {
        if (portalUuid == null || ringEvent == null) {
            return;
        }
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(40, 60, 90));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.WHITE);
        g.drawString(station.name, 8, 50);
        g.drawString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), 8, 75);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", jpeg);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Portal.get().postEvent(portalUuid, "com.zenrevo.ispf.event.welcome.screenshot", ringEvent,
                Base64.getEncoder().encodeToString(jpeg.toByteArray()));
    }

    public synchronized List<String> received() {
        return Collections.unmodifiableList(new ArrayList<>(received));
    }

    /** The numbers of the relays switched, in order. */
    public synchronized List<String> switched() {
        return Collections.unmodifiableList(new ArrayList<>(switched));
    }

    public synchronized int sosCount() {
        return sosCount;
    }

    public synchronized boolean isLightOn() {
        return lightOn;
    }
}
