/*
 * Exercises ApiClient's requests against two servers: AppTest's shared StubServer for real API
 * routes and sign-in, and a local JDK HttpServer that echoes what it receives and sets a cookie
 * named by its path. The tests drive the app's three request routes (HttpTask callbacks, the
 * Volley queue and ApiClient's blocking calls), check which response cookie the client keeps and
 * sends on, check what failures come back as ("406", "" or null), and check the form maps the
 * params builders make. ApiClient is one shared instance, so within a test the cookie it keeps
 * carries from one call to the next.
 */
package com.chinamobile.cmss.pa.cache;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.android.volley.Request;
import com.chinamobile.cmss.pa.AppTest;
import com.chinamobile.cmss.pa.bean.DetailPageDTO;
import com.chinamobile.cmss.pa.constant.ProtocolType;
import com.chinamobile.cmss.pa.constant.ServerRoute;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** ApiClient (with HttpTask, RequestManager and HeaderStringRequest) as the app sends requests. */
public class ApiClientTest extends AppTest {

    /** Sets the cookie its path names (but /echo…), 500 for ?500; echoes Cookie, body, Client-Version. */
    private static String echo;
    /**
     * The same instance for every test, so a cookie kept in one call is sent on later calls.
     */
    private final ApiClient client = ApiClient.getInstance();

