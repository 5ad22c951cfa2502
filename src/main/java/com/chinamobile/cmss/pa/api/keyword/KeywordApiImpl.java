/*
 * Sends a keyword save request to ApiConfig.baseUrl plus the keyword save path, with version
 * parameters built from the token, and registers itself as the task's ResultCallback. onResult
 * passes non-null replies to the Callback with the caller's where tag. An exception while building
 * or starting the task is printed, and no callback follows.
 */
package com.chinamobile.cmss.pa.api.keyword;

import com.chinamobile.cmss.pa.cache.ApiClient;
import com.chinamobile.cmss.pa.cache.ApiConfig;
import com.chinamobile.cmss.pa.cache.HttpTask;
import com.chinamobile.cmss.pa.callback.ResultCallback;

/**
 *
 * 接口的具体实现
 */
public class KeywordApiImpl implements KeywordApi, ResultCallback {

    private final KeywordApi.Callback callback;

    public KeywordApiImpl(KeywordApi.Callback callback) {
        this.callback = callback;
    }

    /**
     * Null results are dropped, so Callback is only called with response text.
     */
    @Override
    public void onResult(String result, int where) {
        if (result != null && callback != null) {
            callback.onResult(result, where);
        }
    }

    @Override
    public void requestKeywordSave(String token, int where) {
        try {
            HttpTask task = new HttpTask(ApiConfig.baseUrl + ApiConfig.keywordSavePath,
                    ApiClient.getInstance().versionParams(token),
                    this, where);
            task.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
