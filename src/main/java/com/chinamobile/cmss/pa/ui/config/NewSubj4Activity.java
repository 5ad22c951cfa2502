/*
 * Fourth step of the topic-creation flow, asking for the topic's main actors: names, positions,
 * organizations or objects, separated by spaces. It works like NewSubj3Activity and reuses that
 * step's two layouts. onCreate applies the theme and toolbar, binds the views, and refills the
 * field from the incoming "subjMapInfo" map. Next saves the trimmed text under
 * typeLabel(stepIndex) and opens NewSubj5Activity with the map. Back reopens NewSubj3Activity with
 * it.
 */
package com.chinamobile.cmss.pa.ui.config;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.application.ExitApplication;
import com.chinamobile.cmss.pa.application.YqtApplication;
import com.chinamobile.cmss.pa.cache.TextHelper;
import com.chinamobile.cmss.pa.login.callback.PageView;
import com.chinamobile.cmss.pa.ui.base.BaseActivity;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class NewSubj4Activity extends BaseActivity implements PageView {

    private String theme;
    private HashMap<String, Object> subjMapInfo = new HashMap<>();
    /**
     * Step number 4 keys this step's entry in the map and picks its example tip from TextHelper.
     */
    private int stepIndex = 4;
    private EditText editText;
    private TextView countView;
    private TextView contentView;

    /**
     * Next is wired only when "下一步" is non-empty, which it always is from applyTheme. The title is
     * "新建专题(4/6)".
     */
    private void setupToolbar(String title, boolean isLeftVisible, String strLeft, boolean isRightVisible, String strRight) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.toolbar2, null);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        Button leftView = (Button) customView.findViewById(R.id.leftView);
        Button rightView = (Button) customView.findViewById(R.id.rightView);
        FrameLayout bg_fl = (FrameLayout) customView.findViewById(R.id.bg_fl);
        bg_fl.setBackgroundResource(R.color.primary);
        if (!TextUtils.isEmpty(theme) && theme.equals("dark")) {
            bg_fl.setBackgroundResource(R.color.color_262626);
        }
        if (!TextUtils.isEmpty(title)) {
            ((TextView) customView.findViewById(R.id.centerView)).setText(title);
        }
        // 主要是导航头部的一些功能设置，按钮名等
        if (isLeftVisible) {
            leftView.setVisibility(View.VISIBLE);
            leftView.setText(strLeft);
            leftView.setOnClickListener(v -> onBackPressed());
        } else {
            leftView.setVisibility(View.GONE);
        }
        if (isRightVisible) {
            if (strRight != null && !strRight.isEmpty()) {
                rightView.setVisibility(View.VISIBLE);
                rightView.setText(strRight);
                rightView.setOnClickListener(v -> {
                    // The map is updated just before it is sent. For example, " 张三 李四 " becomes
                    // "张三 李四", and a blank field stores "".
                    subjMapInfo.put(typeLabel(stepIndex), editText.getText().toString().trim());
                    Intent intent = new Intent();
                    intent.setClass(NewSubj4Activity.this, NewSubj5Activity.class);
                    intent.putExtra("subjMapInfo", subjMapInfo);
                    startActivity(intent);
                    // Finishing here leaves only the next step open; coming back recreates this
                    // screen from the map.
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                });
            }
        } else {
            rightView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingView() {
        showLoading2();
    }

    @Override
    public void showMessage(String msg) {
        showToast2(msg);
    }

    @Override
    public void hideLoadingView() {
        dismissLoading();
    }

    @Override
    public void onComplete() {

    }

    /**
     * Sends the map as it arrived, plus any earlier saves; edits made here since opening are not
     * included.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(NewSubj4Activity.this, NewSubj3Activity.class);
        intent.putExtra("subjMapInfo", subjMapInfo);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        theme = YqtApplication.getThemeMode();
        // setContentView happens inside applyTheme, so initViews and restoreState must follow it.
        // requestWindowFeature must precede it.
        applyTheme();
        ExitApplication.getInstance().addActivity(NewSubj4Activity.this);
        initViews();
        restoreState();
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

    /**
     * Any other view id is ignored. The tip shown now is passed to TextHelper with stepIndex, and
     * the result is displayed as HTML.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btn_change) {
            contentView.setText(Html.fromHtml(TextHelper.getInstance().getExampleTip(stepIndex, contentView.getText().toString())));
        }
    }

    /**
     * With no "subjMapInfo" extra, the map stays empty, the field stays blank and only the tip is
     * filled.
     */
    private void restoreState() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("subjMapInfo")) {
            subjMapInfo = (HashMap<String, Object>) intent.getSerializableExtra("subjMapInfo");
            if (subjMapInfo.containsKey(typeLabel(stepIndex))) {
                editText.setText((String) subjMapInfo.get(typeLabel(stepIndex)));
                // Moves the cursor to the trimmed length, which is the end of the text because it
                // was trimmed when saved.
                editText.setSelection(editText.getText().toString().trim().length());
            }
        }
        // Runs whether or not a map arrived, so the tip area always gets content on start.
        contentView.setText(Html.fromHtml(TextHelper.getInstance().getExampleTip(stepIndex, contentView.getText().toString())));
    }

    /**
     * Reuses the step-3 layouts, so ids tv1, tv2, edt_v, tv_count and btn_change are shared
     * between the two steps.
     */
    private void applyTheme() {
        if (theme.equals("light")) {
            setContentView(R.layout.layout_new_subj3);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.primary));
        } else {
            setContentView(R.layout.layout_new_subj3_dark);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_1B1B1B));
        }
        setupToolbar("新建专题(4/6)", true, "上一步", true, "下一步");
    }

    private void initViews() {
        TextView tv = findViewById(R.id.tv1);
        contentView = findViewById(R.id.tv2);
        editText = findViewById(R.id.edt_v);
        countView = findViewById(R.id.tv_count);
        // The listener must be in place before restoreState fills the field, or the counter would
        // keep showing 0 for restored text.
        editText.addTextChangedListener(textWatcher);
        tv.setText("主角-事件的主角");
        // The hint says this field is optional, but that at least one of place, actor or event
        // should be filled.
        editText.setHint("姓名、职位、机构、物体等，用空格“ ”分开 （非必填，但地点、主角、事件至少填写一项）");
        countView.setText(Html.fromHtml("已输入<font color=\"#F95640\">0</font>个"));
    }

    /**
     * Counts characters after removing ASCII spaces: "张三 李四" shows 4. tempSequence comes from
     * onTextChanged, which fires before afterTextChanged on every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence tempSequence;

        @Override
        public void afterTextChanged(Editable s) {
            String content = tempSequence.toString().replaceAll(" ", "");
            countView.setText(Html.fromHtml("已输入<font color=\"#F95640\">" + content.length() + "</font>个"));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tempSequence = s;
        }
    };
}
