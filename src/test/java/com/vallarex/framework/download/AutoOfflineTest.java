/*
 * Robolectric tests of the automatic offline copies DownloaderService makes. Each test starts the
 * stub ApiServer. Tests seed OUTLINE rows with segment folders through autoCopy, run the service
 * and check folders, rows, broadcasts and the offline tab. Preferences drive the service:
 * "persent"/"current" sets the size limit in MB, "setting"/"time" sets the keep time and
 * "setting"/"islixian" sets the switch. autoCopies counts rows by paging through the table.
 */
package com.vallarex.framework.download;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.database.OutlineDb;
import com.vallarex.general.ui.MainHome;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J14 automatic offline (DownloaderService). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AutoOfflineTest {
    /**
     * One day in milliseconds.
     */
    static final long DAY = 86400L * 1000;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Item folders are built as dir + itemId by plain string joining.
     */
    final String dir = StorageUtil.getDownloadDir(app);

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /** From the start: the service MainHome started fills the offline tab with auto copies up to the limit and drops an expired one. */
    @Test
    public void autoOffline() throws Exception {
        // Launching the app is what starts DownloaderService; the loop below fetches that start
        // intent.
        MainHome home = AppProcess.launch().get();
        // A limit of 0.0005 MB, which is 524.288 bytes by the size check below.
        app.getSharedPreferences("persent", 0).edit().putFloat("current", 0.0005f).commit();
        // Four days old, past the 3-day keep time that keepTimeToAge expects for an unknown
        // setting, so the service must remove it.
        autoCopy(801, System.currentTimeMillis() - 4 * DAY);
        Intent started;
        // Skips any other services started during launch until it reaches DownloaderService's
        // intent.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(DownloaderService.class.getName()));
        runService(started);

        assertFalse(new File(dir + 801).exists());
        long used = StorageUtil.getDirSize(dir);
        // The folder total must reach the limit but overshoot by less than 200 bytes; with 524.288
        // that means 525 to 724 bytes.
        assertTrue(used >= 0.0005f * 1024 * 1024 && used < 0.0005f * 1024 * 1024 + 200);
        // At least one row has down state 2, the done state that autoCopy also writes.
        assertFalse(new OutlineDb(app).getVideoData(0, 2).isEmpty());
        List<String> actions = new ArrayList<String>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        assertTrue(actions.contains("RECEIVEMESSAGEPLAYADD") && actions.contains("RECEIVEMESSAGECOM"));

        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The offline tab is the last page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppStart.settle(1000);
        ListView list = null;
        // Keeps the last ListView found among the pager's pages.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(R.id.xListView);
            list = v instanceof ListView ? (ListView) v : list;
        }
        // The -2 takes out the header and footer rows counted by the list's adapter; the tab shows
        // at most 5 copies.
        assertEquals(Math.min(5, autoCopies()), list.getAdapter().getCount() - 2);
        // Child 0 is the header row, so child 1 is the first copy.
        assertEquals("自动离线：2天后刪除", ((TextView) list.getChildAt(1).findViewById(R.id.tv_offline)).getText().toString());
    }

    /** An auto copy goes with its files once older than the keep time (unknown = 3 days); a younger one stays. */
    @Test
    public void keepTimeToAge() throws Exception {
        // Created without a start command, so only the direct deleteExpired calls run.
        DownloaderService service = Robolectric.buildService(DownloaderService.class).create().get();
        // Each keep-time setting is paired with its days, and "?" is an unrecognized value
        // expected to count as 3 days.
        String[] times = {"1天", "3天", "1周", "2周", "1月", "?"};
        int[] days = {1, 3, 7, 14, 30, 3};
        long now = System.currentTimeMillis();
        for (int i = 0; i < times.length; i++) {
            app.getSharedPreferences("setting", 0).edit().putString("time", times[i]).commit();
            // One copy a minute past the keep time and one a minute short of it; for example, "1周"
            // at i = 2 gives ids 21 and 22 at 7 days ± 60 s.
            autoCopy(10 * i + 1, now - days[i] * DAY - 60000);
            autoCopy(10 * i + 2, now - days[i] * DAY + 60000);
            service.deleteExpired();
            assertFalse(times[i], new File(dir + (10 * i + 1)).exists());
            assertEquals(times[i], 1, autoCopies());
            // Deleting the survivor keeps the next round's count at one, since autoCopies counts
            // the whole table.
            new OutlineDb(app).deleteByCode((10 * i + 2) + "");
        }
    }

    /** Switch off: nothing queued or cached. A one-byte limit lets exactly one copy through. */
    @Test
    public void switchOffAndLimit() throws Exception {
        AppProcess.launch();
        app.getSharedPreferences("setting", 0).edit().putBoolean("islixian", false).commit();
        // With the switch off, an empty result from getVideoData(0, 3) shows nothing was queued.
        runService(new Intent(app, DownloaderService.class));
        assertTrue(new OutlineDb(app).getVideoData(0, 3).isEmpty());

        app.getSharedPreferences("setting", 0).edit().putBoolean("islixian", true).commit();
        // 0.000001 MB is about 1.05 bytes, less than any copy.
        app.getSharedPreferences("persent", 0).edit().putFloat("current", 0.000001f).commit();
        runService(new Intent(app, DownloaderService.class));
        assertEquals(1, autoCopies());
        assertFalse(new OutlineDb(app).getVideoData(0, 2).isEmpty());
    }

    /** Runs the service as Android would and waits for its work on the download thread. */
    void runService(Intent intent) throws Exception {
        // Created and started with flags 0 and startId 1, as a start request would run it.
        Robolectric.buildService(DownloaderService.class, intent).create().startCommand(0, 1);
        // An empty task on the download executor; waitFor runs the main looper until it completes,
        // for at most 20 s of app time.
        final Future<?> done = DownloaderUserService.executor.submit(() -> { });
        AppStart.waitFor(done::isDone);
    }

    /** A done auto copy (OUTLINE isuser 0) queued at the given time, with a segment file. */
    void autoCopy(long itemId, long time) throws Exception {
        TVListContent video = new TVListContent();
        video.setItemId(itemId);
        // Down state 2 marks the copy as done.
        video.setDown(2);
        video.setTime(time + "");
        new OutlineDb(app).save(video);
        new File(dir + itemId).mkdirs();
        // One empty segment file named 0 inside the item folder.
        new File(dir + itemId, "0").createNewFile();
    }

    /** The number of done auto copies in the table. */
    int autoCopies() {
        int count = 0;
        OutlineDb db = new OutlineDb(app);
        // Pages through the table: each next page is asked for rows before the last row's id, and
        // the loop ends at an empty page.
        for (List<TVListContent> page = db.getVideosBefore(0); !page.isEmpty(); page = db.getVideosBefore(page.get(page.size() - 1).getId())) {
            for (TVListContent video : page) {
                // Only rows with isuser 0 count as auto copies.
                count += video.getIsuser() == 0 ? 1 : 0;
            }
        }
        return count;
    }
}
