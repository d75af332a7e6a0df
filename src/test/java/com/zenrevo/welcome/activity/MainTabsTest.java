package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenrevo.welcome.activity.buildhouse.CommissioningTest;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.Phone;
import standin.feedback.FeedbackSteps;

/**
 * The main screen's tabs, the feedback pop-up of the last tab and the short-mute pop-up of the first, and a feedback
 * campaign the app's opening brings; those the end of a call and of an upload bring, on the screens they end on.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainTabsTest {

    @Test
    public void theTabsShowTheirScreensAndTheLastOneTheFeedbackChoice() throws Exception {
        Phone phone = Session.loggedIn("alice");
        assertTrue(phone.step("tab 1").contains("tv_header_title MarqueeTextView \"Events\""));
        assertTrue(phone.step("tab 2").contains("tv_header_title MarqueeTextView \"Surveillance\""));
        assertTrue(phone.step("tab 3").contains("tv_header_title MarqueeTextView \"Access control\""));
        // back goes to the shown tab's activity, which sends the user to the home screen and keeps the main screen
        String screen = phone.step("back");
        assertTrue(screen, screen.startsWith("== MainActivity")
                && screen.contains("left the app: android.intent.action.MAIN"));

        screen = phone.step("tab 4");
        assertTrue(screen, screen.contains("[popup]") && screen.contains("\"Help center\""));
        assertTrue(screen, screen.contains("tv_header_title MarqueeTextView \"Access control\""));
        assertTrue(phone.step("tap help_center").startsWith("== WebViewActivity"));
        // its feedback choice (customer_feedback) is FeedbackTest's start
    }

    @Test
    public void theFavouritesTabTappedAgainOffersAShortMute() throws Exception {
        Phone phone = Session.loggedIn("alice");
        String screen = phone.step("tab 0");
        assertTrue(screen, screen.contains("choose_item_1h RadioButton [ ]"));
        screen = phone.step("tap choose_item_1h");
        assertTrue(screen, screen.contains("choose_item_1h RadioButton [x]"));
        assertTrue(screen, screen.contains("text_muted_end TextView \"Short time mute end"));
        assertTrue(AppSettings.getInstance().isInMuteMode());

        screen = phone.step("tap choose_item_1h");
        assertTrue(screen, screen.contains("choose_item_1h RadioButton [ ]"));
        assertFalse(AppSettings.getInstance().isInShortMute());
    }

    @Test
    public void aCampaignTargetedAtTheAppsOpeningShowsOnTheMainScreen() throws Exception {
        Phone phone = Session.loggedIn("alice", "feedback-campaign ub_event_open_app Quick question");
        String screen = phone.step("wait 500");
        assertTrue(screen, screen.contains("\"Quick question\""));
        for (int i = 0; i < 10 && FeedbackSteps.server().views("campaign-ub_event_open_app") == 0; i++) {
            phone.step("wait 200");
        }
        assertEquals(1, FeedbackSteps.server().views("campaign-ub_event_open_app"));
    }

    /**
     * A campaign shows on the screen that handed its fragments to the feedback SDK last: a tab's screen on its
     * resume (the events tab, under the call screen that sends the end of an answered call), and an upload screen
     * of the commissioning on its start (which sends the end of the configuration itself).
     */
    @Test
    public void campaignsShowOnTheScreenThatHandedItsFragmentsLast() throws Exception {
        Phone phone = Session.withGateway(new String[] {"feedback-campaign ub_event_end_incoming_call How was the call",
                "feedback-campaign ub_event_end_configuration How was the setup"}, "alice");
        phone.step("tab 1");
        phone.step("ring");
        phone.step("tap rl_call");
        phone.step("tap rl_incallHang");
        for (int i = 0; i < 10 && campaign("ub_event_end_incoming_call") == null; i++) {
            phone.step("wait 200");
        }
        assertEquals("EventActivity", ActivityUtil.getCurrentActivity().getClass().getSimpleName());
        assertNotNull(phone.screen(), campaign("ub_event_end_incoming_call"));
        assertTrue(campaign("ub_event_end_incoming_call").isVisible());

        ProjectEntity[] project = CommissioningTest.tree("Campus");
        CommissioningTest.addDevice(project, "102000000000001", 1);
        phone.step("pcbox PCM000000000001 Site box");
        phone.step("pcbox-account PCM000000000001 installer secret");
        phone.step("tab 0");
        if (phone.popup() != null) {
            phone.step("back");
        }
        phone.step("tap iv_header_left");
        phone.step("tap switch_to_commissioning");
        phone.step("tap OK");
        phone.step("swipe listview_project 0 right");
        phone.step("tap export");
        phone.until(() -> phone.screen().contains("Site box"), 5_000);
        phone.step("tap Site box");
        phone.step("type login_username installer");
        phone.step("type login_password secret");
        phone.step("tap layout_confirm");
        phone.until(() -> campaign("ub_event_end_configuration") != null, 20_000);
        assertEquals("GWBuildingUpnpActivity", ActivityUtil.getCurrentActivity().getClass().getSimpleName());
        assertNotNull(phone.screen(), campaign("ub_event_end_configuration"));
    }

    /** The campaign form targeted at the event, on the screen shown. */
    private static Fragment campaign(String event) {
        return ((FragmentActivity) ActivityUtil.getCurrentActivity()).getSupportFragmentManager()
                .findFragmentByTag("campaign-" + event + "-form");
    }
}
