/*
 * Supplies item maps for display and submits a match map with a token.
 */
package com.chinamobile.cmss.pa.presenter.subject;

import java.util.HashMap;
import java.util.List;

public interface ItemView {

    List<HashMap<String, Object>> getItems();

    void submitMatch(HashMap<String, Object> map, String token);
}
