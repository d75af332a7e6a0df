/*
 * Runs a login through LoginPersenter, keeps the returned certificate as the app does, pairs a
 * gateway at the portal, and then triggers LicenseUtils checks and reads its licence flags.
 * Accounts, devices and grants are set up through Hosts.portal(). View callbacks, the pairing
 * listener and EventBus licence events all land in one queue, which next() drains while it runs
 * the main looper. The flags for both the app and the gateway stay off until the portal grants
 * remote access, and are on after the grant.
 */
package com.zenrevo.welcome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.config.GatewayItem;
import com.zenrevo.welcome.event.LicenseStatusUpdateEvent;
import com.zenrevo.welcome.sdk.listener.NetworkSettingListener;
import com.zenrevo.welcome.sdk.model.NetworkSettingModel;
import com.zenrevo.welcome.sdk.interfaceView.UserLoginView;
import com.zenrevo.welcome.sdk.presenter.LoginPersenter;

import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.PortalManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.Hosts;
import standin.portal.Portal;

/**
 * The remote-access licence check (mutual TLS with the client certificate) after a login as LoginActivity runs it
 * (GEO lookup over HTTPS trusting rootca.pem, CSR login at the portal the GEO answer names), against the stand-in
 * hosts: the app has what the portal's state grants, nothing more.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RemoteAccessLicenceTest {
    private Application app;
    /**
     * The single queue shared by every asynchronous callback; checkLicence clears it first, so
     * only results of the current step are read.
     */
    private final BlockingQueue<Object> outcome = new LinkedBlockingQueue<>();

    /**
     * Successes are queued as the response object and failures as strings, so loggedIn can tell
     * the two apart by type.
     */
    private final UserLoginView view = new UserLoginView() {
        @Override
        public void success(AbbResponse response) {
            outcome.add(response);
        }

        @Override
        public void failed(AbbRequest request) {
            outcome.add("failed");
        }

        @Override
        public void pwdfailed(AbbResponse response) {
            outcome.add("pwdfailed " + response.getCode());
        }

        @Override
        public void onGetRegisterUrl(String url) {
        }

        @Override
        public boolean isViewDestroyed() {
            return false;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Hosts are started and the account exists before the application is created and before
        // any login.
        Hosts.start();
        Hosts.portal().addAccount("alice", "s3cret");
        // MyApp (made now, after the stand-in keystore is in) starts its own core
        app = RuntimeEnvironment.getApplication();
        // the root CA as MainActivity copies it from the package
        try (InputStream in = app.getResources().openRawResource(R.raw.rootca);
             OutputStream out = app.openFileOutput("rootca.pem", 0)) {
            // Copies the raw resource byte for byte into the app's private files; mode 0 is
            // MODE_PRIVATE, which replaces any earlier copy.
            in.transferTo(out);
        }
        // Needs the application, so it runs after getApplication.
        Hosts.pointApp(app);
    }

    /** The next outcome, running the main looper while the hosts answer on their threads. */
    private Object next() throws InterruptedException {
        // Tries up to 1000 times at 10 ms each, so about ten seconds plus looper time; each idle
        // runs what the hosts' threads have posted to the main thread.
        for (int i = 0; i < 1000 && outcome.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Returns null when nothing arrived in time, so a timeout shows up as a failed assertion
        // on null.
        return outcome.poll();
    }

    /** Logs in as LoginActivity starts it and keeps what LoginActivity.success keeps. */
    private void loggedIn() throws Exception {
        new LoginPersenter(view).getServerUrl("alice", "s3cret", "Kitchen phone", app.getFilesDir().getAbsolutePath(), true);
        Object answer = next();
        // The assertion message is the outcome itself, such as "failed" or "pwdfailed" followed by
        // its code.
        assertTrue(String.valueOf(answer), answer instanceof AbbResponse);
        try (FileWriter f = new FileWriter(PortalManager.getClientCertFilename(app.getFilesDir()))) {
            // The raw body of the login answer is the client certificate, written to the file name
            // PortalManager uses.
            f.write(((AbbResponse) answer).getRawBody());
        }
        // The order matters: the files are migrated first and then reloaded, so the certificate
        // just written is the one PortalManager loads for mutual TLS.
        MigrationUtils.migrateCertificateFiles(app);
        PortalManager.getInstance().reloadCertificateAndKeys(app);
        // commit writes synchronously, so the uuid is stored before the licence check starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("own_portal_uuid", ((AbbResponse) answer).getOwnPortalUuid()).commit();
    }

    /**
     * This subscriber is registered only after loggedIn, so login results never reach it; licence
     * events share the outcome queue.
     */
    @Subscribe
    public void onLicenseStatus(LicenseStatusUpdateEvent event) {
        outcome.add(event);
    }

    private void checkLicence() throws Exception {
        // Drops leftovers such as "paired", so the next item has to come from this trigger.
        outcome.clear();
        LicenseUtils.getInstance().triggerCheckLicense();
        // Only checks that some licence event arrived; the flags themselves are read from
        // LicenseUtils afterwards.
        assertTrue(next() instanceof LicenseStatusUpdateEvent);
    }

    @Test
    public void remoteAccessIsOnlyWhatThePortalGrants() throws Exception {
        loggedIn();
        EventBus.getDefault().register(this);
        // The gateway device answers with a fixed SIP password and an empty config.
        Portal.Client door = Hosts.portal().addDevice("alice", "Door", "com.zenrevo.ispf.client.welcome.gateway", new Portal.Device() {
            @Override
            public String password(Portal.Client a) {
                return "sip-pw";
            }

            @Override
            public String config(Portal.Client a) {
                return "";
            }
        });
        // pairing as the gateway list starts it; the user types the code the screen shows into the gateway
        GatewayItem item = new GatewayItem("Door");
        item.uuid = door.uuid;
        // Only sendPairSuccess queues anything, so any other outcome shows up as null from next().
        new NetworkSettingModel().pair(item, new NetworkSettingListener() {
            public void sendPairSuccess(String response) { outcome.add("paired"); }
            public void sendPairFailed(String msg) { }
            public void forgetGatewaySuccess(AbbResponse r) { }
            public void forgetGatewayFailed(AbbResponse r) { }
            public void forgetOnError() { }
            public void sendPaironTimeout() { }
            public void sendPairononError() { }
        });
        assertEquals("paired", next());
        // The code PortalManager generates is entered at the portal; this returns true only when
        // the portal accepts it for that gateway.
        assertTrue(Hosts.portal().enterValidationCode(door.uuid, PortalManager.getInstance().generateValidationCode()));

        checkLicence();
        // Pairing alone grants nothing: both the app flag and the gateway flag are false.
        assertFalse(LicenseUtils.getInstance().isAppLicenseActivate());
        assertFalse(LicenseUtils.getInstance().isIPGWLicenseActivate(door.uuid));

        // Both grants, a 30-day app grant and remote access on the gateway, are in place before
        // the second check.
        Hosts.portal().grantRemoteAccess("alice", true, Instant.now().plus(30, ChronoUnit.DAYS));
        Hosts.portal().setGatewayRemoteAccess(door.uuid, true);
        checkLicence();
        assertTrue(LicenseUtils.getInstance().isAppLicenseActivate());
        assertTrue(LicenseUtils.getInstance().isIPGWLicenseActivate(door.uuid));
        // The grant given here carries no subscription tier, so hasSubscription4Plus stays false.
        assertFalse(LicenseUtils.getInstance().hasSubscription4Plus());
    }

    @After
    public void tearDown() {
        // Registration happens inside the test body, so a test that fails earlier never registered
        // and must not be unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
