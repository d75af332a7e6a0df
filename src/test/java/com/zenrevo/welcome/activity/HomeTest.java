/*
 * Three Robolectric tests drive the main screen with Phone steps. They cover the favourites' edit
 * toggle and opening a station into surveillance, the side menu's account name and the screens its
 * entries open, and the SOS and guard-unit calls. Each test checks two things: the screen text
 * that a step returns, and what a DoorStation records, such as the events logged on the station or
 * the SOS count on its gateway.
 */
package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrevo.welcome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.DoorSteps;
import standin.Phone;
import standin.sip.DoorStation;

/** The favourites tab and its side menu. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeTest {

    @Test
    public void favouritesEditAndOpenTheStation() throws Exception {
        Phone phone = Session.withGateway("alice");
        // Tapping the header's right button twice switches Edit to Done and back, so the list is
        // out of edit mode before the station is tapped.
        assertTrue(phone.step("tap btn_header_right").contains("btn_header_right MaterialButton \"Done\""));
        assertTrue(phone.step("tap btn_header_right").contains("btn_header_right MaterialButton \"Edit\""));

        String screen = phone.step("tap machine_name");
        if (screen.contains("No remote access licence")) {
            // the list was loaded while the gateway's connection was still being tested: put off the note and
            // reload the list, which then shows the gateway reached on the LAN
            phone.step("tap layout_cancel");
            phone.step("tab 1");
            phone.step("tab 0");
            // After the reload, the second tap must reach the surveillance screen, as the
            // assertion below requires.
            screen = phone.step("tap machine_name");
        }
        assertTrue(screen, screen.startsWith("== GWDesSurveillanceActivity"));
        DoorStation door = DoorSteps.station("Front door");
        // The station must log a surveillance request from the app's own SIP address,
        // sip:<sip_username>@home.gateway.test. The user part is read from the default shared
        // preferences, so the check follows whichever user the app registered.
        assertTrue(door.events().toString(), door.events().contains("surveillance from sip:"
                + android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("sip_username", "") + "@home.gateway.test"));
        // The header's left button leaves surveillance and goes back to MainActivity.
        assertTrue(phone.step("tap iv_header_left").startsWith("== MainActivity"));
    }

    @Test
    public void theMenuShowsTheAccountAndOpensItsScreens() throws Exception {
        Phone phone = Session.loggedIn("alice");
        phone.step("tap iv_header_left");
        // The menu is a PopupWindow, not an activity, so it is reached through Robolectric's
        // shadow of the application, which keeps the latest popup shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals("alice", ((TextView) menu.getContentView().findViewById(R.id.tv_my_bje)).getText().toString());

        // Each pair is the view to tap in the menu and the activity whose name must head the
        // screen that opens.
        String[][] routes = {{"about", "GWAboutActivity"}, {"settingLanguage", "SettingActivity"},
                {"ll_account", "TrafficActivity"}, {"chat", "ChatActivity"},
                {"layout_ota_upgrade", "GWSelectOTATypeActivity"}};
        for (String[] route : routes) {
            String screen = phone.step("tap " + route[0]);
            assertTrue(screen, screen.startsWith("== " + route[1]));
            assertTrue(phone.step("back").startsWith("== MainActivity"));
            // The menu is opened again after each back, so the next route's item can be tapped.
            phone.step("tap iv_header_left");
        }
        // Switching to commissioning asks for confirmation first; OK leads to the project list.
        phone.step("tap switch_to_commissioning");
        String screen = phone.step("tap OK");
        assertTrue(screen, screen.startsWith("== GWProjectsListActivity"));
    }

    @Test
    public void sosAndTheGuardUnitAreCalled() throws Exception {
        Phone phone = Session.withGateway("alice", "mrange", "Front_door", "Guard:2000000001");
        DoorStation guard = DoorSteps.station("Guard");
        // the menu's guard lists are made when the favourites show again
        phone.step("tab 1");
        phone.step("tab 0");

        phone.step("tap iv_header_left");
        phone.step("tap ll_sos");
        // The SOS asks which gateway to use; tapping Home sends it, a toast confirms it, and the
        // guard's gateway must have counted exactly one SOS.
        String screen = phone.step("tap Home");
        assertTrue(screen, screen.contains("toast: Send success"));
        assertEquals(1, guard.gateway.sosCount());

        phone.step("tap iv_header_left");
        phone.step("tap callguarunit");
        screen = phone.step("tap Home");
        assertTrue(screen, screen.startsWith("== GWDesSurveillanceActivity"));
        assertTrue(screen, screen.contains("tv_header_title MarqueeTextView \"Guard\""));
        // Calling the guard unit opens surveillance on it, so the guard's first logged event is
        // the surveillance request. Leaving the screen must then leave "ended by app" as its
        // latest event.
        assertTrue(guard.events().toString(), guard.events().get(0).startsWith("surveillance from"));
        assertTrue(phone.step("tap iv_header_left").startsWith("== MainActivity"));
        assertTrue(guard.events().toString(), guard.events().get(guard.events().size() - 1).startsWith("ended by app"));
    }
}
