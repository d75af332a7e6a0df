/*
 * Part of the stand-in device (see Device): the access-control methods of a lock's detail screen and the door
 * device's interim passwords - getTimerProgram (the lock's weekly timers), getRecordDateRange (the days of a month with
 * history of a lock), deviceSharingInvitation (an invitation mail for a user, taken by the invitee's sharing
 * acknowledgement with its second factor), createInterimAuthorization,
 * queryInterimAuthorizationList (pages of 10) and deleteInterimAuthorization - answered from DeviceState and the
 * AcState kept beside it.
 */
package standin.xmpp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.WeakHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class AcMethods {
    /** Interim passwords a door device holds at most. */
    public static final int MAX_INTERIM = 20;
    static final int PAGE_SIZE = 10;
    private static final Map<DeviceState, AcState> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    /** What a device holds for these methods besides its DeviceState. */
    public static final class AcState {
        /** Timer programs (TimerProgramBean's timerPrograms entries). */
        public final List<JsonObject> timerPrograms = new ArrayList<>();
        /** Interim passwords and QR codes ({name, password, index, from, to, type, max, dateunlimited, lockno}). */
        public final List<JsonObject> interim = new ArrayList<>();
        /** Sharing invitations sent ({localaccount, mail_address, device, multiple_grant, second_factor[, accepted_by]}). */
        public final List<JsonObject> invitations = new ArrayList<>();
        int nextIndex = 1;
    }

    private AcMethods() {
    }

    public static AcState state(DeviceState s) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(s, k -> new AcState());
        }
    }

    static void register() {
        RpcMethods.register("getTimerProgram", AcMethods::getTimerProgram);
        RpcMethods.register("getRecordDateRange", AcMethods::getRecordDateRange);
        RpcMethods.register("deviceSharingInvitation", AcMethods::deviceSharingInvitation);
        RpcMethods.register("createInterimAuthorization", AcMethods::createInterimAuthorization);
        RpcMethods.register("queryInterimAuthorizationList", AcMethods::queryInterimAuthorizationList);
        RpcMethods.register("deleteInterimAuthorization", AcMethods::deleteInterimAuthorization);
    }

    /**
     * Adds a timer to a lock: on the week days given as digits (0 = Monday ... 6 = Sunday), at offset minutes after
     * midnight (as the app reads a timer's offset),
     * opening (office mode on) or closing the lock.
     */
    public static JsonObject addTimer(DeviceState s, String lockSerial, String weekDays, int offsetMinutes, boolean open) {
        AcState a = state(s);
        synchronized (s) {
            JsonObject datapoint = new JsonObject();
            datapoint.addProperty("value", open ? 1 : 0);
            JsonArray datapoints = new JsonArray();
            datapoints.add(datapoint);
            JsonObject timer = new JsonObject();
            timer.addProperty("serialNumber", lockSerial);
            timer.addProperty("weekDays", weekDays);
            timer.addProperty("offset", offsetMinutes);
            timer.addProperty("mode", 4);
            timer.add("datapoints", datapoints);
            JsonObject entry = new JsonObject();
            entry.addProperty("uid", a.timerPrograms.size() + 1);
            entry.add("timer", timer);
            JsonArray timers = new JsonArray();
            timers.add(entry);
            JsonObject program = new JsonObject();
            program.addProperty("uid", a.timerPrograms.size() + 1);
            program.addProperty("displayName", "Timer " + (a.timerPrograms.size() + 1));
            program.addProperty("type", "lock");
            program.addProperty("enabled", 1);
            program.add("timers", timers);
            a.timerPrograms.add(program);
            return program;
        }
    }

    /** The programs with a timer for one of the locks asked for ({sns:[...]}). */
    static JsonObject getTimerProgram(RpcCall call) {
        JsonObject check = CoreMethods.checkSession(call);
        if (check != null) {
            return check;
        }
        List<String> sns = new ArrayList<>();
        if (call.json.has("sns")) {
            for (JsonElement e : call.json.getAsJsonArray("sns")) {
                sns.add(e.getAsString());
            }
        }
        JsonArray programs = new JsonArray();
        synchronized (call.state) {
            for (JsonObject p : state(call.state).timerPrograms) {
                for (JsonElement t : p.getAsJsonArray("timers")) {
                    String sn = DeviceState.str(t.getAsJsonObject().getAsJsonObject("timer"), "serialNumber");
                    if (sns.contains(sn)) {
                        programs.add(p.deepCopy());
                        break;
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("timerPrograms", programs);
        return call.answer(0, data);
    }

    /** The days (yyyy-MM-dd, device time) from startdate to enddate on which the lock has history. */
    static JsonObject getRecordDateRange(RpcCall call) throws ParseException {
        JsonObject check = CoreMethods.checkSession(call);
        if (check != null) {
            return check;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String serial = DeviceState.str(call.json, "serialno");
        String start = DeviceState.str(call.json, "startdate");
        String end = DeviceState.str(call.json, "enddate");
        if (start == null || end == null) {
            return call.answer(1);
        }
        long from = day.parse(start).getTime() / 1000;
        long to = day.parse(end).getTime() / 1000 + 24 * 3600;
        TreeSet<String> days = new TreeSet<>();
        synchronized (call.state) {
            for (JsonObject m : call.state.messages) {
                long t = m.get("createtime").getAsLong();
                if (serial != null && serial.equals(DeviceState.str(m, "sn")) && t >= from && t < to) {
                    days.add(day.format(new java.util.Date(t * 1000)));
                }
            }
        }
        JsonArray records = new JsonArray();
        for (String d : days) {
            records.add(d);
        }
        JsonObject data = new JsonObject();
        data.addProperty("serialno", serial);
        data.add("records", records);
        return call.answer(0, data);
    }

    /**
     * An invitation mail to a user of the device: 301 when the user is unknown; when it is sent, the invitation
     * ({result, myABBLoginStatus, data:{identity, invitation, localaccount, result, second_factor, timestamp}}) with
     * the second factor the invitee must give besides the mail's link.
     */
    static JsonObject deviceSharingInvitation(RpcCall call) {
        JsonObject check = CoreMethods.checkSession(call);
        if (check != null) {
            return check;
        }
        String account = DeviceState.str(call.json, "localaccount");
        String mail = DeviceState.str(call.json, "mail_address");
        JsonObject invitation = new JsonObject();
        synchronized (call.state) {
            if (call.state.user(account) == null) {
                return call.answer(301);
            }
            if (mail == null || !mail.contains("@")) {
                return call.answer(1);
            }
            JsonObject sent = invite(call.state, call.json.deepCopy());
            invitation.addProperty("identity", UUID.nameUUIDFromBytes(mail.getBytes()).toString());
            invitation.addProperty("invitation", state(call.state).invitations.size());
            invitation.addProperty("localaccount", account);
            invitation.addProperty("result", 0);
            invitation.add("second_factor", sent.get("second_factor"));
            invitation.addProperty("timestamp", System.currentTimeMillis() / 1000);
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", 0);
        data.addProperty("myABBLoginStatus", 1);
        data.add("data", invitation);
        return call.answer(0, data);
    }

    /** Keeps an invitation ({localaccount, mail_address, ...}) with a new second factor; returns it. */
    public static JsonObject invite(DeviceState s, JsonObject sent) {
        synchronized (s) {
            sent.addProperty("second_factor", String.format(Locale.US, "%06d", new java.security.SecureRandom().nextInt(1_000_000)));
            state(s).invitations.add(sent);
            return sent;
        }
    }

    /**
     * The access point's check of a sharing acknowledgement (the opened validation payload): an invitation not yet
     * taken has its second factor; that invitation is then taken by the invitee (accepted_by: the invitee's identity).
     */
    public static boolean acceptInvitation(DeviceState s, JsonObject validation) {
        String factor = DeviceState.str(validation, "second_factor");
        synchronized (s) {
            for (JsonObject sent : state(s).invitations) {
                if (!sent.has("accepted_by") && sent.get("second_factor").getAsString().equals(factor)) {
                    sent.addProperty("accepted_by", DeviceState.str(validation, "remote_user_identity"));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A password (type 1, the one given) or QR code (type 2, a code the device makes) for a door's lock: result 1
     * when the password is taken, 2 when the device holds MAX_INTERIM already.
     */
    static JsonObject createInterimAuthorization(RpcCall call) {
        JsonObject request = call.json.has("data") ? call.json.getAsJsonObject("data") : new JsonObject();
        int type = request.has("type") ? request.get("type").getAsInt() : 1;
        AcState a = state(call.state);
        synchronized (call.state) {
            String password = type == 1 ? DeviceState.str(request, "password")
                    : "DES-" + call.state.serialNumber + "-" + UUID.randomUUID();
            for (JsonObject p : a.interim) {
                if (type == 1 && password != null && password.equals(DeviceState.str(p, "password"))) {
                    return interimAnswer(call, 1, null);
                }
            }
            if (a.interim.size() >= MAX_INTERIM) {
                return interimAnswer(call, 2, null);
            }
            // a limit the request does not give (the home screen's temporary code sends none) is none
            boolean limited = request.has("timeprofile") && request.get("timeprofile").getAsInt() == 1;
            JsonObject entry = addInterim(call.state, DeviceState.str(request, "name"), password, type,
                    limited && request.has("from") ? request.get("from").getAsLong() : 0,
                    limited && request.has("to") ? request.get("to").getAsLong() : 0,
                    request.has("max") ? request.get("max").getAsInt() : 0,
                    request.has("lockno") ? request.get("lockno").getAsInt() : 1);
            return interimAnswer(call, 0, entry.deepCopy());
        }
    }

    /**
     * Adds a password (type 1) or QR code (type 2) for a door's lock (lockno): valid from..to (epoch seconds; both 0:
     * no time limit) for max uses (0: no limit).
     */
    public static JsonObject addInterim(DeviceState s, String name, String password, int type, long from, long to, int max, int lockno) {
        AcState a = state(s);
        synchronized (s) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", name);
            entry.addProperty("password", password);
            entry.addProperty("index", a.nextIndex++);
            entry.addProperty("from", from);
            entry.addProperty("to", to);
            entry.addProperty("type", type);
            entry.addProperty("max", max);
            entry.addProperty("dateunlimited", from == 0 && to == 0 ? 1 : 0);
            entry.addProperty("lockno", lockno);
            a.interim.add(entry);
            return entry;
        }
    }

    /** One page ({data:{pagenum (from 0)}}) of the passwords and codes, oldest first. */
    static JsonObject queryInterimAuthorizationList(RpcCall call) {
        JsonObject request = call.json.has("data") ? call.json.getAsJsonObject("data") : new JsonObject();
        int page = request.has("pagenum") ? request.get("pagenum").getAsInt() : 0;
        AcState a = state(call.state);
        JsonArray list = new JsonArray();
        JsonObject answer;
        synchronized (call.state) {
            int count = a.interim.size();
            for (int i = page * PAGE_SIZE; i >= 0 && i < Math.min(count, (page + 1) * PAGE_SIZE); i++) {
                list.add(a.interim.get(i).deepCopy());
            }
            answer = interimAnswer(call, 0, list);
            answer.addProperty("recordcount", count);
            answer.addProperty("pagenum", page);
            answer.addProperty("pagecount", (count + PAGE_SIZE - 1) / PAGE_SIZE);
        }
        return answer;
    }

    /** Deletes by index ({data:[{i}]}): each one's result, 0 when it was there. */
    static JsonObject deleteInterimAuthorization(RpcCall call) {
        JsonArray results = new JsonArray();
        AcState a = state(call.state);
        synchronized (call.state) {
            if (call.json.has("data")) {
                for (JsonElement e : call.json.getAsJsonArray("data")) {
                    int index = e.getAsJsonObject().get("i").getAsInt();
                    boolean removed = a.interim.removeIf(p -> p.get("index").getAsInt() == index);
                    JsonObject r = new JsonObject();
                    r.addProperty("i", index);
                    r.addProperty("result", removed ? 0 : 1);
                    results.add(r);
                }
            }
        }
        return interimAnswer(call, 0, results);
    }

    private static JsonObject interimAnswer(RpcCall call, int result, JsonElement data) {
        JsonObject answer = call.answer(result, data);
        answer.addProperty("status", 0);
        return answer;
    }
}
