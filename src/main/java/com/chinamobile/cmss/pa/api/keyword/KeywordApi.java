package com.chinamobile.cmss.pa.api.keyword;

/**
 * 定义API接口
 *
 */
public interface KeywordApi {

    /**
     * The where value comes back in Callback.onResult to identify this request.
     */
    void requestKeywordSave(String token, int where);

    interface Callback {
        void onResult(String result, int where);
    }
}
