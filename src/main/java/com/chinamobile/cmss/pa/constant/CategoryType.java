/*
 * Gives each topic category an int code from 1 to 4 and a display label. Because enum constants
 * are shared singletons, a setter call changes the value for every user in the process.
 */
package com.chinamobile.cmss.pa.constant;

public enum CategoryType {

    GROUP(1, "集团"), AREA(2, "地区"), INDUSTRY(3, "行业"), HOT(4, "热门");

    private int value;

    private String label;

    CategoryType(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }


}
