/*
 * Stand-in for the native CCTV SDK behind com.zenrevo.welcome.api.CCTVSDKJni (libSunnellSdk/libAndroidSDK, not
 * served): a Robolectric shadow that serves the calls the app makes from the stand-in recorders (standin.cctv.Recorder).
 * Discovery answers with every recorder that is on line, then ends (state 0). connectSSL checks the account and
 * opens a session (handles from 1000 up; -507 unknown user, -508 wrong password, 2 no answer). Lists come back as the
 * JSON the app parses; live view, PTZ, capture, local recording and playback act on the session. Playback time
 * ticks once a second on the main looper while playing. Times are "yyyy-MM-dd HH:mm:ss", dates "yyyy-MM-dd".
 */
package standin.cctv;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.api.IDiscoveryCallback;
import com.zenrevo.welcome.api.ILogCallback;
import com.zenrevo.welcome.api.IPlayTimeCallback;
import com.zenrevo.welcome.api.ISDKDisconnectCallback;
import com.zenrevo.welcome.api.NativeAlarmListBean;
import com.zenrevo.welcome.api.NativeChannelListBean;
import com.zenrevo.welcome.api.NativeDeviceBean;
import com.zenrevo.welcome.api.NativeRecordListBean;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

@Implements(value = CCTVSDKJni.class, isInAndroidSdk = false)
public class ShadowCCTVSDKJni {
    private static final int ERROR = -1;

    /** One login to a recorder, with what it is doing. */
    static final class Session {
        final Recorder recorder;
        int liveChn = -1;
        int streamType;
        File recording;
        int playChn = -1;
        long playAt;
        long playEnd;
        boolean playing;

        Session(Recorder recorder) {
            this.recorder = recorder;
        }
    }

    private static final Map<Integer, Session> SESSIONS = new ConcurrentHashMap<>();
    private static int sNextHandle = 1000;
    private static volatile ISDKDisconnectCallback sDisconnect;
    private static volatile IPlayTimeCallback sPlayTime;
    private static Handler sMain;

    static synchronized void reset() {
        SESSIONS.clear();
        sNextHandle = 1000;
        sDisconnect = null;
        sPlayTime = null;
        if (sMain != null) {
            sMain.removeCallbacksAndMessages(null);
        }
        sMain = null;
    }

    private static synchronized Handler main() {
        if (sMain == null) {
            sMain = new Handler(Looper.getMainLooper());
        }
        return sMain;
    }

    /** The recorder went off line: its sessions end and the app is told (a live view hears "live"). */
    static void disconnect(Recorder recorder) {
        for (Map.Entry<Integer, Session> e : SESSIONS.entrySet()) {
            Session s = e.getValue();
            if (s.recorder == recorder) {
                SESSIONS.remove(e.getKey());
                ISDKDisconnectCallback cb = sDisconnect;
                if (cb != null) {
                    cb.onDisconnect(e.getKey(), s.liveChn >= 0 ? "live stream disconnected" : "session disconnected");
                }
            }
        }
    }

    private static Session session(int handle) {
        Session s = SESSIONS.get(handle);
        return s != null && s.recorder.online ? s : null;
    }

    // ---- discovery and login ----

    @Implementation
    protected void setDiscoveryCallback(final IDiscoveryCallback callback) {
        if (callback == null) {
            return;
        }
        Thread search = new Thread(() -> {
            try {
                Thread.sleep(200);   // devices answer the broadcast after a moment
                for (Recorder r : Recorder.all()) {
                    if (!r.online) {
                        continue;
                    }
                    JsonObject device = new JsonObject();
                    device.addProperty("addr", r.address);
                    device.addProperty("port", 20001);
                    device.addProperty("type", r.type);
                    device.addProperty("fw", r.firmware);
                    device.addProperty("dev_id", r.serial);
                    device.addProperty("is_activ", 1);
                    JsonArray devices = new JsonArray();
                    devices.add(device);
                    JsonObject answer = new JsonObject();
                    answer.add("devices", devices);
                    callback.onDiscovery(1, answer.toString());
                }
                Thread.sleep(300);
                callback.onDiscovery(0, "");
            } catch (InterruptedException ignored) {
                // search dropped
            }
        }, "cctv-discovery");
        search.setDaemon(true);
        search.start();
    }

