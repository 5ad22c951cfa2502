/*
 * Sends a push-message broadcast to the app's own package, with page type 1, theme id 9 and a
 * title, and calls driver.settle(5000). It then checks that the top screen is a React activity
 * launched on the Detail module, carrying the theme id and title in its launch options.
 */
package com.chinamobile.cmss.pa.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.chinamobile.cmss.pa.AppTest;
import com.facebook.react.ReactActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A Flyme push broadcast reaches the manifest's receiver and ends on the RN Detail screen. */
public class MeizuTestReceiverTest extends AppTest {

    @Test
    public void flymePushOpensDetailScreen() {
        // setPackage limits the broadcast to this app, so only its manifest-declared receiver can
        // get it.
        Intent push = new Intent("com.meizu.flyme.push.intent.MESSAGE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("pageType", "1")
                .putExtra("theme_id", "9")
                .putExtra("title", "Flyme");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        driver.settle(5000);

        ReactActivity screen = (ReactActivity) driver.top();
        assertEquals("Detail", screen.getShownLaunchOptions().getString("moduleName"));
        // The theme_id extra reaches the launch options under the key themeid.
        assertEquals("9", screen.getShownLaunchOptions().getString("themeid"));
        assertEquals("Flyme", screen.getShownLaunchOptions().getString("title"));
    }
}
