package com.chinamobile.cmss.pa.presenter.subject;

import java.util.HashMap;

public interface SubjectPresenter {

    /**
     * parseType turns a code string into an index; convertType turns an index into a type id.
     */
    int parseType(String type);

    String getParamName(int subType, int index);

    int convertType(int typeId);

    void saveSubject(String id, String trim);

    /**
     * 修改专题名称
     */
    void renameSubject(HashMap<String, String> map);
}
