/*
 * Stand-in for the feedback service that the embedded com.lorrovia SDK talks to: it serves form
 * definitions, the app's campaigns with their targeting and the feature settings from its own
 * state, and records the passive form results, campaign views and campaign submissions it takes.
 * Plain HTTP on 127.0.0.1; the SDK finds it through the system property lorrovia.baseUrl.
 * failSubmissions(true) makes it refuse submissions (503), as a service that is down would. received() tells what it
 * took.
 */
package standin.feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FeedbackServer implements AutoCloseable {

    /** A submission as the service took it: what it was sent to, the app and telemetry headers, the body. */
    public static final class Submission {
        public final String path;
        public final String appId;
        public final String telemetry;
        public final JSONObject body;

        Submission(String path, String appId, String telemetry, JSONObject body) {
            this.path = path;
            this.appId = appId;
            this.telemetry = telemetry;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, JSONObject> forms = new HashMap<>();
    private final Map<String, JSONArray> campaigns = new HashMap<>();
    private final Map<String, JSONObject> targeting = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final List<Submission> submissions = new ArrayList<>();
    private int telemetry;
    private boolean failSubmissions;
    private int refused;

    public FeedbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A form; fields are {id, type (rating, choice, text), title, required, options}. */
    public synchronized void putForm(String formId, String title, String button, JSONArray fields) throws JSONException {
        forms.put(formId, new JSONObject().put("formId", formId).put("title", title).put("button", button).put("fields", fields));
    }

    /** A campaign of the app showing formId on event, when the app's custom variables have these values. */
    public synchronized void putCampaign(String appId, String campaignId, String formId, String event,
                                         Map<String, String> customVars) throws JSONException {
        String targetingId = "targeting-" + campaignId;
        campaigns.computeIfAbsent(appId, k -> new JSONArray())
                .put(new JSONObject().put("id", campaignId).put("formId", formId).put("targetingId", targetingId));
        targeting.put(targetingId, new JSONObject().put("id", targetingId).put("event", event)
                .put("customVars", new JSONObject(customVars)));
    }

    public synchronized void setTelemetry(int options) {
        telemetry = options;
    }

    public synchronized void failSubmissions(boolean fail) {
        failSubmissions = fail;
    }

    public synchronized List<Submission> submissions() {
        return new ArrayList<>(submissions);
    }

    public synchronized int refused() {
        return refused;
    }

    public synchronized int views(String campaignId) {
        return views.getOrDefault(campaignId, 0);
    }

    /** What it received, as feedback-show prints it: each submission (campaign, form, answers), each campaign's views. */
    public synchronized String received() {
        StringBuilder out = new StringBuilder();
        for (Submission s : submissions) {
            String[] path = s.path.substring(1).split("/");
            out.append("submission").append(path[0].equals("campaigns") ? " to campaign " + path[1] + "," : "")
                    .append(" form ").append(s.body.optString("formId")).append(": ").append(s.body.optJSONObject("fields"))
                    .append('\n');
        }
        for (Map.Entry<String, Integer> v : views.entrySet()) {
            out.append("campaign ").append(v.getKey()).append(" viewed ").append(v.getValue()).append(" time(s)\n");
        }
        return out.length() == 0 ? "nothing received\n" : out.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String method = exchange.getRequestMethod();
        int status = 200;
        String answer;
        try {
            synchronized (this) {
                if (method.equals("GET") && path.length == 1 && path[0].equals("features")) {
                    answer = new JSONObject().put("telemetry", telemetry).toString();
                } else if (method.equals("GET") && path.length == 2 && path[0].equals("forms")) {
                    answer = json(forms.get(path[1]));
                } else if (method.equals("GET") && path.length == 3 && path[0].equals("campaigns") && path[1].equals("forms")) {
                    answer = json(forms.get(path[2]));
                } else if (method.equals("GET") && path.length == 3 && path[0].equals("apps") && path[2].equals("campaigns")) {
                    answer = campaigns.getOrDefault(path[1], new JSONArray()).toString();
                } else if (method.equals("GET") && path.length == 1 && path[0].equals("targeting")) {
                    JSONArray found = new JSONArray();
                    String query = exchange.getRequestURI().getQuery();
                    String ids = query != null && query.startsWith("ids=") ? query.substring(4) : "";
                    for (String id : Arrays.asList(ids.split(","))) {
                        if (targeting.containsKey(id)) {
                            found.put(targeting.get(id));
                        }
                    }
                    answer = found.toString();
                } else if (method.equals("POST") && path.length == 3 && path[0].equals("campaigns") && path[2].equals("views")) {
                    views.merge(path[1], 1, Integer::sum);
                    answer = new JSONObject().put("views", views.get(path[1])).toString();
                } else if (method.equals("POST") && (path.length == 2 && path[0].equals("forms") && path[1].equals("results")
                        || path.length == 3 && path[0].equals("campaigns") && path[2].equals("submissions"))) {
                    if (failSubmissions) {
                        refused++;
                        status = 503;
                        answer = new JSONObject().put("error", "unavailable").toString();
                    } else {
                        submissions.add(new Submission(exchange.getRequestURI().getPath(),
                                exchange.getRequestHeaders().getFirst("app-id"),
                                exchange.getRequestHeaders().getFirst("telemetry-data"), new JSONObject(body)));
                        status = 201;
                        answer = new JSONObject().put("id", "feedback-" + submissions.size()).toString();
                    }
                } else {
                    answer = null;
                }
            }
        } catch (JSONException e) {
            status = 400;
            answer = "{\"error\":\"bad json\"}";
        }
        if (answer == null) {
            status = 404;
            answer = "{\"error\":\"not found\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String json(JSONObject object) {
        return object == null ? null : object.toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
