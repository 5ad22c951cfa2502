package com.chinamobile.cmss.pa.login.callback;

/**
 * A page view told when its work is complete, with a loading indicator and toast messages.
 */
public interface PageView {
    void onComplete();

    void showLoadingView();

    void showMessage(final String message);

    void hideLoadingView();
}
