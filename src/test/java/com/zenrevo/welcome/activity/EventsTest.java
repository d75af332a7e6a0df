package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import com.zenrevo.welcome.config.ConfigParser;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.Hosts;
import standin.Phone;

/** The events tab: the door history the portal keeps, a call's photo there, and deleting an entry. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EventsTest {

    @Test
    public void aRingIsListedAndDeletedThroughThePortal() throws Exception {
        Phone phone = Session.withGateway("alice");
        phone.step("ring");
        // the snapshot: a long press on the picture, below the call's controls
        phone.step("scroll surface_view down");
        phone.step("hold surface_view");
        phone.step("hangup");

        String screen = phone.step("tab 1");
        assertTrue(screen, screen.contains("form MaterialTextView \"Front door\""));
        // the snapshot taken in the call is the entry's photo, which opens full screen
        phone.step("tap Front door");
        // the user scrolls down to the entry's details (the list shows little under the calendar), later back up
        screen = phone.step("scroll expandablelview down");
        assertTrue(screen, screen.contains("\"Snapshot\""));
        screen = phone.step("tap Snapshot");
        assertTrue(screen, screen.startsWith("== PhotoHistoryDetailActivity"));
        ImageView photo = (ImageView) phone.find("pinch_img");
        assertEquals(160, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        phone.step("back");
        phone.step("scroll expandablelview up");

        screen = phone.step("hold Front door");
        assertTrue(screen, screen.contains("dct_confirm DrawableCenterTextView \"Delete\""));
        screen = phone.step("tap Delete");
        assertFalse(screen, screen.contains("\"Front door\""));

        // shown again, the list is read from the portal anew: the entry stays deleted
        phone.step("tab 0");
        screen = phone.step("tab 1");
        assertFalse(screen, screen.contains("form MaterialTextView"));

        // entries the gateway reports: one without a name whose data is plain text, one whose station id has no domain
        String gateway = ConfigParser.findByDomain("home.gateway.test").getGatewayUuid();
        postEvent(gateway, new JSONObject().put("local_name", "Side gate").put("local_id", "100000003"));
        postEvent(gateway, new JSONObject().put("data", "door left open"));
        phone.step("tab 0");
        screen = phone.step("tab 1");
        assertTrue(screen, screen.contains("form MaterialTextView (hint \"Form\")"));
        // the station's gateway is not known from its id: no delete offered
        phone.step("scroll expandablelview down");
        screen = phone.step("hold Side gate");
        assertFalse(screen, screen.contains("\"Delete\""));
    }

    private static void postEvent(String gateway, JSONObject payload) {
        Hosts.portal().postEvent(gateway, "com.zenrevo.ispf.event.welcome.ring", "",
                Base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }
}
