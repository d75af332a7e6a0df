/*
 * Part of the stand-in device (see Device): the calls an indoor panel answers (Panel holds its state), each request
 * {id, method, data} answered {id, method, status, data} with status 0 done, 1 accepted (connectWiFi), 513 already
 * logged in to the portal, 2 refused. A device that is no panel answers them with status 1.
 */
package standin.xmpp;

import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PanelMethods {
    private static final int DONE = 0;
    private static final int ACCEPTED = 1;
    private static final int REFUSED = 2;
    private static final int ALREADY_LOGGED_IN = 513;

    private interface PanelHandler {
        JsonObject handle(RpcCall call, Panel panel, JsonObject data) throws Exception;
    }

    private PanelMethods() {
    }

    static void register() {
        add("getDeviceInfo", PanelMethods::getDeviceInfo);
        add("requestLoginPortal", PanelMethods::requestLoginPortal);
        add("requestLoginPortalResult", PanelMethods::requestLoginPortalResult);
        add("loginPortal", PanelMethods::loginPortal);
        add("pairClient", PanelMethods::pairClient);
        add("getPairedClients", PanelMethods::getPairedClients);
        add("unpairClient", PanelMethods::unpairClient);
        add("getProgrammableButton", PanelMethods::getProgrammableButton);
        add("setProgrammableButton", PanelMethods::setProgrammableButton);
        add("getCIDevice", PanelMethods::getCIDevice);
        add("searchCIDevice", PanelMethods::searchCIDevice);
        add("setCIDevice", PanelMethods::setCIDevice);
        add("setOSPassword", PanelMethods::setOSPassword);
        add("keepDeviceSettingAlive", PanelMethods::keepDeviceSettingAlive);
        add("connectWiFi", PanelMethods::connectWiFi);
    }

    private static void add(String method, PanelHandler h) {
        RpcMethods.register(method, call -> {
            Panel p = Panel.of(call.device);
            if (p == null) {
                return call.answer(ACCEPTED);
            }
            JsonObject data = call.json.has("data") && call.json.get("data").isJsonObject()
                    ? call.json.getAsJsonObject("data") : new JsonObject();
            synchronized (p) {
                return h.handle(call, p, data);
            }
        });
    }

    private static JsonObject getDeviceInfo(RpcCall call, Panel p, JsonObject data) {
        JsonObject info = new JsonObject();
        info.addProperty("mcuver", "1.0");
        info.addProperty("softver", p.softwareVersion);
        info.addProperty("model", p.model);
        info.addProperty("serialno", p.device.state.serialNumber);
        info.addProperty("username", p.portalUser);
        info.addProperty("friendlyName", p.friendlyName);
        info.addProperty("uuid", p.portalUuid == null ? Panel.NOT_LOGGED_IN : p.portalUuid);
        return call.answer(DONE, info);
    }

    /** The app asks for a portal login: the panel makes a key pair and hands its CSR (Base64 of the PEM). */
    private static JsonObject requestLoginPortal(RpcCall call, Panel p, JsonObject data) throws Exception {
        if (p.portalUuid != null) {
            return call.answer(ALREADY_LOGGED_IN);
        }
        String name = DeviceState.str(data, "client-name");
        if (name == null || name.isEmpty()) {
            return call.answer(REFUSED);
        }
        JsonObject out = new JsonObject();
        out.addProperty("client-type", Panel.CLIENT_TYPE);
        out.addProperty("client-name", name);
        out.addProperty("client-csr", Panel.base64(p.newCsr(name)));
        return call.answer(DONE, out);
    }

    /** The certificate the portal issued for the panel's CSR, its uuid and the account: the panel is logged in. */
    private static JsonObject requestLoginPortalResult(RpcCall call, Panel p, JsonObject data) {
        boolean ok = p.loggedIn(DeviceState.str(data, "uuid"), DeviceState.str(data, "username"),
                DeviceState.str(data, "client-name"), DeviceState.str(data, "client-crt"),
                DeviceState.str(data, "geo"), DeviceState.str(data, "ota"));
        return call.answer(ok ? DONE : REFUSED);
    }

    /** Older panels log in to the portal themselves with the user's account and password. */
    private static JsonObject loginPortal(RpcCall call, Panel p, JsonObject data) throws Exception {
        if (p.portalUuid != null) {
            return call.answer(ALREADY_LOGGED_IN);
        }
        String user = DeviceState.str(data, "username");
        String name = DeviceState.str(data, "friendlyName");
        int code = p.login(user, DeviceState.str(data, "password"), name, DeviceState.str(data, "geo"),
                DeviceState.str(data, "ota"));
        if (code != 201) {
            return call.answer(REFUSED);
        }
        JsonObject out = new JsonObject();
        out.addProperty("username", user);
        out.addProperty("friendlyName", name);
        out.addProperty("uuid", p.portalUuid);
        return call.answer(DONE, out);
    }

    /** The app (its portal uuid) is to be paired: the panel accepts its pairing request at the portal. */
    private static JsonObject pairClient(RpcCall call, Panel p, JsonObject data) {
        String app = DeviceState.str(data, "uuid");
        if (p.portalUuid == null || app == null || app.isEmpty()) {
            return call.answer(REFUSED);
        }
        p.accept(app);
        return call.answer(DONE);
    }

    private static JsonObject getPairedClients(RpcCall call, Panel p, JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("serialno", p.device.state.serialNumber);
        out.addProperty("username", p.portalUser);
        out.addProperty("friendlyName", p.friendlyName);
        out.addProperty("model", p.model);
        out.addProperty("uuid", p.portalUuid);
        JsonArray clients = new JsonArray();
        for (Map.Entry<String, String> app : p.pairedApps().entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("uuid", app.getKey());
            c.addProperty("friendlyName", app.getValue());
            clients.add(c);
        }
        out.add("clients", clients);
        return call.answer(DONE, out);
    }

    /** The panel withdraws an app's access: the portal sends that app an empty configuration. */
    private static JsonObject unpairClient(RpcCall call, Panel p, JsonObject data) {
        String app = DeviceState.str(data, "uuid");
        if (app == null || !p.pairedApps().containsKey(app)) {
            return call.answer(REFUSED);
        }
        standin.portal.Portal.get().withdrawAccess(p.portalUuid, app);
        return call.answer(DONE);
    }

    private static JsonObject getProgrammableButton(RpcCall call, Panel p, JsonObject data) {
        JsonObject out = new JsonObject();
        out.add("buttons", p.buttons.deepCopy());
        return call.answer(DONE, out);
    }

    /** Buttons 1 and 2, functions 1 (second lock) to 6 (light); a button sent replaces the one with its id. */
    private static JsonObject setProgrammableButton(RpcCall call, Panel p, JsonObject data) {
        JsonArray sent = data.has("buttons") ? data.getAsJsonArray("buttons") : new JsonArray();
        for (JsonElement e : sent) {
            JsonObject b = e.getAsJsonObject();
            int id = b.has("id") ? b.get("id").getAsInt() : 0;
            int func = b.has("func") ? b.get("func").getAsInt() : 0;
            if (id < 1 || id > 2 || func < 1 || func > 6) {
                return call.answer(REFUSED);
            }
        }
        for (JsonElement e : sent) {
            JsonObject b = e.getAsJsonObject();
            for (int i = p.buttons.size() - 1; i >= 0; i--) {
                if (p.buttons.get(i).getAsJsonObject().get("id").getAsInt() == b.get("id").getAsInt()) {
                    p.buttons.remove(i);
                }
            }
            p.buttons.add(b.deepCopy());
        }
        return call.answer(DONE);
    }

    private static JsonObject getCIDevice(RpcCall call, Panel p, JsonObject data) {
        return call.answer(DONE, p.cameras.deepCopy());
    }

    /**
     * A new search of the stations behind the panel: their cameras make the list again (names of stations still
     * there are kept, deletions are undone).
     */
    private static JsonObject searchCIDevice(RpcCall call, Panel p, JsonObject data) {
        JsonObject found = new JsonObject();
        JsonArray is = new JsonArray();
        JsonArray os = new JsonArray();
        for (JsonObject s : p.stations) {
            String type = s.get("type").getAsString();
            int id = s.get("id").getAsInt();
            int count = s.get("count").getAsInt();
            JsonObject entry = new JsonObject();
            entry.addProperty("id", id);
            entry.addProperty("main", 1);
            if ("os".equals(type)) {
                entry.addProperty("sub", count - 1);
            } else {
                entry.addProperty("num", count);
            }
            JsonObject old = entry(p.cameras, type, id);
            if (old != null && old.has("name") && old.getAsJsonArray("name").size() == count) {
                entry.add("name", old.getAsJsonArray("name").deepCopy());
            }
            ("os".equals(type) ? os : is).add(entry);
        }
        found.add("is", is);
        found.add("os", os);
        p.cameras = found;
        return call.answer(DONE, found.deepCopy());
    }

    /** The app's edited list (names, deleted positions): each entry must be a station the panel knows. */
    private static JsonObject setCIDevice(RpcCall call, Panel p, JsonObject data) {
        for (String type : new String[] {"is", "os"}) {
            if (!data.has(type) || !data.get(type).isJsonArray()) {
                continue;
            }
            for (JsonElement e : data.getAsJsonArray(type)) {
                if (entry(p.cameras, type, e.getAsJsonObject().get("id").getAsInt()) == null) {
                    return call.answer(REFUSED);
                }
            }
        }
        JsonObject kept = new JsonObject();
        kept.add("is", data.has("is") ? data.get("is").deepCopy() : new JsonArray());
        kept.add("os", data.has("os") ? data.get("os").deepCopy() : new JsonArray());
        p.cameras = kept;
        return call.answer(DONE);
    }

    private static JsonObject entry(JsonObject cameras, String type, int id) {
        if (!cameras.has(type)) {
            return null;
        }
        for (JsonElement e : cameras.getAsJsonArray(type)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The password an outdoor station asks for: on with 3 to 8 characters, or off. */
    private static JsonObject setOSPassword(RpcCall call, Panel p, JsonObject data) {
        boolean enable = data.has("enable") && data.get("enable").getAsBoolean();
        String password = DeviceState.str(data, "password");
        if (enable && (password == null || password.length() < 3 || password.length() > 8)) {
            return call.answer(REFUSED);
        }
        p.osPasswordEnabled = enable;
        p.osPassword = enable ? password : "";
        return call.answer(DONE);
    }

    /** The app's heartbeat while its settings screens are open. */
    private static JsonObject keepDeviceSettingAlive(RpcCall call, Panel p, JsonObject data) {
        p.keepAlives++;
        p.lastKeepAlive = System.currentTimeMillis();
        return call.answer(DONE);
    }

    /** The home network to join: accepted at once (status 1); the panel then joins it if it is in range. */
    private static JsonObject connectWiFi(RpcCall call, Panel p, JsonObject data) {
        String ssid = DeviceState.str(data, "ssid");
        String password = DeviceState.str(data, "password");
        if (ssid == null || ssid.isEmpty()) {
            return call.answer(REFUSED);
        }
        p.device.server.later(() -> p.joinHomeWifi(ssid, password));
        return call.answer(ACCEPTED);
    }
}
