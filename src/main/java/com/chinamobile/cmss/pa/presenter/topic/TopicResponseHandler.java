/*
 * Loads topic data through a KeywordApi that calls back into onResult, and pushes parsed results
 * into a TopicView and an optional RefreshCallback. onTokenRetrieved may show loading, then calls
 * requestKeywordSave with the token and 12. onResult first filters timeouts, session expiry and
 * server error messages, then branches by request type. Type 11 builds visitor topic maps with
 * subscribe states, and type 12 hands an account topic DTO to the view. Type 13 stores a new token
 * and re-runs onTokenRetrieved with refresh on. The view doubles as a key-value store for cached
 * responses and the hidden-subject id list.
 */
package com.chinamobile.cmss.pa.presenter.topic;

import com.chinamobile.cmss.pa.bean.AccountLoginDTO;
import com.chinamobile.cmss.pa.bean.AccountTopicDTO;
import com.chinamobile.cmss.pa.bean.VisitorTopicDTO;
import com.chinamobile.cmss.pa.constant.CategoryType;
import com.chinamobile.cmss.pa.constant.DataResult;
import com.chinamobile.cmss.pa.constant.SubscribeState;
import com.chinamobile.cmss.pa.api.keyword.KeywordApi;
import com.chinamobile.cmss.pa.api.keyword.KeywordApiImpl;
import com.chinamobile.cmss.pa.login.callback.RefreshCallback;
import com.chinamobile.cmss.pa.login.callback.TopicView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicResponseHandler implements TopicCallback, KeywordApi.Callback {
    /**
     * The same list object is reused for every type-11 response: it is cleared, refilled and
     * handed to showTopics each time.
     */
    private List<HashMap<String, Object>> topicList;
    private TopicView topicView;
    private KeywordApi keywordApi;
    private RefreshCallback refreshCallback;

    public TopicResponseHandler(final TopicView topicView, final RefreshCallback refreshCallback) {
        this.topicList = new ArrayList<>();
        this.refreshCallback = refreshCallback;
        this.topicView = topicView;
        // KeywordApi gets this handler as its callback, so its responses arrive at onResult.
        keywordApi = new KeywordApiImpl(this);
    }

    @Override
    public void onTokenRetrieved(final String token, final boolean isRefresh) {
        // 需要刷新则展示加载框
        if (isRefresh) {
            if (this.topicView != null) {
                this.topicView.showLoading();
            }
        }
        if (null != this.keywordApi) {
            this.keywordApi.requestKeywordSave(token, 12);
        }
    }

    @Override
    public void onResult(final String response, final int requestType) {
        if (null == topicView) {
            return;
        }

        // Loading is hidden before any check, so every response with a view ends the indicator,
        // timeouts and errors included.
        topicView.hideLoading();
        if (response.equals("406")) {
            topicView.showToast("请求超时");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Error bodies have status 0 and statusInfo. An Integer errorCode of 401 means session
            // expiry. Any errorMsg other than exactly "session 已失效" is shown and ends handling.
            // That exact text, or no errorMsg at all, falls through to the switch.
            if (jsonObject.has("status") && jsonObject.getInt("status") == 0
                    && jsonObject.has("statusInfo")) {
                JSONObject statusInfo = new JSONObject(jsonObject.getString("statusInfo"));
                if (statusInfo.has("errorCode")
                        && statusInfo.get("errorCode") != null
                        && statusInfo.get("errorCode") instanceof Integer
                        && statusInfo.getInt("errorCode") == 401) {
                    topicView.onSessionExpired();
                    return;
                }

                if (statusInfo.has("errorMsg")) {
                    if (!statusInfo.getString("errorMsg").equals("session 已失效")) {
                        topicView.showToast(statusInfo.getString("errorMsg"));
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (requestType) {
            case 11: {
                VisitorTopicDTO visitorTopicDTO;

                try {
                    Gson gson = new Gson();
                    visitorTopicDTO = gson.fromJson(response, VisitorTopicDTO.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }

                // Status 1 caches the raw response as visitorTopic, then turns each DataBean into
                // a map with name, id, type, category_id, icon and subscribe.
                if (null != visitorTopicDTO && visitorTopicDTO.getStatus() == 1) {
                    topicView.putValue("visitorTopic", response, DataResult.STRING);
                    topicList.clear();
                    ArrayList<String> hideSubjectInfos = null;

                    if (topicView.getValue("hideSubjectInfos", DataResult.ARRAY) != null) {
                        hideSubjectInfos = (ArrayList<String>) topicView.getValue("hideSubjectInfos", DataResult.ARRAY);
                    }

                    // Null data returns with topicList already cleared, without calling showTopics
                    // or stopping refresh.
                    if (visitorTopicDTO.getData() == null) {
                        return;
                    }

                    for (VisitorTopicDTO.DataBean data : visitorTopicDTO.getData()) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("name", data.getName());
                        map.put("id", data.getId());
                        map.put("type", data.getType());
                        map.put("category_id", data.getCategory_id());
                        map.put("icon", data.getIcon());

                        // When the visitor region was proposed, a topic is UNSUBSCRIBE if its id
                        // string is in hideSubjectInfos, else SUBSCRIBE. For example, id 7 with
                        // list ["7"] gives UNSUBSCRIBE.
                        boolean visitorRegionProposed = (boolean) topicView.getValue("isVisitorRegionProposed", DataResult.BOOL);
                        if (visitorRegionProposed) {
                            SubscribeState subscribeState = hideSubjectInfos != null && hideSubjectInfos.contains(String.valueOf(data.getId()))
                                    ? SubscribeState.UNSUBSCRIBE : SubscribeState.SUBSCRIBE;
                            map.put("subscribe", subscribeState.getValue());
                        } else {
                            // Otherwise the server's subscribe value is kept, and area-category
                            // ids are added to the hideSubjectInfos list.
                            map.put("subscribe", data.getSubscribe());

                            // Ids are stored as strings, so id 7 becomes "7", the same form the
                            // contains check above looks for.
                            if (data.getCategory_id() == CategoryType.AREA.getValue()) {
                                topicView.putValue("hideSubjectInfos", data.getId() + "", DataResult.ARRAY);
                            }
                        }
                        topicList.add(map);
                    }

                    topicView.showTopics(topicList);

                    // Refreshing is turned off only after a successful parse. Early returns leave
                    // it as it was.
                    if (this.refreshCallback != null) {
                        this.refreshCallback.setRefreshing(false);
                    }
                }
                break;
            }
            case 12: {
                AccountTopicDTO accountTopicDTO;

                try {
                    Gson gson = new Gson();
                    accountTopicDTO = gson.fromJson(response, AccountTopicDTO.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }

                // Status 1 caches the raw body as accountTopic before display. Any other status,
                // or a null DTO, leaves refreshing on.
                if (null != accountTopicDTO && accountTopicDTO.getStatus() == 1) {
                    topicView.putValue("accountTopic", response, DataResult.STRING);
                    topicView.showAccountTopic(accountTopicDTO);

                    if (this.refreshCallback != null) {
                        this.refreshCallback.setRefreshing(false);
                    }
                }
                break;
            }
            case 13: {
                AccountLoginDTO accountLoginDTO;

                try {
                    Gson gson = new Gson();
                    accountLoginDTO = gson.fromJson(response, AccountLoginDTO.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }

                // The token is stored and a reload started only when status is 1 and the token is
                // non-null. Passing true makes onTokenRetrieved show loading again.
                if (accountLoginDTO != null && accountLoginDTO.getStatus() == 1 && accountLoginDTO.getToken() != null) {
                    topicView.putValue("token", accountLoginDTO.getToken(), DataResult.STRING);
                    onTokenRetrieved(accountLoginDTO.getToken(), true);
                }
                break;
            }
            default:
                break;
        }
    }
}
