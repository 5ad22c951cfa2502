/*
 * Builds a per-category list of news-column subjects from the view's topic list, ordered with
 * subscribed items first, and carries out subscribe, unsubscribe and delete actions on those
 * items. An action either goes to the server through SubjectApi or is applied locally at once.
 * Server replies come back to onResult with a method code: 0 for subscribe, 1 for unsubscribe, 2
 * for delete and 3 for detail. The fields subjectId, subjectType, subjectName and position record
 * the item last acted on so that onResult can find it, and a second action before the reply
 * overwrites them. After a success the view's topics and items are both updated, items is
 * re-sorted and the refresh listener is told to stop.
 */
package com.chinamobile.cmss.pa.presenter.subject;

import com.chinamobile.cmss.pa.api.subject.SubjectApi;
import com.chinamobile.cmss.pa.api.subject.SubjectApiImpl;
import com.chinamobile.cmss.pa.bean.Simple2DTO;
import com.chinamobile.cmss.pa.cache.ApiConfig;
import com.chinamobile.cmss.pa.cache.TextHelper;
import com.chinamobile.cmss.pa.constant.ColumnType;
import com.chinamobile.cmss.pa.constant.DataResult;
import com.chinamobile.cmss.pa.constant.SubscribeState;
import com.chinamobile.cmss.pa.login.callback.RefreshCallback;
import com.chinamobile.cmss.pa.login.callback.TopicListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribePresenter implements ItemListView, SubjectApi.Callback {
    /**
     * The list handed out by getItemsByType. It is never reassigned, only cleared and refilled, so
     * a caller holding the returned list sees every later change.
     */
    private List<HashMap<String, Object>> items = new ArrayList<>();
    /**
     * Built with this presenter as its callback, so each reply arrives in onResult.
     */
    private SubjectApi requestClient = new SubjectApiImpl(this);
    private TopicListView view;
    private long subjectId;
    private int subjectType;
    private String subjectName;
    /**
     * Index in items of the item last acted on. deleteItem sets it with indexOf, which gives -1 if
     * the item is absent, and updateItem takes it from its caller.
     */
    private int position;
    private RefreshCallback listener;

    public SubscribePresenter(TopicListView view, RefreshCallback listener) {
        this.listener = listener;
        this.view = view;
    }


    // Moves subscribed items ahead of unsubscribed ones.
    private void sortBySubscribe() {
        // A missing "subscribe" value throws a NullPointerException on unboxing. That is caught
        // here before items.clear runs, so items stays as it was.
        try {
            List<HashMap<String, Object>> sorted = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                // Two passes keep the order within each group and drop items whose state is
                // neither value. For example, A(unsubscribed), B(subscribed), C(unsubscribed),
                // D(subscribed) becomes B, D, A, C.
                if ((Integer) items.get(i).get("subscribe") == SubscribeState.SUBSCRIBE.getValue()) {
                    sorted.add(items.get(i));
                }
            }
            for (int i = 0; i < items.size(); i++) {
                if ((Integer) items.get(i).get("subscribe") == SubscribeState.UNSUBSCRIBE.getValue()) {
                    sorted.add(items.get(i));
                }
            }
            // Clearing and refilling, rather than assigning a new list, keeps the list object that
            // callers already hold.
            items.clear();
            items.addAll(sorted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<HashMap<String, Object>> getItemsByType(int type) {
        // Rebuilt from scratch on each call, keeping only topics in the category that TextHelper
        // maps the type to and of the NEWS column type.
        items.clear();
        int category_id = TextHelper.getInstance().getCategoryCode(type, true);
        for (int i = 0; i < view.getTopics().size(); i++) {
            // These unboxings sit outside the try, so a topic lacking "category_id" or "type"
            // throws out of this method.
            if (((Integer) view.getTopics().get(i).get("category_id")) == category_id && ColumnType.NEWS.getValue() == ((Integer) view.getTopics().get(i).get("type"))) {
                // Adds the topic's own map object, so later puts on items also change the view's
                // topics.
                items.add(view.getTopics().get(i));
            }
        }

        // Applies the same ordering as sortBySubscribe, inline.
        try {
            List<HashMap<String, Object>> sorted = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if ((Integer) items.get(i).get("subscribe") == SubscribeState.SUBSCRIBE.getValue()) {
                    sorted.add(items.get(i));
                }
            }
            for (int i = 0; i < items.size(); i++) {
                if ((Integer) items.get(i).get("subscribe") == SubscribeState.UNSUBSCRIBE.getValue()) {
                    sorted.add(items.get(i));
                }
            }
            items.clear();
            items.addAll(sorted);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    public void requestSubjectDetail(int type, String token) {
        // The loading shown here is hidden in onResult.
        if (view != null)
            view.showLoading();
        if (requestClient != null)
            requestClient.requestSubjectDetail(type, token, 3);
    }

    @Override
    public void deleteItem(int type, HashMap<String, Object> item, boolean isPrompted, String token) {
        view.showLoading();
        // The item must hold a Long "id", an Integer "type" and a String "name". These are kept
        // for onResult to match against, with the row the item holds in the list.
        subjectId = (long) item.get("id");
        subjectType = (int) item.get("type");
        subjectName = (String) item.get("name");
        position = items.indexOf(item);
        // When not prompted nothing is removed, and the loading is just hidden again.
        if (isPrompted)
            requestClient.requestSubjectDelete(ApiConfig.baseUrl + ApiConfig.DELETE_SUBJECT, subjectId, subjectType, token, 2);
        else
            view.hideLoading();

    }

    @Override
    public void onResult(String json, int method) {

        // With no view, the reply is dropped before loading is hidden.
        if (view == null) return;
        view.hideLoading();
        // A null reply or the literal "406" is shown only as a timeout toast.
        if (json == null || json.equals("406")) {
            view.showToast("请求超时");
            return;
        }
        try {
            // The first pass reads the status envelope. A status of 0 with a 401 errorCode ends
            // the session, and a status of 0 with an errorMsg shows that message; both return. Any
            // other status 0 falls through to the Gson parse.
            JSONObject jobj = new JSONObject(json);
            if (jobj.has("status")) {
                if (jobj.getInt("status") == 0) {
                    if (jobj.has("statusInfo")) {
                        // statusInfo is parsed again from its string form.
                        JSONObject statusInfo = new JSONObject(jobj.getString("statusInfo"));
                        // The instanceof test means only a numeric 401 matches; a string "401"
                        // falls to the errorMsg check.
                        if (statusInfo.has("errorCode") && statusInfo.get("errorCode") != null && statusInfo.get("errorCode") instanceof Integer
                                && statusInfo.getInt("errorCode") == 401) {
                            view.onSessionExpired();
                            return;
                        } else if (statusInfo.has("errorMsg")) {//服务器错误
                            view.showToast(statusInfo.getString("errorMsg"));
                            return;
                        }
                    }
                } else if (1 == jobj.getInt("status")) {
                    switch (method) {
                        case 3: {
                            // This is the only handling of code 3, because the switch below has no
                            // case for it.
                            view.setSubscribeMode(true);
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and execution continues to the Gson parse.
            e.printStackTrace();
        }
        Simple2DTO result = null;
        try {
            // The same reply is mapped with Gson; its status of 1 decides success for codes 0 to
            // 2.
            result = new Gson().fromJson(json, Simple2DTO.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        String retMsg;
        switch (method) {
            case 0:
                if (result != null && result.getStatus() == 1) {
                    for (int i = 0; i < view.getTopics().size(); i++) {
                        // The cast fails if a topic has no "id"; the comparison is by value after
                        // unboxing.
                        if ((long) view.getTopics().get(i).get("id") == subjectId) {
                            view.getTopics().get(i).put("subscribe", SubscribeState.SUBSCRIBE.getValue());
                        }
                        // For a news subject, a blog topic with the same name is marked as well,
                        // so the pair stays in step.
                        if (subjectType == ColumnType.NEWS.getValue()) {
                            if (view.getTopics().get(i).get("name").equals(subjectName) && (int) view.getTopics().get(i).get("type") == ColumnType.BLOG.getValue()) {
                                view.getTopics().get(i).put("subscribe", SubscribeState.SUBSCRIBE.getValue());
                            }
                        }
                    }
                    view.refresh();
                    // items holds the topic maps themselves, so this put usually repeats what the
                    // loop set. The sort then moves the row into the subscribed group.
                    items.get(position).put("subscribe", SubscribeState.SUBSCRIBE.getValue());
                    sortBySubscribe();
                    if (listener != null)
                        listener.setRefreshing(false);
                    // On success the toast reports it; the else branch reports failure, and
                    // neither changes state.
                    retMsg = "订阅成功";
                } else {
                    retMsg = "订阅失败";
                }
                view.showToast(retMsg);
                break;
            case 1:
                if (result != null && result.getStatus() == 1) {
                    for (int i = 0; i < view.getTopics().size(); i++) {
                        // Mirrors the subscribe branch, marking the id and its blog twin
                        // unsubscribed.
                        if ((long) view.getTopics().get(i).get("id") == subjectId) {
                            view.getTopics().get(i).put("subscribe", SubscribeState.UNSUBSCRIBE.getValue());
                        }
                        if (subjectType == ColumnType.NEWS.getValue()) {
                            if (view.getTopics().get(i).get("name").equals(subjectName) && (int) view.getTopics().get(i).get("type") == ColumnType.BLOG.getValue()) {
                                view.getTopics().get(i).put("subscribe", SubscribeState.UNSUBSCRIBE.getValue());
                            }
                        }
                    }
                    view.refresh();
                    // The sort moves the row into the unsubscribed group.
                    items.get(position).put("subscribe", SubscribeState.UNSUBSCRIBE.getValue());
                    sortBySubscribe();
                    if (listener != null)
                        listener.setRefreshing(false);
                    retMsg = "取消订阅成功";
                } else {
                    retMsg = "取消订阅失败";
                }
                view.showToast(retMsg);
                break;
            case 2:
                if (result != null && result.getStatus() == 1) {
                    // Backwards, so a removal does not shift the rows still to be checked.
                    for (int i = view.getTopics().size() - 1; i >= 0; i--) {
                        // The else keeps a row that was just removed by id from also being checked
                        // by name, since index i now holds a different row.
                        if ((long) view.getTopics().get(i).get("id") == subjectId) {
                            view.remove(i);//删除
                        } else if (subjectType == ColumnType.NEWS.getValue()) {
                            if (view.getTopics().get(i).get("name").equals(subjectName) && (int) view.getTopics().get(i).get("type") == ColumnType.BLOG.getValue()) {
                                view.remove(i);//删除
                            }
                        }
                    }
                    view.refresh();
                    // Removes by the saved index, then re-sorts the remaining rows.
                    if (items != null && items.size() > position) {
                        items.remove(position);
                    }
                    sortBySubscribe();
                    if (listener != null)
                        listener.setRefreshing(false);
                    retMsg = "删除成功";
                } else {
                    retMsg = "删除失败";
                }
                view.showToast(retMsg);
                break;
        }

    }

    @Override
    public void updateItem(int position, HashMap<String, Object> item, boolean isPrompted, String token) {
        // A null view or item returns before loading is shown.
        if (view == null || item == null) return;
        view.showLoading();
        // Each cast throws if its key is missing, or holds another type.
        int subscribe_state = (int) item.get("subscribe");
        long subject_id = (long) item.get("id");
        String subject_name = item.get("name").toString();
        int subject_type = (int) item.get("type");
        subjectId = subject_id;
        subjectType = subject_type;
        subjectName = subject_name;
        // Taken from the caller, unlike deleteItem, which derives it with indexOf.
        this.position = position;
        // The current state picks the action: an unsubscribed item is subscribed, and any other
        // state is unsubscribed.
        if (subscribe_state == SubscribeState.UNSUBSCRIBE.getValue()) {
            if (isPrompted) {
                // Prompted requests return at once, leaving loading visible until onResult hides
                // it.
                requestClient.requestSubscription(ApiConfig.baseUrl + ApiConfig.SUBSCRIBE_SUBJECT, subject_id, subject_type, token, 0);
                return;
            } else {
                // Locally, the subject id is stored through the view under "hideSubjectInfos", and
                // no server call is made.
                view.putString("hideSubjectInfos", subject_id + "", DataResult.ARRAY);
                for (int i = 0; i < view.getTopics().size(); i++) {
                    if ((long) view.getTopics().get(i).get("id") == subject_id) {
                        view.getTopics().get(i).put("subscribe", SubscribeState.SUBSCRIBE.getValue());
                    }
                    if (subject_type == ColumnType.NEWS.getValue()) {
                        if (view.getTopics().get(i).get("name").equals(subject_name) && (int) view.getTopics().get(i).get("type") == ColumnType.BLOG.getValue()) {
                            view.getTopics().get(i).put("subscribe", SubscribeState.UNSUBSCRIBE.getValue());
                            view.putString("hideSubjectInfos", view.getTopics().get(i).get("id") + "", DataResult.ARRAY);
                        }
                    }
                }
                // Updates the chosen row, refreshes the view, re-sorts and toasts success without
                // waiting for any reply.
                items.get(position).put("subscribe", SubscribeState.SUBSCRIBE.getValue());
                view.refresh();
                sortBySubscribe();
                view.showToast("订阅成功");
                if (listener != null)
                    listener.setRefreshing(false);
            }
        } else {
            if (isPrompted) {
                // Code 1 sends the reply to the unsubscribe branch of onResult.
                requestClient.requestSubscription(ApiConfig.baseUrl + ApiConfig.UNSUBSCRIBE_SUBJECT, subject_id, subject_type, token, 1);
                return;
            } else {
                // Records the id under "hideSubjectInfos" through putValue, where the subscribe
                // path uses putString.
                view.putValue("hideSubjectInfos", subject_id + "", DataResult.ARRAY);
                for (int i = 0; i < view.getTopics().size(); i++) {
                    if ((long) view.getTopics().get(i).get("id") == subject_id) {
                        view.getTopics().get(i).put("subscribe", SubscribeState.UNSUBSCRIBE.getValue());
                    }
                    if (subject_type == ColumnType.NEWS.getValue()) {
                        if (view.getTopics().get(i).get("name").equals(subject_name) && (int) view.getTopics().get(i).get("type") == ColumnType.BLOG.getValue()) {
                            view.getTopics().get(i).put("subscribe", SubscribeState.UNSUBSCRIBE.getValue());
                            view.putValue("hideSubjectInfos", view.getTopics().get(i).get("id") + "", DataResult.ARRAY);
                        }
                    }
                }
                // As in the subscribe path, the row changes state and the sort moves it into the
                // unsubscribed group.
                items.get(position).put("subscribe", SubscribeState.UNSUBSCRIBE.getValue());
                view.refresh();
                sortBySubscribe();
                view.showToast("取消订阅成功");
                if (listener != null)
                    listener.setRefreshing(false);
            }
        }
        // Reached only on the local paths, since both prompted paths returned earlier.
        view.hideLoading();
    }
}
