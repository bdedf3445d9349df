/*
 * Fetches the server time in the background and stores its difference from the device clock in
 * AppConfig.serverTimeOffset. The offset is left as it was when there is no network, no reply, no
 * "json" entry or an empty time string.
 */
package com.vallarex.general.ui;

import android.os.AsyncTask;

import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.general.AppConfig;
import com.vallarex.general.net.HttpManager;
import com.vallarex.general.net.RequestParams;
import com.vallarex.general.network.NetworkUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class SysTimeSyncTask extends AsyncTask {

    final StartActivity activity;

    SysTimeSyncTask(StartActivity activity) {
        this.activity = activity;
    }

    protected String syncTimeInBackground(Object... params) {
        if (NetworkUtil.isNetworkConnected()) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap = RequestParams.buildGzipParams(paramsMap, "vk.app.sysTime", "0");
            String responseString = HttpManager.getInstance().postRequest("http://api.service.example/vk_app_api/resourcesURI", paramsMap);
            if (responseString != null) {
                Map map = JsonEncoder.fromJson(responseString, Map.class);
                if (map != null && map.get("json") != null) {
                    Date now;
                    String timeStr = (String)map.get("json");
                    // The value must be a whole number in the same milliseconds as Date.getTime().
                    // For example, a server value of 1000500 against a local 1000000 gives an
                    // offset of 500; a non-numeric value makes parseLong throw.
                    if(timeStr!=null&&!"".equals(timeStr)){
                        now = new Date();
                        //更新同步时间与本地系统时间的差
                        AppConfig.serverTimeOffset = Long.parseLong(timeStr) - now.getTime();
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return syncTimeInBackground(params);
    }

}
