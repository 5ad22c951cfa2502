/*
 * Robolectric tests of the analytics SDK running inside the app. A StubServer started once for the
 * class records the events the SDK sends and serves the styles it fetches per wtIdentifier. Before
 * each test, showExample waits until tracking is ready, builds ExampleActivity and waits until its
 * button has a tracking click listener. Tests change a style on the server, refresh through
 * setStyleAndRefresh and apply the style to views; awaitEvent polls the server's event log for a
 * matching event. The server and the system property are shared by every test, and both are
 * stopped or restored after the class.
 */
package com.calnenix.mobile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * The SDK as the app (YqtApplication, a WTApplication) starts it, against the collection
 * stand-in of the stub server, which the setting wt_dc_collection_url_base points at.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsSdkTest {

    /**
     * Shared by all tests of the class; its collection keeps every event received and the style
     * set for each identifier.
     */
    private static StubServer server;
    /**
     * The property's value before the class ran, or null if it was unset.
     */
    private static String previousUrlBase;
    private ExampleActivity activity;

    /** The example screen: the layout the SDK's views are shown in. */
    public static class ExampleActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.optimize_example);
        }
    }

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        // setProperty returns the old value, which stopServer puts back. The SDK's collection URL
        // becomes the server base plus "/dc".
        previousUrlBase = System.setProperty("wt_dc_collection_url_base", server.base() + "/dc");
    }

    @AfterClass
    public static void stopServer() {
        // setProperty rejects a null value, so a property that was unset before is cleared
        // instead.
        if (previousUrlBase == null) {
            System.clearProperty("wt_dc_collection_url_base");
        } else {
            System.setProperty("wt_dc_collection_url_base", previousUrlBase);
        }
        server.stop();
    }

    /**
     * The app's handler restyles WTApplication's current activity, so there is one before the
     * main looper runs; its views are built once the configuration has come. A test starts once
     * the handler has restyled them, so no refresh of its own is under way when it runs.
     */
    @Before
    public void showExample() throws InterruptedException {
        // Polls for up to 10 s without idling the looper or failing; if tracking is still not
        // ready, the waitFor below is what times out.
        long deadline = System.currentTimeMillis() + 10000;
        while (!tracking().isReady() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // setup() takes the activity through create, start and resume, so the layout's optimized
        // views exist.
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        View button = activity.findViewById(R.id.optimize_example_button);
        // The restyle runs as posted main-thread work, which waitFor drives by idling the looper.
        waitFor(() -> SdkManager.getClickListener(button) instanceof TrackingClickListener);
    }

    /**
     * Each round idles the main looper so posted work runs, then sleeps 20 ms so background
     * threads can progress. It fails with "timed out" once 10 s have passed without the condition
     * holding.
     */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                // BooleanSupplier callers cannot take a checked exception, so an interrupt becomes
                // a test failure.
                throw new AssertionError(ex);
            }
        }
    }

    private static JsonObject awaitEvent(Predicate<JsonObject> match) {
        // A one-element array lets the lambda keep the first matching event; a local variable
        // could not be assigned inside it.
        JsonObject[] found = new JsonObject[1];
        // Each poll scans every event the server has recorded so far, not only the ones that came
        // in after the call.
        waitFor(() -> (found[0] = server.collection.events().stream().filter(match).findFirst().orElse(null)) != null);
        return found[0];
    }

    private static String field(JsonObject event, String name) {
        // A missing field reads as "", so predicates can compare with equals without a null check.
        return event.has(name) ? event.get(name).getAsString() : "";
    }

    private static TrackingManager tracking() {
        return SdkManager.getInstance().getTracking();
    }

    /**
     * Any style already put on the server with setStyle is fetched by this same refresh, which is
     * why some tests set one style directly before calling this.
     */
    private static void setStyleAndRefresh(String wtIdentifier, String json) {
        server.collection.setStyle(wtIdentifier, json);
        tracking().refresh();
        waitFor(() -> tracking().isReady());
    }

    private static Bitmap bitmap(WTOptImageView view) {
        // Assumes the view shows a BitmapDrawable; any other drawable throws ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void sdkStartsWithTheAppRestylesTheCurrentActivityAndEndsTheSession() {
        WTOptButton button = activity.findViewById(R.id.optimize_example_button);

        // once the configuration has loaded, the activity's views are restyled and the button,
        // which has experiments, gets a tracking click listener
        waitFor(() -> SdkManager.getClickListener(button) instanceof TrackingClickListener);
        assertEquals("Buy now", button.getText().toString());
        button.performClick();
        JsonObject click = awaitEvent(e -> field(e, "type").equals("click")
                && field(e, "wtIdentifier").equals("example_button"));
        // The click event lists the button's experiments, and the first one is "blue".
        assertEquals("blue", click.getAsJsonArray("experiments").get(0).getAsString());

        // Terminating the application ends the SDK's session and shuts the SDK down.
        RuntimeEnvironment.getApplication().onTerminate();
        JsonObject end = awaitEvent(e -> field(e, "type").equals("sessionEnd"));
        // Also requires a recorded sessionStart with the same session value as the sessionEnd.
        awaitEvent(e -> field(e, "type").equals("sessionStart") && field(e, "session").equals(field(end, "session")));
        assertFalse(SdkManager.isInitialized());
    }

    @Test
    public void optimizedViewsShowTheirStylesAndReportExperiences() {
        WTOptTextView text = activity.findViewById(R.id.optimize_example_text);
        WTOptEditText edit = activity.findViewById(R.id.optimize_example_edit);

        assertEquals("Welcome back!", text.getText().toString());
        assertEquals(Color.parseColor("#1B5E20"), text.getCurrentTextColor());
        assertEquals(Gravity.CENTER, text.getGravity());
        // The text comes from the served style, not from the layout.
        assertTrue(text.hasRemoteData());
        assertEquals("Your e-mail address", edit.getHint().toString());

        JsonObject experience = awaitEvent(e -> field(e, "type").equals("experience")
                && field(e, "view").equals(String.valueOf(text.hashCode())));
        assertEquals("friendly", experience.getAsJsonObject("experiences").getAsJsonObject("text")
                .get("experimentID").getAsString());
    }

    @Test
    public void buttonStateTakesDisabledThenHighlightedThenSelectedThenNormal() {
        WTOptButton button = activity.findViewById(R.id.optimize_example_button);

        assertEquals("Buy now", button.getText().toString());
        button.setPressed(true);
        // Pressed alone picks the highlighted text and colour.
        assertEquals("Buying", button.getText().toString());
        assertEquals(Color.parseColor("#FFEB3B"), button.getCurrentTextColor());
        button.setSelected(true);    // pressed and selected: normal
        assertEquals("Buy now", button.getText().toString());
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        // Selected alone picks the selected text and colour.
        button.setPressed(false);
        assertEquals("In the basket", button.getText().toString());
        assertEquals(Color.parseColor("#B9F6CA"), button.getCurrentTextColor());
        button.setPressed(true);
        button.setEnabled(false);    // disabled wins over pressed and selected
        assertEquals("Sold out", button.getText().toString());
        assertEquals(Color.parseColor("#BDBDBD"), button.getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void viewsRestoreTheirDefaultsWhenTheirStyleIsGone() {
        // Only stored here; the refresh in the next call fetches this style together with
        // test_text's.
        server.collection.setStyle("test_button", "{\"style\": {\"id\": \"red\", \"backgroundColor\": \"#E53935\","
                + " \"textColors\": {\"normal\": \"#FFFFFF\"}, \"stateTexts\": {\"normal\": \"Styled\"}}}");
        setStyleAndRefresh("test_text", "{\"experiments\": [{\"experimentId\": \"e\", \"factors\":"
                + " [{\"factorId\": \"t\", \"property\": \"text\", \"value\": \"Styled\"}]}]}");
        // The constructor that takes an identifier applies the style straight away, as the next
        // line checks.
        WTOptButton button = new WTOptButton(activity, "test_button");
        assertEquals("Styled", button.getText().toString());
        WTOptTextView text = new WTOptTextView(activity);
        WTOptEditText edit = new WTOptEditText(activity);
        Drawable editBackground = edit.getBackground();
        // Sizes before any styling, compared below once the style is gone.
        float[] sizes = {text.getTextSize(), edit.getTextSize()};
        for (TextView view : new TextView[]{text, edit}) {
            view.setText("Plain");
            ((OptimizedView) view).setWtIdentifier("test_text");
            ((OptimizedView) view).applyStyle();
            assertEquals("Styled", view.getText().toString());
        }
        // a style without a background colour keeps the edit text's own
        assertSame(editBackground, edit.getBackground());
        // An identifier with no style on the server leaves the view's own text in place.
        WTOptButton made = new WTOptButton(activity);
        made.setText("Made");
        made.setWtIdentifier("test_button_none");
        made.applyStyle();
        assertEquals("Made", made.getText().toString());

        // Clearing both styles and refreshing once leaves the SDK with no data for either
        // identifier.
        server.collection.setStyle("test_button", null);
        setStyleAndRefresh("test_text", null);
        button.applyStyle();
        Button plain = new Button(activity);
        // The button never had text of its own, so without a style it shows "" and matches a plain
        // Button's colour, gravity and size.
        assertEquals("", button.getText().toString());
        assertEquals(plain.getCurrentTextColor(), button.getCurrentTextColor());
        assertEquals(plain.getGravity(), button.getGravity());
        assertEquals(plain.getTextSize(), button.getTextSize(), 0.01);
        assertEquals(plain.getCurrentTextColor(), made.getCurrentTextColor());
        TextView[] views = {text, edit};
        for (int i = 0; i < views.length; i++) {
            ((OptimizedView) views[i]).applyStyle();
            // Each view returns to the "Plain" it was given before styling, at its original text
            // size.
            assertEquals("Plain", views[i].getText().toString());
            assertEquals(sizes[i], views[i].getTextSize(), 0.01);
        }
        assertSame(editBackground, edit.getBackground());
    }

    @Test
    public void stateStylesAndFontNamesReachTheText() {
        // The normal state's style gives the text "Go" and a red colour.
        server.collection.setStyle("test_states", "{\"style\": {\"id\": \"s\", \"stateTexts\": {\"normal\": \"Go\"},"
                + " \"stateStyles\": {\"normal\": {\"text\": \"Go\", \"color\": \"#C62828\"}}}}");
        setStyleAndRefresh("test_fonts", "{\"experiments\": [{\"experimentId\": \"e\", \"factors\":"
                + " [{\"factorId\": \"t\", \"property\": \"text\", \"value\": \"Hello\"},"
                + " {\"factorId\": \"b\", \"property\": \"baseAttributes\", \"value\": {\"font\": {\"fontName\": \"serif\"}}},"
                + " {\"factorId\": \"a\", \"property\": \"attributes\", \"value\":"
                + " [{\"from\": 0, \"to\": 1, \"font\": {\"fontName\": \"monospace\"}}]}]}]}");
        WTOptButton button = new WTOptButton(activity, "test_states");
        // The coloured state style puts a single ForegroundColorSpan over "Go".
        assertEquals(1, ((Spanned) button.getText()).getSpans(0, 2, ForegroundColorSpan.class).length);
        button.setPressed(true);    // no text for the pressed state: the styled text stays
        assertEquals("Go", button.getText().toString());

        for (TextView view : new TextView[]{new WTOptTextView(activity), new WTOptEditText(activity)}) {
            ((OptimizedView) view).setWtIdentifier("test_fonts");
            ((OptimizedView) view).applyStyle();
            // The base font serif spans the whole text and the attribute range [0, 1) adds
            // monospace, so there are two TypefaceSpans.
            assertEquals(List.of("monospace", "serif"), fonts(view));
        }
    }

    /**
     * Collects the family of every TypefaceSpan and sorts them, so span order does not matter; the
     * cast assumes the text is styled.
     */
    private static List<String> fonts(TextView view) {
        Spanned text = (Spanned) view.getText();
        List<String> families = new ArrayList<>();
        for (TypefaceSpan span : text.getSpans(0, text.length(), TypefaceSpan.class)) {
            families.add(span.getFamily());
        }
        Collections.sort(families);
        return families;
    }

    @Test
    public void imageViewsWithoutABitmapSourceKeepTheirDrawable() {
        // With no src given, the image view has no drawable, whether it is built with an
        // identifier or with a null attribute set.
        assertNull(new WTOptImageView(activity, "example_image").getDrawable());
        assertNull(new WTOptImageView(activity, (AttributeSet) null).getDrawable());
        // A colour resource as src gives a ColorDrawable, which has no bitmap to replace.
        AttributeSet colour = Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@android:color/black")
                .addAttribute(R.attr.wtIdentifier, "example_image").build();
        assertTrue(new WTOptImageView(activity, colour).getDrawable() instanceof ColorDrawable);
    }

    @Test
    public void imageViewShowsItsDefaultBitmapWithoutARemoteImage() throws Exception {
        File png = File.createTempFile("remote", ".png");
        png.deleteOnExit();
        // A 3×2 image, so a width of 3 proves the remote file was loaded in place of the default.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        WTOptImageView image = activity.findViewById(R.id.optimize_example_image);
        Bitmap defaultBitmap = bitmap(image);

        try {
            setStyleAndRefresh("example_image", "{\"experiments\": [{\"experimentId\": \"photo\", \"factors\":"
                    + " [{\"factorId\": \"picture\", \"property\": \"image\", \"value\": \"" + png.toURI() + "\"}]}]}");
            image.applyStyle();
            assertNotSame(defaultBitmap, bitmap(image));
            assertEquals(3, bitmap(image).getWidth());
        } finally {
            // Clearing in finally keeps the remote image away from later tests even if an
            // assertion fails.
            setStyleAndRefresh("example_image", null);
        }
        image.applyStyle();
        // Once the remote image is gone, the very same default Bitmap instance comes back.
        assertSame(defaultBitmap, bitmap(image));
        assertFalse(image.hasRemoteData());
    }

    @Test
    public void webViewImportsCookiesFromWtAppUrlsAndLeavesOtherUrlsToLoad() {
        WTOptWebView web = activity.findViewById(R.id.optimize_example_web);

        // A URL outside the wtapp scheme returns true and is left to load; wtapp URLs return
        // false.
        assertTrue(web.handleWtAppUrl("https://www.example.com/page?data=x"));
        assertFalse(web.handleWtAppUrl("wtapp://cookies"));
        // The JSON in the data parameter sets the cookie wt_vid=v42 for later events.
        assertFalse(web.handleWtAppUrl("wtapp://cookies?data=" + Uri.encode("{\"wt_vid\": \"v42\"}")));

        // The app name "cookie-check" is only a tag for finding this session's event.
        EventTracker.getTracker().startSession("cookie-check", null, true);
        JsonObject event = awaitEvent(e -> field(e, "app").equals("cookie-check"));
        assertEquals("wt_vid=v42", field(event, "cookie"));
    }

    @Test
    public void collectionOffSendsNothing() {
        // Turns reporting off; finally turns it back on so later tests still send events.
        SettingsStore.getInstance().set("wt_dc_enabled", "false");
        try {
            assertFalse(SdkManager.isReportingEnabled());
            EventTracker.getTracker().startSession("while-off", null, true);
        } finally {
            SettingsStore.getInstance().set("wt_dc_enabled", "true");
        }
        EventTracker.getTracker().startSession("while-on", null, true);

        // events go out one after another, so the second's arrival means the first was dropped
        awaitEvent(e -> field(e, "app").equals("while-on"));
        assertFalse(server.collection.events().stream().anyMatch(e -> field(e, "app").equals("while-off")));
    }
}
