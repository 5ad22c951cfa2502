/*
 * Contract for item maps grouped by integer type, with delete, update and detail requests that
 * each take a session token.
 */
package com.chinamobile.cmss.pa.presenter.subject;

import java.util.HashMap;
import java.util.List;

public interface ItemListView {

    List<HashMap<String, Object>> getItemsByType(int type);

    void deleteItem(int type, HashMap<String, Object> item, boolean isPrompted, String token);

    void requestSubjectDetail(int type, String token);

    void updateItem(int position, HashMap<String, Object> item, boolean isPrompted, String token);
}
