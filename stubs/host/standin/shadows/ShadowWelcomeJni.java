/*
 * Stand-in for the native door-station helpers of com.zenrevo.welcome.api.WelcomeJni (libWelcomeJni, not
 * served): a Robolectric shadow that turns each call into the SIP MESSAGE the native code would send through the
 * core or chat room the app hands over (its "native pointer", see org.linphone.core.SipNetwork). The stand-in
 * door station and gateway (standin.sip) receive them and answer as the devices do.
 *
 * Wire format of these stand-ins. To the chat room's peer (the station in the call): "1" open the first door,
 * "2" the second door, "3" snapshot (ack "31:"), "03" ask the countdown (answer "03:<seconds>"), "4:1"/"4:0" mute
 * on/off, "5:<address>" switch a relay, "5:light" the light, "6:<n>" show camera n, "6:+<user>"/"6:-<user>" next or
 * previous outdoor station (ack "6:<n>"). To the gateway of a domain: "9" SOS (ack "91"), "5:<number>" a relay.
 * GlobalIP systems get JSON {"cmd", "seq", "type":0, "src":<own user>, "dst", ...} at sip:<per_call_id>@<join> and
 * answer {"cmd", "seq", "type":1, "dst":<own user>, "result"}. The gwOta* requests of GlobalIpHelper go the same way
 * (gwGlobalipSendCustomerCmd: their JSON with "seq", "type" and "src" added; standin.sip.GatewayFirmware answers).
 * The multicast helpers (gwYr*) are not served here.
 */
package standin.shadows;

import com.zenrevo.welcome.api.WelcomeJni;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.ProxyConfig;
import org.linphone.core.SipNetwork;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Iterator;

@Implements(value = WelcomeJni.class, isInAndroidSdk = false)
public class ShadowWelcomeJni {
    private static int sSeq;

    /** Forgets the request numbers (between tests). */
    public static synchronized void reset() {
        sSeq = 0;
    }

    private static synchronized int nextSeq() {
        return ++sSeq;
    }

    // ---- to the station in the call, through its chat room ----

    @Implementation
    protected int gwamSendUnlockFirstDoor(long chatRoomPtr) {
        return toPeer(chatRoomPtr, "1");
    }

    @Implementation
    protected int gwamSendUnlockSecondDoor(long chatRoomPtr) {
        return toPeer(chatRoomPtr, "2");
    }

    @Implementation
    protected int gwamSendSnapshot(long chatRoomPtr) {
        return toPeer(chatRoomPtr, "3");
    }

    @Implementation
    protected int gwamSendRequestCountDown(long chatRoomPtr) {
        return toPeer(chatRoomPtr, "03");
    }

    @Implementation
    protected int gwamSendRelay(long chatRoomPtr, String target) {
        return toPeer(chatRoomPtr, "5:" + target);
    }

    @Implementation
    protected int gwAllegroSendOpenLight(long chatRoomPtr) {
        return toPeer(chatRoomPtr, "5:light");
    }

    @Implementation
    protected int gwamSendSwithCamera(long chatRoomPtr, int camera) {
        return toPeer(chatRoomPtr, "6:" + camera);
    }

    @Implementation
    protected int gwamSendSwithNextOs(long chatRoomPtr, String target) {
        return toPeer(chatRoomPtr, "6:+" + target);
    }

    @Implementation
    protected int gwamSendSwithPrevOs(long chatRoomPtr, String target) {
        return toPeer(chatRoomPtr, "6:-" + target);
    }

    /** Mutes the core's microphone and tells the station of the current call. */
    @Implementation
    protected int gwamSendMute(long corePtr, boolean mute) {
        Core core = core(corePtr);
        core.setMicEnabled(!mute);
        Call call = core.getCurrentCall() != null ? core.getCurrentCall()
                : core.getCallsNb() > 0 ? core.getCalls()[0] : null;
        if (call == null) {
            return -1;
        }
        return send(core, call.getRemoteAddress(), call.getToAddress(), mute ? "4:1" : "4:0");
    }

    // ---- to the gateway of a domain ----

    @Implementation
    protected int gwMrangeSendSos(long corePtr, String domain) {
        Core core = core(corePtr);
        return send(core, core.createAddress("sip:" + domain), identity(core, domain), "9");
    }

    @Implementation
    protected int gwMrangeNotTnCallSendRelay(long corePtr, String domain, int relay) {
        Core core = core(corePtr);
        return send(core, core.createAddress("sip:" + domain), identity(core, domain), "5:" + relay);
    }

    // ---- GlobalIP ----

