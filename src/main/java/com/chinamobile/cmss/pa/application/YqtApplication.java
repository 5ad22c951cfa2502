/*
 * Application object that starts the analytics base class, hosts the React Native runtime and
 * keeps process-wide state for the screens. The static instance lets getThemeMode read the
 * configuration without a context. onCreate registers the started-activity counter and a receiver,
 * open only to this app, for the "initYouMengPush" action. Each such broadcast starts a push
 * registration, and a successful one stores its token in deviceToken. The topic list is one
 * mutable list that the subject screens clear and refill in place.
 */
package com.chinamobile.cmss.pa.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;

import com.calnenix.mobile.analytics.WTApplication;
import com.chinamobile.cmss.pa.cache.ApiConfig;
import com.chinamobile.cmss.pa.cache.AppHelper;
import com.chinamobile.cmss.pa.cache.AppStateUtil;
import com.chinamobile.cmss.pa.constant.PushChannel;
import com.chinamobile.cmss.pa.ui.react.YqReactPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 应用入口：启动统计SDK（WTApplication），提供RN宿主，接收初始化推送的广播
 */
public class YqtApplication extends WTApplication implements ReactApplication {

    /**
     * Set at the top of onCreate and never cleared; until then getThemeMode falls back to "light".
     */
    private static YqtApplication instance;

    /**
     * Topics of the account, shared by the subject configuration and the edit screen.
     */
    private final List<HashMap<String, Object>> topicList = new ArrayList<>();
    private String accountId;
    private String deviceToken;

    /**
     * Developer support is turned off, and the package list holds only YqReactPackage, so JS sees
     * the native modules that this one package provides.
     */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new YqReactPackage());
        }
    };

    /**
     * Sent by JS through YqNativeModule.sendBoradCastInitPush.
     */
    private final BroadcastReceiver initPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast starts a new registration; a later success overwrites the token, and
            // a failure keeps the earlier one, which is null if none has succeeded yet.
            PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String token) {
                    deviceToken = token;
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        }
    };

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so any getThemeMode call from that point on, including
        // calls made during the base class's start-up, reads this application.
        instance = this;
        super.onCreate();
        // AppStateUtil keeps its count in a static field, so AppStateUtil.isForeground works
        // anywhere once this callback is registered.
        registerActivityLifecycleCallbacks(new AppStateUtil());
        IntentFilter filter = new IntentFilter("initYouMengPush");
        // From API 33 the receiver must declare whether it is exported; RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app, and older versions take the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(initPushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(initPushReceiver, filter);
        }
    }

    /**
     * "dark" when the system is in night mode, otherwise "light".
     */
    public static String getThemeMode() {
        // The mask isolates the night bits of uiMode; only UI_MODE_NIGHT_YES gives "dark", so
        // NIGHT_NO, NIGHT_UNDEFINED or a missing instance all give "light".
        if (instance != null && (instance.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            return "dark";
        }
        return "light";
    }

    /**
     * Base URL of every later request (host setting, or JS setDynamicUrlAddress).
     */
    public static void setRequestUrl(String url) {
        // Only the static field changes, with no check of the value; requests built after this
        // call read the new address.
        ApiConfig.baseUrl = url;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns the live list rather than a copy, so callers that clear or add to it change what
     * every other screen sees.
     */
    public List<HashMap<String, Object>> getTopicList() {
        return topicList;
    }

    public String getVersionName() {
        return AppHelper.getInstance(this).getAppVersionName();
    }

    /**
     * The push channel of the device's maker; Umeng for every other brand.
     */
    public PushChannel getPushChannel() {
        // A null brand becomes "", which matches nothing and falls through to UMENG. Matching is a
        // lower-case substring test, checked in the order below, so the first name found wins.
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        if (brand.contains("huawei") || brand.contains("honor")) {
            return PushChannel.EMUI;
        } else if (brand.contains("xiaomi") || brand.contains("redmi")) {
            return PushChannel.MIUI;
        } else if (brand.contains("meizu")) {
            return PushChannel.FLYME;
        } else if (brand.contains("oppo")) {
            return PushChannel.OPPO;
        } else if (brand.contains("vivo")) {
            return PushChannel.VIVO;
        }
        return PushChannel.UMENG;
    }

    /**
     * Stays null until a push registration succeeds.
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }
}
