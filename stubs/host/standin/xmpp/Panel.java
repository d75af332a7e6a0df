/*
 * Stand-in for an indoor panel as the app reaches it: the set-up QR code on its screen, its own Wi-Fi access point
 * while it is in AP mode (WifiAir), its XMPP server on 127.0.0.1 (a Device of the stand-in XmppServer whose account is
 * the one the QR code gives), its UPnP description (serial number), its login to the portal (its own key pair,
 * certificate and uuid), and what its settings hold: programmable buttons, the cameras of the stations behind it, the
 * outdoor station password, the home Wi-Fi it joined. PanelMethods answers the app's calls from this state; for the
 * portal it is the gateway that grants a paired app its configuration. pairApp pairs another app of its account.
 */
package standin.xmpp;

import android.util.Log;

import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.util.ReflectionHelpers;

import standin.StandInCa;
import standin.portal.Pki;
import standin.portal.Portal;

public final class Panel implements Portal.Device {
    private static final String TAG = "StandInPanel";
    public static final String CLIENT_TYPE = "com.zenrevo.ispf.client.welcome.panel";
    public static final String NOT_LOGGED_IN = "00000000-0000-0000-0000-000000000000";
    private static final Map<Device, Panel> PANELS = new java.util.WeakHashMap<>();

    public final Device device;
    public final String model;
    public final String ssid;
    public final String pass;
    /** "ap" (own access point, set-up over it) or "client" (on the home network). */
    public String wifi;
    /** QR "ver": below 2 a panel logs in to the portal with the user's password (loginPortal). */
    public int version = 2;
    /** QR "st": 1 for the systems with outdoor stations and lock buttons. */
    public int st = 1;
    public int slave;
    public String softwareVersion = "2.4.1";
    /** The home network it joined by connectWiFi. */
    public String homeSsid;

    // portal login
    public String portalUuid;
    public String portalUser;
    public String friendlyName;
    public String geo;
    public String ota;
    private KeyPair keys;
    private String certificate;
    /** Apps told to it by pairClient whose pairing request it accepts. */
    final List<String> accepting = new ArrayList<>();
    /** The SIP password it gives each paired app (in the ACL). */
    private final Map<String, String> sipPasswords = new LinkedHashMap<>();

    // settings
    public final JsonArray buttons = new JsonArray();
    /** The stations a camera search finds: {type "os"|"is", id, count}. */
    public final List<JsonObject> stations = new ArrayList<>();
    /** The camera list it keeps ({is:[...], os:[...]}), as getCIDevice gives it; set by searchCIDevice/setCIDevice. */
    public JsonObject cameras = new JsonObject();
    public boolean osPasswordEnabled;
    public String osPassword = "";
    public int keepAlives;
    public long lastKeepAlive;

    private Panel(Device device, String model, String wifi, String ssid, String pass) {
        this.device = device;
        this.model = model;
        this.wifi = wifi;
        this.ssid = ssid;
        this.pass = pass;
        cameras.add("is", new JsonArray());
        cameras.add("os", new JsonArray());
    }

    /**
     * A panel on the stand-in XMPP server: serial number, model as its QR code names it ("OneTouch7", "SmartTouch10",
     * "IPTouch7_10", "IPVideoIndoorStation7" or another), "ap" or "client", its SSID and password. In AP mode its
     * access point comes in range.
     */
    public static Panel add(XmppServer server, String serial, String model, String wifi, String ssid, String pass) {
        Device d = server.addDevice(serial, model);
        d.state.upnpType = "urn:schemas-upnp-org:device:IndoorStation:1";
        String account = localpart(ssid);
        d.state.addUser(account, pass, account, pass, 1);
        Panel p = new Panel(d, model, wifi, ssid, pass);
        synchronized (PANELS) {
            PANELS.put(d, p);
        }
        if ("ap".equals(wifi)) {
            WifiAir.add(ssid, pass);
        }
        return p;
    }

    public static Panel of(Device d) {
        synchronized (PANELS) {
            return PANELS.get(d);
        }
    }

    /** The panel with this serial number on the running server, or null. */
    public static Panel find(String serial) {
        XmppServer s = XmppHost.server();
        Device d = s == null ? null : s.device(serial);
        return d == null ? null : of(d);
    }

    /** Its XMPP account: the SSID in lower case without '-' and '_' (what the app makes of the QR code). */
    static String localpart(String ssid) {
        return ssid.toLowerCase().replace("-", "").replace("_", "");
    }

    /** The JSON its set-up QR code shows. */
    public String qrCode() {
        JsonObject o = new JsonObject();
        o.addProperty("vendor", "abb");
        o.addProperty("type", "panel");
        o.addProperty("model", model);
        o.addProperty("wifi", wifi);
        o.addProperty("ssid", ssid);
        o.addProperty("pass", pass);
        o.addProperty("ip", device.state.localIp);
        o.addProperty("serialno", device.state.serialNumber);
        o.addProperty("uuid", portalUuid == null ? NOT_LOGGED_IN : portalUuid);
        o.addProperty("st", st);
        o.addProperty("ver", version);
        o.addProperty("slave", slave);
        o.addProperty("port", device.server.port());
        return o.toString();
    }

    /** A station behind it whose cameras a search finds ("os" outdoor station with main+sub, "is" indoor). */
    public synchronized void addStation(String type, int id, int count) {
        JsonObject s = new JsonObject();
        s.addProperty("type", type);
        s.addProperty("id", id);
        s.addProperty("count", count);
        stations.add(s);
    }

