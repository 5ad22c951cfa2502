/*
 * Tests the request path and the two reply handlers used at launch and sign-in, under Robolectric
 * with the server and preferences AppTest provides. HttpTask is checked for sending with and
 * without form parameters and for delivering every result on the main looper.
 * GlobalResponseHandler is checked for when a host-setting reply replaces ApiConfig.baseUrl.
 * LoginResponseHandler is checked for which replies only toast, and which clear the stored
 * session, start the React Native screen and finish the activity. The welcome() helper supplies an
 * activity whose own start-up flow stays held at its permission request.
 */
package com.chinamobile.cmss.pa.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.chinamobile.cmss.pa.AppTest;
import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.cache.ApiClient;
import com.chinamobile.cmss.pa.cache.ApiConfig;
import com.chinamobile.cmss.pa.cache.AppHelper;
import com.chinamobile.cmss.pa.cache.HttpTask;
import com.chinamobile.cmss.pa.callback.ResultCallback;
import com.chinamobile.cmss.pa.login.callback.AuthView;
import com.chinamobile.cmss.pa.login.presenter.token.GlobalResponseHandler;
import com.chinamobile.cmss.pa.login.presenter.user.LoginResponseHandler;
import com.chinamobile.cmss.pa.ui.react.ReactNativeActivity;
import com.chinamobile.cmss.pa.ui.welcome.WelcomeActivity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules under launch and sign-in: how a request goes out, and how the two handlers read replies.
 */
public class LoginRulesTest extends AppTest {

    /**
     * These preference keys make up a signed-in session and its saved credentials; a refused
     * sign-in must blank each of them.
     */
    private static final String[] SESSION = {"token", "userId", "isFather", "fatherid", "level", "username", "password"};

    private AppHelper prefs;

    @Before
    public void readPreferences() {
        prefs = AppHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A splash that waits on its permission request, so nothing of its own flow runs. */
    private static WelcomeActivity welcome() {
        // setup drives the splash to resumed. The loop then drains every intent it recorded as
        // started, so later getNextStartedActivity checks see only what a handler starts.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops the permission request
        }
        return activity;
    }

    private static String lastToast() {
        // Toasts here carry their own view, so the text is read from its R.id.info TextView.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.info)).getText().toString();
    }

    @Test
    public void httpTaskGetsWithoutParamsPostsWithThemAndAnswersOnTheMainThread() throws Exception {
        welcome(); // a screen is up, as whenever the app sends a request
        Map<Integer, String> results = new ConcurrentHashMap<>();
        boolean[] offMainThread = {false};
        // The callback notes whether it ever ran off the main looper and stores each result under
        // the request code it came with.
        ResultCallback callback = (result, where) -> {
            offMainThread[0] |= Looper.myLooper() != Looper.getMainLooper();
            results.put(where, result);
        };
        String uuid = UUID.randomUUID().toString();

        // The host-setting request goes without parameters on code 15, and the match-detail
        // request carries the device-uuid form on code 3.
        new HttpTask(server.apiBase() + "/system/hostSetting", null, callback, 15).execute();
        new HttpTask(server.apiBase() + "/match/detail",
                ApiClient.getInstance().deviceUuidParams(null, null, uuid), callback, 3).execute();
        // Results are delivered through the main looper, so it is idled between 20 ms sleeps until
        // both arrive, for at most 500 rounds, about 10 s.
        for (int i = 0; i < 500 && results.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertFalse(offMainThread[0]);
        // The host-setting reply's data is the API base the server itself runs on.
        assertEquals(server.apiBase(), new JSONObject(results.get(15)).getString("data"));
        // The posted form reaches the server.
        assertTrue(server.devices().contains(uuid));
    }

    @Test
    public void onlyAHostSettingWithDataBecomesTheBaseUrlAndTimeoutsAreDroppedSilently() {
        // The counter records onDataSaved, the only callback allowed here; the other two fail the
        // test.
        int[] saved = {0};
        GlobalResponseHandler handler = new GlobalResponseHandler(new AuthView() {
            @Override
            public void onDataSaved() {
                saved[0]++;
            }

            @Override
            public void onLoginFailed() {
                fail("onLoginFailed");
            }

            @Override
            public void showToast(String errorMsg) {
                fail("toast " + errorMsg);
            }
        });
        // This is a known base URL, to show that the replies below leave it alone until one
        // qualifies.
        ApiConfig.baseUrl = "http://127.0.0.1:1/old";

        // A bare "406" is dropped without a toast, as are a status-1 reply with no data and one
        // with data but on code 14.
        handler.onResult("406", 15);
        handler.onResult("{\"status\":1}", 15);
        handler.onResult("{\"status\":1,\"data\":3}", 14);
        assertEquals(0, saved[0]);
        assertEquals("http://127.0.0.1:1/old", ApiConfig.baseUrl);

        // Only status 1 with string data on code 15 becomes the new base URL, reported once
        // through onDataSaved.
        handler.onResult("{\"status\":1,\"data\":\"http://127.0.0.1:1/new\"}", 15);
        assertEquals(1, saved[0]);
        assertEquals("http://127.0.0.1:1/new", ApiConfig.baseUrl);
    }

    @Test
    public void timeoutAndStatusZeroRepliesOnlyToastAndKeepTheSession() {
        // A stored token shows that none of the replies below clears the session.
        prefs.setStringPreference("token", "kept");
        WelcomeActivity activity = welcome();
        LoginResponseHandler handler = new LoginResponseHandler(activity);

        handler.onResult("406", 1);
        assertEquals("请求超时", lastToast());
        // A status-0 reply without statusInfo shows no toast, so the count stays where it was.
        int toasts = ShadowToast.shownToastCount();
        handler.onResult("{\"status\":0}", 1);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // On code 3 an error message is only toasted. The session-clearing refusal below is taken
        // on code 1.
        handler.onResult("{\"status\":0,\"statusInfo\":{\"errorMsg\":\"设备标识不能为空\"}}", 3);
        assertEquals("设备标识不能为空", lastToast());

        assertFalse(activity.isFinishing());
        assertEquals("kept", prefs.getStringPreference("token"));
    }

    @Test
    public void refusedSignInToastsTheServerMessageClearsSessionAndCredentialsAndOpensRnAtOnce() {
        // Every session key is filled so that its clearing is visible.
        for (String key : SESSION) {
            prefs.setStringPreference(key, "x");
        }
        WelcomeActivity activity = welcome();

        new LoginResponseHandler(activity).onResult("{\"status\":0,\"statusInfo\":{\"errorMsg\":\"用户名或密码错误\"}}", 1);

        assertEquals("用户名或密码错误", lastToast());
        for (String key : SESSION) {
            assertEquals(key, "", prefs.getStringPreference(key));
        }
        // The React Native screen is started at once and the splash finishes.
        assertEquals(ReactNativeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Any other status but 1 is refused the same way, through the parsed reply.
        WelcomeActivity again = welcome();
        // Status 2 on code 1 is handled like 0: the message is toasted and the screen finishes.
        new LoginResponseHandler(again).onResult("{\"status\":2,\"statusInfo\":{\"errorMsg\":\"账号已停用\"}}", 1);
        assertEquals("账号已停用", lastToast());
        assertTrue(again.isFinishing());
    }
}
