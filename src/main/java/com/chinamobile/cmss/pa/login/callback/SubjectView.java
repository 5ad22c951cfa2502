/*
 * View contract for a subject screen: loading indicator, subject detail display, update and
 * session-expiry notices, toasts, and the current topics as key-value maps.
 */
package com.chinamobile.cmss.pa.login.callback;

import com.chinamobile.cmss.pa.bean.SubjDetailDTO;

import java.util.HashMap;
import java.util.List;

public interface SubjectView {
    void refresh();

    void showLoading();

    void hideLoading();

    void showSubjectDetail(SubjDetailDTO subjDetailDTO);

    void onSubjectUpdated();

    void showToast(String msg);

    void onSessionExpired();

    List<HashMap<String, Object>> getTopics();
}
