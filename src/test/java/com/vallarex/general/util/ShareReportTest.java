/*
 * Covers sharing and reporting with ApiServer running around every test. Sharing is checked
 * through the latest AlertDialog's items and title, once from the menu and once while a video
 * plays. Reporting runs each LogInterService start by hand and then reads the JSON lines it writes
 * to the log folder. Statistics are read back through ShadowLog under the MobclickAgent tag, and
 * the debug-level test saves and restores the static StatsTasks.debugLevel so later tests see its
 * old value.
 */
package com.vallarex.general.util;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.analytics.service.LogInterService;
import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.DeviceInfo;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.AppConfig;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.pullrefresh.impl.RefreshGridView;
import com.vallarex.general.ui.MainHome;
import com.vallarex.general.ui.SetActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J17 share and J18 reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareReportTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /** J17: the menu's share, then a playing video's share, show the share panel with ShareUtil's platforms and text. */
    @Test
    public void shareAppAndVideo() throws Exception {
        MainHome home = AppProcess.launch().get();
        home.findViewById(R.id.iv_menu).performClick();
        home.findViewById(R.id.ll_share).performClick();
        // The menu's share dialog lists the platforms in this order, and its title is the
        // share_download_content text.
        ShadowAlertDialog app = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        List<CharSequence> platforms = Arrays.asList(app.getItems());
        assertEquals(Arrays.asList("微信朋友圈", "微信", "新浪微博", "QQ", "QQ空间", "易信朋友圈"), platforms);
        assertEquals(home.getString(R.string.share_download_content), app.getTitle().toString());

        View page = AppStart.firstPage(home);
        // Plays the first grid item, giving two seconds for the play screen to open before its
        // share button is used.
        TVListContent played = (TVListContent) ((RefreshGridView) page.findViewById(R.id.xListView)).getAdapter().getItem(0);
        page.findViewById(R.id.rl_bigpic).performClick();
        AppStart.settle(2000);
        home.findViewById(R.id.iv_share).performClick();
        ShadowAlertDialog video = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(platforms, Arrays.asList(video.getItems()));
        String text = video.getTitle().toString();
        // The video share text is the title, a space, the share_url_title text and a link ending
        // in the item id and AppConfig.shareId.
        assertTrue(text.startsWith(played.getTitle() + " " + home.getString(R.string.share_url_title) + "http"));
        assertTrue(text.endsWith("/" + played.getItemId() + "/" + AppConfig.shareId + ".html"));
    }

    /** J18: a start and a shutdown leave their lines in the log folder through LogInterService; stats reach the stand-in. */
    @Test
    public void startAndShutdownReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // deviceId is cleared before launch; the reports' p16 must still equal DeviceInfo.getUuid.
        AppConfig.deviceId = null;
        MainHome home = AppProcess.launch().get();
        // Two quick back presses exit home, which produces the type 5 report next to the type 1
        // from start-up.
        home.onBackPressed();
        home.onBackPressed();
        // Robolectric only records service starts, so each LogInterService intent is run here by
        // hand.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(LogInterService.class.getName())) {
                Robolectric.buildService(LogInterService.class, i).create().startCommand(0, 1);
            }
        }
        File dir = new File(StorageUtil.getLogDir(app));
        // each service writes its line on its own worker thread
        AppStart.waitFor(() -> reports(dir, 1).size() == 1 && reports(dir, 5).size() == 1);
        for (JSONObject log : Arrays.asList(reports(dir, 1).get(0), reports(dir, 5).get(0))) {
            assertEquals(DeviceInfo.getUuid(app), log.getString("p16"));
            assertEquals(101, log.getIntValue("p19"));
            // p17 is in seconds and may be up to 600 s off the test clock.
            assertEquals(System.currentTimeMillis() / 1000, log.getLongValue("p17"), 600);
        }
        assertTrue(stats().contains("onResume|MainHome"));
    }

    /** With debugLevel 0 no page, resume or event stats reach the stand-in; above 0 they do. */
    @Test
    public void noStatsAtDebugLevelZero() throws Exception {
        int level = StatsTasks.debugLevel;
        try {
            // Level 0 must leave no stats at all; level 1 must record page start and end, resume
            // and pause, and the event with its count as __ct__.
            for (int debug : new int[] {0, 1}) {
                StatsTasks.debugLevel = debug;
                // Clearing the log makes stats() see only this round's calls.
                ShadowLog.reset();
                Robolectric.buildActivity(SetActivity.class).setup().pause();
                StatsTasks.onEvent("search", new HashMap<String, String>(), 1L);
                AppStart.settle(500);
                assertEquals(debug > 0 ? Arrays.asList("onPageStart|SplashScreen", "onResume|SetActivity",
                        "onPageEnd|SplashScreen", "onPause|SetActivity", "onEvent|search|{__ct__=1}") : Arrays.asList(),
                        stats());
            }
        } finally {
            StatsTasks.debugLevel = level;
        }
    }

    /** What the stats stand-in was given, in order. */
    static List<String> stats() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** The JSON lines of one report type in the log folder. */
    static List<JSONObject> reports(File dir, int type) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        // Every file in the folder is read line by line; lines that parse to null are skipped, and
        // only objects whose p18 equals the type are kept.
        for (File file : dir.listFiles()) {
            for (String line : Files.readAllLines(file.toPath())) {
                JSONObject log = JSON.parseObject(line);
                if (log != null && log.getIntValue("p18") == type) {
                    found.add(log);
                }
            }
        }
        return found;
    }
}
