/*
 * Background task that asks a remote endpoint for a start image, then downloads, decodes and saves
 * it through the StartActivity it was created with. When the network is connected it posts a
 * request and reads the "json" entry of the reply. It passes that entry to the activity's
 * downloadBytes, stores the decoded bitmap in splashBitmap and saves it under splashImageName.
 * Failures while downloading or saving are printed and not rethrown. The task returns null, so
 * callers learn the outcome only from the activity's fields.
 */
package com.vallarex.general.ui;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.general.net.HttpManager;
import com.vallarex.general.net.RequestParams;
import com.vallarex.general.network.NetworkUtil;

import java.io.IOException;
import java.util.Map;

class LoadStartImageTask extends AsyncTask {

    final StartActivity activity;

    LoadStartImageTask(StartActivity activity){
        this.activity = activity;
    }


    /**
     * Runs on the background thread. With no network, a null reply or no "json" entry, nothing is
     * fetched and splashBitmap keeps its old value.
     */
    protected String loadStartImage(Object... params){
        String jsonstr = null;
        if(NetworkUtil.isNetworkConnected()){
            Map<String,String> resultparams = RequestParams.buildParams(null,"vk.app.initializationImg");
            jsonstr = HttpManager.getInstance().postRequest("http://api.videoapp.example/vk_app_api/resourcesURI",resultparams);
            if(jsonstr!=null){
                Map<String,String> jsonMap = JsonEncoder.fromJson(jsonstr,Map.class);
                if(jsonMap!=null&&jsonMap.get("json")!=null){
                    String json = jsonMap.get("json");

                        try {
                            // Only the "json" value of the response is handed on, and the bytes
                            // are decoded only when downloadBytes returns non-null.
                            byte[] bytes = activity.downloadBytes(json);
                            if (bytes != null) {
                                activity.splashBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);//把字节转换为位图
                                try {
                                    activity.saveBitmap(activity.splashBitmap,activity.splashImageName);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                }
            }
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadStartImage(params);
    }


}
