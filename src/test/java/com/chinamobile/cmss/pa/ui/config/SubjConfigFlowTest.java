/*
 * Drives the subject configuration screens end to end through the AppTest driver and server. It
 * covers listing by category tab, subscribing and deleting, reopening, an expired token, the
 * step-by-step new-subject wizard, and editing in keyword and match-word modes. openConfig signs
 * in a fresh user, stores the token in preferences and opens SubjConfigActivity with level 2.
 * driver.act takes text actions such as click:, item:, long: and type:. Toasts are read from
 * driver.log and consumed as they are asserted.
 */
package com.chinamobile.cmss.pa.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.chinamobile.cmss.pa.AppTest;
import com.chinamobile.cmss.pa.application.YqtApplication;
import com.chinamobile.cmss.pa.cache.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer.Subject;

/**
 * Subject configuration, the new-subject wizard and subject editing through the screens, against
 * the backend stand-in.
 */
public class SubjConfigFlowTest extends AppTest {

    /** A fresh user with the seeded subjects, signed in; its token stored and the configuration opened with it. */
    private void openConfig(String user, String token) {
        server.addUser(user, "pw", 1, 0, 2);
        String signedIn = server.signIn(user, "pw");
        AppHelper.getInstance(RuntimeEnvironment.getApplication()).setStringPreference("token", signedIn);
        // A non-null token replaces the signed-in one only in the intent, so a rejected token can
        // be sent while preferences hold a valid one.
        open(token == null ? signedIn : token);
    }

