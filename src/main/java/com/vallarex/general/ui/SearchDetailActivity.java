/*
 * Search results screen. onCreate reads the "key" and "type" extras, wires up the input and the
 * list, and starts the first search through loadByType. Paging goes through onLoadMore, which
 * advances the static page and runs SearchMoreTask with the input's current text, guarded by the
 * loading flag. The static searchInput, page and aaid let other classes read the live query, page
 * and device id through static getters. showRelevant fills the flow layout with related words, and
 * a click on a word passes on its mapped value.
 */
package com.vallarex.general.ui;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.DeviceInfo;
import com.vallarex.framework.util.ScreenUtil;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.database.SearchHistoryDao;
import com.vallarex.general.list.WatchedAdapter;
import com.vallarex.general.view.FlowLayout;
import com.vallarex.general.xlistview.XListView;
import com.vallarex.general.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 搜索页面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class SearchDetailActivity extends BaseActivity implements XListViewListener {

    /**
     * Static so that the static getters can read it. Each onCreate replaces it, so getKeyword
     * always reads the most recently created search screen; onDestroy clears it again, so a
     * finished screen is not kept.
     */
    static EditText searchInput;
    private LinearLayout container = null;
    FlowLayout flowLayout = null;
    /**
     * A LinkedHashMap, so iteration follows insertion order.
     */
    Map<String, String> relevantWords;
    XListView listView;
    WatchedAdapter resultAdapter;
    ArrayList<TVListContent> contents = new ArrayList<TVListContent>();

    /**
     * Shared by every instance; onCreate resets it to 1 and onLoadMore pre-increments it, so the
     * first load-more asks for page 2.
     */
    static int page = 1;

    static String aaid = null;

    /**
     * While true, onLoadMore does nothing, so only one load-more task starts at a time.
     */
    boolean loading = false;

    long lastTime = 0;

    TextView noDataView;

    /**
     * Returns the live text of the input, not the "key" extra. This throws if no
     * SearchDetailActivity is alive, because searchInput is then null.
     */
    public static String getKeyword() {
        return searchInput.getText().toString();
    }

    public static int getPage() {
        return page;
    }

    public static String getAaid() {
        return aaid;
    }

    public void loadByType(String key, String type) {
        // Every call records the key in search history first, including keys that arrive with type
        // "hots".
        new SearchHistoryDao(this).saveSearch(key);
        new SearchTask(this, key, type).execute();
    }

    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset before super.onCreate so a new screen starts at page 1 even though page is static.
        page = 1;//初始化搜索页数据为第一页
        super.onCreate(savedInstanceState);
        relevantWords = new LinkedHashMap<String, String>();
        setContentView(R.layout.activity_searchdetail);
        flowLayout = (FlowLayout) findViewById(R.id.fl_flowtext);
        searchInput = (EditText) findViewById(R.id.et_search2);

        noDataView = (TextView) findViewById(R.id.search_no_data);
        Intent intent = getIntent();
        // The "key" extra must be present, because keyword.length() below throws on null.
        keyword = intent.getStringExtra("key");
        String type = intent.getStringExtra("type");
        searchInput.setText(keyword);
        searchInput.setCursorVisible(false);
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher2(this));
        //获取焦点时光标默认在最后
        searchInput.setSelection(keyword.length());
        listView = (XListView) findViewById(R.id.lv_search);
        listView.setDividerHeight(0);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);

        findViewById(R.id.ll_menu).setOnClickListener(new SearchClickListener(this));

        findViewById(R.id.ll_back).setOnClickListener(new BackClickListener(this));

        // Set before the first search starts. getAaid returns null until this line has run.
        aaid = DeviceInfo.createUniqueId();

        loadByType(keyword, type);

        //设置标题栏的高度
        findViewById(R.id.titlebar).getLayoutParams().height = Math.round(ScreenUtil.screenHeight * 0.082f);

        // The input is 70% of the screen width, rounded: 1080 px gives 756.
        searchInput.getLayoutParams().width = Math.round(ScreenUtil.screenWidth * 0.7f);
    }

    @Override
    protected void onDestroy() {
        // Clears the static only while it still points at this screen's view, so destroying an
        // older screen does not wipe a newer screen's input.
        if (searchInput != null && searchInput.getContext() == this) {
            searchInput = null;
        }
        super.onDestroy();
    }

    private void loadPage(String key, int page) {
        new SearchMoreTask(this, key, page).execute();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            // Uses the input's current text, which differs from the original keyword if the user
            // edited it.
            loadPage(searchInput.getText().toString(), ++page);
        }
    }

    final void finishListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    public void showRelevant(Map<String, String> words) {
        flowLayout.removeAllViews();
        // The panel needs more than one word; a null, empty or single-entry map hides it.
        if (words != null && words.size() > 1) {
            findViewById(R.id.relevant_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.fl_flowtext).setVisibility(View.VISIBLE);
            for (String word : words.keySet()) {
                TextView textView = new TextView(SearchDetailActivity.this.getApplicationContext());

                textView.setText(word);
                ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.WRAP_CONTENT,
                        ActionBar.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixel values, not dp.
                params.leftMargin = 8;
                params.rightMargin = 1;
                params.topMargin = 8;
                params.bottomMargin = 8;
                textView.setLayoutParams(params);
                textView.setTextColor(0xFF000000);
                textView.setBackgroundResource(R.drawable.flag_04);
                // The word that matches the current input gets the flag_01 background instead of
                // flag_04.
                if (textView.getText().toString().equals(searchInput.getText().toString())) {
                    textView.setBackgroundResource(R.drawable.flag_01);
                }
                flowLayout.addView(textView);
                // The click listener receives the mapped value, not the displayed word.
                final String id = words.get(word);
                // 设置点击事件
                textView.setOnClickListener(new HotWordClickListener(this, id));
            }
        } else {
            findViewById(R.id.relevant_layout).setVisibility(View.GONE);
            findViewById(R.id.fl_flowtext).setVisibility(View.GONE);
        }
    }


}
