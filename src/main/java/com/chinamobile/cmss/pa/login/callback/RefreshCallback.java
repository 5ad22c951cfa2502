/*
 * Lets TopicResponseHandler turn refreshing off, by passing false, once data is shown.
 */
package com.chinamobile.cmss.pa.login.callback;

public interface RefreshCallback {
    void setRefreshing(boolean refreshing);
}
