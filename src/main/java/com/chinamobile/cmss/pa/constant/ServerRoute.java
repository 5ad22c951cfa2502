/*
 * Defines each server environment by a base URL, an app path, a protocol code read from
 * ProtocolType and a label. Constants can share a base URL and differ only in path, and two of
 * them share the same label, so the label does not identify a route. Every field has a public
 * setter, which changes the route for the whole process.
 */
package com.chinamobile.cmss.pa.constant;

public enum ServerRoute {

    /**
     * 线上环境
     */
    ROUTE_ONLINE("https://prod.example", "/apps", ProtocolType.PROTOCOL_HTTPS.getValue(), "线上环境"),

    /**
     * 移动云上线环境
     */
    ROUTE_CMCLOUD_ONLINE("https://prod2.example", "/apps", ProtocolType.PROTOCOL_HTTPS.getValue(), "移动云线上环境"),

    /**
     * 预上线环境1
     */
    ROUTE_PRE_TEST("http://10.144.76.60:8888", "/apps_test", ProtocolType.PROTOCOL_HTTP.getValue(), "预上线环境1"),

    /**
     * 预上线环境2
     */
    ROUTE_PRE_SJ("http://10.144.76.60:8888", "/apps_sj", ProtocolType.PROTOCOL_HTTP.getValue(), "预上线环境2"),

    /**
     * 测试环境
     */
    ROUTE_TEST("http://10.154.3.85:9000", "/apps", ProtocolType.PROTOCOL_HTTP.getValue(), "测试环境"),

    /**
     * 测试环境
     */
    ROUTE_TEST_YDU("http://10.154.9.143:9000", "/apps", ProtocolType.PROTOCOL_HTTP.getValue(), "测试环境"),

    /**
     * 开发环境
     */
    ROUTE_DEV("http://10.154.2.119:9000", "/apps", ProtocolType.PROTOCOL_HTTP.getValue(), "开发环境");


    private String baseUrl;

    private String path;

    /**
     * Holds the int returned by ProtocolType.getValue() when this class was initialized; a later
     * change to ProtocolType does not update it.
     */
    private int protocol;

    private String label;

    ServerRoute(String url, String path, int protocol, String label) {
        this.baseUrl = url;
        this.path = path;
        this.protocol = protocol;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }


    public int getProtocol() {
        return protocol;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
