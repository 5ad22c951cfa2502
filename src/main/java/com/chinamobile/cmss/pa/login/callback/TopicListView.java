/*
 * Extends TopicView with a subscribe-mode switch and removal of a topic by position.
 */
package com.chinamobile.cmss.pa.login.callback;

import java.util.HashMap;
import java.util.List;

public interface TopicListView extends TopicView {
    void setSubscribeMode(final boolean subscribeMode);

    @Override
    void refresh();

    @Override
    List<HashMap<String, Object>> getTopics();

    void remove(final int pos);
}
