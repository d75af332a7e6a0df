/*
 * Part of the stand-in device (see Device): the methods of the connection and access-control paths - getAll (a new
 * session), ping, discovery, getDevices, getMessages, getLicense, setDeviceAttribute (unlock, lock mode),
 * getDedicateUser, requestRemotePairing (code / unpair) and getUserPasswd - answered from DeviceState.
 */
package standin.xmpp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CoreMethods {
    private CoreMethods() {
    }

    static void register() {
        RpcMethods.register("getAll", CoreMethods::getAll);
        RpcMethods.register("ping", call -> call.sessionValid() ? call.answer(0) : call.sessionExpired());
        RpcMethods.register("discovery", CoreMethods::discovery);
        RpcMethods.register("getDevices", CoreMethods::getDevices);
        RpcMethods.register("getMessages", CoreMethods::getMessages);
        RpcMethods.register("getLicense", CoreMethods::getLicense);
        RpcMethods.register("setDeviceAttribute", CoreMethods::setDeviceAttribute);
        RpcMethods.register("getDedicateUser", CoreMethods::getDedicateUser);
        RpcMethods.register("requestRemotePairing", CoreMethods::requestRemotePairing);
        RpcMethods.register("getUserPasswd", CoreMethods::getUserPasswd);
    }

    /**
     * A session for the caller's account; 300 when the account (or the remote pairing) is gone or expired, 301 when
     * the account a remote pairing acts as is no user name there. A PC management box is no access point: it serves
     * no getAll (result 1).
     */
    static JsonObject getAll(RpcCall call) {
        DeviceState s = call.state;
        if (UploadMethods.PC_MGR_TYPE.equals(s.upnpType)) {
            return call.answer(1);
        }
        synchronized (s) {
            String account = call.account();
            JsonObject user = call.remote ? s.user(account) : s.userByJid(account);
            if (call.remote && account != null && user == null) {
                return call.answer(301);
            }
            if (user == null || !s.isValid(user, System.currentTimeMillis())) {
                return call.userOutOfDate();
            }
            String jwt = "jwt-" + UUID.randomUUID();
            s.sessions.put(jwt, DeviceState.str(user, "username"));
            JsonObject project = new JsonObject();
            project.addProperty("wipapSerialNumber", s.serialNumber);
            project.addProperty("accesstoken", call.remote ? call.pairing().accessToken : "");
            JsonObject publiclan = new JsonObject();
            publiclan.addProperty("nip", s.localIp);
            JsonObject data = new JsonObject();
            data.add("project", project);
            data.addProperty("mode", 4);
            data.add("devices", devices(s));
            data.add("pairings", s.channelPairings.deepCopy());
            data.add("publiclan", publiclan);
            JsonObject answer = call.answer(0, data);
            answer.addProperty("sessionjwt", jwt);
            answer.addProperty("jid", call.to);
            return answer;
        }
    }

    static JsonObject discovery(RpcCall call) {
        DeviceState s = call.state;
        synchronized (s) {
            JsonObject request = call.json.has("data") ? call.json.getAsJsonObject("data") : new JsonObject();
            String client = DeviceState.str(request, "client");
            DeviceState.Pairing p = client == null ? null : s.pairings.get(client);
            JsonObject data = new JsonObject();
            data.addProperty("uuid", s.uuid);
            data.addProperty("name", s.name);
            data.addProperty("serialno", s.serialNumber);
            data.addProperty("softver", s.softwareVersion);
            data.addProperty("deviceTypeId", s.deviceTypeId);
            data.addProperty("jid", call.to);
            data.addProperty("isPair", p == null ? 0 : 2);
            if (p != null) {
                data.addProperty("localAccount", p.localAccount);
                data.addProperty("accessToken", p.accessToken);
            }
            data.addProperty("isAvailable", true);
            return call.answer(0, data);
        }
    }

    static JsonObject getDevices(RpcCall call) {
        JsonObject check = checkSession(call);
        if (check != null) {
            return check;
        }
        JsonObject data = new JsonObject();
        synchronized (call.state) {
            data.add("devices", devices(call.state));
        }
        return call.answer(0, data);
    }

    /** Filters {column, compare, value} over the history, newest first, one page (from 0). */
    static JsonObject getMessages(RpcCall call) {
        JsonObject check = checkSession(call);
        if (check != null) {
            return check;
        }
        DeviceState s = call.state;
        List<JsonObject> found = new ArrayList<>();
        synchronized (s) {
            for (JsonObject m : s.messages) {
                if (matches(m, call.json.has("filters") ? call.json.getAsJsonArray("filters") : new JsonArray())) {
                    found.add(m);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.get("createtime").getAsLong(), a.get("createtime").getAsLong()));
        // pages count from 0, as the app asks for them
        int page = call.json.has("page") ? call.json.get("page").getAsInt() : 0;
        int size = call.json.has("pagesize") ? call.json.get("pagesize").getAsInt() : 10;
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, page * size); i < Math.min(found.size(), (page + 1) * size); i++) {
            list.add(found.get(i).deepCopy());
        }
        JsonObject messages = new JsonObject();
        messages.addProperty("count", found.size());
        messages.addProperty("current_ip", s.localIp);
        messages.addProperty("page", page);
        messages.addProperty("pagesize", size);
        messages.add("lists", list);
        JsonObject data = new JsonObject();
        data.add("messages", messages);
        return call.answer(0, data);
    }

    private static boolean matches(JsonObject message, JsonArray filters) {
        for (JsonElement f : filters) {
            JsonObject filter = f.getAsJsonObject();
            String column = DeviceState.str(filter, "column");
            String value = DeviceState.str(filter, "value");
            String have = DeviceState.str(message, column);
            if (have == null || value == null) {
                return false;
            }
            int cmp;
            try {
                cmp = Long.compare(Long.parseLong(have), Long.parseLong(value));
            } catch (NumberFormatException e) {
                cmp = have.compareTo(value);
            }
            switch (DeviceState.str(filter, "compare")) {
                case "=": if (cmp != 0) return false; break;
                case ">=": if (cmp < 0) return false; break;
                case ">": if (cmp <= 0) return false; break;
                case "<=": if (cmp > 0) return false; break;
                case "<": if (cmp >= 0) return false; break;
                default: return false;
            }
        }
        return true;
    }

    /** The licences the device holds; 260 (state 5) when it holds none. */
    static JsonObject getLicense(RpcCall call) {
        DeviceState s = call.state;
        synchronized (s) {
            if (s.licences.isEmpty()) {
                return call.noLicence(5);
            }
            JsonArray list = new JsonArray();
            for (DeviceState.Licence l : s.licences) {
                list.add(l.claims.deepCopy());
            }
            return call.answer(0, list);
        }
    }

    /**
     * Unlock (the device's unlock channel) or lock mode (channel 4, value): 0 with the device's channel 1 state,
     * 319 when the lock is offline, 562 for an account the device does not know, 260 for a remote unlock without
     * an access-control licence. An accepted unlock or mode change is pushed as an "update" afterwards; an unlock
     * is kept in the history.
     */
    static JsonObject setDeviceAttribute(RpcCall call) {
        JsonObject check = checkSession(call);
        if (check != null) {
            return check;
        }
        DeviceState s = call.state;
        String serial = DeviceState.str(call.json, "actSN");
        JsonObject data = new JsonObject();
        synchronized (s) {
            JsonObject lock = s.device(serial);
            String account = s.sessions.get(call.sessionToken());
            int result;
            int licence = call.remote ? s.licenceState("ac", System.currentTimeMillis()) : 2;
            if (lock == null || s.user(account) == null) {
                result = 562;
            } else if (licence != 2) {
                result = 260;
                data.addProperty("state", licence);
            } else if (!s.isOnline(serial)) {
                result = 319;
            } else {
                result = 0;
            }
            data.addProperty("result", result);
            if (lock != null) {
                JsonObject output = new JsonObject();
                output.addProperty("value", s.isOnline(serial) ? 0 : 1);
                JsonArray outputs = new JsonArray();
                outputs.add(output);
                JsonObject channel = new JsonObject();
                channel.addProperty("i", 1);
                channel.add("outputs", outputs);
                JsonArray channels = new JsonArray();
                channels.add(channel);
                JsonObject device = new JsonObject();
                device.addProperty("serialNumber", serial);
                device.add("channels", channels);
                JsonArray devices = new JsonArray();
                devices.add(device);
                data.add("devices", devices);
            }
            if (result == 0) {
                JsonObject value = call.json.getAsJsonArray("values").get(0).getAsJsonObject();
                String channel = DeviceState.str(value, "path").split("/")[1];
                JsonObject attributes = value.getAsJsonObject("attributes");
                final boolean mode = attributes.has("value");
                final int modeValue = mode ? attributes.get("value").getAsInt() : 0;
                if (!mode) {
                    // the lock keeps its unlocks in its history
                    s.addMessage(serial, System.currentTimeMillis() / 1000, "Unlock", "Unlocked by " + account);
                }
                // the lock answers after the call: the unlock's result or the new mode
                call.device.server.later(() -> {
                    if (mode) {
                        call.device.pushUpdate(serial, channel, "value", modeValue);
                    } else {
                        call.device.pushUpdate(serial, channel, "result", 1);
                    }
                });
            }
            return call.answer(result, data);
        }
    }

    /** The user's dedicated XMPP account ({userinfos:[user]}); empty when the device has no such user. */
    static JsonObject getDedicateUser(RpcCall call) {
        return dedicateUser(call.state, DeviceState.str(call.json, "username"), call);
    }

    /** Shared with the HTTPS query (DesapServer), which has no call: its envelope is built here. */
    static JsonObject dedicateUser(DeviceState s, String username, RpcCall call) {
        JsonArray infos = new JsonArray();
        synchronized (s) {
            JsonObject user = s.user(username);
            if (user != null) {
                JsonObject info = user.deepCopy();
                info.addProperty("logintype", "PCMGR");
                infos.add(info);
            }
        }
        JsonObject data = new JsonObject();
        data.add("userinfos", infos);
        if (call != null) {
            return call.answer(0, data);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("method", "getDedicateUser");
        answer.addProperty("result", 0);
        answer.addProperty("status", 0);
        answer.addProperty("serialnumber", s.serialNumber);
        answer.add("data", data);
        return answer;
    }

    /**
     * act "code": the request waits at the device until the user there accepts it (Device.acceptPairing);
     * act "unpair": the pairing is dropped. Both are answered at once with the act.
     */
    static JsonObject requestRemotePairing(RpcCall call) {
        DeviceState s = call.state;
        String act = DeviceState.str(call.json, "act");
        String uuid = DeviceState.str(call.json, "uuid");
        JsonObject data = new JsonObject();
        data.addProperty("act", act);
        data.addProperty("wipapsn", s.serialNumber);
        data.addProperty("uuid", uuid);
        data.addProperty("mode", 4);
        synchronized (s) {
            if ("code".equals(act)) {
                // the app is who its certificate names (its portal uuid)
                JsonObject request = call.json.deepCopy();
                request.addProperty("jid", call.from);
                request.addProperty("client", call.caller);
                s.pendingPairings.removeIf(r -> call.caller.equals(DeviceState.str(r, "client")));
                s.pendingPairings.add(request);
                data.addProperty("result", 0);
                data.addProperty("jid", call.from);
            } else if ("unpair".equals(act)) {
                boolean known = s.pairings.remove(call.caller) != null;
                data.addProperty("result", known ? 0 : 1);
            } else {
                data.addProperty("result", 1);
            }
        }
        return call.answer(0, data);
    }

    /** The local account's credentials for a paired remote app (its local login was refused). */
    static JsonObject getUserPasswd(RpcCall call) {
        JsonObject check = checkSession(call);
        if (check != null) {
            return check;
        }
        JsonObject data = new JsonObject();
        synchronized (call.state) {
            JsonObject user = call.state.user(call.account());
            data.addProperty("result", user == null ? 1 : 0);
            if (user != null) {
                data.addProperty("username", DeviceState.str(user, "username"));
                data.addProperty("password", DeviceState.str(user, "password"));
            }
        }
        return call.answer(0, data);
    }

    /** 305 for a call without a current session token, 300 for a remote call whose pairing is gone. */
    static JsonObject checkSession(RpcCall call) {
        if (call.remote && call.pairing() == null) {
            return call.userOutOfDate();
        }
        return call.sessionValid() ? null : call.sessionExpired();
    }

    private static JsonArray devices(DeviceState s) {
        JsonArray devices = new JsonArray();
        for (JsonObject d : s.devices) {
            devices.add(d.deepCopy());
        }
        return devices;
    }
}
