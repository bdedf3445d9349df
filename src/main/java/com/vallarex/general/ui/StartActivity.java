/*
 * Launch screen. onCreate initializes the framework and Vitamio, starts the server time sync and
 * parser init tasks, then shows a splash image saved by an earlier run, or a bundled fallback, and
 * fades it in over five seconds. A message 0 goes to StartHandler two seconds after onCreate.
 * readStream, downloadBytes and saveBitmap fetch and store an image in the same folder the splash
 * is read from, so a bitmap saved as initImg.jpg is shown on the next launch.
 */
package com.vallarex.general.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.Application;
import com.vallarex.general.bean.Channel;
import com.vallarex.general.startup.FrameworkInit;
import com.vallarex.general.util.StatsTasks;

import io.vov.vitamio.Vitamio;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 启动页 Activity
 */

public class StartActivity extends BaseActivity {

    private Handler handler = new StartHandler(this);

    public static ArrayList<Channel> channels;

    ImageView splashView;

    String splashImageName = "initImg.jpg";

    Bitmap splashBitmap;

    /**
     * Copies the stream into a byte array in 1024-byte chunks until read returns -1, then closes
     * both streams, including the caller's inStream.
     */
    public static byte[] readStream(InputStream inStream)
            throws IOException {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outstream.write(buffer, 0, len);
        }
        outstream.close();
        inStream.close();
        return outstream.toByteArray();
    }

    /**
     * Each starter builds a new task, since an AsyncTask instance can run only once.
     */
    final void reportStartup() {
        new StatInitTask(this).execute();
    }

    private void initParser() {
        new ParserInitTask(this).execute();
    }

    final void loadChannels() {
        new ChannelLoadTask(this).execute();
    }

    private void syncServerTime() {
        new SysTimeSyncTask(this).execute();
    }

    private void playFadeInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(5000);
        alphaAnimation.setAnimationListener(new SplashAnimationListener(this));
        splashView.startAnimation(alphaAnimation);
    }

    final void loadStartImage() {
        new LoadStartImageTask(this).execute();
    }


    /**
     * Runs on every onResume; the "duplicate" extra set to false asks the launcher not to add a
     * second shortcut.
     */
    public void createShortcut() {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //shortcutname为桌面快捷方式的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
        //shortcuticon为桌面快捷方式的图标
        Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.app_icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);

        shortcut.putExtra("duplicate", false); // 不允许重复创建

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(StartActivity.this, R.drawable.app_icon));

        //点击快捷方式进入应用
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        // The shortcut relaunches StartActivity as a launcher entry, resetting the task if needed.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setClass(StartActivity.this, StartActivity.class);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);

        //发送广播添加快捷方式
        sendBroadcast(shortcut);
    }

    public void saveBitmap(Bitmap bm, String picName) throws IOException {

        // The path is the folder string followed directly by picName, with no separator added.
        File file = new File(StorageUtil.getInitImgDir(Application.getInstance()) + picName);

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);

        bos.flush();

        bos.close();

    }

    /**
     * 远程下载图片
     */

    public byte[] downloadBytes(String remoteUrl) throws IOException {

        URL url = new URL(remoteUrl);

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // Only the connect wait is bounded, at 5000 ms.
        conn.setConnectTimeout(5 * 1000);

        conn.setRequestMethod("GET");
        // HttpURLConnection throws IOException here for a status of 400 or above, so the null
        // return below applies only to other non-200 codes.
        InputStream inStream = conn.getInputStream();

        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

            return readStream(inStream);

        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These setup steps and tasks start before super.onCreate, ahead of any layout work.
        FrameworkInit.init(getApplicationContext());

        Vitamio.initialize(getApplication());

        syncServerTime();

        initParser();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        splashView = (ImageView) findViewById(R.id.iv_up);

        try {

            // decodeFile returns null when the cached file is missing or cannot be decoded, and
            // that selects head_day.
            Bitmap bitmap = BitmapFactory.decodeFile(StorageUtil.getInitImgDir(Application.getInstance()) + splashImageName);

            if (bitmap != null) {

                splashView.setBackgroundDrawable(new BitmapDrawable(bitmap));

            } else {

                splashView.setBackgroundResource(R.drawable.head_day);

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        StatsTasks.updateOnlineConfig(this);

        // Message 0 reaches StartHandler after 2000 ms, while the fade-in lasts 5000 ms.
        handler.sendEmptyMessageDelayed(0, 2000);

        playFadeInAnimation();
    }

    @Override
    public void onResume() {
        createShortcut();
        super.onResume();
    }
}
