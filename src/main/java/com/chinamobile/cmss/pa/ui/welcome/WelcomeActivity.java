/*
 * Runs the startup screen. onCreate themes the status bar, closes at once if the activity was
 * merely brought to the front, builds the login and token presenters, then checks runtime
 * permissions. Once permissions are settled, a check for an older package either shows a blocking
 * uninstall dialog or starts the host-setting request and, after a 2 s splash, opens the push
 * detail screen or a themed React Native screen. The flags appCheckDone, navigated and
 * dataInitialized coordinate these delayed steps. Presenter callbacks store values, start
 * device-id or credential login, and on failure clear stored credentials.
 */
package com.chinamobile.cmss.pa.ui.welcome;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.application.YqtApplication;
import com.chinamobile.cmss.pa.cache.AppHelper;
import com.chinamobile.cmss.pa.cache.DeviceInfo;
import com.chinamobile.cmss.pa.constant.DataResult;
import com.chinamobile.cmss.pa.login.callback.AuthView;
import com.chinamobile.cmss.pa.login.callback.LoginView;
import com.chinamobile.cmss.pa.login.presenter.token.GlobalCallback;
import com.chinamobile.cmss.pa.login.presenter.token.GlobalResponseHandler;
import com.chinamobile.cmss.pa.login.presenter.user.LoginCallback;
import com.chinamobile.cmss.pa.login.presenter.user.LoginResponseHandler;
import com.chinamobile.cmss.pa.ui.base.BaseActivity;
import com.chinamobile.cmss.pa.ui.push.PushDetailActivity;
import com.chinamobile.cmss.pa.ui.react.ReactNativeActivity;
import com.chinamobile.cmss.pa.ui.react.ReactNativeDarkActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 */

public class WelcomeActivity extends BaseActivity implements LoginView, AuthView {

    private static final String TAG = "WelcomeActivity";
    /**
     * Runtime permissions checked at startup. On API 23 and above, only those not yet granted are
     * requested, in one batch under REQUEST_PERMISSIONS.
     */
    private static final String[] PERMISSIONS =
        new String[] {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.GET_TASKS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.CALL_PHONE
        };
    public static final int REQUEST_PERMISSIONS = 1;

    private int counter = 0;
    /**
     * appCheckDone becomes true once the old package is found absent. navigated is set as soon as
     * goToHome schedules its launch, so the delayed check never schedules a second one.
     * dataInitialized keeps initData to a single call across repeated checks.
     */
    private boolean appCheckDone = false;
    private boolean navigated = false;
    private boolean dataInitialized = false;

    // Tip user to delete the old application
    private void showOldAppDialog() {
        // While the old package is installed, the dialog can only be left through its button.
        // Pressing it opens the system uninstall screen and reruns the check, so the dialog
        // reappears after the 10 ms delay until the package is gone.
        if (AppHelper.getInstance(this).isPackageInstalled("com.chinamobile.cmss.i3.yqt")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("检测到您的设备上有旧版应用，请点击替换");
            builder.setPositiveButton(
                    "确定",
                    (dialog, which) -> {
                        Uri packageUri = Uri.fromParts("package", "com.chinamobile.cmss.i3.yqt", null);
                        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                        startActivity(uninstallIntent);
                        checkOldAppThenProceed();
                    });
            builder.setCancelable(false);
            builder.show();
        } else {
            appCheckDone = true;
            goToHome();
        }
    }

    private void autoLogin() {
        // If only one of username and password is saved, neither this nor loginWithDeviceId signs
        // in.
        if (!getString("username").isEmpty() && !getString("password").isEmpty()) {
            loginPresenter.onLogin(getString("username"), getString("password"), null, null, null);
        }
    }

    private void loginWithDeviceId() {
        if (getString("username").isEmpty() && getString("password").isEmpty()) {
            loginPresenter.loginWithDeviceId(DeviceInfo.getDeviceId(this));
        }
    }

