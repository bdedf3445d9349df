/*
 * Fragment that shows a list of questions fetched from a remote endpoint. onCreateView inflates
 * the layout. onActivityCreated finds the list view, then either starts loadQuestions or rebinds
 * questions it already holds. The request runs on the shared ExecutorManager. QuestionListCallback
 * parses the reply into questions and sends message 1 to handler, which builds the adapter on the
 * main thread.
 */
package com.vallarex.general.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.bean.Question;
import com.vallarex.general.executor.ExecutorManager;
import com.vallarex.general.list.QuestionAdapter;
import com.vallarex.general.net.AsyncBaseRequest;
import com.vallarex.general.net.AsyncHttpClientPost;
import com.vallarex.general.net.RequestParams;
import com.vallarex.general.network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 常见问题
 */
public class QuestionListFragment extends BaseFragment {

	/**
	 * 提问列表
	 * 
	 */
	ListView listView;
	/**
	 * 提问适配器
	 * 
	 */
	QuestionAdapter adapter;
	/**
	 * 提问数据集合
	 */
	ArrayList<Question> questions = new ArrayList<Question>();// 提问数据
	/**
	 * Bound to this fragment, so message 1 rebuilds the adapter from whatever questions holds at
	 * that moment.
	 */
	Handler handler = new QuestionListHandler(this);
	/**
	 * Both are reset in onActivityCreated; the requests are kept by this fragment only, while the
	 * executor is the shared one.
	 */
	private static ExecutorManager requestManager;
	private List<AsyncBaseRequest> requests;
	protected View rootView;

	/**
	 * 加载提问数据
	 */
	private void loadQuestions() {
		// Without network a toast is shown and no request is made. questions stays empty, so the
		// next onActivityCreated tries again.
		if (NetworkUtil.isNetworkConnected()) {
			Map<String, String> param = RequestParams.buildParams(null,
					"vk.app.questionList");
			AsyncHttpClientPost request = new AsyncHttpClientPost(
					"http://api.videoapp.example/vk_app_api/resourcesURI", param, new QuestionListCallback(this),
					new QuestionListErrorCallback(this));
			requestManager.execute(request);
			requests.add(request);
		} else {
			Toast.makeText(
					getActivity(),
					R.string.network_isConnected_error,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) rootView.findViewById(R.id.list);
		// Must be created before loadQuestions runs, since each request is added to this list.
		requests = new ArrayList<AsyncBaseRequest>();
		requestManager = ExecutorManager.getInstance();
		// An empty list means nothing has been loaded yet, or the last load returned nothing, so a
		// request is made. Otherwise the kept questions are shown with no new request.
		if (questions.size() == 0) {
			this.loadQuestions();
		} else {
			adapter = new QuestionAdapter(getActivity(), questions);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

	Bundle savedInstanceState) {
		rootView = inflater.inflate(

		R.layout.fragment_base, container, false);

		return rootView;
	}

}
