/*
 * Pairs each connection protocol with an int code and a label, where HTTPS is 0 and HTTP is 1.
 * ServerRoute stores only the int code.
 */
package com.chinamobile.cmss.pa.constant;

public enum ProtocolType {

    /**
     * 协议
     */
    PROTOCOL_HTTPS(0, "https协议"),PROTOCOL_HTTP(1, "https协议");


    private int value;

    private String label;

    ProtocolType(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Changes the code for every user of this constant; ServerRoute values that were already built
     * keep the code they read earlier.
     */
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
