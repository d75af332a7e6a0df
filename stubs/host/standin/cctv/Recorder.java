/*
 * Stand-in for a CCTV recorder (an IP camera or an NVR) on the local network, as the native CCTV SDK sees it
 * (the SDK and the devices cannot be had here). It keeps its own state: address, serial, type, account, firmware,
 * channels, and per channel its recordings and alarms, set by Phone steps and tests. ShadowCCTVSDKJni serves the
 * SDK's calls from it: discovery, login, channel and alarm lists, recording lists, live view, PTZ, capture, local
 * recording and playback. All recorders of a run are kept here (the LAN); addresses are names only, nothing is sent.
 */
package standin.cctv;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class Recorder {
    /** Device types the SDK reports in discovery: 1 a camera, 5 an NVR. */
    public static final int TYPE_IPC = 1;
    public static final int TYPE_NVR = 5;
    /** Channel states (as the SDK's channel list gives them). */
    public static final int CHANNEL_OFFLINE = 0x1001;
    public static final int CHANNEL_ONLINE = 0x1002;

    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final List<Recorder> LAN = new CopyOnWriteArrayList<>();

    /** One channel (camera input) of the recorder. */
    public static final class Channel {
        public final int chn;
        public volatile String name;
        public volatile int state = CHANNEL_ONLINE;
        public final List<long[]> records = new CopyOnWriteArrayList<>();   // {start ms, end ms, alarm 0/1}
        public final List<Alarm> alarms = new CopyOnWriteArrayList<>();

        Channel(int chn, String name) {
            this.chn = chn;
            this.name = name;
        }
    }

    /** One alarm of a channel (main type, sub type as the SDK numbers them). */
    public static final class Alarm {
        public final int mainType;
        public final int subType;
        public final long start;
        public final long end;

        Alarm(int mainType, int subType, long start, long end) {
            this.mainType = mainType;
            this.subType = subType;
            this.start = start;
            this.end = end;
        }
    }

    public final String address;
    public final String serial;
    public final int type;
    public volatile String name;
    public volatile String user = "admin";
    public volatile String password = "admin";
    public volatile String firmware = "1.0.0";
    /** Firmware the recorder installs when told to upgrade (null: none to be had). */
    public volatile String offeredFirmware;
    public volatile boolean online = true;
    public volatile boolean ptz = true;
    public final List<Channel> channels = new CopyOnWriteArrayList<>();
    /** What the recorder was asked to do, one line each ("live 1 2", "zoom 9", "capture", ...), for the tests. */
    public final List<String> log = new CopyOnWriteArrayList<>();

    public Recorder(String address, String serial, int type, String name) {
        this.address = address;
        this.serial = serial;
        this.type = type;
        this.name = name;
    }

    /** Puts a recorder on the network (one channel for a camera; add more with channel()). */
    public static Recorder add(String address, String serial, int type, String name) {
        Recorder r = new Recorder(address, serial, type, name);
        if (type == TYPE_IPC) {
            r.channel(1, name);
        }
        LAN.add(r);
        return r;
    }

    public static Recorder at(String address) {
        for (Recorder r : LAN) {
            if (r.address.equals(address)) {
                return r;
            }
        }
        return null;
    }

    public static List<Recorder> all() {
        return new ArrayList<>(LAN);
    }

    /** Empties the network and ends every session (between tests). */
    public static void reset() {
        LAN.clear();
        ShadowCCTVSDKJni.reset();
    }

    public Recorder account(String user, String password) {
        this.user = user;
        this.password = password;
        return this;
    }

    public Channel channel(int chn, String channelName) {
        Channel c = channel(chn);
        if (c == null) {
            c = new Channel(chn, channelName);
            channels.add(c);
        }
        return c;
    }

    public Channel channel(int chn) {
        for (Channel c : channels) {
            if (c.chn == chn) {
                return c;
            }
        }
        return null;
    }

    /** A recording of channel chn from start for the given minutes (an alarm recording if alarm). */
    public void record(int chn, String start, int minutes, boolean alarm) {
        long s = parse(start);
        channel(chn).records.add(new long[]{s, s + minutes * 60000L, alarm ? 1 : 0});
    }

    /** An alarm of channel chn at the given time, lasting seconds; it also leaves an alarm recording. */
    public void alarm(int chn, String at, int mainType, int subType, int seconds) {
        long s = parse(at);
        channel(chn).alarms.add(new Alarm(mainType, subType, s, s + seconds * 1000L));
        channel(chn).records.add(new long[]{s, s + seconds * 1000L, 1});
    }

    /** Takes the recorder off the network (or back): its sessions are told they lost it. */
    public void setOnline(boolean online) {
        this.online = online;
        if (!online) {
            ShadowCCTVSDKJni.disconnect(this);
        }
    }

    /** The live picture: a small JPEG of one colour (the stand-in has no camera). */
    static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, Color.DARK_GRAY.getRGB());
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    static long parse(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("time as " + TIME + ": " + time);
        }
    }

    static String format(long millis) {
        return new SimpleDateFormat(TIME, Locale.getDefault()).format(new Date(millis));
    }
}
