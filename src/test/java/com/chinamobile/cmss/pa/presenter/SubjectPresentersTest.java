/*
 * Tests the subscribe and subject presenters and the topic response handler against views built as
 * dynamic proxies. Topics are HashMaps with id, name, type, category_id and subscribe, kept in one
 * list the proxy hands out from getTopics and edits on remove. Every other view call is logged as
 * its name and arguments, so a test can compare the sequence after takeCalls empties the log. The
 * checks cover tab filtering and order, which error replies end the session, and renaming or
 * deleting a subject together with its same-named type-2 topic. They also cover the
 * hideSubjectInfos preference list.
 */
package com.chinamobile.cmss.pa.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chinamobile.cmss.pa.AppTest;
import com.chinamobile.cmss.pa.cache.AppHelper;
import com.chinamobile.cmss.pa.login.callback.SubjectView;
import com.chinamobile.cmss.pa.login.callback.TopicListView;
import com.chinamobile.cmss.pa.presenter.subject.SubjectPresenterImpl;
import com.chinamobile.cmss.pa.presenter.subject.SubscribePresenter;
import com.chinamobile.cmss.pa.presenter.topic.TopicResponseHandler;
import com.chinamobile.cmss.pa.ui.config.SubjConfigActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules the configuration and edit screens rest on: list filtering, error replies, renaming. */
public class SubjectPresentersTest extends AppTest {

    /**
     * This is the view calls in order, each as the method name followed by its printed argument
     * array.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * This is the topic list every proxy view returns, so presenters and tests read and change the
     * same maps.
     */
    private final List<HashMap<String, Object>> topics = new ArrayList<>();
    /**
     * This holds the last list passed to showTopics.
     */
    private List<HashMap<String, Object>> shown;

