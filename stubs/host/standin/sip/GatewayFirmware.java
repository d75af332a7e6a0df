/*
 * Part of the IP gateway stand-in (SipGateway): its firmware, and that of the devices behind a GlobalIP system. It
 * holds the installed versions and the releases a Phone step or a test offers, answers the upgrade commands the app
 * sends as SIP MESSAGE JSON, and carries out downloads and upgrades over time on the main looper's clock (a Phone
 * "wait" step, a test's idleFor), telling the app of their end as the devices do.
 *
 * An IP gateway ("allegro", "mrange") is user 100000001 of its domain (UpgradeManager's commands): "checkversion" ->
 * "updatenotify" {nowver[, ver: the release]}; "startupdate" -> "startdownload", then it installs the release
 * (UPGRADE_MS) and reboots; "checkresult" -> "updateresult" {status 0 done / 2 failed, nowver}, unanswered while it
 * installs and before its first upgrade.
 * A GlobalIP system (GlobalIpHelper's gwOta* commands, sent through ShadowWelcomeJni) for its devices, by bcdid:
 * "getupdatelist" -> "updatelist" {upgradeinfo: [{bcdid, sw_ver, hw_ver, new_ver, state, progress}]} (state 0 idle,
 * 1 downloading, 2 upgrading, 3 done, 4 failed); "getdetail" -> "senddetail" {detail}; "startdownload",
 * "startdownloadall" -> "startdownloadnow", then 10 % a second; with "autoupgrade" the upgrade follows (pushed
 * "startupdatenow" as it begins), else on "startupdate" (answered "startupdatenow"); the system upgrades one device
 * at a time on its bus, the next one NEXT_DEVICE_MS after the one before is done, and each ends with a pushed
 * "reportdone" {sw_ver} or "reportfailed"; "getdlprogress" -> "downloadprogress" {percent}; "userack" clears a done
 * or failed state; "checkresult" repeats the reports of done and failed devices. Pushes carry {bcdid, domain} and go
 * to the app that asked last.
 */
