/*
 * Codes for the shape of a data result, with 0 meaning string, 1 boolean and 2 array, each paired
 * with a label. The setters change these shared constants globally.
 */
package com.chinamobile.cmss.pa.constant;

public enum DataResult {


    STRING(0, "字符串"), BOOL(1, "布尔"), ARRAY(2, "数组");


    private int value;

    private String label;

    DataResult(int value, String label) {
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
