/*
 * Subject configuration screen that lists the account's subjects by category tab. On its first
 * resume, or when reloadPending is set, it asks TopicResponseHandler for the account topics and
 * SubscribePresenter for the news subject detail. Otherwise it only redraws from the application's
 * shared topic list. showAccountTopic flattens the server groups into that list, and showTopics
 * takes the current tab's items from the presenter. A tap updates the subscription, and a long
 * press offers edit (opening EditSubjActivity) or delete. The right toolbar image starts the
 * new-subject wizard.
 */
package com.chinamobile.cmss.pa.ui.config;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.adapter.SubjConfigTabAdapter;
import com.chinamobile.cmss.pa.adapter.SubjectAdapter2;
import com.chinamobile.cmss.pa.application.ExitApplication;
import com.chinamobile.cmss.pa.application.YqtApplication;
import com.chinamobile.cmss.pa.bean.AccountTopicDTO;
import com.chinamobile.cmss.pa.constant.ColumnType;
import com.chinamobile.cmss.pa.constant.DataResult;
import com.chinamobile.cmss.pa.login.callback.RefreshCallback;
import com.chinamobile.cmss.pa.login.callback.TopicListView;
import com.chinamobile.cmss.pa.presenter.subject.SubscribePresenter;
import com.chinamobile.cmss.pa.presenter.topic.TopicResponseHandler;
import com.chinamobile.cmss.pa.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 专题配置：按分类列出账号的专题（已订阅在前），订阅、取消订阅、删除、编辑和新建专题
 */
public class SubjConfigActivity extends BaseActivity implements TopicListView, RefreshCallback {

    /**
     * Set when the server's subjects changed elsewhere (edit, new subject): the next resume reloads.
     */
    public static boolean reloadPending = false;

    /**
     * Parallel arrays: index i pairs a JSON group key with the column type given to its topics,
     * e.g. "weibo" with ColumnType.BLOG's value, so both must keep the same length and order.
     */
    private static final String[] GROUPS = {"news", "weibo", "vip", "weixin"};
    private static final int[] GROUP_TYPES = {ColumnType.NEWS.getValue(), ColumnType.BLOG.getValue(),
            ColumnType.BLOG_KER_PERSON.getValue(), ColumnType.WE_CHAT_KEY_PERSON.getValue()};

    private YqtApplication app;
    private TopicResponseHandler topicHandler;
    private SubscribePresenter presenter;
    private SubjConfigTabAdapter tabAdapter;
    private SubjectAdapter2 subjectAdapter;
    private ListView listView;
    private String token;
    /**
     * Position of the selected tab, passed to getItemsByType and deleteItem as the category.
     */
    private int tabIndex = 0;
    /**
     * Changed only through setSubscribeMode and passed to every updateItem call.
     */
    private boolean subscribeMode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (YqtApplication) getApplication();
        StatusBarUtil.setColor(this, getResources().getColor(
                YqtApplication.getThemeMode().equals("light") ? R.color.primary : R.color.color_262626));
        setContentView(R.layout.layout_subj_config);
        initToolbar("专题配置", true, "返回", true, 0);
        ExitApplication.getInstance().addActivity(this);

        // Opened from JS with the account's token; the wizard and the editor come back without it.
        token = getIntent().hasExtra("token") ? getIntent().getStringExtra("token") : getString("token");
        topicHandler = new TopicResponseHandler(this, this);
        presenter = new SubscribePresenter(this, this);

