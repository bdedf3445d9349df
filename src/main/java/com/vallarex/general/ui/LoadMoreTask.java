/*
 * Loads the next page of older TV list entries into a TvListFragment. The background step does no
 * work, so all data access happens in onPostExecute on the UI thread. It reads a page from the
 * fragment's data store before the last shown id, then appends it or builds the first adapter, and
 * updates the list view's pull-to-load state. It clears the fragment's loading flag when done.
 */
package com.vallarex.general.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.executor.ExecutorManager;
import com.vallarex.general.list.OfflineListAdapter;

import java.util.ArrayList;

final class LoadMoreTask extends AsyncTask<String, Integer, String> {
	final TvListFragment owner;

	LoadMoreTask(TvListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... params) {
		// Returning null leaves all work to onPostExecute.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		long baseId = 0L;
		// The last item's id is the paging cursor; with one item or none, baseId stays 0.
		if (owner.items != null && owner.items.size()>1) {
			baseId = owner.items.get(owner.items.size()-1).getId();
		}
		ArrayList<TVListContent> temp = owner.dataStore.getVideosBefore(baseId);
		// A null or empty page disables pull-to-load, so the list stops asking for more.
		if (temp == null || temp.size()<=0) {
			Toast.makeText(owner.getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
			owner.listView.setPullLoadEnable(false);
			owner.finishRefresh();
		} else {
			// First page: the list takes the fetched page as its own and gets a new adapter.
			if (owner.items == null || owner.items.size()==0) {
				owner.items = temp;
				owner.adapter = new OfflineListAdapter(owner.getActivity(),owner.items,new ArrayList<TVListContent>(),ExecutorManager.getInstance());
				owner.listView.setAdapter(owner.adapter);
			} else {
				for (TVListContent v : temp) {
					// contains() uses equals, so an entry already shown is not added twice; each
					// check scans the whole list.
					if (!owner.items.contains(v)) {
						owner.items.add(v);
					}
				}
				owner.adapter.notifyDataSetChanged();
				owner.finishRefresh();
			}
		}
		// Cleared on every path so the fragment can start another load.
		owner.loading = false;
	}
}
