/*
 * Gives each share target an int code from 1 to 6 and a display label. The setters change these
 * shared constants for all callers.
 */
package com.chinamobile.cmss.pa.constant;

/**
 * 分享渠道
 */
public enum ShareChannel {

    BLOG(1, "新浪微博"), WECHAT(2, "微信好友"), AMIGO(3, "微信朋友圈"), QQ(4, "QQ"),SMS(5, "短信"),EMAIL(6, "邮箱");

    private int value;

    private String label;

    ShareChannel(int value, String label) {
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
