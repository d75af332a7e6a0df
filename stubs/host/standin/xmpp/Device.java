/*
 * Stand-in for a smart access point (the gateway behind the app's locks) as the app reaches it over XMPP: locally,
 * when the app logs in to the device's own server with one of its users' accounts, and remotely through the cloud
 * server, where it is the roster contact <uuid>@<domain>/wipap. It answers the jabber:iq:rpc calls from its
 * DeviceState through RpcMethods, and pushes chat messages and unsolicited RPC answers when a Phone step, a test or
 * its own state change (an unlock) tells it to.
 */
package standin.xmpp;

import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class Device {
    private static final String TAG = "StandInDevice";
    public static final String RESOURCE = "wipap";
    /** Remote calls that need no remote-access licence. */
    private static final Set<String> FREE_REMOTE = new HashSet<>(Arrays.asList(
            "ping", "discovery", "getLicense", "requestRemotePairing"));

    public final DeviceState state;
    final XmppServer server;
    /** Its resource at the cloud server: RESOURCE for a smart access point, "DES" for a door device (DesDevice). */
    public String resource = RESOURCE;
    /** Whether the handset is on its LAN: away from it, its local address answers no login (only the cloud path). */
    public boolean onHandsetLan = true;

    Device(XmppServer server, DeviceState state) {
        this.server = server;
        this.state = state;
    }

    /** Its full JID at the cloud server. */
    public String jid() {
        return bareJid() + "/" + resource;
    }

    public String bareJid() {
        // its uuid, as the app's roster check compares it with the uuid its discovery answer gave
        return state.uuid.toLowerCase() + "@" + server.domain();
    }

    /** Answers one call; the JSON text the answer's <string> carries. */
    String answer(String[] params, String session, boolean remote, String from, String to, String caller) {
        RpcCall call = new RpcCall(this, params, session, remote, from, to, caller);
        JsonObject answer;
        try {
            answer = gate(call);
            if (answer == null) {
                RpcMethods.Handler handler = RpcMethods.get(call.method);
                answer = handler == null ? call.answer(1) : handler.handle(call);
            }
        } catch (Exception e) {
            Log.e(TAG, "call " + call.method + " failed", e);
            answer = call.answer(1);
        }
        Log.d(TAG, state.serialNumber + " " + (remote ? "remote " : "local ") + call.method + " -> " + answer);
        return answer.toString();
    }

    private JsonObject gate(RpcCall call) {
        if (call.remote && state.revokedClients.contains(call.caller)) {
            JsonObject data = new JsonObject();
            data.addProperty("uuid", state.uuid);
            data.addProperty("serialno", state.serialNumber);
            // a refusal (non-zero result), status 0x101 with the access point's uuid and serial, as RoosterConnection reads it
            return call.answer(257, data);
        }
        if (call.remote && !FREE_REMOTE.contains(call.method)) {
            int licence = state.licenceState("remote", System.currentTimeMillis());
            if (licence != 2) {
                return call.noLicence(licence);
            }
        }
        return null;
    }

    /** Sends a chat message with this body to every app session that reaches the device. */
    public void push(String body) {
        server.pushMessage(this, body);
    }

    /** Sends an RPC answer nobody asked for (e.g. a pairing accepted at the device) to the apps that reach it. */
    public void pushRpc(String json) {
        server.pushRpc(this, json);
    }

    /** A push of one message {act, serialNumber, data} in the envelope the app reads ({data:{messages:[...]}}). */
    public void pushAct(String act, String serial, JsonObject data) {
        data.addProperty("pushID", UUID.randomUUID().toString());
        JsonObject message = new JsonObject();
        message.addProperty("act", act);
        message.addProperty("serialNumber", serial);
        message.add("data", data);
        JsonArray messages = new JsonArray();
        messages.add(message);
        JsonObject inner = new JsonObject();
        inner.add("messages", messages);
        JsonObject body = new JsonObject();
        body.addProperty("method", "publish");
        body.add("data", inner);
        push(body.toString());
    }

    /** Pushes a data point change of a device behind it ("update", datatype part). */
    public void pushUpdate(String serial, String channel, String key, int value) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("occurtime", String.valueOf(System.currentTimeMillis() / 1000));
        attributes.addProperty(key, value);
        JsonObject point = new JsonObject();
        point.addProperty("path", serial + "/" + channel + "/idp0000");
        point.add("attributes", attributes);
        JsonArray devices = new JsonArray();
        devices.add(point);
        JsonObject data = new JsonObject();
        data.addProperty("datatype", "part");
        data.add("devices", devices);
        pushAct("update", serial, data);
    }

    /**
     * The user at the device accepts the pairing request of this app (portal uuid): the app gets a requestRemotePairing
     * answer with act "ackcode", its access token and the local account it acts as. False when no request waits.
     */
    public boolean acceptPairing(String clientUuid) {
        JsonObject request = null;
        synchronized (state) {
            for (JsonObject r : state.pendingPairings) {
                if (clientUuid.equals(DeviceState.str(r, "client"))) {
                    request = r;
                }
            }
            if (request == null) {
                return false;
            }
            state.pendingPairings.remove(request);
        }
        String account = DeviceState.str(request, "localaccount");
        if (account == null || account.isEmpty() || state.user(account) == null) {
            account = state.users.isEmpty() ? "" : DeviceState.str(state.users.get(0), "username");
        }
        DeviceState.Pairing p = state.pair(clientUuid, account, DeviceState.str(request, "cloudaccount"),
                DeviceState.str(request, "displayName"));
        p.appJid = DeviceState.str(request, "jid");
        JsonObject data = new JsonObject();
        data.addProperty("act", "ackcode");
        data.addProperty("result", 0);
        data.addProperty("wipapsn", state.serialNumber);
        data.addProperty("uuid", clientUuid);
        data.addProperty("localaccount", account);
        data.addProperty("accesstoken", p.accessToken);
        data.addProperty("localip", state.localIp);
        JsonObject user = state.user(account);
        data.addProperty("username", account);
        data.addProperty("password", user == null ? "" : DeviceState.str(user, "password"));
        data.addProperty("jid", jid());
        data.addProperty("mode", 4);
        JsonObject answer = new JsonObject();
        answer.addProperty("method", "requestRemotePairing");
        answer.addProperty("result", 0);
        answer.addProperty("serialnumber", state.serialNumber);
        answer.add("data", data);
        pushRpc(answer.toString());
        return true;
    }

    /** The device drops a remote pairing by itself (act "unpair" pushed to the app). */
    public void unpair(String clientUuid) {
        JsonObject data = new JsonObject();
        data.addProperty("act", "unpair");
        data.addProperty("result", 0);
        data.addProperty("wipapsn", state.serialNumber);
        data.addProperty("uuid", clientUuid);
        data.addProperty("mode", 4);
        JsonObject answer = new JsonObject();
        answer.addProperty("method", "requestRemotePairing");
        answer.addProperty("result", 0);
        answer.addProperty("serialnumber", state.serialNumber);
        answer.add("data", data);
        pushRpc(answer.toString());
        synchronized (state) {
            state.pairings.remove(clientUuid);
        }
    }

    Set<String> pairedClients() {
        synchronized (state) {
            return Collections.unmodifiableSet(new HashSet<>(state.pairings.keySet()));
        }
    }
}