    private void checkPermissions() {
        // Below API 23 permissions are granted at install, so the method falls straight through to
        // the old-app check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToRequest = new ArrayList<>();
            for (String permission : PERMISSIONS) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permission);
                }
            }
            if (permissionsToRequest.size() != 0) {
                requestPermissions(permissionsToRequest.toArray(new String[] {}), REQUEST_PERMISSIONS);
                // Processing resumes in onRequestPermissionsResult once the user answers the
                // system dialog.
                return;
            }
        }
        checkOldAppThenProceed();
    }

    private void checkOldAppThenProceed() {
        // When the old package is absent, the host-setting request starts at most once. This needs
        // the dataInitialized guard because the method runs again after each press of the
        // uninstall dialog.
        if (!AppHelper.getInstance(this).isPackageInstalled("com.chinamobile.cmss.i3.yqt")) {
            appCheckDone = true;
            if (!dataInitialized) {
                dataInitialized = true;
                initData();
            }
        }
        // Posted 10 ms later on the main thread. If appCheckDone is still false the old package
        // was present and the dialog is shown; otherwise navigation starts unless goToHome already
        // ran.
        new Handler()
            .postDelayed(
                () -> {
                    if (!appCheckDone) {
                        showOldAppDialog();
                    } else {
                        if (!navigated) {
                            goToHome();
                        }
                    }
                },
                10);
    }

    private void goToHome() {
        // Set before the delay so a check running during the 2 s splash does not schedule a second
        // launch.
        navigated = true;
        new Handler()
            .postDelayed(
                () -> {
                    Intent intent = new Intent();
                    Bundle bundle = getIntent().getExtras();
                    // When a pageType extra is present, all launch extras are forwarded to
                    // PushDetailActivity. Otherwise the React Native screen matching the light or
                    // dark theme opens.
                    if (bundle != null && bundle.containsKey("pageType")) {
                        intent.putExtras(bundle);
                        intent.setClass(this, PushDetailActivity.class);
                    } else {
                        intent.setClass(
                            this,
                            YqtApplication.getThemeMode().equals("light") ? ReactNativeActivity.class : ReactNativeDarkActivity.class);
                    }
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                },
                2000);
	}

    @Override
    public void onRequestPermissionsResult(
        int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Grant results are not inspected, so startup continues to the old-app check whether or
        // not the permissions were granted.
        if (requestCode ==REQUEST_PERMISSIONS) {
            checkOldAppThenProceed();
        }
    }

    private String theme;

    private void applyStatusBarColor() {
        // Depends on theme, which onCreate reads before calling this. Any value other than light
        // gets the dark colour.
        com.jaeger.library.StatusBarUtil.setColor(
            this, theme.equals("light") ? getResources().getColor(R.color.primary) : getResources().getColor(R.color.color_1B1B1B));
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        theme = YqtApplication.getThemeMode();
        applyStatusBarColor();
		setContentView(R.layout.layout_welcome);

		// When the launch only brings an existing task to the front, the activity closes and skips
		// all initialisation below.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}

		app = (YqtApplication) getApplication();
		loginPresenter = new LoginResponseHandler(this);
		tokenPresenter = new GlobalResponseHandler(this);

		saveString("isFirstStart", "1");
		checkPermissions();
    }

    private void initData() {
        tokenPresenter.requestHostSetting(null);
    }

    private LoginCallback loginPresenter;
    private GlobalCallback tokenPresenter;
    private YqtApplication app;

    @Override
    public void showToast(String message) {
        showToast2(message);
    }

    @Override
    public void putValue(String key, Object value, DataResult dataResult) {
        // A non-null token is also copied to the application as the account id before putValue2
        // handles the value.
        if (key.equals("token") && value != null) {
            if (app != null) app.setAccountId(value.toString());
        }
        putValue2(key, value, dataResult);
    }

    @Override
    public void onLoginFailed() {
        // Clears the saved session, hierarchy fields and credentials. It then opens the themed
        // React Native screen at once, without the splash delay.
        AppHelper.getInstance(this).removePreference("token");
        AppHelper.getInstance(this).removePreference("userId");

        AppHelper.getInstance(this).removePreference("level");
        AppHelper.getInstance(this).removePreference("fatherid");
        AppHelper.getInstance(this).removePreference("isFather");

        AppHelper.getInstance(this).removePreference("username");
        AppHelper.getInstance(this).removePreference("password");

        Intent intent = new Intent();
        intent.setClass(
            this,
            YqtApplication.getThemeMode().equals("light") ? ReactNativeActivity.class : ReactNativeDarkActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDataSaved() {
        // use token to authorize
        String currentToken = getString("token");
        // TextUtils.isEmpty also treats a null token as absent, so no frequency record is sent in
        // that case.
        if (!TextUtils.isEmpty(currentToken)) {
            tokenPresenter.recordLoginFrequency(currentToken);
        }

        // Both run regardless of the token. The device login acts only when both username and
        // password are empty, the sign-in only when both are saved.
        loginWithDeviceId();
        autoLogin();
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

}
