/*
 * Robolectric tests of the embedded feedback SDK against a local FeedbackServer, whose base URL
 * setUp hands to the SDK through a system property. One test drives the whole app through Phone
 * steps from its start to the feedback form, then checks the submitted body and telemetry. The
 * others start the SDK directly and build FeedbackActivity or a bare FragmentActivity. They cover
 * a form the server lacks, a refused submission that is queued and resent, and a campaign shown
 * only for its event and matching custom variables. Waiting works by idling the main looper in
 * short real-time slices until a condition holds or ten seconds pass.
 */
package com.zenrevo.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorrovia.sdk.ubform.Lorrovia;
import com.lorrovia.sdk.ubform.db.RetryQueueDB;
import com.lorrovia.sdk.ubform.net.FeedbackResubmissionService;
import com.lorrovia.sdk.ubform.sdk.entity.FeedbackResult;
import com.zenrevo.welcome.activity.FeedbackActivity;
import com.zenrevo.welcome.application.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.FakeAndroidKeyStore;
import standin.Phone;
import standin.feedback.FeedbackServer;
import standin.feedback.FeedbackSteps;

/**
 * The feedback jobs of the embedded SDK against its stand-in service: the passive form of
 * FeedbackActivity, its resubmission, and a campaign shown for an event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FeedbackTest.App.class)
public class FeedbackTest {

    /** MyApp with the stand-in AndroidKeyStore its encrypted preferences need. */
    public static class App extends MyApp {
        @Override
        public void onCreate() {
            // Must come before super.onCreate(), because that is where the encrypted preferences
            // first need the key store.
            FakeAndroidKeyStore.install();
            super.onCreate();
        }
    }

    private FeedbackServer server;

    @Before
    public void setUp() throws Exception {
        server = new FeedbackServer();
        // Set before any test starts the SDK, so its requests go to this test's server.
        System.setProperty("lorrovia.baseUrl", server.baseUrl());
        // Resets the SDK singleton's custom variables so one test's values cannot carry into the
        // next.
        Lorrovia.INSTANCE.setCustomVariables(new HashMap<>());
    }

    /** The app (made when first asked for: the test through Phone has it made at the app's start). */
    private static MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.close();
        // Removing the property keeps later tests from pointing at this closed server.
        System.clearProperty("lorrovia.baseUrl");
    }

    /** From the app's start: the main screen's feedback entry, the form rated and commented by the user, and sent. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void theFeedbackScreenShowsTheServiceFormAndSendsIt() throws Exception {
        Phone phone = new Phone();
        phone.start();
        // This test uses the server FeedbackSteps supplies rather than the one from setUp. The
        // telemetry setting here is what puts the start-up metadata into the header checked at the
        // end.
        FeedbackServer service = FeedbackSteps.server();
        service.setTelemetry(16); // METADATA
        phone.step("feedback-form Your feedback");
        // the main screen without an account, its first start's questions put off
        phone.step("tap skiplogin");
        phone.step("tap chk_eula");
        phone.step("tap chk_policy");
        phone.step("tap OK");
        // Dismisses however many start-up dialogs appear, choosing Cancel when offered so optional
        // requests are declined.
        while (phone.dialog() != null) {
            phone.step(phone.find("Cancel") != null ? "tap Cancel" : "tap OK");
        }
        phone.step("tab 4");
        String screen = phone.step("tap customer_feedback");
        // Each step returns the screen as text, beginning with the activity's name, so the
        // assertion checks both the screen and the form title.
        assertTrue(screen, screen.startsWith("== FeedbackActivity") && screen.contains("\"Your feedback\""));

        // the rating is required: nothing goes out without it
        screen = phone.step("tap Send");
        // The unrated form stays open with a toast naming the required question, and nothing
        // reaches the server.
        assertTrue(screen, screen.startsWith("== FeedbackActivity")
                && screen.contains("toast: Please answer: How do you like the app?"));
        assertTrue(service.submissions().isEmpty());

        phone.step("rate 4");
        phone.step("type \"Tell us more\" Door bell too quiet");
        screen = phone.step("tap Send");
        // Sending returns to MainActivity at once, but the upload is asynchronous, hence the wait
        // of up to 10 s.
        assertTrue(screen, screen.startsWith("== MainActivity"));
        assertTrue(phone.until(() -> service.submissions().size() == 1, 10000));

        FeedbackServer.Submission sent = service.submissions().get(0);
        assertEquals("/forms/results", sent.path);
        // The app id and form id must match the app's resources, which the SDK is configured from.
        assertEquals(app().getString(R.string.ub_app_id), sent.appId);
        assertEquals(app().getString(R.string.ub_passive_form_id), sent.body.getString("formId"));
        assertEquals("4", sent.body.getJSONObject("fields").getString("rating"));
        assertEquals("Door bell too quiet", sent.body.getJSONObject("fields").getString("comment"));
        // no gateway paired
        assertEquals("False", sent.body.getJSONObject("customVars").getString("IP_gateway"));
        // the metadata recorded at start rides along in the telemetry header
        JSONObject entry = new JSONArray(new String(Base64.getDecoder().decode(sent.telemetry), StandardCharsets.UTF_8)).getJSONObject(0);
        assertEquals("Android", entry.getJSONObject("i").getString("system"));
    }

    @Test
    public void aFormTheServiceDoesNotHaveClosesTheFeedbackScreen() {
        start();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // No form was put on the server, so the activity finishes without attaching a fragment to
        // R.id.container.
        waitFor(screen::isFinishing);
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void aRefusedSubmissionIsQueuedAndResentWhenTheNetworkIsBack() throws Exception {
        putPassiveForm();
        start();
        View form = shownForm(Robolectric.buildActivity(FeedbackActivity.class).setup().get());
        // Failures are switched on only after the form is shown, so only the submission itself is
        // refused.
        server.failSubmissions(true);
        find(form, RatingBar.class).get(0).setRating(2);
        click(form, "Send");
        // Waits until exactly one request was refused and the retry queue holds exactly one entry.
        waitFor(() -> server.refused() == 1 && RetryQueueDB.Companion.getInstance(app()).getRetryable().size() == 1);
        Intent started;
        // Started services are taken in order until the resubmission service's intent turns up;
        // assertNotNull fails if it was never started.
        do { // the screen starts the XMPP service too
            started = shadowOf(app()).getNextStartedService();
            assertNotNull(started);
        } while (!FeedbackResubmissionService.class.getName().equals(started.getComponent().getClassName()));
        assertTrue(server.submissions().isEmpty());

        server.failSubmissions(false);
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent; the connectivity broadcast then sets off the resend.
        Robolectric.buildService(FeedbackResubmissionService.class, started).create().startCommand(0, 1);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> RetryQueueDB.Companion.getInstance(app()).getRetryable().isEmpty());
        // Extra idle time gives any duplicate resend a chance to arrive before the count is
        // checked.
        idleFor(300);

        // sent once, and no longer queued
        assertEquals(1, server.submissions().size());
        assertEquals("2", server.submissions().get(0).body.getJSONObject("fields").getString("rating"));
    }

    @Test
    public void anEventShowsTheCampaignTheServiceTargetsAtIt() throws Exception {
        String event = app().getString(R.string.ub_event_completed_pairing);
        server.putForm("campaign-form", "Quick question", "Rate", new JSONArray()
                .put(new JSONObject().put("id", "stars").put("type", "rating").put("title", "Was pairing easy?")));
        Map<String, String> target = new HashMap<>();
        target.put("IP_gateway", "True");
        // The campaign targets the pairing-completed event and requires IP_gateway True, while the
        // SDK starts with False.
        server.putCampaign(app().getString(R.string.ub_app_id), "campaign-1", "campaign-form", event, target);
        HashMap<String, Object> vars = new HashMap<>();
        vars.put("IP_gateway", "False");
        Lorrovia.INSTANCE.setCustomVariables(vars);
        start();
        // A bare FragmentActivity hosts the campaign; the SDK gets its fragment manager to add the
        // campaign fragment to.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        Lorrovia.INSTANCE.updateFragmentManager(screen.get().getSupportFragmentManager());
        List<FeedbackResult> closed = new ArrayList<>();
        // Collects the results the SDK broadcasts locally when a campaign closes.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                closed.add((FeedbackResult) intent.getSerializableExtra("feedbackResultCampaign"));
            }
        }, new IntentFilter("com.lorrovia.closeCampaign"));

        // another event, or custom variables the targeting does not accept: no campaign
        Lorrovia.INSTANCE.sendEvent(app(), app().getString(R.string.ub_event_open_app));
        Lorrovia.INSTANCE.sendEvent(app(), event);
        idleFor(300);
        assertNull(campaign(screen.get()));

        // With IP_gateway now True, the same event shows the campaign, and the server counts one
        // view.
        vars.put("IP_gateway", "True");
        Lorrovia.INSTANCE.sendEvent(app(), event);
        waitFor(() -> campaign(screen.get()) != null && server.views("campaign-1") == 1);
        View shown = campaign(screen.get()).getView();
        // The first TextView in the campaign view is its title.
        assertEquals("Quick question", find(shown, TextView.class).get(0).getText().toString());

        find(shown, RatingBar.class).get(0).setRating(5);
        click(shown, "Rate");
        waitFor(() -> server.submissions().size() == 1);
        assertEquals("/campaigns/campaign-1/submissions", server.submissions().get(0).path);
        assertEquals("5", server.submissions().get(0).body.getJSONObject("fields").getString("stars"));
        // Idling runs the fragment removal, after which the campaign is gone and one sent result
        // has been broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(campaign(screen.get()));
        assertEquals(1, closed.size());
        assertTrue(closed.get(0).getSent());
        // The server's log lists the submission before the single view.
        assertEquals("submission to campaign campaign-1, form campaign-form: {\"stars\":\"5\"}\n"
                + "campaign campaign-1 viewed 1 time(s)\n", server.received());
    }

    private void putPassiveForm() throws Exception {
        server.putForm(app().getString(R.string.ub_passive_form_id), "Your feedback", "Send", new JSONArray()
                .put(new JSONObject().put("id", "rating").put("type", "rating").put("title", "How do you like the app?").put("required", true))
                .put(new JSONObject().put("id", "comment").put("type", "text").put("title", "Tell us more")));
    }

    /** As MainActivity starts the SDK. */
    private void start() {
        // A one-element array lets the lambda set the flag; waitFor then blocks until the SDK's
        // ready callback has run.
        boolean[] ready = new boolean[1];
        Lorrovia.INSTANCE.initialize(app(), app().getString(R.string.ub_app_id), null, () -> ready[0] = true);
        waitFor(() -> ready[0]);
    }

    private static View shownForm(FeedbackActivity screen) {
        // Waits for the form fragment, which is attached only after the form has been fetched.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        return screen.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static Fragment campaign(FragmentActivity screen) {
        // Campaign fragments are looked up by their form id, used as the fragment tag.
        return screen.getSupportFragmentManager().findFragmentByTag("campaign-form");
    }

    private static void click(View root, String text) {
        // Clicks the first button whose text equals text exactly and fails the test if none
        // matches.
        for (Button button : find(root, Button.class)) {
            if (button.getText().toString().equals(text)) {
                assertTrue(button.performClick());
                return;
            }
        }
        fail("no button " + text);
    }

    /**
     * Searches depth-first with each parent before its children, so index 0 is the first match in
     * layout order.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Checks the condition after every idling slice of about 20 ms and fails once ten seconds
        // of wall time have passed.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idleFor(20);
        }
    }

    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Runs at least one idle pass even for 0 ms; the sleep between passes lets background
        // threads post their results to the main looper.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