    /**
     * In this stub, connectSSL ignores the port, desc and ca arguments and opens no connection or
     * TLS handshake. It finds the recorder by address alone in the in-memory list and checks the
     * account against its fields, unlike a real SSL connect, which would reach that port and check
     * the certificate.
     */
    @Implementation
    protected int connectSSL(String address, int port, String user, String password, String desc, String ca) {
        Recorder r = Recorder.at(address);
        if (r == null || !r.online) {
            return CCTVSDKJni.ERROR_CONNECT_TIME_OUT;
        }
        if (!r.user.equals(user)) {
            return CCTVSDKJni.ERROR_USERNAME;
        }
        if (!r.password.equals(password)) {
            return CCTVSDKJni.ERROR_PASSWORD;
        }
        synchronized (ShadowCCTVSDKJni.class) {
            int handle = sNextHandle++;
            SESSIONS.put(handle, new Session(r));
            return handle;
        }
    }

    @Implementation
    protected int getConnectState(int handle) {
        return session(handle) != null ? 0 : CCTVSDKJni.ERROR_CONNECTION;
    }

    @Implementation
    protected void stop(int handle) {
        SESSIONS.remove(handle);
    }

    @Implementation
    protected void setDisconnectCallback(ISDKDisconnectCallback callback) {
        sDisconnect = callback;
    }

    @Implementation
    protected void setLogCallback(ILogCallback callback) {
        // the stand-in has nothing to log
    }

    @Implementation
    protected String getDeviceName(int handle) {
        Session s = session(handle);
        return s == null ? null : s.recorder.name;
    }

    @Implementation
    protected NativeDeviceBean getDeviceGeneralInfo(int handle) {
        Session s = session(handle);
        NativeDeviceBean bean = new NativeDeviceBean();
        bean.status = s == null ? ERROR : 0;
        bean.firmwareVersion = s == null ? null : s.recorder.firmware;
        return bean;
    }

    /** Declared (handle, file name); the app passes a JSON command with the upgrade server's url. */
    @Implementation
    protected int upgradeDevice(int handle, String command) {
        Session s = session(handle);
        if (s == null || s.recorder.offeredFirmware == null) {
            return ERROR;
        }
        try {
            new JSONObject(command).getString("url");
        } catch (Exception e) {
            return ERROR;
        }
        s.recorder.log.add("upgrade " + s.recorder.offeredFirmware);
        s.recorder.firmware = s.recorder.offeredFirmware;
        return 0;
    }

    // ---- lists ----

