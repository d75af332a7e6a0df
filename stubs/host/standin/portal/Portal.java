/*
 * Stand-in for the maker's cloud portal, the server behind the native portal client that org.linphone.abb wraps.
 * In-process, with its own state: accounts (set by a Phone step or a test), the clients it registered (apps,
 * gateways, panels) with the certificates it issued from their CSRs, gateway pairings confirmed with the app's
 * validation code, events (discovery, ACL updates, history), remote-access licences. The shadows in
 * standin.shadows hand it the requests the app builds; PortalServer serves the licence query over HTTPS from the
 * same state. It grants only what its state grants.
 */
package standin.portal;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class Portal {
    // request kinds, one per request the client library builds
    public static final String PAIRING_WITH_CSR = "pairing-csr";
    public static final String GATEWAY_PAIRING = "gateway-pairing";
    public static final String RENEW = "renew";
    public static final String POLLING = "polling";
    public static final String GENERIC = "generic";
    public static final String REVOKE = "revoke";

    // event types (the app's AbbEvent names them the same)
    public static final String EV_DISCOVERY = "com.zenrevo.ispf.event.discovery";
    public static final String EV_ACL_UPDATE = "com.zenrevo.ispf.event.welcome.acl-update";
    public static final String EV_ACL_REVOKE = "com.zenrevo.ispf.event.welcome.acl-revoke";
    public static final String EV_ECHO = "com.zenrevo.ispf.event.echo";
    public static final String EV_DELETE = "com.zenrevo.ispf.event.delete";
    public static final String EV_DEVICE_INFO = "com.zenrevo.ispf.event.deviceinfo";

    private static final Portal INSTANCE = new Portal();

    /** A request as the client library sends it. */
    public static final class Request {
        public final String kind;
        public final String[] args;
        public String username;
        public String password;
        public final Map<String, List<String>> fields = new LinkedHashMap<>();
        /** The client certificate the library presents (PortalManager.setCertificate), PEM. */
        public String certificate;
        /** The request a renewal carries, built by the library from the key pair it made. */
        public String csr;

        public Request(String kind, String... args) {
            this.kind = kind;
            this.args = args;
        }

        String field(String name) {
            List<String> v = fields.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }
    }

    public static final class Response {
        public final int code;
        public final String message;
        public final String body;
        public final String ownPortalUuid;
        public final List<Map<String, String>> events;

        Response(int code, String body, String ownPortalUuid, List<Map<String, String>> events) {
            this.code = code;
            this.message = reason(code);
            this.body = body;
            this.ownPortalUuid = ownPortalUuid;
            this.events = events;
        }
    }

    /** The gateway side of a pairing, given by the device stand-in: what it grants an app it pairs with. */
    public interface Device {
        /** The password of the app's account on the device; sent RSA-encrypted with the app's key. */
        String password(Client app);

        /** The configuration text for the app, the ACL update's body after the password line. */
        String config(Client app);
    }

    public static final class Client {
        public final String uuid;
        public final String account;
        public final String name;
        public final String type;
        X509Certificate cert;
        boolean revoked;
        boolean remoteAccess;
        String deviceInfo;
        Device device;
        final Set<String> friends = new LinkedHashSet<>();

        Client(String uuid, String account, String name, String type) {
            this.uuid = uuid;
            this.account = account;
            this.name = name;
            this.type = type;
        }

        public X509Certificate certificate() {
            return cert;
        }

        /** The DEVICE_INFO JSON the client sent last (push id, sender id, ...), or null. */
        public String deviceInfo() {
            return deviceInfo;
        }
    }

    private static final class Account {
        final String password;
        boolean trial;
        Instant licenceCreated;
        Instant licenceExpires;

        Account(String password) {
            this.password = password;
        }
    }

    private static final class Event {
        final long id;
        final String type;
        final String timestamp;
        final String sender;
        final String belongsTo;
        final String payload;
        final Set<String> audience;

        Event(long id, String type, String sender, String belongsTo, String payload, Set<String> audience) {
            this.id = id;
            this.type = type;
            this.timestamp = time(System.currentTimeMillis());
            this.sender = sender;
            this.belongsTo = belongsTo;
            this.payload = payload;
            this.audience = audience;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Client> clients = new LinkedHashMap<>();
    private final Map<String, Set<String>> pendingPairings = new HashMap<>();
    private final List<Event> events = new ArrayList<>();
    private long lastEventId;
    private long certificateDays = 365;
    private String address;

    public static Portal get() {
        return INSTANCE;
    }

    public synchronized void reset() {
        accounts.clear();
        clients.clear();
        pendingPairings.clear();
        events.clear();
        certificateDays = 365;
    }

    /** host:port where the portal answers (its HTTPS server); the client library reaches it only there. */
    public synchronized void setAddress(String hostPort) {
        address = hostPort;
    }

    public synchronized boolean isReachableAt(String url) {
        return address != null && url != null && url.replaceAll("/+$", "").equals("https://" + address);
    }

    // ---- state set by a Phone step, a test or another stand-in ----

    public synchronized void addAccount(String user, String password) {
        accounts.put(key(user), new Account(password));
    }

    /** Remote access (trial or subscription) for the account until the given time. */
    public synchronized void grantRemoteAccess(String user, boolean trial, Instant expires) {
        Account a = accounts.get(key(user));
        a.trial = trial;
        a.licenceCreated = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        a.licenceExpires = expires.truncatedTo(ChronoUnit.SECONDS);
    }

    public synchronized void withdrawRemoteAccess(String user) {
        accounts.get(key(user)).licenceExpires = null;
    }

    /** Remote access for one gateway (its licence as a friend of the account's apps). */
    public synchronized void setGatewayRemoteAccess(String gatewayUuid, boolean licensed) {
        clients.get(gatewayUuid).remoteAccess = licensed;
    }

    /** Validity of the certificates issued from now on. */
    public synchronized void setCertificateDays(long days) {
        certificateDays = days;
    }

    /** Registers a gateway or panel in the account; the account's apps see it in a discovery event. */
    public synchronized Client addDevice(String user, String name, String type, Device device) {
        Client c = new Client(UUID.randomUUID().toString(), key(user), name, type);
        c.device = device;
        clients.put(c.uuid, c);
        announceDevices(c.account, null);
        return c;
    }

    public synchronized Client client(String uuid) {
        return clients.get(uuid);
    }

    /** A live client (gateway, panel, app) by its name, or null. */
    public synchronized Client clientNamed(String name) {
        for (Client c : clients.values()) {
            if (!c.revoked && c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    /** The client whose current certificate this is, if not revoked (for the other stand-ins' TLS peers). */
    public synchronized Client clientFor(X509Certificate cert) {
        for (Client c : clients.values()) {
            if (!c.revoked && c.cert != null && c.cert.equals(cert)) {
                return c;
            }
        }
        return null;
    }

    /** The account's password (what its user types at another app's login), or null. */
    public synchronized String accountPassword(String user) {
        Account a = accounts.get(key(user));
        return a == null ? null : a.password;
    }

    public synchronized List<Client> clients(String user) {
        List<Client> list = new ArrayList<>();
        for (Client c : clients.values()) {
            if (c.account.equals(key(user))) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * The code typed on the gateway: pairs it with the app that asked for it and shows that code, then sends the app
     * the gateway's ACL. False when no pending request has this code.
     */
    public synchronized boolean enterValidationCode(String gatewayUuid, String code) {
        Set<String> pending = pendingPairings.getOrDefault(gatewayUuid, Collections.emptySet());
        for (String appUuid : pending) {
            Client app = clients.get(appUuid);
            if (app != null && !app.revoked && Pki.validationCode(app.cert).equalsIgnoreCase(code.trim())) {
                pending.remove(appUuid);
                Client gw = clients.get(gatewayUuid);
                gw.friends.add(appUuid);
                app.friends.add(gatewayUuid);
                sendAcl(gw, app);
                return true;
            }
        }
        return false;
    }

    /** The gateway's configuration changed: an ACL update with the new one to each app paired with it. */
    public synchronized void configChanged(String gatewayUuid) {
        Client gw = clients.get(gatewayUuid);
        for (String appUuid : gw.friends) {
            sendAcl(gw, clients.get(appUuid));
        }
    }

    /** The gateway no longer grants the app access: an ACL update without configuration. */
    public synchronized void withdrawAccess(String gatewayUuid, String appUuid) {
        clients.get(gatewayUuid).friends.remove(appUuid);
        clients.get(appUuid).friends.remove(gatewayUuid);
        add(EV_ACL_UPDATE, gatewayUuid, "", "", new LinkedHashSet<>(Collections.singleton(appUuid)));
    }

    /** An event from a gateway (ring, call, door, screenshot...) to its paired apps; payload as the app reads it. */
    public synchronized String postEvent(String senderUuid, String type, String belongsTo, String payload) {
        Client gw = clients.get(senderUuid);
        return String.valueOf(add(type, senderUuid, belongsTo, payload, new LinkedHashSet<>(gw.friends)).id);
    }

    // ---- requests of the client library ----

    public synchronized Response handle(Request r) {
        if (PAIRING_WITH_CSR.equals(r.kind) && r.username != null) {
            Account a = accounts.get(key(r.username));
            if (a == null || !a.password.equals(r.password)) {
                return new Response(401, "{\"error\":\"invalid username or password\"}", null, null);
            }
            return register(key(r.username), r.args[0], r.args[1], r.args[2]);
        }
        X509Certificate peer = Pki.caIssued(r.certificate);
        if (peer == null) {
            return new Response(401, "{\"ssl_client_verify\":\"NONE\"}", null, null);
        }
        Client me = clientFor(peer);
        if (me == null || peer.getNotAfter().before(new Date())) {
            return new Response(403, "{\"ssl_client_verify\":\"false\"}", null, null);
        }
        switch (r.kind) {
            case PAIRING_WITH_CSR:
                // a logged-in app registers a panel or gateway in its own account
                return register(me.account, r.args[0], r.args[1], r.args[2]);
            case GATEWAY_PAIRING:
                return requestPairing(me, r.args[0]);
            case RENEW:
                return renew(me, r.args[0], r.csr);
            case POLLING:
                return poll(me, r.args[0], r.args[1], r.args[2]);
            case GENERIC:
                return generic(me, r);
            case REVOKE:
                me.revoked = true;
                for (String f : me.friends) {
                    clients.get(f).friends.remove(me.uuid);
                }
                me.friends.clear();
                return new Response(201, "", me.uuid, null);
            default:
                return new Response(400, "", null, null);
        }
    }

    private Response register(String user, String csr, String name, String type) {
        PublicKey key = Pki.verifiedCsrKey(csr);
        if (key == null) {
            return new Response(400, "{\"error\":\"invalid csr\"}", null, null);
        }
        Client c = new Client(UUID.randomUUID().toString(), user, name, type);
        try {
            c.cert = Pki.issue(key, c.uuid, user, notAfter());
            clients.put(c.uuid, c);
            announceDevices(user, c.uuid);
            return new Response(201, Pki.pem(c.cert), c.uuid, null);
        } catch (Exception e) {
            return new Response(500, "", null, null);
        }
    }

    private Response requestPairing(Client app, String gatewayUuid) {
        Client gw = clients.get(gatewayUuid);
        if (gw == null || gw.revoked || !gw.account.equals(app.account) || gw.device == null) {
            return new Response(404, "", null, null);
        }
        pendingPairings.computeIfAbsent(gatewayUuid, k -> new LinkedHashSet<>()).add(app.uuid);
        return new Response(201, "", app.uuid, null);
    }

    private Response renew(Client me, String identity, String csr) {
        PublicKey key = Pki.verifiedCsrKey(csr);
        if (!(me.account + "@portal").equalsIgnoreCase(identity)) {
            return new Response(403, "{\"error\":\"identity does not match the certificate\"}", null, null);
        }
        if (key == null) {
            return new Response(400, "{\"error\":\"invalid csr\"}", null, null);
        }
        try {
            me.cert = Pki.issue(key, me.uuid, me.account, notAfter());
            return new Response(201, Pki.pem(me.cert), me.uuid, null);
        } catch (Exception e) {
            return new Response(500, "", null, null);
        }
    }

    private Response poll(Client me, String since, String types, String extra) {
        Set<String> wanted = new LinkedHashSet<>();
        for (String t : types.split(",")) {
            wanted.add(t.trim());
        }
        Map<String, String> q = new HashMap<>();
        for (String kv : (extra == null ? "" : extra).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                q.put(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
        long after = number(since, 0);
        long olderThan = number(q.get("older_than_id"), Long.MAX_VALUE);
        Date newerThan = date(q.get("newer_than"));
        String from = q.get("portal_client");
        List<Event> found = new ArrayList<>();
        for (Event e : events) {
            if (e.audience.contains(me.uuid) && wanted.contains(e.type) && e.id > after && e.id < olderThan
                    && (from == null || from.equalsIgnoreCase(e.sender))
                    && (newerThan == null || !date(e.timestamp).before(newerThan))) {
                found.add(e);
            }
        }
        if ("desc".equals(q.get("order"))) {
            Collections.reverse(found);
        }
        int limit = (int) number(q.get("pagination_limit"), Integer.MAX_VALUE);
        int skip = (int) Math.min(Integer.MAX_VALUE, (number(q.get("pagination_page"), 1) - 1) * limit);
        List<Map<String, String>> page = new ArrayList<>();
        for (int i = skip; i < found.size() && page.size() < limit; i++) {
            Event e = found.get(i);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(e.id));
            m.put("type", e.type);
            m.put("timestamp", e.timestamp);
            m.put("sender", e.sender);
            m.put("belongsto", e.belongsTo);
            m.put("destination", me.uuid);
            m.put("payload", e.payload);
            page.add(m);
        }
        return new Response(200, "", me.uuid, page);
    }

    private Response generic(Client me, Request r) {
        String type = r.args[0];
        if (EV_ECHO.equals(type)) {
            return new Response(200, "", me.uuid, null);
        }
        if (EV_ACL_REVOKE.equals(type)) {
            List<String> gone = r.fields.getOrDefault("destinations", Collections.emptyList());
            for (String uuid : gone) {
                Client gw = clients.get(uuid);
                if (gw != null && me.friends.remove(uuid)) {
                    gw.friends.remove(me.uuid);
                    add(EV_ACL_REVOKE, me.uuid, "", "", new LinkedHashSet<>(Collections.singleton(uuid)));
                }
            }
            return new Response(201, "", me.uuid, null);
        }
        if (EV_DELETE.equals(type)) {
            long id = number(r.field("belongsto"), -1);
            for (Event e : events) {
                if (e.id == id && e.audience.contains(me.uuid)) {
                    add(EV_DELETE, me.uuid, String.valueOf(id), "", new LinkedHashSet<>(Collections.singleton(me.uuid)));
                    return new Response(201, "", me.uuid, null);
                }
            }
            return new Response(404, "", me.uuid, null);
        }
        if (EV_DEVICE_INFO.equals(type)) {
            try {
                me.deviceInfo = new String(Base64.getDecoder().decode(r.field("payload")), "UTF-8");
            } catch (Exception e) {
                return new Response(400, "", me.uuid, null);
            }
            return new Response(201, "", me.uuid, null);
        }
        return new Response(400, "", me.uuid, null);
    }

    // ---- the licence query (PortalServer) ----

    /** GET /client/{uuid}/remoteaccess-friends from a TLS peer: its account's licence and its licensed gateways. */
    public synchronized Response remoteAccessFriends(String uuid, X509Certificate peer, boolean onlyActive) {
        Client me = peer == null ? null : clientFor(peer);
        if (me == null || !me.uuid.equals(uuid)) {
            return new Response(403, "{\"ssl_client_verify\":\"false\"}", null, null);
        }
        JsonObject o = new JsonObject();
        JsonArray friends = new JsonArray();
        for (String f : me.friends) {
            if (!onlyActive || clients.get(f).remoteAccess) {
                friends.add(f);
            }
        }
        o.add("friends", friends);
        Account a = accounts.get(me.account);
        Instant now = Instant.now();
        if (a == null || a.licenceExpires == null || !a.licenceExpires.isAfter(now)) {
            o.addProperty("remoteaccess", false);
        } else {
            JsonObject ra = new JsonObject();
            ra.addProperty("trial", a.trial);
            ra.addProperty("subscription", !a.trial);
            ra.addProperty("created_at", a.licenceCreated.toString());
            ra.addProperty("expires_at", a.licenceExpires.toString());
            ra.addProperty("days_left", (long) Math.ceil(ChronoUnit.SECONDS.between(now, a.licenceExpires) / 86400.0));
            ra.addProperty("active", true);
            o.add("remoteaccess", ra);
        }
        return new Response(200, o.toString(), me.uuid, null);
    }

    // ---- helpers ----

    private void sendAcl(Client gw, Client app) {
        try {
            String body = Pki.encryptB64(gw.device.password(app), app.cert.getPublicKey()) + "\n" + gw.device.config(app);
            add(EV_ACL_UPDATE, gw.uuid, "", body, new LinkedHashSet<>(Collections.singleton(app.uuid)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Discovery event {uuid:{type,name}} of the account's other live clients, to one new client or to all of them. */
    private void announceDevices(String user, String onlyTo) {
        for (Client to : clients(user)) {
            if (to.revoked || (onlyTo != null && !onlyTo.equals(to.uuid))) {
                continue;
            }
            JsonObject payload = new JsonObject();
            for (Client c : clients(user)) {
                if (!c.revoked && c != to) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", c.type);
                    item.addProperty("name", c.name);
                    payload.add(c.uuid, item);
                }
            }
            add(EV_DISCOVERY, "", "", payload.toString(), new LinkedHashSet<>(Collections.singleton(to.uuid)));
        }
    }

    private Event add(String type, String sender, String belongsTo, String payload, Set<String> audience) {
        Event e = new Event(++lastEventId, type, sender, belongsTo, payload, audience);
        events.add(e);
        return e;
    }

    /** Account names are not case-sensitive (the app sends them in lower case). */
    private static String key(String user) {
        return user.trim().toLowerCase(Locale.ROOT);
    }

    private long notAfter() {
        return System.currentTimeMillis() + certificateDays * 86_400_000L;
    }

    private static long number(String s, long dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static String time(long millis) {
        return format().format(new Date(millis));
    }

    /** A time the client sends (ISO 8601 with zone, or seconds since 1970), or null. */
    private static Date date(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        try {
            return Date.from(Instant.parse(s));
        } catch (RuntimeException e) {
            try {
                return format().parse(s);
            } catch (ParseException e2) {
                long secs = number(s, -1);
                return secs < 0 ? null : new Date(secs * 1000);
            }
        }
    }

    static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 201: return "Created";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            default: return "Internal Server Error";
        }
    }
}
