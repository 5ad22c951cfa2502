// Stand-in for Umeng push's PushAgent (the push SDK and its server are not served): app starts are counted
// and registration gives a device token made once and kept in the app's SharedPreferences, delivered
// through the callback on the main thread.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private final SharedPreferences preferences;

    private PushAgent(Context context) {
        preferences = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    /**
     * All state is in the app's preferences, so each call may give a new agent.
     */
    public static PushAgent getInstance(Context context) {
        return new PushAgent(context.getApplicationContext());
    }

    public void onAppStart() {
        preferences.edit()
                .putInt("app_starts", preferences.getInt("app_starts", 0) + 1)
                .putLong("last_app_start", System.currentTimeMillis())
                .apply();
    }

    public void register(IUmengRegisterCallback callback) {
        String token = preferences.getString("device_token", null);
        boolean kept = true;
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            kept = preferences.edit().putString("device_token", token).commit();
        }
        String deviceToken = token;
        boolean success = kept;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                callback.onSuccess(deviceToken);
            } else {
                callback.onFailure("device token not saved", "");
            }
        });
    }
}
