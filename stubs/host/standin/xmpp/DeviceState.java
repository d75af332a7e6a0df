/*
 * Part of the stand-in device (see Device): what a smart access point knows, set by a Phone step or a test and changed
 * by the requests the app sends. The RPC methods read and write it; nothing here is a canned answer.
 */
package standin.xmpp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class DeviceState {
    /** A remote app paired with the device: the token it sends, the local account it acts as. */
    public static final class Pairing {
        public final String clientUuid;
        public final String localAccount;
        public final String accessToken;
        public final String cloudAccount;
        public final String displayName;
        public String appJid;

        Pairing(String clientUuid, String localAccount, String accessToken, String cloudAccount, String displayName) {
            this.clientUuid = clientUuid;
            this.localAccount = localAccount;
            this.accessToken = accessToken;
            this.cloudAccount = cloudAccount;
            this.displayName = displayName;
        }
    }

    /** A licence the device holds: its kind ("remote" for remote access) and the claims getLicense hands out. */
    public static final class Licence {
        public final String kind;
        public final JsonObject claims;

        Licence(String kind, JsonObject claims) {
            this.kind = kind;
            this.claims = claims;
        }

        public long expiresSeconds() {
            return claims.has("exp") ? claims.get("exp").getAsLong() : 0;
        }
    }

    public String serialNumber;
    public String uuid;
    public String name;
    public String softwareVersion = "1.0.0";
    /** 1 = smart access point (the discovery answer's deviceTypeId). */
    public int deviceTypeId = 1;
    /** Its UPnP device type (the app's search keeps those containing the smart AP's URN). */
    public String upnpType = "urn:schemas-upnp-org:device:smartap:1";
    /** The address the device gives for its local server (pairing answers). */
    public String localIp = "127.0.0.1";
    /** Whether it is online at the cloud server (presence). */
    public boolean online = true;
    /** The devices behind it (ACDeviceEntity JSON: serialNumber, displayName, deviceTypeId, channels ...). */
    public final List<JsonObject> devices = new ArrayList<>();
    /** The sensor/actuator links of getAll ({sensor:"sn/ch", actuator:"sn/ch"}). */
    public final JsonArray channelPairings = new JsonArray();
    /** Its users (UserInfo JSON: username, password = SHA-256 hex, jid, xmpppass, roleId, timers ...). */
    public final List<JsonObject> users = new ArrayList<>();
    /** Remote apps paired with it, by their portal uuid. */
    public final Map<String, Pairing> pairings = new LinkedHashMap<>();
    /** Pairing requests waiting for the user at the device ({uid, uuid, jid, localaccount, cloudaccount, ...}). */
    public final List<JsonObject> pendingPairings = new ArrayList<>();
    /** Remote apps whose rights the device revoked: their requests are answered with status 257. */
    public final Set<String> revokedClients = new LinkedHashSet<>();
    /** History events (DesApHistoryEntity JSON: msgid, sn, createtime in seconds, subject, content ...). */
    public final List<JsonObject> messages = new ArrayList<>();
    public final List<Licence> licences = new ArrayList<>();
    /** Firmware it offers per device type ({deviceTypeId, version, build, notes}). */
    public final List<JsonObject> firmwares = new ArrayList<>();
    /** Session tokens it issued (getAll), to the account they belong to. */
    public final Map<String, String> sessions = new LinkedHashMap<>();

    public DeviceState(String serialNumber, String name) {
        this.serialNumber = serialNumber;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("device:" + serialNumber).getBytes()).toString();
    }

    /** Adds a lock (device type 2) or another device behind the access point. */
    public synchronized JsonObject addDevice(String serial, String displayName, int deviceTypeId) {
        JsonObject d = new JsonObject();
        d.addProperty("serialNumber", serial);
        d.addProperty("displayName", displayName);
        d.addProperty("deviceTypeId", deviceTypeId);
        d.addProperty("wipapSerialNumber", serialNumber);
        JsonArray channels = new JsonArray();
        // the device's data points as its channels report them: online (0 = online), unlock, office mode
        channels.add(channel(1, "10000026", "outputs", "0"));
        if (deviceTypeId == 2) {
            channels.add(channel(2, "10000022", "inputs", "0"));
            channels.add(channel(4, "10000023", "outputs", "0"));
        }
        d.add("channels", channels);
        devices.add(d);
        return d;
    }

    private static JsonObject channel(int index, String cid, String direction, String value) {
        JsonObject c = new JsonObject();
        c.addProperty("i", index);
        c.addProperty("cid", cid);
        JsonArray points = new JsonArray();
        JsonObject point = new JsonObject();
        point.addProperty("value", value);
        points.add(point);
        c.add(direction, points);
        return c;
    }

    public synchronized JsonObject device(String serial) {
        for (JsonObject d : devices) {
            if (serial != null && serial.equals(str(d, "serialNumber"))) {
                return d;
            }
        }
        return null;
    }

    /** Sets a device's online data point (channel 1): false makes it answer as offline. */
    public synchronized void setOnline(String serial, boolean isOnline) {
        for (com.google.gson.JsonElement c : device(serial).getAsJsonArray("channels")) {
            JsonObject ch = c.getAsJsonObject();
            if (ch.get("i").getAsInt() == 1) {
                ch.getAsJsonArray("outputs").get(0).getAsJsonObject().addProperty("value", isOnline ? "0" : "1");
            }
        }
    }

    public synchronized boolean isOnline(String serial) {
        for (com.google.gson.JsonElement c : device(serial).getAsJsonArray("channels")) {
            JsonObject ch = c.getAsJsonObject();
            if (ch.get("i").getAsInt() == 1) {
                return "0".equals(ch.getAsJsonArray("outputs").get(0).getAsJsonObject().get("value").getAsString());
            }
        }
        return true;
    }

    /** Adds a user; password is the SHA-256 hex the app sends, xmppPassword the one a PC-management login uses. */
    public synchronized JsonObject addUser(String username, String passwordSha256, String jid, String xmppPassword, int roleId) {
        JsonObject u = new JsonObject();
        u.addProperty("username", username);
        u.addProperty("password", passwordSha256);
        u.addProperty("jid", jid);
        u.addProperty("xmpppass", xmppPassword);
        u.addProperty("roleId", roleId);
        u.addProperty("createtime", System.currentTimeMillis() / 1000);
        u.add("timers", new JsonArray());
        users.add(u);
        return u;
    }

    public synchronized JsonObject user(String username) {
        for (JsonObject u : users) {
            if (username != null && username.equals(str(u, "username"))) {
                return u;
            }
        }
        return null;
    }

    /** The user whose XMPP account (jid localpart) this is. */
    public synchronized JsonObject userByJid(String localpart) {
        for (JsonObject u : users) {
            if (localpart != null && localpart.equalsIgnoreCase(str(u, "jid"))) {
                return u;
            }
        }
        return null;
    }

    /** False when a timestamp timer of the user has ended (or not begun). Times are in the unit the app sent. */
    public synchronized boolean isValid(JsonObject user, long nowMillis) {
        if (user == null || !user.has("timers")) {
            return user != null;
        }
        for (com.google.gson.JsonElement t : user.getAsJsonArray("timers")) {
            JsonObject timer = t.getAsJsonObject();
            if (!timer.has("dates")) {
                continue;
            }
            for (com.google.gson.JsonElement d : timer.getAsJsonArray("dates")) {
                JsonObject date = d.getAsJsonObject();
                if (!"timestamp".equals(str(date, "type"))) {
                    continue;
                }
                long from = date.get("from").getAsLong();
                long to = date.get("to").getAsLong();
                // seconds or milliseconds, as the app sent them
                long now = to > 100_000_000_000L ? nowMillis : nowMillis / 1000;
                if (now < from || now > to) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Deletes a user's account, and the sessions it holds (their next request is answered 305). */
    public synchronized void removeUser(String username) {
        users.remove(user(username));
        sessions.values().removeIf(username::equals);
    }

    /**
     * The user at the device unpairs a remote app there: the local account its pairing acts as is deleted. The
     * pairing's token then names no user (getAll answers 301). False when the app is not paired.
     */
    public synchronized boolean unpairAtDevice(String clientUuid) {
        Pairing p = pairings.get(clientUuid);
        if (p == null) {
            return false;
        }
        removeUser(p.localAccount);
        return true;
    }

    /** Pairs a remote app directly, as if its request had been accepted at the device earlier. */
    public synchronized Pairing pair(String clientUuid, String localAccount, String cloudAccount, String displayName) {
        Pairing p = new Pairing(clientUuid, localAccount, "tok-" + UUID.randomUUID(), cloudAccount, displayName);
        pairings.put(clientUuid, p);
        return p;
    }

    public synchronized Pairing pairingByToken(String token) {
        for (Pairing p : pairings.values()) {
            if (p.accessToken.equals(token)) {
                return p;
            }
        }
        return null;
    }

    /** A licence of this kind ("remote", "ac" ...), valid until the given time; sub names it as the app reads it. */
    public synchronized Licence addLicence(String kind, String sub, long expiresMillis) {
        JsonObject claims = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        claims.addProperty("sub", sub);
        claims.addProperty("iss", uuid);
        claims.addProperty("aud", serialNumber);
        claims.addProperty("jti", UUID.randomUUID().toString());
        claims.addProperty("iat", now);
        claims.addProperty("nbf", now);
        claims.addProperty("exp", expiresMillis / 1000);
        claims.addProperty("type", licences.size() + 1);
        claims.addProperty("desc", kind);
        Licence l = new Licence(kind, claims);
        licences.add(l);
        return l;
    }

    /** 2 = valid, 3 = expired, 5 = none: the state a 260 answer carries. */
    public synchronized int licenceState(String kind, long nowMillis) {
        int state = 5;
        for (Licence l : licences) {
            if (l.kind.equals(kind)) {
                if (l.expiresSeconds() * 1000 > nowMillis) {
                    return 2;
                }
                state = 3;
            }
        }
        return state;
    }

    public synchronized JsonObject addMessage(String deviceSerial, long createTimeSeconds, String subject, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("msgid", UUID.randomUUID().toString());
        m.addProperty("sn", deviceSerial);
        m.addProperty("wipapSerialNumber", serialNumber);
        m.addProperty("createtime", createTimeSeconds);
        m.addProperty("updatetime", createTimeSeconds);
        m.addProperty("subject", subject);
        m.addProperty("content", content);
        m.addProperty("contenttype", "text");
        // who recorded it: the device behind the access point
        JsonObject sender = new JsonObject();
        sender.addProperty("type", String.valueOf(device(deviceSerial) == null ? 0 : device(deviceSerial).get("deviceTypeId").getAsInt()));
        sender.addProperty("serialNumber", deviceSerial);
        m.addProperty("sender", deviceSerial);
        m.add("senderdescription", sender);
        messages.add(m);
        return m;
    }

    /** Ends every session: the next request with one of them is answered 305. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
