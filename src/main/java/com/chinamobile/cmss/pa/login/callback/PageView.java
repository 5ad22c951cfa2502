package com.chinamobile.cmss.pa.login.callback;

/**
 * A minimal list-page view with an empty state, a loading indicator and toast messages.
 */
public interface PageView {
    void showEmpty();

    void showLoading();

    void showToast(final String message);

    void hideLoading();
}
