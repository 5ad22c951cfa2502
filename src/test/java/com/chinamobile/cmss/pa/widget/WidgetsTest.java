/*
 * Builds the subject screens' list adapters, ToastHelper, SpacingItemDecoration,
 * SlidingDrawerGridView and a toolbar without a title on a plain Robolectric activity. It checks
 * colours, visibility, view reuse, spans and measured sizes. Each adapter is asked for one view,
 * then for another position with that view passed back as convertView, which shows whether a
 * recycled row is reset for its new position. items builds the two-row data both subject adapters
 * read, and c, colour, text and line turn views into comparable values. One test runs under night
 * and xxhdpi qualifiers for dark colours and density scaling.
 */
package com.chinamobile.cmss.pa.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.cmss.pa.AppTest;
import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.adapter.MatchWayAdapter;
import com.chinamobile.cmss.pa.adapter.SubjConfigTabAdapter;
import com.chinamobile.cmss.pa.adapter.SubjectAdapter;
import com.chinamobile.cmss.pa.adapter.SubjectAdapter2;
import com.chinamobile.cmss.pa.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The widgets and list adapters of the subject screens, in the light and the dark theme. */
public class WidgetsTest extends AppTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a new activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * Passed to getView so inflated rows get layout params from a parent.
     */
    private final ViewGroup parent = new FrameLayout(activity);

    @Test
    public void adaptersMarkTheSelectedRowAndResetRecycledOnes() {
        MatchWayAdapter way = new MatchWayAdapter(activity, R.layout.item_subj_config_edit, new String[]{"标题或内容", "标题", "内容"});
        // Position 1 is selected: its text is white, while other rows take #51ACF2.
        way.setSelectedPosition(1);
        TextView row = (TextView) ((ViewGroup) way.getView(1, null, parent)).getChildAt(0);
        assertEquals(Color.WHITE, row.getCurrentTextColor());
        // The selected row's view is reused for position 0 and must lose its white text.
        way.getView(0, (View) row.getParent(), parent);
        assertEquals("标题或内容 " + c("#51ACF2"), row.getText() + " " + row.getCurrentTextColor());

        // The first tab is marked by default, with its name and its underline (the second child)
        // in #51ACF2; other tabs are grey with a transparent line.
        SubjConfigTabAdapter tabs = new SubjConfigTabAdapter(activity, R.layout.item_subj_config_tab, new String[]{"集团", "热门"});
        ViewGroup tab = (ViewGroup) tabs.getView(0, null, parent);
        assertEquals(c("#51ACF2") + " " + c("#51ACF2"), colour(tab, R.id.item_subj_name) + " " + line(tab));
        tabs.getView(1, tab, parent);
        assertEquals(c("#666666") + " " + Color.TRANSPARENT, colour(tab, R.id.item_subj_name) + " " + line(tab));

        // Rows carry a title, HTML content and a drawable id.
        SubjectAdapter steps = new SubjectAdapter(activity, items("itemTitle", "itemContent", "itemImg"));
        View step = steps.getView(0, null, parent);
        TextView title = step.findViewById(R.id.itemTitle);
        // The first row's title is highlighted; the recycled view then shows the second row in
        // #333333, its content's tags stripped so "<b>b</b>!" becomes "b!".
        assertEquals(c("#68BAF9"), title.getCurrentTextColor());
        steps.getView(1, step, parent);
        assertEquals("B " + c("#333333") + " b!",
                title.getText() + " " + title.getCurrentTextColor() + " " + ((TextView) step.findViewById(R.id.item_content)).getText());
        // A non-int image value still gives back the same recycled view, with no exception.
        steps.getItem(1).put("itemImg", "not an id");
        assertSame(step, steps.getView(1, step, parent));

        // Here subscribe and item_cate_pos are 0 for row A and 1 for row B.
        SubjectAdapter2 subjects = new SubjectAdapter2(activity, items("name", "subscribe", "item_cate_pos"));
        View subject = subjects.getView(1, null, parent);
        // Row 1 has view type 1 and a visible subscribe view; reused for row 0 (type 0), that view
        // becomes INVISIBLE and keeps its space.
        assertEquals("1 B " + View.VISIBLE, subjects.getItemViewType(1) + " " + text(subject, R.id.item_name)
                + " " + subject.findViewById(R.id.item_subscribe).getVisibility());
        subjects.getView(0, subject, parent);
        assertEquals("0 " + View.INVISIBLE, subjects.getItemViewType(0) + " " + subject.findViewById(R.id.item_subscribe).getVisibility());
        // A name that is not a String still gives back the recycled view.
        subjects.getItem(1).put("name", 7);
        assertSame(subject, subjects.getView(1, subject, parent));
    }

    /**
     * Night selects the dark colours; xxhdpi shows how the image span scales with density.
     */
    @Test
    @Config(qualifiers = "night-xxhdpi")
    public void darkThemeRecoloursRowsAndToastsAndDenseScreensDoubleTags() {
        MatchWayAdapter way = new MatchWayAdapter(activity, R.layout.item_subj_config_edit, new String[]{"a", "b"});
        // In the dark theme the unselected rows and tabs, and SubjectAdapter's second title, turn
        // grey; each view here is built fresh, with no convertView.
        assertEquals(c("#888888"), colour(way.getView(1, null, parent), R.id.item_subj_name));
        SubjConfigTabAdapter tabs = new SubjConfigTabAdapter(activity, R.layout.item_subj_config_tab, new String[]{"a", "b"});
        assertEquals(c("#999999"), colour(tabs.getView(1, null, parent), R.id.item_subj_name));
        SubjectAdapter steps = new SubjectAdapter(activity, items("itemTitle", "itemContent", "itemImg"));
        assertEquals(c("#999999"), colour(steps.getView(1, null, parent), R.id.itemTitle));
        SubjectAdapter2 subjects = new SubjectAdapter2(activity, items("name", "subscribe", "item_cate_pos"));
        assertEquals(c("#888888"), colour(subjects.getView(0, null, parent), R.id.item_name));
        // showToast centres the toast and gives it a GradientDrawable background of #E6333333.
        new ToastHelper(activity).showToast("已保存");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("已保存 " + Gravity.CENTER, text(toast.getView(), R.id.info) + " " + toast.getGravity());
        assertEquals(c("#E6333333"), ((GradientDrawable) toast.getView().getBackground()).getColor().getDefaultColor());
        // On xxhdpi the span's image is bounded at twice its intrinsic height.
        Drawable image = new ToastHelper(activity).buildImageSpanText("北京").getSpans(0, 2, ImageSpan.class)[0].getDrawable();
        assertEquals(2 * image.getIntrinsicHeight(), image.getBounds().height());
    }

    /** A screen whose toolbar has no title. */
    public static class UntitledActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The toolbar is built with no title; the test checks that its left view still
            // finishes the screen.
            initToolbar(null, true, "返回", false, 0);
        }
    }

    @Test
    public void toolbarWithoutATitleGoesBack() {
        UntitledActivity screen = Robolectric.setupActivity(UntitledActivity.class);
        screen.findViewById(R.id.leftView).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showsToastsAndImageSpans() {
        // showAltToast puts its text in the same info view the other toasts use.
        new ToastHelper(activity).showAltToast("完成");
        assertEquals("完成", text(ShadowToast.getLatestToast().getView(), R.id.info));
        SpannableStringBuilder tag = new ToastHelper(activity).buildImageSpanText("北京 上海");
        ImageSpan span = tag.getSpans(0, tag.length(), ImageSpan.class)[0];
        // The first image span covers the whole text from 0 to 5, both cities and the space,
        // exclusive at both ends.
        assertEquals("0 5 " + Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, tag.getSpanStart(span) + " " + tag.getSpanEnd(span) + " " + tag.getSpanFlags(span));
        // At the default density the drawable's bounds equal its intrinsic width.
        assertEquals(span.getDrawable().getIntrinsicWidth(), span.getDrawable().getBounds().width());
    }

    @Test
    public void spacesItemsAndGrowsGridsToAllRows() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Rows 10 high with spacing 4 start 14 apart, so the tops are 0, 14 and 28.
        list.addItemDecoration(new SpacingItemDecoration(4));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int type) {
                return new RecyclerView.ViewHolder(sized(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10))) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int position) { }
            public int getItemCount() {
                return 3;
            }
        });
        // Measured and laid out by hand because the list is never attached to a window.
        list.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 100);
        assertEquals(Arrays.asList(0, 14, 28), Arrays.asList(list.getChildAt(0).getTop(), list.getChildAt(1).getTop(), list.getChildAt(2).getTop()));

        SlidingDrawerGridView grid = new SlidingDrawerGridView(activity);
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("1", "2", "3", "4", "5", "6")) {
            public View getView(int position, View convertView, ViewGroup p) {
                return sized(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            }
        });
        // Six items in two columns make three rows of 50; under an AT_MOST limit of 60 the grid
        // still measures 150, tall enough for every row.
        grid.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.AT_MOST));
        assertEquals(150, grid.getMeasuredHeight());
    }

    /** Rows "A" and "B": name, then 0/1 twice (SubjectAdapter2) or content and image (SubjectAdapter). */
    private static List<HashMap<String, Object>> items(String name, String second, String third) {
        List<HashMap<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put(name, i == 0 ? "A" : "B");
            // Rows keyed by "name" are for SubjectAdapter2 and get 0 or 1 in both later fields;
            // the others get content "a" or "<b>b</b>!" and an icon drawable id.
            item.put(second, name.equals("name") ? i : (i == 0 ? "a" : "<b>b</b>!"));
            item.put(third, name.equals("name") ? i : R.drawable.icon_subject_hot);
            items.add(item);
        }
        return items;
    }

    /**
     * A bare view carrying the given params, for adapters that only need sized rows.
     */
    private View sized(ViewGroup.LayoutParams params) {
        View view = new View(activity);
        view.setLayoutParams(params);
        return view;
    }

    private static int c(String hex) {
        return Color.parseColor(hex);
    }

    /**
     * The tab's underline is its second child; the colour of its ColorDrawable background is
     * returned.
     */
    private static int line(ViewGroup tab) {
        return ((ColorDrawable) tab.getChildAt(1).getBackground()).getColor();
    }

    /**
     * Assumes the id names a TextView inside root.
     */
    private static int colour(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
