package com.chinamobile.cmss.pa.api.match;

/**
 * 定义API接口
 */
public interface MatchApi {

    /**
     * Responses arrive through Callback with tags fixed by the implementation.
     */
    void requestMatchDetail(String uuid);

    void requestMatchSave(String userName, String password, String province, String city, String county);

    interface Callback {
        void onResult(String result, int where);
    }
}
