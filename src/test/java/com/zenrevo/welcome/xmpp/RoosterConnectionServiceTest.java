/*
 * Tests RoosterConnectionService against an XMPP host that has one access point, SERIAL, with user
 * mia. setUp initialises the app's singletons, starts the hosts, registers the Events subscriber,
 * and creates and binds the service. Tests start logins with "login" intents and wait for EventBus
 * events collected in the events queue while idling the main looper. Remote tests first call
 * portalLogin to get a certificate and then loginRemotely. Later tests drive presenters and models
 * through the binder and check the device's state or the app database. tearDown destroys the
 * service and waits for the server's sessions to close.
 */
package com.zenrevo.welcome.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zenrevo.welcome.ac.ACParseDataIntentService;
import com.zenrevo.welcome.ac.ACXMPPSender;
import com.zenrevo.welcome.api.OpenSSLJni;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.db.DBManager;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.event.NetworkEvent;
import com.zenrevo.welcome.sdk.bean.ACDedicateUserBean;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.contract.IDeviceMgrContract;
import com.zenrevo.welcome.sdk.contract.IUserContract;
import com.zenrevo.welcome.sdk.model.DeviceMgrModel;
import com.zenrevo.welcome.sdk.presenter.UserPresenter;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.SPUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.util.MigrationUtils;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;
import com.zenrevo.welcome.xmpp.event.AcGetLicenseEvent;
import com.zenrevo.welcome.xmpp.event.LincenseEvent;
import com.zenrevo.welcome.xmpp.event.SessionExpiredEvent;
import com.zenrevo.welcome.xmpp.event.StartIQPingEvent;
import com.zenrevo.welcome.xmpp.event.UserOutOfDateEvent;
import com.zenrevo.welcome.xmpp.event.XMPPConnectionEvent;
import com.zenrevo.welcome.xmpp.resp.DeviceSharingInvitationResponse;
import com.zenrevo.welcome.xmpp.resp.RequestRemotePairingResponse;
import com.zenrevo.welcome.xmpp.resp.UserInfo;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.PortalManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import standin.Hosts;
import standin.xmpp.Device;
import standin.xmpp.Session;
import standin.xmpp.XmppHost;
import standin.xmpp.XmppServer;

