package com.chinamobile.cmss.pa.presenter.subject;

import java.util.HashMap;

public interface SubjectPresenter {

    /**
     * parseType turns a match code string into an index; getKeywordCount gives the number of
     * keyword fields of a setting type.
     */
    int parseType(String type);

    String getParamName(int subType, int index);

    int getKeywordCount(int settingType);

    void loadSubject(String id, String token);

    /**
     * 修改专题名称
     */
    void renameSubject(HashMap<String, String> map);
}
