/*
 * Stand-in for a CCTV camera or recorder that reaches the cloud by itself, as the app sees it through the cloud XMPP
 * server: the roster contact <uuid>@<domain>/sunell (a Device of the stand-in XmppServer with that JID). Its access
 * list holds the apps it lets watch (the device's pairings: aclRequest adds the asking app, aclRevoke drops it). It
 * keeps its channels with their streams, recordings and alarms, its streaming (avss) and cloud storage licences - the
 * streaming licence is its remote-access licence - the streams it serves now, and the firmware it is offered.
 * CctvMethods answers the app's calls from this state. No media flows: a stream is an rtmps address on 127.0.0.1
 * that the stand-in player takes as it is.
 */
package standin.xmpp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Cctv {
    public static final String RESOURCE = "sunell";
    /** The times steps and tests give (local time). */
    public static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** Where its streams are served (the address the cloud's media host would have). */
    static final String MEDIA_HOST = "127.0.0.1";
    static final int MEDIA_PORT = 443;
    private static final Map<Device, Cctv> CCTVS = new java.util.WeakHashMap<>();

    /** One camera input: its streams (id to resolution, the first the main one), recordings and alarms. */
    public static final class Channel {
        public final String id;
        public volatile String name;
        public final Map<String, String> streams = new LinkedHashMap<>();
        public final List<Record> records = new CopyOnWriteArrayList<>();
        public final List<Alarm> alarms = new CopyOnWriteArrayList<>();

        Channel(String id, String name) {
            this.id = id;
            this.name = name;
            streams.put("1", "1920x1080");
            streams.put("2", "640x360");
        }
    }

    /** A recording (times in seconds); type 1 is an alarm's. */
    public static final class Record {
        public final int id;
        public final long start;
        public final long end;
        public final int type;

        Record(int id, long start, long end, int type) {
            this.id = id;
            this.start = start;
            this.end = end;
            this.type = type;
        }
    }

    /** An alarm (times in seconds; main and sub type as the app names them) and the recording it left. */
    public static final class Alarm {
        public final long time;
        public final long end;
        public final int mainType;
        public final int subType;
        public final int recordingId;

        Alarm(long time, long end, int mainType, int subType, int recordingId) {
            this.time = time;
            this.end = end;
            this.mainType = mainType;
            this.subType = subType;
            this.recordingId = recordingId;
        }
    }

    public final Device device;
    /** "nvr" (recorder) or "ipc" (camera). */
    public final String kind;
    /** Its own login (the local SDK's), handed to the apps it lets in. */
    public volatile String user = "admin";
    public volatile String password = "admin";
    public final List<Channel> channels = new CopyOnWriteArrayList<>();
    /** Cloud storage: expiry (s), quota and use (MB; quota -1 unlimited). */
    public volatile long storageExpires;
    public volatile double storageQuota = -1;
    public volatile double storageUsage;
    /** Streaming: quota and use (MB); its expiry is the remote-access licence's. */
    public volatile double avssQuota = -1;
    public volatile double avssUsage;
    /** A newer firmware it is offered (null: none), its size and notes. */
    public volatile String newFirmware;
    public volatile int firmwareSize;
    public volatile String changelog = "";
    /** The streams it serves now, "live <channel> <stream>" or "record <id>", to their token. */
    final Map<String, String> serving = new LinkedHashMap<>();
    /** What it was asked to do, one line each ("live 1 2", "stop 1 2", "zoom 1 3", "view 4", "seek 4 <s>" ...). */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private int records;

    private Cctv(Device device, String kind) {
        this.device = device;
        this.kind = kind;
    }

    /**
     * A camera ("ipc", one channel named as it) or recorder ("nvr", channels added with channel()) on the stand-in
     * cloud server, online, its streaming licence valid for the given days. Add it before the app logs in to the
     * cloud (the roster is read then).
     */
    public static Cctv add(XmppServer server, String serial, String kind, String name, int licenceDays) {
        Device d = server.addDevice(serial, name);
        d.resource = RESOURCE;
        d.state.deviceTypeId = "nvr".equals(kind) ? 6 : 7;
        d.state.upnpType = "urn:schemas-upnp-org:device:cctv:1";
        long expires = System.currentTimeMillis() + licenceDays * 86_400_000L;
        d.state.addLicence("remote", "avss", expires);
        Cctv c = new Cctv(d, kind);
        c.storageExpires = expires / 1000;
        if (!"nvr".equals(kind)) {
            c.channel("1", name);
        }
        synchronized (CCTVS) {
            CCTVS.put(d, c);
        }
        return c;
    }

    public static Cctv of(Device d) {
        synchronized (CCTVS) {
            return CCTVS.get(d);
        }
    }

    /** The one with this serial number on the running server, or null. */
    public static Cctv find(String serial) {
        XmppServer s = XmppHost.server();
        Device d = s == null ? null : s.device(serial);
        return d == null ? null : of(d);
    }

    public Channel channel(String id, String name) {
        Channel c = channel(id);
        if (c == null) {
            c = new Channel(id, name);
            channels.add(c);
        }
        return c;
    }

    public Channel channel(String id) {
        for (Channel c : channels) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** A recording of a channel from start (TIME) for the given minutes. */
    public synchronized Record record(String channel, String start, int minutes) {
        long s = seconds(start);
        Record r = new Record(++records, s, s + minutes * 60L, 0);
        channel(channel).records.add(r);
        return r;
    }

    /** An alarm of a channel at a time (TIME), lasting seconds; it leaves an alarm recording. */
    public synchronized Alarm alarm(String channel, String at, int mainType, int subType, int seconds) {
        long s = seconds(at);
        Record r = new Record(++records, s, s + seconds, 1);
        channel(channel).records.add(r);
        Alarm a = new Alarm(s, s + seconds, mainType, subType, r.id);
        channel(channel).alarms.add(a);
        return a;
    }

    public Record recording(int id) {
        for (Channel c : channels) {
            for (Record r : c.records) {
                if (r.id == id) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The device goes off or on line at the cloud server. */
    public void setOnline(boolean online) {
        device.server.setOnline(device, online);
    }

    /** Whether the app with this portal uuid is on its access list. */
    public boolean lets(String client) {
        synchronized (device.state) {
            return device.state.pairings.containsKey(client);
        }
    }

    List<String> serving() {
        synchronized (serving) {
            return new ArrayList<>(serving.keySet());
        }
    }

    static long seconds(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.getDefault()).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException("time as " + TIME + ": " + time);
        }
    }
}
