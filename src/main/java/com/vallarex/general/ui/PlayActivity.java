/*
 * Playback screen. onCreate reads intent extras, builds the recommendation list, creates
 * PlayerHost and then schedules message 1000 on PlayHandler after 150 ms; an exception anywhere in
 * that sequence is reported and closes the screen. The list starts from the playItems passed in,
 * and pull-up runs RecomLoadTask guarded by the loadingMore flag. Back, rotation and destroy all
 * go through PlayerHost and its play helper, and each of these overrides catches its exceptions
 * and reports them through LogReporter instead of letting them propagate.
 */
package com.vallarex.general.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.Logger;
import com.vallarex.general.Application;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.database.OutlineDb;
import com.vallarex.general.executor.ExecutorManager;
import com.vallarex.general.list.TVListAdapter;
import com.vallarex.general.net.AsyncBaseRequest;
import com.vallarex.general.player.PlayerHost;
import com.vallarex.general.util.LogReporter;
import com.vallarex.general.xlistview.IXListViewListener;
import com.vallarex.general.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页面 <br/>
 * 播放器详细请参见PlayerHost类，通过PlayerHost定义的接口实现所有对播放服务的访问 <br/>
 * 
 * 补充说明：
 * 1.本页面包含播放页面视图及推荐视频列表视图
 */
public class PlayActivity extends BaseFragmentActivity implements IXListViewListener{

    private ImageView emptyView;

    XListView recomList;
    Integer channelId;
    String watchedType;
	PlayerHost player;
    TVListAdapter adapter;
    List<AsyncBaseRequest> requests;
    ExecutorManager requestQueue;
    ArrayList<TVListContent> recomItems;
    ArrayList<TVListContent> playItems;
    /**
     * Index into playItems of the clip to play, from the "position" extra.
     */
    int position;
    /**
     * Playback position from the "videoPos" extra, 0 if absent; refreshed on back press when the
     * play fragment is in mode 1.
     */
    private long videoPos;
    private TVListContent currentItem;
    private PlayerCallback playerListener;
    String key;
    OutlineDb dao;


    /**
     * Next page to request: 2 by default, or the "page" extra plus one, so an extra of 3 gives 4.
     */
    int page=2;
    /**
     * Guards against starting a second RecomLoadTask; this class only ever sets it to true.
     */
    boolean loadingMore=false;

    Handler handler  = new PlayHandler(this);
    /**
     * 读取页面传入参数
     */
    private void initExtras() {
        // All extras are read in one try block, so the first failure skips the rest: a missing
        // "position" extra unboxes null and throws, leaving watchedType, key, page and videoPos at
        // their defaults and currentItem null. A position outside playItems also throws at the get
        // call.
        try {
            Intent intent = getIntent();
            channelId = (Integer) intent.getSerializableExtra("channelId");
            playItems = (ArrayList<TVListContent>) intent.getSerializableExtra("playItems");
            position = (Integer) intent.getSerializableExtra("position");
            watchedType = (String) intent.getSerializableExtra("watched");
            key = (String) intent.getSerializableExtra("key");
            if(intent.getSerializableExtra("page")!=null){
                page=((Integer) intent.getSerializableExtra("page"))+1;
            }
            videoPos = intent.getLongExtra("videoPos", 0);
            if(playItems!=null){
                currentItem = playItems.get(position);
            }
        } catch (Exception e) {
            Logger.error(" PlayActivity  initExtra errors:" + e.getLocalizedMessage());
        }
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        playerListener = new PlayerCallback(this);
        player = new PlayerHost(this);
        // The player's layout is fixed in place before the listener is attached.
        player.setDragEnabled(false);
        player.setListener(playerListener);
    }


    private void initViews() {
        // requests and requestQueue are set before initList, which hands them to TVListAdapter.
        requests = new ArrayList<AsyncBaseRequest>();
        requestQueue = ExecutorManager.getInstance();
        emptyView = ((ImageView) findViewById(R.id.iv_video_empty));
        recomList = ((XListView) findViewById(R.id.ll_video_recom_list));
		recomList.setDividerHeight(0);
		recomList.setXListViewListener(this);
		recomList.setPullRefreshEnable(false);
        recomList.setDivider(null);
        // If the "watched" extra is missing, watchedType is null, this call throws, and onCreate
        // catches it, stops setting up and closes the screen.
        if(watchedType.equals("watched")){
            recomList.setPullLoadEnable(false);

        }else{
            recomList.setPullLoadEnable(true);
        }

        dao = new OutlineDb(getApplicationContext());

        initList();

        loadData();

    }