        GridView tabView = findViewById(R.id.gv_tab);
        tabAdapter = new SubjConfigTabAdapter(this, R.layout.item_subj_config_tab,
                getResources().getStringArray(R.array.subj_category_arr));
        tabView.setAdapter(tabAdapter);
        // Switching tabs makes no request; it redraws from the shared list for the new tabIndex.
        tabView.setOnItemClickListener((parent, view, position, id) -> {
            tabIndex = position;
            tabAdapter.setSelectedPosition(position);
            tabAdapter.notifyDataSetChanged();
            showTopics(getTopics());
        });

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener((parent, view, position, id) ->
                presenter.updateItem(position, subjectAdapter.getItem(position), subscribeMode, token));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            HashMap<String, Object> item = subjectAdapter.getItem(position);
            new AlertDialog.Builder(this)
                    .setTitle((String) item.get("name"))
                    .setItems(new String[]{"编辑", "删除"}, (dialog, which) -> {
                        if (which == 0) {
                            Intent intent = new Intent(this, EditSubjActivity.class);
                            // The id is turned into a String by concatenation, e.g. Long 42
                            // becomes "42".
                            intent.putExtra("themeId", "" + item.get("id"));
                            startActivity(intent);
                            // This screen finishes; a later start creates a new instance whose
                            // subjectAdapter is null, so its first resume reloads.
                            finish();
                        } else {
                            presenter.deleteItem(tabIndex, item, true, token);
                        }
                    })
                    .show();
            return true;
        });

        // rightImage is the toolbar's right view set up by initToolbar in BaseActivity.
        rightImage.setOnClickListener(v -> {
            startActivity(new Intent(this, NewSubj1Activity.class));
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The flag is cleared before the requests start, so a flag set while they run is kept for
        // the next resume.
        if (reloadPending || subjectAdapter == null) {
            reloadPending = false;
            topicHandler.onTokenRetrieved(token, true);
            // Two separate requests: the account topics, which come back through showAccountTopic,
            // and the detail of the news column.
            presenter.requestSubjectDetail(ColumnType.NEWS.getValue(), token);
        } else {
            showTopics(getTopics());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Flattens the four groups of the account topics into the shared topic list; each entry gets
     * the column type of its group.
     */
    @Override
    public void showAccountTopic(AccountTopicDTO accountTopicDTO) {
        // Cleared in place rather than replaced, so every holder of the application's list sees
        // the new content.
        List<HashMap<String, Object>> topics = getTopics();
        topics.clear();
        // The DTO data is turned back into a JSON tree so groups can be read by key; a missing
        // group or part is skipped.
        JsonObject data = new Gson().toJsonTree(accountTopicDTO.getData()).getAsJsonObject();
        for (int i = 0; i < GROUPS.length; i++) {
            // Within each group, "subs" is read before "nosubs", so subscribed topics come first;
            // groups follow the order of GROUPS.
            for (String part : new String[]{"subs", "nosubs"}) {
                if (!data.has(GROUPS[i]) || !data.getAsJsonObject(GROUPS[i]).has(part)) {
                    continue;
                }
                for (JsonElement element : data.getAsJsonObject(GROUPS[i]).getAsJsonArray(part)) {
                    JsonObject topic = element.getAsJsonObject();
                    HashMap<String, Object> map = new HashMap<>();
                    // id, name and category_id are read without a presence check, while icon falls
                    // back to "" and subscribe to 0.
                    map.put("id", topic.get("id").getAsLong());
                    map.put("name", topic.get("name").getAsString());
                    // The type comes from the group index, not from the topic's JSON.
                    map.put("type", GROUP_TYPES[i]);
                    map.put("category_id", topic.get("category_id").getAsInt());
                    map.put("icon", topic.has("icon") ? topic.get("icon").getAsString() : "");
                    map.put("subscribe", topic.has("subscribe") ? topic.get("subscribe").getAsInt() : 0);
                    topics.add(map);
                }
            }
        }
        showTopics(topics);
    }

    /**
     * Shows the subjects of the chosen category, subscribed first.
     */
    @Override
    public void showTopics(List<HashMap<String, Object>> topics) {
        // The items come from the presenter for tabIndex; the topics argument is not read here.
        List<HashMap<String, Object>> items = presenter.getItemsByType(tabIndex);
        for (HashMap<String, Object> item : items) {
            // Tags each item with the tab it is shown under.
            item.put("item_cate_pos", tabIndex);
        }
        // The adapter is built once; after that, only notifyDataSetChanged runs.
        if (subjectAdapter == null) {
            subjectAdapter = new SubjectAdapter2(this, items);
            listView.setAdapter(subjectAdapter);
        } else {
            subjectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        if (subjectAdapter != null) {
            subjectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Redraws once loading has finished; the start of a refresh does nothing.
        if (!refreshing) {
            refresh();
        }
    }

    @Override
    public List<HashMap<String, Object>> getTopics() {
        return app.getTopicList();
    }

    @Override
    public void setSubscribeMode(boolean subscribeMode) {
        this.subscribeMode = subscribeMode;
    }

    @Override
    public void remove(int pos) {
        // Removes by position from the shared application list.
        getTopics().remove(pos);
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showToast(String content) {
        showToast2(content);
    }

    @Override
    public void onSessionExpired() {
        // The topics and the subject detail requests both report an expired session.
        if (isFinishing()) {
            return;
        }
        showToast2("登录已失效，请重新登录");
        finish();
    }

    @Override
    public void putValue(String key, Object value, DataResult dataResult) {
        // Both putValue and putString delegate to BaseActivity.putValue2.
        putValue2(key, value, dataResult);
    }

    @Override
    public void putString(String key, String value, DataResult dataResult) {
        putValue2(key, value, dataResult);
    }

    @Override
    public Object getValue(String key, DataResult dataResult) {
        return super.getValue(key, dataResult);
    }
}
