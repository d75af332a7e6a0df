package com.zenrevo.welcome.ac;

import android.app.Activity;

import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.util.StringUtils;

import java.util.function.BooleanSupplier;

import standin.Phone;
import standin.xmpp.Device;
import standin.xmpp.XmppHost;

/**
 * The handset for the access-control tests: the app started by Phone, a portal account logged in, a smart access
 * point SAP0001 ("Hall access point", user anna) with the lock LCK0001 ("Front door").
 */
final class AcPhone {
    final Phone phone = new Phone();
    Device device;

    AcPhone() throws Exception {
        this(true);
    }

    /** @param onLan whether the handset is on the access point's Wi-Fi, or away (reaching it only through the cloud) */
    AcPhone(boolean onLan) throws Exception {
        if (Boolean.getBoolean("ac.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        phone.start();
        if (onLan) {
            phone.step("lan");
        }
        phone.step("smartap SAP0001 anna pw1 Hall access point");
        phone.step("lock SAP0001 LCK0001 Front door");
        device = XmppHost.server().device("SAP0001");
        device.onHandsetLan = onLan;
    }

    /** Logs in with a new portal account, and answers the main screen's first questions. */
    AcPhone login() throws Exception {
        phone.step("account alice s3cret");
        phone.step("type login_username alice");
        phone.step("type login_password s3cret");
        phone.step("tap chk_eula");
        phone.step("tap chk_policy");
        phone.step("tap btn_login");
        phone.step("tap Deny");
        // the main screen's questions (battery, drawing over other apps): not now; any other dialog is the test's
        for (int i = 0; i < 4 && (phone.find("Request auth battery") != null
                || phone.find("Allow the app to show over other apps") != null); i++) {
            phone.step("tap Cancel");
        }
        return this;
    }

    /** What GWPairACActivity leaves after a local login with anna's account (SmartApPairingTest goes that way). */
    AcPhone pairedLocally() {
        DeviceBean ap = new DeviceBean(2, true, "Hall access point", 0, "127.0.0.1", "anna_sap0001@vendor.example");
        ap.setSerialno("SAP0001");
        ap.setUserName("anna");
        ap.setUserPassword(StringUtils.getSHA256StrJava("pw1"));
        ACGatewayDAO.addDevice(ap);
        return this;
    }

    /** The main screen's menu (on its first tab's header), then one of its entries. */
    AcPhone menu(String item) throws Exception {
        phone.step("tab 0");
        if (phone.popup() != null) {
            // a tap on the tab already shown offers its short-mute choices: not now
            phone.step("back");
        }
        phone.step("tap iv_header_left");
        phone.step("tap " + item);
        return this;
    }

    /** The smart-AP list: menu, access points, its "smart access point" row. */
    AcPhone smartApList() throws Exception {
        menu("desap");
        phone.step("tap rl_setting_des_ap");
        return this;
    }

    /** The access-control tab, its grid listing the lock. */
    AcPhone accessControl() throws Exception {
        phone.step("tab 3");
        until("the lock is in the grid", () -> phone.screen().contains("Front door"));
        return this;
    }

    String step(String line) throws Exception {
        String screen = phone.step(line);
        if (Boolean.getBoolean("ac.screens")) {
            System.out.println("> " + line + "\n" + screen);
        }
        return screen;
    }

    Activity top() {
        return phone.top();
    }

    void until(String what, BooleanSupplier done) throws Exception {
        if (!phone.until(done, 60000)) {
            throw new AssertionError("never: " + what + "\n" + phone.screen());
        }
    }
}