    @Implementation
    protected NativeChannelListBean getDeviceChnInfo(int handle) {
        Session s = session(handle);
        NativeChannelListBean bean = new NativeChannelListBean();
        if (s == null) {
            bean.status = ERROR;
            return bean;
        }
        JsonArray data = new JsonArray();
        for (Recorder.Channel c : s.recorder.channels) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.chn);
            o.addProperty("chn", c.chn);
            o.addProperty("state", c.state);
            o.addProperty("name", c.name);
            o.addProperty("address", s.recorder.address);
            data.add(o);
        }
        JsonObject json = new JsonObject();
        json.add("data", data);
        bean.json = json.toString();
        return bean;
    }

    /** Declared (session, pageIndex, start, end); the app passes the channel as the second value. */
    @Implementation
    protected NativeAlarmListBean getAlarmList(int handle, int chn, String from, String to) {
        Session s = session(handle);
        NativeAlarmListBean bean = new NativeAlarmListBean();
        Recorder.Channel c = s == null ? null : s.recorder.channel(chn);
        if (c == null) {
            bean.status = ERROR;
            return bean;
        }
        long start = Recorder.parse(from);
        long end = Recorder.parse(to);
        List<Recorder.Alarm> found = new ArrayList<>();
        for (Recorder.Alarm a : c.alarms) {
            if (a.start >= start && a.start <= end) {
                found.add(a);
            }
        }
        found.sort((a, b) -> Long.compare(b.start, a.start));
        JsonArray data = new JsonArray();
        for (Recorder.Alarm a : found) {
            JsonObject o = new JsonObject();
            o.addProperty("dev_ip", s.recorder.address);
            o.addProperty("channelId", c.chn);
            o.addProperty("dev_id", s.recorder.serial);
            o.addProperty("src_type", 1);
            o.addProperty("src_id", c.chn);
            o.addProperty("displayName", c.name);
            o.addProperty("dev_type", s.recorder.type);
            o.addProperty("main_type", a.mainType);
            o.addProperty("sub_type", a.subType);
            o.addProperty("start_time", Recorder.format(a.start));
            o.addProperty("end_time", Recorder.format(a.end));
            data.add(o);
        }
        JsonObject json = new JsonObject();
        json.addProperty("is_more", false);
        json.add("data", data);
        bean.json = json.toString();
        bean.count = found.size();
        return bean;
    }

    /** The recordings of channel chn that start on the given day (yyyy-MM-dd). */
    @Implementation
    protected NativeRecordListBean getDevPbRecList(int handle, int chn, String day) {
        Session s = session(handle);
        NativeRecordListBean bean = new NativeRecordListBean();
        Recorder.Channel c = s == null ? null : s.recorder.channel(chn);
        Date date = parseDay(day);
        if (c == null || date == null) {
            bean.status = ERROR;
            return bean;
        }
        String key = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        JsonArray data = new JsonArray();
        for (long[] rec : c.records) {
            if (Recorder.format(rec[0]).startsWith(key)) {
                JsonObject o = new JsonObject();
                o.addProperty("is_alarm", rec[2] == 1);
                o.addProperty("s_time", Recorder.format(rec[0]));
                o.addProperty("e_time", Recorder.format(rec[1]));
                data.add(o);
            }
        }
        JsonObject json = new JsonObject();
        json.add("data", data);
        bean.json = json.toString();
        return bean;
    }

    /** The days (yyyy-M-d) between two dates (yyyy-MM-dd) on which channel chn has recordings. */
    @Implementation
    protected String getPbDateList(int handle, int chn, String fromDay, String toDay) {
        Session s = session(handle);
        Recorder.Channel c = s == null ? null : s.recorder.channel(chn);
        Date from = parseDay(fromDay);
        Date to = parseDay(toDay);
        if (c == null || from == null || to == null) {
            return null;
        }
        TreeSet<Long> days = new TreeSet<>();
        for (long[] rec : c.records) {
            Date d = parseDay(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(rec[0])));
            if (!d.before(from) && !d.after(to)) {
                days.add(d.getTime());
            }
        }
        JsonArray data = new JsonArray();
        for (long d : days) {
            data.add(new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(new Date(d)));
        }
        JsonObject json = new JsonObject();
        json.add("data", data);
        return json.toString();
    }

    private static Date parseDay(String day) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            f.setLenient(false);
            return f.parse(day);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- live view, PTZ, capture, recording ----

    /** Starts the live view of a channel; gives the stream's id (channel * 100 + stream type). */
    @Implementation
    protected int mdLiveStart(int handle, int chn, int streamType, Surface surface) {
        Session s = session(handle);
        if (s == null) {
            return CCTVSDKJni.ERROR_CONNECTION;
        }
        Recorder.Channel c = s.recorder.channel(chn);
        if (c == null || c.state != Recorder.CHANNEL_ONLINE) {
            return ERROR;
        }
        s.liveChn = chn;
        s.streamType = streamType;
        s.recorder.log.add("live " + chn + " " + streamType);
        return chn * 100 + streamType;
    }

    @Implementation
    protected int setMdChgStream(int handle, int streamType) {
        Session s = session(handle);
        if (s == null || s.liveChn < 0 || (streamType != 1 && streamType != 2)) {
            return ERROR;
        }
        s.streamType = streamType;
        s.recorder.log.add("stream " + streamType);
        return s.liveChn * 100 + streamType;
    }

    @Implementation
    protected int setMdLiveStop(int handle) {
        return stopLive(handle);
    }

    @Implementation
    protected int stopLive(int handle) {
        Session s = session(handle);
        if (s == null || s.liveChn < 0) {
            return ERROR;
        }
        s.recorder.log.add("stop " + s.liveChn);
        s.liveChn = -1;
        return 0;
    }

    @Implementation
    protected int openPTZ(int handle) {
        Session s = session(handle);
        return s != null && s.recorder.ptz ? 0 : ERROR;
    }

    @Implementation
    protected int zoomPTZ(int handle, int chn, int code, int speed) {
        return ptz(handle, "zoom " + chn + " " + code);
    }

    @Implementation
    protected int focusPTZ(int handle, int chn, int code) {
        return ptz(handle, "focus " + chn + " " + code);
    }

    @Implementation
    protected int stopPTZ(int handle, int chn) {
        return ptz(handle, "ptz-stop " + chn);
    }

    @Implementation
    protected int closePTZ(int handle) {
        return session(handle) == null ? ERROR : 0;
    }

    private static int ptz(int handle, String what) {
        Session s = session(handle);
        if (s == null || !s.recorder.ptz || s.liveChn < 0) {
            return ERROR;
        }
        s.recorder.log.add(what);
        return 0;
    }

    /** Saves the live picture as a JPEG at path. */
    @Implementation
    protected int setMdCapture(int handle, String path) {
        Session s = session(handle);
        if (s == null || s.liveChn < 0) {
            return ERROR;
        }
        try {
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(Recorder.picture());
            }
        } catch (IOException e) {
            return ERROR;
        }
        s.recorder.log.add("capture " + s.liveChn);
        return 0;
    }

    /** Records the live view into a new file in the given folder until stopRec. */
    @Implementation
    protected int devRecord(int handle, String folder) {
        Session s = session(handle);
        if (s == null || s.liveChn < 0) {
            return ERROR;
        }
        File file = new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("stand-in recording of " + s.recorder.serial + " channel " + s.liveChn + "\n").getBytes("UTF-8"));
        } catch (IOException e) {
            return ERROR;
        }
        s.recording = file;
        s.recorder.log.add("record " + s.liveChn);
        return 0;
    }

    @Implementation
    protected int stopRec(int handle) {
        Session s = session(handle);
        if (s == null || s.recording == null) {
            return ERROR;
        }
        s.recording = null;
        s.recorder.log.add("record-stop");
        return 0;
    }

    // ---- playback ----

    @Implementation
    protected void setPlayTimeCallback(IPlayTimeCallback callback) {
        sPlayTime = callback;
    }

    /** Declared (handle, streamType, onlyI, filePath, surface); the app passes (handle, channel, 2, start time, surface). */
    @Implementation
    protected int getMdpbStart(int handle, int chn, int onlyI, String startTime, Surface surface) {
        Session s = session(handle);
        Recorder.Channel c = s == null ? null : s.recorder.channel(chn);
        if (c == null) {
            return ERROR;
        }
        long at = Recorder.parse(startTime);
        for (long[] rec : c.records) {
            if (at >= rec[0] && at < rec[1]) {
                s.playChn = chn;
                s.playAt = at;
                s.playEnd = rec[1];
                s.playing = true;
                s.recorder.log.add("playback " + chn + " " + startTime);
                tick(handle, s);
                return 0;
            }
        }
        return ERROR;
    }

    private static void tick(final int handle, final Session s) {
        main().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SESSIONS.get(handle) != s || s.playChn < 0) {
                    return;
                }
                if (s.playing) {
                    s.playAt = Math.min(s.playAt + 1000, s.playEnd);
                    IPlayTimeCallback cb = sPlayTime;
                    if (cb != null) {
                        cb.onTime(Recorder.format(s.playAt));
                    }
                    if (s.playAt >= s.playEnd) {
                        s.playing = false;
                    }
                }
                if (s.playAt < s.playEnd) {
                    main().postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    @Implementation
    protected int setMdpbSeek(int handle, String time) {
        Session s = session(handle);
        if (s == null || s.playChn < 0) {
            return ERROR;
        }
        s.playAt = Math.min(Recorder.parse(time), s.playEnd);
        s.recorder.log.add("seek " + time);
        return 0;
    }

    @Implementation
    protected int setMdpbPause(int handle) {
        return playing(handle, false);
    }

    @Implementation
    protected int setMdpbResume(int handle) {
        return playing(handle, true);
    }

    private static int playing(int handle, boolean playing) {
        Session s = session(handle);
        if (s == null || s.playChn < 0) {
            return ERROR;
        }
        s.playing = playing && s.playAt < s.playEnd;
        return 0;
    }

    @Implementation
    protected int setMdpbStop(int handle) {
        Session s = session(handle);
        if (s == null || s.playChn < 0) {
            return ERROR;
        }
        s.playChn = -1;
        s.playing = false;
        s.recorder.log.add("playback-stop");
        return 0;
    }

    /** The sessions' handles of a recorder (for the tests). */
    public static List<Integer> handles(Recorder recorder) {
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, Session> e : SESSIONS.entrySet()) {
            if (e.getValue().recorder == recorder) {
                list.add(e.getKey());
            }
        }
        Collections.sort(list);
        return list;
    }
}
