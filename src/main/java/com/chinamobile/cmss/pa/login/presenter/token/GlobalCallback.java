package com.chinamobile.cmss.pa.login.presenter.token;

/**
 * (网络请求回调类)
 *     1、GlobalCallback:请求成功、请求失败回调处理逻辑
 *     2、GlobalResponseHandler：GlobalCallback接口的实现类
 */


public interface GlobalCallback {

     /**
      * Both callbacks receive the raw response string, not parsed JSON.
      */
     void onSuccess(String response);
     void onFailure(String response);
}
