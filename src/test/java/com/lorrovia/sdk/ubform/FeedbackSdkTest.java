package com.lorrovia.sdk.ubform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.lorrovia.sdk.ubform.db.RetryQueueDB;
import com.lorrovia.sdk.ubform.net.FeedbackResubmissionService;
import com.lorrovia.sdk.ubform.sdk.entity.FeedbackResult;
import com.lorrovia.sdk.ubform.sdk.form.FormClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.feedback.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackSdkTest {

    private FeedbackServer server;
    private Application app;
    private ActivityController<FragmentActivity> screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new FeedbackServer();
        System.setProperty("lorrovia.baseUrl", server.baseUrl());
        server.putForm("passive-1", "Your feedback", "Send", new JSONArray()
                .put(new JSONObject().put("id", "rating").put("type", "rating").put("title", "How do you like the app?").put("required", true))
                .put(new JSONObject().put("id", "comment").put("type", "text").put("title", "Tell us more")));
        Lorrovia.INSTANCE.setCustomVariables(new HashMap<>());
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        server.close();
        System.clearProperty("lorrovia.baseUrl");
    }

    @Test
    public void aSentPassiveFormReachesTheService() throws Exception {
        HashMap<String, Object> vars = new HashMap<>();
        vars.put("IP_gateway", "True");
        Lorrovia.INSTANCE.setCustomVariables(vars);
        server.setTelemetry(16); // METADATA
        start();
        List<FeedbackResult> closed = closeBroadcasts("com.lorrovia.closeForm", "feedbackResult");
        View form = showPassiveForm();

        // the rating is required: nothing goes out without it
        click(form, "Send");
        assertEquals("Please answer: How do you like the app?", ShadowToast.getTextOfLatestToast());
        idleFor(200);
        assertTrue(server.submissions().isEmpty());
        assertTrue(closed.isEmpty());

        find(form, RatingBar.class).get(0).setRating(4);
        find(form, EditText.class).get(0).setText("Door bell too quiet");
        click(form, "Send");
        waitFor(() -> server.submissions().size() == 1);

        FeedbackServer.Submission sent = server.submissions().get(0);
        assertEquals("/forms/results", sent.path);
        assertEquals("app-1", sent.appId);
        assertEquals("passive-1", sent.body.getString("formId"));
        assertEquals("4", sent.body.getJSONObject("fields").getString("rating"));
        assertEquals("Door bell too quiet", sent.body.getJSONObject("fields").getString("comment"));
        assertEquals("True", sent.body.getJSONObject("customVars").getString("IP_gateway"));
        // the metadata recorded at start rides along in the telemetry header
        JSONObject entry = new JSONArray(new String(Base64.getDecoder().decode(sent.telemetry), StandardCharsets.UTF_8)).getJSONObject(0);
        assertEquals("Android", entry.getJSONObject("i").getString("system"));
        assertEquals(1, closed.size());
        assertTrue(closed.get(0).getSent());
        assertTrue(RetryQueueDB.Companion.getInstance(app).getRetryable().isEmpty());
    }

    @Test
    public void aRefusedSubmissionIsQueuedAndResentWhenTheNetworkIsBack() throws Exception {
        start();
        View form = showPassiveForm();
        server.failSubmissions(true);
        find(form, RatingBar.class).get(0).setRating(2);
        click(form, "Send");
        waitFor(() -> server.refused() == 1 && RetryQueueDB.Companion.getInstance(app).getRetryable().size() == 1);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(FeedbackResubmissionService.class.getName(), started.getComponent().getClassName());
        assertTrue(server.submissions().isEmpty());

        server.failSubmissions(false);
        Robolectric.buildService(FeedbackResubmissionService.class, started).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> RetryQueueDB.Companion.getInstance(app).getRetryable().isEmpty());
        idleFor(300);

        // sent once, and no longer queued
        assertEquals(1, server.submissions().size());
        assertEquals("2", server.submissions().get(0).body.getJSONObject("fields").getString("rating"));
    }

    @Test
    public void anEventShowsTheCampaignTheServiceTargetsAtIt() throws Exception {
        server.putForm("campaign-form", "Quick question", "Rate", new JSONArray()
                .put(new JSONObject().put("id", "stars").put("type", "rating").put("title", "Was pairing easy?")));
        Map<String, String> target = new HashMap<>();
        target.put("IP_gateway", "True");
        server.putCampaign("app-1", "campaign-1", "campaign-form", "completed_pairing", target);
        HashMap<String, Object> vars = new HashMap<>();
        vars.put("IP_gateway", "False");
        Lorrovia.INSTANCE.setCustomVariables(vars);
        start();
        Lorrovia.INSTANCE.updateFragmentManager(screen.get().getSupportFragmentManager());
        List<FeedbackResult> closed = closeBroadcasts("com.lorrovia.closeCampaign", "feedbackResultCampaign");

        // another event, or custom variables the targeting does not accept: no campaign
        Lorrovia.INSTANCE.sendEvent(app, "open_app");
        Lorrovia.INSTANCE.sendEvent(app, "completed_pairing");
        idleFor(300);
        assertNull(campaign());

        vars.put("IP_gateway", "True");
        Lorrovia.INSTANCE.sendEvent(app, "completed_pairing");
        waitFor(() -> campaign() != null && server.views("campaign-1") == 1);
        View shown = campaign().getView();
        assertEquals("Quick question", find(shown, TextView.class).get(0).getText().toString());

        find(shown, RatingBar.class).get(0).setRating(5);
        click(shown, "Rate");
        waitFor(() -> server.submissions().size() == 1);
        assertEquals("/campaigns/campaign-1/submissions", server.submissions().get(0).path);
        assertEquals("5", server.submissions().get(0).body.getJSONObject("fields").getString("stars"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(campaign());
        assertEquals(1, closed.size());
    }

    private void start() {
        boolean[] ready = new boolean[1];
        Lorrovia.INSTANCE.initialize(app, "app-1", null, () -> ready[0] = true);
        waitFor(() -> ready[0]);
    }

    private View showPassiveForm() {
        FormClient[] loaded = new FormClient[1];
        String[] button = new String[1];
        Lorrovia.INSTANCE.loadFeedbackForm("passive-1", new LorroviaFormCallback() {
            @Override public void formLoadSuccess(FormClient formClient) { loaded[0] = formClient; }
            @Override public void formLoadFail() { fail("form not loaded"); }
            @Override public void mainButtonTextUpdated(String text) { button[0] = text; }
        });
        waitFor(() -> loaded[0] != null);
        assertEquals("Send", button[0]);
        Fragment fragment = loaded[0].getFragment();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private Fragment campaign() {
        return screen.get().getSupportFragmentManager().findFragmentByTag("campaign-form");
    }

    private List<FeedbackResult> closeBroadcasts(String action, String extra) {
        List<FeedbackResult> results = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                results.add((FeedbackResult) intent.getSerializableExtra(extra));
            }
        }, new IntentFilter(action));
        return results;
    }

    private static void click(View root, String text) {
        for (Button button : find(root, Button.class)) {
            if (button.getText().toString().equals(text)) {
                assertTrue(button.performClick());
                return;
            }
        }
        fail("no button " + text);
    }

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
