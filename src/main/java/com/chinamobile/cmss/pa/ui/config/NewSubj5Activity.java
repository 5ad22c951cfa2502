/*
 * Step screen of the new-subject wizard. It takes the shared subjMapInfo map from the intent,
 * fills the edit box with the text already stored for its step and shows a running count of
 * non-space characters. The right toolbar button saves the trimmed text under typeLabel(stepIndex)
 * and calls next(). The back button starts previousStep with the map. A subclass changes the
 * protected texts, step index, previous step and next() to act as another step.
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

/**
 * Step 5 of 6: free text for the events of the subject, stored under typeLabel(stepIndex) in the
 * shared subjMapInfo. Step 6 reuses this screen with its own texts and actions.
 */
public class NewSubj5Activity extends BaseActivity implements PageView {

    /**
     * Read once in onCreate before setupToolbar, which checks it for the dark background.
     */
    private String theme;
    /**
     * Replaced wholesale by the intent's map in restoreState; without that extra it stays empty,
     * and the forward button still adds this step's key.
     */
    protected HashMap<String, Object> subjMapInfo = new HashMap<>();
    /**
     * These protected fields get their defaults when this class's constructor runs, and a subclass
     * constructor then overwrites them; onCreate runs later, so it sees the subclass values.
     */
    protected int stepIndex = 5;
    protected String title = "新建专题(5/6)";
    protected String rightText = "下一步";
    protected String label = "事件-事件的行为";
    protected String hint = "行为、动作等，用空格“ ”分开（非必填，但地点、主角、事件至少填写一项）";
    protected Class<?> previousStep = NewSubj4Activity.class;
    protected EditText editText;
    private TextView countView;
    private TextView contentView;

    private void setupToolbar(String title, boolean isLeftVisible, String strLeft, boolean isRightVisible, String strRight) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayShowCustomEnabled(true);
        View customView = LayoutInflater.from(this).inflate(R.layout.toolbar2, null);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        Button leftView = (Button) customView.findViewById(R.id.leftView);
        Button rightView = (Button) customView.findViewById(R.id.rightView);
        FrameLayout bg_fl = (FrameLayout) customView.findViewById(R.id.bg_fl);
        bg_fl.setBackgroundResource(R.color.primary);
        // A theme of "dark" replaces the primary background set just before; any other value keeps
        // the primary colour.
        if (!TextUtils.isEmpty(theme) && theme.equals("dark")) {
            bg_fl.setBackgroundResource(R.color.color_262626);
        }
        if (!TextUtils.isEmpty(title)) {
            ((TextView) customView.findViewById(R.id.centerView)).setText(title);
        }
        if (isLeftVisible) {
            leftView.setVisibility(View.VISIBLE);
            leftView.setText(strLeft);
            leftView.setOnClickListener(v -> onBackPressed());
        } else {
            leftView.setVisibility(View.GONE);
        }
        // A null or empty right text hides the button, so that screen has no forward action.
        if (isRightVisible && strRight != null && !strRight.isEmpty()) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setText(strRight);
            rightView.setOnClickListener(v -> {
                // Typed text reaches the map only on this path, trimmed; then next() moves on, or
                // submits in a subclass.
                subjMapInfo.put(typeLabel(stepIndex), editText.getText().toString().trim());
                next();
            });
        } else {
            rightView.setVisibility(View.GONE);
        }
    }

    /**
     * Moves on to step 6 with the map.
     */
    protected void next() {
        // This screen finishes after starting the next one, so the map passed in the extra carries
        // everything the wizard has collected.
        Intent intent = new Intent(this, NewSubj6Activity.class);
        intent.putExtra("subjMapInfo", subjMapInfo);
        startActivity(intent);
        finish();
        // Called right after startActivity and finish so the slide animation applies to this
        // transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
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

    /**
     * Left empty here; a subclass overrides it to react once the submit completes.
     */
    @Override
    public void onComplete() {

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the previous step is started again with the map, so it
        // can restore its own field from the map.
        super.onBackPressed();
        // The previous step gets the map as it was received; text typed here is not stored.
        Intent intent = new Intent(this, previousStep);
        intent.putExtra("subjMapInfo", subjMapInfo);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, because a feature cannot be
        // requested once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        theme = YqtApplication.getThemeMode();
        // Reuses the step 3 layouts with this step's label and hint.
        if (theme.equals("light")) {
            setContentView(R.layout.layout_new_subj3);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.primary));
        } else {
            setContentView(R.layout.layout_new_subj3_dark);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_1B1B1B));
        }
        // If there is no support action bar, setupToolbar returns early and the screen has neither
        // the back button nor the forward button.
        setupToolbar(title, true, "上一步", true, rightText);
        ExitApplication.getInstance().addActivity(this);
        // initViews must run first, because restoreState writes into the edit box and the tip view
        // that it looks up.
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

    public void onClick(View view) {
        // Only the btn_change view acts; it asks TextHelper for the example tip of this step,
        // passing in the tip that is currently shown.
        if (view.getId() == R.id.btn_change) {
            contentView.setText(Html.fromHtml(TextHelper.getInstance().getExampleTip(stepIndex, contentView.getText().toString())));
        }
    }

    private void restoreState() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("subjMapInfo")) {
            // The cast is unchecked; whatever map the previous step sent becomes this screen's
            // map.
            subjMapInfo = (HashMap<String, Object>) intent.getSerializableExtra("subjMapInfo");
            if (subjMapInfo.containsKey(typeLabel(stepIndex))) {
                editText.setText((String) subjMapInfo.get(typeLabel(stepIndex)));
                // Text is trimmed when saved, so the trimmed length equals the full length and the
                // cursor ends up after the last character.
                editText.setSelection(editText.getText().toString().trim().length());
            }
        }
        // Builds the first example tip from the tip view's current text, which at this point comes
        // from the layout.
        contentView.setText(Html.fromHtml(TextHelper.getInstance().getExampleTip(stepIndex, contentView.getText().toString())));
    }

    private void initViews() {
        TextView tv = findViewById(R.id.tv1);
        contentView = findViewById(R.id.tv2);
        editText = findViewById(R.id.edt_v);
        countView = findViewById(R.id.tv_count);
        editText.addTextChangedListener(textWatcher);
        tv.setText(label);
        editText.setHint(hint);
        // Starts at 0; restoreState's setText then fires the watcher, which corrects the count for
        // any restored text.
        countView.setText(Html.fromHtml("已输入<font color=\"#F95640\">0</font>个"));
    }

    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence tempSequence;

        @Override
        public void afterTextChanged(Editable s) {
            // Only plain spaces are removed before counting, e.g. "ab c" gives "abc", so the count
            // reads 3.
            String content = tempSequence.toString().replaceAll(" ", "");
            countView.setText(Html.fromHtml("已输入<font color=\"#F95640\">" + content.length() + "</font>个"));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged always runs before afterTextChanged for the same edit, so tempSequence
            // is set by the time it is read.
            tempSequence = s;
        }
    };
}
