/*
 * Gives each column type an int code and a display label; the codes are not contiguous (1, 2, 6,
 * 11). Setters mutate the shared constant for all callers.
 */
package com.chinamobile.cmss.pa.constant;

/**
 * 栏目类型
 */
public enum ColumnType {

    NEWS(1, "新闻"),BLOG(2,"微博"),BLOG_KER_PERSON(6,"微博重点人"),WE_CHAT_KEY_PERSON(11,"微信重点人");

    private int value;

    private String label;

    ColumnType(int value, String label) {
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
