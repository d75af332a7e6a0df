package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.PortalManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.Hosts;
import standin.Phone;
import standin.portal.Pki;
import standin.portal.Portal;
import standin.sip.GatewayFirmware;
import standin.sip.SipGateway;
import standin.xmpp.XmppHost;

/**
 * Firmware upgrades as the user reaches them, driven by Phone: the new-firmware notice on the main screen, the
 * firmware kinds, the page of one kind, the upgrade, and its end as the stand-in device reports it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FirmwareUpgradeTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() throws Exception {
        phone.start();
        Hosts.portal().addAccount("alice", "s3cret");
        phone.step("type login_username alice");
        phone.step("type login_password s3cret");
        phone.step("tap chk_eula");
        phone.step("tap chk_policy");
        phone.step("tap btn_login");
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
        closeStartNotices();
    }

    /** Closes what the main screen asks at its start (permissions, battery, overlay, root notice). */
    private void closeStartNotices() throws Exception {
        for (int i = 0; i < 10; i++) {
            String screen = phone.step("screen");
            if (screen.contains("[the system asks")) {
                phone.step("tap Deny");
            } else if (phone.dialog() != null) {
                phone.step(phone.find("layout_cancel") != null ? "tap layout_cancel" : "tap layout_confirm");
            } else {
                return;
            }
        }
    }

    /**
     * A GlobalIP system of alice's account (the "gateway" step makes IP gateways), paired with the app as the
     * pairing screens and the installer do it: the app's request, then the app's code typed on the gateway.
     */
    private SipGateway pair(String name, String domain, String systemType, int port) throws Exception {
        final SipGateway gateway = new SipGateway(name, domain, systemType, port, true);
        gateway.start();
        final String sipUser = PreferenceManager.getDefaultSharedPreferences(phone.top()).getString("sip_username", "");
        String uuid = Hosts.portal().addDevice("alice", name, "com.zenrevo.ispf.client.welcome.gateway", new Portal.Device() {
            @Override
            public String password(Portal.Client app) {
                return gateway.password(sipUser);
            }

            @Override
            public String config(Portal.Client app) {
                return gateway.config(sipUser);
            }
        }).uuid;
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        PortalManager.getInstance().sendRequest(AbbRequestFactory.createGatewayPairing(uuid), new PortalManager.AbbResponseListener() {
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
        assertTrue(answers.poll(10, TimeUnit.SECONDS) instanceof AbbResponse);
        String appUuid = PreferenceManager.getDefaultSharedPreferences(phone.top()).getString("own_portal_uuid", "");
        assertTrue(Hosts.portal().enterValidationCode(uuid, Pki.validationCode(Hosts.portal().client(appUuid).certificate())));
        return gateway;
    }

    /** Time passes on the main looper's clock (its delayed work runs at once), then the screen settles. */
    private String later(long ms) throws Exception {
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(ms));
        return phone.step("screen");
    }

    @Test
    public void ipGatewayIsUpgradedFromTheNewFirmwareNotice() throws Exception {
        // its station is not 100000001: that is the gateway itself, which the upgrade commands go to
        phone.step("gateway alice Home Front_door:100000002");
        GatewayFirmware gateway = GatewayFirmware.named("Home");
        phone.step("firmware Home 1.1.0");
        // the app's next poll brings the gateway's configuration; registered, it asks for the version (5 s later)
        later(31_000);
        String main = later(6_000);
        assertTrue(main, main.contains("New firmware found"));
        assertTrue(phone.step("tap Details").contains("v_ota_ipgw_circle"));
        phone.step("tap rl_ota_ipgw");
        String page = later(6_000);
        assertTrue(page, page.contains("\"Home\"") && page.contains("Version:1.0.0") && page.contains("iv_load"));

        phone.step("tap iv_load");
        phone.step("tap chk_eula");
        assertTrue(phone.step("tap layout_confirm").contains("\"Upgrading\""));
        later(GatewayFirmware.UPGRADE_MS);
        assertEquals("1.1.0", gateway.version());

        // opened again, the page asks the gateway that was upgrading for the result
        phone.step("back");
        page = phone.step("tap rl_ota_ipgw");
        assertTrue(page, page.contains("Upgrade success") && page.contains("Version:1.1.0"));
        phone.step("tap OK");
        assertFalse("no new firmware left", phone.step("back").contains("v_ota_ipgw_circle"));
    }

    @Test
    public void noticeReachesTheOpenFirmwarePageAndAFailedUpgradeKeepsTheVersion() throws Exception {
        phone.step("gateway alice Home Front_door:100000002");
        GatewayFirmware gateway = GatewayFirmware.named("Home");
        phone.step("firmware Home 1.1.0");
        phone.step("firmware-fault Home");
        // the firmware kinds are open (home menu) when the gateway's answer comes
        phone.step("tap iv_header_left");
        String page = phone.step("tap layout_ota_upgrade");
        assertTrue(page, page.startsWith("== GWSelectOTATypeActivity") && !page.contains("v_ota_ipgw_circle"));
        later(31_000);
        page = later(6_000);
        assertTrue(page, page.startsWith("== GWSelectOTATypeActivity") && page.contains("v_ota_ipgw_circle"));
        // the main screen's notice (a window of the screen below): not now
        phone.step("tap layout_cancel");

        phone.step("tap rl_ota_ipgw");
        later(6_000);
        phone.step("tap iv_load");
        phone.step("tap chk_eula");
        page = phone.step("tap layout_confirm");
        assertTrue(page, page.contains("\"Upgrading\""));
        later(GatewayFirmware.UPGRADE_MS);
        phone.step("back");
        page = phone.step("tap rl_ota_ipgw");
        assertTrue(page, page.contains("Upgrade failed") && page.contains("Version:1.0.0"));
        assertEquals("1.0.0", gateway.version());
    }

    @Test
    public void systemDeviceIsUpgradedFromTheNewFirmwareNotice() throws Exception {
        // a system with nothing to offer, paired first: its list of devices comes back empty
        pair("Annex", "annex.gateway.test", "GlobalIP", 5081);
        later(31_000);
        SipGateway gateway = pair("Tower", "tower.gateway.test", "GlobalIP", 5079);
        phone.step("firmware Tower 7400000012 2.0.0 Fixes the door relay");
        // the app's next poll brings the system's configuration; registered, it asks for the devices' firmware
        String main = later(31_000);
        assertTrue(main, main.contains("New firmware found"));
        assertTrue(phone.step("tap Details").contains("v_ota_global_circle"));
        String page = phone.step("tap rl_ota_global");
        assertTrue(page, page.contains("\"OS12-Tower\"") && page.contains("Version：1.0.0") && page.contains("iv_load"));
        assertTrue(phone.step("tap iv_info").contains("Fixes the door relay"));
        phone.step("tap OK");

        phone.step("tap iv_load");
        phone.step("tap chk_eula");
        assertTrue(phone.step("tap layout_confirm").contains("\"Upgrading\""));
        later(10 * GatewayFirmware.DOWNLOAD_STEP_MS);
        assertEquals(2, gateway.firmware.device("7400000012", null).state);
        page = later(GatewayFirmware.DEVICE_UPGRADE_MS);
        assertTrue(page, page.contains("\"Success\"") && page.contains("Version：2.0.0"));

        // leaving the page tells the system the result was seen
        phone.step("back");
        assertEquals(0, gateway.firmware.device("7400000012", null).state);

        // upgrade all: the system upgrades its devices one after the other, each row ends with its own report
        gateway.firmware.release("7400000012", "2.1.0", "");
        gateway.firmware.release("7400000013", "1.1.0", "");
        phone.step("tap rl_ota_global");
        phone.step("tap Upgrade all");
        phone.step("tap chk_eula");
        phone.step("tap layout_confirm");
        page = later(10 * GatewayFirmware.DOWNLOAD_STEP_MS + GatewayFirmware.DEVICE_UPGRADE_MS);
        assertTrue(page, page.contains("Version：2.1.0"));
        page = later(GatewayFirmware.NEXT_DEVICE_MS + GatewayFirmware.DEVICE_UPGRADE_MS);
        assertTrue(page, page.contains("Version：1.1.0") && !page.contains("Upgrading"));
    }

    @Test
    public void systemDeviceFailedUpgradeIsReportedOnItsRow() throws Exception {
        SipGateway gateway = pair("Tower", "tower.gateway.test", "GlobalIP", 5079);
        phone.step("firmware Tower 7400000012 2.0.0 Fixes the door relay");
        phone.step("firmware-fault Tower");
        later(31_000);
        phone.step("tap Details");
        phone.step("tap rl_ota_global");
        phone.step("tap iv_load");
        phone.step("tap chk_eula");
        phone.step("tap layout_confirm");
        later(10 * GatewayFirmware.DOWNLOAD_STEP_MS);
        // the system's pushed report of the failure, before the page asks for the list again
        String page = later(GatewayFirmware.DEVICE_UPGRADE_MS);
        assertTrue(page, page.contains("\"Failed\"") && page.contains("Version：1.0.0"));
        assertEquals("1.0.0", gateway.firmware.device("7400000012", null).swVer);
    }

    @Test
    public void accessPointDeviceIsUpgradedFromTheNewFirmwareNotice() throws Exception {
        phone.step("lan");
        phone.step("smartap SAP0001 anna pw1 Hall access point");
        phone.step("lock SAP0001 LCK0001 Front door");
        phone.step("ap-installed SAP0001 LCK0001 V1.0.0");
        phone.step("ap-firmware SAP0001 2 V1.1.0 Longer battery life");
        // what GWPairACActivity leaves after a local login with anna's account
        DeviceBean ap = new DeviceBean(2, true, "Hall access point", 0, "127.0.0.1", "anna_sap0001@vendor.example");
        ap.setSerialno("SAP0001");
        ap.setUserName("anna");
        ap.setUserPassword(StringUtils.getSHA256StrJava("pw1"));
        ACGatewayDAO.addDevice(ap);
        // the main screen logs in to the access points on the LAN every 20 s and asks for their firmware
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(20));
        String main = until("New firmware found");
        assertTrue(phone.step("tap Details").contains("v_ota_wipap_circle"));
        phone.step("tap rl_ota_wipap");
        String page = until("iv_load");
        assertTrue(page, page.contains("\"Front door\"") && page.contains("Version：V1.0.0"));
        // the access point's own row, with its own version
        assertTrue(page, page.contains("tv_device_name MaterialTextView \"Hall access point\"")
                && page.contains("Version：1.0.0"));
        phone.step("tap iv_info");
        assertTrue(until("Longer battery life").contains("\"Front door\""));
        phone.step("tap OK");

        phone.step("tap iv_load");
        phone.step("tap chk_eula");
        assertTrue(phone.step("tap layout_confirm").contains("\"0%\""));
        // the page asks for the progress every 5 s until the device is done
        for (int i = 0; i < 10 && !page.contains("\"Success\""); i++) {
            page = later(5_000);
        }
        assertTrue(page, page.contains("\"Success\""));
        assertEquals("V1.1.0", XmppHost.server().device("SAP0001").state.device("LCK0001").get("softwareVersion").getAsString());
        assertFalse("no new firmware left", phone.step("back").contains("v_ota_wipap_circle"));
    }

    /** Waits (real time, the looper's clock with it) until the screen shows the text; returns the screen. */
    private String until(String text) throws Exception {
        assertTrue(phone.screen(), phone.until(() -> phone.screen().contains(text), 20_000));
        return phone.screen();
    }
}
