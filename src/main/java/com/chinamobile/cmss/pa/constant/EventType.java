/*
 * Names app events by constant with a display label; the only event here triggers a
 * topic-subscription refresh.
 */
package com.chinamobile.cmss.pa.constant;

public enum  EventType {


    REFRESH_NEW_TOPIC("专题订阅");


    //刷新专题

    private String label;

    EventType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
