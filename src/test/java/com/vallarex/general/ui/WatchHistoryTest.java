/*
 * Checks the watch history screen and WatchedDb trimming, with ApiServer running around every
 * test. The first test plays two videos from the home grid, opens the history from the menu, then
 * replays, shares and deletes entries while reading rows through the title helper. The second
 * works on WatchedDb directly with four saved entries.
 */
package com.vallarex.general.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.*;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.database.WatchedDb;
import com.vallarex.general.pullrefresh.impl.RefreshGridView;
import com.vallarex.general.util.DateUtil;
import com.vallarex.start.AppProcess;
import com.vallarex.start.AppStart;
import com.vallarex.stub.ApiServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J10: the watch history (MyWatchedActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WatchHistoryTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void historyListsPlayedVideosAndDeletesOne() throws Exception {
        // The grid's first child holds the first two items side by side; clicking each big picture
        // plays it and records it, the second one last.
        MainHome home = AppProcess.launch().get();
        RefreshGridView grid = (RefreshGridView) AppStart.firstPage(home).findViewById(R.id.xListView);
        String first = ((TVListContent) grid.getAdapter().getItem(0)).getTitle();
        String second = ((TVListContent) grid.getAdapter().getItem(1)).getTitle();
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).findViewById(R.id.rl_bigpic).performClick();
        AppStart.settle(1000);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).findViewById(R.id.rl_bigpic).performClick();
        AppStart.settle(1000);

        home.findViewById(R.id.iv_menu).performClick();
        home.findViewById(R.id.ll_history).performClick();
        MyWatchedActivity history = Robolectric.buildActivity(MyWatchedActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AppStart.settle(500);
        ListView list = (ListView) history.findViewById(R.id.lv_myoffline);
        // The history lists newest first, so the second video comes before the first; list child 1
        // also carries a date heading, formatted from today.
        assertEquals(Arrays.asList(second, first), Arrays.asList(title(list, 0), title(list, 1)));
        assertEquals(DateUtil.formatDate(System.currentTimeMillis()),
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        // a replay from the history plays and is not recorded again
        list.getChildAt(2).findViewById(R.id.imageView1).performClick();
        Intent play = shadowOf(history).getNextStartedActivity();
        assertEquals("watched", play.getStringExtra("watched"));
        TVListContent replayed = ((ArrayList<TVListContent>) play.getSerializableExtra("playItems"))
                .get(play.getIntExtra("position", -1));
        assertEquals(first, replayed.getTitle());
        PlayScreenTest.assertPlaying(Robolectric.buildActivity(PlayActivity.class, play).setup().get(), replayed);
        assertEquals(second, new WatchedDb(history).getWatched().get(0).getTitle());

        list.getChildAt(1).findViewById(R.id.ic_share).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().startsWith(second));

        // Deleting the second video's row and confirming leaves the first on top and a single
        // entry in the database.
        list.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        OfflineTest.confirm();
        assertEquals(first, title(list, 0));
        assertEquals(3, list.getCount());
        assertEquals(1, new WatchedDb(history).getWatched().size());
    }

    /** Trimming the history keeps the latest watched, also an old entry watched again. */
    @Test
    public void trimKeepsTheLatestWatched() {
        WatchedDb db = new WatchedDb(RuntimeEnvironment.getApplication());
        // Dates rise with the index, so the second save of code 1 is the newest entry. After
        // trimWatched(1) the expected result is v1 then v3, so the re-watch counts by its later
        // date and only v2 is dropped.
        long[] codes = {1, 2, 3, 1};
        for (int i = 0; i < codes.length; i++) {
            TVListContent v = new TVListContent();
            v.setItemId(codes[i]);
            v.setTitle("v" + codes[i]);
            v.setWatchDate(1700000000000L + i);
            db.saveWatched(v);
        }
        db.trimWatched(1);
        List<String> left = new ArrayList<String>();
        for (TVListContent v : db.getWatched()) {
            left.add(v.getTitle());
        }
        assertEquals(Arrays.asList("v1", "v3"), left);
    }

    /** The title of a row (0 = first below the list's header). */
    static String title(ListView list, int row) {
        // Child 0 is the list header, hence the row + 1 offset.
        return ((TextView) list.getChildAt(row + 1).findViewById(R.id.textView2)).getText().toString();
    }
}
