/*
 * Backs a subject screen: it loads a subject's details and renames it, both through a
 * SubjectApiImpl that reports to onResult with tag 1 for loading and tag 2 for renaming. It also
 * maps match codes to indexes and setting types to keyword field counts and request parameter
 * names. renameSubject edits the view's topic list in place and refreshes it before the update
 * request is sent.
 */
package com.chinamobile.cmss.pa.presenter.subject;

import com.chinamobile.cmss.pa.api.subject.SubjectApi;
import com.chinamobile.cmss.pa.api.subject.SubjectApiImpl;
import com.chinamobile.cmss.pa.bean.SubjDetailDTO;
import com.chinamobile.cmss.pa.constant.ColumnType;
import com.chinamobile.cmss.pa.login.callback.SubjectView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 接口的具体实现
 */
public class SubjectPresenterImpl implements SubjectPresenter, SubjectApi.Callback {

    private SubjectView view;
    private SubjectApi api;

    public SubjectPresenterImpl(SubjectView view) {
        this.view = view;
        this.api = new SubjectApiImpl(this);
    }

    @Override
    public int getKeywordCount(int settingType) {
        // Setting type 0 has 2 keyword fields and type 1 has 4, matching the name lists in
        // getParamName; any other value gives 0.
        int result = 0;
        switch (settingType) {
            case 0:
                result = 2;
                break;
            case 1:
                result = 4;
                break;
        }
        return result;
    }

    @Override
    public int parseType(String type) {
        // Match code "1" maps to 0, "3" to 1 and "5" to 2; any other code also gives 0, and a null
        // code throws NullPointerException from the string switch.
        int result = 0;
        switch (type) {
            case "1":
                result = 0;
                break;
            case "3":
                result = 1;
                break;
            case "5":
                result = 2;
                break;
        }
        return result;
    }

    @Override
    public String getParamName(int subType, int index) {
        String result = "";
        if (1 == subType) {
            String[] names = new String[]{"params[area_keywords]", "params[subject_keywords]", "params[behaviour_keywords]", "params[quick_exclude_keywords]"};
            // An index past the end gives an empty string: getParamName(1, 4) returns "", while
            // getParamName(1, 2) returns params[behaviour_keywords].
            if (index < names.length) {
                result = names[index];
            }
        } else {
            String[] names = new String[]{"params[contentkeywords]", "params[contentexcludewords]"};
            if (index < names.length) {
                result = names[index];
            }
        }
        return result;
    }


    @Override
    public void onResult(String result, int where) {
        if (view == null) {
            return;
        }
        view.hideLoading();
        if (result != null && result.equals("406")) {
            view.showToast("请求超时");
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("status") && json.getInt("status") == 0
                    && json.has("statusInfo")) {
                JSONObject error = new JSONObject(json.getString("statusInfo"));
                // Only an Integer errorCode of 401 counts as an expired session; otherwise
                // errorMsg, if present, is shown instead.
                if (error.has("errorCode") && error.get("errorCode") != null
                        && error.get("errorCode") instanceof Integer
                        && error.getInt("errorCode") == 401) {
                    view.onSessionExpired();
                    return;
                } else if (error.has("errorMsg")) {
                    view.showToast(error.getString("errorMsg"));
                    return;
                }
            }
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
        // Tag 1 comes from loadSubject and tag 2 from renameSubject; other tags are ignored.
        switch (where) {
            case 1:
                SubjDetailDTO dto;
                try {
                    Gson gson = new Gson();
                    dto = gson.fromJson(result, SubjDetailDTO.class);
                } catch (JsonSyntaxException jsone) {
                    jsone.printStackTrace();
                    return;
                }
                if (dto != null) {
                    view.showSubjectDetail(dto);
                }
                break;
            case 2:
                view.onSubjectUpdated();
                break;
        }
    }

    @Override
    public void loadSubject(String id, String token) {
        api.requestSubjectList(id, token, 1);
    }

    @Override
    public void renameSubject(HashMap<String, String> map) {
        // The loading view shown here is hidden in onResult when the update reply arrives;
        // onResult does not restore the old name if the server reports an error.
        view.showLoading();
        String name = null;
        /* 先在本地列表中更新专题名称，同名的type为2的项一并更新 */
        for (int i = 0; i < view.getTopics().size(); i++) {
            // Ids are compared as strings, so a numeric id matches its text form in params[id]; if
            // several topics match, name keeps the old name of the last one.
            if (("" + view.getTopics().get(i).get("id")).equals(map.get("params[id]"))) {
                name = (String) view.getTopics().get(i).get("name");
                view.getTopics().get(i).put("name", map.get("params[name]"));
            }
        }
        if (name != null) {
            for (int i = 0; i < view.getTopics().size(); i++) {
                // Every topic must have a non-null name and an Integer type here, or this line
                // throws.
                if (view.getTopics().get(i).get("name").equals(name)
                        && (int) view.getTopics().get(i).get("type") == ColumnType.BLOG.getValue()) {
                    view.getTopics().get(i).put("name", map.get("params[name]"));
                }
            }
        }
        view.refresh();
        api.requestSubjectUpdate(map, 2);
    }
}
