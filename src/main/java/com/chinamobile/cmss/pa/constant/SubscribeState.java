/*
 * Maps subscription state to the int used in row data, where 1 means subscribed and 0
 * unsubscribed. SubjectAdapter2 also uses that int as a list view type.
 */
package com.chinamobile.cmss.pa.constant;

/**
 * 自定义订阅状态
 */
public enum SubscribeState {

    SUBSCRIBE(1, "订阅"), UNSUBSCRIBE(0, "取消订阅");

    private int value;

    private String label;

    SubscribeState(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getValue() {
        return value;
    }


}
