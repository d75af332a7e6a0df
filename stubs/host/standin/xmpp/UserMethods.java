/*
 * Part of the stand-in device (see Device): the users of the access point - createUser (312 when the name is
 * taken), getUserInfo, setUser, removeUser - kept in DeviceState.users.
 */
package standin.xmpp;

import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UserMethods {
    private UserMethods() {
    }

    static void register() {
        RpcMethods.register("createUser", UserMethods::createUser);
        RpcMethods.register("getUserInfo", UserMethods::getUserInfo);
        RpcMethods.register("setUser", UserMethods::setUser);
        RpcMethods.register("removeUser", UserMethods::removeUser);
    }

    static JsonObject createUser(RpcCall call) {
        JsonObject check = CoreMethods.checkSession(call);
        if (check != null) {
            return check;
        }
        JsonObject attributes = call.json.getAsJsonObject("attributes");
        String username = DeviceState.str(attributes, "username");
        DeviceState s = call.state;
        JsonObject data = new JsonObject();
        synchronized (s) {
            if (username == null || s.user(username) != null) {
                data.addProperty("uid", 0);
                data.addProperty("err_no", 312);
                return call.answer(0, data);
            }
            JsonObject user = attributes.deepCopy();
            int uid = s.users.size() + 1;
            user.addProperty("uid", uid);
            user.addProperty("createtime", System.currentTimeMillis() / 1000);
            user.addProperty("deviceSerialNumber", DeviceState.str(call.json, "deviceSerialNumber"));
            s.users.add(user);
            data.addProperty("uid", uid);
        }
        return call.answer(0, data);
    }

    /** The users of the lock asked for, and those not tied to one lock. */
    static JsonObject getUserInfo(RpcCall call) {
        JsonObject check = CoreMethods.checkSession(call);
        if (check != null) {
            return check;
        }
        String lock = DeviceState.str(call.json, "deviceSerialNumber");
        JsonArray infos = new JsonArray();
        synchronized (call.state) {
            for (JsonObject u : call.state.users) {
                String of = DeviceState.str(u, "deviceSerialNumber");
                if (of == null || of.equals(lock)) {
                    infos.add(u.deepCopy());
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", infos.size());
        data.add("userinfos", infos);
        return call.answer(0, data);
    }

    static JsonObject setUser(RpcCall call) {
        JsonObject check = CoreMethods.checkSession(call);
        if (check != null) {
            return check;
        }
        String username = DeviceState.str(call.json, "username");
        synchronized (call.state) {
            JsonObject user = call.state.user(username);
            if (user == null) {
                return done(call, username, 1);
            }
            for (Map.Entry<String, JsonElement> e : call.json.getAsJsonObject("attributes").entrySet()) {
                user.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return done(call, username, 0);
    }

    static JsonObject removeUser(RpcCall call) {
        JsonObject check = CoreMethods.checkSession(call);
        if (check != null) {
            return check;
        }
        String username = DeviceState.str(call.json, "username");
        synchronized (call.state) {
            JsonObject user = call.state.user(username);
            if (user == null) {
                return done(call, username, 1);
            }
            call.state.users.remove(user);
        }
        return done(call, username, 0);
    }

    private static JsonObject done(RpcCall call, String username, int result) {
        JsonObject data = new JsonObject();
        data.addProperty("result", result);
        data.addProperty("username", username);
        return call.answer(result, data);
    }
}
