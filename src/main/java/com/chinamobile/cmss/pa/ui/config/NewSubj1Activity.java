/*
 * First of six steps for creating a topic: it takes the topic name, stores it under "subjName" in
 * a HashMap and passes that map as the serializable extra "subjMapInfo" to NewSubj2Activity. Its
 * own toolbar overload supplies a cancel button that returns to SubjConfigActivity and a next
 * button that checks the name first. When the starting intent already carries "subjMapInfo", that
 * map replaces the empty one and the name field is refilled, so returning to this step keeps
 * earlier entries.
 */
package com.chinamobile.cmss.pa.ui.config;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.chinamobile.cmss.pa.ui.base.BaseActivity;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 新建专题类
 */
public class NewSubj1Activity extends BaseActivity {
    /**
     * Collected wizard data; replaced wholesale by the intent's map when one is passed in.
     */
    private HashMap<String, Object> subjInfo;
    private String theme;
    
    public NewSubj1Activity() {
        subjInfo = new HashMap<String, Object>();
    }
    /**
     * Differs from BaseActivity's initToolbar by a String last parameter, so both coexist; this
     * one inflates toolbar2 and does not set the inherited leftButton or rightImage fields.
     */
    private void initToolbar(final String title, boolean isShowLeft, String leftText, boolean isShowRight, String rightText) {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowCustomEnabled(true);
        View mView = LayoutInflater.from(this).inflate(R.layout.toolbar2, null);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(mView, layout);
        Button leftView = (Button) mView.findViewById(R.id.leftView);
        Button rightView = (Button) mView.findViewById(R.id.rightView);
        FrameLayout bgLayout = mView.findViewById(R.id.bg_fl);
        // Light is the default; only a theme exactly "dark" switches, so a null, empty or unknown
        // mode stays light.
        bgLayout.setBackgroundResource(R.color.primary);

        if (!TextUtils.isEmpty(theme) && theme.equals("dark")) {
            bgLayout.setBackgroundResource(R.color.color_262626);
        }
        if (isShowLeft) {
            // The title is set only when the left button is shown.
            if (!TextUtils.isEmpty(title)) {
                TextView titleTxt = mView.findViewById(R.id.centerView);
                titleTxt.setText(title);
            }

            leftView.setVisibility(View.VISIBLE);
            leftView.setText(leftText);
            leftView.setOnClickListener(view -> {
                    startActivity(new Intent(this, SubjConfigActivity.class));
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            });
        } else {
            leftView.setVisibility(View.GONE);
        }
        if (isShowRight) {
            // With a null or empty label the right button keeps the layout's default visibility
            // and gets no listener.
            if (rightText != null && !rightText.isEmpty()) {
                rightView.setVisibility(View.VISIBLE);
                rightView.setText(rightText);
                rightView.setOnClickListener(view -> {
                    // The name is read and trimmed at click time; an empty result keeps the user
                    // on this step.
                    String subjName = ((EditText) findViewById(R.id.edt_subj_name)).getText().toString().trim();
                    if (subjName.isEmpty()) {
                        showToast2("请输入专题名称");
                    } else {
                        subjInfo.put("subjName", subjName);
                        Intent intent = new Intent();
                        intent.setClass(this, NewSubj2Activity.class);
                        // HashMap is serializable, so the map travels in the intent; every value
                        // put into it must be serializable too.
                        intent.putExtra("subjMapInfo", subjInfo);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            }
        } else {
            rightView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView, because it looks up the name field in the current layout.
     */
    private void restoreSubjInfo() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("subjMapInfo")) {
            subjInfo = (HashMap<String, Object>) intent.getSerializableExtra("subjMapInfo");
            if (subjInfo.containsKey("subjName")) {
                ((EditText) findViewById(R.id.edt_subj_name)).setText((String) subjInfo.get("subjName"));
                ((EditText) findViewById(R.id.edt_subj_name)).setSelection(((EditText) findViewById(R.id.edt_subj_name)).getText().toString().trim().length());
            }
        }
    }

    private void applyTheme() {
        if (theme.equals("light")) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.primary));
            setContentView(R.layout.layout_new_subj1);
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_262626));
            setContentView(R.layout.layout_new_subj1_dark);
        }
        // Toolbar setup follows setContentView so the right button's listener can find the name
        // field when clicked.
        String title = "新建专题(1/6)";
        initToolbar(title, true, "取消", true, "下一步");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, SubjConfigActivity.class));
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        theme = YqtApplication.getThemeMode();

        applyTheme();
        // Registered with ExitApplication's activity list alongside the other wizard steps.
        ExitApplication.getInstance().addActivity(this);
        restoreSubjInfo();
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
        // The theme is re-read here, but the layout and toolbar built in onCreate are not rebuilt.
        theme = YqtApplication.getThemeMode();
    }
}
