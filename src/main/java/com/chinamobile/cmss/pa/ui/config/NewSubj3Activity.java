/*
 * Third step of the topic-creation flow: a free-text field for the places a topic involves, with a
 * live count of the non-space characters typed and an example tip. onCreate picks the light or
 * dark layout, builds the toolbar, binds the views, then restores text saved earlier in the
 * incoming "subjMapInfo" map. Next stores the trimmed text under typeLabel(stepIndex) and passes
 * the map to NewSubj4Activity. Back passes the map to NewSubj2Activity. stepIndex also selects
 * which example tip TextHelper returns.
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

public class NewSubj3Activity extends BaseActivity implements PageView {

    private String theme;
    private HashMap<String, Object> subjMapInfo = new HashMap<>();
    /**
     * Number of this step in the flow. It keys both the saved text and the example tip, so it must
     * match the key the other steps expect.
     */
    private int stepIndex = 3;
    private EditText editText;
    private TextView countView;
    private TextView contentView;

    /**
     * Builds the same toolbar as the other steps. The difference is that next saves this screen's
     * text field rather than a list choice.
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
                    // The text is trimmed before it is saved: "  北京 上海 " is stored as "北京 上海". An
                    // empty field stores an empty string, which still creates the key.
                    subjMapInfo.put(typeLabel(stepIndex), editText.getText().toString().trim());
                    Intent intent = new Intent();
                    intent.setClass(NewSubj3Activity.this, NewSubj4Activity.class);
                    intent.putExtra("subjMapInfo", subjMapInfo);
                    startActivity(intent);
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
     * The map sent back holds only values saved by earlier next presses. Text typed on this screen
     * is not written into it before leaving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(NewSubj3Activity.this, NewSubj2Activity.class);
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
        // applyTheme calls setContentView, so it must come before initViews, whose findViewById
        // calls need that layout. It must also come after requestWindowFeature.
        applyTheme();
        ExitApplication.getInstance().addActivity(NewSubj3Activity.this);
        initViews();
        // Runs after initViews because it writes into editText and contentView.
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
     * Reacts only to the view with id btn_change. It passes stepIndex and the tip currently shown
     * to TextHelper and renders the returned string as HTML.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btn_change) {
            contentView.setText(Html.fromHtml(TextHelper.getInstance().getExampleTip(stepIndex, contentView.getText().toString())));
        }
    }

    /**
     * Any exception is caught and printed, which skips whatever restore steps remain, including
     * filling the tip.
     */
    private void restoreState() {
        try{
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("subjMapInfo")) {
                subjMapInfo = (HashMap<String, Object>) intent.getSerializableExtra("subjMapInfo");
                if (subjMapInfo.containsKey(typeLabel(stepIndex))) {
                    editText.setText((String) subjMapInfo.get(typeLabel(stepIndex)));
                    // Places the cursor at the trimmed length. Text saved by next is already
                    // trimmed, so this is its end: "北京 上海" puts the cursor after position 5.
                    editText.setSelection(editText.getText().toString().trim().length());
                }
            }
            // Fills the tip on start, passing whatever text contentView holds from the layout.
            contentView.setText(Html.fromHtml(TextHelper.getInstance().getExampleTip(stepIndex, contentView.getText().toString())));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Switches whole layouts rather than recoloring views: "light" gets layout_new_subj3 and any
     * other value gets the dark one. Both must contain the ids that initViews looks up.
     */
    private void applyTheme() {
        if (theme.equals("light")) {
            setContentView(R.layout.layout_new_subj3);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.primary));
        } else {
            setContentView(R.layout.layout_new_subj3_dark);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_1B1B1B));
        }
        setupToolbar("新建专题(3/6)", true, "上一步", true, "下一步");
    }

    private void initViews() {
        TextView tv = findViewById(R.id.tv1);
        contentView = findViewById(R.id.tv2);
        editText = findViewById(R.id.edt_v);
        countView = findViewById(R.id.tv_count);
        // The watcher is attached before restoreState sets the saved text, so the counter reflects
        // restored text too.
        editText.addTextChangedListener(textWatcher);
        tv.setText("地点-专题发生、涉及的地点");
        editText.setHint("省、市、区县等，用空格“ ”分开（可跳过不填）");
        // The counter starts at 0 and is rewritten by the watcher on every edit.
        countView.setText(Html.fromHtml("已输入<font color=\"#F95640\">0</font>个"));
    }

    /**
     * Shows the number of characters with ASCII spaces removed: "北京 上海" shows 4. A full-width
     * space is still counted. onTextChanged runs before afterTextChanged for each edit, so
     * tempSequence is already set when it is read.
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
