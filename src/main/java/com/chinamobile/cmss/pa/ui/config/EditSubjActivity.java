/*
 * Lets the user edit an existing topic: it loads the topic named by the "themeId" extra through
 * SubjectPresenter with the stored "token", fills the name field, the keyword tabs and the
 * match-way grid, and sends the changes back as one parameter map. keywordMap is the shared state:
 * showSubjectDetail seeds it, keywordWatcher writes the edit box into the slot of the selected
 * tab, a tab click reads its slot back, and onClick adds the request fields before renameSubject.
 * On success onSubjectUpdated sets SubjConfigActivity.reloadPending and returns to
 * SubjConfigActivity.
 */
package com.chinamobile.cmss.pa.ui.config;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.adapter.MatchWayAdapter;
import com.chinamobile.cmss.pa.adapter.SubjConfigTabAdapter;
import com.chinamobile.cmss.pa.application.YqtApplication;
import com.chinamobile.cmss.pa.bean.SubjDetailDTO;
import com.chinamobile.cmss.pa.presenter.subject.SubjectPresenter;
import com.chinamobile.cmss.pa.presenter.subject.SubjectPresenterImpl;
import com.chinamobile.cmss.pa.login.callback.SubjectView;
import com.chinamobile.cmss.pa.ui.base.BaseActivity;
import com.chinamobile.cmss.pa.widget.SlidingDrawerGridView;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 专题编辑类
 */
public class EditSubjActivity extends BaseActivity implements SubjectView {

    private EditText nameEdit, keywordEdit;
    /**
     * Keyword slots keyed by presenter.getParamName(themeType, index); on save the same map also
     * receives the id, type, name, match and token entries, which then stay in it.
     */
    private HashMap<String, String> keywordMap;
    private SubjectPresenter presenter;
    private String themeId;
    private SubjConfigTabAdapter tabAdapter;
    private MatchWayAdapter matchWayAdapter;
    /**
     * Tab whose slot keywordWatcher writes to; 0 until the user taps another tab.
     */
    private int selectedIndex;
    private YqtApplication app;

    private String theme;

    /**
     * Keyword mode from the loaded topic; stays at the int default 0 until showSubjectDetail runs,
     * so slot names before loading use mode 0.
     */
    private int themeType;

    private SlidingDrawerGridView keywordGrid;

