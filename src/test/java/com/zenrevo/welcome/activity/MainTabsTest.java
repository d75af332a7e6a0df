package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrevo.welcome.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.Phone;
import standin.feedback.FeedbackSteps;

/**
 * The main screen's tabs, the feedback pop-up of the last tab and the short-mute pop-up of the first, and a feedback
 * campaign the app's opening brings.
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

        String screen = phone.step("tab 4");
        assertTrue(screen, screen.contains("[popup]") && screen.contains("\"Help center\""));
        assertTrue(screen, screen.contains("tv_header_title MarqueeTextView \"Access control\""));
        assertTrue(phone.step("tap help_center").startsWith("== WebViewActivity"));
        phone.step("back");

        phone.step("feedback-form Your feedback");
        phone.step("tab 4");
        screen = phone.step("tap customer_feedback");
        assertTrue(screen, screen.startsWith("== FeedbackActivity"));
        assertTrue(screen, screen.contains("\"Your feedback\""));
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
}
