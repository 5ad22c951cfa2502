/*
 * Calls the YqNativeModule bridge methods by name, as JavaScript does, through the ReactContext of
 * a launched RN screen. It then checks their effects: activities started, toasts, dialogs and
 * callbacks. launch must run first in each test because call uses the context it stores.
 * startedIntents drains Robolectric's record of started activities, so each test reads it right
 * after the calls it checks. Sign-in tokens come from the test server's demo user.
 */
package com.chinamobile.cmss.pa.ui.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.cmss.pa.AppTest;
import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.cache.ApiConfig;
import com.chinamobile.cmss.pa.ui.config.SubjConfigActivity;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** YqNativeModule's methods called by name as JS calls them on the RN screen. */
public class NativeModuleTest extends AppTest {

    /**
     * The application Robolectric runs the test in; its shadow records started activities and
     * installed packages.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch and read by call, so call before launch has nothing to call through.
     */
    private ReactContext context;

    private void launch() {
        context = ((ReactActivity) driver.launch(null)).getReactContext();
    }

    /** Calls the method as JS does; what it starts is read before the driver would take it. */
    private void call(String method, Object... args) {
        context.callNativeMethod("YqNativeModule", method, args);
    }

    /** The activities started since the driver last took them, oldest first. */
    private List<Intent> startedIntents() {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        // getNextStartedActivity removes and returns the most recently started intent, so
        // inserting each one at the front rebuilds start order; the loop ends once the record is
        // empty.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            intents.add(0, intent);
        }
        return intents;
    }

    @Test
    public void topicSetOpensConfigurationAndLeavingItCallsBackRefreshTopic() {
        launch();
        List<Object> received = new ArrayList<>();
        String token = server.signIn(StubServer.DEMO_USER, StubServer.DEMO_PASSWORD);
        // The level goes in as text, and the callback collects every value JS would receive.
        call("goToTopicSetActivity", token, "2", (Callback) values -> received.addAll(Arrays.asList(values)));
        // Gives the started topic screen time to come up before it is read.
        driver.settle(1000);
        assertEquals(SubjConfigActivity.class, driver.top().getClass());
        // The text "2" reaches SubjConfigActivity as the int extra level.
        assertEquals(2, driver.top().getIntent().getIntExtra("level", 0));

        // Leaving the configuration screen by its back button returns to the RN screen and fires
        // the callback exactly once, with "refreshTopic".
        driver.act("click:返回");
        assertTrue(driver.top() instanceof ReactNativeActivity);
        assertEquals(List.of("refreshTopic"), received);
    }

    @Test
    public void nonNumericLevelIsRethrownToJs() {
        launch();
        try {
            // "two" cannot be parsed as a level, so the module throws back to JS instead of
            // starting anything; fail marks a missing exception.
            call("goToTopicSetActivity", "t", "two", (Callback) values -> { });
            fail();
        } catch (JSApplicationIllegalArgumentException e) {
            assertTrue(e.getMessage().contains("two"));
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void toastShowsTheIconOfItsAction() {
        launch();
        // Each pair is an action and the drawable expected above the toast text; an unknown action
        // such as OTHER falls back to the success icon.
        String[][] cases = {{"SUCCESS", "src_assets_images_icons_toast_success"},
                {"FAILURE", "src_assets_images_icons_toast_failure"},
                {"WARN", "src_assets_images_icons_toast_warning"},
                {"OTHER", "src_assets_images_icons_toast_success"}};
        for (String[] each : cases) {
            call("toastMsg", "done", each[0]);
            TextView info = ShadowToast.getLatestToast().getView().findViewById(R.id.info);
            assertEquals("done", info.getText().toString());
            Drawable top = info.getCompoundDrawables()[1];
            // The expected drawable is looked up by name so its resource id can be compared with
            // the id the toast's top drawable was created from.
            int expected = app.getResources().getIdentifier(each[1], "drawable", app.getPackageName());
            assertEquals(each[0], expected, shadowOf(top).getCreatedFromResId());
        }

        // Finishing the only screen leaves the module no activity, so a later toastMsg must show
        // nothing and the shown count stays the same.
        driver.top().finish();
        driver.settle(100);
        int shown = ShadowToast.shownToastCount();
        call("toastMsg", "done", "SUCCESS");    // no screen left to show it on
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void updateDialogOptionalDismissesForcedOpensDownloadAndExits() {
        launch();
        // false makes the dialog optional: it is cancelable, and its negative button only
        // dismisses it.
        call("showAppUpdateDialog", "新版本", "请更新", false);
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(optional).isCancelable());
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the posted dismissal on the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(optional.isShowing());

        // The RN screen is kept and a topic screen is opened over it, so the forced dialog's exit
        // can be seen to finish more than one activity.
        Activity screen = driver.top();
        String token = server.signIn(StubServer.DEMO_USER, StubServer.DEMO_PASSWORD);
        call("goToTopicSetActivity", token, "1", (Callback) values -> { });
        driver.settle(1000);
        Activity config = driver.top();
        // true forces the update: the dialog is not cancelable and its negative button is gone.
        call("showAppUpdateDialog", "新版本", "必须更新", true);
        AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // The positive button starts a view of the download address and finishes both open
        // activities.
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = startedIntents().get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ApiConfig.downloadUrl, view.getDataString());
        assertTrue(screen.isFinishing());
        assertTrue(config.isFinishing());
    }

    @Test
    public void smsAndEmailCarryStrippedCappedTexts() {
        launch();
        // 620 characters exceed both caps: titles are cut to 100 and email content to 500, each
        // followed by "...".
        String longText = "a".repeat(620);
        // Channel 5 is SMS and 6 is email; HTML tags are stripped from title and content before
        // the caps apply.
        call("share", 5, "<p>" + longText + "</p>", "http://x.cn/1", "<i>body</i>");
        call("share", 6, "<b>" + longText + "</b>", "http://x.cn/1", "<i>" + longText + "</i>");
        List<Intent> sent = startedIntents();

        String title = "a".repeat(100) + "...";
        // The SMS body carries only the title and the link; the content is left out.
        assertEquals("标题:" + title + "\n链接：http://x.cn/1", sent.get(0).getStringExtra("sms_body"));
        assertEquals(Intent.ACTION_SEND, sent.get(1).getAction());
        assertEquals(title, sent.get(1).getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("标题:" + title + "\n内容:" + "a".repeat(500) + "...\n链接：http://x.cn/1",
                sent.get(1).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void appSharesToastWhenMissingAndReachTheAppWhenInstalled() {
        launch();
        // Channels 1 to 4 map to these packages in order; channels 2 and 3 both go to the same
        // package.
        String[] packages = {"com.sina.weibo", "com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq"};
        // The toast each channel shows when its package is missing.
        int[] toasts = {R.string.uninstall_blog, R.string.uninstall_weChat, R.string.uninstall_weChat, R.string.uninstall_QQ};
        for (int channel = 1; channel <= 4; channel++) {
            call("share", channel, "t", "http://x.cn/1", "c");
            TextView info = ShadowToast.getLatestToast().getView().findViewById(R.id.info);
            assertEquals(app.getString(toasts[channel - 1]), info.getText().toString());
        }
        // With no package installed, no share intent is started.
        assertTrue(startedIntents().isEmpty());

        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // An installed package makes the share Platform report a valid client, so sharing
            // starts an intent for that package.
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        for (int channel = 1; channel <= 4; channel++) {
            // The title's tags are stripped before it reaches the share params, which the shared
            // intent carries as extras.
            call("share", channel, "<b>t</b>", "http://x.cn/1", "c");
            Intent sent = startedIntents().get(0);
            assertEquals(packages[channel - 1], sent.getPackage());
            assertEquals("t", sent.getStringExtra("title"));
        }
    }
}
