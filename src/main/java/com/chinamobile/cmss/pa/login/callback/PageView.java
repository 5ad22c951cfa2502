package com.chinamobile.cmss.pa.login.callback;

/**
 * A minimal list-page view with an empty state, a loading indicator and toast messages.
 */
public interface PageView {
    void onComplete();

    void showLoadingView();

    void showMessage(final String message);

    void hideLoadingView();
}
