/*
 * Starts the app from its launcher against the test server and follows WelcomeActivity's start-up.
 * That covers permissions, setting the API base, registering the device, signing in with saved
 * credentials and handing over to the RN screen with Login or Home. prefs is fetched again before
 * each test, and moduleName reads the module of the RN activity on top, so it is only called once
 * a launch has reached one. The last test installs an older package, whose presence holds start-up
 * behind a dialog until it is removed.
 */
package com.chinamobile.cmss.pa.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.chinamobile.cmss.pa.AppTest;
import com.chinamobile.cmss.pa.cache.ApiConfig;
import com.chinamobile.cmss.pa.cache.AppHelper;
import com.chinamobile.cmss.pa.ui.react.ReactNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Launch and sign-in: the app started from its launcher against the server stand-in.
 */
public class WelcomeActivityTest extends AppTest {

    /**
     * Package name of the older app whose presence the welcome screen checks for.
     */
    private static final String OLD_APP = "com.chinamobile.cmss.i3.yqt";

    private AppHelper prefs;

    @Before
    public void readPreferences() {
        prefs = AppHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    private String moduleName() {
        return ((ReactNativeActivity) driver.top()).getShownLaunchOptions().getString("moduleName");
    }

    @Test
    public void launchWithNothingSavedSavesTheHostSettingLogsTheDeviceInAndOpensRnLogin() {
        // Reaches the server but is spelt otherwise than the base the host setting names.
        ApiConfig.baseUrl = server.apiBase().replace("http:", "HTTP:");

        // With nothing saved, the first log line shows permissions granted before any later step.
        driver.launch(null);

        assertTrue(driver.log.get(0).startsWith("permissions granted"));
        // After launch the base is exactly the server's, so the differently spelt value was
        // replaced, not kept.
        assertEquals(server.apiBase(), ApiConfig.baseUrl);
        // The device id saved in preferences was registered with the server.
        assertTrue(server.devices().contains(prefs.getStringPreference("deviceId")));
        // isFirstStart is stored as the text "1" after the first start.
        assertEquals("1", prefs.getStringPreference("isFirstStart"));
        assertEquals("Login", moduleName());
    }

    @Test
    public void savedCredentialsSignInStoreTheSessionAndTheNextStartRecordsTheTokenAndOpensHome() {
        // The last three arguments reappear below as the isFather, fatherid and level preferences.
        int userId = server.addUser("welcome-test", "pw-1", 0, 7, 3);
        prefs.setStringPreference("username", "welcome-test");
        prefs.setStringPreference("password", "pw-1");

        // This start signs in with the saved username and password and stores the returned
        // session.
        driver.launch(null);

        String token = prefs.getStringPreference("token");
        assertFalse(token.isEmpty());
        assertEquals("" + userId, prefs.getStringPreference("userId"));
        assertEquals("0", prefs.getStringPreference("isFather"));
        assertEquals("7", prefs.getStringPreference("fatherid"));
        assertEquals("3", prefs.getStringPreference("level"));
        // Both flags are set by a successful sign-in.
        assertTrue(prefs.getBooleanPreference("isRegistered"));
        assertTrue(prefs.getBooleanPreference("isNotVisitor"));

        // The second start, with a token now saved, reports that token to the server's login
        // records and opens Home.
        driver.launch(null);

        assertTrue(server.loginRecords().contains(token));
        assertEquals("Home", moduleName());
    }

    @Test
    public void oldAppDialogHoldsTheSplashUntilTheOldPackageIsGone() {
        PackageInfo old = new PackageInfo();
        old.packageName = OLD_APP;
        old.applicationInfo = new ApplicationInfo();
        old.applicationInfo.packageName = OLD_APP;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The old package is installed with application info so the package manager reports it as
        // present.
        packages.installPackage(old);

        driver.launch(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog holds start-up on WelcomeActivity; no device id has been saved yet, so device
        // registration waits for the dialog to be cleared.
        assertTrue(dialog.isShowing());
        assertEquals("检测到您的设备上有旧版应用，请点击替换", shadowOf(dialog).getMessage().toString());
        assertTrue(driver.top() instanceof WelcomeActivity);
        assertEquals("", prefs.getStringPreference("deviceId"));

        // The button opens the system uninstall screen; the package is still there, so it asks again.
        driver.act("click:确定");
        assertTrue(driver.log.stream().anyMatch(line -> line.contains("android.intent.action.DELETE")));
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(driver.top() instanceof WelcomeActivity);

        // Once the package is gone, the next click lets start-up continue, and 2.5 seconds of
        // settling let it reach the RN screen.
        packages.deletePackage(OLD_APP);
        driver.act("click:确定");
        driver.settle(2500);

        assertTrue(server.devices().contains(prefs.getStringPreference("deviceId")));
        assertEquals("Login", moduleName());
    }
}
