package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.Phone;

/** The events tab: the door history the portal keeps, and deleting an entry there. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EventsTest {

    @Test
    public void aRingIsListedAndDeletedThroughThePortal() throws Exception {
        Phone phone = Session.withGateway("alice");
        phone.step("ring");
        phone.step("hangup");

        String screen = phone.step("tab 1");
        assertTrue(screen, screen.contains("form MaterialTextView \"Front door\""));
        screen = phone.step("hold Front door");
        assertTrue(screen, screen.contains("dct_confirm DrawableCenterTextView \"Delete\""));
        screen = phone.step("tap Delete");
        assertFalse(screen, screen.contains("\"Front door\""));

        // shown again, the list is read from the portal anew: the entry stays deleted
        phone.step("tab 0");
        screen = phone.step("tab 1");
        assertFalse(screen, screen.contains("form MaterialTextView"));
    }
}
