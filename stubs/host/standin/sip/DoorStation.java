/*
 * Stand-in for a door station (a device, not rebuilt) on the stand-in SIP network (org.linphone.core.SipNetwork),
 * behind a SipGateway: it rings the app, hangs up, sends MESSAGEs and DTMF, shows its camera to the app's
 * surveillance calls (early media), and answers the app's commands as the device does (door, light, snapshot,
 * camera, countdown; wire format in standin.shadows.ShadowWelcomeJni); a snapshot during a visitor's call goes to
 * the gateway's portal as the call's photo (SipGateway.screenshot). It records what reached it for Phone and the
 * tests.
 */
package standin.sip;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.Reason;
import org.linphone.core.SipNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DoorStation implements SipNetwork.Endpoint {
    /** How long a visitor's call rings here, in seconds. */
    public static final int RING_SECONDS = 30;

    public final SipGateway gateway;
    public final String user;
    public final String name;
    public final String uri;
    public int cameraCount = 1;
    /** Headers sent with each call, e.g. the gateway's "IPGW-ACLS" permissions. */
    public final Map<String, String> callHeaders = new LinkedHashMap<>();
    /** The portal's ring event of the visitor's call now (set by whoever posts the ring), null in another call. */
    public volatile String ringEvent;
    private SipNetwork.Session session;
    private long ringStart;
    private final List<String> events = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    private int[] doorsOpened = new int[2];
    private int snapshots;
    private int camera = 1;
    private boolean mutedByApp;

    DoorStation(SipGateway gateway, String user, String name) {
        this.gateway = gateway;
        this.user = user;
        this.name = name;
        this.uri = "sip:" + user + "@" + gateway.domain;
    }

    public void start() {
        SipNetwork.bind(uri, this);
    }

    public void stop() {
        SipNetwork.unbind(uri, this);
    }

    /** A visitor presses the button for the app's account; false when the app is not reachable. */
    public synchronized boolean ring(String appSipUser) {
        ringStart = SystemClock.uptimeMillis();
        session = SipNetwork.invite(uri, "sip:" + appSipUser + "@" + gateway.domain, this, callHeaders);
        boolean ringing = session.getState() != SipNetwork.Session.State.Ended;
        event(ringing ? "ringing" : "call failed: " + session.getEndReason());
        return ringing;
    }

    public void hangUp() {
        SipNetwork.Session s;
        synchronized (this) {
            s = session;
        }
        if (s != null) {
            event("hung up");
            s.end(this, Reason.None);
        }
    }

    /** Someone answers the visitor on another of the user's devices: the app's ringing call is cancelled. */
    public void answeredElsewhere() {
        SipNetwork.Session s;
        synchronized (this) {
            s = session;
        }
        if (s != null) {
            event("answered elsewhere");
            s.answeredElsewhere(this);
        }
    }

    /** Sends a text to the app, e.g. "8" (the level push button) or "0" (a new call on the same line). */
    public boolean sendMessage(String text) {
        SipNetwork.Session s = session;
        String app = s == null ? null : s.isCaller(this) ? s.to : s.from;
        return app != null && SipNetwork.message(uri, app, text);
    }

    public void sendDtmf(char dtmf) {
        SipNetwork.Session s = session;
        if (s != null) {
            s.dtmf(this, dtmf);
        }
    }

    /** The app's surveillance call: the station shows its camera at once (early media). */
    @Override
    public void onIncomingCall(SipNetwork.Session incoming) {
        synchronized (this) {
            if (session != null && session.getState() != SipNetwork.Session.State.Ended) {
                incoming.end(this, Reason.Busy);
                event("busy for " + incoming.from);
                return;
            }
            session = incoming;
            ringStart = SystemClock.uptimeMillis();
            ringEvent = null;
        }
        event("surveillance from " + incoming.from);
        incoming.earlyMedia(this);
        sendMessage("c:" + cameraCount);
    }

    @Override
    public void onSessionChanged(SipNetwork.Session changed) {
        switch (changed.getState()) {
            case EarlyMedia:
                event("video shown");
                sendMessage("c:" + cameraCount);
                break;
            case Active:
                event("answered");
                break;
            case Ended:
                event("ended by app: " + changed.getEndReason());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDtmf(SipNetwork.Session s, char dtmf) {
        event("dtmf " + dtmf);
    }

    @Override
    public void onMessage(String from, String to, String text) {
        synchronized (this) {
            received.add(text);
        }
        if (text.startsWith("{")) {
            onGlobalIp(from, text);
        } else if (text.equals("1") || text.equals("2")) {
            openDoor(text.equals("1") ? 0 : 1);
        } else if (text.equals("3")) {
            synchronized (this) {
                snapshots++;
            }
            gateway.screenshot(this, ringEvent);
            SipNetwork.message(uri, from, "31:");
        } else if (text.equals("03")) {
            SipNetwork.message(uri, from, "03:" + secondsLeft());
        } else if (text.startsWith("4:")) {
            synchronized (this) {
                mutedByApp = text.equals("4:1");
            }
        } else if (text.startsWith("6:")) {
            String arg = text.substring(2);
            synchronized (this) {
                if (arg.startsWith("+") || arg.startsWith("-")) {
                    camera = 1;
                } else {
                    camera = Integer.parseInt(arg);
                }
            }
            SipNetwork.message(uri, from, "6:" + camera);
        }
    }

    private void onGlobalIp(String from, String text) {
        try {
            JSONObject request = new JSONObject(text);
            String cmd = request.getString("cmd");
            if (cmd.equals("unlock")) {
                openDoor(request.optInt("door"));
            } else if (cmd.equals("snapshot")) {
                synchronized (this) {
                    snapshots++;
                }
                gateway.screenshot(this, ringEvent);
            } else if (cmd.equals("mute")) {
                synchronized (this) {
                    mutedByApp = request.optInt("mute") == 1;
                }
            } else {
                return;
            }
            JSONObject answer = new JSONObject().put("cmd", cmd).put("seq", request.optInt("seq")).put("type", 1)
                    .put("dst", request.optString("src")).put("result", 0);
            SipNetwork.message(uri, from, answer.toString());
        } catch (JSONException e) {
            event("unreadable: " + text);
        }
    }

    private synchronized void openDoor(int door) {
        doorsOpened[door]++;
        event("door " + (door + 1) + " opened");
    }

    private synchronized int secondsLeft() {
        long left = RING_SECONDS - (SystemClock.uptimeMillis() - ringStart) / 1000;
        return (int) Math.max(0, left);
    }

    private synchronized void event(String what) {
        events.add(what);
    }

    /** What happened at the station, in order ("ringing", "video shown", "answered", "door 1 opened", ...). */
    public synchronized List<String> events() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** The texts the app sent here. */
    public synchronized List<String> received() {
        return Collections.unmodifiableList(new ArrayList<>(received));
    }

    public synchronized int doorOpened(int door) {
        return doorsOpened[door - 1];
    }

    public synchronized int snapshots() {
        return snapshots;
    }

    public synchronized int camera() {
        return camera;
    }

    public synchronized boolean isMutedByApp() {
        return mutedByApp;
    }

    /** The state of the current call: Ringing, EarlyMedia, Active, Ended, or null before any. */
    public synchronized SipNetwork.Session.State callState() {
        return session == null ? null : session.getState();
    }
}
