package com.chinamobile.cmss.pa.login.presenter.token;

/**
 * (网络请求回调类)
 *     1、GlobalCallback:记录登录频次、请求主机设置
 *     2、GlobalResponseHandler：GlobalCallback接口的实现类
 */


public interface GlobalCallback {

     /**
      * Each hands the token to the SystemApi request of the same name.
      */
     void recordLoginFrequency(String token);
     void requestHostSetting(String token);
}