    @BeforeClass
    public static void startEcho() throws Exception {
        // The echo server starts once and is reused by later runs of this setup.
        if (echo != null) {
            return;
        }
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // For "/SID=abc" the path is "SID=abc", which goes back as the cookie "SID=abc;
            // Path=/; HttpOnly".
            String path = ex.getRequestURI().getPath().substring(1);
            if (!path.startsWith("echo")) {
                ex.getResponseHeaders().add("Set-Cookie", path + "; Path=/; HttpOnly");
            }
            // The reply is the Cookie header, the request body and the Client-Version header,
            // joined by "|"; a missing header reads as "null". echo-big appends 600 copies of a
            // two-character string, 3600 bytes in UTF-8.
            byte[] body = (ex.getRequestHeaders().getFirst("Cookie") + "|" + new String(ex.getRequestBody()
                    .readAllBytes(), UTF_8) + "|" + ex.getRequestHeaders().getFirst("Client-Version")
                    + (path.equals("echo-big") ? "|" + "舆情".repeat(600) : "")).getBytes(UTF_8);
            // The query "500" answers with status 500 but the same body.
            ex.sendResponseHeaders("500".equals(ex.getRequestURI().getQuery()) ? 500 : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        // Ends in "/" so tests can append the path that names the cookie.
        echo = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @Test
    public void sendsRequestsAsTheAppDoes() {
        Robolectric.setupActivity(Activity.class); // the screen the app sends from (the SDK needs one)
        String token = server.signIn(StubServer.DEMO_USER, StubServer.DEMO_PASSWORD);
        List<String> results = new ArrayList<>();
        new HttpTask(ApiConfig.baseUrl + ApiConfig.loginFrequencyPath, client.logParams(token),
                (result, where) -> results.add(where + " " + result), 14).execute();
        new HttpTask(ApiConfig.baseUrl + "/system/hostSetting", client.noParams(token),
                (result, where) -> results.add(where + " " + result), 15).execute();
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(new HeaderStringRequest(
                Request.Method.GET, echo + "echo", response -> results.add("volley " + response), null));
        // Settles for up to 100 rounds of 100 ms, stopping as soon as all three callbacks have
        // reported.
        for (int i = 0; i < 100 && results.size() < 3; i++) {
            driver.settle(100);
        }
        assertTrue(server.loginRecords().contains(token));
        assertTrue(results.toString(), results.contains("14 {\"status\":1,\"data\":1}"));
        // No cookie, an empty GET body, and client version 3.8.0.
        assertTrue(results.toString(), results.contains("volley null||3.8.0"));
        assertTrue(results.toString(), results.stream().anyMatch(r -> r.startsWith("15 {") && r.contains(server.apiBase())));
    }

    @Test
    public void keepsOneCookieFromPostResponses() {
        client.passwordParams(null, null, null);
        // The GET's Set-Cookie is not kept: the echo at 667 carries only SID=abc from the POST.
        assertEquals("null||3.8.0", client.httpGet(echo + "GET=ignored"));
        HashMap<String, String> form = new HashMap<>();
        form.put("a b", "x&y");
        form.put("params[type]", "1");
        form.put("left out", null);
        // Names and values are URL-encoded (a space as +, & as %26, brackets as %5B and %5D), and
        // the null entry is left out; field order is not fixed, hence the set comparison.
        String[] reply = client.postForm(echo + "SID=abc", form).split("\\|");
        assertEquals("null", reply[0]);
        assertEquals(new HashSet<>(Arrays.asList("a+b=x%26y", "params%5Btype%5D=1")),
                new HashSet<>(Arrays.asList(reply[1].split("&"))));
        assertEquals("SID=abc||3.8.0", client.httpGet(echo + "echo"));
        // A 500 comes back as "406", and its cookie SID=refused is not kept, as the next line
        // shows.
        assertEquals("406", client.postForm(echo + "SID=refused?500", form));
        // Sends the kept SID=abc; the reply's SID=def then replaces it, as the next line shows.
        assertTrue(client.postByType(echo + "SID=def", "", 3).startsWith("SID=abc|params"));
        assertEquals("SID=def||3.8.0|" + "舆情".repeat(600), client.httpGet(echo + "echo-big"));
        client.passwordParams("old1", "new1", "t");
        // After passwordParams, the next request carries no Cookie header, so the echo's first
        // field is null.
        assertTrue(client.postForm(echo + "echo", client.tokenParams("t")).startsWith("null|yq_access_token=t|"));
    }

    @Test(timeout = 40000)
    public void reportsFailuresAsTheCallersExpect() throws Exception {
        assertNull(client.httpGet(null));
        // a server that stops sending halfway through the body: the read times out
        ServerSocket stalling = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread stall = new Thread(() -> {
            try (Socket socket = stalling.accept()) {
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 10\r\n\r\nab".getBytes(UTF_8));
                Thread.sleep(60000);
            } catch (Exception e) {
                // the test is over
            }
        });
        // As a daemon thread, the stalled accept or sleep cannot keep the JVM alive.
        stall.setDaemon(true);
        stall.start();
        assertEquals("406", client.httpGet("http://127.0.0.1:" + stalling.getLocalPort() + "/"));
        // The interrupt ends the sleep; the exception is swallowed and the socket is closed.
        stall.interrupt();
        assertNull(client.postForm(echo + "echo", client.noParams("t")));
        assertEquals("", client.httpGet(server.apiBase() + "/unknown"));
        assertEquals("406", client.postForm(server.apiBase() + "/unknown", client.emptyParams()));
        // Nothing listens on port 1, so the refused connection gives "406".
        assertEquals("406", client.httpGet("http://127.0.0.1:1/"));
        // ApiConfig's protocol, not the URL's scheme, picks the connection type.
        ServerRoute.ROUTE_ONLINE.setProtocol(ProtocolType.PROTOCOL_HTTPS.getValue());
        try {
            assertEquals("406", client.httpGet(echo + "echo"));
            assertEquals("406", client.postForm(echo + "echo", client.tokenParams("t")));
        } finally {
            // ServerRoute.ROUTE_ONLINE is shared, so the HTTP protocol is put back for the tests
            // that follow.
            ServerRoute.ROUTE_ONLINE.setProtocol(ProtocolType.PROTOCOL_HTTP.getValue());
        }
    }

    @Test
    public void buildsFormsLeavingOutWhatIsUnset() {
        // An empty token leaves out yq_access_token.
        HashMap<String, String> p = client.attributeParams(5, 1, "", 2, 2, true);
        assertEquals("0 -1 false", p.get("params[type]") + " " + p.get("params[attribute]") + " " + p.containsKey("yq_access_token"));
        p = client.attributeParams(5, 3, "t", 1, 0, true);
        assertEquals("3 false", p.get("params[type]") + " " + p.containsKey("params[attribute]"));
        assertEquals("0", client.attributeParams(5, 1, "t", 1, 7, false).get("params[attribute]"));
        assertEquals(new HashSet<>(Arrays.asList("params[page_count]", "params[page_index]", "params[highlight]")),
                client.searchParams("", 1, null, 2, -1, 5, 4).keySet());
        DetailPageDTO dto = new DetailPageDTO();
        dto.setSentiment_id(42);
        // 160 bytes encode to 216 Base64 characters, beyond the 76 at which Base64.DEFAULT inserts
        // line breaks, so the no-"\n" check is meaningful.
        String words = "keyword ".repeat(20);
        dto.setSeg_words(words);
        p = client.urlParams(dto);
        assertEquals("42", p.get("params[art_id]"));
        assertFalse(p.get("params[seg_words]").contains("\n"));
        assertEquals(words, new String(Base64.decode(p.get("params[seg_words]"), Base64.DEFAULT), UTF_8));
        dto.setUrl("http://a/1");
        // Once the DTO has a URL, the article id is left out.
        assertFalse(client.urlParams(dto).containsKey("params[art_id]"));
        // Only the sum of the two map sizes is checked.
        assertEquals(2, client.typeCategoryParams(2, 0).size() + client.typeCategoryParams(-1, -1).size());
        assertEquals("code", client.captchaParams("138", "pwd", "params[hash]", "code", "").get("params[hash]"));
    }
}
