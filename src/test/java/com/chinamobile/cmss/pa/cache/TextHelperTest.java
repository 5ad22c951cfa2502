/*
 * Exercises TextHelper's string rules under Robolectric. It checks stripping of markup and
 * whitespace, and turning emphasis into a highlight colour as HTML or as a Spanned. It checks
 * mapping of tab, source and sentiment codes to category numbers, logos, labels and icons, and
 * validation of email, phone and password text. It also checks formatting of publish times and
 * counts, and the rotation of example tips per step type. Most checks go through the instance from
 * getInstance, while stripHtml is called statically.
 */
package com.chinamobile.cmss.pa.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chinamobile.cmss.pa.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TextHelper's checks and formats, as its comments state them. */
@RunWith(RobolectricTestRunner.class)
public class TextHelperTest {

    private final TextHelper text = TextHelper.getInstance();

    @Test
    public void stripsMarkupAndWhitespace() {
        // Tags, the &nbsp; entity, surrounding whitespace and the whole body of script and style
        // blocks are removed, with tag names matched regardless of case, so only "Hi" and "there"
        // remain, joined.
        assertEquals("Hithere", TextHelper.stripHtml(
                " <p>Hi&nbsp;<b>there</b></p><SCRIPT type=\"x\">var a =\n1;</SCRIPT><style>p{}</style> "));
        // stripHtml passes null through as null, whereas removeWhitespace turns null into an empty
        // string.
        assertNull(TextHelper.stripHtml(null));
        assertEquals("", TextHelper.stripHtml(""));
        assertEquals("abc", text.removeWhitespace(" a b\t\r\nc "));
        assertEquals("", text.removeWhitespace(null));
        // An <em> pair becomes a font tag with colour #0e80c2. toSpannedHtml renders the same text
        // as a fully opaque ForegroundColorSpan starting at index 1, just after "a".
        assertEquals("a<font color=\"#0e80c2\">b</font>", text.toHighlightHtml("a<em>b</em>"));
        Spanned spanned = text.toSpannedHtml("a<em>b</em>");
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals("ab", spanned.toString());
        assertEquals(0xFF0E80C2, spans[0].getForegroundColor());
        assertEquals(1, spanned.getSpanStart(spans[0]));
        assertNull(text.toSpannedHtml(null));
    }

    @Test
    public void mapsCodesToCategoriesLogosAndSentiments() {
        // Subject tabs: 集团, 热门, 地区, 行业 (grouped); CategoryType GROUP 1, AREA 2, INDUSTRY 3, HOT 4.
        assertArrayEquals(new int[]{1, 4, 2, 3, 1}, new int[]{text.getCategoryCode(0, true),
                text.getCategoryCode(1, true), text.getCategoryCode(2, true), text.getCategoryCode(3, true),
                text.getCategoryCode(9, true)});
        // Without grouping the tab order is 热门, 地区, 行业, so index 0 gives HOT 4. In both orders an
        // out-of-range index such as 9 falls back to the first tab's code.
        assertArrayEquals(new int[]{4, 2, 3, 4}, new int[]{text.getCategoryCode(0, false),
                text.getCategoryCode(1, false), text.getCategoryCode(2, false), text.getCategoryCode(9, false)});
        // The logo is chosen by source name first, and a longer name containing a known one still
        // matches. The icon URL is consulted only when no name matches.
        assertEquals(R.drawable.logo_qutoutiao, text.getSourceLogo(null, "趣头条"));
        assertEquals(R.drawable.logo_toutiao, text.getSourceLogo(null, "今日头条客户端"));
        assertEquals(R.drawable.logo_sina, text.getSourceLogo("http://www.baidu.com/favicon.ico", "新浪"));
        assertEquals(R.drawable.logo_baidu, text.getSourceLogo("http://www.baidu.com/favicon.ico", "无名"));
        // The same host over https with an empty name gives 0, meaning no drawable, so the URL
        // match depends on the exact http prefix.
        assertEquals(0, text.getSourceLogo("https://www.baidu.com/favicon.ico", ""));
        assertEquals("[1, -1][0, -1][1, 0]", Arrays.toString(text.getDirectionDelta(0))
                + Arrays.toString(text.getDirectionDelta(1)) + Arrays.toString(text.getDirectionDelta(7)));
        // 1 is positive, 0 neutral, and every other code, 2 and -1 alike, is labelled negative.
        assertEquals("中性 正面 负面 负面", text.getSentimentLabel(0) + " " + text.getSentimentLabel(1) + " "
                + text.getSentimentLabel(2) + " " + text.getSentimentLabel(-1));
        // The flag picks the icon set: true gives the _mg drawables, false the _bg ones. Code 3
        // maps to the negative icon like 2.
        assertArrayEquals(new int[]{R.drawable.icon_zheng_mg, R.drawable.icon_fu_mg, R.drawable.icon_zhong_bg,
                R.drawable.icon_fu_bg}, new int[]{text.getSentimentIcon(1, true), text.getSentimentIcon(3, true),
                text.getSentimentIcon(0, false), text.getSentimentIcon(2, false)});
    }

