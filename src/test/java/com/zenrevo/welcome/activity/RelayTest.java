/*
 * Switches a gateway relay from the app and checks that the gateway records each switch. A relay
 * is added to the gateway "Home", and a tab round trip lets the app fetch the new configuration.
 * The relay is then switched from the access-control tab's dialog, which also adds it to the
 * favourites, and switched again from the favourites tab.
 */
package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.DoorSteps;
import standin.Phone;
import standin.sip.SipGateway;

/** A relay the gateway's configuration lists: switched from the access-control tab and, kept there, from the favourites. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RelayTest {

    @Test
    public void aRelayIsSwitchedFromAccessControlAndFromTheFavourites() throws Exception {
        Phone phone = Session.withGateway("alice");
        SipGateway home = DoorSteps.gatewayNamed("Home");
        phone.step("relay Home Garage_door");
        // the favourites' refresh polls for the gateway's new configuration
        phone.step("tab 1");
        phone.step("tab 0");
        String screen = phone.step("tab 3");
        assertTrue(screen, screen.contains("classname MarqueeTextView \"Garage door - Home\""));

        screen = phone.step("tap Garage door - Home");
        assertTrue(screen, screen.contains("[dialog GWAddFavoriteDialog]"));
        phone.step("tap btn_favorite");
        phone.step("tap layout_confirm");
        // switched() keeps every switch in order, so a single "1" here means confirming the dialog
        // switched the relay once.
        assertEquals(Arrays.asList("1"), home.switched());

        screen = phone.step("tab 0");
        // The favourites label joins relay and gateway with an em dash, unlike the access-control
        // tab's " - ".
        assertTrue(screen, screen.contains("machine_name MarqueeTextView \"Garage door\u2014Home\""));
        phone.step("tap Garage door\u2014Home");
        assertEquals(Arrays.asList("1", "1"), home.switched());
    }
}