    private void loadData() {
        initOptional();

    }
    private void initList(){
        if(playItems!=null){
            // recomItems is the same list object as playItems, so a change through one is seen
            // through the other.
            recomItems = playItems;

            // Offline playback with fewer than five items turns load-more off; with 3 items it is
            // off, with 5 or more the setting from initViews stays.
            if("offline".equals(watchedType) && (playItems==null || playItems.size()<5)) {
                recomList.setPullLoadEnable(false);
            }
            adapter = new TVListAdapter(this, recomItems, requests, requestQueue, handler);
            recomList.setAdapter(adapter);
        }
    }
    private void initOptional(){
    }

    final void refreshList() {
        recomList.stopRefresh();
        recomList.stopLoadMore();
        recomList.setRefreshTime("刚刚");
    }


 public void loadRecommend(){
     }


    @Override
    public void onRefresh() {
    }


    @Override
    public void onLoadMore() {
        try{
            if(!loadingMore){
                loadingMore = true;
                new RecomLoadTask(this).execute();
            }

        }catch(Exception e){
            LogReporter.reportMessage("palyActivity|onLoadMore|"+e.getLocalizedMessage());
        }


    }


    @Override
    public void finish() {
        try{
            // The caller always gets RESULT_OK with an empty intent, including when onCreate
            // closes a half-built screen.
            setResult(RESULT_OK, new Intent());
            super.finish();
        }catch(Exception e){
            LogReporter.reportMessage("PlayActivity|finish|"+e.getLocalizedMessage());
        }

    }

    @Override
    public void onBackPressed() {
        try{
            // In play mode 1 the current video position is saved into videoPos before leaving. If
            // player is null the exception is reported and the activity stays open.
            if(player.getPlayHelper().getPlayFragment().getPlayMode() == 1){
                videoPos = player.getPlayHelper().getVideoView().getCurrentPosition();
            }
            // Back only proceeds when dismissOrStop(true) returns true; otherwise the press is
            // consumed and the activity stays open.
            if (player.getPlayHelper().dismissOrStop(true)) {
                super.onBackPressed();
            }
        }catch(Exception e){
            LogReporter.reportMessage("PlayActivity|onBackPressed|"+e.getLocalizedMessage());
        }

    }
    //旋屏监听事件处理
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try{
            super.onConfigurationChanged(newConfig);
            // Driven by the "isxuanzhuan" flag in the "setting" preferences, default true, where
            // nothing is forced. When it is false, a switch to portrait while the play fragment's
            // mode is 0 requests landscape, and a switch to landscape while its mode is 1 requests
            // portrait.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (player != null && player.getPlayHelper()!=null && player.getPlayHelper().getPlayFragment()!=null && player.getPlayHelper().getPlayFragment().getMode() == 0) {
                    if(!Application.getInstance().getSharedPreferences("setting", MODE_PRIVATE).getBoolean("isxuanzhuan", true)){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }

                }
            } else {//横屏
                if (player != null && player.getPlayHelper()!=null && player.getPlayHelper().getPlayFragment()!=null && player.getPlayHelper().getPlayFragment().getMode() == 1) {
                    if (!Application.getInstance().getSharedPreferences("setting", MODE_PRIVATE).getBoolean("isxuanzhuan", true)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }catch(Exception e){
            LogReporter.reportMessage("PlayActivity|onConfigurationChanged|"+e.getLocalizedMessage());
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
       try{
           super.onCreate(savedInstanceState);
           setContentView(R.layout.activity_play);
           initExtras();
           initViews();
           initPlayer();
           loadRecommend();

           // Message 1000 reaches PlayHandler 150 ms later, after the setup above has completed on
           // this thread.
           handler.sendEmptyMessageDelayed(1000, 150);
       }catch (Exception e){
           LogReporter.reportMessage("playActivity|onCreate|" + e.getLocalizedMessage());
           // A half-built screen has no player to go back from, so it closes.
           finish();
       }
    }

    @Override
    protected void onDestroy() {
        try{
            // player is null when onCreate failed before initPlayer, so this check skips closing a
            // player that was never made.
            if(player!=null){
                player.onPlayerClosed();
            }
            super.onDestroy();
        }catch(Exception e){
            LogReporter.reportMessage("PlayActivity|onDestroy|"+e.getLocalizedMessage());
        }

    }


}
