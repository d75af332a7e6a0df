package com.zenrevo.welcome.activity.wifipanel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.Hosts;
import standin.Phone;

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

    /** Steps "wait" until the condition holds (at most ms). */
    public void until(BooleanSupplier done, long ms) throws Exception {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 500) {
            phone.step("wait 200");
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * A tap on a list row that handles its own clicks (Phone's "tap" hands every row tap to the list instead); returns
     * the screen after it.
     */
    public String tapRow(String text) throws Exception {
        View v = phone.find(text);
        while (v != null && !v.isClickable()) {
            v = (View) v.getParent();
        }
        assertTrue("no row " + text, v != null);
        v.performClick();
        return phone.step("screen");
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
