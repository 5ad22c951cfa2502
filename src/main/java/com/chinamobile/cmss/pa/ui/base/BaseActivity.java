/*
 * Base activity that other screens extend for shared helpers: a custom action-bar toolbar, dp/px
 * conversion, typed preference reads and writes routed to AppHelper by a DataResult tag, toasts,
 * one modal loading dialog and a right-slide back transition. Each preference helper calls
 * AppHelper.getInstance(this) afresh rather than holding a reference. The three setContentView
 * overrides report an app start to the Umeng PushAgent whenever AppStateUtil says the app is not
 * in the foreground, so subclasses only need to call setContentView as usual.
 */
package com.chinamobile.cmss.pa.ui.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.application.YqtApplication;
import com.chinamobile.cmss.pa.cache.AppHelper;
import com.chinamobile.cmss.pa.cache.AppStateUtil;
import com.chinamobile.cmss.pa.constant.DataResult;
import com.chinamobile.cmss.pa.constant.EventType;
import com.chinamobile.cmss.pa.holder.StringHolder;
import com.chinamobile.cmss.pa.widget.ToastHelper;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 基类Activity
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    //带云朵的加载框
    private Dialog loadingDialog;

    /**
     * Assigned only by initToolbar, and only when an action bar exists; until then they are null,
     * so a subclass that sets listeners on them must call initToolbar first.
     */
    protected Button leftButton;
    protected ImageView rightImage;
    private FrameLayout bgLayout;

    /**
     * dp转换px
     *
     * @param dp dpValue
     * @return 像素
     */
    public int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 1.5 gives 15.5, which becomes 15.
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 向list添加元素
     *
     * @param key  key
     * @param columnValue  columnValue
     */
    protected void putString(String key, String columnValue) {
        // Appends one entry to the string list stored under key rather than replacing a single
        // value; clearValue removes entries one at a time with removeFromStringList.
        AppHelper.getInstance(this).addToStringList(key, columnValue);
    }

    /**
     * 向SharedPreference添加-(Boolean类型)
     *
     * @param key       key
     * @param boolValue value
     */
    protected void putBoolean(String key, boolean boolValue) {
        AppHelper.getInstance(this).setBooleanPreference(key, boolValue);
    }

    /**
     * 初始化toolbar
     *
     * @param title          标题
     * @param isShowLeft     是否显示左边按钮
     * @param leftText       左边按钮标题
     * @param isShowRight    是否显示右边按钮
     * @param rightImgResIds 右边图标
     */
    protected void initToolbar(final String title, boolean isShowLeft, String leftText, boolean isShowRight,
                               int rightImgResIds){

        // A theme without an action bar yields null here; the method then returns with no toolbar
        // and leftButton and rightImage left unset.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowCustomEnabled(true);
        // Inflated with no parent, so the MATCH_PARENT params passed to setCustomView decide its
        // size and it fills the bar.
        View mView = LayoutInflater.from(this).inflate(R.layout.toolbar1, null);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(mView, layout);
        TextView tvTitle = (TextView) mView.findViewById(R.id.centerView);
        leftButton = (Button) mView.findViewById(R.id.leftView);
        rightImage = (ImageView) mView.findViewById(R.id.rightView);
        bgLayout = mView.findViewById(R.id.bg_fl);
        // Only the exact value "light" picks the primary colour; every other theme mode gets the
        // dark background.
        if (YqtApplication.getThemeMode().equals("light")) {
            bgLayout.setBackgroundResource(R.color.primary);
        } else {
            bgLayout.setBackgroundResource(R.color.color_262626);
        }

        // A null or empty title leaves whatever text the layout gives the centre view.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (isShowLeft) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
            // Back finishes this screen with the right-slide animation; when the title is "专题配置"
            // it also posts a REFRESH_NEW_TOPIC event on the default EventBus so subscribers can
            // refresh the new-topic screen.
            leftButton.setOnClickListener(view -> {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                //刷新新建专题的界面
                if ("专题配置".equals(title)) {
                    StringHolder event = new StringHolder(EventType.REFRESH_NEW_TOPIC.getLabel());
                    EventBus.getDefault().post(event);
                }

            });
        } else {
            leftButton.setVisibility(View.GONE);
        }
        rightImage.setVisibility(isShowRight ? View.VISIBLE : View.GONE);
        // Visibility and image are set separately: 0 keeps the layout's own image, so a shown
        // image with id 0 displays that default.
        if (rightImgResIds != 0) {
            rightImage.setImageResource(rightImgResIds);
        }
    }


    /**
     * px转换dp
     *
     * @param px pxValue
     * @return 像素
     */
    public int pxToDp(float px) {
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        // Same rounding as dpToPx in reverse: 46 px at density 3 gives 15.83, which becomes 15.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 读取SharedPreference
     *
     * @param key        key
     * @param type 数据类型
     * @return 类型返回值
     */
    protected Object getValue(String key, DataResult type) {
        // Returns a String, an autoboxed Boolean or an ArrayList<String> according to type; any
        // other type, or null, gives null, so callers must cast to match the tag they pass.
        if (type == DataResult.STRING) {
            return getString(key);
        } else if (type == DataResult.BOOL) {
            return getBoolean(key);
        } else if (type == DataResult.ARRAY) {
            return getStringList(key);
        }
        return null;
    }
    /**
     * @param key     key
     * @return 字符串数组
     */
    protected ArrayList<String> getStringList(String key) {
        return AppHelper.getInstance(this).getStringList(key);
    }
    /**
     * 写入SharedPreference
     *
     * @param key        key
     * @param value      value
     * @param type 数据类型
     */
    protected void putValue2(String key, Object value, DataResult type) {
        // STRING stores "" + value, so a null value is saved as the text "null"; BOOL casts, so a
        // non-Boolean throws ClassCastException and null throws on unboxing; ARRAY appends the
        // value's text as one list entry. Other tags store nothing.
        if (type == DataResult.STRING) {
            saveString(key, "" + value);
        } else if (type == DataResult.BOOL) {
            putBoolean(key, (Boolean) value);
        } else if (type == DataResult.ARRAY) {
            putString(key, "" + value);
        }
    }

    /**
     * 保存String类型数据到preference文件
     *
     * @param key   key
     * @param value value
     */
    protected void saveString(String key, String value) {
        AppHelper.getInstance(this).setStringPreference(key, value);
    }

    /**
     * @param key        key
     * @param subject     subject
     * @param dataResult 数据类型
     */
    protected void clearValue(String key, String subject, DataResult dataResult) {
        // STRING and BOOL share one removal by key and ignore subject; ARRAY removes just the
        // subject entry from the list under key.
        if (dataResult == DataResult.STRING || dataResult == DataResult.BOOL) {
            AppHelper.getInstance(this).removePreference(key);
        } else if (dataResult == DataResult.ARRAY) {
            AppHelper.getInstance(this).removeFromStringList(key, subject);
        }
    }
    /**
     * 读取SharedPreference
     *
     * @param key key
     * @return 数值
     */
    protected boolean getBoolean(String key) {
        return AppHelper.getInstance(this).getBooleanPreference(key);
    }
    /**
     * 切换栏目的position 转换为 type
     *
     * @param position 栏目position
     * @return type
     */
    public int tabIndexToType(int position) {
        // Position 3 maps to type 1, position 5 to type 2, and every other position, including
        // negatives, to 0.
        switch (position) {
            case 3:
                return 1;
            case 5:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * 读取SharedPreference
     *
     * @param key key
     * @return int value
     */
    protected int getInt(String key) {
        return AppHelper.getInstance(this).getIntPreference(key);
    }



    /**
     * 关键字类型标签
     * @param type 类型
     * @return label
     */
    public String typeLabel(int type) {
        // Types 3 to 6 map to fixed labels; any other type yields an empty string.
        switch (type) {
            case 6:
                return "exclude";
            case 5:
                return "eventText";
            case 4:
               return "roleName";
            case 3:
                return "regionName";
            default:
                return "";
        }
    }
/**
 * 读取SharedPreference
 *
 * @param key key
 * @return value
 */
protected String getString(String key) {
    return AppHelper.getInstance(this).getStringPreference(key);
}


    /**
     * show Toast
     *
     * @param content content
     */
    protected void showToast2(String content) {
        // A null message is skipped without a toast; an empty string is still shown.
        if (content != null) {
            new ToastHelper(this).showToast(content);
        }
    }
    /**
     * show Toast
     *
     * @param content content
     */
    protected void showLongToast(String content) {
        if (content != null) {
            new ToastHelper(this).showAltToast(content);
        }
    }

    /**
     * 是否有网络链接
     */
    protected boolean hasLoginInfo() {
        // Returns AppHelper's network-connectivity check, not any stored login data.
        return AppHelper.getInstance(this).isNetworkConnected();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish() is called and the right-slide exit animation
        // applied; subclasses calling super here get all of this before their own steps.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    // region 加载动画框展示和隐藏
    // ---------------------------------------------------------------------------------------------------

    /**
     * 关闭加载动画
     */
    protected void dismissLoading() {
        // The field is cleared only when the dialog was showing; showLoading2 displays only a
        // dialog it has just built, so the field must be null for the next call to show anything.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 展示加载动画
     */
    protected void showLoading2() {

        // Any exception while building or showing the dialog is printed and swallowed, leaving no
        // visible dialog.
        try {
            if (loadingDialog == null) {
                loadingDialog = new Dialog(this, R.style.Dialog_Transparent);
                loadingDialog.setContentView(R.layout.dialog_load);
                // Neither back nor an outside touch closes it, so it stays until dismissLoading is
                // called.
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // ---------------------------------------------------------------------------------------------------
    // endregion


    @Override
    public void setContentView(int layoutResID) {
        // The layout is set first; then, when AppStateUtil reports the app is not in the
        // foreground, an app start is reported to PushAgent. The other two overloads follow the
        // same order.
        super.setContentView(layoutResID);
        //统计应用启动数据
        if (!AppStateUtil.isForeground()) {
            PushAgent.getInstance(this).onAppStart();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        //统计应用启动数据
        if (!AppStateUtil.isForeground()) {
            PushAgent.getInstance(this).onAppStart();
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        //统计应用启动数据
        if (!AppStateUtil.isForeground()) {
            PushAgent.getInstance(this).onAppStart();
        }
    }
}
