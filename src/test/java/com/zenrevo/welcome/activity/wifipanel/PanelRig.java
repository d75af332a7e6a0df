package com.zenrevo.welcome.activity.wifipanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.security.cert.X509Certificate;
import java.util.function.BooleanSupplier;

import com.zenrevo.welcome.config.ConfigParser;

import org.robolectric.RuntimeEnvironment;

import standin.Hosts;
import standin.Phone;
import standin.portal.Pki;
import standin.portal.Portal;
import standin.xmpp.Panel;

/** The handset with the app logged in to the portal as alice, for the panel tests. */
public final class PanelRig {
    public final Phone phone = new Phone();

    public PanelRig() throws Exception {
        phone.start();
        Hosts.portal().addAccount("alice", "s3cret");
    }

    /** The user logs in on the start screen; the main screen's notes are put off. */
    public void login() throws Exception {
        for (String step : new String[] {"tap Allow", "type login_username alice", "type login_password s3cret",
                "tap chk_eula", "tap chk_policy", "tap btn_login", "tap Allow"}) {
            phone.step(step);
        }
        // the main screen's notes (battery, overlay): not now
        for (int i = 0; i < 3 && phone.dialog() != null; i++) {
            phone.step("tap Cancel");
        }
    }

    /** The app paired with the panel (as the panel list does it with the code), its configuration received. */
    public void pair(Panel panel) throws Exception {
        String own = PreferenceManager.getDefaultSharedPreferences(app()).getString("own_portal_uuid", null);
        X509Certificate cert = Hosts.portal().client(own).certificate();
        Portal.Request request = new Portal.Request(Portal.GATEWAY_PAIRING, panel.portalUuid);
        request.certificate = Pki.pem(cert);
        assertEquals(201, Hosts.portal().handle(request).code);
        assertTrue(Hosts.portal().enterValidationCode(panel.portalUuid, Pki.validationCode(cert)));
        until(() -> ConfigParser.findByUuid(panel.portalUuid) != null, 30000);
    }

    /** The user leaves the app (every screen closed, the XMPP connections ended), so nothing of it outlives the test. */
    public void close() throws Exception {
        phone.close();
    }

    /** The user opens the panel list: the home menu, its access points entry, the panels entry. */
    public void panels() throws Exception {
        phone.step("tap iv_header_left");
        phone.step("tap desap");
        phone.step("tap rl_setting_des_wifi");
    }

    /** The user opens a screen as the menu before it does. */
    public void open(Class<? extends Activity> screen, String... extras) throws Exception {
        Intent i = new Intent(app(), screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int k = 0; k + 1 < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        app().startActivity(i);
        phone.step("screen");
    }

    public String step(String line) throws Exception {
        return phone.step(line);
    }

    /** Runs the app until the condition holds (ms as counted in wait steps, each about three times its wait). */
    public void until(BooleanSupplier done, long ms) throws Exception {
        assertTrue("timed out on\n" + phone.screen(), phone.until(done, 3 * ms));
    }

    public boolean shows(String text) {
        return phone.screen().contains(text);
    }

    public String text(String idName) {
        View v = phone.find(idName);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
