/*
 * Presents the two text-matching choices for a new subject and submits the chosen settings as a
 * subject save request. submitMatch shows a loading view and hands the values to a SubjectApiImpl
 * created with this presenter as its Callback. The reply comes back to onResult, which hides the
 * loading view and then either shows a timeout or server error message or calls onComplete.
 */
package com.chinamobile.cmss.pa.presenter.subject;

import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.api.subject.SubjectApi;
import com.chinamobile.cmss.pa.api.subject.SubjectApiImpl;
import com.chinamobile.cmss.pa.bean.Simple1DTO;
import com.chinamobile.cmss.pa.cache.ApiConfig;
import com.chinamobile.cmss.pa.login.callback.PageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 接口的具体实现
 */
public class MatchPresenterImpl implements ItemView, SubjectApi.Callback {

    private PageView view;
    private SubjectApi api;

    public MatchPresenterImpl(PageView view) {
        this.view = view;
        // The API keeps a reference to this presenter, so replies to requests started here are
        // delivered to onResult.
        this.api = new SubjectApiImpl(this);
    }

    @Override
    public List<HashMap<String, Object>> getItems() {
        // A new list is built on each call; itemContent holds HTML font markup around the matched
        // part, and itemImg holds a drawable resource id.
        List<HashMap<String, Object>> list = new ArrayList<>();
        /* item1 */
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("itemTitle", "标题或内容");
        map1.put("itemContent", "对该专题下所收集文章的<font color=\"#F5A623\">标题或内容</font>进行匹配");
        map1.put("itemImg", R.mipmap.icon_new_subj2_1);
        list.add(map1);
        /* item2 */
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("itemTitle", "标题");
        map2.put("itemContent", "对该专题下所搜集文章的<font color=\"#F5A623\">标题</font>进行匹配");
        map2.put("itemImg", R.mipmap.icon_new_subj2_2);
        list.add(map2);
        return list;
    }

    @Override
    public void onResult(String result, int where) {
        if (view == null) {
            return;
        }
        view.hideLoadingView();
        // result is never null here because SubjectApiImpl drops null results before calling back;
        // the literal "406" is treated as a timeout.
        if (result.equals("406")) {
            view.showMessage("请求超时");
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            // A status of 0 with a statusInfo string carrying errorMsg counts as a server error;
            // JSON that fails to parse falls through to the Gson step.
            if (json.has("status") && json.getInt("status") == 0
                    && json.has("statusInfo")) {
                JSONObject error = new JSONObject(json.getString("statusInfo"));
                if (error.has("errorMsg")) {
                    view.showMessage(error.getString("errorMsg"));
                    return;
                }
            }
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
        Simple1DTO dto;
        try {
            Gson gson = new Gson();
            dto = gson.fromJson(result, Simple1DTO.class);
        } catch (JsonSyntaxException jsone) {
            jsone.printStackTrace();
            return;
        }
        // Only status 1 reports completion; any other status leaves the view as it is.
        if (dto != null && dto.getStatus() == 1) {
            view.onComplete();
        }

    }

    @Override
    public void submitMatch(HashMap<String, Object> map, String token) {
        view.showLoadingView();
        // Map values must be Strings under the keys read here, or the casts throw. The response
        // uses tag 1.
        api.requestSubjectSave(ApiConfig.baseUrl + ApiConfig.subjectSavePath, (String) map.get("subjName"),
                (String) map.get("matchName"), (String) map.get("regionName"), (String) map.get("roleName"),
                (String) map.get("eventText"), (String) map.get("exclude"), token, 1);
    }
}
