/*
 * Robolectric tests run door-station calls end to end against a local SIP gateway and its station.
 * setUp resets the SIP network and native shadow, clears the LinphoneManager singleton, stores the
 * SIP user name, starts a gateway with one station, then starts the manager, core and service and
 * hooks up a listener and an EventBus subscriber. Each test registers an account, lets a station
 * ring or places a call, and idles the main looper so queued callbacks run. It then checks the
 * station's event log, the states in seen, started activities, notifications or posted events.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.zenrevo.welcome.api.WelcomeJni;
import com.zenrevo.welcome.sdk.event.InGSMCallEvent;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Call;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.CoreException;
import org.linphone.core.Factory;
import org.linphone.core.ProxyConfig;
import org.linphone.core.Reason;
import org.linphone.core.RegistrationState;
import org.linphone.core.SipNetwork;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import standin.shadows.ShadowWelcomeJni;
import standin.sip.DoorStation;
import standin.sip.SipGateway;

/**
 * Door-station calls through LinphoneManager and the core, as MainActivity, the call screen and the
 * settings use them, against the stand-in gateway and door station.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoorStationCallTest {
    /**
     * Stored as sip_username and used as the account name and ring target; gateway.password and
     * station.ring both key on it.
     */
    private static final String SIP_USER = "alice_1a2b3c";

    private Context context;
    private SipGateway gateway;
    private DoorStation station;
    private Core core;
    /** The call states the app's listener saw, e.g. "IncomingReceived". */
    private final List<String> seen = new ArrayList<>();
    /**
     * Text of each received chat message; the answer test expects the station's "c:1" once early
     * media starts.
     */
    private final List<String> messages = new ArrayList<>();
    /**
     * Filled by onInGSMCallEvent from the default EventBus; the phone-call test expects exactly
     * one entry.
     */
    private final List<Object> events = new ArrayList<>();

    /** Like MainActivity's core listener: skips what the manager took over. */
    private final CoreListenerStub appListener = new CoreListenerStub() {
        @Override
        public void onCallStateChanged(Core lc, Call call, Call.State state, String message) {
            // A state the manager handles never reaches seen, which is why the refusal and
            // phone-call tests expect seen to stay empty.
            if (!LinphoneManager.getInstance().terminalSurveillanceOrIncoming("test", lc, call, state)) {
                seen.add(state.name());
            }
        }

        @Override
        public void onMessageReceived(Core lc, ChatRoom room, ChatMessage message) {
            messages.add(message.getUtf8Text());
        }
    };

    @Before
    public void setUp() {
        // The network, shadow and singleton are reset before createAndStart so each test builds a
        // new manager and core instead of reusing the previous test's.
        SipNetwork.reset();
        ShadowWelcomeJni.reset();
        ReflectionHelpers.setStaticField(LinphoneManager.class, "instance", null);
        context = RuntimeEnvironment.getApplication();
        GlobalIpHelper.getInstance().init(context);
        // commit writes synchronously, so the user name is in place before the manager starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sip_username", SIP_USER).commit();

        gateway = new SipGateway("Home", "home.gateway.test", "allegro", 5070, false);
        gateway.start();
        station = gateway.addStation("100000001", "Front door");

        // The static flag is cleared so a value left by an earlier test in the same JVM does not
        // carry over.
        LinphoneService.isDesSurveillantActivityVisible = false;
        LinphoneManager.createAndStart(context);
        core = LinphoneManager.getLc();
        Robolectric.buildService(LinphoneService.class).create();
        // Added only after createAndStart, because getLc returns the core that start created.
        core.addListener(appListener);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this the default bus would keep earlier test instances subscribed, and they
        // would keep receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onInGSMCallEvent(InGSMCallEvent event) {
        events.add(event);
    }

    /** The account of a gateway configuration, as ConfigParser.createConfigPairInCore adds it. */
    private ProxyConfig register(String password) throws CoreException {
        // Adds an account that uses the gateway's local address as outbound proxy, with an expiry
        // of "1000", and does not make it the default.
        new LinphonePreferences.AccountBuilder(core)
                .setUsername(SIP_USER)
                .setDomain(gateway.domain)
                .setPassword(password)
                .setEnabled(true)
                .setServerAddr(gateway.localAddress)
                .setExpires("1000")
                .setOutboundProxyEnabled(true)
                .setNoDefault(true)
                .saveNewAccount();
        // Registration completes through main-looper tasks, so its state is read only after
        // idling.
        idle();
        ProxyConfig[] accounts = core.getProxyConfigList();
        // Takes the last entry on the assumption that saveNewAccount appended the new account.
        return accounts[accounts.length - 1];
    }

    private static void idle() {
        // Runs every task queued on Robolectric's paused main looper; each step that sends SIP
        // traffic is followed by this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Call ringingCall() {
        // ring returns false when the station cannot reach the account, as in the wrong-password
        // test.
        assertTrue(station.ring(SIP_USER));
        idle();
        // Exactly one call is required, so getCalls()[0] is the one that is ringing.
        assertEquals(1, core.getCallsNb());
        return core.getCalls()[0];
    }

    @Test
    public void incomingCallIsAnsweredDoorOpenedAndHungUpAtTheStation() throws Exception {
        assertEquals(RegistrationState.Ok, register(gateway.password(SIP_USER)).getState());

        Call call = ringingCall();
        assertEquals(Collections.singletonList("IncomingReceived"), seen);
        assertEquals("sip:100000001@home.gateway.test", call.getRemoteAddress().asStringUriOnly());
        // The ring must start GWDesSurveillanceActivity, with its "event" extra equal to
        // IncomingReceived's int value.
        Intent screen = shadowOf((Application) context).getNextStartedActivity();
        assertEquals("com.zenrevo.welcome.activity.GWDesSurveillanceActivity", screen.getComponent().getClassName());
        assertEquals(Call.State.IncomingReceived.toInt(), screen.getIntExtra("event", -1));

        // the call screen shows the video before answering, then the user answers
        call.acceptEarlyMedia();
        idle();
        assertTrue(messages.contains("c:1"));
        LinphoneManager.getInstance().acceptCall(call);
        idle();
        assertTrue(seen.contains("StreamsRunning"));
        assertTrue(station.events().contains("answered"));

        // the slider opens the first door through the call's chat room
        ChatRoom room = core.getChatRoom(call.getRemoteAddress(),
                core.createAddress("<sip:" + SIP_USER + "@" + gateway.domain + ";transport=tls>"));
        assertEquals(0, WelcomeJni.getInstance().gwamSendUnlockFirstDoor(room.getNativePtr()));
        // doorOpened(1) counts how often door 1 was opened, so exactly one unlock is expected.
        assertEquals(1, station.doorOpened(1));

        // Called with no argument, this ends the current call; the station logs the end reason as
        // None.
        LinphoneManager.getInstance().terminateCall();
        idle();
        assertEquals(SipNetwork.Session.State.Ended, station.callState());
        assertTrue(station.events().contains("ended by app: None"));
        assertTrue(seen.contains("End"));
        assertEquals(0, core.getCallsNb());
    }

    @Test
    public void callAnsweredOnAnotherDeviceIsNotAnnouncedAsMissed() throws Exception {
        register(gateway.password(SIP_USER));
        // the app is in the background: rings are announced by notifications
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), android.os.Process.myPid(), null);
        // Cached importance makes the app count as backgrounded, so rings are announced by
        // notification and not by a screen.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(app));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        ringingCall();
        station.hangUp();
        idle();
        // Notification 4 is the missed-call one; it is cancelled so the second ring starts with
        // none shown.
        assertNotNull("missed", shadowOf(nm).getNotification(4));
        nm.cancel(4);

        ringingCall();
        // The ring ends because another device answered; notification 4 must stay absent, so this
        // end is not counted as missed.
        station.answeredElsewhere();
        idle();
        assertEquals(0, core.getCallsNb());
        assertNull("answered on another device", shadowOf(nm).getNotification(4));
    }

    @Test
    public void blacklistedStationIsRefused() throws Exception {
        register(gateway.password(SIP_USER));
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The station's uri is put in the blacklist set that the delegate below checks.
        prefs.edit().putStringSet("blacklist_uuids", new HashSet<>(Collections.singleton(station.uri))).commit();
        // MainActivity's delegate
        LinphoneManager.getInstance().mCallCheckDelegate = new LinphoneManager.CallCheckDelegate() {
            @Override
            public boolean isInBlackList(String address) {
                // Uses the same prefs object, so the check sees the set committed above.
                return Utils.isInBlackList(prefs, address);
            }
        };

        assertTrue(station.ring(SIP_USER));
        idle();

        // The station is ended before the app's listener records any state, so no screen starts
        // and no call is left.
        assertEquals(SipNetwork.Session.State.Ended, station.callState());
        assertTrue(seen.isEmpty());
        assertNull(shadowOf((Application) context).getNextStartedActivity());
        assertEquals(0, core.getCallsNb());
    }

    @Test
    public void secondCallDuringATalkIsDeclinedBusy() throws Exception {
        register(gateway.password(SIP_USER));
        Call first = ringingCall();
        LinphoneManager.getInstance().acceptCall(first);
        idle();
        // A second station on the same gateway, added while the first call is still active.
        DoorStation second = gateway.addStation("100000002", "Back door");

        assertTrue(second.ring(SIP_USER));
        idle();

        // The second call is declined Busy, while the first stays Active and remains the only
        // call.
        assertTrue(second.events().contains("ended by app: Busy"));
        assertEquals(SipNetwork.Session.State.Active, station.callState());
        assertEquals(1, core.getCallsNb());
    }

    @Test
    public void callDuringAPhoneCallIsRefusedAndReported() throws Exception {
        register(gateway.password(SIP_USER));
        // Must be called before the telephony state changes so the manager sees the off-hook call.
        LinphoneManager.getInstance().listenPhoneState();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Off-hook means a phone call is in progress while the station rings.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle();

        assertTrue(station.ring(SIP_USER));
        idle();

        assertTrue(station.events().contains("ended by app: Busy"));
        assertEquals(1, events.size());
        assertTrue(seen.isEmpty());
    }

    @Test
    public void wrongPasswordIsNotRegisteredAndTheStationCannotRing() throws Exception {
        // The gateway gets a password for the user, and register then supplies a different one.
        gateway.password(SIP_USER);

        assertEquals(RegistrationState.Failed, register("not-the-password").getState());
        assertFalse(station.ring(SIP_USER));
        // With no registered account, the station's call fails with NotFound.
        assertTrue(station.events().contains("call failed: " + Reason.NotFound));
    }

    @Test
    public void guardCallShowsTheStationAndHangsUpThere() throws Exception {
        register(gateway.password(SIP_USER));
        // HomeActivity's call to the guard unit
        LinphoneManager.getInstance().InviteCallWithAddress(Factory.instance().createAddress(station.uri));
        idle();

        assertTrue(seen.contains("OutgoingEarlyMedia"));
        assertTrue(station.events().contains("surveillance from sip:" + SIP_USER + "@" + gateway.domain));
        // The outgoing call is the current call until terminateCall ends it.
        Call call = core.getCurrentCall();
        assertNotNull(call);

        LinphoneManager.getInstance().terminateCall();
        idle();
        assertTrue(station.events().contains("ended by app: None"));
        assertEquals(0, core.getCallsNb());
    }
}
