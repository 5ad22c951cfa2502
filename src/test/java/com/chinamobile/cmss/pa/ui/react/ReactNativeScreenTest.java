/*
 * Launches the RN host activity and checks the launch options it hands to the JavaScript app. It
 * covers which module opens (Login without a token, Home with one), how back is handled, and how
 * the activity class and the theme style JS reads follow the night qualifier. options reads the
 * launch options of whatever activity is on top, so it is only meaningful after a launch has put
 * an RN screen there.
 */
package com.chinamobile.cmss.pa.ui.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import com.chinamobile.cmss.pa.AppTest;
import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.application.YqtApplication;
import com.chinamobile.cmss.pa.cache.AppHelper;
import com.chinamobile.cmss.pa.cache.DeviceInfo;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The RN screens, their launch options and the theme they follow. */
public class ReactNativeScreenTest extends AppTest {

    private Bundle options() {
        return ((ReactActivity) driver.top()).getShownLaunchOptions();
    }

    @Test
    public void launchOpensLightScreenWithLoginOptionsAndSendsBackToJs() {
        // null extras is a plain launcher start with nothing saved, so Login is expected.
        ReactActivity screen = (ReactActivity) driver.launch(null);

        assertEquals(ReactNativeActivity.class, screen.getClass());
        // The light activity's status bar takes the primary colour.
        assertEquals(screen.getColor(R.color.primary), screen.getWindow().getStatusBarColor());
        // A dialog has been created by the time launch returns, but it is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Bundle options = options();
        assertEquals("Login", options.getString("moduleName"));
        assertEquals("pa_umeng", options.getString("channel"));
        assertEquals(((YqtApplication) screen.getApplication()).getVersionName(), options.getString("versionNumber"));
        assertEquals(DeviceInfo.getDeviceId(screen), options.getString("deviceId"));
        assertEquals(DeviceInfo.getDeviceModel(), options.getString("deviceModel"));

        // Back first goes to JS as an event of type onBackPressed, then the screen finishes; the
        // newest emitted event is the one checked.
        driver.act("back");
        List<Pair<String, Object>> events = screen.getReactContext().getEmittedEvents();
        Pair<String, Object> last = events.get(events.size() - 1);
        assertEquals("onBackPressedPressedAction", last.first);
        assertEquals("onBackPressed", ((WritableMap) last.second).getString("type"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedTokenOpensHomeAndInitPushTokenReachesNextLaunch() {
        AppHelper.getInstance(RuntimeEnvironment.getApplication()).setStringPreference("token", "t-42");
        driver.launch(null);
        assertEquals("Home", options().getString("moduleName"));
        assertEquals("t-42", options().getString("token"));
        // Before any push registration the device token option is the empty string, not absent.
        assertEquals("", options().getString("deviceToken"));

        // Registering for push stores a device token in the application, which reaches the next
        // start's launch options and the preferences.
        driver.js("sendBoradCastInitPush()");
        String deviceToken = ((YqtApplication) RuntimeEnvironment.getApplication()).getDeviceToken();
        assertNotNull(deviceToken);
        // The app is exited and launched again so the stored token is read at a new start.
        driver.js("exitApp()");
        driver.launch(null);
        assertEquals(deviceToken, options().getString("deviceToken"));
        assertEquals(deviceToken, driver.js("getPreference(deviceToken)"));
    }

    @Test
    public void nightModeOpensDarkScreenAndThemeStyleFollowsNightBits() {
        // The night qualifier makes launch choose the dark activity, with a dark status bar.
        RuntimeEnvironment.setQualifiers("+night");
        ReactActivity screen = (ReactActivity) driver.launch(null);
        assertEquals(ReactNativeDarkActivity.class, screen.getClass());
        assertEquals(screen.getColor(R.color.color_1B1B1B), screen.getWindow().getStatusBarColor());
        assertEquals("dark", driver.js("getNativeThemeStyle()"));

        // The style JS reads follows the configuration at call time, not the activity chosen at
        // launch.
        RuntimeEnvironment.setQualifiers("+notnight");
        assertEquals("light", driver.js("getNativeThemeStyle()"));
    }
}
