package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.List;

import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.util.AppVersionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import standin.Phone;
import standin.Hosts;
import standin.xmpp.Device;
import standin.xmpp.XmppHost;

/**
 * The main screen's app-wide dialogs: the agreement of a new version, the app update, the account removed from the
 * portal, a user an access point no longer has, an access point that unpaired the app at the device or revoked it
 * (once the app logged in again after the cloud server's restart), a pairing a door device revoked, a push message's
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppDialogsTest {

    @Test
    public void refusingTheAgreementOfANewVersionClosesTheMainScreen() throws Exception {
        Phone phone = Session.loggedIn("alice");
        Application app = RuntimeEnvironment.getApplication();
        // the agreement an earlier version of the app left; the main screen is opened anew from the launcher
        AppVersionUtils.setLicenseAgreeVersion(app, "3.10.5");
        phone.top().finish();
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        String screen = Session.answerRequests(phone, phone.step("screen"));
        assertTrue(screen, screen.startsWith("== MainActivity"));
        assertTrue(screen, screen.contains("[dialog UpgradeConfirmDialog]"));

        MainActivity main = (MainActivity) phone.top();
        screen = phone.step("tap Cancel");
        assertTrue(screen, main.isFinishing() || main.isDestroyed());
        assertEquals("3.10.5", AppVersionUtils.getLicenseAgreeVersion(app));
    }

    @Test
    public void aNewerReleaseOfTheAppIsOfferedAndTheInstalledOneIsNot() throws Exception {
        // the maker publishes the installed version (3.10.6_20241120_1039): the day's check finds nothing new
        Phone phone = Session.loggedIn("alice", "app-release 3.10.6 This build");
        Application app = RuntimeEnvironment.getApplication();
        String today = StringUtils.timestampToDateStr(System.currentTimeMillis());
        phone.until(() -> today.equals(checkedOn(app)), 20000);
        String screen = phone.screen();
        assertEquals(today, checkedOn(app));
        assertFalse(screen, screen.contains("This build"));

        // the next day the maker has published a newer version; the main screen is opened anew from the launcher
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("app_upgrade_request_time",
                StringUtils.timestampToDateStr(System.currentTimeMillis() - 86_400_000L)).commit();
        phone.step("app-release 3.10.7 Faster door calls");
        phone.top().finish();
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Session.answerRequests(phone, phone.step("screen"));
        phone.until(() -> phone.screen().contains("Faster door calls"), 20000);
        screen = phone.screen();
        assertTrue(screen, screen.startsWith("== MainActivity"));
        assertTrue(screen, screen.contains("Android app 3.10.7") && screen.contains("Faster door calls"));
    }

    private static String checkedOn(Application app) {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("app_upgrade_request_time", "");
    }

    @Test
    public void anAccountThePortalNoLongerKnowsIsLoggedOut() throws Exception {
        // the portal stops accepting the app's certificate as soon as it is issued
        Phone phone = Session.loggedIn("alice", "certificate-days 0");
        String screen = phone.screen();
        for (int i = 0; i < 4 && !screen.contains("\"Account has been removed\""); i++) {
            phone.step("tab 1");
            screen = phone.step("tab 0");
        }
        assertTrue(screen, screen.contains("content_dialog TextView \"Account has been removed\""));
        phone.step("tap OK");

        Application app = RuntimeEnvironment.getApplication();
        assertFalse(app.getSharedPreferences("LOGININFO", Context.MODE_PRIVATE).getBoolean("IsLogin", true));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("sip_username", null));
    }

    @Test
    public void aUserTheAccessPointNoLongerHasIsToldSoAndTheAccessPointUnpaired() throws Exception {
        Phone phone = Session.loggedIn("alice", "lan", "smartap SAP0001 anna pw1 Hall access point",
                "lock SAP0001 LCK0001 Front door");
        // what the pairing screen leaves after a local login with anna's account
        DeviceBean ap = new DeviceBean(2, true, "Hall access point", 0, "127.0.0.1", "anna_sap0001@vendor.example");
        ap.setSerialno("SAP0001");
        ap.setUserName("anna");
        ap.setUserPassword(StringUtils.getSHA256StrJava("pw1"));
        ACGatewayDAO.addDevice(ap);
        phone.step("tab 3");
        assertTrue(phone.screen(), phone.until(() -> phone.screen().contains("Front door"), 40000));

        // the grid's refresh finds the session gone and logs in again
        phone.step("remove-user SAP0001 anna");
        phone.step("pull srl_layout");
        assertTrue(phone.screen(), phone.until(() -> phone.screen().contains("\"User out of date\""), 20000));
        assertEquals(null, ACGatewayDAO.getDeviceBySerialNo("SAP0001"));
    }

    @Test
    public void accessPointsThatUnpairOrRevokeTheAppAreToldAndLeaveTheList() throws Exception {
        // away from home: the access points are reached through the cloud server, under their remote licences
        Phone phone = Session.loggedIn("alice", "smartap SAP0001 anna pw1 Hall access point",
                "lock SAP0001 LCK0001 Front door", "ac-licence SAP0001 remote 30",
                "smartap SAP0002 anna pw2 Garage access point", "ac-licence SAP0002 remote 30");
        Device device = XmppHost.server().device("SAP0001");
        Device garage = XmppHost.server().device("SAP0002");
        device.onHandsetLan = false;
        garage.onHandsetLan = false;
        Session.pairedThroughCloud(phone, device, 60000);
        Session.pairedThroughCloud(phone, garage, 60000);
        phone.step("tab 3");
        assertTrue(phone.screen(), phone.until(() -> phone.screen().contains("Front door - Hall access point"), 60000));

        // the cloud server restarts: the app logs in again by itself and asks the access points for everything again
        List<standin.xmpp.Session> before = XmppHost.server().sessions();
        phone.step("xmpp-drop");
        assertTrue(phone.until(() -> XmppHost.server().sessions().stream()
                .anyMatch(s -> !before.contains(s) && s.isRemote() && s.calls.contains("getAll")), 70000));

        // the app's next ping, 20 s on, finds its session gone and asks the access point for everything again
        phone.step("unpair-at-device SAP0001");
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(20));
        assertTrue(phone.screen(), phone.until(() -> phone.screen().contains("Hall access point was unpaired"), 60000));
        String screen = phone.step("tap OK");
        assertFalse(screen, screen.contains("Front door"));
        assertEquals(0, new DiscoveryDeviceDAO().getDiscoveryDeviceSerialNo("SAP0001").getIsPair());

        // the other access point revokes the app: its next ping, 20 s on, is refused
        phone.step("revoke-app SAP0002");
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(20));
        assertTrue(phone.screen(), phone.until(() -> phone.screen().contains("The pairing was revoked"), 20000));
        screen = phone.screen();
        assertTrue(screen, screen.contains("content_dialog MaterialTextView \"Garage access pointThe pairing was revoked\""));
        phone.step("tap OK");
        assertTrue(phone.until(() -> new DiscoveryDeviceDAO().getDiscoveryDeviceSerialNo("SAP0002").getIsPair() == 0, 10000));
    }

    @Test
    public void aDoorDeviceThatRevokesThePairingIsShownAsSuch() throws Exception {
        Phone phone = Session.loggedIn("alice");
        phone.step("gateway alice Home");
        // the gateway's configuration comes with the next poll, which a pull on the access-control grid forces
        phone.step("tab 3");
        phone.step("pull srl_layout");
        phone.step("des Home");
        phone.step("revoke-app " + Hosts.portal().clientNamed("Home").uuid.toLowerCase());
        phone.step("tab 0");
        phone.step("tap iv_header_left");
        phone.step("tap qrcode");
        phone.until(() -> phone.screen().contains("The pairing was revoked"), 20000);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("content_dialog MaterialTextView \"HomeThe pairing was revoked\""));
    }

    @Test
    public void aPushIsNotifiedAndItsTextShownWhenTheNotificationIsTapped() throws Exception {
        Phone phone = Session.loggedIn("alice");
        String screen = phone.step("push Door bell | Visitor at the gate");
        assertTrue(screen, screen.contains("notification: Visitor at the gate"));
        screen = phone.step("notification");
        assertTrue(screen, screen.startsWith("== MainActivity"));
        assertTrue(screen, screen.contains("\"Door bell\"") && screen.contains("\"Visitor at the gate\""));
        assertFalse(screen, screen.contains("notification: Visitor at the gate"));
    }
}