    @Test
    public void validatesEmailPhoneAndPasswords() {
        // Domain labels may hold single hyphens but not doubled ones, the last label needs at
        // least two letters, and a second @ fails.
        assertTrue(text.isValidEmail("john.doe@mail.my-site.com"));
        assertFalse(text.isValidEmail("john@site.c"));
        assertFalse(text.isValidEmail("john@my--site.com"));
        assertFalse(text.isValidEmail("john@@site.com"));
        assertFalse(text.isValidEmail(null));
        // Eleven digits beginning with 1 are required, and the prefix matters: 138 and 199 pass,
        // 154 does not. Ten digits or an empty string fail.
        assertTrue(text.isValidPhone("13812345678") && text.isValidPhone("19912345678"));
        assertFalse(text.isValidPhone("15412345678") || text.isValidPhone("1381234567") || text.isValidPhone(""));
        // Valid passwords are 6 to 20 characters drawn from letters, digits and symbols, mixing at
        // least two of these kinds. Single-kind strings, spaces, non-ASCII letters, length 4 and
        // length 21 all fail.
        String[] good = {"abc123", "a!b@c#", "12345!", "Ab1!Ab1!Ab1!Ab1!Ab1!"};
        String[] bad = {"abcdef", "123456", "!@#$%^", "abc 123", "abc中文12", "a1b2", "Ab1!Ab1!Ab1!Ab1!Ab1!x"};
        for (String p : good) {
            assertTrue(p, text.isValidPassword(p));
            // getPasswordValidFlag reports the same verdict as the string "1" or "0", and gives
            // "0" for null.
            assertEquals(p, "1", text.getPasswordValidFlag(p));
        }
        for (String p : bad) {
            assertFalse(p, text.isValidPassword(p));
            assertEquals(p, "0", text.getPasswordValidFlag(p));
        }
        assertEquals("0", text.getPasswordValidFlag(null));
        // isStrongPassword is a separate rule: seven letters and digits pass, seven letters alone
        // fail, and four characters fail on length.
        assertTrue(text.isStrongPassword("abc1234") && text.isStrongPassword("Abcdef1!"));
        assertFalse(text.isStrongPassword("abcdefg") || text.isStrongPassword("Ab12"));
    }

    @Test
    public void formatsTimesCountsAndExampleTips() {
        // The year is dropped, and a midnight time drops the clock as well. A date that does not
        // parse, here month 13, comes back unchanged.
        assertEquals("05-06 14:30", text.formatPublishTime("2023-05-06 14:30"));
        assertEquals("05-06", text.formatPublishTime("2023-05-06 00:00"));
        assertEquals("2023-13-06 14:30", text.formatPublishTime("2023-13-06 14:30"));
        assertNull(text.formatPublishTime(null));
        // Below ten thousand the fraction is dropped, so 9876.4 prints as 9876. Above it the count
        // is given in 万 with one decimal, so 12345 becomes 1.2万.
        assertEquals("9876", text.formatCount(9876.4f));
        assertEquals("1.2万", text.formatCount(12345));
        // The step screens pass the tip they show (rendered) and get the next one, wrapping after five.
        for (int type = 3; type <= 6; type++) {
            // An empty current tip yields the start of the type's cycle.
            String first = text.getExampleTip(type, "");
            String shown = first;
            for (int i = 0; i < 5; i++) {
                String next = text.getExampleTip(type, Html.fromHtml(shown).toString());
                assertFalse(type + ": " + next, next.equals(shown));
                shown = next;
            }
            // Each step differs from the last and the fifth is back at the first, so each type
            // from 3 to 6 cycles through five tips.
            assertEquals(first, shown);
        }
        // A type outside 3 to 6 gets an empty tip.
        assertEquals("", text.getExampleTip(7, "x"));
    }
}
