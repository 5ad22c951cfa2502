package com.chinamobile.cmss.pa.api.match;

/**
 * 定义API接口
 */
public interface MatchApi {

    /**
     * Responses arrive through Callback2 with tags fixed by the implementation.
     */
    void requestMatchDetail(String token);

    void requestMatchSave(String id, String region, String role, String event, String excludeWords);

    interface Callback2 {
        void onResult(String result, int where);
    }
}
