/*
 * Starts login requests through a MatchApi that calls back into this object, then turns each
 * response into LoginView updates. onLogin sends name, password and region only when both
 * credentials are non-empty. It closes every activity through AppManager right after sending,
 * before any response arrives. loginWithDeviceId passes the device id to requestMatchDetail. In
 * onResult, a request of type 1 with a status-1 body is parsed into AccountLoginDTO, and its
 * token, userId, isFather, fatherid and level are stored through the view.
 */
package com.chinamobile.cmss.pa.login.presenter.user;

import android.text.TextUtils;

import com.chinamobile.cmss.pa.bean.AccountLoginDTO;
import com.chinamobile.cmss.pa.cache.AppManager;
import com.chinamobile.cmss.pa.constant.DataResult;
import com.chinamobile.cmss.pa.api.keyword.KeywordApi;
import com.chinamobile.cmss.pa.api.match.MatchApi;
import com.chinamobile.cmss.pa.api.match.MatchApiImpl;
import com.chinamobile.cmss.pa.login.callback.LoginView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseHandler implements LoginCallback, MatchApi.Callback, KeywordApi.Callback {
    private MatchApi matchApi;
    private LoginView loginView;

    public LoginResponseHandler(final LoginView loginView) {
        this.loginView = loginView;
        // The MatchApi gets this handler as its callback, so its responses arrive at onResult.
        matchApi = new MatchApiImpl(this);
    }

    @Override
    public void loginWithDeviceId(String deviceId) {
        if (this.matchApi != null) {
            this.matchApi.requestMatchDetail(deviceId);
        }
    }

    @Override
    public void onResult(final String response, final int requestType) {
        if (null == loginView) {
            return;
        }

        // An exact "406" body gets a fixed toast and stops before any JSON parsing.
        if (response.equals("406")) {
            loginView.showToast("请求超时");
            return;
        }

        // A body that is not JSON throws here and is only logged, and handling then falls through
        // to the switch.
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any status-0 body returns here, even without statusInfo or errorMsg. Only request
            // type 1 also reports onLoginFailed.
            if (jsonObject.has("status") && jsonObject.getInt("status") == 0) {
                if (jsonObject.has("statusInfo")) {
                    JSONObject statusInfo = new JSONObject(jsonObject.getString("statusInfo"));
                    if (statusInfo.has("errorMsg") && statusInfo.getString("errorMsg")!=null) {
                        loginView.showToast(statusInfo.getString("errorMsg"));
                        if (requestType == 1) {
                            loginView.onLoginFailed();
                        }
                    }
                }
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (requestType) {
            // 登录接口
            case 1: {
                AccountLoginDTO accountLoginDTO;

                try {
                    Gson gson = new Gson();
                    accountLoginDTO = gson.fromJson(response, AccountLoginDTO.class);
                } catch (JsonSyntaxException e) {
                    return;
                }

                // Status 1 stores five string fields tagged STRING and two true flags tagged BOOL.
                if (null != accountLoginDTO && accountLoginDTO.getStatus() == 1) {
                    if (null != loginView) {
                        loginView.putValue("token", accountLoginDTO.getToken(), DataResult.STRING);
                        loginView.putValue("userId", accountLoginDTO.getData(), DataResult.STRING);
                        loginView.putValue("isFather", accountLoginDTO.getIsFather(), DataResult.STRING);
                        loginView.putValue("fatherid", accountLoginDTO.getFatherid(), DataResult.STRING);
                        loginView.putValue("level", accountLoginDTO.getLevel(), DataResult.STRING);

                        loginView.putValue("isRegistered", true, DataResult.BOOL);
                        loginView.putValue("isNotVisitor", true, DataResult.BOOL);
                    }

                } else if (null != accountLoginDTO) {
                    loginView.showToast((String) accountLoginDTO.getStatusInfo().getErrorMsg());
                    loginView.onLoginFailed();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLogin(final String userName, final String password,
                        final String province, final String city, final String county) {
        // Both userName and password must be non-empty; otherwise nothing is saved and the
        // activities stay open.
        if (null != userName && !TextUtils.isEmpty(userName) && null != password && !TextUtils.isEmpty(password)) {
            // finishAllActivity runs right after requestMatchSave returns, so screens close
            // whatever the login result.
            if (this.matchApi != null) {
                this.matchApi.requestMatchSave(userName, password, province, city, county);
                AppManager.getInstance().finishAllActivity();
            }
        }
    }
}
