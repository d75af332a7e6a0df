/*
 * Host steps for Phone (a Phone.Steps) of the door-entry side and of the main screens:
 *   gateway <user> <name> [allegro|mrange|GlobalIP] [<station>[:<number>]...]
 *                        a door-entry gateway (its system, default allegro) of the portal account <user> (the SIP
 *                        stand-in standin.sip.SipGateway, reachable from outside too through the provider's proxy)
 *                        with its stations ("_" for a space; default "Front door"; numbers from 100000002, outdoor
 *                        stations, as 100000001 is the gateway itself; a number 4... is an indoor station, a
 *                        neighbour's). It is paired with the logged-in app as the pairing screens and the
 *                        installer do it: the app's pairing request through its portal client, then the code the
 *                        app shows typed on the gateway; the app gets the gateway's configuration on its next poll.
 *                        The gateway's rights for the app: open door, light, screenshot, delete history.
 *   relay <gateway> <name>[:<number>]  the installer adds a relay (actuator) to the gateway ("_" for a space; numbers
 *                        from 1); the portal sends the paired apps the new configuration (their next poll)
 *   ring [<station>]     a visitor presses the station's button: it calls the app's account with the gateway's
 *                        IPGW-ACLS header (the rights above), and the gateway reports the ring to the portal (the
 *                        door history's entry); the app may refuse the call. A snapshot the app asks for in
 *                        this call is the entry's photo (the gateway posts it, standin.sip.SipGateway)
 *   hangup [<station>]   the station ends its call
 *   push <title> | <text>  a Firebase message (notification and data) reaches the app's messaging service
 *   notification [<n>]   the user taps the n-th notification shown (default the last)
 *   tab <n>              the user taps the n-th tab of the main screen (0 favourites, 1 events, 2 cameras, 3 access
 *                        control, 4 feedback), whose indicators show only icons
 * The stations answer as standin.sip.DoorStation does; a test reads them through station(name). At its start
 * (a new process) the SIP core and service, call-screen flag, gateway configurations and portal polling of an earlier run in
 * the JVM are gone.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.TabWidget;

import com.zenrevo.welcome.service.gcm.MyFirebaseMessagingService;
import com.zenrevo.welcome.util.ActivityUtil;

import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.PortalManager;
import org.linphone.core.SipNetwork;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.portal.Pki;
import standin.portal.Portal;
import standin.sip.DoorStation;
import standin.sip.SipGateway;

public class DoorSteps implements Phone.Steps {
    private static final String GATEWAY_TYPE = "com.zenrevo.ispf.client.welcome.gateway";
    private static final Map<String, DoorStation> STATIONS = new LinkedHashMap<>();
    private static final Map<DoorStation, String> GATEWAY_UUIDS = new LinkedHashMap<>();
    private static final Map<SipGateway, String> GW_UUIDS = new LinkedHashMap<>();
    private static int sGateways;

    @Override
    public void start() {
        // a new process (Hosts.freshProcess): no SIP network or stations of an earlier run in this JVM
        SipNetwork.reset();
        STATIONS.clear();
        GATEWAY_UUIDS.clear();
        GW_UUIDS.clear();
        sGateways = 0;
    }

    @Override
    public void add(Map<String, Phone.Step> steps) {
        steps.put("gateway", a -> gateway(a[0], a[1], a.length > 2 ? java.util.Arrays.copyOfRange(a, 2, a.length) : new String[0]));
        steps.put("relay", a -> relay(a[0], a[1]));
        steps.put("ring", a -> ring(a.length > 0 ? String.join(" ", a) : null));
        steps.put("hangup", a -> station(a.length > 0 ? String.join(" ", a) : null).hangUp());
        steps.put("push", a -> push(String.join(" ", a)));
        steps.put("notification", a -> notification(a.length > 0 ? Integer.parseInt(a[0]) : -1));
        steps.put("tab", a -> tab(Integer.parseInt(a[0])));
    }

    /** A station by name (null: the first one). */
    public static DoorStation station(String name) {
        if (name == null) {
            return STATIONS.values().iterator().next();
        }
        DoorStation s = STATIONS.get(name);
        if (s == null) {
            throw new IllegalArgumentException("no station " + name);
        }
        return s;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's own account name on the gateways: the SIP user name it got at login. */
    private static String sipUser() {
        return PreferenceManager.getDefaultSharedPreferences(app()).getString("sip_username", "");
    }

    public static void gateway(String user, String name, String... stations) throws Exception {
        int n = sGateways++;
        String domain = name.toLowerCase().replaceAll("[^a-z0-9]+", "-") + ".gateway.test";
        String system = "allegro";
        if (stations.length > 0 && java.util.Arrays.asList("allegro", "mrange", "GlobalIP").contains(stations[0])) {
            system = stations[0];
            stations = java.util.Arrays.copyOfRange(stations, 1, stations.length);
        }
        final SipGateway gw = new SipGateway(name, domain, system, 5070 + n, true);
        gw.start();
        for (String station : stations.length == 0 ? new String[]{"Front_door"} : stations) {
            String[] nameAndNumber = station.replace('_', ' ').split(":");
            String number = nameAndNumber.length > 1 ? nameAndNumber[1] : String.valueOf(100000002 + STATIONS.size());
            STATIONS.put(nameAndNumber[0], gw.addStation(number, nameAndNumber[0]));
        }
        Portal.Client device = Hosts.portal().addDevice(user, name, GATEWAY_TYPE, new Portal.Device() {
            @Override
            public String password(Portal.Client a) {
                return gw.password(sipUser());
            }

            @Override
            public String config(Portal.Client a) {
                // the portal's id of the gateway is its uuid in the configuration
                return gw.config(sipUser()).replace(gw.uuid, GW_UUIDS.get(gw));
            }
        });
        GW_UUIDS.put(gw, device.uuid);
        gw.portalUuid = device.uuid;
        for (DoorStation s : STATIONS.values()) {
            if (s.gateway == gw) {
                GATEWAY_UUIDS.put(s, device.uuid);
            }
        }
        // the pairing: the app asks for it, the installer types the code the app shows on the gateway
        final Object[] answer = new Object[1];
        PortalManager.getInstance().sendRequest(AbbRequestFactory.createGatewayPairing(device.uuid),
                new PortalManager.AbbResponseListener() {
                    @Override
                    public void onResponse(AbbResponse r) {
                        answer[0] = r;
                    }

                    @Override
                    public void onError(AbbRequest r) {
                        answer[0] = "error";
                    }

                    @Override
                    public void onTimeout(AbbRequest r) {
                        answer[0] = "timeout";
                    }
                });
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(25);
        }
        if (!(answer[0] instanceof AbbResponse) || ((AbbResponse) answer[0]).getCode() != 201) {
            throw new IllegalStateException("the portal refused the pairing: " + answer[0]);
        }
        // the code the app shows is its certificate's (the newest app of the account)
        X509Certificate cert = null;
        for (Portal.Client c : Hosts.portal().clients(user)) {
            if (c.type.contains(".app") && c.certificate() != null) {
                cert = c.certificate();
            }
        }
        if (!Hosts.portal().enterValidationCode(device.uuid, Pki.validationCode(cert))) {
            throw new IllegalStateException("the gateway did not take the code");
        }
    }

    public static void relay(String gatewayName, String relay) {
        SipGateway gw = gatewayNamed(gatewayName);
        String[] nameAndNumber = relay.replace('_', ' ').split(":");
        gw.addRelay(nameAndNumber.length > 1 ? nameAndNumber[1] : String.valueOf(gw.relayCount() + 1), nameAndNumber[0]);
        Hosts.portal().configChanged(GW_UUIDS.get(gw));
    }

    /** A gateway by name. */
    public static SipGateway gatewayNamed(String name) {
        for (SipGateway gw : GW_UUIDS.keySet()) {
            if (gw.name.equals(name)) {
                return gw;
            }
        }
        throw new IllegalArgumentException("no gateway " + name);
    }

    public static void ring(String stationName) throws Exception {
        DoorStation s = station(stationName);
        String me = sipUser();
        s.callHeaders.put("IPGW-ACLS", Base64.encodeToString(("1 " + me + "\n2 " + me + "\n3 " + me)
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        s.ring(me);
        JSONObject payload = new JSONObject().put("local_name", s.name).put("local_id", s.user + "@" + s.gateway.domain)
                .put("address", s.uri);
        s.ringEvent = Hosts.portal().postEvent(GATEWAY_UUIDS.get(s), "com.zenrevo.ispf.event.welcome.ring", "",
                Base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    /** "title | text": the notification's title and the data's "content". */
    public static void push(String words) {
        String[] parts = words.split("\\s*\\|\\s*", 2);
        Bundle b = new Bundle();
        b.putString("from", "push-sender");
        b.putString("google.message_id", "m-" + SystemClock.uptimeMillis());
        b.putString("gcm.notification.e", "1");
        b.putString("gcm.notification.title", parts[0]);
        b.putString("content", parts.length > 1 ? parts[1] : "");
        b.putString("eventid", String.valueOf(SystemClock.uptimeMillis()));
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(b));
    }

    public static void notification(int index) throws Exception {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = new ArrayList<>(shadowOf(nm).getAllNotifications());
        Notification n = shown.get(index < 0 ? shown.size() - 1 : index);
        if (n.contentIntent != null) {
            n.contentIntent.send();
        }
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            nm.cancelAll();
        }
    }

    public static void tab(int index) {
        List<Activity> list = ActivityUtil.getActivityList();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) instanceof TabActivity && !list.get(i).isFinishing()) {
                ((TabWidget) list.get(i).findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
                return;
            }
        }
        throw new IllegalStateException("no main screen");
    }
}
