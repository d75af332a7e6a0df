/*
 * Runs PollService against the portal served by Hosts, after setUp has logged in with a client
 * certificate the way the app does and paired a gateway to the account. The listener turns each
 * service callback into a string in triggers, and await pumps the main looper until a condition
 * holds, so tests assert on callback order and on gateways kept by ConfigParser. setUp depends on
 * its order: the singletons are initialised before the login, the client certificate is written
 * and reloaded before any request that needs it, and appUuid is set before pairGateway computes
 * the validation code. The tests cover storing and then withdrawing a gateway, a gateway with no
 * local address and a base64 password, and the background stop flag.
 */
package com.zenrevo.welcome.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zenrevo.welcome.api.OpenSSLJni;
import com.zenrevo.welcome.db.DBManager;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.util.MigrationUtils;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.linphone.abb.AbbGatewayItem;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.PortalManager;
import org.linphone.core.ProxyConfig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import standin.Hosts;
import standin.portal.Pki;
import standin.portal.Portal;

/**
 * The portal polling of PollService against the stand-in portal: a gateway that pairs with the app sends its
 * configuration (acl-update), which becomes a stored gateway; a configuration-less update withdraws it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PollServiceTest {
    private Application app;
    private ServiceController<PollService> service;
    /**
     * Callback names in the order they arrived; tests clear it before each phase they check.
     */
    private final List<String> triggers = new ArrayList<>();
    private String gatewayUuid;
    private String appUuid;

    /**
     * ipgwRemoved records only the first removed gateway's uuid and would throw on an empty list.
     */
    private final PollServiceTrigger listener = new PollServiceTrigger() {
        @Override
        public void commonTrigger() {
            triggers.add("common");
        }

        @Override
        public void okTrigger() {
            triggers.add("ok");
        }

        @Override
        public void ipgwRemoved(List<AbbGatewayItem> removed) {
            triggers.add("removed " + removed.get(0).uuid);
        }
    };

    @Before
    public void setUp() throws Exception {
        Hosts.start();
        // The account must exist before the login request below authenticates with it.
        Hosts.portal().addAccount("alice", "s3cret");
        app = RuntimeEnvironment.getApplication();
        EncryptedPrefsHelper.Instance().init(app);
        CommonUtils.getInstance().init(app);
        GlobalIpHelper.getInstance().init(app);
        DBManager.getInstance().init(app);
        LinphoneManager.createAndStart(app);
        ConfigParser.init(app);
        // Every PortalManager request in these tests goes to the local API host.
        PortalManager.setPortalURL("https://" + Hosts.apiHost());

        // logged in as LoginActivity does
        File files = app.getFilesDir();
        // The CSR is made from the client key file and a public key file written next to it in the
        // app's files directory.
        String csr = new OpenSSLJni().genCSR(PortalManager.getClientKeyFilename(files), files + "/rsa_pub.pem", "alice", "portal");
        AbbRequest login = AbbRequestFactory.createPortalPairingWithCSR(csr, "Kitchen phone", "com.zenrevo.ispf.client.welcome.app");
        login.setUsername("alice");
        login.setPassword("s3cret");
        // The raw body of the answer is written as the client certificate file; the migration and
        // reload then make PortalManager use it for later requests.
        AbbResponse resp = send(login);
        try (FileWriter f = new FileWriter(PortalManager.getClientCertFilename(files))) {
            f.write(resp.getRawBody());
        }
        MigrationUtils.migrateCertificateFiles(app);
        PortalManager.getInstance().reloadCertificateAndKeys(app);
        appUuid = resp.getOwnPortalUuid();

        // a gateway of the account
        gatewayUuid = pairGateway("Front gate", "gw-secret", "[network]\ndomain=gate.local\nuuid=%s\nname=Front gate\n"
                + "systemtype=allegro\nlocal-address=sip:100@127.0.0.1:5060\nglobal-address=sip:100@127.0.0.1:5061\n\n");
    }

    /** A gateway of alice's account with this password and config (its uuid for %s), paired with the app's validation code. */
    private String pairGateway(String name, final String password, final String config) throws Exception {
        // A one-element array lets the anonymous Device read the uuid that addDevice assigns only
        // after it returns; config() formats it when the portal asks for it, by which time uuid[0]
        // is set.
        final String[] uuid = new String[1];
        uuid[0] = Hosts.portal().addDevice("alice", name, "com.zenrevo.ispf.client.welcome.gateway", new Portal.Device() {
            @Override
            public String password(Portal.Client a) {
                return password;
            }

            @Override
            public String config(Portal.Client a) {
                return String.format(config, uuid[0]);
            }
        }).uuid;
        // The gateway pairing request must be answered 201.
        assertEquals(201, send(AbbRequestFactory.createGatewayPairing(uuid[0])).getCode());
        // The validation code is computed by Pki from the app's certificate as the portal holds
        // it, and entering it completes the pairing.
        assertTrue(Hosts.portal().enterValidationCode(uuid[0],
                Pki.validationCode(Hosts.portal().client(appUuid).certificate())));
        return uuid[0];
    }

    @After
    public void tearDown() {
        // Null in setUp failures; destroying the service stops it from polling into the next test.
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Turns PortalManager's callbacks into a blocking call: whichever callback fires puts its
     * value on the queue, and the call waits up to 10 seconds. An error or timeout yields a string
     * and no answer yields null, and either fails the assertion with that value as its message.
     */
    private static AbbResponse send(AbbRequest req) throws Exception {
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        PortalManager.getInstance().sendRequest(req, new PortalManager.AbbResponseListener() {
            @Override
            public void onResponse(AbbResponse r) {
                answers.add(r);
            }

            @Override
            public void onError(AbbRequest r) {
                answers.add("error");
            }

            @Override
            public void onTimeout(AbbRequest r) {
                answers.add("timeout");
            }
        });
        Object answer = answers.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(answer), answer instanceof AbbResponse);
        return (AbbResponse) answer;
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 seconds in all,
     * stopping early once done holds; the final assertion makes a test fail with "timed out"
     * rather than go on unchecked.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void pairedGatewayIsStoredAndAWithdrawnOneRemoved() throws Exception {
        service = Robolectric.buildService(PollService.class).create();
        PollService.instance().addListener(listener);

        // Both must hold: ConfigParser knows the gateway and an ok callback has arrived.
        await(() -> ConfigParser.findByUuid(gatewayUuid) != null && triggers.contains("ok"));
        ConfigParser gateway = ConfigParser.findByUuid(gatewayUuid);
        assertEquals("Front gate", gateway.getGatewayName());
        assertEquals("gw-secret", gateway.getSipPassword());
        // The discovery payload kept in the default preferences must mention the gateway's uuid.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app)
                .getString(ConfigParser.stored_discovery_payload_key, "").contains(gatewayUuid));

        // a refresh asks for the gateway list and the new events: two answers
        triggers.clear();
        PollService.instance().forcePoll();
        // Each of the two answers gives common followed by ok, so four entries in that order.
        await(() -> triggers.size() == 4);
        assertEquals("[common, ok, common, ok]", triggers.toString());

        // the gateway withdraws the app's access
        triggers.clear();
        // An acl-update with an empty configuration withdraws access; poll() picks up the event,
        // ipgwRemoved reports the uuid and ConfigParser forgets the gateway.
        Hosts.portal().postEvent(gatewayUuid, Portal.EV_ACL_UPDATE, "", "");
        PollService.instance().poll();
        await(() -> triggers.contains("removed " + gatewayUuid));
        assertNull(ConfigParser.findByUuid(gatewayUuid));
    }

    @Test
    public void aGatewayReachedOnlyFromAwayWithAPaddedPasswordGetsItsAccount() throws Exception {
        // no local address, and a password in base64 with its padding
        String uuid = pairGateway("Back gate", "YmMvrg1mRWVxMWP=", "[network]\ndomain=back.local\nuuid=%s\nname=Back gate\n"
                + "systemtype=allegro\nglobal-address=sip:sip.provider.test:8889;maddr=127.0.0.1;transport=tls\n\n");
        // the SIP user LoginActivity keeps
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sip_username", "alice_1a2b3").commit();
        // The service is built after the pairing and the SIP user are in place, so its polls see
        // both.
        service = Robolectric.buildService(PollService.class).create();

        await(() -> ConfigParser.findByUuid(uuid) != null);
        // The padded password is stored as sent, trailing '=' included.
        assertEquals("YmMvrg1mRWVxMWP=", ConfigParser.findByUuid(uuid).getSipPassword());
        // its SIP account is made at the global address
        await(() -> {
            // Loops over the core's proxy configs until one has the gateway's domain.
            for (ProxyConfig cfg : LinphoneManager.getLc().getProxyConfigList()) {
                if ("back.local".equals(cfg.getDomain())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void noTimedPollWhileTheAppIsInTheBackground() throws Exception {
        // The flag is set before the service is created and reset in finally, since it is set
        // through a static call and would otherwise carry into later tests.
        PollService.setStopPollACL(true);
        try {
            service = Robolectric.buildService(PollService.class).create();
            PollService.instance().addListener(listener);
            // 25 rounds of idling and 20 ms sleeps, about half a second, leave a timed poll room
            // to run if it were going to.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // No callbacks and no stored gateway, yet the service instance exists.
            assertTrue(triggers.isEmpty());
            assertNull(ConfigParser.findByUuid(gatewayUuid));
            assertNotNull(PollService.instance());
        } finally {
            PollService.setStopPollACL(false);
        }
    }
}
