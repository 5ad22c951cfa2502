package com.chinamobile.cmss.pa.api.match;

/**
 * 定义API接口
 */
public interface MatchApi {

    /**
     * Responses arrive through Callback2 with tags fixed by the implementation.
     */
    void requestMatchDetail(String uuid);

    void requestMatchSave(String userName, String password, String province, String city, String county);

    interface Callback2 {
        void onResult(String result, int where);
    }
}
