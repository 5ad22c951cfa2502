/*
 * Second step of a six-step topic-creation flow, where the user picks one row from a list that
 * MatchPresenterImpl supplies. onCreate reads the theme, binds the views, colors them and builds
 * the toolbar, then restores any earlier choice from the incoming intent's "subjMapInfo" map.
 * Tapping a row records selectedIndex and highlights it through the adapter. The toolbar's next
 * button stores the choice under "matchName" and passes the map to NewSubj3Activity. Back passes
 * the same map to NewSubj1Activity, so the steps hand the collected values back and forth.
 */
package com.chinamobile.cmss.pa.ui.config;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.adapter.SubjectAdapter;
import com.chinamobile.cmss.pa.application.ExitApplication;
import com.chinamobile.cmss.pa.application.YqtApplication;
import com.chinamobile.cmss.pa.presenter.subject.ItemView;
import com.chinamobile.cmss.pa.presenter.subject.MatchPresenterImpl;
import com.chinamobile.cmss.pa.login.callback.PageView;
import com.chinamobile.cmss.pa.ui.base.BaseActivity;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class NewSubj2Activity extends BaseActivity implements PageView {
    private ListView listView;
    private SubjectAdapter subjAdapter;

    private String theme;
    private TextView titleView;
    /**
     * Values collected across the flow's steps. The map carried in the intent replaces it when one
     * arrives, and it is sent to whichever step is opened next.
     */
    private HashMap<String, Object> subjMapInfo = new HashMap<>();
    private LinearLayout parentLayout;
    /**
     * Starts at 0, so if the user moves on without tapping a row, row 0 is what gets stored.
     */
    private int selectedIndex = 0;

    /**
     * Replaces the action bar content with the toolbar2 layout and wires its two buttons, and does
     * nothing when there is no support action bar. The title is set only when it is non-empty. The
     * right button is shown and wired only when isRightVisible is true and strRight is non-empty;
     * if isRightVisible is true but strRight is empty, its visibility is left as the layout
     * defines it.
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
        // Primary is the default color. Only a theme of exactly "dark" switches the toolbar, so
        // null, empty or any other value keeps primary.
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
            // The back button and the system back key take the same path, so both carry the map to
            // the previous step.
            leftView.setOnClickListener(v -> onBackPressed());
        } else {
            leftView.setVisibility(View.GONE);
        }
        if (isRightVisible) {
            if (strRight != null && !strRight.isEmpty()) {
                rightView.setVisibility(View.VISIBLE);
                rightView.setText(strRight);
                rightView.setOnClickListener(v -> {
                    // The row index is stored as an odd number in string form: row 0 gives "1" and
                    // row 2 gives "5". restoreSubjInfo reads it back through tabIndexToType.
                    subjMapInfo.put("matchName", "" + (selectedIndex * 2 + 1));
                    Intent intent = new Intent();
                    intent.setClass(NewSubj2Activity.this, NewSubj3Activity.class);
                    intent.putExtra("subjMapInfo", subjMapInfo);
                    startActivity(intent);
                    // This step is finished after the next one starts; returning later is done by
                    // starting it again with the map, not by popping the stack.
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
     * After the default back handling, the previous step is started explicitly with the current
     * map so it can restore its own fields. The push_right animations mirror the push_left ones
     * used when moving forward.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(NewSubj2Activity.this, NewSubj1Activity.class);
        intent.putExtra("subjMapInfo", subjMapInfo);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        theme = YqtApplication.getThemeMode();
        setContentView(R.layout.layout_new_subj2);
        titleView = findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.listView);
        parentLayout = findViewById(R.id.parentView);
        // applyTheme uses titleView, listView and parentLayout, so the lookups above must come
        // first. It also builds the toolbar.
        applyTheme();
        ExitApplication.getInstance().addActivity(NewSubj2Activity.this);
        ItemView item = new MatchPresenterImpl(this);
        subjAdapter = new SubjectAdapter(this, item.getItems());
        listView.setAdapter(subjAdapter);
        // Must run after setAdapter, because the saved row is only marked when subjAdapter exists.
        restoreSubjInfo();
        // Only the field and the adapter's highlight change here; the map is written only when
        // next is pressed.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectedIndex = position;
            subjAdapter.setSelectedPosition(position);
            subjAdapter.notifyDataSetChanged();
        });
        // Toggles the soft keyboard, so tapping the background while the keyboard is open hides
        // it.
        parentLayout.setOnClickListener(v -> {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        });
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
        // Only the field is refreshed here; views colored in onCreate keep their colors.
        theme = YqtApplication.getThemeMode();
    }

    /**
     * Adopts the incoming map, if any, and reselects the row saved in it. With no extra, the map
     * stays empty and selectedIndex stays 0.
     */
    private void restoreSubjInfo() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("subjMapInfo")) {
            subjMapInfo = (HashMap<String, Object>) intent.getSerializableExtra("subjMapInfo");
            if (subjMapInfo != null && subjMapInfo.containsKey("matchName")) {
                if (subjAdapter != null) {
                    // parseInt throws NumberFormatException if the value is not numeric. For a
                    // value saved from row 2, "5" is parsed to 5 and then passed through
                    // tabIndexToType.
                    selectedIndex = tabIndexToType(Integer.parseInt(subjMapInfo.get("matchName") + ""));
                    subjAdapter.setSelectedPosition(selectedIndex);
                    subjAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The light palette is used only for "light"; any other theme value gets the dark palette.
     */
    private void applyTheme() {
        if (theme.equals("light")) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.primary));
            titleView.setTextColor(Color.parseColor("#3c3e4a"));
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.devider_line)));
            parentLayout.setBackgroundColor(Color.parseColor("#ebebeb"));
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_262626));
            titleView.setTextColor(getResources().getColor(R.color.color_999999));
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_1B1B1B)));
            parentLayout.setBackgroundColor(getResources().getColor(R.color.color_1B1B1B));
        }
        // This must follow setDivider, because ListView.setDivider resets the divider height to
        // the drawable's intrinsic height.
        listView.setDividerHeight(dpToPx(14.0F));
        setupToolbar("新建专题(2/6)", true, "上一步", true, "下一步");
    }
}
