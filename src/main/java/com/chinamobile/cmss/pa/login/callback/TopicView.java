/*
 * TopicResponseHandler drives this view. It hides loading, reports errors and session expiry, and
 * shows visitor topics as maps or an account topic DTO. It also serves as a key-value store typed
 * by DataResult, which holds cached responses, the token and hideSubjectInfos.
 */
package com.chinamobile.cmss.pa.login.callback;

import com.chinamobile.cmss.pa.bean.AccountTopicDTO;
import com.chinamobile.cmss.pa.constant.DataResult;

import java.util.HashMap;
import java.util.List;

public interface TopicView {
    void refresh();

    List<HashMap<String, Object>> getTopics();

    void showTopics(List<HashMap<String, Object>> topics);

    void showAccountTopic(AccountTopicDTO accountTopicDTO);

    void showLoading();

    void hideLoading();

    void showToast(final String content);

    void onSessionExpired();

    void putValue(final String key, final Object value, final DataResult dataResult);

    void putString(final String key, final String value, final DataResult dataResult);

    Object getValue(final String key, final DataResult dataResult);
}
