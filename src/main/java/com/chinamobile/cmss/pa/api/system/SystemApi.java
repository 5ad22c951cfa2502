/*
 * Declares two token-based system requests whose replies return through Callback.
 */
package com.chinamobile.cmss.pa.api.system;

/**
 * 定义API接口
 *
 */
public interface SystemApi {

    void recordLoginFrequency(String token);
    void requestHostSetting(String token);

    interface Callback {
        void onResult(String result, int where);
    }
}
