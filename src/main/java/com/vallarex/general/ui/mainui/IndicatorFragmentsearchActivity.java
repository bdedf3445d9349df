/*
 * Base activity for a feedback screen with tabbed pages and a text box whose send button posts the
 * content to the feedback API. onCreate must run before sendFeedback, because it creates the
 * request list and fetches the ExecutorManager that sendFeedback uses. Requests run on that
 * executor and report back through SendSuccessListener and SendErrorListener. Without a network
 * connection a toast is shown and nothing is sent.
 */
package com.vallarex.general.ui.mainui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.ScreenUtil;
import com.vallarex.general.bean.Question;
import com.vallarex.general.executor.ExecutorManager;
import com.vallarex.general.net.AsyncBaseRequest;
import com.vallarex.general.net.AsyncHttpClientPost;
import com.vallarex.general.net.RequestParams;
import com.vallarex.general.network.NetworkUtil;
import com.vallarex.openSource.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class IndicatorFragmentsearchActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Each onCreate sets them; the requests are kept by this screen only, not past it.
	 */
	private List<AsyncBaseRequest> requests;
	/**
	 * Static, so it is shared by every instance; each onCreate reassigns it from
	 * ExecutorManager.getInstance().
	 */
	private static ExecutorManager executorManager;

	protected ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	protected int currentPage = 0;

	protected int lastPage = -1;

	protected FeedbackPagerAdapter pagerAdapter = null;

	ArrayList<Question> questions = new ArrayList<Question>();

	Handler handler = new SearchHandler(this);

	EditText feedbackInput;

	private Button sendButton;

	final void sendFeedback(String content) {
		if (NetworkUtil.isNetworkConnected()) {
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("content", content);
			// The params are built with buildParams, without the gzip variant used for the channel
			// request.
			Map<String, String> feedParams = RequestParams.buildParams(datas, "vk.app.feedback");
			AsyncHttpClientPost feedMsgRequest = new AsyncHttpClientPost("http://api.videohub.example/vk_app_api/resourcesURI",
					feedParams, new SendSuccessListener(this), new SendErrorListener(this));
			executorManager.execute(feedMsgRequest);
			// Every sent request is kept in this screen's list.
			requests.add(feedMsgRequest);
		} else {
			Toast.makeText(getApplicationContext(), R.string.network_isConnected_error, Toast.LENGTH_LONG).show();
		}
	}

	private final void initPager() {
		// The layout's pager view must be a ViewPagerCompat, or this cast fails.
		viewPager = (ViewPagerCompat) findViewById(R.id.pager);
		tabIndicator = (TabPageIndicator) findViewById(R.id.pagerindicator);
		FeedbackPagerAdapter adapter = new FeedbackPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		tabIndicator.setViewPager(viewPager, 2);
		tabIndicator.setOnPageChangeListener(this);
	}

	protected int getLayoutId() {
		return R.layout.fragment_tab_search;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题
		// Created before the send button gets its listener, so sendFeedback always has a list to
		// add to.
		requests = new ArrayList<AsyncBaseRequest>();
		executorManager = ExecutorManager.getInstance();
		setContentView(getLayoutId());
		initPager();
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin_width)); //设置左右页面间分割线的宽度
		viewPager.setPageMarginDrawable(R.color.common_white);
		feedbackInput = (EditText) findViewById(R.id.et_sugestion);
		sendButton = (Button) findViewById(R.id.bt_send);
		sendButton.setOnClickListener(new SendClickListener(this));
		
		View titleBar = findViewById(R.id.titlebar);
		LayoutParams params = titleBar.getLayoutParams();
		// The ScreenUtil metrics are used without the lazy init done in IndicatorFragmentActivity,
		// so a height of 0 gives zero-height bars. On a 1920 px screen the bars are 157 px and
		// round(107.52) = 108 px.
		params.height = Math.round(ScreenUtil.screenHeight * 0.082F);
		View tabIndicator = findViewById(R.id.pagerindicator);
		
		 // The local tabIndicator shadows the field of the same name; both come from the same view
		 // id.
		 params = tabIndicator.getLayoutParams();
		params.height = Math.round(ScreenUtil.screenHeight * 0.056F);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Copies currentPage into lastPage each time scrolling comes to rest.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			lastPage = currentPage;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
}
