/*
 * Pages the user's offline videos into MyOfflineActivity. The background step does nothing, so
 * onPostExecute on the UI thread queries offlineDao for videos before the last shown id. It then
 * appends them or installs a new WatchListAdapter for the first page. An empty result shows a
 * toast and turns off pull-to-load.
 */
package com.vallarex.general.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.executor.ExecutorManager;
import com.vallarex.general.list.WatchListAdapter;

import java.util.ArrayList;

final class OfflineLoadTask extends AsyncTask<String, Integer, String> {
	final MyOfflineActivity owner;

	OfflineLoadTask(MyOfflineActivity activity) {
		this.owner = activity;
	}

	protected String doInBackground(String[] params) {
		// Returning null leaves all work to onPostExecute.
		return null;
	}

	protected void onPostExecute(String result) {
		ArrayList temp = new ArrayList();
		if(owner.videos!=null && owner.videos.size()>0){
			// The last video's id is the paging cursor; an empty or null list starts from 0.
			temp = owner.offlineDao.getUserVideosBefore(owner.videos.get(owner.videos.size()-1).getId());
		}else{
			temp = owner.offlineDao.getUserVideosBefore(0L);
		}
		if(temp != null && temp.size()>0){
			if(owner.videos!=null && owner.videos.size()!=0){
				// Appended without a duplicate check, unlike the TV list loader.
				owner.videos.addAll(temp);
				owner.adapter.notifyDataSetChanged();
				owner.refreshList();
			}else {
				// The first page becomes the activity's list, backing a new adapter.
				owner.videos = temp;
				owner.adapter = new WatchListAdapter(owner, owner.videos,new ArrayList<TVListContent>(),
						ExecutorManager.getInstance(),true);
				owner.listView.setAdapter(owner.adapter);

			}
		}else{
			Toast.makeText(owner, "没有数据了", Toast.LENGTH_LONG).show();
			// No more data: pull-to-load is disabled so no further pages are requested.
			owner.listView.setPullLoadEnable(false);
			owner.refreshList();
		}
	}

	protected void onPreExecute() {
	}
}
