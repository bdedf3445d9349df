/*
 * Background task, run from the start screen, that fills the shared StartActivity.channels list
 * and the local channel store. With a network, it posts a channel-list request and parses the
 * channels out of the reply. It seeds store slot 1 from the channels whose getIsuser() is 1, but
 * only when that slot is empty, and then saves the full list to slot 0. If slot 1 still holds
 * nothing afterwards, the same steps run on the channel data in the init_data string resource.
 * Without a network nothing happens.
 */
package com.vallarex.general.ui;

import android.os.AsyncTask;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.general.bean.Channel;
import com.vallarex.general.database.ChannelDao;
import com.vallarex.general.net.HttpManager;
import com.vallarex.general.net.RequestParams;
import com.vallarex.general.network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChannelLoadTask extends AsyncTask {

    final StartActivity activity;

    ChannelLoadTask(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the worker thread and always returns null, so callers must read
     * StartActivity.channels or the store rather than the task result.
     */
    protected String loadChannelsInBackground(Object... params) {
        if (NetworkUtil.isNetworkConnected()) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap = RequestParams.buildGzipParams(paramsMap, "vk.app.channelList", "0");
            String responseString = HttpManager.getInstance().postRequest("http://api.service.example/vk_app_api/videoURI", paramsMap);
            List<Channel> userChannels = null;
            if (responseString != null) {
                Map map = JsonEncoder.fromJson(responseString, Map.class);
                // The payload is nested: the outer JSON map's "json" entry is itself a JSON string
                // holding the channel array.
                if (map != null && map.get("json") != null) {
                    String json = (String)map.get("json");
                    StartActivity.channels = (ArrayList<Channel>) JsonEncoder.parseJsonList(json, Channel.class);
                }

                if (StartActivity.channels != null && StartActivity.channels.size() > 0) {
                    ChannelDao channelDao = new ChannelDao(activity);
                    userChannels = channelDao.getChannels(1);
                    // Slot 1 is seeded only when empty, so channels already stored there are kept
                    // across launches; slot 0 is saved on each load that returns channels.
                    if(userChannels == null || userChannels.size()==0){
                        List<Channel> channels = new ArrayList<Channel>();
                        for(Channel channel : StartActivity.channels){
                            if(channel.getIsuser() == 1){
                                channels.add(channel);
                            }
                        }
                        channelDao.saveChannels(channels, 1);
                        userChannels = channelDao.getChannels(1);
                    }
                    channelDao.saveChannels(StartActivity.channels, 0);
                }
            }
            // Reached when the request failed, returned no channels, or slot 1 stayed empty; it
            // sits inside the network check, so with no network the bundled data is not loaded
            // either.
            if (userChannels == null || userChannels.size() == 0) {
                StartActivity.channels = (ArrayList<Channel>) JsonEncoder.parseJsonList(activity.getString(R.string.init_data), Channel.class);
                if (StartActivity.channels != null && StartActivity.channels.size() > 0) {
                    ChannelDao channelDao = new ChannelDao(activity);
                    userChannels = channelDao.getChannels(1);
                    if(userChannels == null || userChannels.size()==0){
                        List<Channel> channels = new ArrayList<Channel>();
                        for(Channel channel : StartActivity.channels){
                            if(channel.getIsuser() == 1){
                                channels.add(channel);
                            }
                        }
                        channelDao.saveChannels(channels, 1);
                        userChannels = channelDao.getChannels(1);
                    }
                    channelDao.saveChannels(StartActivity.channels, 0);
                }
            }
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadChannelsInBackground(params);
    }

}
