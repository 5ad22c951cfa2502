package com.chinamobile.cmss.pa.login.presenter.token;

/**
 * (网络请求回调类)
 *     1、GlobalCallback:请求成功、请求失败回调处理逻辑
 *     2、GlobalResponseHandler：GlobalCallback接口的实现类
 */


public interface GlobalCallback {

     /**
      * Each hands the token to the SystemApi request of the same name.
      */
     void recordLoginFrequency(String token);
     void requestHostSetting(String token);
}
