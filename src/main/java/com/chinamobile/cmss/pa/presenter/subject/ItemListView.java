package com.chinamobile.cmss.pa.presenter.subject;

import java.util.HashMap;
import java.util.List;

public interface ItemListView {

    List<HashMap<String, Object>> getItemsByType(int type);

    /**
     * type picks the same list that getItemsByType returns.
     */
    void addItem(int type, HashMap<String, Object> map, boolean isNetworkCall, String id);

    void showError(int type, String result);

    void updateItem(int type, HashMap<String, Object> map, boolean isNetworkCall, String id);
}
