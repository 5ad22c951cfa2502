/*
 * Sends form-encoded POST requests and plain GET requests, and provides builders for the parameter
 * maps each server call needs. Callers get the singleton, build a HashMap with one of the
 * ...Params methods, and pass it to postForm; postByType does both steps at once. httpGet fetches
 * a URL directly. Each request opens an HTTPS or plain HTTP connection, chosen by the protocol set
 * in ApiConfig. One static cookie is shared by all requests: postForm stores it from a successful
 * reply, both request paths send it, and passwordParams clears it. Errors come back in the
 * returned text, mostly as the string "406", instead of as exceptions.
 */
package com.chinamobile.cmss.pa.cache;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.chinamobile.cmss.pa.bean.DetailPageDTO;
import com.chinamobile.cmss.pa.constant.ProtocolType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class ApiClient {
    /**
     * Created lazily by getInstance and never replaced after that.
     */
    private static ApiClient instance;
    /**
     * Static, so every request in the process shares it. Only its name=value part is kept. While
     * it is empty or null, no Cookie header is sent.
     */
    private static String cookie = "";

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private ApiClient() {

    }

    /**
     * Turns the map into an application/x-www-form-urlencoded body, and drops any entry whose
     * value is null. Pairs come out in HashMap iteration order, not in insertion order. Example:
     * {params[type]=3, x=null} becomes "params%5Btype%5D=3", because URLEncoder escapes the
     * brackets and a space would become '+'.
     */
    private String buildQuery(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        // Starts true and is cleared by the first kept pair, so '&' only goes between pairs and
        // never at the start.
        boolean hasParam = true;

        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value leaves the key out entirely. This is how builders that put null
            // arguments end up omitting those fields.
            if (param.getValue() != null) {
                if (hasParam) {
                    hasParam = false;
                } else {
                    query.append("&");
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                query.append("=");
                query.append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        return query.toString();
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create their own
     * instance.
     */
    public synchronized static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * The only method here that both builds the parameters and sends them. It always sends version
     * "1", and sends the token only when it is non-empty.
     */
    public String postByType(String url, String yqAccessToken, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[type]", "" + type);
        params.put("params[version]", "1");
        if (!TextUtils.isEmpty(yqAccessToken)) {
            params.put("yq_access_token", yqAccessToken);
        }
        return postForm(url, params);
    }

    /**
     * Returns null for a null URL. For a 200 reply it returns the body decoded as UTF-8. It
     * returns "406" when any exception is thrown. It sends the shared cookie but never updates it.
     */
    @Nullable
    String httpGet(String urlStr) {
        if (urlStr == null) {
            return null;
        }

        HttpsURLConnection urlConnectionHttps;
        HttpURLConnection urlConnection;
        InputStream inputStream;
        ByteArrayOutputStream outputStream;
        String result = "";
        try {
            // The address is trimmed first, so leading or trailing spaces do not make URL parsing
            // fail.
            URL url = new URL(urlStr.trim());
            // The protocol comes from configuration, not from the URL. If the config says HTTPS
            // but the URL is http, the cast fails and the catch returns "406".
            if (ApiConfig.config.getProtocol() == ProtocolType.PROTOCOL_HTTPS.getValue()) {
                urlConnectionHttps = (HttpsURLConnection) url.openConnection();
                urlConnectionHttps.setConnectTimeout(15000);
                urlConnectionHttps.setReadTimeout(15000);
                urlConnectionHttps.setRequestProperty("App-Identifier", "YQ");
                urlConnectionHttps.setRequestProperty("Client-Identifier", "android");
                // Sends the version without its leading letter, so "V3.8.0" goes out as "3.8.0".
                urlConnectionHttps.setRequestProperty("Client-Version", "V3.8.0".replace("V", ""));
                if (cookie != null && !cookie.isEmpty()) {
                    urlConnectionHttps.setRequestProperty("Cookie", cookie);
                }
                urlConnectionHttps.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                // Any other status skips the read, so result stays the empty string it started
                // with, and that empty string is returned.
                if (urlConnectionHttps.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    inputStream = urlConnectionHttps.getInputStream();
                    outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies the stream in 1024-byte chunks until read returns -1. Decoding
                    // happens only once all bytes are collected, so a multi-byte character split
                    // across two chunks is not corrupted.
                    while (-1 != (length = inputStream.read(buffer))) {
                        outputStream.write(buffer, 0, length);
                        outputStream.flush();
                    }
                    inputStream.close();
                    result = outputStream.toString("utf-8");
                }
            } else {
                // Plain HTTP path. It sets the same timeouts and headers as the HTTPS branch.
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(15000);
                urlConnection.setReadTimeout(15000);
                urlConnection.setRequestProperty("App-Identifier", "YQ");
                urlConnection.setRequestProperty("Client-Identifier", "android");
                urlConnection.setRequestProperty("Client-Version", "V3.8.0".replace("V", ""));
                if (cookie != null && !cookie.isEmpty()) {
                    urlConnection.setRequestProperty("Cookie", cookie);
                }
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                // HttpsURLConnection inherits HTTP_OK from HttpURLConnection, so this is the same
                // 200 check.
                if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    inputStream = urlConnection.getInputStream();
                    outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length;
                    while (-1 != (length = inputStream.read(buffer))) {
                        outputStream.write(buffer, 0, length);
                        outputStream.flush();
                    }
                    inputStream.close();
                    result = outputStream.toString("utf-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 异常代码406，和真实的406代表的请求错误巧合了
            result = "406";
        }

        if (result == null && TextUtils.isEmpty(result)) {
            result = "406";
        }
        return result;
    }


    /**
     * Returns null without any network call when data is null, which is what noParams produces.
     * Otherwise it returns the reply body for a 200. It returns "406" for any other status, for an
     * empty body, or for an exception. On a 200 it also replaces the shared cookie with any
     * Set-Cookie value in the reply.
     */
    String postForm(String url, HashMap<String, String> data) {
        if (data == null) {
            return null;
        }
        HttpsURLConnection urlConnectionHttps;
        HttpURLConnection urlConnection;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // The URL is not trimmed here, unlike in httpGet.
            URL requestUrl = new URL(url);

            if (ApiConfig.config.getProtocol() == ProtocolType.PROTOCOL_HTTPS.getValue()) {
                urlConnectionHttps = (HttpsURLConnection) requestUrl.openConnection();
                // A chunk length of 0 selects the default chunk size. The body is then streamed
                // without a Content-Length header.
                urlConnectionHttps.setChunkedStreamingMode(0);
                urlConnectionHttps.setReadTimeout(15000);
                urlConnectionHttps.setConnectTimeout(15000);
                urlConnectionHttps.setRequestMethod("POST");
                urlConnectionHttps.setRequestProperty("App-Identifier", "YQ");
                urlConnectionHttps.setRequestProperty("Client-Identifier", "android");
                urlConnectionHttps.setRequestProperty("Client-Version", "V3.8.0".replace("V", ""));
                urlConnectionHttps.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                urlConnectionHttps.setDoInput(true);
                urlConnectionHttps.setDoOutput(true);
                urlConnectionHttps.setUseCaches(false);

                //发送cookie
                if (cookie != null && !cookie.isEmpty()) {
                    urlConnectionHttps.setRequestProperty("Cookie", cookie);
                }

                // The body is written before connect(). Getting the output stream already opens
                // the connection, so the later connect() call has no further effect.
                OutputStream outputStream = urlConnectionHttps.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(buildQuery(data));
                writer.flush();
                writer.close();
                outputStream.close();
                urlConnectionHttps.connect();

                // Cookies are only taken from 200 replies. Headers of any other reply are ignored.
                if (urlConnectionHttps.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    // Index 0 is the status line, which has no key. Starting there would return
                    // null and end the loop at once, so the loop starts at 1.
                    for (int i = 1; ; i++) {
                        String headerFieldKey = urlConnectionHttps.getHeaderFieldKey(i);
                        if (headerFieldKey == null) {
                            break;
                        }
                        if (headerFieldKey.equalsIgnoreCase("set-cookie")) {
                            //接受cookie
                            cookie = urlConnectionHttps.getHeaderField(headerFieldKey);
                            // Keeps only the text before the first ';'. For example, "SID=ab12;
                            // Path=/; HttpOnly" is stored as "SID=ab12". If there are several
                            // Set-Cookie headers, the last one wins.
                            int end = cookie.indexOf(";");
                            if (end >= 0) {
                                cookie = cookie.substring(0, end);
                            }
                        }
                    }

                    // readLine strips line breaks, so a multi-line body is joined into one line.
                    // The reader also uses the platform default charset, not an explicit one.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnectionHttps.getInputStream()));
                    String line;


                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    reader.close();
                }
            } else {
                // Plain HTTP path. It mirrors the HTTPS branch, including how it captures the
                // cookie.
                urlConnection = (HttpURLConnection) requestUrl.openConnection();
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setChunkedStreamingMode(0);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("App-Identifier", "YQ");
                urlConnection.setRequestProperty("Client-Identifier", "android");
                urlConnection.setRequestProperty("Client-Version", "V3.8.0".replace("V", ""));
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);

                //发送cookie
                if (cookie != null && !cookie.isEmpty()) {
                    urlConnection.setRequestProperty("Cookie", cookie);
                }

                OutputStream outputStream = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(buildQuery(data));
                writer.flush();
                writer.close();
                outputStream.close();
                urlConnection.connect();

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    for (int i = 1; ; i++) {
                        String headerFieldKey = urlConnection.getHeaderFieldKey(i);
                        if (headerFieldKey == null) {
                            break;
                        }
                        if (headerFieldKey.equalsIgnoreCase("set-cookie")) {
                            //接受cookie
                            cookie = urlConnection.getHeaderField(headerFieldKey);
                            int end = cookie.indexOf(";");
                            if (end >= 0) {
                                cookie = cookie.substring(0, end);
                            }
                        }
                    }

                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    reader.close();
                }
            }
        } catch (Exception e) {
            // Every exception, including a bad URL or a timeout, becomes "406". Any partial body
            // read before the failure is thrown away.
            stringBuilder = new StringBuilder("406");
        }
        // A non-200 reply leaves the builder empty, so it ends up here as "406" too. The same
        // happens to a 200 reply with an empty body.
        if (TextUtils.isEmpty(stringBuilder.toString())) {
            stringBuilder = new StringBuilder("406");
        }
        return stringBuilder.toString();
    }

    /**
     * Returns a new mutable map on each call, so a caller can add its own entries.
     */
    public HashMap<String, String> emptyParams() {
        return new HashMap<>();
    }

    /**
     * Prefers the page URL. Only when the URL is empty does it fall back to the sentiment id, sent
     * as art_id. The segment words are Base64-encoded without line breaks from their bytes in the
     * platform default charset.
     */
    public HashMap<String, String> urlParams(DetailPageDTO dto) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(dto.getUrl())) {
            params.put("params[url]", dto.getUrl());
        } else {
            params.put("params[art_id]", dto.getSentiment_id() + "");
        }
        if (!TextUtils.isEmpty(dto.getSeg_words())) {
            String segments = Base64.encodeToString(dto.getSeg_words().getBytes(), Base64.NO_WRAP);
            params.put("params[seg_words]", segments);
        }
        return params;
    }

    /**
     * key is used as the parameter name as given.
     */
    public HashMap<String, String> typeValueParams(String yqAccessToken, String type, String key, String value) {
        // If key is "params[type]", the put below overwrites the type value set here.
        HashMap<String, String> params = new HashMap<>();
        params.put("params[type]", type);
        params.put(key, value);
        if (!TextUtils.isEmpty(yqAccessToken)) {
            params.put("yq_access_token", yqAccessToken);
        }
        return params;
    }

    /**
     * The token is put even when it is empty. An empty token is sent as "yq_access_token=", and a
     * null token is dropped by buildQuery.
     */
    public HashMap<String, String> typeTokenParams(int type, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[type]", type + "");
        params.put("yq_access_token", token);
        return params;
    }

    /**
     * Always sends device_type "2". Each region level is added only when it is non-empty.
     */
    public HashMap<String, String> regionParams(String province, String city, String county) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[device_type]", "2");
        if (!TextUtils.isEmpty(province)) {
            params.put("params[province]", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("params[city]", city);
        }
        if (!TextUtils.isEmpty(county)) {
            params.put("params[county]", county);
        }
        return params;
    }

    public HashMap<String, String> versionTokenParams(String yqAccessToken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[version]", "1");
        if (!TextUtils.isEmpty(yqAccessToken)) {
            params.put("yq_access_token", yqAccessToken);
        }
        return params;
    }

    /**
     * Sends device_type "0", unlike regionParams and registerParams, which send "2".
     */
    public HashMap<String, String> deviceUuidParams(String deviceToken, String yqAccessToken, String uuid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[device_type]", "0");
        if (!TextUtils.isEmpty(deviceToken)) {
            params.put("params[device_token]", deviceToken);
        }
        if (!TextUtils.isEmpty(yqAccessToken)) {
            params.put("yq_access_token", yqAccessToken);
        }
        if (!TextUtils.isEmpty(uuid)) {
            params.put("params[uuid]", uuid);
        }
        return params;
    }

    /**
     * Returns null whatever token is given. postForm answers a null map with null and makes no
     * request.
     */
    public HashMap<String, String> noParams(String token) {
        return null;
    }

    /**
     * An empty or null token gives an empty map, and postForm then sends an empty body.
     */
    public HashMap<String, String> tokenParams(String token) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            params.put("yq_access_token", token);
        }
        return params;
    }

    public HashMap<String, String> keyValueParams(String yqAccessToken, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        if (!TextUtils.isEmpty(yqAccessToken)) {
            params.put("yq_access_token", yqAccessToken);
        }
        return params;
    }

    /**
     * Both numbers are always sent. Only the token is optional.
     */
    public HashMap<String, String> themeTypeParams(long themeId, int type, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[themeid]", "" + themeId);
        params.put("params[type]", "" + type);
        if (!TextUtils.isEmpty(token)) {
            params.put("yq_access_token", token);
        }
        return params;
    }

    /**
     * The channel is put unconditionally, so a null channel is simply omitted when the query is
     * built.
     */
    public HashMap<String, String> deviceParams(String deviceToken, String yqAccessToken, String channel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[device_type]", "0");
        params.put("params[channel]", channel);
        if (!TextUtils.isEmpty(deviceToken)) {
            params.put("params[device_token]", deviceToken);
        }
        if (!TextUtils.isEmpty(yqAccessToken)) {
            params.put("yq_access_token", yqAccessToken);
        }
        return params;
    }

    public HashMap<String, String> informationParams(String information, String token) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(information)) {
            params.put("params[information]", information);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("yq_access_token", token);
        }
        return params;
    }

    public HashMap<String, String> urlOnlyParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            params.put("params[url]", url);
        }
        return params;
    }

    /**
     * The type argument is sent as sentiment_type, not as type.
     */
    public HashMap<String, String> labelParams(long eventId, long themeId, int label, String yqAccessToken, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[sentiment_id]", eventId + "");
        params.put("params[theme_id]", themeId + "");
        params.put("params[label]", "" + label);
        params.put("params[sentiment_type]", "" + type);
        if (!TextUtils.isEmpty(yqAccessToken)) {
            params.put("yq_access_token", yqAccessToken);
        }
        return params;
    }

    /**
     * Page size is fixed at 10. pageIndex is passed through unchanged.
     */
    public HashMap<String, String> themePageParams(long themeId, int pageIndex, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[theme_id]", "" + themeId);
        params.put("params[page_index]", "" + pageIndex);
        params.put("params[page_count]", "10");
        if (!TextUtils.isEmpty(token)) {
            params.put("yq_access_token", token);
        }
        return params;
    }

    /**
     * Describes a single item through the indexed keys [sentiment_ids][1][...].
     */
    public HashMap<String, String> sentimentTypeParams(int type, long sentimentId, long themeId, String yqAccessToken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[sentiment_type]", "" + type);
        params.put("params[sentiment_ids][1][sentiment_id]", "" + sentimentId);
        params.put("params[sentiment_ids][1][theme_id]", "" + themeId);
        if (!TextUtils.isEmpty(yqAccessToken)) {
            params.put("yq_access_token", yqAccessToken);
        }
        return params;
    }

    /**
     * Sends the event id as id, along with a fixed 90-day range and a page size of 10.
     */
    public HashMap<String, String> attributeParams(long eventId, int type, String token, int page, int attribute, boolean isFollow) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[id]", "" + eventId);
        // When following, types 1 and 2 are both sent as 0. For example, isFollow=true with type=2
        // sends "0", while type=3 is sent as "3" either way.
        params.put("params[type]", "" + (isFollow && (type == 1 || type == 2) ? 0 : type));

        int attr = 0;
        // Maps 0 and 1 to 1, and 2 to -1. Any other value leaves attr at 0.
        switch (attribute) {
            case 0:
                attr = 1;
                break;
            case 1:
                attr = 1;
                break;
            case 2:
                attr = -1;
                break;
        }

        // Attribute 0 sends no attribute field at all. Values other than 0, 1 and 2 send "0". For
        // example, attribute 2 sends "-1" and attribute 5 sends "0".
        if (attribute != 0) {
            params.put("params[attribute]", "" + attr);
        }

        params.put("params[dates]", "90");
        params.put("params[page_count]", "10");
        params.put("params[page_index]", "" + page);
        if (!TextUtils.isEmpty(token)) {
            params.put("yq_access_token", token);
        }
        return params;
    }

    /**
     * active goes to opt_index and theme goes to component_index. A null url is omitted.
     */
    public HashMap<String, String> optionParams(int active, int theme, String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[opt_index]", "" + active);
        params.put("params[component_index]", "" + theme);
        params.put("params[arturl]", url);
        return params;
    }

    /**
     * Describes one item under index 1, including where it was chosen from (selectType) and its
     * url.
     */
    public HashMap<String, String> sentimentIdsParams(boolean isSingle, int type, long themeId, long sentimentId,
                                                      String yqAccessToken, int selectType, String url) {
        HashMap<String, String> params = new HashMap<>();

        params.put("params[sentiment_ids][1][sentiment_id]", "" + sentimentId);
        params.put("params[sentiment_ids][1][theme_id]", "" + themeId);
        params.put("params[sentiment_ids][1][opt_from]", "" + selectType);
        params.put("params[sentiment_ids][1][url]", url);
        params.put("params[type]", "" + type);
        // A single-item request also fixes event_index and component_index at "1".
        if (isSingle) {
            params.put("params[event_index]", "1");
            params.put("params[component_index]", "1");
        }
        if (!TextUtils.isEmpty(yqAccessToken)) {
            params.put("yq_access_token", yqAccessToken);
        }
        return params;
    }

    /**
     * Every field is put unconditionally. buildQuery then drops null arguments, while empty
     * strings are sent as empty values.
     */
    public HashMap<String, String> profileParams(String name, String match, String area,
                                                 String subject, String behavior, String filter, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[name]", name);
        params.put("params[match]", match);
        params.put("params[area_keywords]", area);
        params.put("params[subject_keywords]", subject);
        params.put("params[behaviour_keywords]", behavior);
        params.put("params[contentexcludewords]", filter);
        params.put("yq_access_token", token);
        return params;
    }

    /**
     * -1 is the value that leaves a field out. For example, (-1, 4) sends only category_id=4.
     */
    public HashMap<String, String> typeCategoryParams(int type, int categoryId) {
        HashMap<String, String> params = new HashMap<>();
        if (type != -1) {
            params.put("params[type]", type + "");
        }
        if (categoryId != -1) {
            params.put("params[category_id]", categoryId + "");
        }
        return params;
    }

    /**
     * All four numbers are always sent, including attribute 0. This differs from attributeParams,
     * where 0 omits the field.
     */
    public HashMap<String, String> sentimentParams(long sentimentId, long themeId, int attribute,
                                                   String yqAccessToken, int sentimentType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[sentiment_id]", "" + sentimentId);
        params.put("params[theme_id]", "" + themeId);
        params.put("params[attribute]", attribute + "");
        params.put("params[sentiment_type]", sentimentType + "");
        if (!TextUtils.isEmpty(yqAccessToken)) {
            params.put("yq_access_token", yqAccessToken);
        }
        return params;
    }

    /**
     * The password is expected to be encrypted already, and is sent as given. The pwd_strength "1"
     * flag goes with it and is omitted when there is no password.
     */
    public HashMap<String, String> registerParams(String phoneNumber, String encryptPwd,
                                                  String province, String city, String county, String isRealRequest) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[device_type]", "2");
        if (!TextUtils.isEmpty(phoneNumber)) {
            params.put("params[loginname]", phoneNumber);
        }
        if (!TextUtils.isEmpty(encryptPwd)) {
            params.put("params[password]", encryptPwd);
            params.put("params[pwd_strength]", "1");
        }
        if (!TextUtils.isEmpty(province)) {
            params.put("params[province]", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("params[city]", city);
        }
        if (!TextUtils.isEmpty(county)) {
            params.put("params[county]", county);
        }
        if (!TextUtils.isEmpty(isRealRequest)) {
            params.put("params[isRealRequest]", isRealRequest);
        }
        return params;
    }

    /**
     * The code is sent under a parameter name chosen by the caller.
     */
    public HashMap<String, String> captchaParams(String captcha, String hash, String key,
                                                 String code, String yqAccessToken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[captcha]", captcha);
        params.put("params[hash]", hash);
        params.put(key, code);
        if (!TextUtils.isEmpty(yqAccessToken)) {
            params.put("yq_access_token", yqAccessToken);
        }
        return params;
    }

    /**
     * Both values are put unconditionally, so null values are omitted when the query is built.
     */
    public HashMap<String, String> idTokenParams(String id, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[id]", id);
        params.put("yq_access_token", token);
        return params;
    }

    public HashMap<String, String> versionParams(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[version]", "1");
        if (!TextUtils.isEmpty(token)) {
            params.put("yq_access_token", token);
        }
        return params;
    }

    /**
     * The page URL is sent under both arturl and art_url. The segment words are encoded the same
     * way as in urlParams.
     */
    public HashMap<String, String> componentParams(String yqAccessToken, DetailPageDTO param, int active) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[component_index]", "" + active);
        params.put("params[theme_id]", "" + param.getTheme_id());
        params.put("params[art_id]", "" + param.getSentiment_id());
        params.put("params[arturl]", param.getUrl());
        params.put("params[art_url]", param.getUrl());
        if (!TextUtils.isEmpty(param.getSeg_words())) {
            String segments = Base64.encodeToString(param.getSeg_words().getBytes(), Base64.NO_WRAP);
            params.put("params[seg_words]", segments);
        }
        if (!TextUtils.isEmpty(yqAccessToken)) {
            params.put("yq_access_token", yqAccessToken);
        }
        return params;
    }

    /**
     * Clears the shared cookie when the map is built, not when it is sent. Requests made after
     * this carry no Cookie header until a later 200 reply to postForm sets a new one.
     */
    public HashMap<String, String> passwordParams(String oldPwd, String newPwd, String token) {
        String encryptPwd;
        cookie = "";
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(oldPwd)) {
            // Each password is passed through PasswordEncoder.encrypt on its own. An empty
            // password is left out, not encrypted.
            encryptPwd = PasswordEncoder.encrypt(oldPwd);
            params.put("params[old_password]", encryptPwd);
        }
        if (!TextUtils.isEmpty(newPwd)) {
            encryptPwd = PasswordEncoder.encrypt(newPwd);
            params.put("params[new_password]", encryptPwd);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("yq_access_token", token);
        }
        return params;
    }

    /**
     * Only recognised values become fields: type -1, 0 or 1 becomes attribute, and newsType only
     * when it is at least 0. For example, type=2, searchTime=30, searchSort=0 and newsType=-1 send
     * only the keyword, paging, highlight and token.
     */
    public HashMap<String, String> searchParams(String searchWord, int searchPage, String yqToken, int type, int newsType, int searchTime, int searchSort) {
        HashMap<String, String> params = new HashMap<>();
        // The null check is redundant alongside TextUtils.isEmpty, which is also false for null.
        if (searchWord != null && !TextUtils.isEmpty(searchWord)) {
            params.put("params[keyword]", searchWord);
        }

        if (type == 1 || type == -1 || type == 0) {
            params.put("params[attribute]", "" + type);
        }

        //参数dates，可以为1, 3,7, 90
        if (searchTime == 1 || searchTime == 3 || searchTime == 7 || searchTime == 90) {
            params.put("params[dates]", "" + searchTime);
        }

        //排序字段，可以为1, 2, 3
        if (searchSort == 1 || searchSort == 2 || searchSort == 3) {
            params.put("params[sort_type]", "" + searchSort);
        }

        if (newsType >= 0) {
            params.put("params[news_type]", newsType + "");
        }

        params.put("params[page_count]", "10");
        params.put("params[page_index]", "" + searchPage);
        // Highlighting is always requested, and page size is fixed at 10.
        params.put("params[highlight]", "1");
        if (!TextUtils.isEmpty(yqToken)) {
            params.put("yq_access_token", yqToken);
        }
        return params;
    }

    /**
     * Always asks for 10 results. The keyword is added only when it is non-empty.
     */
    public HashMap<String, String> keywordParams(String keyword, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[type]", type + "");
        params.put("params[count]", "10");
        if (!TextUtils.isEmpty(keyword)) {
            params.put("params[keyword]", keyword);
        }
        return params;
    }

    /**
     * The channel id is sent as type, with a fixed page size of 10.
     */
    public HashMap<String, String> pagedParams(int channelId, int page, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[page_count]", "10");

        params.put("params[type]", "" + channelId);
        params.put("params[page_index]", "" + page);
        if (!TextUtils.isEmpty(token)) {
            params.put("yq_access_token", token);
        }
        return params;
    }

    /**
     * The channel id is sent as type and the event id as art_id.
     */
    public HashMap<String, String> artThemeParams(int channelId, long eventId, long themeId, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[type]", channelId + "");
        params.put("params[art_id]", eventId + "");
        params.put("params[theme_id]", themeId + "");
        if (!TextUtils.isEmpty(token)) {
            params.put("yq_access_token", token);
        }
        return params;
    }

    /**
     * The event id is sent as id and the type as-is. The token is optional.
     */
    public HashMap<String, String> idTypeParams(long eventId, int type, String yqAccessToken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[id]", eventId + "");
        params.put("params[type]", type + "");
        if (!TextUtils.isEmpty(yqAccessToken)) {
            params.put("yq_access_token", yqAccessToken);
        }
        return params;
    }

    /**
     * Always sends log_key "open". The token is put unconditionally, so a null token is omitted
     * when the query is built.
     */
    public HashMap<String, String> logParams(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[log_key]", "open");
        params.put("yq_access_token", token);
        return params;
    }

}
