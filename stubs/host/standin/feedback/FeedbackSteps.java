/*
 * Host steps for Phone (a Phone.Steps) of the feedback service (standin.feedback.FeedbackServer), which Phone starts
 * with the app pointed at it (the system property lorrovia.baseUrl the SDK reads):
 *   feedback-form <title>   the service publishes the app's passive feedback form (a required rating, a comment)
 *   feedback-campaign <event> <title>   the service targets a campaign (id campaign-<event>: a form of that title
 *                           with one rating) at the app's event named by its string resource (e.g. ub_event_open_app)
 *   feedback-show           prints what the service received: the submissions (campaign and form ids, the answers)
 *                           and the campaigns' views
 */
package standin.feedback;

import android.content.Context;

import com.zenrevo.welcome.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.Phone;

public class FeedbackSteps implements Phone.Steps {
    private static FeedbackServer sServer;
    private Context mApp;

    /** The service of this run. */
    public static FeedbackServer server() {
        return sServer;
    }

    @Override
    public void start() throws Exception {
        if (sServer != null) {
            sServer.close();
        }
        sServer = new FeedbackServer();
        System.setProperty("lorrovia.baseUrl", sServer.baseUrl());
    }

    @Override
    public void pointApp(Context app) {
        mApp = app;
    }

    @Override
    public void add(Map<String, Phone.Step> steps) {
        steps.put("feedback-form", a -> sServer.putForm(mApp.getString(R.string.ub_passive_form_id), String.join(" ", a),
                "Send", new JSONArray()
                        .put(new JSONObject().put("id", "rating").put("type", "rating")
                                .put("title", "How do you like the app?").put("required", true))
                        .put(new JSONObject().put("id", "comment").put("type", "text").put("title", "Tell us more"))));
        steps.put("feedback-campaign", a -> {
            String id = "campaign-" + a[0];
            String title = String.join(" ", Arrays.copyOfRange(a, 1, a.length));
            sServer.putForm(id + "-form", title, "Rate", new JSONArray()
                    .put(new JSONObject().put("id", "stars").put("type", "rating").put("title", title)));
            int event = mApp.getResources().getIdentifier(a[0], "string", mApp.getPackageName());
            sServer.putCampaign(mApp.getString(R.string.ub_app_id), id, id + "-form", mApp.getString(event), new HashMap<>());
        });
        steps.put("feedback-show", a -> System.out.print(sServer.received()));
    }
}
