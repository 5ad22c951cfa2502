// Stand-in for the analytics collection server: serves the SDK's configuration (styles and
// experiments per wtIdentifier) and records the events the SDK sends. StubServer mounts it at /dc.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET  /dc/config  answers {"views": {ID: {...}, ...}} with the entry held for each wtIdentifier;
 * POST /dc/events  records the JSON event in the body (with the request's Cookie header, if any,
 * under "cookie") and answers {}.
 * A view entry is {"style": {...}} (a button's style) and/or {"experiments": [{"projectTypeId",
 * "projectId", "testId", "experimentId", "factors": [{"factorId", "property", "value"}]}]}.
 */
public class CollectionService implements HttpHandler {

    private final Map<String, JsonObject> views = new LinkedHashMap<>();
    private final List<JsonObject> events = new ArrayList<>();

    /**
     * Holds styles for the example layout's example_button, example_text and example_edit
     * (example_image has none).
     */
    public CollectionService() {
        setStyle("example_button", "{\"style\": {\"id\": \"example_button_blue\","
                + " \"backgroundColor\": \"#1565C0\", \"cornerRadius\": 8,"
                + " \"font\": {\"fontName\": \"sans-serif-medium\", \"fontSize\": 18},"
                + " \"textColors\": {\"normal\": \"#FFFFFF\", \"highlighted\": \"#FFEB3B\","
                + " \"selected\": \"#B9F6CA\", \"disabled\": \"#BDBDBD\"},"
                + " \"stateTexts\": {\"normal\": \"Buy now\", \"highlighted\": \"Buying\","
                + " \"selected\": \"In the basket\", \"disabled\": \"Sold out\"}},"
                + " \"experiments\": [" + experiment("button_colour", "blue") + "]}");
        setStyle("example_text", "{\"experiments\": [" + experiment("welcome_text", "friendly",
                "{\"factorId\": \"text\", \"property\": \"text\", \"value\": \"Welcome back!\"}",
                "{\"factorId\": \"colour\", \"property\": \"textColor\", \"value\": \"#1B5E20\"}",
                "{\"factorId\": \"background\", \"property\": \"backgroundColor\", \"value\": \"#E8F5E9\"}",
                "{\"factorId\": \"font\", \"property\": \"font\", \"value\": {\"fontName\": \"serif\", \"fontSize\": 20}}",
                "{\"factorId\": \"alignment\", \"property\": \"textAlignment\", \"value\": \"center\"}",
                "{\"factorId\": \"accent\", \"property\": \"attributes\", \"value\":"
                        + " [{\"from\": 0, \"to\": 6, \"color\": \"#C62828\"}]}") + "]}");
        setStyle("example_edit", "{\"experiments\": [" + experiment("email_field", "hinted",
                "{\"factorId\": \"hint\", \"property\": \"hint\", \"value\": \"Your e-mail address\"}",
                "{\"factorId\": \"colour\", \"property\": \"textColor\", \"value\": \"#0D47A1\"}",
                "{\"factorId\": \"background\", \"property\": \"backgroundColor\", \"value\": \"#FFF8E1\"}") + "]}");
    }

    private static String experiment(String testId, String experimentId, String... factors) {
        return "{\"projectTypeId\": \"1\", \"projectId\": \"example\", \"testId\": \"" + testId
                + "\", \"experimentId\": \"" + experimentId + "\", \"factors\": [" + String.join(", ", factors) + "]}";
    }

    /**
     * Sets the entry (JSON text) served for the identifier; null removes it.
     */
    public synchronized void setStyle(String wtIdentifier, String viewJson) {
        if (viewJson == null) {
            views.remove(wtIdentifier);
        } else {
            views.put(wtIdentifier, JsonParser.parseString(viewJson).getAsJsonObject());
        }
    }

    /**
     * The events received so far, oldest first; each has a "type": sessionStart, sessionEnd,
     * experience or click.
     */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        String method = exchange.getRequestMethod();

        if (method.equals("GET") && path.equals("/config")) {
            JsonObject all = new JsonObject();
            for (Map.Entry<String, JsonObject> view : views.entrySet()) {
                all.add(view.getKey(), view.getValue().deepCopy());
            }
            JsonObject configuration = new JsonObject();
            configuration.add("views", all);
            reply(exchange, 200, configuration.toString());
        } else if (method.equals("POST") && path.equals("/events")) {
            JsonObject event;
            try (InputStream in = exchange.getRequestBody()) {
                event = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException ex) {
                reply(exchange, 400, "{\"error\": \"the body is not a JSON object\"}");
                return;
            }
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                event.addProperty("cookie", cookie);
            }
            events.add(event);
            reply(exchange, 200, "{}");
        } else {
            reply(exchange, 404, "{\"error\": \"no such resource\"}");
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
