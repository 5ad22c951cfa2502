package com.chinamobile.cmss.pa.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * Device values sent to the backend and to JS. The device id is made once and kept in the
 * preferences, so it stays the same across starts.
 */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        AppHelper helper = AppHelper.getInstance(context);
        String deviceId = helper.getStringPreference("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            helper.setStringPreference("deviceId", deviceId);
        }
        return deviceId;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
