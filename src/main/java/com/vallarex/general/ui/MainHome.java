/*
 * Home screen built on the indicator activity it extends. onCreate wires one click listener to the
 * search, menu, feature and add-topic views, shows the version name, starts a version check and
 * starts DownloaderService. The version check posts the app's channel to the server only when the
 * network is connected; showUpdateDialog reads the version field, so version must be set before it
 * runs, and its buttons depend on the version type. Back presses are paired: a second press within
 * two seconds reports shutdown, stops both download services and finishes. Opening the global menu
 * or the channel panel releases the player first.
 */
package com.vallarex.general.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.DeviceInfo;
import com.vallarex.framework.download.DownloaderService;
import com.vallarex.framework.download.DownloaderUserService;
import com.vallarex.general.AppConfig;
import com.vallarex.general.bean.Channel;
import com.vallarex.general.bean.Version;
import com.vallarex.general.executor.ExecutorManager;
import com.vallarex.general.net.AsyncBaseRequest;
import com.vallarex.general.net.AsyncHttpClientPost;
import com.vallarex.general.net.RequestParams;
import com.vallarex.general.network.NetworkUtil;
import com.vallarex.general.ui.mainui.IndicatorFragmentActivity;
import com.vallarex.general.util.LogReporter;
import com.vallarex.general.util.NetworkUtils;
import com.vallarex.general.util.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页MainActivity
 */
public class MainHome extends IndicatorFragmentActivity implements View.OnClickListener {

    private ArrayList<Channel> channels = new ArrayList<Channel>();

    /**
     * Written into the instance state under the key "lovedchanel" by onSaveInstanceState.
     */
    private ArrayList<Channel> lovedChannels = new ArrayList<Channel>();


    Boolean loading = false;
    Handler handler = new UpdateHandler(this);
    Version version;


    /**
     * Holds the requests started by checkVersion; each call replaces it with a new list.
     */
    private  List<AsyncBaseRequest> requests;

    private  ExecutorManager requestQueue;

    /**
     * 显示版本更新对话框
     */

    final void showUpdateDialog() {
        // Not cancelable, so the back key does not close it and only a button can. Type 0 gets
        // Cancel plus an OK that runs UpdateDialogListener; type 1 or a negative type gets only
        // that OK; type 2 gets only an OK that just closes; any other type gets no button.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle(version.getTitle());

        dialog.setMessage(version.getContent());
        if (version.getType() == 0) {
            dialog.setNegativeButton("取消",null);
        }
        if (version.getType() < 2) {
            dialog.setPositiveButton("确定",new UpdateDialogListener(this));
        } else if (version.getType() == 2) {
            dialog.setNegativeButton("确定",null);
        }
        dialog.create().show();
    }

    private void toggleMenu() {
        // Flips rl_menulayout between visible and invisible; the player is released only on the
        // opening path, so closing the menu leaves playback alone.
        if (findViewById(R.id.rl_menulayout).getVisibility() == View.VISIBLE) {
            findViewById(R.id.rl_menulayout).setVisibility(View.INVISIBLE);
        } else {
            // 打开弹出式菜单前挂起播放器
            if (getPlayer() != null) {
                getPlayer().release();
            }
            findViewById(R.id.rl_menulayout).setVisibility(View.VISIBLE);
        }
    }

