package com.chinamobile.cmss.pa.callback;

/***
 * 回调接口，当HttpTask.execute()结束的时候，会触发回调ResultCallback.onResult(result, where)。
 * 参数result为请求返回的结果。参数where主要用来标志触发回调的来源，以便回调后区分不同的接口。
 */
public interface ResultCallback {

    /**
     * Implementations in these packages pass where on unchanged to their own Callback.
     */
    void onResult(String result, int where);
}
