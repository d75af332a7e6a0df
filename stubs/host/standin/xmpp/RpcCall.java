/*
 * Part of the stand-in device (see Device): one jabber:iq:rpc call as the app sent it, with the helpers the methods
 * use to check its tokens and build the answer envelope ({method, result, status, serialnumber, data ...}).
 */
package standin.xmpp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class RpcCall {
    public final Device device;
    public final DeviceState state;
    /** params[0]. */
    public final String method;
    public final String[] params;
    /** params[1] parsed (empty when absent or not JSON). */
    public final JsonObject json;
    /** The <session> of the methodCall, if any (PC management). */
    public final String session;
    /** True when the app came through the cloud server, false when it logged in to the device itself. */
    public final boolean remote;
    /** The app's full JID and the JID it sent to (the answer comes from there). */
    public final String from;
    public final String to;
    /** Remote: the app's portal uuid (its certificate's name). Local: the account it logged in with. */
    public final String caller;

    RpcCall(Device device, String[] params, String session, boolean remote, String from, String to, String caller) {
        this.device = device;
        this.state = device.state;
        this.params = params;
        this.method = params.length > 0 ? params[0] : "";
        JsonObject parsed = new JsonObject();
        if (params.length > 1 && params[1] != null && params[1].trim().startsWith("{")) {
            parsed = JsonParser.parseString(params[1]).getAsJsonObject();
        }
        this.json = parsed;
        this.session = session;
        this.remote = remote;
        this.from = from;
        this.to = to;
        this.caller = caller;
    }

    public String param(int index) {
        return index < params.length ? params[index] : null;
    }

    /** The session token: the last parameter after the JSON. */
    public String sessionToken() {
        return params.length > 2 ? params[params.length - 1] : null;
    }

    /** Remote calls carry the pairing's access token after the JSON. */
    public DeviceState.Pairing pairing() {
        return remote ? state.pairingByToken(param(2)) : null;
    }

    /** The account the call acts for: the local login, or the local account of the remote pairing. */
    public String account() {
        if (!remote) {
            return caller;
        }
        DeviceState.Pairing p = pairing();
        return p == null ? null : p.localAccount;
    }

    /** True when the session token is one the device issued and has not ended. */
    public boolean sessionValid() {
        synchronized (state) {
            String token = sessionToken();
            return token != null && state.sessions.containsKey(token);
        }
    }

    public JsonObject answer(int result) {
        return answer(result, null);
    }

    public JsonObject answer(int result, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("method", method);
        o.addProperty("result", result);
        o.addProperty("status", result);
        o.addProperty("serialnumber", state.serialNumber);
        if (json.has("id")) {
            o.add("id", json.get("id"));
            o.addProperty("ver", 1);
        }
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** Result 305: the session token is not (or no longer) one the device knows. */
    public JsonObject sessionExpired() {
        return answer(305);
    }

    /** Result 300: the account the app uses is removed, expired, or the remote pairing is gone. */
    public JsonObject userOutOfDate() {
        return answer(300);
    }

    /** Result 260 with the licence state (3 expired, 5 none). */
    public JsonObject noLicence(int licenceState) {
        JsonObject data = new JsonObject();
        data.addProperty("state", licenceState);
        data.addProperty("status", licenceState == 5 ? "no licence" : "licence expired");
        return answer(260, data);
    }
}
