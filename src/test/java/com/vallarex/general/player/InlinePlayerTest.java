/*
 * Plays videos from the first channel page in the inline player and checks the controls, full
 * screen, the orientation requests, repeat, previous and next, the watched list, and retries on a
 * page that yields no video. setUp launches the app and keeps the controller, the first page and
 * the PlayFragment the tests drive; the controller is needed for configuration changes. Time moves
 * on by idling the main looper, so video ends and autoplay happen as the clock passes the segment
 * lengths. play clicks and then polls until the fragment plays the given item id.
 */
package com.vallarex.general.player;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vallarex.app.jianfei.R;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.database.WatchedDb;
import com.vallarex.general.ui.MainHome;
import com.vallarex.start.AppProcess;
import com.vallarex.start.AppStart;
import com.vallarex.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J5: the channel page's inline player, from a tap on the top video or a poster. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InlinePlayerTest {

    /**
     * Kept so that configurationChange can be applied in the rotation test.
     */
    private ActivityController<MainHome> controller;
    private MainHome home;
    private View page;
    private PlayFragment player;

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        controller = AppProcess.launch();
        home = controller.get();
        page = AppStart.firstPage(home);
        // One fragment instance serves every play in a test, so its videoView and currentVideo
        // fields show what is playing now.
        player = home.getPlayer().getPlayHelper().getPlayFragment();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    private GridView grid() {
        // The GridView is the first child of xListView.
        return (GridView) ((ViewGroup) page.findViewById(R.id.xListView)).getChildAt(0);
    }

    private View poster(int position) {
        return grid().getChildAt(position).findViewById(R.id.rl_bigpic);
    }

    /** Clicks the view (when given), then waits until the player plays the video with that item id. */
    private void play(View view, long itemId) throws Exception {
        // Passing null only waits, which suits videos that start by themselves.
        if (view != null) {
            view.performClick();
        }
        // Both checks are needed: isPlaying alone could still be true for the previous video.
        AppStart.waitFor(() -> player.videoView.isPlaying() && player.currentVideo.getItemId() == itemId);
    }

    private View control(int id) {
        return player.getView().findViewById(id);
    }

    private void tapVideo() {
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN with no UP after it is enough for the player to show its controls.
        player.videoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    /** Lets the app's clock run on, as while a video plays. */
    private static void playFor(long millis) {
        // idleFor moves the looper clock forward and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void posterTapPlaysAndTheControlsWork() throws Exception {
        // Poster 1 holds item 100003.
        play(poster(1), 100003);
        assertEquals("办公室久坐拉伸", ((TextView) control(R.id.mediacontroller_file_name)).getText().toString());

        View pause = control(R.id.mediacontroller_play);
        // The same control pauses and then resumes.
        pause.performClick();
        assertFalse(player.videoView.isPlaying());
        pause.performClick();
        assertTrue(player.videoView.isPlaying());

        // Full screen requests landscape and hides the title bar.
        control(R.id.mediacontroller_to_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        assertEquals(View.GONE, home.findViewById(R.id.titlebar).getVisibility());
        // Controls such as player_rep only appear after a touch on the video.
        tapVideo();
        assertEquals(View.VISIBLE, control(R.id.player_rep).getVisibility());

        // Lock pins sensor landscape; a second press unlocks the screen back to SENSOR.
        control(R.id.tv_video_lock).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, home.getRequestedOrientation());
        control(R.id.tv_video_lock).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, home.getRequestedOrientation());

        // repeat on: at its end (3 segments of 10 s) the same video starts again
        control(R.id.player_rep).performClick();
        // 35000 ms is 5 s past the 30 s end, so a restart leaves the position under 10000.
        playFor(35000);
        assertEquals(100003L, (long) player.currentVideo.getItemId());
        assertTrue(player.videoView.isPlaying());
        assertTrue(player.videoView.getCurrentPosition() < 10000);
        // Repeat goes off again for the rest of the test.
        control(R.id.player_rep).performClick();

        // repeat off: at its end (2 segments) the next one plays by itself
        play(control(R.id.mediacontroller_play_next), 100004);
        // 20000 ms is exactly the length of 100004, so it ends and 100005 follows without a click.
        playFor(20000);
        play(null, 100005);
        play(control(R.id.mediacontroller_play_last), 100004);

        // The first back only leaves full screen (mode 1, title bar shown again); the second back
        // hides the player layout.
        control(R.id.title_left_back).performClick();
        assertEquals(1, player.getPlayMode());
        assertEquals(View.VISIBLE, home.findViewById(R.id.titlebar).getVisibility());
        control(R.id.title_left_back).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.v_slip_video_layout).getVisibility());

        // newest first; a video watched again only gets a new time
        List<TVListContent> watched = new WatchedDb(home).getWatched();
        // Four plays (100003, 100004, 100005, 100004 again) leave three rows: 100004 keeps one row
        // and moves to the top.
        assertEquals(3, watched.size());
        assertEquals(100004L, (long) watched.get(0).getItemId());
        assertEquals(100005L, (long) watched.get(1).getItemId());
        assertEquals(100003L, (long) watched.get(2).getItemId());
    }

    @Test
    public void rotationFollowsTheRotateSetting() throws Exception {
        // repeat tapped before the video has buffered holds once it plays
        page.findViewById(R.id.iv_video_empty).performClick();
        // runOneTask steps the looper one task at a time, so repeat is pressed as soon as
        // currentVideo is set and before playback starts.
        while (player.currentVideo == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        control(R.id.player_rep).performClick();
        play(null, 100001);
        // Duration plus 5 s takes playback past the end; with repeat on, the same item is still
        // playing.
        playFor(player.videoView.getDuration() + 5000);
        assertEquals(100001L, (long) player.currentVideo.getItemId());
        assertTrue(player.videoView.isPlaying());

        // Only the orientation qualifier changes; configurationChange delivers it to the activity.
        // Landscape gives mode 0 and portrait gives mode 1.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(0, player.getPlayMode());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(1, player.getPlayMode());

        // commit writes at once, so the next change already reads false: landscape then keeps mode
        // 1 and the activity asks for portrait.
        home.getSharedPreferences("setting", 0).edit().putBoolean("isxuanzhuan", false).commit();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(1, player.getPlayMode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
    }

    @Test
    public void previousAndNextStayAtTheListEnds() throws Exception {
        play(page.findViewById(R.id.iv_video_empty), 100001);
        control(R.id.mediacontroller_to_screen).performClick();
        tapVideo();
        // On the first item, 100001, the previous control is hidden, and clicking it anyway keeps
        // 100001.
        assertEquals(View.GONE, control(R.id.mediacontroller_play_last).getVisibility());
        play(control(R.id.mediacontroller_play_last), 100001);

        control(R.id.mediacontroller_to_screen).performClick();
        // Poster 7 is the last of the 8 grid items, 100009.
        play(poster(7), 100009);
        control(R.id.mediacontroller_to_screen).performClick();
        tapVideo();
        assertEquals(View.GONE, control(R.id.mediacontroller_play_next).getVisibility());
        play(control(R.id.mediacontroller_play_next), 100009);
        // the last one ends and nothing follows: the player stays, stopped at the end
        playFor(30000);
        // Lets the end be handled; a position of 30000 is the full length, where playback stopped.
        AppStart.settle(1000);
        assertEquals(100009L, (long) player.currentVideo.getItemId());
        assertFalse(player.videoView.isPlaying());
        assertEquals(30000, player.videoView.getCurrentPosition());
        assertEquals(View.VISIBLE, home.findViewById(R.id.v_slip_video_layout).getVisibility());
    }

    @Test
    public void pageGivingNothingIsTriedThreeTimesThenReported() throws Exception {
        final AtomicInteger tries = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back with getAddress().getPort().
        HttpServer pages = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        pages.createContext("/", ex -> {
            tries.incrementAndGet();
            // Every request is counted before the answer; the length 9 is the byte count of
            // "<p>no</p>".
            ex.sendResponseHeaders(200, 9);
            ex.getResponseBody().write("<p>no</p>".getBytes("UTF-8"));
            ex.close();
        });
        pages.start();
        try {
            ((TVListContent) grid().getAdapter().getItem(0)).setHtml("http://localhost:" + pages.getAddress().getPort() + "/page.html");
            poster(0).performClick();
            AppStart.waitFor(() -> "视频地址有误，请重新点击播放".equals(ShadowToast.getTextOfLatestToast()));
            // Three fetches, then the toast; a duration of -1 shows that the view never got a
            // video.
            assertEquals(3, tries.get());
            assertEquals(-1, player.videoView.getDuration());
        } finally {
            // Stopped in finally so that a failed assert does not leave the port bound.
            pages.stop(0);
        }
    }
}
