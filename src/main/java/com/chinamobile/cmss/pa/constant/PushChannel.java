/*
 * Lists push channels, each with a key that starts with "pa_" and a display label. The constants
 * are process-wide singletons, so setKey and setLabel change what every caller sees.
 */
package com.chinamobile.cmss.pa.constant;

/**
 * 自定义推送渠道类型
 */
public enum PushChannel {
    UMENG("pa_umeng", "友盟"),
    EMUI("pa_huawei", "华为"),
    MIUI("pa_xiaomi", "小米"),
    FLYME("pa_meizu", "魅族"),
    OPPO("pa_oppo", "Opoo"),
    VIVO("pa_vivo", "Vivo");

    private String key;

    private String label;

    PushChannel(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {

        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
