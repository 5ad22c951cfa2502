package com.chinamobile.cmss.pa.api.system;

/**
 * 定义API接口
 *
 */
public interface SystemApi {

    /**
     * Neither method takes a where tag; the implementation fixes the tags.
     */
    void recordLoginFrequency(String token);
    void requestHostSetting(String token);

    interface Callback2 {
        void onResult(String result, int where);
    }
}
