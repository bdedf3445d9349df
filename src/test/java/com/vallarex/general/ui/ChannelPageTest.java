/*
 * Checks the first channel page: its top video title, an 8-item grid, images decoded into the top
 * view and the last poster, and a drag up that grows the grid to 14. A second test opens another
 * page while ApiServer is stopped, then checks the retry image, whose click reloads the page once
 * the server is back. Pages are found through the pager and the fragment manager, and waitFor
 * polls until background loads land.
 */
package com.vallarex.general.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.channel.ChannelManager;
import com.vallarex.start.AppProcess;
import com.vallarex.start.AppStart;
import com.vallarex.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

/** J4: a channel page loads its top video and grid, loads more on a pull up, and retries a failed load. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChannelPageTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void firstPageShowsTopVideoAndPostersAndPullUpLoadsMore() throws Exception {
        MainHome home = AppProcess.launch().get();
        View page = AppStart.firstPage(home);
        // The GridView is the first child of xListView.
        final GridView grid = (GridView) ((ViewGroup) page.findViewById(R.id.xListView)).getChildAt(0);
        assertEquals("一周减脂计划", ((TextView) page.findViewById(R.id.playVideo_title)).getText().toString());
        assertEquals(8, grid.getAdapter().getCount());
        final ImageView top = (ImageView) page.findViewById(R.id.iv_video_empty);
        final ImageView poster = (ImageView) grid.getChildAt(7).findViewById(R.id.rl_bigpic);
        // Images load in the background; a BitmapDrawable in both views means the first and last
        // images are in place.
        AppStart.waitFor(() -> top.getDrawable() instanceof BitmapDrawable && poster.getDrawable() instanceof BitmapDrawable);

        // the user drags upward over the grid's last row
        int[] at = new int[2];
        // Cell 7 is the last of the 8 items, in the bottom row.
        grid.getChildAt(7).getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Every event shares down time t, so they form one gesture that starts 10 px inside the
        // cell.
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        // Five moves, 20 px apart and 20 ms apart (event time t + dy), carry the finger from 10 px
        // below the cell's top edge to 90 px above it.
        for (int dy = 20; dy <= 100; dy += 20) {
            home.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, at[0] + 10, at[1] + 10 - dy, 0));
        }
        // Up at the point of the last move: at[1] + 10 - 100 = at[1] - 90.
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, at[0] + 10, at[1] - 90, 0));
        AppStart.waitFor(() -> grid.getAdapter().getCount() > 8);
        // A short settle after the first growth, so that a second load would also show in the
        // count.
        AppStart.settle(500);
        // 14 is the 8 first items plus 6 from the load the drag started.
        assertEquals(14, grid.getAdapter().getCount());
    }

    @Test
    public void failedLoadShowsRetryImageWhoseTapLoadsAgain() throws Exception {
        MainHome home = AppProcess.launch().get();
        // Stopped after the launch, so only the page opened next fails to load.
        ApiServer.stop();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
        VideoGridFragment yoga = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The fragment whose pageIndex equals the channel id at position 1 is the one for the
            // tab just selected.
            if (f instanceof VideoGridFragment && ((VideoGridFragment) f).pageIndex == ChannelManager.getInstance().getChannelId(1)) {
                yoga = (VideoGridFragment) f;
            }
        }
        final View page = yoga.getView();
        final View retry = page.findViewById(R.id.load_error_image);
        AppStart.waitFor(() -> retry.isShown());

        ApiServer.start();
        // The click loads again, now with the server up; the title being shown marks the load as
        // done.
        retry.performClick();
        AppStart.waitFor(() -> page.findViewById(R.id.playVideo_title).isShown());
        assertEquals(8, ((GridView) ((ViewGroup) page.findViewById(R.id.xListView)).getChildAt(0)).getAdapter().getCount());
    }
}
