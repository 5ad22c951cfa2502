/*
 * Launches the app with the extras a push notification carries while a token is saved. It checks
 * that the launch passes through PushDetailActivity and ends on ReactNativeActivity, and how each
 * extra is renamed or converted into the Detail module's launch options.
 */
package com.chinamobile.cmss.pa.ui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.chinamobile.cmss.pa.AppTest;
import com.chinamobile.cmss.pa.cache.AppHelper;
import com.chinamobile.cmss.pa.ui.react.ReactNativeActivity;
import com.facebook.react.ReactActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A push's launch extras open the RN Detail screen through PushDetailActivity. */
public class PushDetailTest extends AppTest {

    @Test
    public void pushExtrasOpenDetailEvenWithToken() {
        // A saved token alone opens Home; here the push extras still decide the screen, and the
        // token is passed on as the token option.
        AppHelper.getInstance(RuntimeEnvironment.getApplication()).setStringPreference("token", "t-42");
        Bundle extras = new Bundle();
        extras.putString("pageType", "1");
        extras.putString("theme_id", "7");
        // Put as an int; the options below expect it back as the string "2".
        extras.putInt("type", 2);
        // The options expect "0" for this key, so the value given here is not copied through.
        extras.putString("favorite", "x");
        extras.putString("title", "Alert");
        extras.putString("url", "http://x.cn/7");

        ReactActivity screen = (ReactActivity) driver.launch(extras);

        assertTrue(screen instanceof ReactNativeActivity);
        assertTrue(driver.log.stream().anyMatch(line -> line.startsWith("screen PushDetailActivity")));
        Bundle options = screen.getShownLaunchOptions();
        assertEquals("Detail", options.getString("moduleName"));
        assertEquals("7", options.getString("themeid"));
        assertEquals("2", options.getString("type"));
        assertEquals("0", options.getString("favorite"));
        assertEquals("Alert", options.getString("title"));
        assertEquals("http://x.cn/7", options.getString("url"));
        // No source extra is set, and the option holds the four-letter text "null" rather than a
        // null value.
        assertEquals("null", options.getString("source"));
        assertEquals("t-42", options.getString("token"));
    }
}
