/*
 * Holds a single String fixed by the constructor and returned by getValue.
 */
package com.chinamobile.cmss.pa.holder;

public class TextHolder {

    private String value;

    public TextHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
