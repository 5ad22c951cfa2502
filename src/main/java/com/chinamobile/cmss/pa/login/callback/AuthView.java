/*
 * View callbacks for a saved-data signal, a login failure and toast messages.
 */
package com.chinamobile.cmss.pa.login.callback;

public interface AuthView {
    void onDataSaved();

    void onLoginFailed();

    void showToast(String errorMsg);
}
