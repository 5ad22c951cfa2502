/*
 * Exposes native Android features to React Native JavaScript: device and theme queries, stored
 * preferences, custom toasts, an update dialog, app exit, screen navigation, sharing to social,
 * SMS and email channels, and analytics settings. Methods marked isBlockingSynchronousMethod =
 * true return values directly to JS, while the others run asynchronously. The constructor
 * registers the module with the default EventBus, and two kinds of posted events are relayed back
 * to JS: back presses become a device event, and topic refreshes invoke the callback stored by
 * goToTopicSetActivity. ShareSDK share results arrive through the PlatformActionListener methods,
 * which post Messages to UIHandler with this module as the Handler.Callback, so they end up in
 * handleMessage.
 */
package com.chinamobile.cmss.pa.ui.react;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.application.ExitApplication;
import com.chinamobile.cmss.pa.application.YqtApplication;
import com.chinamobile.cmss.pa.cache.ApiConfig;
import com.chinamobile.cmss.pa.cache.AppHelper;
import com.chinamobile.cmss.pa.cache.AppManager;
import com.chinamobile.cmss.pa.cache.DeviceInfo;
import com.chinamobile.cmss.pa.cache.TextHelper;
import com.chinamobile.cmss.pa.constant.EventType;
import com.chinamobile.cmss.pa.constant.ShareChannel;
import com.chinamobile.cmss.pa.holder.StringHolder;
import com.chinamobile.cmss.pa.holder.TextHolder;
import com.chinamobile.cmss.pa.ui.config.SubjConfigActivity;
import com.chinamobile.cmss.pa.widget.ToastHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.calnenix.mobile.analytics.SettingsStore;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReactNativeModule extends ReactContextBaseJavaModule  implements PlatformActionListener, Handler.Callback {

    /**
     * Holds the callback from the most recent goToTopicSetActivity call. Each call overwrites it,
     * it stays set after topicRefresh invokes it, and it is null until the first call.
     */
    private Callback callback;

    ReactNativeModule(ReactApplicationContext reactContext){

        super(reactContext);

        // Registering here means backPress and topicRefresh receive matching EventBus posts for as
        // long as the module object exists.
        EventBus.getDefault().register(this);
    }

    public static final int REQUEST_READ_PHONE_STATE = 1;
    @Override
    public String getName() {
        // JS reaches this module under this name, e.g.
        // NativeModules.YqNativeModule.getDeviceBrand().
        return "YqNativeModule";
    }

    /**
     * 获取手机UUID
     * @return
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDeviceUUID() {
        // The current activity is passed without a check, and React Native returns null for it
        // when no activity is attached.
        return DeviceInfo.getDeviceId(getCurrentActivity());
    }

    /**
     * 获取设备品牌
     * @return
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDeviceBrand() {
        return DeviceInfo.getDeviceBrand();
    }

    /**
     * 获取系统版本（号）
     * @return
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getSystemVersion() {
        return DeviceInfo.getSystemVersion();
    }

    /**
     * 获取系统（设备）型号
     * @return
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getSystemModel() {
        return DeviceInfo.getDeviceModel();
    }

    /**
     * 获取系统语言
     * @return
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getSystemLanguage() {
        return DeviceInfo.getLanguage();
    }


    /**
     * 获取原生APP主题设置
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getNativeThemeStyle() {
        Configuration configuration = getReactApplicationContext().getResources().getConfiguration();
        // Masking uiMode keeps only the night bits, so UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED both give "light".
        int currentThemeMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentThemeMode == Configuration.UI_MODE_NIGHT_YES) {
            return "dark";
        } else {
            return "light";
        }

    }

    /**
     * 从原生获取用户设置
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getPreference(String keyName) {
        // Reads go through the AppHelper instance obtained with the current activity. They run
        // synchronously on the JS thread, so the stored value is returned directly.
        return AppHelper.getInstance(getCurrentActivity()).getStringPreference(keyName);
    }

    /**
     * 保存用户设置
     * @param keyName
     * @param value
     */
    @ReactMethod(isBlockingSynchronousMethod = false)
    public void savePreference(String keyName,String value) {
        // This save is asynchronous while getPreference is synchronous, so a read issued from JS
        // right after a save can run before the save reaches AppHelper.
        AppHelper.getInstance(getCurrentActivity()).setStringPreference(keyName,value);
    }

    /**
     * 从原生获取用户设置
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public  boolean getBooleanPreference(String keyName) {
        return AppHelper.getInstance(getCurrentActivity()).getBooleanPreference(keyName);
    }

    /**
     * 保存用户设置
     * @param keyName
     * @param value
     */
    @ReactMethod(isBlockingSynchronousMethod = false)
    public void saveBooleanPreference(String keyName, boolean value) {
        AppHelper.getInstance(getCurrentActivity()).setBooleanPreference(keyName,value);
    }

    /**
     * 删除用户设置
     * @param keyName
     */
    @ReactMethod(isBlockingSynchronousMethod = false)
    public void  deletePreference(String keyName) {
        AppHelper.getInstance(getCurrentActivity()).removePreference(keyName);
    }

    /**
     * 弹出Toast
     * @param msg
     * @param action
     */
    @ReactMethod
    public void toastMsg(String msg,String action) {
        // A null msg shows nothing. The layout is inflated from the current activity, so without
        // one nothing is shown either.
        if(null!=msg){
            // The theme comes from YqtApplication, not from the configuration that
            // getNativeThemeStyle reads. Any value other than "light" selects the dark background.
            String currentThemeMode = YqtApplication.getThemeMode();

            Activity currentActivity =  getCurrentActivity();
            if (currentActivity == null) {
                return;
            }
            // Inflated with no parent and without attaching, so the view stands alone and can be
            // handed to the Toast.
            View layout = currentActivity.getLayoutInflater().inflate(R.layout.toastinfo2, null,false);

            if(!currentThemeMode.equals("light")){
                layout.setBackground(currentActivity.getResources().getDrawable(R.drawable.toast_store_dark));
            }

            // Success is the fallback icon: a null action or an unknown one, e.g. "INFO", keeps
            // it.
            int imgId = R.drawable.src_assets_images_icons_toast_success;


            if(null!=action){
                switch (action) {
                    case  "SUCCESS":
                        imgId = R.drawable.src_assets_images_icons_toast_success;
                        break;

                    case  "FAILURE":
                        imgId = R.drawable.src_assets_images_icons_toast_failure;
                        break;

                    case  "WARN":
                        imgId = R.drawable.src_assets_images_icons_toast_warning;

                        break;
                    default:
                        imgId = R.drawable.src_assets_images_icons_toast_success;

                        break;
                }
            }


            TextView message = (TextView) layout.findViewById(R.id.info);
            message.setText(msg);
            // The icon is placed above the message text, with no drawables on the other three
            // sides.
            message.setCompoundDrawablesWithIntrinsicBounds(0, imgId, 0, 0);
            Toast toast = new Toast(currentActivity);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }



    /**
     * 弹出对话框
     * @param title
     * @param message
     * @param isForceUpdate
     */
    @ReactMethod
    public void  showAppUpdateDialog(final String title, final String message, boolean isForceUpdate) {
        // The dialog needs a current activity and both texts; if any of them is null, the call
        // shows nothing.
        if(null!=getCurrentActivity()){
            if(null!=title&&null!=message){
                AlertDialog.Builder builder=new AlertDialog.Builder(getCurrentActivity());
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton("更新", (dialogInterface, i) -> {
                    Uri uri = Uri.parse(ApiConfig.downloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The activity is fetched again when the button is clicked, which may be a
                    // different one from when the dialog was built.
                    getCurrentActivity().startActivity(intent);
                    // After the download page is opened, a forced update closes the whole app, so
                    // the current version cannot keep running.
                    if (isForceUpdate){
                        //强制更新，就退出应用
                        exitApp();
                    }
                });

                // An optional update can be cancelled and gets a dismiss button. A forced one
                // cannot be cancelled and offers only the update button.
                if(!isForceUpdate){
                    builder.setCancelable(true);
                    builder.setNegativeButton("暂不更新", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });
                }else{
                    builder.setCancelable(false);
                }
                builder.show();
            }
        }
    }

    /**
     * 退出APP
     */
    @ReactMethod(isBlockingSynchronousMethod = false)
    public void exitApp() {
        AppManager.getInstance().exitAll();
        ExitApplication.getInstance().exit();
    }

    /**
     * 退出Activity
     */
    @ReactMethod(isBlockingSynchronousMethod = false)
    public void finish() {
        Activity activity =  getCurrentActivity() ;
        if(null!=activity){
            activity.finish();
        }
    }

    @ReactMethod
    public void sendBoradCastInitPush() {
        // Sending the broadcast needs an activity, so without one the call does nothing.
        if(null==getCurrentActivity())return ;
        Intent intent = new Intent("initYouMengPush");
        getCurrentActivity().sendBroadcast(intent);
    }

    @ReactMethod
    public void goToTopicSetActivity(String token, String level,Callback successCallback) {
        try {
            // The callback is stored before the activity check, so it is kept even when no screen
            // is launched.
            this.callback = successCallback;
            Activity mPaActivity =  getCurrentActivity();
            if(null!=mPaActivity){
                Intent intent = new Intent();
                intent.putExtra("token", token);
                // level must be a decimal integer string, e.g. "2" becomes 2. A null or
                // non-numeric value throws NumberFormatException, which the catch below turns into
                // a JS-side argument error.
                intent.putExtra("level", Integer.parseInt(level));
                intent.setClass(mPaActivity, SubjConfigActivity.class);
                // NEW_TASK lets the start succeed whatever task state the current activity is in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mPaActivity.startActivity(intent);
            }
        } catch(Exception e) {
            throw new JSApplicationIllegalArgumentException(
                    "不能打开Activity : " + e.getMessage());
        }
    }

    /**
     * 设置 RN接口请求地址
     * @param url
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void  setDynamicUrlAddress(String url) {
        // Marked as blocking, so the new address is set before the JS call returns and later JS
        // requests can rely on it.
        YqtApplication.setRequestUrl(url);
    }


    @SuppressLint("IntentReset")
    @ReactMethod(isBlockingSynchronousMethod = false)
    public void share(int channel,String title, String webUrl,String content) {

        // HTML is stripped first and the result is then capped at 500 characters plus "...". For
        // example, a 620-character stripped title becomes its first 500 characters followed by
        // "...", 503 characters in all.
        if (null != title) {
            title = TextHelper.stripHtml(title);
            if (title != null && title.length() > 500) {
                title = title.substring(0, 500) + "...";
            }
        }

        if (null != content) {
            content = TextHelper.stripHtml(content);
            if (content != null && content.length() > 500) {
                content = content.substring(0, 500) + "...";
            }
        }

        // Used only to build the Weibo post text.
        String text;
        // The channel is matched against the ShareChannel values in order. A value that matches
        // none of them does nothing.
        if(ShareChannel.BLOG.getValue()==channel){
            Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
            // If no valid client is available, the user gets an "uninstalled" toast instead of a
            // share.
            if(sina.isClientValid()){
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(title);
                sp.setSite(title);
                sp.setTitleUrl(webUrl);
                // The Weibo text joins the title and the link on two labelled lines.
                text = "标题:" + title;
                text += "\n链接：" + webUrl;
                sp.setText(text);
                if (null != getCurrentActivity()) {
                    // The bundled raw logo is referenced by an android.resource URI. Without an
                    // activity no image is attached.
                    sp.setImagePath("android.resource://" + getCurrentActivity().getPackageName() + "/" + R.raw.raw_logo);
                }
                sp.setSiteUrl(webUrl);
                // Results of this share come back through onComplete, onError or onCancel.
                sina.setPlatformActionListener(this); // 设置分享事件回调
                sina.share(sp);
            }else{
                ToastHelper toastHelper = new ToastHelper(getCurrentActivity());
                toastHelper.showToast(getReactApplicationContext().getString(R.string.uninstall_blog));
            }
        }else if(ShareChannel.WECHAT.getValue()==channel){

            // A new WeChat API object is created and registered with the key from the string
            // resources on every share, before the install check runs.
            IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), getReactApplicationContext().getString(R.string.wx_key));
            api.registerApp(getReactApplicationContext().getString(R.string.wx_key));
            if (api.isWXAppInstalled()) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = webUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);

                msg.title = title;
                msg.description = content;
                if (null != getCurrentActivity()) {
                    msg.setThumbImage(BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.raw.raw_logo));
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id that tags this
                // request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // Session scene sends the page to a chat. The AMIGO branch below is the same
                // except that it uses the timeline scene.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            } else {
                ToastHelper toastHelper = new ToastHelper(getCurrentActivity());
                toastHelper.showToast(getReactApplicationContext().getString(R.string.uninstall_weChat));
            }
        }else if(ShareChannel.AMIGO.getValue()==channel){

            IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), getReactApplicationContext().getString(R.string.wx_key));
            api.registerApp(getReactApplicationContext().getString(R.string.wx_key));
            if (api.isWXAppInstalled()) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = webUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);

                msg.title = title;
                msg.description = content;
                if (null != getCurrentActivity()) {
                    msg.setThumbImage(BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.raw.raw_logo));
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            } else {
                ToastHelper toastHelper = new ToastHelper(getCurrentActivity());
                toastHelper.showToast(getReactApplicationContext().getString(R.string.uninstall_weChat));
            }

        }else if(ShareChannel.QQ.getValue()==channel){
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            if (qq.isClientValid()) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(title);
                sp.setTitleUrl(webUrl);
                sp.setText(content);
                // QQ shares use a fixed remote image URL rather than the bundled logo used by the
                // other channels.
                sp.setImageUrl("http://a1.qpic.cn/psb?/V12GrfwH26x43i/fkbFgvjgOf7F.7L3zxpRqySFtsEmGbkcEUawzYJeaK8!/b/dDwBAAAAAAAA&ek=1&kp=1&pt=0&bo=eAB4AAAAAAADFzI!&tm=1498190400&sce=60-2-2&rf=viewer_4");
                qq.setPlatformActionListener(this); // 设置分享事件回调
                qq.share(sp);
            } else {
                ToastHelper toastHelper = new ToastHelper(getCurrentActivity());
                toastHelper.showToast(getReactApplicationContext().getString(R.string.uninstall_QQ));
            }
        }else if(ShareChannel.SMS.getValue()==channel){
            // SMS uses an even shorter cap: a 300-character stripped title becomes 100 characters
            // plus "...". The content is not included in the message.
            if (title != null && title.length() > 100) {
                title = title.substring(0, 100) + "...";
            }
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
            intent.putExtra("address", "");
            // The message body is the title and the link on labelled lines, with an empty
            // recipient address for the user to fill in.
            intent.putExtra("sms_body", "标题:" + title + "\n" + "链接：" + webUrl);
            intent.setType("vnd.android-dir/mms-sms");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (null != getCurrentActivity()) {
                getCurrentActivity().startActivity(intent);
            }
        }else if(ShareChannel.EMAIL.getValue()==channel){
            if (title != null && title.length() > 100) {
                title = title.substring(0, 100) + "...";
            }
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("plain/text");
            email.putExtra(Intent.EXTRA_SUBJECT, title);
            // The email body holds the title, the content and the link. The title is also used as
            // the subject.
            email.putExtra(Intent.EXTRA_TEXT, "标题:" + title + "\n" + "内容:" + content + "\n" + "链接：" + webUrl);
            email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (null != getCurrentActivity()) {
                getCurrentActivity().startActivity(email);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        ToastHelper toastHelper;
        // Only what == 1, which onError sends, shows a toast. onCancel sends 0 and onComplete
        // leaves what at 0, so neither shows anything, and returning false reports the message as
        // not consumed.
        switch (msg.what) {
            case 1:
                toastHelper = new ToastHelper(getCurrentActivity());
                toastHelper.showToast(getReactApplicationContext().getString(R.string.share_failed));
                break;
        }
        return false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = 0;
        // Passing this module as the callback routes the message to handleMessage.
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        Message msg = new Message();
        // Only the arg fields and obj are filled here; what keeps its default of 0.
        msg.arg1 = 1;
        msg.arg2= action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable error) {
        Message msg = new Message();
        msg.what=1;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * 向JS发送事件
     * @param emitName
     * @param params
     */
    private void sendEvent(String emitName, @Nullable WritableMap params) {
        // Emitted through the device event emitter, so JS listeners subscribed to emitName receive
        // params; params may be null.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(emitName, params);
    }


    /**
     * 监听返回事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backPress(TextHolder textHolder){
        // Only this exact text triggers the JS event; any other TextHolder post is ignored. The
        // MAIN thread mode delivers it on the UI thread.
        if ("onBackPressedPressed".equals(textHolder.getValue())) {
            WritableMap params = Arguments.createMap();
            params.putString("type", "onBackPressed");
            this.sendEvent("onBackPressedPressedAction", params);
        }
    }

    /**
     * 监听专题取消选择
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicRefresh(StringHolder holder){
        // Only a StringHolder whose value equals the REFRESH_NEW_TOPIC label triggers the stored
        // callback. With no stored callback it is ignored.
        if (EventType.REFRESH_NEW_TOPIC.getLabel().equals(holder.getValue())) {
            if(callback!=null){
                callback.invoke("refreshTopic");
            }
        }

    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    private void setRecordActionSdk (final String check, final String url){

        new Thread(){
            @Override
            public void run() {
                try {
                    // The work runs on a new thread, so the call returns before the settings are
                    // written. check "1" enables collection and any other non-empty value, e.g.
                    // "0", disables it. A null or empty check leaves the flag unchanged.
                    if (!TextUtils.isEmpty(check)){
                        if (check.equals("1")){
                            SettingsStore.getInstance().set("wt_dc_enabled","true");
                        }else {
                            SettingsStore.getInstance().set("wt_dc_enabled","false");
                        }
                    }
                    // The collection base URL is replaced only when a non-empty url is given.
                    if (!TextUtils.isEmpty(url)){
                        SettingsStore.getInstance().set("wt_dc_collection_url_base",url);
                    }
                } catch (Exception e) {
                    // Any failure is only logged and never reaches JS.
                    Log.e("PushDemoLog", "deleteToken failed." + e);
                }
            }
        }.start();

    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    private void deleteToken (){

        new Thread(){
            @Override
            public void run() {
            }
        }.start();

    }

}
