/*
 * Builds one HttpTask per subject request, pairing a URL with a parameter map from the ApiClient
 * singleton and the caller's where tag, and hands the reply back to the Callback through onResult.
 * Detail, list and update requests use ApiConfig.baseUrl plus a fixed path, while subscription,
 * save and delete take a full URL from the caller. Any exception while building or starting a task
 * is printed and swallowed, so that request produces no callback at all.
 */
package com.chinamobile.cmss.pa.api.subject;

import com.chinamobile.cmss.pa.cache.ApiClient;
import com.chinamobile.cmss.pa.cache.ApiConfig;
import com.chinamobile.cmss.pa.cache.HttpTask;
import com.chinamobile.cmss.pa.callback.ResultCallback;

import java.util.HashMap;

/**
 * Creates one HttpTask per request and serves as its ResultCallback, relaying results to the
 * Callback given at construction.
 */
public class SubjectApiImpl implements SubjectApi, ResultCallback {

    /**
     * May be null; requests are still sent in that case, but onResult then discards their results.
     */
    private final SubjectApi.Callback callback;

    public SubjectApiImpl(SubjectApi.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void requestSubjectDetail(int type, String token, int where) {
        try {
            new HttpTask(ApiConfig.baseUrl + ApiConfig.subjectDetailPath,
                    ApiClient.getInstance().typeTokenParams(type, token),
                    this, where).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null results are dropped, and so is every result when no callback was given, so Callback
     * only ever sees non-null text.
     */
    @Override
    public void onResult(String result, int where) {
        if (result != null && callback != null) {
            callback.onResult(result, where);
        }
    }

    @Override
    public void requestSubscription(String url, long id, int type, String token, int where) {
        try {
            new HttpTask(url,
                    ApiClient.getInstance().themeTypeParams(id, type, token),
                    this, where).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void requestSubjectList(String id, String token, int where) {
        try {
            // SubjectPresenterImpl.loadSubject calls this with tag 1 and parses the reply as a
            // SubjDetailDTO.
            new HttpTask(ApiConfig.baseUrl + ApiConfig.subjectListPath,
                    ApiClient.getInstance().idTokenParams(id, token),
                    this, where).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void requestSubjectSave(String url, String subjName, String matchName, String regionName,
                                   String roleName, String eventText,
                                   String exclude, String token, int where) {
        try {
            // MatchPresenterImpl passes ApiConfig.baseUrl plus subjectSavePath here as the url,
            // with tag 1.
            new HttpTask(url, ApiClient.getInstance().profileParams(subjName, matchName,
                    regionName, roleName, eventText, exclude, token),
                    this, where).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void requestSubjectUpdate(HashMap<String, String> map, int where) {
        try {
            // The map is sent as the parameters without change, so it must already hold the
            // server's parameter keys, such as the params[id] and params[name] used by
            // SubjectPresenterImpl.renameSubject.
            new HttpTask(ApiConfig.baseUrl + ApiConfig.subjectUpdatePath, map, this, where).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void requestSubjectDelete(String url, long id, int type, String token, int where) {
        try {
            new HttpTask(url,
                    ApiClient.getInstance().idTypeParams(id, type, token),
                    this, where).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
