package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.SipNetwork;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.DoorSteps;
import standin.Phone;
import standin.sip.DoorStation;

/** Calls from door stations: the call screen, answering, the door and hanging up; a blacklisted station. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DoorCallTest {

    /** The gateway pairs; the favourites' refresh (back on the first tab) polls for its configuration. */
    @Test
    public void aCallIsAnsweredTheDoorOpenedAndHungUp() throws Exception {
        Phone phone = Session.withGateway("alice");
        DoorStation door = DoorSteps.station("Front door");

        String screen = phone.step("ring");
        assertTrue(screen, screen.startsWith("== GWDesSurveillanceActivity"));
        assertTrue(screen, screen.contains("\"Front door (1/1)\""));
        phone.step("tap rl_call");
        assertTrue(door.events().toString(), door.events().contains("answered"));
        // a long press on the picture (below the controls): the station takes a snapshot
        phone.step("scroll surface_view down");
        phone.step("hold surface_view");
        assertEquals(1, door.snapshots());
        // the door opens; the app ends the call a few seconds later
        screen = phone.step("swipe slideUnlockView right");
        assertEquals(1, door.doorOpened(1));
        assertTrue(screen, screen.startsWith("== MainActivity"));
        assertEquals(SipNetwork.Session.State.Ended, door.callState());

        assertTrue(phone.step("ring").startsWith("== GWDesSurveillanceActivity"));
        phone.step("tap rl_call");
        screen = phone.step("tap rl_incallHang");
        assertTrue(screen, screen.startsWith("== MainActivity"));
        assertEquals("ended by app: None", door.events().get(door.events().size() - 1));
        assertEquals(1, door.doorOpened(1));
    }

    @Test
    public void aStationBlacklistedFromTheEventsIsNotRung() throws Exception {
        Phone phone = Session.withGateway("alice", "Front_door", "Neighbour:4000000021", "Gate:1001");
        DoorStation neighbour = DoorSteps.station("Neighbour");
        assertTrue(phone.step("ring Neighbour").startsWith("== GWDesSurveillanceActivity"));
        phone.step("hangup Neighbour");

        String screen = phone.step("tab 1");
        assertTrue(screen, screen.contains("form MaterialTextView \"Neighbour\""));
        phone.step("tap blackList");

        screen = phone.step("ring Neighbour");
        assertTrue(screen, screen.startsWith("== MainActivity"));
        assertEquals(SipNetwork.Session.State.Ended, neighbour.callState());
        assertTrue(neighbour.events().toString(), neighbour.events().get(neighbour.events().size() - 1).startsWith("ended by app"));

        // a station whose number is shorter than six characters still rings
        screen = phone.step("ring Gate");
        assertTrue(screen, screen.startsWith("== GWDesSurveillanceActivity"));
    }
}
