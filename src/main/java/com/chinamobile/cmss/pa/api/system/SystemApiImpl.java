/*
 * Sends two system requests with fixed tags, 14 for recording a login and 15 for host settings,
 * and forwards every reply, null included, to the Callback. requestHostSetting may swap the
 * configured base URL for a fixed one before appending its path.
 */
package com.chinamobile.cmss.pa.api.system;

import android.text.TextUtils;

import com.chinamobile.cmss.pa.cache.ApiClient;
import com.chinamobile.cmss.pa.cache.ApiConfig;
import com.chinamobile.cmss.pa.cache.HttpTask;
import com.chinamobile.cmss.pa.callback.ResultCallback;

/**
 * 接口的具体实现
 *
 */
public class SystemApiImpl implements SystemApi, ResultCallback {

    private static final String TAG = "RecordLoginFrequencyModelImpl";
    private SystemApi.Callback callback;

    public SystemApiImpl(SystemApi.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void recordLoginFrequency(String token) {
        try {
            HttpTask task = new HttpTask(ApiConfig.baseUrl + ApiConfig.loginFrequencyPath,
                    ApiClient.getInstance().logParams(token),
                    this, 14);
            task.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResult(String result, int where) {
        if (callback != null) {
            callback.onResult(result, where);
        }
    }

    @Override
    public void requestHostSetting(String token) {
        // The checks run in order, and the first known host found in the configured URL selects a
        // fixed base with its own port and context path; if none matches, or the URL is empty, the
        // configured value is kept.
        String baseUrl = ApiConfig.baseUrl;
        if (!TextUtils.isEmpty(baseUrl)) {
            if (baseUrl.contains("10.154.9.143")) {
                baseUrl = "http://10.154.9.143:9111/yq-api";
            } else if (baseUrl.contains("10.154.2.119")) {
                baseUrl = "http://10.154.2.119:9111/yq-api";
            } else if (baseUrl.contains("10.154.3.85")) {
                baseUrl = "http://10.154.3.85:9111/yq-api";
            } else if (baseUrl.contains("10.144.76.60")) {
                baseUrl = "http://10.144.76.60:8888/yq-api-test";
            } else if (baseUrl.contains("api.service.example")) {
                baseUrl = "https://api.service.example/yq-api";
            }
        }
        try {
            // The hostSetting path is fixed here rather than read from ApiConfig.
            HttpTask task = new HttpTask(baseUrl + "/system/hostSetting",
                    ApiClient.getInstance().noParams(token),
                    this, 15);
            task.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
