/*
 * Checks AppHelper's preference-backed helpers against a Robolectric application. One is a string
 * list stored as one space-separated preference, newest first and without repeats. Another keeps
 * emotion tags, one per id with the latest last. The last is dp-to-pixel conversion, which
 * truncates in AppHelper but rounds in BaseActivity.
 */
package com.chinamobile.cmss.pa.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.cmss.pa.AppTest;
import com.chinamobile.cmss.pa.ui.base.BaseActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** AppHelper's string lists and emotion tags, and the pixel conversions beside them. */
public class AppHelperTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHelper helper;

    @Before
    public void getHelper() {
        helper = AppHelper.getInstance(app); // after AppTest has dropped the last test's instance
    }

    @Test
    public void keepsStringListsInOrderWithoutDuplicates() {
        assertEquals("[]", helper.getStringList("k").toString());
        for (String item : new String[]{"a", "b", "c", "b"}) {
            helper.addToStringList("k", item);
        }
        // A duplicate add is ignored rather than moved to the front, so the second "b" leaves the
        // order c, b, a as it was. The stored string ends each item with a space, the last one
        // included.
        assertEquals("c b a ", helper.getStringPreference("k"));
        assertEquals(Arrays.asList("c", "b", "a"), helper.getStringList("k"));
        helper.removeFromStringList("k", "b");
        // Removing an item that is not in the list leaves it unchanged.
        helper.removeFromStringList("k", "x");
        assertEquals(Arrays.asList("c", "a"), helper.getStringList("k"));
        // The list is read back by splitting on spaces, so an item holding a space, "d e", comes
        // back as two entries ahead of the rest.
        helper.addToStringList("k", "d e");
        assertEquals(Arrays.asList("d", "e", "c", "a"), helper.getStringList("k"));
    }

    @Test
    public void keepsOneEmotionTagPerIdLatestLast() {
        // With nothing stored the result is null, not an empty list. A stored value that cannot be
        // parsed gives an empty list instead, as shown below.
        assertNull(helper.getEmotionTags());
        helper.saveEmotionTag(5, 1);
        helper.saveEmotionTag(6, 2);
        // Saving id 5 again replaces its earlier entry and moves it behind 6, so there is one tag
        // per id, latest last.
        helper.saveEmotionTag(5, 3);
        List<? extends Map<String, Object>> tags = helper.getEmotionTags();
        assertEquals(2, tags.size());
        // Ids read back as Long values and properties as Integer, hence 6L beside 2 in the
        // expected lists.
        assertEquals(Arrays.asList(6L, 2), Arrays.asList(tags.get(0).get("id"), tags.get(0).get("property")));
        assertEquals(Arrays.asList(5L, 3), Arrays.asList(tags.get(1).get("id"), tags.get(1).get("property")));
        helper.setStringPreference("EmotionTag", "not json");
        // With unparsable text stored, a save leaves the preference untouched instead of
        // overwriting it.
        helper.saveEmotionTag(7, 1);
        assertEquals("not json", helper.getStringPreference("EmotionTag"));
        assertTrue(helper.getEmotionTags().isEmpty());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void convertsPixelsTruncatingHereRoundingInActivities() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).get();
        // At hdpi the density is 1.5, so 0.5 dp is 0.75 px: AppHelper truncates that to 0, while
        // the activity rounds it to 1.
        assertEquals(0, AppHelper.dpToPx(app, 0.5f));
        assertEquals(1, activity.dpToPx(0.5f));
    }
}