    /**
     * A view that hands out the topics, removes and shows them, keeps its values as the
     * configuration screen does, and records every other call.
     */
    private <T> T view(Class<T> type) {
        // A configuration activity is created but not started, so values the presenters store or
        // read through the view live where the screen keeps them.
        SubjConfigActivity screen = Robolectric.buildActivity(SubjConfigActivity.class).create().get();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("getTopics")) {
                return topics;
            }
            // Value methods are forwarded only when the screen is an instance of the interface
            // declaring them. Forwarded calls return before logging, so they never show up in
            // calls.
            if (method.getName().matches("putValue|putString|getValue") && method.getDeclaringClass().isInstance(screen)) {
                return method.invoke(screen, args);
            }
            if (method.getName().equals("remove")) {
                // remove takes an index into the shared list, and the call is still logged below.
                topics.remove((int) args[0]);
            }
            if (method.getName().equals("showTopics")) {
                shown = (List<HashMap<String, Object>>) args[0];
            }
            // Calls without arguments log as the bare name, such as "hideLoading", and others like
            // "showToast[专题不存在]".
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        }));
    }

    private void topic(long id, String name, int type, int category, int subscribe) {
        HashMap<String, Object> topic = new HashMap<>();
        topic.put("id", id);
        topic.put("name", name);
        topic.put("type", type);
        topic.put("category_id", category);
        topic.put("subscribe", subscribe);
        topics.add(topic);
    }

    private static List<Object> names(List<HashMap<String, Object>> items) {
        List<Object> names = new ArrayList<>();
        for (HashMap<String, Object> item : items) {
            names.add(item.get("name"));
        }
        return names;
    }

    private List<String> takeCalls() {
        List<String> taken = new ArrayList<>(calls);
        calls.clear();
        return taken;
    }

    @Test
    public void itemsOfATabAreTheNewsTopicsOfItsCategorySubscribedFirst() {
        topic(1, "甲", 1, 1, 0);
        topic(2, "乙", 1, 1, 1);
        topic(3, "乙", 2, 1, 1);
        topic(4, "丙", 1, 4, 0);
        topic(5, "丁", 1, 4, 1);
        topic(6, "戊", 1, 2, 0);
        topic(7, "己", 1, 3, 1);
        // The presenter gets a null second argument; these checks need only the view.
        SubscribePresenter presenter = new SubscribePresenter(view(TopicListView.class), null);
        // Tabs 0 to 3 map to categories 1, 4, 2, 3. In tab 0, topic 3 is left out for being type
        // 2, and the subscribed 乙 comes before 甲 although it was added later.
        assertEquals(List.of("乙", "甲"), names(presenter.getItemsByType(0)));
        assertEquals(List.of("丁", "丙"), names(presenter.getItemsByType(1)));
        assertEquals(List.of("戊"), names(presenter.getItemsByType(2)));
        assertEquals(List.of("己"), names(presenter.getItemsByType(3)));
    }

    @Test
    public void onlyANumeric401EndsTheSessionAndTheServersMessageIsToasted() {
        // The two replies differ only in errorCode's JSON type. The number 401 ends the session,
        // while the string "401" is an ordinary error whose message is toasted.
        String expired = "{\"status\":0,\"statusInfo\":{\"errorCode\":401,\"errorMsg\":\"session 已失效\"}}";
        String missing = "{\"status\":0,\"statusInfo\":{\"errorCode\":\"401\",\"errorMsg\":\"专题不存在\"}}";
        SubscribePresenter subscribe = new SubscribePresenter(view(TopicListView.class), null);
        subscribe.onResult(expired, 0);
        // Loading is hidden before anything else in every case.
        assertEquals(List.of("hideLoading", "onSessionExpired"), takeCalls());
        subscribe.onResult(missing, 0);
        assertEquals(List.of("hideLoading", "showToast[专题不存在]"), takeCalls());

        TopicResponseHandler handler = new TopicResponseHandler(view(TopicListView.class), null);
        handler.onResult(expired, 12);
        assertEquals(List.of("hideLoading", "onSessionExpired"), takeCalls());
        handler.onResult(missing, 12);
        assertEquals(List.of("hideLoading", "showToast[专题不存在]"), takeCalls());
        // With no errorCode at all, the topic handler only hides loading and does not toast the
        // message.
        handler.onResult("{\"status\":0,\"statusInfo\":{\"errorMsg\":\"session 已失效\"}}", 12);
        assertEquals(List.of("hideLoading"), takeCalls());

        // The subject presenter, on a SubjectView and request code 2, follows the same rule.
        SubjectPresenterImpl subject = new SubjectPresenterImpl(view(SubjectView.class));
        subject.onResult(expired, 2);
        assertEquals(List.of("hideLoading", "onSessionExpired"), takeCalls());
        subject.onResult(missing, 2);
        assertEquals(List.of("hideLoading", "showToast[专题不存在]"), takeCalls());
    }

    @Test
    public void renameAlsoRenamesTheSameNamedWeiboTopicOnly() {
        topic(11, "旧名", 1, 1, 1);
        topic(12, "旧名", 2, 1, 1);
        topic(13, "旧名", 6, 1, 1);
        topic(14, "别名", 2, 1, 1);
        HashMap<String, String> map = new HashMap<>();
        // The rename form uses params[...] keys; id 11 is the type-1 topic.
        map.put("params[id]", "11");
        map.put("params[name]", "新名");
        new SubjectPresenterImpl(view(SubjectView.class)).renameSubject(map);
        // Topic 12, type 2 with the old name, is renamed along with it. Topic 13 of type 6 and
        // topic 14 of another name keep their names.
        assertEquals(List.of("新名", "新名", "旧名", "别名"), names(topics));
        assertTrue(calls.contains("refresh"));
    }

    @Test
    public void deletingRemovesTheSubjectAndItsSameNamedWeiboTopicWherever() {
        // The same-named type-2 topic sits before the subject in the list, so its removal cannot
        // rely on its position.
        topic(42, "乙", 2, 1, 1);
        topic(41, "乙", 1, 1, 1);
        topic(43, "丙", 1, 1, 1);
        SubscribePresenter presenter = new SubscribePresenter(view(TopicListView.class), null);
        List<HashMap<String, Object>> items = presenter.getItemsByType(0);
        // Nothing is removed when the request is sent; only the loading calls are logged.
        presenter.deleteItem(0, items.get(0), false, "t");
        assertEquals(List.of("showLoading", "hideLoading"), takeCalls());
        // A status-1 reply on code 2 removes the subject and its same-named topic from the shared
        // list and from the tab list returned earlier.
        presenter.onResult("{\"status\":1}", 2);
        assertEquals(List.of("丙"), names(topics));
        assertEquals(List.of("丙"), names(items));
    }

    @Test
    public void hiddenSubjectsAreKeptAsAListAndHideTopicsOfAProposedRegion() {
        AppHelper helper = AppHelper.getInstance(RuntimeEnvironment.getApplication());
        topic(51, "甲", 1, 1, 1);
        topic(52, "甲", 2, 1, 1);
        SubscribePresenter presenter = new SubscribePresenter(view(TopicListView.class), null);
        presenter.getItemsByType(0);
        // Hiding a subject with false stores its id and that of its same-named type-2 topic in the
        // hideSubjectInfos list.
        presenter.updateItem(0, topics.get(0), false, "t");
        assertTrue(helper.getStringList("hideSubjectInfos").containsAll(List.of("51", "52")));

        // The list is cleared so that only the handler's additions are seen.
        helper.removePreference("hideSubjectInfos");
        String visitor = "{\"status\":1,\"data\":[{\"id\":61,\"name\":\"上海\",\"type\":1,\"category_id\":2,\"subscribe\":1},"
                + "{\"id\":62,\"name\":\"杭州\",\"type\":1,\"category_id\":2,\"subscribe\":1},"
                + "{\"id\":63,\"name\":\"集团\",\"type\":1,\"category_id\":1,\"subscribe\":1}]}";
        TopicResponseHandler handler = new TopicResponseHandler(view(TopicListView.class), null);
        // On code 11 the category-2 topics of the reply, 上海 and 杭州, are added to the hidden list.
        handler.onResult(visitor, 11);
        assertTrue(helper.getStringList("hideSubjectInfos").containsAll(List.of("61", "62")));
        // Once a region has been proposed, the same reply is shown with those two unsubscribed: 0,
        // 0, and 1 for 集团.
        helper.setBooleanPreference("isVisitorRegionProposed", true);
        handler.onResult(visitor, 11);
        List<Object> subscribed = new ArrayList<>();
        for (HashMap<String, Object> topic : shown) {
            subscribed.add(topic.get("subscribe"));
        }
        assertEquals(List.of(0, 0, 1), subscribed);
    }
}
