package com.chinamobile.cmss.pa.cache;

import com.chinamobile.cmss.pa.constant.ServerRoute;

/**
 * Request addresses. config picks the backend environment; baseUrl starts as its base plus path and
 * is replaced by the host setting (YqtApplication.setRequestUrl). Every path starts with "/".
 */
public class ApiConfig {

    public static ServerRoute config = ServerRoute.ROUTE_ONLINE;

    public static String baseUrl = config.getBaseUrl() + config.getPath();

    public static String downloadUrl = config.getBaseUrl() + "/download/android";

    public static final String loginFrequencyPath = "/system/loginFrequency";
    public static final String matchDetailPath = "/match/detail";
    public static final String matchSavePath = "/match/save";
    public static final String keywordSavePath = "/keyword/save";
    public static final String subjectDetailPath = "/subject/detail";
    public static final String subjectListPath = "/subject/list";
    public static final String subjectUpdatePath = "/subject/update";
    public static final String subjectSavePath = "/subject/save";
    public static final String DELETE_SUBJECT = "/subject/delete";
    public static final String SUBSCRIBE_SUBJECT = "/subject/subscribe";
    public static final String UNSUBSCRIBE_SUBJECT = "/subject/unsubscribe";
}
