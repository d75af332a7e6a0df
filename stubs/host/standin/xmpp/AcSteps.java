/*
 * Phone's host steps of the access-control stand-ins (what the installer, the device or the world around the handset
 * does), and the user's gestures that a tap is not (besides DoorSteps' tab and Phone's touch gestures):
 *   smartap <serial> <user> <password> <name...>   a smart access point on the LAN and at the cloud server, with one
 *                                                  user account (it lists itself among its devices, type 1,
 *                                                  with its own software version)
 *   cloud <ap serial> on|off                       the access point goes on or off line at the cloud server
 *   lock <ap serial> <lock serial> <name...>       a lock (cylinder) behind it
 *   ipc <ap serial> <lock serial> <ipc serial> <name...>   an IP camera (device type 6) behind the access point,
 *                                                  bound to the lock (a getAll pairing: lock channel 2, camera
 *                                                  channel 1), and on the LAN as a CCTV camera (admin/admin) -
 *                                                  unless the cloud has a camera of that serial (CameraSteps' cctv,
 *                                                  given first): then it is reached through the cloud only
 *   remove-user <ap serial> <user>                 the installer deletes the user's account (and its sessions) at the
 *                                                  access point
 *   lock-event <ap serial> <lock serial> <text...> the lock records an event (unlock history) now
 *   timer <ap serial> <lock serial> <week days 0-6, 0 = Monday> <HH:MM> open|close   a timer program of the lock
 *   ac-licence <ap serial> <kind> <days>|none      a licence of the access point (kind "remote" or "ac"), valid for
 *                                                  that many days from now (a negative number: expired)
 *   accept-pairing <ap serial>                     the user at the access point accepts this app's pairing request
 *   unpair-at-device <ap serial>                   the user at the access point unpairs this app there: the local
 *                                                  account its remote pairing acts as is deleted (with its sessions);
 *                                                  the app learns it at its next request (getAll answers 301)
 *   revoke-app <ap serial>                         the access point revokes this app's remote pairing (its remote
 *                                                  calls are refused: result and status 257, its uuid and serial)
 *   ap-message <ap serial> action|upgrade <text...>   the access point sends the apps that reach it a hint message
 *                                                  of that act (an alarm, an upgrade), the text its message
 *   xmpp-drop                                      the cloud server ends the app's sessions (as a server restart does)
 *   des <gateway name...>                          the door device of the portal's IP gateway of that name (DoorSteps'
 *                                                  gateway), online at the cloud server, with its remote-access
 *                                                  licence for a year
 *   interim <gateway name> <count>                 the door device holds count more passwords (names "Code <n>"),
 *                                                  made at the device
 *   invite <ap serial> <user> <mail>               the access point's owner invites mail to share the user's access
 *                                                  (as the one-time user screen does); the mail's second factor is
 *                                                  printed
 *   sharing-code <ap serial>                       the phone's scanner is pointed at the sharing code the access
 *                                                  point shows (it accepts an acknowledgement with the second factor
 *                                                  of an invitation not yet taken)
 *   scan <text>                                    the phone's scanner is pointed at a QR code of this text
 *   lan                                            the handset is on the access points' Wi-Fi (its address 127.0.0.1)
 *   pull <id-name>                                 a finger pulls the list down (refresh)
 */
package standin.xmpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.king.zxing.CaptureHelper;
import com.zenrevo.welcome.util.ActivityUtil;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

import org.robolectric.shadows.ShadowWifiInfo;

import standin.Hosts;
import standin.Phone;
import standin.cctv.Recorder;
import standin.sharing.SharingServer;

public final class AcSteps implements Phone.Steps {
    /** The subject a licence's claims name, before its kind (what the app looks for in a remote licence). */
    static final String LICENCE_SUBJECT = "urn:X-COM-ABB-ISPF-LICENSE:";
    private static Context app;

    @Override
    public void pointApp(Context context) {
        app = context;
    }

