/*
 * Forwards login-frequency and host-setting requests, each with a token, to a SystemApi built
 * around this object, and receives the replies in onResult. Only request type 15 acts on its
 * result. Its JSON data field is stored as the application's request URL, and the AuthView is then
 * told through onDataSaved. With no AuthView, every response is ignored.
 */
package com.chinamobile.cmss.pa.login.presenter.token;

import android.util.Log;

import com.chinamobile.cmss.pa.application.YqtApplication;
import com.chinamobile.cmss.pa.api.system.SystemApi;
import com.chinamobile.cmss.pa.api.system.SystemApiImpl;
import com.chinamobile.cmss.pa.login.callback.AuthView;

import org.json.JSONException;
import org.json.JSONObject;

//记录登录频次、请求主机设置，并处理其结果
public class GlobalResponseHandler implements GlobalCallback, SystemApi.Callback {


    private SystemApi systemApi;
    private AuthView authView;

    public GlobalResponseHandler(AuthView authView) {
        this.authView = authView;
        // The SystemApi gets this handler as its callback, so its responses come back to onResult.
        this.systemApi = new SystemApiImpl(this);
    }

    @Override
    public void recordLoginFrequency(String token) {
        if (this.systemApi == null) {
            return;
        }
        systemApi.recordLoginFrequency(token);
    }

    @Override
    public void requestHostSetting(String token) {
        if (this.systemApi == null) {
            return;
        }
        systemApi.requestHostSetting(token);
    }
    /**
     * A "406" body, or one whose data field is missing or not JSON, ends without calling
     * onDataSaved.
     */
    @Override
    public void onResult(String response, int requestType) {
        if (null == authView) {
            return;
        }
        if (response.equals("406")) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status") && jsonObject.getInt("status") == 0 && jsonObject.has("statusInfo")) {
                JSONObject statusInfo = new JSONObject(jsonObject.getString("statusInfo"));
                if (statusInfo.has("errorMsg")) {
                    statusInfo.getString("errorMsg");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (requestType) {
            case 15:
                try {
                    String data = new JSONObject(response).getString("data");
                    YqtApplication.setRequestUrl(data);
                    authView.onDataSaved();
                } catch (JSONException e) {
                    Log.e("GlobalHttpRequest", "e=" + e.toString());
                }
                break;
            default:
                break;
        }
    }


}
