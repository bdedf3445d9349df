/*
 * Robolectric tests of the download path. A grid cell's offline button and the player's action-bar
 * button each start DownloaderUserService with the video. The service writes numbered segment
 * files and moves the OUTLINE row's down state from 1, left after a failed try, to 2 when done. A
 * second test opens a database created at version 1 and checks that a save still writes a row.
 * Start requests are read from the application shadow and the services are run by hand, with the
 * stub ApiServer stopped and restarted inside the first test to force a failure.
 */
package com.vallarex.framework.download;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.*;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.database.OutlineDb;
import com.vallarex.general.pullrefresh.impl.RefreshGridView;
import com.vallarex.general.ui.MainHome;
import com.vallarex.start.AppProcess;
import com.vallarex.start.AppStart;
import com.vallarex.stub.ApiServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

import java.io.File;
import java.util.*;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J11: a grid item's download button and DownloaderUserService. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void gridDownloadSavesTheSegmentsAfterAFailedTry() throws Exception {
        MainHome home = AppProcess.launch().get();
        // The grid of the first channel's page, once its videos are loaded.
        RefreshGridView grid = (RefreshGridView) AppStart.firstPage(home).findViewById(R.id.xListView);
        final TVListContent video = (TVListContent) grid.getAdapter().getItem(2);
        View button = cell(grid, 2).findViewById(R.id.ll_offline);
        // with the server gone the download fails: the row stays queued
        ApiServer.stop();
        // The click only queues the download; the test starts the service itself below.
        button.performClick();
        AppStart.settle(300);
        List<Intent> started = downloadsStarted(home);
        // One tap gives exactly one DownloaderUserService start.
        assertEquals(1, started.size());
        Robolectric.buildService(DownloaderUserService.class, started.get(0)).create().startCommand(0, 1);
        // Blocks until an empty task queued on the service's executor has run.
        DownloaderUserService.executor.submit(() -> { }).get();
        // State 1 is what the failed try leaves on the row.
        assertEquals(1, new OutlineDb(home).getVideosBefore(0).get(0).getDown());

        // tapped again later (past the listener's 200 ms guard) with the server back, it finishes
        ApiServer.start();
        // One second of app time passes before the second tap.
        AppStart.settle(1000);
        button.performClick();
        AppStart.settle(300);
        started = downloadsStarted(home);
        assertEquals(1, started.size());
        Robolectric.buildService(DownloaderUserService.class, started.get(0)).create().startCommand(0, 1);
        // Polls the adapter's own item object, which the service sets to 2 when the download
        // finishes.
        AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return video.getDown() == 2;
            }
        });
        AppStart.settle(300);
        File dir = new File(StorageUtil.getDownloadDir(home) + video.getItemId());
        String[] files = dir.list();
        Arrays.sort(files);
        assertTrue(files.length > 0);
        for (int i = 0; i < files.length; i++) {
            // Sorted names must run 0, 1, 2 … with no gap.
            assertEquals(i + "", files[i]);
        }
        assertEquals(2, new OutlineDb(home).getVideosBefore(0).get(0).getDown());
        assertEquals(View.VISIBLE, cell(grid, 2).findViewById(R.id.iv_offline_com).getVisibility());

        // the player's action-bar download queues the playing video the same way
        TVListContent playing = (TVListContent) grid.getAdapter().getItem(3);
        // Tapping item 3's big picture opens the player that holds the action-bar button.
        cell(grid, 3).findViewById(R.id.rl_bigpic).performClick();
        AppStart.settle(1000);
        View barButton = home.findViewById(R.id.iv_real_download);
        barButton.performClick();
        // The bar button hides after a tap.
        assertEquals(View.GONE, barButton.getVisibility());
        started = downloadsStarted(home);
        assertEquals(1, started.size());
        // The intent carries the video as the "downloadbaan" Serializable extra.
        assertEquals(playing.getItemId(), ((TVListContent) started.get(0).getSerializableExtra("downloadbaan")).getItemId());
        assertEquals(playing.getItemId(), new OutlineDb(home).getVideosBefore(0).get(0).getItemId());
    }

    /** A phone whose database is still at version 1 gets OUTLINE's shareUrl column, so a download is saved. */
    @Test
    public void downloadSavedInADatabaseFromVersion1() {
        // The app's database file is created by hand before OutlineDb opens it.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("jianfei.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // OUTLINE as it stands at version 1, without a shareUrl column.
        v1.execSQL("CREATE TABLE OUTLINE (id INTEGER PRIMARY KEY AUTOINCREMENT,linkurl VARCHAR(100),swfUrl VARCHAR(100),bigImg VARCHAR(100),smallImg VARCHAR(100),code VARCHAR(50)  UNIQUE,playTimes VARCHAR(20),goodTimes VARCHAR(20),title VARCHAR(50),isuser INTEGER,saved INTEGER,time VARCHAR(100),savetime DOUBLE,channelid INTEGER,seconds VARCHAR(100));");
        // The stored version 1 is what the test expects OutlineDb to upgrade when it opens the
        // file.
        v1.setVersion(1);
        v1.close();
        TVListContent video = new TVListContent();
        video.setItemId(7L);
        video.setShareUrl("http://api.videohub.example/v/7.html");
        // A result of 1 is read as one row saved with shareUrl present.
        assertEquals(1, new OutlineDb(RuntimeEnvironment.getApplication()).save(video));
    }

    static View cell(RefreshGridView grid, int position) {
        // Cells are the children of the grid's first child, so position counts within that
        // container.
        return ((ViewGroup) grid.getChildAt(0)).getChildAt(position);
    }

    /** The DownloaderUserService intents the app started so far. */
    public static List<Intent> downloadsStarted(Activity activity) {
        List<Intent> downloads = new ArrayList<Intent>();
        Intent intent;
        // Drains every queued start, so each call sees only starts since the last call; intents
        // for other services are dropped.
        while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(DownloaderUserService.class.getName())) {
                downloads.add(intent);
            }
        }
        return downloads;
    }
}