    /** Joins the home network if an access point with this SSID and password is in range; its own AP goes. */
    synchronized boolean joinHomeWifi(String homeSsid, String password) {
        WifiAir.AccessPoint ap = WifiAir.get(homeSsid);
        if (ap == null || !ap.password.equals(password == null ? "" : password)) {
            Log.d(TAG, ssid + " could not join " + homeSsid);
            return false;
        }
        this.homeSsid = homeSsid;
        if ("ap".equals(wifi)) {
            WifiAir.remove(ssid);
        }
        wifi = "client";
        return true;
    }

    // ---- the portal ----

    /** A CSR for the portal login the app makes for it (requestLoginPortal). */
    synchronized String newCsr(String clientName) throws Exception {
        keys = Pki.newKeyPair();
        return Pki.csr(keys, clientName, null);
    }

    /** The certificate the portal issued for its CSR (requestLoginPortalResult); false when it is not for its key. */
    synchronized boolean loggedIn(String uuid, String user, String clientName, String certPem, String geo, String ota) {
        X509Certificate cert = Pki.caIssued(certPem);
        if (keys == null || cert == null || !cert.getPublicKey().equals(keys.getPublic()) || uuid == null) {
            return false;
        }
        certificate = certPem;
        portalUuid = uuid;
        portalUser = user;
        friendlyName = clientName;
        this.geo = geo;
        this.ota = ota;
        device.state.uuid = uuid;
        attach();
        return true;
    }

    /** Logs in to the portal with the user's account itself (loginPortal, QR version below 2); the portal's code. */
    public synchronized int login(String user, String password, String name, String geo, String ota) throws Exception {
        KeyPair k = Pki.newKeyPair();
        Portal.Request r = new Portal.Request(Portal.PAIRING_WITH_CSR, Pki.csr(k, name, null), name, CLIENT_TYPE);
        r.username = user;
        r.password = password;
        Portal.Response resp = Portal.get().handle(r);
        if (resp.code == 201) {
            keys = k;
            loggedIn(resp.ownPortalUuid, user, name, resp.body, geo, ota);
        }
        return resp.code;
    }

    /**
     * Another app of its account (a tablet named name) logs in to the portal with the account's password and asks to
     * pair with it; the user at the panel enters the code the app shows.
     */
    public void pairApp(String name) throws Exception {
        if (portalUuid == null) {
            throw new IllegalStateException("the panel is not logged in to the portal");
        }
        Portal.Request login = new Portal.Request(Portal.PAIRING_WITH_CSR, Pki.csr(Pki.newKeyPair(), name, null), name,
                "com.zenrevo.ispf.client.welcome.app");
        login.username = portalUser;
        login.password = Portal.get().accountPassword(portalUser);
        Portal.Response app = Portal.get().handle(login);
        if (app.code != 201) {
            throw new IllegalStateException("the portal refused the app's login: " + app.code);
        }
        Portal.Request request = new Portal.Request(Portal.GATEWAY_PAIRING, portalUuid);
        request.certificate = app.body;
        int asked = Portal.get().handle(request).code;
        if (asked != 201 || !Portal.get().enterValidationCode(portalUuid, Pki.validationCode(Pki.caIssued(app.body)))) {
            throw new IllegalStateException("the portal refused the app's pairing: " + asked);
        }
    }

    /**
     * The portal learns that this client is the panel (the gateway side of pairings). The portal gives no call for
     * a client that registered itself through an app, so its client record gets this device directly.
     */
    private void attach() {
        Portal.Client c = Portal.get().client(portalUuid);
        if (c != null) {
            ReflectionHelpers.setField(c, "device", this);
        }
    }

    /** The apps the portal has paired with it (its friends), by uuid, with their names. */
    public synchronized Map<String, String> pairedApps() {
        Map<String, String> apps = new LinkedHashMap<>();
        if (portalUuid == null || certificate == null) {
            return apps;
        }
        try {
            Portal.Response r = Portal.get().remoteAccessFriends(portalUuid, StandInCa.cert(certificate), false);
            if (r.code == 200) {
                for (com.google.gson.JsonElement f : com.google.gson.JsonParser.parseString(r.body)
                        .getAsJsonObject().getAsJsonArray("friends")) {
                    Portal.Client app = Portal.get().client(f.getAsString());
                    apps.put(f.getAsString(), app == null ? "" : app.name);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "friends: " + e);
        }
        return apps;
    }

    /**
     * The app told by pairClient: the panel accepts that app's pairing request at the portal as soon as the portal
     * has it (the app sends it right after), for up to a minute.
     */
    void accept(String appUuid) {
        synchronized (this) {
            if (portalUuid == null || accepting.contains(appUuid)) {
                return;
            }
            accepting.add(appUuid);
        }
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 60_000;
            try {
                while (System.currentTimeMillis() < end) {
                    Portal.Client app = Portal.get().client(appUuid);
                    if (app != null && app.certificate() != null
                            && Portal.get().enterValidationCode(portalUuid, Pki.validationCode(app.certificate()))) {
                        Log.d(TAG, ssid + " accepted the pairing of " + appUuid);
                        return;
                    }
                    Thread.sleep(200);
                }
            } catch (InterruptedException ignored) {
            } finally {
                synchronized (this) {
                    accepting.remove(appUuid);
                }
            }
        }, "standin-panel-accept");
        t.setDaemon(true);
        t.start();
    }

    @Override
    public synchronized String password(Portal.Client app) {
        return sipPasswords.computeIfAbsent(app.uuid, k -> UUID.randomUUID().toString().substring(0, 12));
    }

    @Override
    public synchronized String config(Portal.Client app) {
        return "[network]\ndomain=" + localpart(ssid) + ".local\nuuid=" + portalUuid + "\nname=" + friendlyName
                + "\nsystemtype=" + (st == 1 ? "mrange" : "allegro") + "\nsubtype=" + model
                + "\nlocal-address=sip:100@127.0.0.1:5060\nglobal-address=sip:100@127.0.0.1:5061\n\n";
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
