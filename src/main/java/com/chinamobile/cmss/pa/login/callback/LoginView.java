/*
 * LoginResponseHandler stores login fields here through putValue, tagged by DataResult, and
 * reports errors and failed logins.
 */
package com.chinamobile.cmss.pa.login.callback;

import com.chinamobile.cmss.pa.constant.DataResult;

public interface LoginView {
    void putValue(final String key, final Object value, final DataResult dataResult);

    void showToast(final String content);

    void onLoginFailed();
}
