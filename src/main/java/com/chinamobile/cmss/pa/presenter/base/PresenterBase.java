/*
 * Presenter contract: a title, group-and-child selection, applying indexed changes, and teardown.
 */
package com.chinamobile.cmss.pa.presenter.base;

public interface PresenterBase {

    String getTitle();

    void setPosition(int selectedGroupIndex, int selectedChildIndex);

    void applyChange(int index, int grandcount, String data);

    void onDestroy();
}
