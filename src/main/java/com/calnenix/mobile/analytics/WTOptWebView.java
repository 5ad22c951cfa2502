package com.calnenix.mobile.analytics;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;


import org.json.JSONObject;

/**
 * <p>
 * The WTOptWebView class extends the Android web view class and allows users to present html
 * content, from remote or local sources, using a {@link android.webkit.WebView}.
 * <p>
 * The Optimize constructors call
 * {@link android.webkit.WebSettings#setJavaScriptEnabled(boolean) setJavaScriptEnabled(true)}. This means that
 * JavaScript may be freely executed by the mobile application. It is important to pay attention to any remote HTML content
 * loaded into the webview, and to consider the trust involved. Don't launch the webview to a URL
 * you didn't write, or you may be exposing users of your application to malicious attacks.
 */
public class WTOptWebView extends WebView
{

    private final JsBridge jsBridge = new JsBridge(null);

    /**
     * Constructs a WTOptWebView with the given Context object.
     * @param context Parent context for the WebView.
     */
    public WTOptWebView(Context context) {
        super(context);
    }

    /**
     * Constructs a WTOptWebView with the given Context object and attribute set.
     * @param context Parent context for the WebView.
     * @param attrs The attribute set for this WebView.
     */
    public WTOptWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructs a WTOptWebView with the given Context object, attribute set and style.
     * This constructor creates an embedded WebView for use with Optimize, supplying the identifier
     * and optional alias that identify this object to Optimize.
     * @param context Parent context for the WebView.
     * @param attrs The attribute set for this WebView.
     * @param defStyle The default style for this WebView.
     * @param wtIdentifier A unique identifier defining this WebView, created by the developer, and configured in Optimize
     * @param wtAlias An optional alias that may also be used to identify this object in the Optimize console.
     *
     */

    protected WTOptWebView(Context context, AttributeSet attrs, int defStyle, String wtIdentifier, String wtAlias) {
        super(context, attrs, defStyle);
        registerBridge(wtIdentifier, wtAlias);
    }

    /**
     * Constructs a WTOptWebView with the given Context object, attribute set, style and private browsing flag.
     * This constructor creates an embedded WebView for use with Optimize, supplying the identifier
     * and optional alias that identify this object to Optimize.
     * @param context Parent context for the WebView.
     * @param attrs The attribute set for this WebView.
     * @param defStyle The default style for this WebView.
     * @param privateBrowsing Whether private browsing is enabled for this WebView.
     * @param wtIdentifier A unique identifier defining this WebView, created by the developer, and configured in Optimize
     * @param wtAlias An optional alias that may also be used to identify this object in the Optimize console.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected WTOptWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing, String wtIdentifier, String wtAlias) {
        super(context, attrs, defStyle, privateBrowsing);
        registerBridge(wtIdentifier, wtAlias);
    }

    /**
     * Constructs a WTOptWebView with the given Context object and attribute set.
     * This constructor creates an embedded WebView for use with Optimize, supplying the identifier
     * and optional alias that identify this object to Optimize.
     * @param context Parent context for the WebView.
     * @param attrs The attribute set for this WebView.
     * @param wtIdentifier A unique identifier defining this WebView, created by the developer, and configured in Optimize
     * @param wtAlias An optional alias that may also be used to identify this object in the Optimize console.
     */
    protected WTOptWebView(Context context, AttributeSet attrs, String wtIdentifier, String wtAlias) {
        super(context, attrs);
        registerBridge(wtIdentifier, wtAlias);
    }

    /**
     * Constructs a WTOptWebView with the given Context object.
     * This constructor creates an embedded WebView for use with Optimize, supplying the identifier
     * and optional alias that identify this object to Optimize.
     * @param context Parent context for the WebView.
     * @param wtIdentifier A unique identifier defining this WebView, created by the developer, and configured in Optimize
     * @param wtAlias An optional alias that may also be used to identify this object in the Optimize console.
     */
    protected WTOptWebView(Context context, String wtIdentifier, String wtAlias) {
        this(context, null, wtIdentifier, wtAlias);
    }

    /**
     * Constructs a WTOptWebView, created internally by the class.
     * @param sdkManager The SdkManager that handles this WebView instance.
     * @param context Parent context for the WebView.
     * @param wtIdentifier A unique identifier defining this WebView, created by the developer, and configured in Optimize
     * @param wtAlias An optional alias that may also be used to identify this object in the Optimize console.
     */
    protected WTOptWebView(SdkManager sdkManager, Context context, String wtIdentifier, String wtAlias) {
        super(context, null);
        super.getSettings().setJavaScriptEnabled(true);
        if (jsBridge != null) {
            sdkManager.registerJsBridge(jsBridge, wtIdentifier, wtAlias);
        }
    }

    /**
     * Enables JavaScript and hands the bridge, together with the identifier and alias,
     * to the manager.
     * @param wtIdentifier A unique identifier defining this WebView, created by the developer, and configured in Optimize
     * @param wtAlias An optional alias that may also be used to identify this object in the Optimize console.
     */
    private void registerBridge(String wtIdentifier, String wtAlias) {
        super.getSettings().setJavaScriptEnabled(true);
        if (jsBridge != null) {
            SdkManager.getInstance().registerJsBridge(jsBridge, wtIdentifier, wtAlias);
        }
    }

    /**
     * Imports the cookies held in the JSON format as analytics cookies.
     * @param cookies A JSONObject holding a series of cookies.
     */
    private void importCookies(JSONObject cookies)
    {
        TrackingManager tm = SdkManager.getInstance().getTracking();

        try
        {
            tm.importCookies(cookies, "jsonCookies");
        }
        catch(Exception ex)
        {
            SdkLog.error("Error reading cookies  from JSONObject ", ex);
        }
    }

    /**
     * The page may send data back to the container by following URLs with the wtapp scheme,
     * carrying a JSON cookie container in the data= query parameter.
     * @param url The URL to be loaded
     * @return false if the URL uses the wtapp scheme and has been handled, true if it should be loaded normally
     */
    public boolean handleWtAppUrl(String url) {
        Uri uri = Uri.parse(url);

        if (uri.getScheme().equals("wtapp")) {

            JSONObject jsonCookieContainer = null;

            if (TextUtils.isEmpty(uri.getQuery()) || uri.getQuery().length() <= 0) {
                SdkLog.error("Error finding query string in embedded webview: " + url);
                return false;
            }

            try {
                String data = uri.getQueryParameter("data");
                jsonCookieContainer = new JSONObject(data);
            } catch (Exception ex) {
                SdkLog.error("Error Parsing JSON from embedded webview");
                return false;
            }
            importCookies(jsonCookieContainer);
            return false;
        }
        // not a wtapp URL, so it is left to the caller to load
        return true;
    }

}
