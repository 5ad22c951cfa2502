// Stand-in for the WeChat SDK's WXWebpageObject (the WeChat SDK is not served): a web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

    public String webpageUrl;
}
