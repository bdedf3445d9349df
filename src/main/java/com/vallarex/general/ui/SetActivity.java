/*
 * Settings screen that shows and edits a cache limit and displays switch states, offline video
 * counts and storage figures. The cache limit lives in the "persent" preferences and moves in
 * steps of 50 M between 0 and 500 through onClick; the time option and two switch states are read
 * from "setting". onCreate reads all stored values, computes the download folder size and free
 * external space, and attaches click listeners, several of them separate classes that receive this
 * activity.
 */
package com.vallarex.general.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.ScreenUtil;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.Application;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.database.OutlineDb;
import com.vallarex.general.view.SpringProgressView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    private SpringProgressView progressView;
    private ImageView reduceButton;
    private ImageView addButton;
    private TextView manualText;
    private TextView autoText;
    private TextView totalText;
    private TextView leftText;
    TextView daysText;
    ImageView rotateSwitch;
    ImageView offlineSwitch;
    ImageView thirdSwitch;
    private TextView savedText;
    private TextView watchedText;
    TextView receiveText;
    /**
     * All three start as true in onCreate. rotateOn and offlineOn are then replaced from
     * preferences, while thirdOn stays true, so the third switch always opens showing on.
     */
    boolean rotateOn;
    boolean offlineOn;
    boolean thirdOn;
    /**
     * Cache limit in M, drawn by the progress view against a max of 500; autoText shows it and
     * manualText shows what remains up to 500.
     */
    private float cacheLimit = 0;

    private SharedPreferences prefs = null;

    private ArrayList<TVListContent> offlineList = new ArrayList<TVListContent>();

    private RelativeLayout timeItem;
    private RelativeLayout clearCacheItem;

    /**
     * Free space on mounted external storage in GiB, truncated to two decimals; 0 when storage is
     * not mounted.
     */
    float getAvailableSpace() {
        float availableSpace = 0;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            float blockSize = sf.getBlockSize();
            float availCount = sf.getAvailableBlocks();
            // Block size times free blocks, divided by 1024 three times: 4096-byte blocks with
            // 1,000,000 free give 3.8147, which ROUND_DOWN cuts to 3.81.
            availableSpace = blockSize * availCount / 1024 / 1024 / 1024;
            BigDecimal b = new BigDecimal(availableSpace);
            availableSpace = b.setScale(2, BigDecimal.ROUND_DOWN).floatValue();
        }
        return availableSpace;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reduce:
                // Bounds are checked before stepping, so the value stays within 0 to 500 only
                // while it is a multiple of 50, as the default 200 is.
                if (cacheLimit > 0) {
                    cacheLimit -= 50;
                    progressView.setCurrentCount(cacheLimit);
                    // commit writes synchronously, so the new limit is stored before the labels
                    // change.
                    prefs.edit().putFloat("current", cacheLimit).commit();
                    // A float concatenates with a decimal: 150 shows as "150.0M" and manualText as
                    // "350.0M".
                    autoText.setText(cacheLimit + "M");
                    manualText.setText((500 - cacheLimit) + "M");
                }
                break;
            case R.id.iv_add:
                if (cacheLimit < 500) {
                    cacheLimit += 50;
                    progressView.setCurrentCount(cacheLimit);
                    prefs.edit().putFloat("current", cacheLimit).commit();
                    autoText.setText(cacheLimit + "M");
                    manualText.setText((500 - cacheLimit) + "M");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The "persent" file holds only the cache limit, while switch states and the time live in
        // "setting".
        prefs = getSharedPreferences("persent", MODE_PRIVATE);
        // Defaults to 200 when nothing has been saved, giving the labels 200.0M and 300.0M.
        cacheLimit = prefs.getFloat("current", 200);
        progressView = (SpringProgressView) findViewById(R.id.spring_progress_view);
        progressView.setMaxCount(500);
        progressView.setCurrentCount(cacheLimit);
        rotateOn = true;
        offlineOn = true;
        thirdOn = true;
        addButton = (ImageView) findViewById(R.id.iv_add);
        reduceButton = (ImageView) findViewById(R.id.iv_reduce);
        manualText = (TextView) findViewById(R.id.tv_shoudong);
        autoText = (TextView) findViewById(R.id.tv_zidong);
        totalText = (TextView) findViewById(R.id.tv_total);
        leftText = (TextView) findViewById(R.id.tv_left);
        daysText = (TextView) findViewById(R.id.tv_days);
        receiveText = (TextView) findViewById(R.id.ws_receive);
        rotateSwitch = (ImageView) findViewById(R.id.iv_sweach1);
        offlineSwitch = (ImageView) findViewById(R.id.iv_sweach2);
        thirdSwitch = (ImageView) findViewById(R.id.iv_sweach3);
        savedText = (TextView) findViewById(R.id.tv_saved);
        watchedText = (TextView) findViewById(R.id.tv_watched);
        SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
        // Defaults to 3天 when no time has been chosen.
        String time = sp.getString("time", "3天");
        daysText.setText(time);
        // Counts only completed offline videos from OutlineDb.
        offlineList = new OutlineDb(this).getCompleteVideos();
        watchedText.setText("离线播放" + offlineList.size() + "个视频");

        long dirSize = 0;
        try {
            // Divides bytes by 1000 twice using integer division, so 2,500,000 bytes shows as 2;
            // any failure leaves 0.
            dirSize = StorageUtil.getDirSize(StorageUtil.getDownloadDir(Application.getInstance())) / 1000 / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        receiveText.setText(dirSize + "M");


        timeItem = (RelativeLayout) findViewById(R.id.forth);
        timeItem.setOnClickListener(new TimeSelectClickListener(this));
        clearCacheItem = (RelativeLayout) findViewById(R.id.fifth);
        clearCacheItem.setOnClickListener(new ClearCacheClickListener(this));

        // Missing keys default to true, so a first run shows both switches on.
        rotateOn = getSharedPreferences("setting", MODE_PRIVATE).getBoolean("isxuanzhuan", true);

        if (rotateOn) {
            rotateSwitch.setBackgroundResource(R.drawable.bg_sb_on);
        } else {
            rotateSwitch.setBackgroundResource(R.drawable.bg_sb_off);
        }
        offlineOn = getSharedPreferences("setting", MODE_PRIVATE).getBoolean("islixian", true);
        if (offlineOn) {
            offlineSwitch.setBackgroundResource(R.drawable.bg_sb_on);
        } else {
            offlineSwitch.setBackgroundResource(R.drawable.bg_sb_off);
        }
        if (thirdOn) {
            thirdSwitch.setBackgroundResource(R.drawable.bg_sb_on);
        } else {
            thirdSwitch.setBackgroundResource(R.drawable.bg_sb_off);
        }
        rotateSwitch.setOnClickListener(new RotateSwitchListener(this));
        offlineSwitch.setOnClickListener(new OfflineSwitchListener(this));
        thirdSwitch.setOnClickListener(new ToggleSwitchListener(this));

        // Shows the same download size as receiveText, without a unit.
        savedText.setText((dirSize + ""));
        leftText.setText("剩余空间" + getAvailableSpace() + "G");
        totalText.setText("500M");
        autoText.setText(cacheLimit + "M");
        manualText.setText((500 - cacheLimit) + "M");
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(new CloseClickListener(this));
        //设置标题栏的高度
        findViewById(R.id.titlebar).getLayoutParams().height = Math.round(ScreenUtil.screenHeight * 0.082f);
    }
}
