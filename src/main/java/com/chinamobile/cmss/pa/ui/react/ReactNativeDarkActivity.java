/*
 * Runs the React Native component "yqt" and assembles the initial props telling the JavaScript app
 * which screen to show and which user and device it serves. onCreate colors the status bar from
 * the application's theme mode, adds the activity to ExitApplication, reports app start to the
 * push agent and shows a loading dialog that a posted task dismisses after 2.5 seconds. The nested
 * delegate reads getIntent and stored preferences at the time React requests launch options, which
 * is why onNewIntent replaces the activity's intent. Analytics pause and resume calls track the
 * lifecycle.
 */
package com.chinamobile.cmss.pa.ui.react;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.application.ExitApplication;
import com.chinamobile.cmss.pa.application.YqtApplication;
import com.chinamobile.cmss.pa.bean.DetailPageDTO;
import com.chinamobile.cmss.pa.cache.AppHelper;
import com.chinamobile.cmss.pa.cache.AutoStartHelper;
import com.chinamobile.cmss.pa.cache.DeviceInfo;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ReactNativeDarkActivity extends ReactActivity
        implements DefaultHardwareBackBtnHandler {


    private static final String TAG = "ReactNativeActivity";
    private Dialog dialogView;
    private String currentTheme;

    /**
     * Only the exact value "light" picks the primary color; every other mode uses color_1B1B1B,
     * and currentTheme has to be set first.
     */
    private void initTheme() {
        if (currentTheme.equals("light")) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.primary));
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_1B1B1B));
        }
    }

    /**
     * The prompt is not cancelable, so one of its two buttons must be pressed; the answer is saved
     * as "appAutoStart", true when opening the auto-start settings and false when declining.
     */
    private void showAppStartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(
                "即将跳转应用自启动设置页面，请开启示例资讯应用的自启动功能，以便您能实时接收到我们推送的预警消息。");
        builder.setPositiveButton("立即设置", (dialog, which) -> {
            AppHelper.getInstance(ReactNativeDarkActivity.this).setBooleanPreference("appAutoStart", true);
            AutoStartHelper.openAutoStartSettings(ReactNativeDarkActivity.this);
        });
        builder.setNegativeButton("暂不设置", (dialog, which) -> {
            AppHelper.getInstance(ReactNativeDarkActivity.this)
                    .setBooleanPreference("appAutoStart", false);
            dialog.dismiss();
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // Supplies the delegate whose getLaunchOptions passes screen and user data to React.
        return new EventReactDelegate(this, getMainComponentName());
    }

    @Override
    @Nullable
    protected String getMainComponentName() {
        // The JavaScript side must register a component under this name.
        return "yqt";
    }

    protected String getPreference(String key) {
        return AppHelper.getInstance(this).getStringPreference(key);
    }

    /**
     * Only a still-visible dialog is dismissed and forgotten; a dialog the user already cancelled
     * keeps its reference, so showDialog then does nothing.
     */
    protected void hideDialog() {
        if (dialogView != null && dialogView.isShowing()) {
            dialogView.dismiss();
            dialogView = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initTheme, which reads it.
        currentTheme = YqtApplication.getThemeMode();
        initTheme();
        //添加到栈
        ExitApplication.getInstance().addActivity(ReactNativeDarkActivity.this);
        //推送统计
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        // Combined with the next line, the loading dialog shows for up to 2500 ms unless cancelled
        // sooner.
        showDialog();
        new Handler().postDelayed(this::hideDialog, 2500);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current so a new intent's pushData reaches getLaunchOptions.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void savePreference(String key, String value) {
        AppHelper.getInstance(this).setStringPreference(key, value);
    }

    /**
     * A dialog is created only while the field is null; any exception is printed and not rethrown,
     * so onCreate carries on.
     */
    protected void showDialog() {
        try {
            if (dialogView == null) {
                dialogView = new Dialog(this, R.style.Dialog_Transparent);

                dialogView.setContentView(R.layout.dialog_load);

                dialogView.setCancelable(true);
                dialogView.setCanceledOnTouchOutside(true);
                dialogView.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class EventReactDelegate extends ReactActivityDelegate {

        EventReactDelegate(Activity activity, @Nullable String mainComponentName) {
            super(activity, mainComponentName);
        }

        @Override
        protected @Nullable
        Bundle getLaunchOptions() {
            // Screen selection: an intent with pushData opens "Detail", else a non-empty stored
            // token opens "Home", else "Login"; for example a token of "" with no pushData leads
            // to Login.
            Bundle bd = new Bundle();
            String moduleName = "Login";
            Intent intent = getIntent();
            if ((intent != null && intent.hasExtra("pushData"))) {
                DetailPageDTO detailPageDTO = (DetailPageDTO) intent.getSerializableExtra("pushData");
                // Concatenating with "" makes every value a string, turning null fields into
                // "null".
                bd.putString("themeid", "" + detailPageDTO.getTheme_id());
                bd.putString("title", "" + detailPageDTO.getTitle());
                bd.putString("url", "" + detailPageDTO.getUrl());
                bd.putString("type", "" + detailPageDTO.getType());
                bd.putString("favorite", "" + detailPageDTO.getFavorite());
                bd.putString("attribute", "" + detailPageDTO.getAttribute());
                bd.putString("source", "" + detailPageDTO.getSource());
                moduleName = "Detail";
            } else if (getPreference("token") != null && !getPreference("token").isEmpty()) {
                moduleName = "Home";
            }
            bd.putString("moduleName", moduleName);
            YqtApplication application = (YqtApplication) getApplicationContext();
            bd.putString("id", getPreference("userId"));
            // Preference values are passed as stored and may be null.
            bd.putString("token", getPreference("token"));
            bd.putString("level", getPreference("level"));
            bd.putString("fatherid", getPreference("fatherid"));
            bd.putString("isFather", getPreference("isFather"));
            bd.putString("versionNumber", application.getVersionName());
            bd.putString("channel", application.getPushChannel().getKey());
            // prefer the fresh device token from the application and cache it
            if (application.getDeviceToken() != null && !application.getDeviceToken()
                    .isEmpty()) {
                bd.putString("deviceToken", application.getDeviceToken());
                savePreference("deviceToken", application.getDeviceToken());
            } else {
                // Without a fresh token from the application, the one cached by an earlier launch
                // is used, or null if none exists.
                bd.putString("deviceToken", getPreference("deviceToken"));
            }
            // Device identity and model details go to the JavaScript side alongside the user data.
            bd.putString("deviceId", DeviceInfo.getDeviceId(getApplicationContext()));
            bd.putString("deviceModel", DeviceInfo.getDeviceModel());
            bd.putString("deviceBrand", DeviceInfo.getDeviceBrand());
            bd.putString("deviceVersion", DeviceInfo.getSystemVersion());
            return bd;
        }

        @Override
        protected ReactNativeHost getReactNativeHost() {
            return super.getReactNativeHost();
        }

        @Override
        protected void onResume() {
            super.onResume();
        }
    }
}
