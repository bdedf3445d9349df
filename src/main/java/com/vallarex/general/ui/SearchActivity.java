/*
 * Search screen. onCreate sets up the input with its editor action listener and text watcher,
 * shows the stored search history and requests hot words from the server; showHistory runs again
 * on each resume so the rows match SearchHistoryDao's current contents. The request list and
 * executor are static, shared by all instances and replaced on each onCreate. showHistory rebuilds
 * the history rows, folding the list after seven rows unless expanded is true, and showHotWords
 * adds one tappable tag per hot word to the flow layout.
 */
package com.vallarex.general.ui;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.ScreenUtil;
import com.vallarex.general.database.SearchHistoryDao;
import com.vallarex.general.executor.ExecutorManager;
import com.vallarex.general.net.AsyncBaseRequest;
import com.vallarex.general.net.AsyncHttpClientPost;
import com.vallarex.general.net.RequestParams;
import com.vallarex.general.network.NetworkUtil;
import com.vallarex.general.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SearchActivity extends BaseActivity{
	/**
	 * Static, so every SearchActivity instance shares one list; onCreate replaces it, after which
	 * requests kept by an earlier instance are no longer referenced here.
	 */
	private static List<AsyncBaseRequest> requests;

	private static ExecutorManager requestQueue;

	EditText searchInput;
	FlowLayout hotTagsLayout = null;
	LinearLayout historyLayout = null;
	LinearLayout moreContainer = null;
	/**
	 * While false, showHistory stops after seven rows and adds an expand link.
	 */
	Boolean expanded = false;
	SearchHistoryDao historyDao;
	LinearLayout totalLayout = null;
	ArrayList<String> hotWords;
	
	Handler handler = new SearchHandler(this);
	
	private void loadHotWords(){
		// Uses requestQueue and requests, so it must run after onCreate assigns them. Offline, no
		// request is sent and a long toast shows the network error text.
		if (NetworkUtil.isNetworkConnected()) {
			// Built with null parameters, so only the method name vk.app.searchHots goes to
			// buildParams.
			Map<String, String> buildParams = RequestParams.buildParams(null, "vk.app.searchHots");
			AsyncHttpClientPost hotWordsRequest = new AsyncHttpClientPost("http://api.videoapp.example/vk_app_api/videoURI",buildParams,new HotWordsSuccessListener(this),new HotWordsErrorListener(this));
			requestQueue.execute(hotWordsRequest);
			requests.add(hotWordsRequest);
		} else {
			Toast.makeText(this, R.string.network_isConnected_error,Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 更新搜索纪录的视图
	 */
	public void showHistory(){
		totalLayout = ((LinearLayout)findViewById(R.id.ll_search_total));
        hotTagsLayout = ((FlowLayout)findViewById(R.id.fl_flowtext));
        historyLayout = ((LinearLayout)findViewById(R.id.ll_searchjilu));
        // Existing rows are removed first, so repeated calls rebuild the list instead of adding to
        // it.
        historyLayout.removeAllViews();
        ArrayList<String> historyList = historyDao.loadSearchHistory();
		int listSize = historyList.size();
        for(int i=0;i<listSize;i++){
			String keyword = historyList.get(i);
            RelativeLayout layout = new RelativeLayout(getApplicationContext());
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);
            layout.setPadding(0, 10, 0, 10);
            layout.setLayoutParams(layoutParams);
            layout.setBackgroundColor(0xffffffff);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT);
            params.topMargin = 15;
            params.bottomMargin = 5;
            TextView textView = new TextView(getApplicationContext());
            textView.setText(keyword);
            textView.setLayoutParams(params);
            textView.setTextSize(15);
            textView.setTextColor(0xff000000);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(textView);
            //删除项图标
            ImageView image = new ImageView(getApplicationContext());
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			imageParams.topMargin=5;
			imageParams.bottomMargin=5;
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            image.setLayoutParams(imageParams);
            image.setBackgroundResource(R.drawable.ic_delete);
            
            LinearLayout eventLayout = new LinearLayout(getApplicationContext());
			eventLayout.setPadding(40, 0, 30, 0);
			// The delete area shares imageParams, so it is pinned to the row's right edge; its 40
			// px left and 30 px right padding widen the tap target around the icon.
			eventLayout.setLayoutParams(imageParams);
            eventLayout.setBackgroundColor(0x00000000);
			eventLayout.addView(image);
			layout.addView(eventLayout);
            historyLayout.addView(layout);
            // A tap on the icon area goes to HistoryRemoveListener and a tap elsewhere on the row
            // to HistoryItemClickListener2, each with the row's keyword.
            eventLayout.setOnClickListener(new HistoryRemoveListener(this, keyword));
            layout.setOnClickListener(new HistoryItemClickListener2(this, keyword));
			// With expanded false and 10 entries, rows 0 to 6 are added and at i = 6 an "展开更多"
			// link ends the loop, so seven rows show. With exactly 7 entries the link still
			// appears after the last row.
			if(i>=6 && !expanded){
                ActionBar.LayoutParams params1 = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);
                imageParams.topMargin = 5;
                imageParams.bottomMargin = 5;
                TextView displayText = new TextView(getApplicationContext());
                displayText.setText("展开更多");
                displayText.setLayoutParams(params1);
                displayText.setTextSize(18);
                historyLayout.addView(displayText);
                displayText.setOnClickListener(new ShowSearchListener(this));
                break;
            }
			// With expanded true and 10 entries, all ten rows are added and at i = 9 a "点击收起" link
			// is appended; with exactly 7 entries i = 6 is not above 6, so no link is added.
			if(i==listSize-1 && i>6){
                ActionBar.LayoutParams params1 = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);
                imageParams.topMargin = 5;
                imageParams.bottomMargin = 5;
                TextView displayText = new TextView(getApplicationContext());
                displayText.setText("点击收起");
                displayText.setLayoutParams(params1);
                displayText.setTextSize(18);
                historyLayout.addView(displayText);
                displayText.setOnClickListener(new HideSearchListener(this));
                break;
            }
		}
	}
	/**
	 * 显示热词列表
	 * @param hotTags
	 */
	public void showHotWords(ArrayList<String> hotTags){
		// Appends without clearing hotTagsLayout, so each call adds to the tags already shown.
		for(int i=0;i<hotTags.size();i++){
			TextView textView = new TextView(getApplicationContext());
			textView.setText(hotTags.get(i));
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 8;
			params.rightMargin = 10;
			params.topMargin = 8;
			params.bottomMargin = 18;
			textView.setLayoutParams(params);
			textView.setTextSize(18);
			textView.setTextColor(0xff000000);
			textView.setBackgroundResource(R.drawable.flag_04);
			hotTagsLayout.addView(textView);
            String text = textView.getText().toString();
            // Each tag's listener gets the same text the tag shows.
            textView.setOnClickListener(new HistoryItemClickListener(this, text));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		searchInput = (EditText)findViewById(R.id.et_search);
		searchInput.setOnEditorActionListener(new SearchActionListener(this));
        SearchTextWatcher searchTextWatcher = new SearchTextWatcher(this);

		// requests and requestQueue are assigned before loadHotWords runs below, which uses both.
		requests = new ArrayList<AsyncBaseRequest>();

		requestQueue = ExecutorManager.getInstance();

        totalLayout = ((LinearLayout)findViewById(R.id.ll_search_total));
        hotTagsLayout = ((FlowLayout)findViewById(R.id.fl_flowtext));
        historyLayout = ((LinearLayout)findViewById(R.id.ll_searchjilu));
        searchInput.addTextChangedListener(searchTextWatcher);


		findViewById(R.id.ll_menu).setOnClickListener(new SearchMenuListener(this));
		findViewById(R.id.ll_back).setOnClickListener(new SearchBackListener(this));
		historyDao = new SearchHistoryDao(getApplicationContext());
		showHistory();
		loadHotWords();
        // Title bar height is 8.2% of screen height and the input is 70% of screen width; a 1080
        // px wide screen gives round(756.0) = 756 px.
        findViewById(R.id.titlebar).getLayoutParams().height = Math.round(ScreenUtil.screenHeight*0.082f);
        searchInput.getLayoutParams().width = Math.round(ScreenUtil.screenWidth*0.70f);
	}

	@Override
	public void onResume() {
		// On first launch history is built here right after onCreate built it; the rebuild happens
		// before super.onResume.
		showHistory();
		super.onResume();
	}
}