    final void toggleAddMenu() {
        if (findViewById(R.id.rl_addmenulayout).getVisibility() == View.VISIBLE) {
            findViewById(R.id.rl_addmenulayout).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.rl_addmenulayout).setVisibility(View.VISIBLE);
        }
    }


    public void checkVersion(){
        // Does nothing when offline. Otherwise the integer channel value from the application's
        // manifest metadata is sent as a string, so 12 becomes "12"; if the package lookup throws
        // NameNotFoundException the request goes out without a channel parameter.
        if(NetworkUtil.isNetworkConnected()){
            requests = new ArrayList<AsyncBaseRequest>();
            requestQueue = ExecutorManager.getInstance();
            HashMap<String, String> params = new HashMap<String, String>();
            try {
                int channel = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("UMENG_CHANNEL");
                params.put("channel",channel+"");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // RequestParams.buildParams combines these parameters with the method name
            // vk.app.newVersion.
            Map<String, String> buildParams = RequestParams.buildParams(params, "vk.app.newVersion");
            // VersionCheckCallback takes the response and EmptyNetCallback the failure; both are
            // given this activity.
            AsyncHttpClientPost req = new AsyncHttpClientPost("http://api.videoapp.example/vk_app_api/resourcesURI", buildParams, new VersionCheckCallback(this), new EmptyNetCallback(this));
            requestQueue.execute(req);
            requests.add(req);
        }
    }


    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        // A first press, or one more than 2000 ms after the last recorded press, only records the
        // time and shows a toast. Example: presses at 10,000 and 11,500 ms exit; presses at 10,000
        // and 12,500 ms start a new two-second window instead.
        if (lastBackPressTime != 0
                && (System.currentTimeMillis() - lastBackPressTime) <= 2000) {
            LogReporter.reportShutdown();
            stopService(new Intent(this, DownloaderService.class));
            stopService(new Intent(this, DownloaderUserService.class));
            finish();
            // The cached device id is cleared only after finish has been requested, so a restarted home page
            // begins without it.
            AppConfig.deviceId = null;
        } else {
            // If the channel panel was expanded, this press only collapses it and no time is
            // recorded, so a collapse never counts as the first of the two presses.
            if(!channelPanel.collapseIfExpanded()){
                lastBackPressTime = System.currentTimeMillis();
                NetworkUtils.showToast(this,
                        "再按一次退出", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share:
                ShareUtil.shareApp(this);
                toggleMenu();
                break;
            case R.id.iv_addtopic:
                // Releases the player before toggling the channel panel, as toggleMenu does before
                // showing the menu.
                if (getPlayer() != null) {
                    getPlayer().release();
                }
                channelPanel.toggle();
                break;
            case R.id.iv_search:
                /**
                 * 搜索
                 */
                Intent searchIntent = new Intent(this, SearchActivity.class);
                startActivity(searchIntent);
                // The panel is collapsed right after the search screen is started, so it is folded
                // when the user comes back.
                channelPanel.collapseIfExpanded();
                break;
            case R.id.iv_menu:
                /**
                 * 弹出全局菜单
                 */
                toggleMenu();
                break;
            case R.id.rl_menulayout:
                /**
                 * 弹出全局菜单
                 */
                toggleMenu();
                break;
            case R.id.ll_mysave:
                /**
                 * 进入离线视频页面
                 */
                channelPanel.collapseIfExpanded();
                Intent mysaveItent = new Intent(this, MyOfflineActivity.class);
                startActivity(mysaveItent);
                toggleMenu();
                break;
            case R.id.ll_history:
                /**
                 * 进入观看历史页面
                 */
                channelPanel.collapseIfExpanded();
                Intent historyItent = new Intent(this, MyWatchedActivity.class);
                startActivity(historyItent);
                toggleMenu();
                break;
            case R.id.ll_setting:
                /**
                 * 进入设置页面
                 */
                channelPanel.collapseIfExpanded();
                Intent settingItent = new Intent(this, SetActivity.class);
                startActivity(settingItent);
                toggleMenu();
                break;
            case R.id.ll_yijian:
                /**
                 * 反馈
                 */
                channelPanel.collapseIfExpanded();
                Intent yiJianItent = new Intent(this, yijianfankui.class);
                startActivity(yiJianItent);
                toggleMenu();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // There is no setContentView here, so the views looked up below come from the layout that
        // super.onCreate installs.
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_search).setOnClickListener(this);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.rl_menulayout).setOnClickListener(this);
        findViewById(R.id.rl_addmenulayout).setOnClickListener(this);
        findViewById(R.id.ll_mysave).setOnClickListener(this);
        findViewById(R.id.ll_history).setOnClickListener(this);
        findViewById(R.id.ll_setting).setOnClickListener(this);
        findViewById(R.id.ll_yijian).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.iv_addtopic).setOnClickListener(this);
        ((TextView) findViewById(R.id.menu_version)).setText("V" + DeviceInfo.getVersionName(this));
        // The version check and the DownloaderService start run on each creation of this activity.
        checkVersion();

        startService(new Intent(this,DownloaderService.class));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty and without a super call, so neither the saved "lovedchanel" list nor the view state
     * saved by the framework is restored here.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // ArrayList is Serializable; each Channel inside it must be too for the bundle to be
        // written.
        outState.putSerializable("lovedchanel",lovedChannels);
        super.onSaveInstanceState(outState);
    }
}