    @Implementation
    protected int gwGlobalipSendUnlock(long corePtr, String perCallId, String join, String serial, int doorIndex) {
        int seq = nextSeq();
        JSONObject json = globalIp(corePtr, join, "unlock", seq, serial);
        put(json, "door", doorIndex);
        return globalIpSend(corePtr, perCallId, join, json) == 0 ? seq : -1;
    }

    @Implementation
    protected int gwGlobalipSendSnapshot(long corePtr, String perCallId, String join) {
        return globalIpSend(corePtr, perCallId, join, globalIp(corePtr, join, "snapshot", nextSeq(), perCallId));
    }

    @Implementation
    protected int gwGlobalipSendOpenLight(long corePtr, String perCallId, String join) {
        return globalIpSend(corePtr, perCallId, join, globalIp(corePtr, join, "openlight", nextSeq(), perCallId));
    }

    @Implementation
    protected int gwGlobalipSendSos(long corePtr, String perCallId, String join) {
        return globalIpSend(corePtr, perCallId, join, globalIp(corePtr, join, "sos", nextSeq(), perCallId));
    }

    @Implementation
    protected int gwGlobalipSendRefreshlist(long corePtr, String perCallId, String join) {
        return globalIpSend(corePtr, perCallId, join, globalIp(corePtr, join, "refreshlist", nextSeq(), perCallId));
    }

    @Implementation
    protected int gwGlobalipSendMute(long corePtr, String perCallId, String join, boolean mute) {
        core(corePtr).setMicEnabled(!mute);
        JSONObject json = globalIp(corePtr, join, "mute", nextSeq(), perCallId);
        put(json, "mute", mute ? 1 : 0);
        return globalIpSend(corePtr, perCallId, join, json);
    }

    // ---- GlobalIP firmware upgrades (the gwOta* requests of GlobalIpHelper) ----

    /** Sends the request's JSON with a new request number, which it returns (-1 when it could not be sent). */
    @Implementation
    protected int gwGlobalipSendCustomerCmd(long corePtr, String perCallId, String join, String request) {
        int seq = nextSeq();
        JSONObject json = globalIp(corePtr, join, "", seq, "");
        try {
            JSONObject given = new JSONObject(request);
            for (Iterator<String> keys = given.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(json, key, given.get(key));
            }
        } catch (JSONException e) {
            return -1;
        }
        return globalIpSend(corePtr, perCallId, join, json) == 0 ? seq : -1;
    }

    /** 1 for a GlobalIP message (a JSON object with a "cmd"), else 0. */
    @Implementation
    protected int gwIsSipMsgParse(String text) {
        try {
            return text != null && new JSONObject(text).has("cmd") ? 1 : 0;
        } catch (JSONException e) {
            return 0;
        }
    }

    // ---- helpers ----

    private static Core core(long ptr) {
        return (Core) SipNetwork.fromNativePtr(ptr);
    }

    private static int toPeer(long chatRoomPtr, String text) {
        ChatRoom room = (ChatRoom) SipNetwork.fromNativePtr(chatRoomPtr);
        if (room == null) {
            return -1;
        }
        ChatMessage message = room.createMessageFromUtf8(text);
        message.send();
        return message.getState() == ChatMessage.State.Delivered ? 0 : -1;
    }

    private static int send(Core core, Address to, Address from, String text) {
        if (core == null || to == null || from == null) {
            return -1;
        }
        return toPeer(core.getChatRoom(to, from).getNativePtr(), text);
    }

    /** The core's own address towards a domain: its account of that domain, else its first account. */
    private static Address identity(Core core, String domain) {
        ProxyConfig[] accounts = core.getProxyConfigList();
        for (ProxyConfig account : accounts) {
            if (account.getDomain() != null && account.getDomain().equalsIgnoreCase(domain)) {
                return account.getIdentityAddress();
            }
        }
        return accounts.length > 0 ? accounts[0].getIdentityAddress() : null;
    }

    private static JSONObject globalIp(long corePtr, String join, String cmd, int seq, String dst) {
        Core core = core(corePtr);
        Address self = core == null ? null : identity(core, join);
        JSONObject json = new JSONObject();
        put(json, "cmd", cmd);
        put(json, "seq", seq);
        put(json, "type", 0);
        put(json, "src", self == null ? "" : self.getUsername());
        put(json, "dst", dst);
        return json;
    }

    private static int globalIpSend(long corePtr, String perCallId, String join, JSONObject json) {
        Core core = core(corePtr);
        if (core == null) {
            return -1;
        }
        return send(core, core.createAddress("sip:" + perCallId + "@" + join), identity(core, join), json.toString());
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
