/*
 * Holds one String set by the constructor; getValue returns it, with no setter.
 */
package com.chinamobile.cmss.pa.holder;

public class StringHolder {

    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
