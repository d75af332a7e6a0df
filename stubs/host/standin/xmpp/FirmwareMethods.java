/*
 * Part of the stand-in device (see Device): the firmware upgrades of the devices behind a smart access point -
 * queryFirmwareVersion (the releases it offers per device type, DeviceState.firmwares), queryReleaseNotes,
 * requestUpdateFirmware (one upgrade at a time; another while one runs is answered "busy", status -1) and
 * queryUpdateProgress. An upgrade runs on the main looper's clock (a Phone "wait" step, a test's idleFor): preparing
 * (status 1), downloading (2) and installing (3) with their percentage, then done (4), when the device's
 * "softwareVersion" becomes the release (the access point's own entry: its own version too). A device with no
 * upgrade is status -2 (unknown).
 */
package standin.xmpp;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class FirmwareMethods {
    public static final long PREPARE_MS = 2_000;
    public static final long DOWNLOAD_MS = 10_000;
    public static final long INSTALL_MS = 10_000;
    private static final Map<DeviceState, Map<String, Upgrade>> UPGRADES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final AtomicInteger SESSIONS = new AtomicInteger();

    /** An upgrade of one device: what it installs, since when. */
    private static final class Upgrade {
        final String serial;
        final String version;
        final int softwareId;
        final int sessionId;
        final long started = SystemClock.uptimeMillis();

        Upgrade(String serial, String version, int softwareId, int sessionId) {
            this.serial = serial;
            this.version = version;
            this.softwareId = softwareId;
            this.sessionId = sessionId;
        }

        long elapsed() {
            return SystemClock.uptimeMillis() - started;
        }

        int status() {
            long t = elapsed();
            return t < PREPARE_MS ? 1 : t < PREPARE_MS + DOWNLOAD_MS ? 2 : t < PREPARE_MS + DOWNLOAD_MS + INSTALL_MS ? 3 : 4;
        }

        int percentage() {
            long t = elapsed();
            switch (status()) {
                case 2:
                    return (int) ((t - PREPARE_MS) * 100 / DOWNLOAD_MS);
                case 3:
                    return (int) ((t - PREPARE_MS - DOWNLOAD_MS) * 100 / INSTALL_MS);
                case 4:
                    return 100;
                default:
                    return 0;
            }
        }
    }

    private FirmwareMethods() {
    }

    static void register() {
        RpcMethods.register("queryFirmwareVersion", FirmwareMethods::queryFirmwareVersion);
        RpcMethods.register("queryReleaseNotes", FirmwareMethods::queryReleaseNotes);
        RpcMethods.register("requestUpdateFirmware", FirmwareMethods::requestUpdateFirmware);
        RpcMethods.register("queryUpdateProgress", FirmwareMethods::queryUpdateProgress);
    }

    /** The access point offers a release for a device type (what its update server has). */
    public static JsonObject offer(DeviceState s, int deviceTypeId, String version, int build, String notes) {
        JsonObject f = new JsonObject();
        f.addProperty("deviceTypeId", deviceTypeId);
        f.addProperty("version", version);
        f.addProperty("build", build);
        f.addProperty("notes", notes);
        synchronized (s) {
            s.firmwares.removeIf(o -> o.get("deviceTypeId").getAsInt() == deviceTypeId);
            s.firmwares.add(f);
        }
        return f;
    }

    /** The firmware a device behind the access point has installed (its own serial: the access point's own). */
    public static void install(DeviceState s, String serial, String version) {
        synchronized (s) {
            s.device(serial).addProperty("softwareVersion", version);
            if (serial.equals(s.serialNumber)) {
                s.softwareVersion = version;
            }
        }
    }

    private static Map<String, Upgrade> upgrades(DeviceState s) {
        synchronized (UPGRADES) {
            return UPGRADES.computeIfAbsent(s, k -> new LinkedHashMap<>());
        }
    }

    static JsonObject queryFirmwareVersion(RpcCall call) {
        JsonObject check = CoreMethods.checkSession(call);
        if (check != null) {
            return check;
        }
        JsonArray devices = new JsonArray();
        synchronized (call.state) {
            for (JsonElement t : call.json.getAsJsonArray("deviceType")) {
                int type = t.getAsJsonObject().get("deviceTypeId").getAsInt();
                for (int i = 0; i < call.state.firmwares.size(); i++) {
                    JsonObject f = call.state.firmwares.get(i);
                    if (f.get("deviceTypeId").getAsInt() != type) {
                        continue;
                    }
                    JsonObject version = new JsonObject();
                    version.addProperty("version", f.get("version").getAsString());
                    version.addProperty("build", f.get("build").getAsInt());
                    version.addProperty("i", i);
                    version.addProperty("softwareId", type);
                    JsonArray versions = new JsonArray();
                    versions.add(version);
                    JsonObject d = new JsonObject();
                    d.addProperty("deviceTypeId", type);
                    d.addProperty("type", call.remote ? 1 : 0);
                    d.add("versions", versions);
                    devices.add(d);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("devices", devices);
        return call.answer(0, data);
    }

    static JsonObject queryReleaseNotes(RpcCall call) {
        JsonObject check = CoreMethods.checkSession(call);
        if (check != null) {
            return check;
        }
        synchronized (call.state) {
            for (JsonObject f : call.state.firmwares) {
                if (f.get("deviceTypeId").getAsInt() == call.json.get("deviceTypeId").getAsInt()
                        && f.get("version").getAsString().equals(call.json.get("version").getAsString())) {
                    JsonObject data = new JsonObject();
                    data.addProperty("deviceTypeId", f.get("deviceTypeId").getAsInt());
                    data.addProperty("version", f.get("version").getAsString());
                    data.addProperty("build", f.get("build").getAsInt());
                    data.addProperty("description", f.get("notes").getAsString());
                    return call.answer(0, data);
                }
            }
        }
        return call.answer(1);
    }

    static JsonObject requestUpdateFirmware(RpcCall call) {
        JsonObject check = CoreMethods.checkSession(call);
        if (check != null) {
            return check;
        }
        JsonArray started = new JsonArray();
        synchronized (call.state) {
            Map<String, Upgrade> running = upgrades(call.state);
            for (Upgrade u : running.values()) {
                int status = u.status();
                if (status >= 1 && status <= 3) {
                    JsonObject busy = new JsonObject();
                    busy.addProperty("status", -1);
                    busy.addProperty("desciption", "an upgrade is running");
                    return call.answer(0, busy);
                }
            }
            for (JsonElement e : call.json.getAsJsonArray("data")) {
                JsonObject wanted = e.getAsJsonObject();
                String serial = wanted.get("serialNumber").getAsString();
                JsonObject device = call.state.device(serial);
                if (device == null) {
                    continue;
                }
                int softwareId = device.get("deviceTypeId").getAsInt();
                final Upgrade u = new Upgrade(serial, wanted.get("version").getAsString(), softwareId, SESSIONS.incrementAndGet());
                running.put(serial, u);
                final DeviceState state = call.state;
                new Handler(Looper.getMainLooper()).postDelayed(() -> install(state, u.serial, u.version),
                        PREPARE_MS + DOWNLOAD_MS + INSTALL_MS);
                JsonObject s = new JsonObject();
                s.addProperty("serialNumber", serial);
                s.addProperty("sessionId", u.sessionId);
                s.addProperty("softwareId", softwareId);
                s.addProperty("status", u.status());
                started.add(s);
            }
        }
        return call.answer(started.size() > 0 ? 0 : 1, started);
    }

    static JsonObject queryUpdateProgress(RpcCall call) {
        JsonObject check = CoreMethods.checkSession(call);
        if (check != null) {
            return check;
        }
        JsonArray progress = new JsonArray();
        synchronized (call.state) {
            for (JsonElement e : call.json.getAsJsonArray("data")) {
                String serial = e.getAsJsonObject().get("serialNumber").getAsString();
                Upgrade u = upgrades(call.state).get(serial);
                JsonObject p = new JsonObject();
                p.addProperty("serialNumber", serial);
                p.addProperty("softwareId", u == null ? e.getAsJsonObject().get("softwareId").getAsInt() : u.softwareId);
                p.addProperty("sessionId", u == null ? 0 : u.sessionId);
                p.addProperty("status", u == null ? -2 : u.status());
                p.addProperty("percentage", u == null ? 0 : u.percentage());
                progress.add(p);
            }
        }
        return call.answer(0, progress);
    }
}
