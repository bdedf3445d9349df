/*
 * Drives the app under Robolectric against the local ApiServer, which setUp starts and tearDown
 * stops around every test, to check start-up, the home screen and the update flow. Start-up tests
 * build StartActivity from the launcher intent and then wait on the AsyncTask serial queue, so the
 * splash's background work is done before its results are checked. Home and update tests go
 * through AppProcess.launch. Update tests run UpdateApkService by hand and poll its notification.
 * The helpers reported and updateStarted empty Robolectric's started-service queue, so each call
 * sees only the starts made since the previous drain.
 */
package com.vallarex.general.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarex.analytics.bean.MobLog;
import com.vallarex.app.jianfei.R;
import com.vallarex.framework.download.DownloaderService;
import com.vallarex.framework.download.DownloaderUserService;
import com.vallarex.framework.install.UpdateApkService;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.AppConfig;
import com.vallarex.general.bean.Channel;
import com.vallarex.general.bean.Version;
import com.vallarex.general.database.ChannelDao;
import com.vallarex.general.database.DatabaseHelper;
import com.vallarex.start.AppProcess;
import com.vallarex.start.AppStart;
import com.vallarex.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J1 Start, J2 Home, J3 Update and the rules they rest on, from the launcher activity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHomeUpdateTest {

    /**
     * The seven user-tab names in display order, expected both after a load from the server and
     * after the fallback to the bundled init_data when the server does not answer.
     */
    private static final List<String> DEFAULT_TABS = Arrays.asList("推荐", "瑜伽", "跑步", "健身操", "饮食", "塑形", "离线");

    /**
     * The shared application: shadowOf(app) holds the queues of started services, stopped services
     * and broadcasts that the helpers and assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // 新装在插着 SD 卡的手机上: 版本检查 (VersionCheckCallback) 要求已挂载 (Robolectric 默认 removed);
        // Robolectric 的外部存储在测试之间不清空, 清掉后如 Application 启动时那样建好目录
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Deleting the root folder removes parse_script and initImg.jpg left by earlier tests, so
        // a first start here really has no saved splash; createCacheDirs then rebuilds the folder
        // layout before anything writes into it.
        StorageUtil.deleteDir(StorageUtil.getRootDir(app));
        StorageUtil.createCacheDirs(app);
        // Every test, including ones that stop the server midway, expects it running at the start.
        ApiServer.start();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /**
     * The splash image is the bitmap behind iv_up's background; the cast holds only while that
     * background is a BitmapDrawable, and callers compare pixels with sameAs.
     */
    private android.graphics.Bitmap splash(Activity start) {
        return ((BitmapDrawable) start.findViewById(R.id.iv_up).getBackground()).getBitmap();
    }

    /** Starts the launcher activity until it opens MainHome and its start-up tasks have run. */
    private Activity startAndWaitForHome() throws Exception {
        // Uses the package's launch intent so StartActivity gets the same action and category as a
        // start from the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // peekNextStartedActivity leaves the MainHome intent in the queue, so the caller can still
        // take it with getNextStartedActivity.
        AppStart.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        // Robolectric 在 setup() 里就把 5 s 的淡入放完了: 等 AsyncTask 的串行队列跑完这些任务
        FutureTask<Object> queued = new FutureTask<Object>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get(20, TimeUnit.SECONDS);
        return start;
    }

    /** Whether a LogReporter report of this type (P18) went to LogInterService. */
    private boolean reported(int type) {
        boolean found = false;
        // The loop runs until the queue is empty even after a match, because |= never stops it; a
        // later call therefore sees only new starts. Intents without a "log" extra fail the
        // hasExtra check before the cast is reached.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            found |= i.hasExtra("log") && ((MobLog) i.getSerializableExtra("log")).getP18() == type;
        }
        return found;
    }

    private List<String> names(List<Channel> channels) {
        return channels.stream().map(Channel::getName).collect(Collectors.toList());
    }

    @Test
    public void startRunsItsTasksOpensHomeAndTheNextStartShowsTheSavedSplash() throws Exception {
        AppConfig.serverTimeOffset = Long.MIN_VALUE;
        Activity start = startAndWaitForHome();
        // setUp removed any saved image, so the first start must show the bundled head_day
        // drawable.
        assertTrue(splash(start).sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.head_day)));
        assertEquals(MainHome.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        assertTrue(Math.abs(AppConfig.serverTimeOffset) < 10000);
        // The remaining start-up tasks: the downloaded parse script, a type 1 report, seven user
        // channels out of 13 in all, and the home-screen shortcut broadcast.
        assertTrue(new File(StorageUtil.getRootDir(app), "parse_script").isFile());
        assertTrue(reported(1));
        ChannelDao dao = new ChannelDao(app);
        assertEquals(DEFAULT_TABS, names(dao.getChannels(1)));
        assertEquals(13, dao.getChannels(0).size());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));

        // The directory string is joined to the file name without a separator, so getInitImgDir
        // must already end in one.
        File saved = new File(StorageUtil.getInitImgDir(app) + "initImg.jpg");
        assertTrue(saved.isFile());
        // A second start in the same test keeps the image saved by the first, so the splash must
        // now be that file.
        Activity second = startAndWaitForHome();
        assertTrue(splash(second).sameAs(BitmapFactory.decodeFile(saved.getPath())));
    }

    @Test
    public void seedingFillsOnlyAnEmptyUserChannelSet() throws Exception {
        // The activity is only created and serves as the context for ChannelLoadTask;
        // loadChannelsInBackground runs on the test thread, so each result is already in the
        // database at the next assertion.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        ChannelDao dao = new ChannelDao(app);

        // 空的用户频道: 取服务器列表里 isuser 为 1 的
        new ChannelLoadTask(start).loadChannelsInBackground();
        assertEquals(7, dao.getChannels(1).size());
        List<Channel> all = dao.getChannels(0);
        assertEquals(13, all.size());

        // 已有的用户频道保留, 全部频道照样换成服务器的
        dao.saveChannels(all.subList(7, 9), 1);
        dao.saveChannels(all.subList(0, 2), 0);
        new ChannelLoadTask(start).loadChannelsInBackground();
        assertEquals(Arrays.asList("舞蹈", "拉伸"), names(dao.getChannels(1)));
        assertEquals(13, dao.getChannels(0).size());

        // 服务器不应答: 已有的保留; 空的时取自带的 init_data
        ApiServer.stop();
        new ChannelLoadTask(start).loadChannelsInBackground();
        assertEquals(Arrays.asList("舞蹈", "拉伸"), names(dao.getChannels(1)));
        // The delete has no where clause, so it empties every channel row and the next failed load
        // must fall back to init_data.
        new DatabaseHelper(app).getWritableDatabase().execSQL("delete from CHANNEL");
        new ChannelLoadTask(start).loadChannelsInBackground();
        assertEquals(DEFAULT_TABS, names(dao.getChannels(1)));
    }

    @Test
    public void homeShowsTheServerTabsSwitchesPagesOpensMenuScreensAndBackTwiceExits() throws Exception {
        // launch passes through the splash and rebuilds the ChannelManager singleton; get returns
        // the resumed MainHome.
        MainHome home = AppProcess.launch().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The tab views are the children of the indicator's first child, one per channel.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.pagerindicator)).getChildAt(0);
        assertEquals(7, tabs.getChildCount());
        assertEquals("离线", ((TextView) tabs.getChildAt(6)).getText().toString());
        assertNotNull(AppStart.firstPage(home));

        // Tapping tab 2 must move the pager to page 2 once its scroll animation settles.
        tabs.getChildAt(2).performClick();
        AppStart.settle(500);
        assertEquals(2, pager.getCurrentItem());
        long t = SystemClock.uptimeMillis();
        // A fast leftward drag: down at x 300, six moves from 260 to 60 in 40 px steps at t+10 to
        // t+60 ms, and up at t+70. Covering 240 px in 70 ms flings the pager from page 2 to page
        // 3.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        for (int x = 260; x >= 60; x -= 40) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + (300 - x) / 4, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 60, 300, 0));
        AppStart.settle(1000);
        assertEquals(3, pager.getCurrentItem());
        // Page 6 is the last tab ("离线"); its TvListFragment must end up resumed.
        pager.setCurrentItem(6);
        AppStart.settle(1000);
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TvListFragment && f.isResumed()));

        View menu = home.findViewById(R.id.rl_menulayout);
        int[] entries = {R.id.ll_mysave, R.id.ll_history, R.id.ll_setting, R.id.ll_yijian};
        Class<?>[] screens = {MyOfflineActivity.class, MyWatchedActivity.class, SetActivity.class, yijianfankui.class};
        // The menu is reopened on every pass because picking an entry hides it; each started
        // screen is then built from the intent and must stay open after a second of settling.
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(R.id.iv_menu).performClick();
            assertEquals(View.VISIBLE, menu.getVisibility());
            assertEquals("V1.0", ((TextView) home.findViewById(R.id.menu_version)).getText().toString());
            home.findViewById(entries[i]).performClick();
            assertEquals(View.INVISIBLE, menu.getVisibility());
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            AppStart.settle(1000);
            assertFalse(screen.isFinishing());
        }

        // The first back press only shows the toast; half a second later is still inside the
        // window, so the second press finishes the activity.
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        AppStart.settle(500);
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Exiting sends a type 5 report and stops DownloaderService, then DownloaderUserService,
        // in that order.
        assertTrue(reported(5));
        assertEquals(DownloaderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(DownloaderUserService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void backExitsOnlyOnASecondPressWithinTwoSecondsAndAPanelClosingPressStartsNoTimer() throws Exception {
        MainHome home = AppProcess.launch().get();
        // The panel is expanded, and the toast record is cleared so any earlier toast cannot
        // satisfy the null check.
        home.channelPanel.toggle();
        ShadowToast.reset();
        // This press only collapses the panel: collapseIfExpanded then returns false, and no toast
        // appears, so no exit timer was started.
        home.onBackPressed();
        assertFalse(home.channelPanel.collapseIfExpanded());
        assertNull(ShadowToast.getTextOfLatestToast());
        // This is the first press that counts, so it shows the toast without finishing.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());

        Thread.sleep(2100); // MainHome 按系统时钟计时
        // After the 2.1 s wait the earlier press has expired, so this press starts a new window
        // and only the next one exits.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Runs the service on the intent until it posts its notification's final text. */
    private UpdateApkService runService(Intent intent, String text) throws Exception {
        // Runs onCreate and then onStartCommand with flags 0 and startId 1; the download proceeds
        // off the test thread, so the notification with id 0 is polled until its text matches.
        UpdateApkService service = Robolectric.buildService(UpdateApkService.class, intent).create().startCommand(0, 1).get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppStart.waitFor(() -> shadowOf(nm).getNotification(0) != null
                && text.equals(shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        return service;
    }

    /** The last start of UpdateApkService since the previous call, or null. */
    private Intent updateStarted() {
        Intent found = null;
        // Drains every started service but keeps only the last UpdateApkService intent, so a later
        // call returns null unless a new start happened in between.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            found = i.getComponent().getClassName().equals(UpdateApkService.class.getName()) ? i : found;
        }
        return found;
    }

    private AlertDialog versionDialog() throws Exception {
        // The version check answers asynchronously, so the test polls until a dialog exists.
        AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionShowsItsDialogAndOkDownloadsTheApkAndOpensTheInstaller() throws Exception {
        AppProcess.launch();
        AlertDialog dialog = versionDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
        // OK must close the dialog and start UpdateApkService with the APK's URL.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle(100);
        assertFalse(dialog.isShowing());

        Intent intent = updateStarted();
        assertEquals("http://api.videohub.example/apk/app-1.1.apk", intent.getStringExtra("url"));
        UpdateApkService service = runService(intent, "下载完成,点击安装。");

        // The saved player.apk must match the server's file byte for byte, and the installer
        // intent must point at that path with the package-archive type.
        File apk = new File(StorageUtil.getVersionDir(app) + "player.apk");
        assertTrue(Arrays.equals(Files.readAllBytes(new File(ApiServer.DIR, "files/apk/app-1.1.apk").toPath()),
                Files.readAllBytes(apk.toPath())));
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theDialogsButtonsFollowTheVersionType() throws Exception {
        MainHome home = AppProcess.launch().get();
        // Dismisses the start-up dialog and drains its service starts, so each pass of the loop
        // sees only its own.
        versionDialog().dismiss();
        updateStarted();
        // 0 可选: 确定(更新) 取消; 1 强制: 只有确定(更新); 2 通知: 只有不更新的确定
        String[][] buttons = {{"确定", "取消"}, {"确定", ""}, {"", "确定"}};
        for (int type = 0; type < 3; type++) {
            // A fresh Version with only its type set; message 12 on home's handler shows the
            // version dialog for it.
            home.version = new Version();
            home.version.setType(type);
            home.handler.sendEmptyMessage(12);
            AppStart.settle(100);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals(buttons[type][0], dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals(buttons[type][1], dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            // Types 0 and 1 press the update button; type 2 presses its only button, which sits in
            // the negative slot and must not start a download.
            dialog.getButton(type < 2 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            AppStart.settle(100);
            assertFalse(dialog.isShowing());
            assertEquals(type < 2, updateStarted() != null);
        }
        // Type 10 matches none of the three cases, so no new dialog appears and the latest dialog
        // is still the dismissed one from type 2.
        home.version.setType(10);
        home.handler.sendEmptyMessage(12);
        AppStart.settle(100);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aFailedDownloadNotifiesTheFailure() throws Exception {
        // A path the server does not have makes the download fail: a failure notification, no
        // installer, and the service stops itself.
        Intent intent = new Intent(app, UpdateApkService.class).putExtra("url", "http://api.videohub.example/apk/none.apk");
        UpdateApkService service = runService(intent, "下载失败，请重新下载");
        assertNull(shadowOf(service).getNextStartedActivity());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