    private void open(String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjConfigActivity.class)
                .putExtra("token", token).putExtra("level", 2)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(intent);
        driver.settle(2000);
    }

    private List<String> rows() {
        // Rows are read from the adapter's HashMap items under their name key.
        ListAdapter adapter = ((ListView) driver.find("listView")).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) ((HashMap<?, ?>) adapter.getItem(i)).get("name"));
        }
        return names;
    }

    private void assertToast(String text) {
        // remove both checks for the toast and consumes it, so a later check of the same text
        // needs a new toast.
        assertTrue(text + " in " + driver.log, driver.log.remove("toast: " + text));
    }

    @Test
    public void configurationListsByCategorySubscribesAndDeletesOnTheServer() {
        openConfig("u7", null);
        assertEquals(List.of("集团动态"), rows());
        driver.act("item:gv_tab#1");
        // Tab 1 holds two subjects, where tab 0 held one.
        assertEquals(List.of("热点事件", "网络安全"), rows());

        // Tapping a row toggles its subscription on the server. 热点事件 is cancelled and 网络安全 is
        // subscribed, after which the subscribed row is listed first.
        driver.act("item:listView#0");
        assertToast("取消订阅成功");
        assertEquals(0, server.findSubject("u7", "热点事件").subscribe);
        driver.act("item:listView#1");
        assertToast("订阅成功");
        assertEquals(1, server.findSubject("u7", "网络安全").subscribe);
        assertEquals(List.of("网络安全", "热点事件"), rows());

        // The long-press menu's 删除 entry deletes on the server and from the list.
        driver.act("long:listView#0");
        driver.act("click:删除");
        assertToast("删除成功");
        assertNull(server.findSubject("u7", "网络安全"));
        assertEquals(List.of("热点事件"), rows());
    }

    @Test
    public void aConfigurationOpenedAgainStillSubscribesOnTheServer() {
        openConfig("u7r", null);
        driver.act("click:返回");
        // Going back and reopening with the stored token shows that a second instance of the
        // screen still sends subscription changes.
        open(AppHelper.getInstance(RuntimeEnvironment.getApplication()).getStringPreference("token"));
        driver.act("item:listView#0");
        assertToast("取消订阅成功");
        assertEquals(0, server.findSubject("u7r", "集团动态").subscribe);
    }

    @Test
    public void anExpiredTokenEndsTheConfiguration() {
        // The intent carries "expired" while preferences hold a valid token. The screen toasts the
        // login-expired message and finishes, or is already gone.
        openConfig("u7e", "expired");
        assertToast("登录已失效，请重新登录");
        assertTrue(driver.top() == null || driver.top().isFinishing());
    }

    @Test
    public void wizardRefusesAnEmptyNameKeepsItsEntriesBackAndForthAndCreatesTheSubject() {
        openConfig("u8", null);
        driver.act("click:rightView");
        // 下一步 with an empty name is refused with a toast, and the wizard stays on its first step.
        driver.act("click:下一步");
        assertToast("请输入专题名称");
        assertTrue(driver.top() instanceof NewSubj1Activity);
        // Every step is filled, with list row 1 chosen on the second step, and then 上一步 is pressed
        // five times to return to the name.
        for (String action : new String[]{"type:edt_subj_name=测试专题", "click:下一步", "item:listView#1", "click:下一步",
                "type:edt_v=上海 杭州", "click:下一步", "type:edt_v=张三", "click:下一步", "type:edt_v=发布 会议",
                "click:下一步", "click:上一步", "click:上一步", "click:上一步", "click:上一步", "click:上一步"}) {
            driver.act(action);
        }
        // Back on step 1 with the name; forward again, every step shows what was entered.
        assertEquals("测试专题", text("edt_subj_name"));
        driver.act("click:下一步");
        driver.act("click:下一步");
        assertEquals("上海 杭州", text("edt_v"));
        driver.act("click:下一步");
        assertEquals("张三", text("edt_v"));
        driver.act("click:下一步");
        assertEquals("发布 会议", text("edt_v"));
        driver.act("click:下一步");
        driver.act("type:edt_v=广告");
        driver.act("click:完成");

        Subject subject = server.findSubject("u8", "测试专题");
        // Row 1 of the second step is stored as match "3", and each later step's text lands in its
        // own keyword field.
        assertEquals("3", subject.match);
        assertEquals("上海 杭州", subject.keywords.get("area_keywords"));
        assertEquals("张三", subject.keywords.get("subject_keywords"));
        assertEquals("发布 会议", subject.keywords.get("behaviour_keywords"));
        assertEquals("广告", subject.keywords.get("contentexcludewords"));
        assertTrue(driver.top() instanceof SubjConfigActivity);
        assertEquals(List.of("集团动态", "测试专题"), rows());
    }

    private String text(String field) {
        return ((android.widget.TextView) driver.find(field)).getText().toString();
    }

    @Test
    public void editRefusesAnEmptyNameAndEmptyKeywordsThenSavesAndShowsTheNewName() {
        openConfig("u9", null);
        for (String key : new String[]{"area_keywords", "subject_keywords", "behaviour_keywords"}) {
            // The three keyword fields are blanked on the server so that the edit screen opens
            // with none.
            server.findSubject("u9", "集团动态").keywords.put(key, null);
        }
        driver.act("long:listView#0");
        driver.act("click:编辑");
        assertEquals("集团动态", text("edt1"));
        driver.act("click:btn_save");    // the server sent no keywords, and no tab was opened
        assertToast("地点、主角、事件必须填写一个");
        // Saving with an empty name is refused with its own toast. The cached topic list still has
        // the old name.
        driver.act("type:edt1=");
        driver.act("click:btn_save");
        assertToast("专题名称不能为空");
        assertTrue(names().contains("集团动态"));

        driver.act("type:edt1=集团新闻");
        // Tabs 1 and 2 of gv2 are opened in turn and each field is cleared, so all three keyword
        // fields are empty and save is refused again.
        driver.act("item:gv2#1");
        driver.act("type:edt2=");
        driver.act("item:gv2#2");
        driver.act("type:edt2=");
        driver.act("click:btn_save");
        assertToast("地点、主角、事件必须填写一个");
        assertTrue(names().contains("集团动态"));

        // With 签约 entered and gv1 item 2 chosen the save passes. It is stored as match "5", with
        // the untouched subject keywords an empty string, not null.
        driver.act("type:edt2=签约");
        driver.act("item:gv1#2");
        driver.act("click:btn_save");
        assertToast("编辑完成");
        Subject subject = server.findSubject("u9", "集团新闻");
        assertEquals("5", subject.match);
        assertEquals("签约", subject.keywords.get("behaviour_keywords"));
        assertEquals("", subject.keywords.get("subject_keywords"));
        assertTrue(driver.top() instanceof SubjConfigActivity);
        assertEquals(List.of("集团新闻"), rows());
    }

    @Test
    public void editInExpertModeRefusesEmptyMatchWords() {
        openConfig("u9x", null);
        // In tab 1, row 1 is 网络安全, and its edit screen shows the content keywords in edt2.
        // Clearing them is refused, and the server keeps the old words.
        driver.act("item:gv_tab#1");
        driver.act("long:listView#1");
        driver.act("click:编辑");
        assertEquals("网络安全 数据泄露", text("edt2"));
        driver.act("type:edt2=");
        driver.act("click:btn_save");
        assertToast("匹配词必须填写");
        assertEquals("网络安全 数据泄露", server.findSubject("u9x", "网络安全").keywords.get("contentkeywords"));
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Names come from the application's cached topic list, showing that a refused save left it
        // unchanged.
        for (HashMap<String, Object> topic : ((YqtApplication) RuntimeEnvironment.getApplication()).getTopicList()) {
            names.add((String) topic.get("name"));
        }
        return names;
    }
}
