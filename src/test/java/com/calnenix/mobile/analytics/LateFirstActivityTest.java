/*
 * Opens the app's example screen 1.5 s after the application has started, then checks that no
 * dialog is left showing and that a click on the optimized button reaches the collection server
 * with its identifier and experiment.
 */
package com.calnenix.mobile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.chinamobile.cmss.pa.AppTest;
import com.chinamobile.cmss.pa.run.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The SDK's start when the first activity starts well after the application and its configuration. */
public class LateFirstActivityTest extends AppTest {

    @Test
    public void lateFirstActivityIsRestyledWithNoSpinnerLeftAndItsClickTracked() throws InterruptedException {
        // The pause gives the application time to load its configuration while no activity is
        // open.
        Thread.sleep(1500);
        driver.open(new Intent(RuntimeEnvironment.getApplication(), AppDriver.OptimizeExample.class));
        // A loading spinner still up would show here as a dialog that is still showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));

        driver.act("click:optimize_example_button");
        long deadline = System.currentTimeMillis() + 10000;
        JsonObject click;
        // Polls the server's event log every 20 ms and fails after 10 s; the first click event
        // found is the one checked.
        while ((click = server.collection.events().stream()
                .filter(e -> "click".equals(e.get("type").getAsString())).findFirst().orElse(null)) == null) {
            assertTrue("no click reached the collection server", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        assertEquals("example_button", click.get("wtIdentifier").getAsString());
        assertEquals("blue", click.getAsJsonArray("experiments").get(0).getAsString());
    }
}
