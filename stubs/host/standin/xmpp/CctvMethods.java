/*
 * Part of the stand-in device (see Device, Cctv): the methods a cloud-connected CCTV device answers - discovery,
 * aclRequest, aclRevoke, getDeviceList, reqLiveStream, stopLiveStream, reqStreamCtrl, getRecordTimeline,
 * getRecordList, reqViewRecord, reqSeekRecord, stopViewRecord, getAlarmCount, getAlarmList, getFirmwareUpdateList -
 * from its Cctv state. An app not on its access list gets status 0x101 (257); a channel, stream or recording it does
 * not have gets 0x105 or 0x106. A call to another kind of device goes to the method registered before.
 */
package standin.xmpp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class CctvMethods {
    private static final int NOT_LET_IN = 0x101;
    private static final int NOT_FOUND = 0x105;
    private static final int NO_SUCH_STREAM = 0x106;
    /** Recordings in one getRecordList answer (the app asks on from the last one's end). */
    private static final int PAGE = 20;

    interface Handler {
        JsonObject handle(RpcCall call, Cctv cctv, JsonObject data) throws Exception;
    }

    private CctvMethods() {
    }

    static void register() {
        cctv("discovery", CctvMethods::discovery);
        cctv("aclRequest", CctvMethods::aclRequest);
        cctv("aclRevoke", let(CctvMethods::aclRevoke));
        cctv("getDeviceList", let((call, c, data) -> call.answer(0, deviceList(c))));
        cctv("reqLiveStream", let(CctvMethods::reqLiveStream));
        cctv("stopLiveStream", let(CctvMethods::stopLiveStream));
        cctv("reqStreamCtrl", let(CctvMethods::reqStreamCtrl));
        cctv("getRecordTimeline", let(CctvMethods::getRecordTimeline));
        cctv("getRecordList", let(CctvMethods::getRecordList));
        cctv("reqViewRecord", let(CctvMethods::reqViewRecord));
        cctv("reqSeekRecord", let(CctvMethods::reqSeekRecord));
        cctv("stopViewRecord", let(CctvMethods::stopViewRecord));
        cctv("getAlarmCount", let(CctvMethods::getAlarmCount));
        cctv("getAlarmList", let(CctvMethods::getAlarmList));
        cctv("getFirmwareUpdateList", let(CctvMethods::getFirmwareUpdateList));
    }

    /** Registers the method for CCTV devices; other devices keep the handler registered before (if any). */
    private static void cctv(String method, Handler handler) {
        RpcMethods.Handler other = RpcMethods.get(method);
        RpcMethods.register(method, call -> {
            Cctv c = Cctv.of(call.device);
            if (c == null) {
                return other == null ? call.answer(1) : other.handle(call);
            }
            JsonObject data = call.json.has("data") ? call.json.getAsJsonObject("data") : new JsonObject();
            return handler.handle(call, c, data);
        });
    }

    /** Only for the apps on its access list. */
    private static Handler let(Handler handler) {
        return (call, c, data) -> {
            if (!c.lets(call.caller)) {
                JsonObject who = new JsonObject();
                who.addProperty("uuid", c.device.state.uuid);
                who.addProperty("serialno", c.device.state.serialNumber);
                return status(call, NOT_LET_IN, who);
            }
            return handler.handle(call, c, data);
        };
    }

    private static JsonObject status(RpcCall call, int status, JsonObject data) {
        JsonObject answer = call.answer(0, data);
        answer.addProperty("status", status);
        return answer;
    }

    private static JsonObject discovery(RpcCall call, Cctv c, JsonObject data) {
        DeviceState s = c.device.state;
        JsonObject d = new JsonObject();
        d.addProperty("uuid", s.uuid);
        d.addProperty("name", s.name);
        d.addProperty("serialno", s.serialNumber);
        d.addProperty("softver", s.softwareVersion);
        d.addProperty("deviceTypeId", s.deviceTypeId);
        d.addProperty("isPair", c.lets(call.caller) ? 2 : 0);
        d.addProperty("isAvailable", true);
        return call.answer(0, d);
    }

    private static JsonObject aclRequest(RpcCall call, Cctv c, JsonObject data) {
        DeviceState s = c.device.state;
        synchronized (s) {
            if (!s.pairings.containsKey(call.caller)) {
                s.pair(call.caller, null, null, DeviceState.str(data, "name"));
            }
        }
        c.log.add("acl " + call.caller);
        return call.answer(0, deviceList(c));
    }

    private static JsonObject aclRevoke(RpcCall call, Cctv c, JsonObject data) {
        DeviceState s = c.device.state;
        synchronized (s) {
            s.pairings.remove(call.caller);
        }
        c.log.add("revoke " + call.caller);
        JsonObject d = new JsonObject();
        d.addProperty("uuid", s.uuid);
        return call.answer(0, d);
    }

    /** Itself as the one device of the list: its login, channels with their streams, licences. */
    static JsonObject deviceList(Cctv c) {
        DeviceState s = c.device.state;
        JsonObject dev = new JsonObject();
        dev.addProperty("serialno", s.serialNumber);
        dev.addProperty("softver", s.softwareVersion);
        dev.addProperty("name", s.name);
        dev.addProperty("user", c.user);
        dev.addProperty("pass", c.password);
        JsonArray channels = new JsonArray();
        for (Cctv.Channel ch : c.channels) {
            JsonObject o = new JsonObject();
            o.addProperty("channelid", ch.id);
            o.addProperty("channelname", ch.name);
            o.addProperty("desc", ch.name);
            JsonArray streams = new JsonArray();
            for (java.util.Map.Entry<String, String> st : ch.streams.entrySet()) {
                JsonObject so = new JsonObject();
                so.addProperty("streamid", st.getKey());
                so.addProperty("desc", st.getValue());
                streams.add(so);
            }
            o.add("streams", streams);
            channels.add(o);
        }
        dev.add("channels", channels);
        JsonObject licence = new JsonObject();
        licence.add("avss", licence(remoteExpires(s), c.avssQuota, c.avssUsage));
        licence.add("storage", licence(c.storageExpires, c.storageQuota, c.storageUsage));
        dev.add("license", licence);
        JsonArray devices = new JsonArray();
        devices.add(dev);
        JsonObject d = new JsonObject();
        d.addProperty("uuid", s.uuid);
        d.add("devices", devices);
        return d;
    }

    private static long remoteExpires(DeviceState s) {
        long exp = 0;
        synchronized (s) {
            for (DeviceState.Licence l : s.licences) {
                if ("remote".equals(l.kind)) {
                    exp = Math.max(exp, l.expiresSeconds());
                }
            }
        }
        return exp;
    }

    private static JsonObject licence(long expires, double quota, double usage) {
        JsonObject o = new JsonObject();
        o.addProperty("exp", expires);
        o.addProperty("quota", quota);
        o.addProperty("usqge", usage);
        return o;
    }

    private static JsonObject ids(Cctv c, JsonObject data) {
        JsonObject d = new JsonObject();
        d.addProperty("uuid", c.device.state.uuid);
        d.addProperty("serialno", c.device.state.serialNumber);
        d.addProperty("channelid", DeviceState.str(data, "channelid"));
        return d;
    }

    private static JsonObject stream(String name, String application) {
        JsonObject st = new JsonObject();
        st.addProperty("id", Math.abs(name.hashCode() % 10000));
        st.addProperty("name", name);
        st.addProperty("status", 1);
        st.addProperty("application", application);
        st.addProperty("type", 1);
        st.addProperty("host", Cctv.MEDIA_HOST);
        st.addProperty("port", Cctv.MEDIA_PORT);
        return st;
    }

    private static String serve(Cctv c, String what) {
        String token = "t=" + UUID.randomUUID();
        synchronized (c.serving) {
            c.serving.put(what, token);
        }
        c.log.add(what);
        return token;
    }

    private static void unserve(Cctv c, String what) {
        synchronized (c.serving) {
            c.serving.remove(what);
        }
        c.log.add("stop " + what);
    }

    private static JsonObject reqLiveStream(RpcCall call, Cctv c, JsonObject data) {
        Cctv.Channel ch = c.channel(String.valueOf(DeviceState.str(data, "channelid")));
        if (ch == null) {
            return status(call, NOT_FOUND, ids(c, data));
        }
        String streamId = DeviceState.str(data, "streamid");
        if (!ch.streams.containsKey(streamId)) {
            return status(call, NO_SUCH_STREAM, ids(c, data));
        }
        String name = c.device.state.serialNumber.toLowerCase() + "_" + ch.id + "_" + streamId;
        JsonObject d = ids(c, data);
        d.addProperty("streamid", streamId);
        d.addProperty("token", serve(c, "live " + ch.id + " " + streamId));
        d.add("stream", stream(name, "live"));
        return call.answer(0, d);
    }

    private static JsonObject stopLiveStream(RpcCall call, Cctv c, JsonObject data) {
        unserve(c, "live " + DeviceState.str(data, "channelid") + " " + DeviceState.str(data, "streamid"));
        JsonObject d = ids(c, data);
        d.addProperty("streamid", DeviceState.str(data, "streamid"));
        return call.answer(0, d);
    }

    /** A zoom or focus step of the channel's lens (ptz). */
    private static JsonObject reqStreamCtrl(RpcCall call, Cctv c, JsonObject data) {
        JsonObject params = data.has("params") ? data.getAsJsonObject("params") : new JsonObject();
        if (c.channel(String.valueOf(DeviceState.str(data, "channelid"))) == null) {
            return status(call, NOT_FOUND, ids(c, data));
        }
        for (String key : params.keySet()) {
            if (!key.startsWith("stream")) {
                c.log.add(key + " " + DeviceState.str(data, "channelid") + " " + params.get(key).getAsString());
            }
        }
        JsonObject d = ids(c, data);
        d.add("params", params);
        return call.answer(0, d);
    }

    private static long number(JsonObject data, String key) {
        String v = DeviceState.str(data, key);
        return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
    }

    /** The days (local, yyyy-MM-dd) between startdate and enddate with a recording of the channel. */
    private static JsonObject getRecordTimeline(RpcCall call, Cctv c, JsonObject data) {
        Cctv.Channel ch = c.channel(String.valueOf(DeviceState.str(data, "channelid")));
        if (ch == null) {
            return status(call, NOT_FOUND, ids(c, data));
        }
        long from = number(data, "startdate");
        long to = number(data, "enddate");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        TreeSet<String> days = new TreeSet<>();
        for (Cctv.Record r : ch.records) {
            for (long t = Math.max(r.start, from); t < Math.min(r.end, to); t = nextDay(t)) {
                days.add(day.format(new Date(t * 1000)));
            }
        }
        JsonArray records = new JsonArray();
        for (String d : days) {
            records.add(d);
        }
        JsonObject d = new JsonObject();
        d.addProperty("uuid", c.device.state.uuid);
        d.addProperty("serialno", c.device.state.serialNumber);
        d.add("records", records);
        return call.answer(0, d);
    }

    private static long nextDay(long seconds) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTimeInMillis(seconds * 1000);
        cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
        cal.set(java.util.Calendar.MINUTE, 0);
        cal.set(java.util.Calendar.SECOND, 0);
        cal.set(java.util.Calendar.MILLISECOND, 0);
        cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
        return cal.getTimeInMillis() / 1000;
    }

    /** The channel's recordings in [startdate, enddate), earliest first, one page; times in ISO 8601 (UTC). */
    private static JsonObject getRecordList(RpcCall call, Cctv c, JsonObject data) {
        Cctv.Channel ch = c.channel(String.valueOf(DeviceState.str(data, "channelid")));
        if (ch == null) {
            return status(call, NOT_FOUND, ids(c, data));
        }
        long from = number(data, "startdate");
        long to = number(data, "enddate");
        List<Cctv.Record> found = new ArrayList<>();
        for (Cctv.Record r : ch.records) {
            if (r.end > from && r.start < to) {
                found.add(r);
            }
        }
        found.sort((a, b) -> Long.compare(a.start, b.start));
        JsonArray records = new JsonArray();
        for (Cctv.Record r : found.subList(0, Math.min(PAGE, found.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("channelid", ch.id);
            o.addProperty("desc", ch.name);
            o.addProperty("start", iso(r.start));
            o.addProperty("end", iso(r.end));
            o.addProperty("recordingId", String.valueOf(r.id));
            o.addProperty("source", DeviceState.str(data, "source"));
            o.addProperty("streamtype", "1");
            o.addProperty("type", String.valueOf(r.type));
            records.add(o);
        }
        JsonObject d = ids(c, data);
        d.addProperty("source", DeviceState.str(data, "source"));
        d.add("records", records);
        return call.answer(0, d);
    }

    private static String iso(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(seconds * 1000));
    }

    /** Serves a recording as a stream of its own (the device pushes it). */
    private static JsonObject reqViewRecord(RpcCall call, Cctv c, JsonObject data) {
        Cctv.Record r = c.recording((int) number(data, "recordingId"));
        if (r == null) {
            return status(call, NOT_FOUND, ids(c, data));
        }
        JsonObject d = ids(c, data);
        d.addProperty("start", r.start);
        d.addProperty("end", r.end);
        d.addProperty("streamtype", (int) number(data, "streamtype"));
        d.addProperty("recordingId", r.id);
        d.addProperty("token", serve(c, "view " + r.id));
        d.addProperty("application", "playback");
        d.add("stream", stream(c.device.state.serialNumber.toLowerCase() + "_rec_" + r.id, "playback"));
        return call.answer(0, d);
    }

    private static JsonObject reqSeekRecord(RpcCall call, Cctv c, JsonObject data) {
        Cctv.Record r = c.recording((int) number(data, "recordingId"));
        long time = number(data, "time");
        if (r == null || time < r.start || time > r.end) {
            return status(call, NOT_FOUND, ids(c, data));
        }
        c.log.add("seek " + r.id + " " + (time - r.start));
        JsonObject d = ids(c, data);
        d.addProperty("recordingId", String.valueOf(r.id));
        d.addProperty("time", String.valueOf(time));
        return call.answer(0, d);
    }

    private static JsonObject stopViewRecord(RpcCall call, Cctv c, JsonObject data) {
        unserve(c, "view " + number(data, "recordingId"));
        JsonObject d = ids(c, data);
        for (String key : new String[]{"start", "end", "recordingId", "streamtype", "client"}) {
            d.addProperty(key, DeviceState.str(data, key));
        }
        return call.answer(0, d);
    }

    private static List<Cctv.Alarm> alarms(Cctv.Channel ch, JsonObject data) {
        long from = number(data, "start");
        long to = number(data, "end");
        List<Cctv.Alarm> found = new ArrayList<>();
        for (Cctv.Alarm a : ch.alarms) {
            if (a.time >= from && a.time <= to) {
                found.add(a);
            }
        }
        found.sort((a, b) -> Long.compare(b.time, a.time));
        return found;
    }

    private static JsonObject getAlarmCount(RpcCall call, Cctv c, JsonObject data) {
        Cctv.Channel ch = c.channel(String.valueOf(DeviceState.str(data, "channelid")));
        if (ch == null) {
            return status(call, NOT_FOUND, ids(c, data));
        }
        JsonObject d = ids(c, data);
        d.addProperty("start", DeviceState.str(data, "start"));
        d.addProperty("end", DeviceState.str(data, "end"));
        d.addProperty("count", alarms(ch, data).size());
        return call.answer(0, d);
    }

    /** The channel's alarms between start and end (s), newest first; times as TIME (local). */
    private static JsonObject getAlarmList(RpcCall call, Cctv c, JsonObject data) {
        Cctv.Channel ch = c.channel(String.valueOf(DeviceState.str(data, "channelid")));
        if (ch == null) {
            return status(call, NOT_FOUND, ids(c, data));
        }
        SimpleDateFormat f = new SimpleDateFormat(Cctv.TIME, Locale.getDefault());
        JsonArray alarms = new JsonArray();
        for (Cctv.Alarm a : alarms(ch, data)) {
            JsonObject o = new JsonObject();
            o.addProperty("channelId", ch.id);
            o.addProperty("devType", "nvr".equals(c.kind) ? "5" : "1");
            o.addProperty("srcType", "1");
            o.addProperty("srcId", ch.id);
            o.addProperty("mainType", String.valueOf(a.mainType));
            o.addProperty("subType", String.valueOf(a.subType));
            o.addProperty("time", f.format(new Date(a.time * 1000)));
            o.addProperty("end", f.format(new Date(a.end * 1000)));
            o.addProperty("recordingId", String.valueOf(a.recordingId));
            alarms.add(o);
        }
        JsonObject d = ids(c, data);
        d.addProperty("start", DeviceState.str(data, "start"));
        d.addProperty("is_more", false);
        d.add("alarms", alarms);
        return call.answer(0, d);
    }

    /** The firmware it is offered, if newer than its own. */
    private static JsonObject getFirmwareUpdateList(RpcCall call, Cctv c, JsonObject data) {
        DeviceState s = c.device.state;
        JsonArray firmwares = new JsonArray();
        if (c.newFirmware != null && !c.newFirmware.equals(s.softwareVersion)) {
            JsonObject f = new JsonObject();
            f.addProperty("serialno", s.serialNumber);
            f.addProperty("status", 0);
            f.addProperty("curfwver", s.softwareVersion);
            f.addProperty("newfwver", c.newFirmware);
            f.addProperty("fwsize", c.firmwareSize);
            f.addProperty("progress", 0);
            f.addProperty("changelog", c.changelog);
            firmwares.add(f);
        }
        JsonObject d = new JsonObject();
        d.addProperty("uuid", s.uuid);
        d.addProperty("client", call.caller);
        d.add("firmwares", firmwares);
        return call.answer(0, d);
    }
}
