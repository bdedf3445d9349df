/*
 * Drives the home screen's channel panel with synthetic touches and checks where each change ends
 * up: the two grids, the tab strip, the rows ChannelDao returns for 1, the form sent to the
 * server, and the tabs after a new launch. Each test launches the app against the ApiServer
 * started in startServer. Where the outgoing form matters, recorder takes the server's host and
 * port for a while, and the finally block starts ApiServer again so that the later launch and
 * stopServer find it running. tap, center and touch turn a grid position into window coordinates
 * and a timed press. texts, ids and rows flatten views and rows into strings that the asserts can
 * compare.
 */
package com.vallarex.general.channel;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.TextStreams;
import com.vallarex.general.bean.Channel;
import com.vallarex.general.database.ChannelDao;
import com.vallarex.general.ui.MainHome;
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

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/** J6: the channel panel opened from the home screen's arrow. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChannelPanelTest {

	@Before
	public void startServer() throws Exception {
		ApiServer.start();
	}

	@After
	public void stopServer() {
		ApiServer.stop();
	}

	@Test
	public void removeAddAndDragAreSavedToTabsTableServerAndRestart() throws Exception {
		MainHome home = AppProcess.launch().get();
		// current holds the channels in use and option holds the ones that can be added; a tap
		// moves a cell from one grid to the other.
		View current = home.findViewById(R.id.gv_indicator_current), option = home.findViewById(R.id.gv_indicator_option);
		// The same arrow opens the panel and, clicked again, closes it; the asserts further down
		// only see the new order after that second click.
		home.findViewById(R.id.iv_addtopic).performClick();
		// Runs pending main-thread work for 600 ms so the grids are laid out before any cell
		// position is read.
		AppStart.settle(600);
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_channel).getVisibility());
		assertEquals("[推荐, 瑜伽, 跑步, 健身操, 饮食, 塑形, 离线]", texts(current));

		// A tap on current index 1 removes 瑜伽 and appends it as the last entry of option.
		tap(home, current, 1);
		assertEquals("[推荐, 跑步, 健身操, 饮食, 塑形, 离线]", texts(current));
		assertEquals("[舞蹈, 拉伸, 腹肌, 普拉提, 跳绳, 产后恢复, 瑜伽]", texts(option));
		// Option index 0 is 舞蹈; it is inserted before 离线 instead of after it, so 离线 stays the last
		// channel.
		tap(home, option, 0);
		assertEquals("[推荐, 跑步, 健身操, 饮食, 塑形, 舞蹈, 离线]", texts(current));

		// long press on 跑步, drag it over the cells up to the fifth one, let go
		float[] from = center(current, 1), to = center(current, 4);
		// Every event of the gesture reuses this down time, so the grid reads them as one
		// continuous press.
		long down = SystemClock.uptimeMillis();
		touch(home, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
		// Holding still for 1000 ms makes the press a long press, which starts the drag.
		AppStart.settle(1000);
		// Six moves walk the finger in equal steps: step i is at from + (to - from) * i / 6, so
		// step 3 is halfway and step 6 lands exactly on cell 4. The 400 ms after each step gives
		// the grid time to shift the cells it passes.
		for (int i = 1; i <= 6; i++) {
			touch(home, down, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 6, from[1] + (to[1] - from[1]) * i / 6);
			AppStart.settle(400);
		}
		touch(home, down, MotionEvent.ACTION_UP, to[0], to[1]);
		AppStart.settle(600);
		// Dropped at index 4, 跑步 now sits after 塑形, and the three cells it passed have each moved
		// one place left.
		assertEquals("[推荐, 健身操, 饮食, 塑形, 跑步, 舞蹈, 离线]", texts(current));

		// CopyOnWriteArrayList because the recorder adds forms from its server thread while
		// waitFor reads the list on the test thread.
		final List<String> sent = new CopyOnWriteArrayList<String>();
		HttpServer recorder = recorder(sent);
		try {
			home.findViewById(R.id.iv_addtopic).performClick();
			AppStart.settle(600);
			// The panel is hidden again, and only now do the tab strip, the rows and the request
			// show the new order.
			assertEquals(View.GONE, home.findViewById(R.id.layout_channel).getVisibility());
			assertEquals("[推荐, 健身操, 饮食, 塑形, 跑步, 舞蹈, 离线]", texts(home.findViewById(R.id.pagerindicator)));
			// Channel ids in the new order: 推荐 1, 健身操 4, 饮食 5, 塑形 6, 跑步 3, 舞蹈 7, 离线 0.
			assertEquals(Arrays.asList(1, 4, 5, 6, 3, 7, 0), ids(new ChannelDao(home).getChannels(1)));
			// The request goes out in the background, so waitFor polls; its channel value is the
			// same ids joined by #.
			AppStart.waitFor(() -> sent.toString().contains("method=vk.app.userChannel")
					&& sent.toString().contains("\"channel\":\"1#4#5#6#3#7#0\""));
		} finally {
			// Frees the port and starts ApiServer on it again, so the relaunch below and
			// stopServer work even if an assert above failed.
			recorder.stop(0);
			ApiServer.start();
		}

		// A second launch must show the same tab order as the panel left.
		MainHome again = AppProcess.launch().get();
		assertEquals("[推荐, 健身操, 饮食, 塑形, 跑步, 舞蹈, 离线]", texts(again.findViewById(R.id.pagerindicator)));
	}

	@Test
	public void fixedChannelsStayAddedGoesBeforeOfflineUnchangedCloseSavesNothing() throws Exception {
		MainHome home = AppProcess.launch().get();
		View current = home.findViewById(R.id.gv_indicator_current), option = home.findViewById(R.id.gv_indicator_option);
		// The row ids from before the panel opens are compared later; a save writes new rows, so
		// equal row ids show nothing was rewritten.
		List<Channel> before = new ChannelDao(home).getChannels(1);
		// Kept so that the test can check the pager still holds this same adapter instance once
		// the panel closes without a change.
		PagerAdapter tabs = ((ViewPager) home.findViewById(R.id.pager)).getAdapter();

		home.findViewById(R.id.iv_addtopic).performClick();
		AppStart.settle(600);
		// Index 0 is 推荐 and index 6 is 离线; tapping either leaves the grid exactly as it was.
		tap(home, current, 0);
		tap(home, current, 6);
		assertEquals("[推荐, 瑜伽, 跑步, 健身操, 饮食, 塑形, 离线]", texts(current));
		List<String> sent = new CopyOnWriteArrayList<String>();
		// Catches any request made while the panel closes; no form in it may carry
		// vk.app.userChannel.
		HttpServer recorder = recorder(sent);
		try {
			// Back closes the panel the same way as the arrow does, here with nothing to save.
			home.onBackPressed();
			AppStart.settle(600);
		} finally {
			recorder.stop(0);
			ApiServer.start();
		}
		assertEquals(View.GONE, home.findViewById(R.id.layout_channel).getVisibility());
		assertSame(tabs, ((ViewPager) home.findViewById(R.id.pager)).getAdapter());
		assertEquals(rows(before), rows(new ChannelDao(home).getChannels(1)));
		assertFalse(sent.toString().contains("vk.app.userChannel"));

		home.findViewById(R.id.iv_addtopic).performClick();
		AppStart.settle(600);
		// Nothing was removed this time, so option index 2 is still 腹肌 (channel 9), and it is
		// placed before 离线.
		tap(home, option, 2);
		assertEquals("[推荐, 瑜伽, 跑步, 健身操, 饮食, 塑形, 腹肌, 离线]", texts(current));
		home.findViewById(R.id.iv_addtopic).performClick();
		AppStart.settle(600);
		// The earlier ids are kept, 腹肌 adds 9, and 离线 stays last with 0.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 9, 0), ids(new ChannelDao(home).getChannels(1)));

		// a save that fails part way (a channel without a name) keeps the saved channels
		List<Channel> broken = new ChannelDao(home).getChannels(1);
		// A null name on the second row makes saveChannels fail after it has started writing.
		broken.get(1).setName(null);
		// Saved under the same key 1 that the reads use, so the read below sees the result.
		new ChannelDao(home).saveChannels(broken, 1);
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 9, 0), ids(new ChannelDao(home).getChannels(1)));
	}

	@Test
	public void cancelledPressOrDragLeavesNoDragBehind() throws Exception {
		MainHome home = AppProcess.launch().get();
		ViewGroup current = (ViewGroup) home.findViewById(R.id.gv_indicator_current);
		home.findViewById(R.id.iv_addtopic).performClick();
		AppStart.settle(600);
		// Cell 1 is 瑜伽 at this point; both gestures press its center.
		float[] c = center(current, 1);

		// the gesture is cancelled right after the press: no drag starts later
		long down = SystemClock.uptimeMillis();
		touch(home, down, MotionEvent.ACTION_DOWN, c[0], c[1]);
		AppStart.settle(100);
		// The cancel arrives 100 ms after the press, before it can count as a long press; the 1000
		// ms wait that follows is the wait that starts a drag in the first test.
		touch(home, down, MotionEvent.ACTION_CANCEL, c[0], c[1]);
		AppStart.settle(1000);
		assertEquals(View.VISIBLE, current.getChildAt(1).getVisibility());

		// cancelled during the drag: the item shows again and the next tap removes it as usual
		down = SystemClock.uptimeMillis();
		touch(home, down, MotionEvent.ACTION_DOWN, c[0], c[1]);
		// Here the press is held long enough for the drag to begin before the cancel.
		AppStart.settle(1000);
		touch(home, down, MotionEvent.ACTION_CANCEL, c[0], c[1]);
		AppStart.settle(600);
		assertEquals(View.VISIBLE, current.getChildAt(1).getVisibility());
		// An ordinary tap must still remove 瑜伽, so the cancelled drag leaves nothing that keeps
		// the grid from handling taps.
		tap(home, current, 1);
		assertEquals("[推荐, 跑步, 健身操, 饮食, 塑形, 离线]", texts(current));
	}

	/** Puts a recorder in the server's place: it keeps the form of each request and answers none. */
	private static HttpServer recorder(final List<String> forms) throws IOException {
		// ApiServer is stopped first so that its port is free for the recorder to bind.
		ApiServer.stop();
		// Same host and ApiServer.PORT, so the app's requests reach the recorder with no change to
		// the app; a backlog of 0 means the system default.
		HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.service.example"), ApiServer.PORT), 0);
		recorder.createContext("/", ex -> {
			// The body is URL-decoded so tests can search it for plain text such as the JSON
			// channel value.
			forms.add(URLDecoder.decode(TextStreams.readString(ex.getRequestBody()), "UTF-8"));
			// Status 500 with a length of -1 sends no body; the form has already been recorded by
			// then.
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		recorder.start();
		return recorder;
	}

	/**
	 * Down, 100 ms, then up at the same point: too short to be a long press, so the grid takes it
	 * as a click. The 600 ms after the tap lets the cell move.
	 */
	private static void tap(Activity activity, View grid, int position) throws Exception {
		float[] c = center(grid, position);
		long down = SystemClock.uptimeMillis();
		touch(activity, down, MotionEvent.ACTION_DOWN, c[0], c[1]);
		AppStart.settle(100);
		touch(activity, down, MotionEvent.ACTION_UP, c[0], c[1]);
		AppStart.settle(600);
	}

	/**
	 * position must be one of the grid's laid-out children, or cell is null. The result is in
	 * window coordinates, which the activity's dispatchTouchEvent expects: a 100 by 60 cell at
	 * (40, 300) gives (90, 330).
	 */
	private static float[] center(View grid, int position) {
		View cell = ((ViewGroup) grid).getChildAt(position);
		int[] at = new int[2];
		cell.getLocationInWindow(at);
		return new float[] {at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f};
	}

	private static void touch(Activity activity, long down, int action, float x, float y) {
		// The event time is now, paired with the shared down time; metaState is 0, meaning no
		// modifier keys.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(e);
		// dispatchTouchEvent handles the event before it returns, so the event can go back to the
		// pool right away.
		e.recycle();
	}

	/** The texts the view shows, in order. */
	private static String texts(View v) {
		// Walks the tree depth-first, and a TextView adds its text whatever its visibility.
		// List.toString gives the "[a, b]" form the asserts compare.
		List<CharSequence> out = new ArrayList<CharSequence>();
		collect(v, out);
		return out.toString();
	}

	private static void collect(View v, List<CharSequence> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/**
	 * Channel ids in the order getChannels returns the rows.
	 */
	private static List<Integer> ids(List<Channel> channels) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Channel c : channels) {
			ids.add(c.getChannelid());
		}
		return ids;
	}

	/** Row id and channel id of each row: a save writes new rows. */
	private static List<String> rows(List<Channel> channels) {
		// Each row becomes "rowId:channelId", for example "12:3".
		List<String> rows = new ArrayList<String>();
		for (Channel c : channels) {
			rows.add(c.getId() + ":" + c.getChannelid());
		}
		return rows;
	}
}
