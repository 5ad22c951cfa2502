/*
 * Starts match detail and match save requests with fixed tags, 3 for detail and 1 for save, and
 * forwards every reply, null included, to the Callback given at construction. An exception while
 * creating or starting a task is printed and produces no callback.
 */
package com.chinamobile.cmss.pa.api.match;

import com.chinamobile.cmss.pa.cache.ApiClient;
import com.chinamobile.cmss.pa.cache.ApiConfig;
import com.chinamobile.cmss.pa.cache.HttpTask;
import com.chinamobile.cmss.pa.callback.ResultCallback;

/**
 * 接口的具体实现
 *
 */
public class MatchApiImpl implements MatchApi, ResultCallback {

    private MatchApi.Callback callback;

    public MatchApiImpl(MatchApi.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void requestMatchDetail(String uuid) {
        try {
            // Only the uuid is supplied to deviceUuidParams; its first two arguments are null.
            HttpTask task = new HttpTask(ApiConfig.baseUrl + ApiConfig.matchDetailPath,
                    ApiClient.getInstance().deviceUuidParams(null, null, uuid),
                    this, 3);
            task.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void requestMatchSave(String userName, String password, String province, String city, String county) {
        try {
            // The last registerParams argument is the fixed string "1".
            HttpTask task = new HttpTask(ApiConfig.baseUrl + ApiConfig.matchSavePath,
                    ApiClient.getInstance().registerParams(userName, password, province, city, county, "1"),
                    this, 1);
            task.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResult(String result, int where) {
        // Null results are forwarded, so Callback must accept null.
        if (callback != null) {
            callback.onResult(result, where);
        }
    }
}
