package com.chinamobile.cmss.pa.ui.base;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.cache.AppHelper;
import com.chinamobile.cmss.pa.constant.DataResult;
import com.chinamobile.cmss.pa.widget.ToastHelper;

import java.util.ArrayList;

/**
 * BaseFragment类
 */
public class BaseFragment extends Fragment {
    private Dialog loadingDialog;
    /**
     * Starts at 0, so the first isFastClick call measures against the epoch and returns false.
     */
    private long lastClickTime;

    /**
     * 向数组中添加数据
     *
     * @param key        key
     * @param columnValue value
     */
    private void putString(String key, String columnValue) {
        AppHelper.getInstance(getActivity()).addToStringList(key, columnValue);
    }

    /**
     * 向SharedPreference添加-Boolean类型数据
     *
     * @param key       key
     * @param boolValue value
     */
    private void putBoolean(String key, boolean boolValue) {
        AppHelper.getInstance(getActivity()).setBooleanPreference(key, boolValue);
    }
    /**
     * 保存String类型数据到preference文件
     *
     * @param key   key
     * @param value value
     */
    private void saveString(String key, String value) {
        AppHelper.getInstance(getActivity()).setStringPreference(key, value);
    }
    /**
     * 从字符串数组获取字符串List
     *
     * @param key key
     * @return string 数组
     */
    private ArrayList<String> getStringList(String key) {
        return AppHelper.getInstance(getActivity()).getStringList(key);
    }
    /**
     * 读取SharedPreference
     *
     * @param key        key
     * @param dataResult 数据类型
     * @return 字符串、布尔、字符串列表
     */
    protected Object getValue(String key, DataResult dataResult) {
        if (dataResult == DataResult.STRING) {
            return getString(key);
        } else if (dataResult == DataResult.BOOL) {
            return getBoolean(key);
        } else if (dataResult == DataResult.ARRAY) {
            return getStringList(key);
        }
        return null;
    }
    /**
     * 写SharedPreference
     *
     * @param key        key
     * @param value      value
     * @param dataResult 数据类型
     */
    protected void putValue(String key, Object value, DataResult dataResult) {
        if (dataResult == DataResult.STRING) {
            saveString(key, "" + value);
        } else if (dataResult == DataResult.BOOL) {
            putBoolean(key, (Boolean) value);
        } else if (dataResult == DataResult.ARRAY) {
            putString(key, "" + value);
        }
    }

    /**
     * 读取SharedPreference
     *
     * @param key key
     * @return String value
     */
    protected String getString(String key) {
        return AppHelper.getInstance(getActivity()).getStringPreference(key);
    }


    /**
     * 是否有网络链接
     *
     * @return boolean
     */
    protected boolean hasLoginInfo() {
        return AppHelper.getInstance(getActivity()).isNetworkConnected();
    }

    /**
     * 读取SharedPreference
     *
     * @param key key
     * @return boolean value
     */
    protected boolean getBoolean(String key) {
        return AppHelper.getInstance(getActivity()).getBooleanPreference(key);
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Unlike BaseActivity, the reference is kept, so later showLoading calls show the same
            // dialog again.
            loadingDialog.dismiss();
        }
    }



    /**
     * 根据数据类型…key：value
     *
     * @param key        key
     * @param object      value
     * @param dataResult 数据类型
     */
    protected void saveValue(String key, Object object, DataResult dataResult) {
        // Same behaviour as putValue: STRING is stored as text, BOOL must be a non-null Boolean,
        // and ARRAY adds one list element.
        if (dataResult == DataResult.STRING) {
            saveString(key, "" + object);
        } else if (dataResult == DataResult.BOOL) {
            putBoolean(key, (Boolean) object);
        } else if (dataResult == DataResult.ARRAY) {
            putString(key, "" + object);
        }
    }


    /**
     * 弹出Toast
     *
     * @param content show 对话框标题
     */
    protected void showToast(String content) {
        new ToastHelper(getActivity()).showToast(content);
    }

    /**
     * 防重复点击
     *
     * @return true or false
     */
    public boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long interval = currentTimeMillis - this.lastClickTime;
        // Every call moves lastClickTime, including calls that return true. With taps at 0, 300
        // and 700 ms, the second and third both count as fast (gaps of 300 and 400 ms).
        this.lastClickTime = currentTimeMillis;
        return interval <= 500;
    }

    /**
     * 显示加载进度框
     */
    protected void showLoading() {
        // When the fragment is detached no dialog is built, and the call does nothing.
        if (loadingDialog == null && getActivity() != null) {
            loadingDialog = new Dialog(getActivity(), R.style.Dialog_Transparent);
            loadingDialog.setContentView(R.layout.dialog_load);
            // Cancelable, so back dismisses it, unlike the loading dialog in BaseActivity.
            loadingDialog.setCancelable(true);
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }
}