package standin.sip;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.SipNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GatewayFirmware {
    /** How long an IP gateway installs a release and reboots. */
    public static final long UPGRADE_MS = 60_000;
    /** A device's download: 10 % each step. */
    public static final long DOWNLOAD_STEP_MS = 1_000;
    /** How long a device installs a downloaded release. */
    public static final long DEVICE_UPGRADE_MS = 20_000;
    /** How long after one device's end a GlobalIP system starts upgrading the next (its bus takes one at a time). */
    public static final long NEXT_DEVICE_MS = 1_000;
    private static final Map<String, GatewayFirmware> BY_NAME = new HashMap<>();

    /** A device behind a GlobalIP system. */
    public static final class Device {
        public final String bcdid;
        public String swVer;
        public String hwVer = "1.0";
        public String newVer = "";
        public String notes = "";
        public int state;
        public int progress;
        boolean autoupgrade;
        boolean downloaded;

        Device(String bcdid, String swVer) {
            this.bcdid = bcdid;
            this.swVer = swVer;
        }
    }

    private final SipGateway gateway;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Map<String, Device> devices = new LinkedHashMap<>();
    /** The devices to upgrade, in turn: the first one installs, the others wait for it. */
    private final List<Device> upgrades = new ArrayList<>();
    private String version = "1.0.0";
    private String release;
    private boolean installing;
    /** Result of the gateway's last upgrade (0 done, 2 failed), -1 before the first. */
    private int lastResult = -1;
    /** The next upgrade (of the gateway or of a device) fails. */
    private boolean failNext;
    /** Where pushes come from and go to: the address the app sent to, and the app's. */
    private String self;
    private String app;

    GatewayFirmware(SipGateway gateway) {
        this.gateway = gateway;
        synchronized (BY_NAME) {
            BY_NAME.put(gateway.name, this);
        }
    }

    /** The firmware of the gateway of this name made last, or null. */
    public static GatewayFirmware named(String gatewayName) {
        synchronized (BY_NAME) {
            return BY_NAME.get(gatewayName);
        }
    }

    public synchronized String version() {
        return version;
    }

    /** A new release of the gateway's own firmware is out. */
    public synchronized void release(String newVersion) {
        release = newVersion;
    }

    /** A new release for a device behind a GlobalIP system (known from now on, at version 1.0.0 if new). */
    public synchronized Device release(String bcdid, String newVersion, String notes) {
        Device d = device(bcdid, "1.0.0");
        d.newVer = newVersion;
        d.notes = notes;
        return d;
    }

    /** The device of this bcdid, added at the given version if the system has none. */
    public synchronized Device device(String bcdid, String swVer) {
        Device d = devices.get(bcdid);
        if (d == null) {
            d = new Device(bcdid, swVer);
            devices.put(bcdid, d);
        }
        return d;
    }

    /** The next upgrade ends in failure (the version stays). */
    public synchronized void failNext() {
        failNext = true;
    }

    /** Answers an upgrade command; false when the JSON is no upgrade command. */
    boolean answer(String from, String to, JSONObject request) throws JSONException {
        String cmd = request.getString("cmd");
        JSONObject reply;
        synchronized (this) {
            self = to;
            app = from;
            switch (cmd) {
                case "checkversion":
                    reply = installing ? null : reply("updatenotify", request).put("nowver", version);
                    if (reply != null && release != null) {
                        reply.put("ver", release);
                    }
                    break;
                case "startupdate":
                    reply = request.has("bcdid") ? startUpdate(request) : startUpgrade(request);
                    break;
                case "checkresult":
                    reply = null;
                    if (!"GlobalIP".equals(gateway.systemType) && !installing && lastResult >= 0) {
                        reply = reply("updateresult", request).put("status", lastResult).put("nowver", version);
                    }
                    for (Device d : devices.values()) {
                        if (d.state == 3 || d.state == 4) {
                            report(d);
                        }
                    }
                    break;
                case "getupdatelist":
                    JSONArray list = new JSONArray();
                    for (Device d : devices.values()) {
                        list.put(new JSONObject().put("bcdid", d.bcdid).put("sw_ver", d.swVer).put("hw_ver", d.hwVer)
                                .put("new_ver", d.newVer).put("state", d.state).put("progress", d.progress));
                    }
                    reply = reply("updatelist", request).put("upgradeinfo", list);
                    break;
                case "getdetail":
                    Device shown = devices.get(request.optString("bcdid"));
                    reply = shown == null ? null : reply("senddetail", request).put("detail", shown.notes);
                    break;
                case "startdownload":
                case "startdownloadall":
                    List<Device> chosen = new ArrayList<>();
                    for (Device d : devices.values()) {
                        if (cmd.equals("startdownloadall") || d.bcdid.equals(request.optString("bcdid"))) {
                            chosen.add(d);
                        }
                    }
                    reply = null;
                    for (Device d : chosen) {
                        if (download(d, request.optInt("autoupgrade") == 1)) {
                            reply = reply("startdownloadnow", request);
                        }
                    }
                    break;
                case "getdlprogress":
                    Device loading = devices.get(request.optString("bcdid"));
                    reply = loading == null ? null : reply("downloadprogress", request)
                            .put("percent", loading.downloaded ? 100 : loading.progress);
                    break;
                case "userack":
                    Device seen = devices.get(request.optString("bcdid"));
                    if (seen != null && (seen.state == 3 || seen.state == 4)) {
                        seen.state = 0;
                        seen.progress = 0;
                    }
                    reply = null;
                    break;
                default:
                    return false;
            }
        }
        if (reply != null) {
            SipNetwork.message(to, from, reply.toString());
        }
        return true;
    }

    private JSONObject reply(String cmd, JSONObject request) throws JSONException {
        return new JSONObject().put("cmd", cmd).put("seq", request.optInt("seq")).put("type", 1)
                .put("dst", request.optString("src")).put("domain", gateway.domain);
    }

    // ---- the IP gateway itself ----

    private JSONObject startUpgrade(JSONObject request) throws JSONException {
        if (release == null || installing) {
            return null;
        }
        installing = true;
        clock.postDelayed(this::installed, UPGRADE_MS);
        return reply("startdownload", request);
    }

    private synchronized void installed() {
        installing = false;
        if (failNext) {
            failNext = false;
            lastResult = 2;
        } else {
            version = release;
            release = null;
            lastResult = 0;
        }
    }

    // ---- the devices of a GlobalIP system ----

    private boolean download(final Device d, boolean autoupgrade) {
        if (d.newVer.isEmpty() || d.state == 2) {
            return false;
        }
        if (d.state != 1) {
            d.state = 1;
            d.progress = 0;
            d.downloaded = false;
            d.autoupgrade = autoupgrade;
            clock.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (GatewayFirmware.this) {
                        d.progress += 10;
                        if (d.progress < 100) {
                            clock.postDelayed(this, DOWNLOAD_STEP_MS);
                            return;
                        }
                        d.downloaded = true;
                        if (d.autoupgrade) {
                            upgrade(d);
                        } else {
                            d.state = 0;
                        }
                    }
                }
            }, DOWNLOAD_STEP_MS);
        }
        return true;
    }

    private JSONObject startUpdate(JSONObject request) throws JSONException {
        Device d = devices.get(request.getString("bcdid"));
        if (d == null || !d.downloaded || d.state == 2) {
            return null;
        }
        upgrade(d);
        return reply("startupdatenow", request).put("bcdid", d.bcdid);
    }

    /** Upgrades a downloaded device when the devices before it are done. */
    private void upgrade(Device d) {
        d.state = 2;
        d.progress = 0;
        upgrades.add(d);
        if (upgrades.size() == 1) {
            install(d);
        }
    }

    /** Installs the release on the first device in turn; told, when the device begins by itself (autoupgrade). */
    private void install(final Device d) {
        if (d.autoupgrade) {
            push(d, "startupdatenow");
        }
        clock.postDelayed(() -> {
            synchronized (GatewayFirmware.this) {
                d.downloaded = false;
                if (failNext) {
                    failNext = false;
                    d.state = 4;
                } else {
                    d.swVer = d.newVer;
                    d.newVer = "";
                    d.state = 3;
                }
                report(d);
                upgrades.remove(d);
                if (!upgrades.isEmpty()) {
                    Device next = upgrades.get(0);
                    clock.postDelayed(() -> {
                        synchronized (GatewayFirmware.this) {
                            install(next);
                        }
                    }, NEXT_DEVICE_MS);
                }
            }
        }, DEVICE_UPGRADE_MS);
    }

    private void report(Device d) {
        push(d, d.state == 3 ? "reportdone" : "reportfailed");
    }

    private void push(Device d, String cmd) {
        if (app == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject().put("cmd", cmd).put("seq", 0).put("type", 0)
                    .put("bcdid", d.bcdid).put("domain", gateway.domain);
            if (cmd.equals("reportdone")) {
                json.put("sw_ver", d.swVer);
            }
            final String from = self;
            final String to = app;
            final String text = json.toString();
            // sent after the lock is let go, as the device's own message
            clock.post(() -> SipNetwork.message(from, to, text));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
