/*
 * Drives the offline tab and the saved-videos screen through Robolectric, with the API server
 * started before each test and stopped after. Every test seeds OutlineDb rows and matching segment
 * folders through row. It then taps list rows and checks the state texts, the database and the
 * files on disk. The first two tests follow a video from download or the saved list through
 * playback to deletion, and the last two check the adapter's texts against keep times and which
 * rows each list pages in. The helpers count list children from 1, because child 0 is the list
 * header, and settle the main thread after each tap.
 */
package com.vallarex.general.ui;

import android.app.*;
import android.content.*;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.download.*;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.channel.ChannelManager;
import com.vallarex.general.database.OutlineDb;
import com.vallarex.general.list.OfflineListAdapter;
import com.vallarex.start.AppProcess;
import com.vallarex.start.AppStart;
import com.vallarex.stub.ApiServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J12 the offline tab (TvListFragment), J13 the saved list (MyOfflineActivity), and their rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OfflineTest {

    /**
     * The API server runs for each test; the tests that check offline playback stop it themselves
     * before tapping play.
     */
    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void offlineTabFollowsADownload() throws Exception {
        MainHome home = AppProcess.launch().get();
        // Item 1 is an automatic copy (isuser 0) that has finished (down 2), so the tab already
        // holds one row before the download starts.
        row(1, 0, 2, System.currentTimeMillis(), 0);
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // Moves to the second-to-last page; the grid fragment whose download button is tapped
        // below is looked up by that page's channel id.
        pager.setCurrentItem(pager.getAdapter().getCount() - 2);
        AppStart.settle(2000);
        final TvListFragment tab = (TvListFragment) fragment(home, 0);
        // the tab's view is made anew while the tab is kept (as when it is detached and attached)
        home.getSupportFragmentManager().beginTransaction().detach(tab).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        home.getSupportFragmentManager().beginTransaction().attach(tab).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        // ChannelManager maps the pager position to the channel id that fragment() compares
        // against each BaseFragment's pageIndex.
        VideoGridFragment grid = (VideoGridFragment) fragment(home, ChannelManager.getInstance().getChannelId(pager.getCurrentItem()));
        TVListContent video = (TVListContent) grid.videoAdapter.getItem(0);
        ((ViewGroup) grid.gridView.getChildAt(0)).getChildAt(0).findViewById(R.id.ll_offline).performClick();
        AppStart.settle(300);
        // at the top at once, downloading: its poster asks to wait
        assertEquals(Arrays.asList(video.getItemId(), 1L), itemIds(tab.adapter.items));
        assertEquals("正在离线..", text(tab, 0));
        // Child 1 is the first data row, the downloading video, because child 0 is the header.
        tab.listView.getChildAt(1).findViewById(R.id.rl_bigpic).performClick();
        assertEquals("正在缓存，请稍后播放", ShadowToast.getTextOfLatestToast());
        // Robolectric does not run a started service by itself, so the first download intent the
        // home screen started is fed to DownloaderUserService by hand, with flags 0 and start id
        // 1.
        Robolectric.buildService(DownloaderUserService.class, DownloadTest.downloadsStarted(home).get(0)).create().startCommand(0, 1);
        // Waits until the service marks the row finished (down 2), the same value row() gives
        // finished copies.
        AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tab.adapter.items.get(0).getDown() == 2;
            }
        });
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppStart.settle(500);
        // Item 1 was made just now with the default keep time of 3 days, so a little under 72
        // hours is left, and that truncates to 2 days.
        assertEquals("已保存 :0 M", text(tab, 0));
        assertEquals("自动离线：2天后刪除", text(tab, 1));

        // it plays from its files, with the server gone
        ApiServer.stop();
        tab.listView.getChildAt(1).findViewById(R.id.rl_bigpic).performClick();
        // The tab starts the player with watched set to offline; Robolectric only records the
        // intent, so the player is built from it here.
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("offline", play.getStringExtra("watched"));
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        PlayScreenTest.assertPlaying(player, video);
        // The folder is the download dir with the item id appended, the same path row() builds; it
        // is checked after the delete.
        File dir = new File(StorageUtil.getDownloadDir(home) + video.getItemId());

        // Child 2 is item 1, an automatic copy; tapping its offline button keeps it as a user
        // save, so its text changes and the user query returns both ids.
        tab.listView.getChildAt(2).findViewById(R.id.iv_offline).performClick();
        assertEquals("已保存:0 M", text(tab, 1));
        assertEquals(Arrays.asList(video.getItemId(), 1L), itemIds(new OutlineDb(home).getUserVideosBefore(0)));
        tab.listView.getChildAt(1).findViewById(R.id.ll_share).performClick();
        // Share opens a dialog whose title begins with the video's title.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().startsWith(video.getTitle()));
        tab.listView.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        confirm();
        // Deleting removes the row from the adapter, its OutlineDb row and its folder, and item 1
        // is left as it was.
        assertEquals(Arrays.asList(1L), itemIds(tab.adapter.items));
        assertEquals(Arrays.asList(1L), itemIds(new OutlineDb(home).getVideosBefore(0)));
        assertFalse(dir.exists());
    }

    @Test
    public void savedListPlaysAndDeletes() throws Exception {
        MainHome home = AppProcess.launch().get();
        // Two user saves (isuser 1, down 2); the saved list shows the higher id first, 2 then 1.
        row(1, 1, 2, System.currentTimeMillis(), 0);
        TVListContent second = row(2, 1, 2, System.currentTimeMillis(), 0);
        home.findViewById(R.id.iv_menu).performClick();
        home.findViewById(R.id.ll_mysave).performClick();
        // The menu's saved entry starts MyOfflineActivity, which is built here from the intent
        // Robolectric recorded.
        MyOfflineActivity saved = Robolectric.buildActivity(MyOfflineActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AppStart.settle(500);
        assertEquals(Arrays.asList(2L, 1L), itemIds(saved.videos));

        ListView list = saved.listView;
        // With the server stopped, the player can only play from the local files.
        ApiServer.stop();
        list.getChildAt(1).findViewById(R.id.imageView1).performClick();
        Intent play = shadowOf(saved).getNextStartedActivity();
        // Rows played from this screen carry watched as saved, where the tab's rows carry offline.
        assertEquals("saved", play.getStringExtra("watched"));
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        PlayScreenTest.assertPlaying(player, second);
        File dir = new File(StorageUtil.getDownloadDir(home) + 2);

        list.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        confirm();
        assertEquals(Arrays.asList(1L), itemIds(saved.videos));
        // One video is left, and getCount also counts the header and the footer: 1 + 2.
        assertEquals(1 + 2, list.getCount());
        assertEquals(Arrays.asList(1L), itemIds(new OutlineDb(home).getUserVideosBefore(0)));
        assertFalse(dir.exists());
    }

    @Test
    public void stateTextByRow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 99 × 1800 seconds is 49.5 hours ago.
        long hours49 = System.currentTimeMillis() - 99 * 1800 * 1000L;
        OfflineListAdapter adapter = new OfflineListAdapter(activity, new ArrayList<TVListContent>(Arrays.asList(
                row(3, 1, 1, hours49, 0), row(2, 1, 2, hours49, 3 * 1024), row(1, 0, 2, hours49, 0))), null, null);
        assertEquals("正在离线..", state(adapter.getView(0, null, null)));
        // A user save shows its size instead of a countdown; its 3 × 1024 + 1 byte file shows as
        // 3.
        assertEquals("已保存 :3 M", state(adapter.getView(1, null, null)));
        // 49.5 h gone of the keep time: 3天 unless chosen
        assertEquals("自动离线：22小时后刪除", state(adapter.getView(2, null, null)));
        // The adapter reads the keep time from the setting preferences on each getView, so
        // changing it between calls changes the text. With 1周, 168 − 49.5 = 118.5 hours is about
        // 4.9 days, shown as 4.
        activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("time", "1周").commit();
        assertEquals("自动离线：4天后刪除", state(adapter.getView(2, null, null)));
        activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("time", "1月").commit();
        assertEquals("自动离线：27天后刪除", state(adapter.getView(2, null, null)));
    }

    @Test
    public void pagesByLastId() throws Exception {
        // Nine rows: five finished user saves, plus the three kinds named in the comment below.
        for (int i = 1; i <= 9; i++) {
            // 3 an auto copy downloading (in neither list), 6 a finished auto copy (tab only), 8 a download (tab only)
            row(i, i == 3 || i == 6 ? 0 : 1, i == 3 || i == 8 ? 1 : 2, System.currentTimeMillis(), 0);
        }
        // A bare FragmentActivity hosts the tab on its own, without the home screen or the pager.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TvListFragment tab = new TvListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The first page holds five rows; 3 is left out because it is an automatic copy still
        // downloading.
        assertEquals(Arrays.asList(9L, 8L, 7L, 6L, 5L), itemIds(tab.adapter.items));
        // Paging goes on below the last id shown, 5, and brings the other three; 3 is still
        // skipped.
        loadMore(tab.listView);
        assertEquals(Arrays.asList(9L, 8L, 7L, 6L, 5L, 4L, 2L, 1L), itemIds(tab.adapter.items));
        assertEquals(8 + 2, tab.listView.getCount()); // shown between header and footer
        // A further tap finds nothing more and shows the no-data toast.
        loadMore(tab.listView);
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());

        MyOfflineActivity saved = Robolectric.buildActivity(MyOfflineActivity.class).setup().get();
        AppStart.settle(300);
        // The saved list holds only finished user saves, so 8 (still downloading) and 6
        // (automatic) are left out; its first page also holds five rows.
        assertEquals(Arrays.asList(9L, 7L, 5L, 4L, 2L), itemIds(saved.videos));
        // the player pages on with the same query (here it shares the list: no parcel between them)
        saved.listView.getChildAt(1).findViewById(R.id.imageView1).performClick();
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, shadowOf(saved).getNextStartedActivity()).setup().get();
        // One more page in the player's recommendation list adds 1, the only saved row below 2.
        loadMore(player.recomList);
        assertEquals(Arrays.asList(9L, 7L, 5L, 4L, 2L, 1L), itemIds(player.recomItems));
        // A new saved screen starts from its first page again, so loading more reaches the same
        // six rows.
        saved = Robolectric.buildActivity(MyOfflineActivity.class).setup().get();
        AppStart.settle(300);
        loadMore(saved.listView);
        assertEquals(Arrays.asList(9L, 7L, 5L, 4L, 2L, 1L), itemIds(saved.videos));
        assertEquals(6 + 2, saved.listView.getCount());
        // Cleared so that the next assertion can only see a toast from the tap that follows.
        ShadowToast.reset();
        loadMore(saved.listView);
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
    }

    /** An OUTLINE row as a download leaves it, with a segment file of kb KB (+1 byte) in its folder. */
    static TVListContent row(long itemId, int isuser, int saved, long time, int kb) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TVListContent v = new TVListContent();
        v.setItemId(itemId);
        v.setTitle("视频" + itemId);
        v.setSeconds("60");
        v.setIsuser(isuser);
        v.setDown(saved);
        v.setTime(time + "");
        // The row goes into the app's OutlineDb, the same store the tests query after deleting.
        new OutlineDb(app).save(v);
        File dir = new File(StorageUtil.getDownloadDir(app) + itemId);
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "0"));
        // Even with kb 0 one byte is written, so each folder holds a non-empty file named 0.
        out.write(new byte[kb * 1024 + 1]);
        out.close();
        return v;
    }

    /**
     * Returns the first BaseFragment in the home's manager whose pageIndex equals the id, or null;
     * the tab is page 0 and channel pages are matched by channel id.
     */
    static BaseFragment fragment(MainHome home, int channelId) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && ((BaseFragment) f).pageIndex == channelId) {
                return (BaseFragment) f;
            }
        }
        return null;
    }

    /** The state text of the tab's row (0 = first below the list's header). */
    static String text(TvListFragment tab, int row) {
        // The 1 skips the header child; children count from the first visible one, so this assumes
        // the list is at its top.
        return state(tab.listView.getChildAt(row + 1));
    }

    static String state(View row) {
        return ((TextView) row.findViewById(R.id.tv_offline)).getText().toString();
    }

    /**
     * Keeps the list's order, so the assertions compare the order as well as the ids.
     */
    static ArrayList<Long> itemIds(ArrayList<TVListContent> items) {
        ArrayList<Long> ids = new ArrayList<Long>();
        for (TVListContent v : items) {
            ids.add(v.getItemId());
        }
        return ids;
    }

    /** Scrolls to the list's footer, "查看更多", and taps it. */
    static void loadMore(ListView list) throws Exception {
        // Selecting the last position scrolls the footer into view, so after settling it is the
        // last child; its child 0 takes the tap.
        list.setSelection(list.getCount() - 1);
        AppStart.settle(200);
        ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick();
        AppStart.settle(300);
    }

    static void confirm() throws Exception {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle(300);
    }
}