    public EditSubjActivity() {
        keywordMap = new HashMap<String, String>();
        selectedIndex = 0;
    }
    /**
     * theme must already be set, as onCreate does. The toolbar's default back listener is replaced
     * later in onCreate.
     */
    private void initLayout() {
        if (theme.equals("light")) {
            setContentView(R.layout.layout_edit_subj);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.primary));
        } else {
            setContentView(R.layout.layout_edit_subj_dark);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_262626));
        }
        initToolbar("编辑专题",true,"取消",false,0);
    }

    @Override
    public void showLoading() {
      showLoading2();
    }

    /**
     * Returns silently on a null detail, status 0 or no data. In mode 0 only slots 0 and 1 are
     * filled (content and exclude words); in any other mode slots 0 to 3 take area, subject,
     * behaviour and quick-exclude keywords, and indexes the count allows beyond those are skipped.
     */
    @Override
    public void showSubjectDetail(SubjDetailDTO subj) {
        try {
            //关键词 封装进map
            //显示Match设置
            if (subj == null || subj.getStatus() == 0 || subj.getData() == null) {
                return;
            }
            if (subj.getData().getName() != null) {
                nameEdit.setText(subj.getData().getName());
                nameEdit.setSelection(nameEdit.getText().toString().trim().length());
            }
            themeType = subj.getData().getTheme_setting_type();
            int len = presenter.getKeywordCount(themeType);
            for (int i = 0; i < len; i++) {
                if (themeType == 0) {
                    if (i == 0) {
                        keywordMap.put(presenter.getParamName(themeType, i), subj.getData().getContentkeywords());
                    }
                    if (i == 1) {
                        keywordMap.put(presenter.getParamName(themeType, i), subj.getData().getContentexcludewords());
                    }
                } else {
                    switch (i) {
                        case 0:
                            keywordMap.put(presenter.getParamName(themeType, i), subj.getData().getArea_keywords());
                            break;
                        case 1:
                            keywordMap.put(presenter.getParamName(themeType, i), subj.getData().getSubject_keywords());
                            break;
                        case 2:
                            keywordMap.put(presenter.getParamName(themeType, i), subj.getData().getBehaviour_keywords());
                            break;
                        case 3:
                            keywordMap.put(presenter.getParamName(themeType, i), subj.getData().getQuick_exclude_keywords());
                            break;
                        default:
                            break;
                    }
                }
            }

            // Only mode 1 gets the four-column guide tabs; every other mode gets the two-column
            // expert tabs.
            if (1 == themeType) {
                keywordGrid.setNumColumns(4);
                ((TextView) findViewById(R.id.tv_keyword_mode)).setText("关键词（引导模式）");
                tabAdapter = new SubjConfigTabAdapter(this, R.layout.item_subj_config_tab,
                        getResources().getStringArray(R.array.guide_way_arr));
            } else {
                keywordGrid.setNumColumns(2);
                ((TextView) findViewById(R.id.tv_keyword_mode)).setText("关键词（专家模式）");
                tabAdapter = new SubjConfigTabAdapter(this, R.layout.item_subj_config_tab,
                        getResources().getStringArray(R.array.expert_way_arr));
            }
            // A parsed value of 0 keeps the adapter's default selection. On save the position is
            // written back as position * 2 + 1, so position 1 is sent as "3".
            int matchWay = presenter.parseType(subj.getData().getMatch());
            if (matchWay != 0) {
                matchWayAdapter.setSelectedPosition(matchWay);
                matchWayAdapter.notifyDataSetChanged();
            }
            if (keywordGrid != null && tabAdapter != null) {
                keywordGrid.setAdapter(tabAdapter);
            }

            // Slot 0 is shown because selectedIndex starts at 0; this setText also fires
            // keywordWatcher, which stores the same trimmed text back into slot 0.
            if (keywordMap.containsKey(presenter.getParamName(themeType, 0))) {
                keywordEdit.setText(keywordMap.get(presenter.getParamName(themeType, 0)));
                keywordEdit.setSelection(keywordEdit.getText().toString().trim().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(final String content) {
        showToast2(content);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void hideLoading() {
      dismissLoading();
    }

    @Override
    public List<HashMap<String, Object>> getTopics() {
        return app.getTopicList();
    }

    @Override
    public void onSubjectUpdated() {
        // Set before leaving so the list screen knows to reload when it opens.
        SubjConfigActivity.reloadPending = true;
        showLongToast("编辑完成");
        onBackPressed();
    }

    @Override
    public void onSessionExpired() {

    }


    @Override
    public void onBackPressed() {
        // The super call already finishes this screen with the slide animation; SubjConfigActivity
        // is then started so closing the editor always lands on the topic list.
        super.onBackPressed();
        startActivity(new Intent(this, SubjConfigActivity.class));
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void onClick(View v) {
        try {
            //保存
            if (v.getId() == R.id.btn_save) {
                // A blank or all-space name is rejected before any keyword check.
                if (nameEdit.getText().toString().trim().isEmpty()) {
                    showToast2("专题名称不能为空");
                } else {
                    int len = presenter.getKeywordCount(themeType);
                    int count = 0;
                    // Counts empty slots among all but the last, which is never required. With a
                    // count of 4, empty area, subject and behaviour give count 3, equal to len -
                    // 1, and the save is refused.
                    for (int i = 0; i < len; i++) {
                        // An absent, null or empty entry counts as empty.
                        if (TextUtils.isEmpty(keywordMap.get(presenter.getParamName(themeType, i)))) {
                            if (i < len - 1) {
                                count++;
                            }
                        }
                    }
                    if (count == len - 1) {
                        showToast2(themeType == 0 ? "匹配词必须填写" : "地点、主角、事件必须填写一个");
                    } else {
                        keywordMap.put("params[id]", themeId);
                        keywordMap.put("params[theme_setting_type]", "" + themeType);
                        keywordMap.put("params[name]", nameEdit.getText().toString().trim());
                        // Grid position p is sent as p * 2 + 1: 0 gives "1", 1 gives "3", 2 gives
                        // "5".
                        keywordMap.put("params[match]", "" + (matchWayAdapter.getSelectedPosition() * 2 + 1));

                        keywordMap.put("yq_access_token", getString("token"));
                        presenter.renameSubject(keywordMap);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    TextWatcher keywordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                keywordMap.put(presenter.getParamName(themeType, selectedIndex), keywordEdit.getText().toString().trim());
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initLayout, since a window feature can only be requested before content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        app = (YqtApplication) getApplication();
        theme = YqtApplication.getThemeMode();

        initLayout();

        // Created before any listener or the watcher can call it.
        presenter = new SubjectPresenterImpl(this);
        GridView matchWayGv = (SlidingDrawerGridView) findViewById(R.id.gv1);
        keywordGrid = (SlidingDrawerGridView) findViewById(R.id.gv2);
        nameEdit = (EditText) findViewById(R.id.edt1);
        keywordEdit = (EditText) findViewById(R.id.edt2);

        matchWayAdapter = new MatchWayAdapter(this, R.layout.item_subj_config_edit,
                getResources().getStringArray(R.array.match_way_arr));
        matchWayGv.setAdapter(matchWayAdapter);
        matchWayGv.setOnItemClickListener((parent, view, position, id) -> {
            matchWayAdapter.setSelectedPosition(position);
            matchWayAdapter.notifyDataSetChanged();
        });

        keywordGrid.setOnItemClickListener((parent, view, position, id) -> {
            // selectedIndex changes before setText, so the watcher writes the new text into the
            // newly selected slot, not the old one.
            selectedIndex = position;
            tabAdapter.setSelectedPosition(position);
            tabAdapter.notifyDataSetChanged();
            if (keywordMap.containsKey(presenter.getParamName(themeType, position))) {
                keywordEdit.setText(keywordMap.get(presenter.getParamName(themeType, position)));
                keywordEdit.setSelection(keywordEdit.getText().toString().trim().length());
            } else {
                keywordEdit.setText("");
            }
        });

        // Attached before the load so the detail's setText on the keyword box is recorded in the
        // map.
        keywordEdit.addTextChangedListener(keywordWatcher);
        themeId = getIntent().getStringExtra("themeId");
        presenter.loadSubject(themeId, getString("token"));

        // Replaces the toolbar's default finish-and-event listener with this screen's
        // onBackPressed, which returns to SubjConfigActivity.
        leftButton.setOnClickListener(v -> onBackPressed());

        findViewById(R.id.parentView).setOnClickListener(view -> {
            //切换软键盘显示状态
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // A tap on the background toggles the soft keyboard rather than only hiding it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session analytics must be paired: paused here and resumed in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