    @Override
    public void add(Map<String, Phone.Step> steps) {
        steps.put("smartap", a -> {
            Device d = XmppHost.server().addDevice(a[0], rest(a, 3));
            d.state.addDevice(a[0], d.state.name, 1);
            FirmwareMethods.install(d.state, a[0], d.state.softwareVersion);
            d.state.addUser(a[1], sha256(a[2]), a[1].toLowerCase() + "_" + a[0].toLowerCase(), "x" + a[0], 1);
        });
        steps.put("cloud", a -> XmppHost.server().setOnline(device(a[0]), "on".equals(a[1])));
        steps.put("lock", a -> device(a[0]).state.addDevice(a[1], rest(a, 2), 2));
        steps.put("ipc", a -> {
            DeviceState s = device(a[0]).state;
            s.addDevice(a[2], rest(a, 3), 6);
            JsonObject binding = new JsonObject();
            binding.addProperty("sensor", a[1] + "/2");
            binding.addProperty("actuator", a[2] + "/1");
            synchronized (s) {
                s.channelPairings.add(binding);
            }
            if (Cctv.find(a[2]) == null) {
                Recorder.add("127.0.0.1", a[2], Recorder.TYPE_IPC, rest(a, 3));
            }
        });
        steps.put("remove-user", a -> device(a[0]).state.removeUser(a[1]));
        steps.put("lock-event", a -> device(a[0]).state.addMessage(a[1], System.currentTimeMillis() / 1000, rest(a, 2), rest(a, 2)));
        steps.put("timer", a -> {
            String[] hm = a[3].split(":");
            AcMethods.addTimer(device(a[0]).state, a[1], a[2],
                    Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]), "open".equals(a[4]));
        });
        steps.put("ac-licence", a -> {
            DeviceState s = device(a[0]).state;
            synchronized (s) {
                s.licences.removeIf(l -> l.kind.equals(a[1]));
            }
            if (!"none".equals(a[2])) {
                s.addLicence(a[1], LICENCE_SUBJECT + a[1], System.currentTimeMillis() + Long.parseLong(a[2]) * 24 * 3600 * 1000);
            }
        });
        steps.put("accept-pairing", a -> {
            String uuid = PreferenceManager.getDefaultSharedPreferences(app).getString("own_portal_uuid", "");
            if (!device(a[0]).acceptPairing(uuid)) {
                System.out.println("no pairing request of this app waits at " + a[0]);
            }
        });
        steps.put("unpair-at-device", a -> {
            String uuid = PreferenceManager.getDefaultSharedPreferences(app).getString("own_portal_uuid", "");
            if (!device(a[0]).state.unpairAtDevice(uuid)) {
                System.out.println("this app is not paired with " + a[0]);
            }
        });
        steps.put("revoke-app", a -> {
            DeviceState s = device(a[0]).state;
            synchronized (s) {
                s.revokedClients.add(PreferenceManager.getDefaultSharedPreferences(app).getString("own_portal_uuid", ""));
            }
        });
        steps.put("ap-message", a -> {
            JsonObject event = new JsonObject();
            event.addProperty("eventid", (int) (System.currentTimeMillis() / 1000));
            event.addProperty("content", "");
            event.addProperty("serialNumber", a[0]);
            JsonObject data = new JsonObject();
            data.addProperty("message", rest(a, 2));
            data.add("data", event);
            data.addProperty("wipapsn", a[0]);
            device(a[0]).pushAct(a[1], a[0], data);
        });
        steps.put("xmpp-drop", a -> System.out.println("the cloud server ended " + XmppHost.server().dropRemoteSessions()));
        steps.put("des", a -> DesDevice.add(XmppHost.server(), Hosts.portal().clientNamed(rest(a, 0)).uuid, rest(a, 0)).state
                .addLicence("remote", LICENCE_SUBJECT + "remote", System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        steps.put("interim", a -> {
            DeviceState des = XmppHost.server().device(Hosts.portal().clientNamed(String.join(" ", Arrays.copyOf(a, a.length - 1))).uuid.toLowerCase()).state;
            int count = Integer.parseInt(a[a.length - 1]);
            for (int i = 1; i <= count; i++) {
                int n = AcMethods.state(des).interim.size() + 1;
                AcMethods.addInterim(des, "Code " + n, String.valueOf(1000 + n), 1, 0, 0, 0, 1);
            }
        });
        steps.put("invite", a -> {
            JsonObject sent = new JsonObject();
            sent.addProperty("localaccount", a[1]);
            sent.addProperty("mail_address", a[2]);
            System.out.println("mail to " + a[2] + ": second factor "
                    + AcMethods.invite(device(a[0]).state, sent).get("second_factor").getAsString());
        });
        steps.put("sharing-code", a -> {
            DeviceState s = device(a[0]).state;
            show(SharingServer.get().newSession(s.uuid, v -> AcMethods.acceptInvitation(s, v)));
        });
        steps.put("scan", a -> show(rest(a, 0)));
        steps.put("lan", a -> {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        });
        steps.put("pull", a -> ((com.scwang.smartrefresh.layout.api.RefreshLayout) view(a[0])).autoRefresh());
    }

    private static String rest(String[] a, int from) {
        return String.join(" ", Arrays.copyOfRange(a, from, a.length));
    }

    private static Device device(String serial) {
        Device d = XmppHost.server().device(serial);
        if (d == null) {
            throw new IllegalArgumentException("no stand-in device " + serial);
        }
        return d;
    }

    static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** A shown view of the resumed screen (or of its tab's screen) by id name. */
    private static View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = ActivityUtil.getCurrentActivity().findViewById(id);
        if (v == null || !v.isShown()) {
            throw new IllegalArgumentException("no shown view " + idName);
        }
        return v;
    }

    /** Hands the scanner that is open a picture of a QR code of this text. */
    static void show(String text) throws Exception {
        CaptureHelper helper = CaptureHelper.getActive();
        if (helper == null) {
            throw new IllegalStateException("no scanner is open");
        }
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        helper.decodeBitmap(b);
    }
}
