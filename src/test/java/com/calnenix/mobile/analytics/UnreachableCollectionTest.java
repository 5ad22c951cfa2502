/*
 * Points the collection URL at port 1 on the loopback address, where nothing answers, and checks
 * that the example screen gets past the SDK's loading spinner. The dialog must close, the activity
 * must neither finish nor start another, and the button must keep the layout's text with no
 * tracking click listener.
 */
package com.calnenix.mobile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SDK's collection server does not answer: the app goes on once the loading timeout (the
 * default) is over.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreachableCollectionTest {

    /**
     * The property's value before the class ran, or null if it was unset.
     */
    private static String previousUrlBase;

    @BeforeClass
    public static void pointAtNoServer() {
        previousUrlBase = System.setProperty("wt_dc_collection_url_base", "http://127.0.0.1:1/dc");
    }

    @AfterClass
    public static void clearSettings() {
        // setProperty rejects a null value, so a property that was unset before is cleared
        // instead.
        if (previousUrlBase == null) {
            System.clearProperty("wt_dc_collection_url_base");
        } else {
            System.setProperty("wt_dc_collection_url_base", previousUrlBase);
        }
    }

    @Test
    public void spinnerIsDismissedAfterTheTimeoutAndTheActivityGoesOnWithItsLayoutDefaults() throws Exception {
        AnalyticsSdkTest.ExampleActivity activity =
                Robolectric.buildActivity(AnalyticsSdkTest.ExampleActivity.class).setup().get();

        long deadline = System.currentTimeMillis() + 15000;
        Dialog spinner;
        // Loops while no dialog has been shown yet or the latest one still shows, idling the main
        // looper each round so the timeout's posted work can run; it fails after 15 s.
        while ((spinner = ShadowDialog.getLatestDialog()) == null || spinner.isShowing()) {
            assertTrue("the spinner stays", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertFalse(activity.isFinishing());
        // No activity was started in place of this one.
        assertNull(shadowOf(activity).getNextStartedActivity());
        WTOptButton button = activity.findViewById(R.id.optimize_example_button);
        // "Buy" is the layout's own text, unlike the "Buy now" that the served style gives.
        assertEquals("Buy", button.getText().toString());
        assertFalse(SdkManager.getClickListener(button) instanceof TrackingClickListener);
    }
}
