/*
 * Fragment that shows a list of feedback questions, using the shared base layout. When its
 * activity is created, it binds the list view and, if it holds no questions yet, posts a
 * feedback-list request through the shared executor. The reply goes to QuestionResponseCallback
 * and failures go to EmptyRequestCallback, both given this fragment. Questions already held are
 * shown again straight away with a new adapter. onCreateView must run first, because
 * onActivityCreated looks up the list inside the view it stored.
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

public class FeedbackFragment extends BaseFragment {
    protected View view;
    QuestionAdapter adapter;
    ListView listView;
    /**
     * Starts empty; an empty list is what makes onActivityCreated fetch from the server instead of
     * rebuilding the adapter.
     */
    ArrayList<Question> questions = new ArrayList<Question>();
    Handler handler = new QuestionFragmentHandler(this);
    /**
     * Each onActivityCreated replaces them; the requests are kept by this fragment only, while the
     * executor is the shared one.
     */
    private List<AsyncBaseRequest> requests;
    /**
     * Static, so every instance shares one reference; it is set in onActivityCreated before
     * loadFeedback uses it.
     */
    private static ExecutorManager requestManager;

    private void loadFeedback() {
        // download data
        if (NetworkUtil.isNetworkConnected()) {
            // Only the method name is sent, with no extra parameters; the request is also added to
            // this fragment's own list.
            Map<String, String> params = RequestParams.buildParams(null, "vk.app.feedbackList");
            AsyncHttpClientPost request = new AsyncHttpClientPost("http://api.service.example/vk_app_api/resourcesURI", params,
                    new QuestionResponseCallback(this), new EmptyRequestCallback(this));
            requestManager.execute(request);
            requests.add(request);
        } else {
            Toast.makeText(getActivity(), R.string.network_isConnected_error, Toast.LENGTH_LONG).show();
        }

    }

    public FeedbackFragment() {

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.listView = (ListView) view.findViewById(R.id.list);
        requests = new ArrayList<AsyncBaseRequest>();
        requestManager = ExecutorManager.getInstance();
        if (questions.size() == 0) {
            loadFeedback();
        } else {
            adapter = new QuestionAdapter(getActivity(), questions);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_base, container, false);
        return view;
    }
}
