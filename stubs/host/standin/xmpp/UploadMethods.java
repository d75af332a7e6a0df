/*
 * Part of the stand-in device (see Device): the building-structure upload that a smart access point or a PC
 * management box takes from the commissioning screens - loginUser (a web account, password MD5(MD5(pw))),
 * requestUploadBuildingStructure, uploadBuildings, uploadDevices in batches and finishUploadBuildingStructure -
 * with the box's refusal codes: 513 wrong password, 519 locked after three, 547 upload entry not opened in the web
 * UI, 516 busy with another account's upload, 563 project past the box's limits. requestUploadBuildingStructure
 * tells the account's upload right in auth (1 may upload; 0 may not, and the box takes no upload from it); a later
 * step of an account without the right is refused with 562. What a box takes and holds is kept per device in a Box,
 * set by a Phone step or a test.
 */
package standin.xmpp;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class UploadMethods {
    /** The UPnP device type of a PC management box (the upload screen looks for it beside the smart AP's). */
    public static final String PC_MGR_TYPE = "urn:schemas-upnp-org:device:PCMgr:1";

    /** One web account of the box. */
    public static final class Account {
        final String passwordMd5Md5;
        public boolean mayUpload;
        int failedLogins;

        Account(String passwordMd5Md5, boolean mayUpload) {
            this.passwordMd5Md5 = passwordMd5Md5;
            this.mayUpload = mayUpload;
        }
    }

    /** One upload the box took: what requestUploadBuildingStructure announced and what came after it. */
    public static final class Project {
        public final int id;
        public final String account;
        public final JsonObject request;
        public final List<JsonObject> buildings = new ArrayList<>();
        public final List<JsonObject> devices = new ArrayList<>();
        /** The size of each uploadDevices call, in order. */
        public final List<Integer> batches = new ArrayList<>();
        public boolean finished;

        public Project(int id, String account, JsonObject request) {
            this.id = id;
            this.account = account;
            this.request = request;
        }

        public String name() {
            return DeviceState.str(request, "projectname");
        }
    }

    /** What the box allows and what it holds. */
    public static final class Box {
        public final Map<String, Account> accounts = new LinkedHashMap<>();
        /** Whether the upload entry is open in the box's web UI (547 when not). */
        public boolean importOpen = true;
        /** Devices per uploadDevices call (the request answer's maxdevicenum). */
        public int batchSize = 10;
        /** Its capacity (563 past one). */
        public int maxBuildings = 999;
        public int maxFloors = 63;
        public int maxRooms = 32;
        public int maxDevices = 64;
        public int maxMemSize = 1 << 20;
        public final List<Project> projects = new ArrayList<>();
        private final DeviceState state;

        Box(DeviceState state) {
            this.state = state;
        }

        /**
         * Adds a web account; it logs in to the box's XMPP server through the shared "frontend" account, whose
         * password the box hands out with getDedicateUser.
         */
        public synchronized Box account(String username, String password, boolean mayUpload) {
            accounts.put(username, new Account(md5(md5(password)), mayUpload));
            state.addUser(username, sha256(password), "frontend", "fe-" + state.serialNumber.toLowerCase(), 1);
            return this;
        }

        Project current(String account) {
            for (Project p : projects) {
                if (!p.finished && p.account.equals(account)) {
                    return p;
                }
            }
            return null;
        }
    }

    private static final Map<DeviceState, Box> BOXES = new WeakHashMap<>();

    private UploadMethods() {
    }

    /** The upload side of this device. */
    public static Box box(Device device) {
        synchronized (BOXES) {
            Box box = BOXES.get(device.state);
            if (box == null) {
                box = new Box(device.state);
                BOXES.put(device.state, box);
            }
            return box;
        }
    }

    /** Adds a PC management box: a device that answers SSDP as PCMgr. */
    public static Device addPcManagementBox(XmppServer server, String serial, String name) {
        Device d = server.addDevice(serial, name);
        d.state.upnpType = PC_MGR_TYPE;
        return d;
    }

    static void register() {
        RpcMethods.register("loginUser", UploadMethods::loginUser);
        RpcMethods.register("requestUploadBuildingStructure", UploadMethods::requestUpload);
        RpcMethods.register("uploadBuildings", UploadMethods::uploadBuildings);
        RpcMethods.register("uploadDevices", UploadMethods::uploadDevices);
        RpcMethods.register("finishUploadBuildingStructure", UploadMethods::finishUpload);
    }

    /** 0 with a session; 513 for a wrong name or password; 519 once three wrong passwords locked the account. */
    static JsonObject loginUser(RpcCall call) {
        Box box = box(call.device);
        String username = DeviceState.str(call.json, "username");
        String password = DeviceState.str(call.json, "password");
        synchronized (box) {
            Account account = username == null ? null : box.accounts.get(username);
            if (account == null) {
                return refused(call, 513);
            }
            if (account.failedLogins >= 3) {
                return refused(call, 519);
            }
            if (!account.passwordMd5Md5.equalsIgnoreCase(password)) {
                account.failedLogins++;
                return refused(call, account.failedLogins >= 3 ? 519 : 513);
            }
            account.failedLogins = 0;
            String session = "pc-" + UUID.randomUUID();
            synchronized (call.state) {
                call.state.sessions.put(session, username);
            }
            JsonObject answer = call.answer(0);
            answer.addProperty("session", session);
            return answer;
        }
    }

    static JsonObject requestUpload(RpcCall call) {
        Box box = box(call.device);
        synchronized (box) {
            String account = account(call);
            JsonObject gate = gate(call, box, account, false);
            if (gate != null) {
                return gate;
            }
            JsonObject data = new JsonObject();
            Account a = box.accounts.get(account);
            if (a == null || !a.mayUpload) {
                data.addProperty("auth", 0);
                return call.answer(0, data);
            }
            JsonObject r = call.json;
            if (count(r, "buildingcount") > box.maxBuildings || count(r, "maxfloorcount") > box.maxFloors
                    || count(r, "maxroomcount") > box.maxRooms || count(r, "maxdevicecount") > box.maxDevices
                    || count(r, "maxmemsize") > box.maxMemSize) {
                return refused(call, 563);
            }
            Project old = box.current(account);
            if (old != null) {
                box.projects.remove(old);
            }
            Project p = new Project(box.projects.size() + 1, account, r.deepCopy());
            box.projects.add(p);
            data.addProperty("auth", 1);
            data.addProperty("projectid", p.id);
            data.addProperty("maxdevicenum", box.batchSize);
            return call.answer(0, data);
        }
    }

    /** 0 for a building of the announced upload within its announced sizes; 1 otherwise. */
    static JsonObject uploadBuildings(RpcCall call) {
        Box box = box(call.device);
        synchronized (box) {
            String account = account(call);
            JsonObject gate = gate(call, box, account, true);
            if (gate != null) {
                return gate;
            }
            Project p = project(box, account, call.json);
            JsonObject b = call.json;
            if (p == null || p.buildings.size() >= count(p.request, "buildingcount")
                    || call.param(1).getBytes(StandardCharsets.UTF_8).length > count(p.request, "maxmemsize")
                    || building(p, b.get("buildingno").getAsInt()) != null || !withinSizes(p.request, b)) {
                return call.answer(1);
            }
            p.buildings.add(b.deepCopy());
            int uid = p.id * 1000 + p.buildings.size();
            JsonArray uids = new JsonArray();
            uids.add(uid);
            JsonObject plan = new JsonObject();
            plan.addProperty("uid", uid);
            JsonArray plans = new JsonArray();
            plans.add(plan);
            JsonObject data = new JsonObject();
            data.add("uids", uids);
            data.add("buildingplan", plans);
            return call.answer(0, data);
        }
    }

    /** 0 for a batch within maxdevicenum whose devices sit in uploaded rooms, each serial number once; 1 otherwise. */
    static JsonObject uploadDevices(RpcCall call) {
        Box box = box(call.device);
        synchronized (box) {
            String account = account(call);
            JsonObject gate = gate(call, box, account, true);
            if (gate != null) {
                return gate;
            }
            Project p = project(box, account, call.json);
            JsonArray devices = call.json.has("devices") ? call.json.getAsJsonArray("devices") : new JsonArray();
            if (p == null || devices.size() == 0 || devices.size() > box.batchSize) {
                return call.answer(1);
            }
            Set<String> serials = new HashSet<>();
            for (JsonObject d : p.devices) {
                serials.add(DeviceState.str(d, "sn"));
            }
            for (JsonElement e : devices) {
                JsonObject d = e.getAsJsonObject();
                if (!serials.add(DeviceState.str(d, "sn")) || !inUploadedRoom(p, d)) {
                    return call.answer(1);
                }
            }
            for (JsonElement e : devices) {
                p.devices.add(e.getAsJsonObject().deepCopy());
            }
            p.batches.add(devices.size());
            JsonObject data = new JsonObject();
            data.addProperty("projectid", p.id);
            data.add("devices", devices.deepCopy());
            return call.answer(0, data);
        }
    }

    /** 0 once every announced building came; 1 otherwise. */
    static JsonObject finishUpload(RpcCall call) {
        Box box = box(call.device);
        synchronized (box) {
            String account = account(call);
            JsonObject gate = gate(call, box, account, true);
            if (gate != null) {
                return gate;
            }
            Project p = project(box, account, call.json);
            if (p == null || p.buildings.size() != count(p.request, "buildingcount")) {
                return call.answer(1);
            }
            p.finished = true;
            JsonObject data = new JsonObject();
            data.addProperty("projectid", p.id);
            return call.answer(0, data);
        }
    }

    /** The account of the call's session: the PC-management <session>, or the session token after the JSON. */
    private static String account(RpcCall call) {
        synchronized (call.state) {
            String account = call.session == null ? null : call.state.sessions.get(call.session);
            return account != null ? account : call.sessionValid() ? call.state.sessions.get(call.sessionToken()) : null;
        }
    }

    /**
     * The refusals every upload step meets: no session (305), entry closed (547), no right (562, the steps after the
     * request, which tells the right in auth), busy (516).
     */
    private static JsonObject gate(RpcCall call, Box box, String account, boolean needsRight) {
        if (account == null) {
            return call.sessionExpired();
        }
        if (!box.importOpen) {
            return refused(call, 547);
        }
        Account a = box.accounts.get(account);
        if (needsRight && (a == null || !a.mayUpload)) {
            return refused(call, 562);
        }
        for (Project p : box.projects) {
            if (!p.finished && !p.account.equals(account)) {
                return refused(call, 516);
            }
        }
        return null;
    }

    private static JsonObject refused(RpcCall call, int status) {
        JsonObject answer = call.answer(status);
        answer.addProperty("errorinfo", "refused " + status);
        return answer;
    }

    private static Project project(Box box, String account, JsonObject json) {
        Project p = box.current(account);
        return p != null && json.has("projectid") && json.get("projectid").getAsInt() == p.id ? p : null;
    }

    private static JsonObject building(Project p, int buildingno) {
        for (JsonObject b : p.buildings) {
            if (b.get("buildingno").getAsInt() == buildingno) {
                return b;
            }
        }
        return null;
    }

    private static boolean withinSizes(JsonObject request, JsonObject building) {
        JsonArray floors = building.has("floors") ? building.getAsJsonArray("floors") : new JsonArray();
        if (floors.size() > count(request, "maxfloorcount")) {
            return false;
        }
        for (JsonElement f : floors) {
            JsonObject floor = f.getAsJsonObject();
            if (floor.has("rooms") && floor.getAsJsonArray("rooms").size() > count(request, "maxroomcount")) {
                return false;
            }
        }
        return true;
    }

    private static boolean inUploadedRoom(Project p, JsonObject device) {
        JsonObject b = building(p, device.get("buildingno").getAsInt());
        if (b == null || !b.has("floors")) {
            return false;
        }
        for (JsonElement f : b.getAsJsonArray("floors")) {
            JsonObject floor = f.getAsJsonObject();
            if (floor.get("level").getAsInt() != device.get("floorno").getAsInt() || !floor.has("rooms")) {
                continue;
            }
            for (JsonElement r : floor.getAsJsonArray("rooms")) {
                if (r.getAsJsonObject().get("roomno").getAsInt() == device.get("roomno").getAsInt()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static long count(JsonObject o, String key) {
        String v = DeviceState.str(o, key);
        try {
            return v == null ? 0 : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    static String md5(String s) {
        return hex("MD5", s);
    }

    static String sha256(String s) {
        return hex("SHA-256", s);
    }

    private static String hex(String algorithm, String s) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + (d.length * 2) + "x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
