/*
 * Opens the gateway switch screen directly with an intent from the application context, checks
 * that the account's gateway "Home" is listed as PAIRED, and checks that tapping it stores that
 * gateway's uuid in the default shared preferences under the key current_pair_gataway_uuid.
 */
package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.zenrevo.welcome.config.ConfigParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.Phone;

/** The gateway switch (a screen from another version that nothing in this app opens): the gateways the app is paired with. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GWMatchingSwitchTest {

    @Test
    public void theTappedGatewayBecomesTheCurrentOne() throws Exception {
        Phone phone = Session.withGateway("alice");
        Application app = RuntimeEnvironment.getApplication();
        // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the Application
        // context rather than from an activity, and Android refuses such a start without it.
        app.startActivity(new Intent(app, GWMatchingSwitchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The "screen" step returns the screen's text dump, whose first line names the activity
        // that is shown.
        String screen = phone.step("screen");
        assertTrue(screen, screen.startsWith("== GWMatchingSwitchActivity"));
        assertTrue(screen, screen.contains("textview_name MaterialTextView \"Home\"") && screen.contains("\"PAIRED\""));

        phone.step("tap Home");
        // The expected uuid is looked up through ConfigParser from the domain home.gateway.test,
        // so the test does not depend on a fixed uuid.
        assertEquals(ConfigParser.findByDomain("home.gateway.test").getGatewayUuid(),
                PreferenceManager.getDefaultSharedPreferences(app).getString("current_pair_gataway_uuid", null));
    }
}
