package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertTrue;

import com.zenrevo.welcome.config.ConfigParser;

import standin.Phone;
import standin.xmpp.Device;

/** The app on the stand-in handset, started from its launcher and logged in through its login screen. */
final class Session {
    private Session() {
    }

    /** Logs in as user (a new portal account); hostSteps run before the app starts its login. */
    static Phone loggedIn(String user, String... hostSteps) throws Exception {
        Phone phone = new Phone();
        phone.start();
        phone.step("account " + user + " s3cret");
        for (String s : hostSteps) {
            phone.step(s);
        }
        answerRequests(phone, phone.screen());
        phone.step("type login_username " + user);
        phone.step("type login_password s3cret");
        phone.step("tap chk_eula");
        phone.step("tap chk_policy");
        String screen = answerRequests(phone, phone.step("tap btn_login"));
        assertTrue(screen, screen.startsWith("== MainActivity"));
        return phone;
    }

    /**
     * Logged in with a paired gateway (the gateway step's words after its name) that the favourites show, the app
     * registered on it: the favourites' refresh (back on the first tab) polls for its configuration.
     */
    static Phone withGateway(String user, String... gateway) throws Exception {
        return withGateway(new String[0], user, gateway);
    }

    /** As withGateway(user, gateway), with hostSteps run before the app starts its login. */
    static Phone withGateway(String[] hostSteps, String user, String... gateway) throws Exception {
        String[] steps = java.util.Arrays.copyOf(hostSteps, hostSteps.length + 1);
        steps[hostSteps.length] = "licence " + user + " subscription 30";
        Phone phone = loggedIn(user, steps);
        phone.step("gateway " + user + " Home " + String.join(" ", gateway));
        phone.step("tab 1");
        String screen = phone.step("tab 0");
        assertTrue(screen, screen.contains("machine_name MarqueeTextView \"Front door"));
        assertTrue("registered on the gateway", phone.until(Session::registered, 10000));
        return phone;
    }

    /**
     * From the main screen, pairs the smart access point through the cloud with its local account anna (the user at
     * the access point accepts the request), and goes back to the main screen; ms bounds each wait.
     */
    static void pairedThroughCloud(Phone phone, Device ap, long ms) throws Exception {
        phone.step("tap iv_header_left");
        phone.step("tap desap");
        phone.step("tap rl_setting_des_ap");
        assertTrue(phone.screen(), phone.until(() -> phone.screen().contains(ap.state.name), ms));
        phone.step("tap " + ap.state.name);
        phone.step("type edtTxt_local_account anna");
        phone.step("tap OK");
        assertTrue(phone.until(() -> !ap.state.pendingPairings.isEmpty(), ms));
        phone.step("accept-pairing " + ap.state.serialNumber);
        assertTrue(phone.screen(), phone.until(() -> phone.screen().contains("Unpair"), ms));
        phone.step("back");
        phone.step("back");
    }

    private static boolean registered() {
        ConfigParser home = ConfigParser.findByDomain("home.gateway.test");
        return home != null && home.getProxyConState() == ConfigParser.ProxyConnectivity.LOCAL;
    }

    /** Allows what the system asks and closes the first-run prompts (battery, drawing over other apps). */
    static String answerRequests(Phone phone, String screen) throws Exception {
        for (int i = 0; i < 6; i++) {
            if (screen.contains("[the system asks")) {
                screen = phone.step("tap Allow");
            } else if (screen.contains("[dialog DialogCommon]") && (screen.contains("Request auth battery")
                    || screen.contains("over other apps"))) {
                screen = phone.step("tap Cancel");
            } else {
                break;
            }
        }
        return screen;
    }
}
