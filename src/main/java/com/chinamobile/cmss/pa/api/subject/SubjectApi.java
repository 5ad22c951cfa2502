package com.chinamobile.cmss.pa.api.subject;

import java.util.HashMap;

/**
 * Each request takes a where tag that comes back in Callback.onResult, so one caller can tell
 * several responses apart.
 */
public interface SubjectApi {

    void requestSubjectDetail(int type, String token, int where);

    void requestSubscription(String url, long id, int type, String token, int where);

    void requestSubjectList(String id, String token, int where);

    void requestSubjectSave(String url, String subjName, String matchName, String regionName, String roleName,
                            String eventText, String exclude, String token, int where);

    void requestSubjectUpdate(HashMap<String, String> map, int where);

    void requestSubjectDelete(String url, long id, int type, String token, int where);

    /**
     * Gets the raw response text; SubjectApiImpl never calls it with a null result.
     */
    interface Callback {
        void onResult(String result, int where);
    }
}