/**
 * The app's XMPP connections, started and bound as MainActivity does, to a smart access point: locally (its own server,
 * the user's account) and remotely (the cloud server, the portal's certificate); its answers as the app's events, and
 * the result codes 300, 305 and 260.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoosterConnectionServiceTest {
    /**
     * The serial number under which the device is added; licence, out-of-date and session-expired
     * events are checked to carry it.
     */
    private static final String SERIAL = "XAP0701";
    private Application app;
    private XmppServer server;
    private Device device;
    private ServiceController<RoosterConnectionService> service;
    private RoosterConnectionService.IService binder;
    /**
     * Written by EventBus delivery and read by the test thread; await scans it and removes only
     * the item it returns.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    /**
     * An inner class, so its handlers reach events; it has one handler per event type, and each
     * handler only queues the event.
     */
    public class Events {
        @Subscribe
        public void on(XMPPConnectionEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(StartIQPingEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(SessionExpiredEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(UserOutOfDateEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(LincenseEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(AcGetLicenseEvent e) {
            events.add(e);
        }
    }

    /**
     * One instance, so the unregister in tearDown matches the register in setUp.
     */
    private final Events subscriber = new Events();

    @Before
    public void setUp() throws Exception {
        Hosts.start();
        app = RuntimeEnvironment.getApplication();
        // Preferences, the IP helper, encrypted preferences and the database are set up before the
        // service is created and before any DAO call in the tests.
        new SPUtil().init(app);
        GlobalIpHelper.getInstance().init(app);
        EncryptedPrefsHelper.Instance().init(app);
        DBManager.getInstance().init(app);
        server = XmppHost.start();
        XmppHost.pointApp(app);
        device = server.addDevice(SERIAL, "Hall access point");
        // The stored password is the SHA-256 of "pw1", the same hash loginLocally sends.
        device.state.addUser("mia", StringUtils.getSHA256StrJava("pw1"), "x7mia", "x1", 1);
        // Registered before the service is created, so no early connection event is missed.
        EventBus.getDefault().register(subscriber);
        service = Robolectric.buildService(RoosterConnectionService.class).create();
        // The binder is taken straight from onBind and cast to the service's interface for the
        // sends the tests make.
        binder = (RoosterConnectionService.IService) service.get().onBind(new Intent(app, RoosterConnectionService.class));
    }

    @After
    public void tearDown() throws InterruptedException {
        EventBus.getDefault().unregister(subscriber);
        // destroy comes first so that the connections start closing before the wait.
        service.destroy();
        // the service closes its connections on its own threads: let them go before the next test's host
        long end = System.currentTimeMillis() + 5_000;
        // Ends when the server reports no sessions or after 5 s; it never fails the test itself.
        while (!server.sessions().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** MainActivity.saveCredentialsAndLogin / GWPairACPresenter.bindLocalDevice. */
    private void login(String jid, String password, String host) {
        Intent intent = new Intent(app, RoosterConnectionService.class).setAction("login");
        intent.putExtra("jid", jid);
        intent.putExtra("password", password);
        intent.putExtra("host", host);
        // Delivers the intent as a start command with flags 0 and start id 1.
        service.withIntent(intent).startCommand(0, 1);
    }

    /** The first event of this type not taken yet (events of other types stay for later). */
    private <T> T await(Class<T> type) throws InterruptedException {
        // 20 s deadline; each round idles the looper so main-thread posts run, then scans the
        // queue.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object e : events) {
                // Iteration over a LinkedBlockingQueue tolerates concurrent adds, and remove takes
                // exactly the element that matched.
                if (type.isInstance(e) && events.remove(e)) {
                    return type.cast(e);
                }
            }
            Thread.sleep(20);
        }
        // A timeout fails with the missing event type's simple name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The connection event of this host (connections of earlier tests may still be closing). */
    private String awaitConnection(String host) throws InterruptedException {
        while (true) {
            XMPPConnectionEvent e = await(XMPPConnectionEvent.class);
            // Skips events from other hosts and close events, for example the close of a
            // connection left from an earlier test.
            if (host.equals(e.server) && !RoosterConnectionService.UI_CONNECT_CLOSED.equals(e.action)) {
                return e.action;
            }
        }
    }

    private StartIQPingEvent loginLocally() throws Exception {
        // The user's XMPP name with the hashed password, against the device's server on loopback.
        login("x7mia@vendor.example", StringUtils.getSHA256StrJava("pw1"), "127.0.0.1");
        assertEquals(RoosterConnectionService.UI_AUTHENTICATED, awaitConnection("127.0.0.1"));
        // After authentication, a StartIQPingEvent follows that carries the device's RPC jid and a
        // session token.
        return await(StartIQPingEvent.class);
    }

    /** LoginActivity: the portal signs the app's key, the app keeps the certificate (its XMPP identity). */
    private String portalLogin() throws Exception {
        Hosts.portal().addAccount("alice", "s3cret");
        PortalManager.setPortalURL("https://" + Hosts.apiHost());
        File files = app.getFilesDir();
        // Writes the client key and public key files and returns CSR text for user "alice".
        String csr = new OpenSSLJni().genCSR(PortalManager.getClientKeyFilename(files), files + "/rsa_pub.pem", "alice", "portal");
        AbbRequest req = AbbRequestFactory.createPortalPairingWithCSR(csr, "Kitchen phone", "com.zenrevo.ispf.client.welcome.app");
        req.setUsername("alice");
        req.setPassword("s3cret");
        BlockingQueue<AbbResponse> answers = new LinkedBlockingQueue<>();
        PortalManager.getInstance().sendRequest(req, new PortalManager.AbbResponseListener() {
            @Override
            public void onResponse(AbbResponse resp) {
                answers.add(resp);
            }

            @Override
            public void onError(AbbRequest r) {
            }

            @Override
            public void onTimeout(AbbRequest r) {
            }
        });
        // Waits up to 10 s for the portal's answer.
        AbbResponse resp = answers.poll(10, TimeUnit.SECONDS);
        try (FileWriter f = new FileWriter(PortalManager.getClientCertFilename(files))) {
            f.write(resp.getRawBody());
        }
        // Same order as the app: migrate the files, reload them, then keep the own portal uuid.
        MigrationUtils.migrateCertificateFiles(app);
        PortalManager.getInstance().reloadCertificateAndKeys(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("own_portal_uuid", resp.getOwnPortalUuid()).commit();
        // This uuid is the local part of the remote XMPP identity checked in
        // remoteLoginWithThePortalCertificateSeesTheDevice.
        return resp.getOwnPortalUuid();
    }

    /** MainActivity.loginXMPPRemoteConnect, to the server the GEO answer named. */
    private void loginRemotely() throws Exception {
        // Constant.XMPP_SERVER is static and is pointed at the host's domain; the jid and password
        // are empty, and the connection uses the certificate loaded in portalLogin.
        Constant.XMPP_SERVER = XmppHost.DOMAIN;
        login("", "", Constant.XMPP_SERVER);
        assertEquals(RoosterConnectionService.UI_AUTHENTICATED, awaitConnection(XmppHost.DOMAIN));
    }

    private Session session() {
        // The newest session on the server, the one opened by this test's login.
        return server.sessions().get(server.sessions().size() - 1);
    }

    private void awaitCall(Session session, String method, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The server's threads append to calls, so counting happens under the same lock.
            synchronized (session.calls) {
                // Counts exact method names; a count of 2 waits for a second call.
                if (session.calls.stream().filter(method::equals).count() >= count) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + method + " x" + count + " in " + session.calls);
    }

    @Test
    public void localLoginGetsTheDeviceSession() throws Exception {
        StartIQPingEvent ping = loginLocally();
        // The ping goes to the device's RPC resource.
        assertEquals("qxmpp@vendor.example/desaprpc", ping.toJid);
        // The session token is one that the device issued and still holds.
        assertTrue(device.state.sessions.containsKey(ping.sessionjwt));
        assertTrue(binder.isConnected("127.0.0.1"));
        // The local login is recorded by the server as a non-remote session.
        assertTrue(!session().isRemote());
    }

    @Test
    public void localLoginWithAWrongPasswordIsNotAuthorized() throws Exception {
        login("x7mia@vendor.example", StringUtils.getSHA256StrJava("wrong"), "127.0.0.1");
        assertEquals(RoosterConnectionService.UI_NOT_AUTHORITED, awaitConnection("127.0.0.1"));
    }

    @Test
    public void remoteLoginWithThePortalCertificateSeesTheDevice() throws Exception {
        String uuid = portalLogin();
        loginRemotely();
        assertTrue(session().isRemote());
        // The remote JID's local part is the own portal uuid from the certificate login.
        assertEquals(uuid, session().jid().split("@")[0]);
        // the device's presence: the app asks what it is
        awaitCall(session(), "discovery", 1);
    }

    @Test
    public void licenceAnswerBecomesItsEvent() throws Exception {
        String uuid = portalLogin();
        // Records the pairing of the uuid with local user mia, account alice and the phone's name.
        device.state.pair(uuid, "mia", "alice", "Kitchen phone");
        // The licence is valid for one day: 86,400,000 ms from now.
        device.state.addLicence("remote", "remote-access", System.currentTimeMillis() + 86_400_000L);
        loginRemotely();
        ACXMPPSender.getLicense(binder, SERIAL, device.jid(), null);
        AcGetLicenseEvent licence = await(AcGetLicenseEvent.class);
        assertEquals(SERIAL, licence.resp.getSerialnumber());
        assertEquals("remote-access", licence.resp.getData().get(0).getSub());
    }

    @Test
    public void noLicenceIs260() throws Exception {
        portalLogin();
        loginRemotely();
        ACXMPPSender.getLicense(binder, SERIAL, device.jid(), null);
        // Without any licence, the device's answer arrives as a LincenseEvent with result 5 rather
        // than as an AcGetLicenseEvent.
        assertEquals(5, await(LincenseEvent.class).result);
    }

    @Test
    public void remoteGetAllWithoutAPairingIsUserOutOfDate() throws Exception {
        String uuid = portalLogin();
        device.state.addLicence("remote", "remote-access", System.currentTimeMillis() + 86_400_000L);
        device.state.pair(uuid, "mia", "alice", "Kitchen phone");
        loginRemotely();
        // the device forgot the pairing: the token the app keeps is no longer its
        device.state.pairings.clear();
        // A raw getAll with the old token "tok-old", sent to the device on the remote server.
        binder.sendIQMessage(device.jid(), "CommonInterface.sendStringRequest",
                new String[]{"getAll", "{\"language\":\"en\",\"mode\":4}", "tok-old"}, Constant.XMPP_SERVER);
        // The out-of-date event carries the access point's serial number.
        assertEquals(SERIAL, await(UserOutOfDateEvent.class).serialnumber);
    }

    /** ACTemporaryUserActivity's results. */
    public static class UserScreen implements IUserContract.View {
        /**
         * Result codes from handleCreateUserResult, in arrival order.
         */
        final BlockingQueue<Integer> created = new LinkedBlockingQueue<>();

        @Override
        public void updateUserList(List<UserInfo> users) {
        }

        @Override
        public void handleRemoveUserResult(String userId, boolean isSuccess) {
        }

        @Override
        public void handleFindUserResult(boolean isSuccess) {
        }

        @Override
        public void handleUpdateUserResult(boolean isSuccess) {
        }

        @Override
        public void handleCreateUserResult(int resultCode) {
            created.add(resultCode);
        }

        @Override
        public void handleSharingResult(DeviceSharingInvitationResponse response, boolean isSuccess) {
        }

        @Override
        public void handleReceiveUnpair() {
        }

        @Override
        public boolean isViewDestroyed() {
            return false;
        }
    }

    private int awaitResult(BlockingQueue<Integer> results) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Waits 50 ms per poll between looper idles, so both background results and
            // main-thread posts get through, for up to 20 s.
            Integer r = results.poll(50, TimeUnit.MILLISECONDS);
            if (r != null) {
                return r;
            }
        }
        throw new AssertionError("no result");
    }

    @Test
    public void temporaryUserIsCreatedOnTheDeviceOnce() throws Exception {
        device.state.addDevice("LOCK01", "Front door", 2);
        loginLocally();
        // the getAll answer's parse binds the device's session to its serial number
        Intent parse = shadowOf(app).getNextStartedService();
        // The first service the app started must be the parse service; Robolectric only records
        // started services.
        assertEquals(ACParseDataIntentService.class.getName(), parse.getComponent().getClassName());
        // handleIntent runs the parse on the test thread; the idle that follows runs whatever it
        // posted.
        Robolectric.buildIntentService(ACParseDataIntentService.class, parse).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        UserScreen screen = new UserScreen();
        UserPresenter presenter = new UserPresenter(screen, app);
        presenter.setRemoteParams(binder);
        presenter.setSerialNumber("LOCK01");
        presenter.setWipApSerialNumber(SERIAL);
        // Allows user type 4, which the created user must carry as roleId 4.
        presenter.addSupportedUserType(4);
        // onStart comes before the create calls, and onStop is called at the end.
        presenter.onStart();
        // as the screen hands them: user, code, from, to, last name, first name
        presenter.createTemporaryUser("guest1", "4711", 0, 0, "Berg", "Ida");
        // The first create of "guest1" succeeds and the user is stored on the device with the
        // given names.
        assertEquals(UserPresenter.CREATE_USER_SUCCESS, awaitResult(screen.created));
        JsonObject user = device.state.user("guest1");
        assertEquals("Ida", user.get("firstName").getAsString());
        assertEquals("Berg", user.get("lastName").getAsString());
        assertEquals(4, user.get("roleId").getAsInt());
        presenter.createTemporaryUser("guest1", "4712", 0, 0, "Berg", "Ida");
        // A second create with the same name but a different code is refused as already existing.
        assertEquals(UserPresenter.CREATE_USER_EXIST, awaitResult(screen.created));
        presenter.onStop();
    }

    /** What Android does with the intents the app started for ACParseDataIntentService. */
    private void runParseService() {
        Intent intent;
        // Drains every recorded start; intents for other services are discarded.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (ACParseDataIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(ACParseDataIntentService.class, intent).create().handleIntent();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** GWACNetworkSettingsActivity's results, through DeviceMgrPresenter. */
    public static class PairingScreen implements IDeviceMgrContract.Model.ICallback {
        /**
         * Records only the isQuiet flag of each onDeviceBound call.
         */
        final BlockingQueue<Boolean> bound = new LinkedBlockingQueue<>();

        @Override
        public void onDiscovery(DeviceBean device) {
        }

        @Override
        public void onDeviceUnbound(DeviceBean device, boolean isSuccess, boolean isLocalErr) {
        }

        @Override
        public void onDeviceBound(DeviceBean device, DeviceBean boundDevice, boolean isSuccess, boolean isQuiet) {
            bound.add(isQuiet);
        }

        @Override
        public void onFindClient(RequestRemotePairingResponse response, DeviceBean deviceBean) {
        }

        @Override
        public void onFindNewDevice(DeviceBean newDevice) {
        }

        @Override
        public void onGetJidResult(DeviceBean deviceBean, ACDedicateUserBean acDedicateUserBean, boolean isSuccess) {
        }

        @Override
        public void onNetworkChanged(NetworkEvent event) {
        }
    }

    @Test
    public void remotePairingAcceptedAtTheDeviceIsKept() throws Exception {
        String uuid = portalLogin();
        loginRemotely();
        awaitCall(session(), "discovery", 1);
        // Parsing the discovery answer stores the device, so the DAO finds it with isPair 0, not
        // yet paired.
        runParseService();
        DiscoveryDeviceEntity found = new DiscoveryDeviceDAO().getDiscoveryDeviceSerialNo(SERIAL);
        assertEquals(0, found.getIsPair());

        PairingScreen screen = new PairingScreen();
        DeviceMgrModel model = new DeviceMgrModel(screen, null);
        model.onCreate();
        // as MainActivity: validation code, own portal uuid, account, phone id, phone name
        model.setRemoteParams(binder, "AB 12", uuid, "alice", "phone-1", "Kitchen phone");
        model.bindRemoteDevice(found.toDeviceBean());
        // Waits until the pairing request has reached the device before the device accepts it.
        awaitCall(session(), "requestRemotePairing", 1);
        // acceptPairing returns true when a request from this uuid is pending.
        assertTrue(device.acceptPairing(uuid));
        long end = System.currentTimeMillis() + 20_000;
        Boolean bound = null;
        // Polls for up to 20 s; bound stays null if onDeviceBound never comes.
        while (bound == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            bound = screen.bound.poll(50, TimeUnit.MILLISECONDS);
        }
        // The bind is reported with isQuiet true.
        assertEquals(Boolean.TRUE, bound);
        DiscoveryDeviceEntity paired = new DiscoveryDeviceDAO().getPairedDeviceBySn(SERIAL);
        // The stored access token must be the one the device issued for this uuid, tied to local
        // user mia, with the gateway's IP on loopback.
        assertEquals(device.state.pairings.get(uuid).accessToken, paired.getAccessToken());
        assertEquals("mia", paired.getLocalAccount());
        assertEquals("127.0.0.1", ACGatewayDAO.getDeviceBySerialNo(SERIAL).getIp());
        model.onDestroy();
    }

    @Test
    public void expiredSessionIsRenewedWithGetAll() throws Exception {
        // The gateway is stored with its serial number and loopback IP before the local login.
        DeviceBean gateway = new DeviceBean(2, true, "Hall access point", 0, "127.0.0.1");
        gateway.setSerialno(SERIAL);
        ACGatewayDAO.addDevice(gateway);
        loginLocally();
        Session session = session();
        // The device drops all its sessions while the app still holds its token.
        device.state.expireSessions();
        // the ping 20 s after getAll finds the session gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(SERIAL, await(SessionExpiredEvent.class).wipapSn);
        // A second getAll on the same connection renews the session, and the device then holds
        // exactly one.
        awaitCall(session, "getAll", 2);
        assertEquals(1, device.state.sessions.size());
    }
}
