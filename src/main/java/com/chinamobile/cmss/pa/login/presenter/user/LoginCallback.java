package com.chinamobile.cmss.pa.login.presenter.user;

public interface LoginCallback {
    // 登录实现接口
    void onLogin(final String userName, final String password,
                 final String province, final String city, final String county);

    /**
     * deviceId is passed on unchanged; LoginResponseHandler sends it to requestMatchDetail.
     */
    void loginWithDeviceId(final String deviceId);
}
