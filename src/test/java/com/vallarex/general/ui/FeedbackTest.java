/*
 * Opens the feedback screen and checks its two tabs and their lists, then sends a text and expects
 * it listed when the screen opens again. An empty text must be refused with a failure toast, leave
 * no established connection to the server's port, and leave nothing listed after a relaunch. open
 * follows the menu to the screen through the started Intent, loaded waits until both fragments
 * have adapters, list finds a fragment's ListView by its class, and texts gathers the visible
 * texts in order.
 */
package com.vallarex.general.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.start.AppProcess;
import com.vallarex.start.AppStart;
import com.vallarex.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: the feedback screen, opened from the home screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Before
	public void startServer() throws Exception {
		ApiServer.start();
	}

	@After
	public void stopServer() {
		ApiServer.stop();
	}

	@Test
	public void faqAndMyFeedbackListAndASentTextComesBack() throws Exception {
		MainHome home = AppProcess.launch().get();
		final yijianfankui screen = open(home);
		assertEquals("[常见问题, 我的反馈]", texts(screen.findViewById(R.id.pagerindicator)).toString());
		// Each FAQ entry shows its question and then its answer, so index 0 is a question and
		// index 1 its answer.
		List<String> faq = texts(list(screen, QuestionListFragment.class));
		assertEquals("问：视频播放不了怎么办？", faq.get(0));
		assertTrue(faq.get(1).startsWith("答：请检查网络连接后重试"));
		// getCount counts entries, not text views.
		assertEquals(4, list(screen, QuestionListFragment.class).getAdapter().getCount());
		assertEquals(0, list(screen, FeedbackFragment.class).getAdapter().getCount());

		((TextView) screen.findViewById(R.id.et_sugestion)).setText("希望多一些晚间的课程");
		// Sending happens in the background; the success toast shows that the reply has come back.
		screen.findViewById(R.id.bt_send).performClick();
		AppStart.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "反馈发送成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The field is cleared after a successful send.
		assertEquals("", ((TextView) screen.findViewById(R.id.et_sugestion)).getText().toString());
		screen.findViewById(R.id.ll_back).performClick();
		// The back control finishes the activity.
		assertTrue(screen.isFinishing());

		yijianfankui again = open(home);
		// The text sent earlier is listed under 我的反馈 with the 问： prefix.
		assertEquals("[问：希望多一些晚间的课程]", texts(list(again, FeedbackFragment.class)).toString());
	}

	/** The refusal (status 400) leaves no connection to the server open. */
	@Test
	public void anEmptyTextIsRefusedAndTheScreenSaysSo() throws Exception {
		// Built directly rather than through the menu, so the field stays empty when send is
		// clicked.
		yijianfankui screen = loaded(Robolectric.buildActivity(yijianfankui.class).setup().get());
		screen.findViewById(R.id.bt_send).performClick();
		AppStart.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "反馈发送失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(0, openConnections());
		screen.finish();
		yijianfankui again = loaded(Robolectric.buildActivity(yijianfankui.class).setup().get());
		// Nothing was stored, so the new screen lists no feedback.
		assertEquals(0, list(again, FeedbackFragment.class).getAdapter().getCount());
	}

	/** This machine's established TCP connections to the server stand-in, as /proc lists them. */
	private static int openConnections() throws Exception {
		byte[] ip = InetAddress.getByName("api.service.example").getAddress();
		// The /proc tables list an IPv4 address with its four bytes reversed, in hex, then a colon
		// and the port as four hex digits; a port of 8080, for example, gives 1F90.
		String server = String.format("%02X%02X%02X%02X:%04X", ip[3], ip[2], ip[1], ip[0], ApiServer.PORT);
		int open = 0;
		for (String table : new String[] {"/proc/net/tcp", "/proc/net/tcp6"}) {
			for (String line : Files.readAllLines(Paths.get(table))) {
				// Field 2 is the remote address and field 3 the state, where 01 means established;
				// the header line has words in those fields, so it never matches.
				String[] fields = line.trim().split("\\s+");
				// endsWith also matches a tcp6 line whose address ends in these same eight hex
				// digits.
				if (fields[2].endsWith(server) && fields[3].equals("01")) {
					open++;
				}
			}
		}
		return open;
	}

	/** Menu, then its feedback entry; waits until both tabs have their lists. */
	private static yijianfankui open(MainHome home) throws Exception {
		home.findViewById(R.id.iv_menu).performClick();
		home.findViewById(R.id.ll_yijian).performClick();
		// Robolectric records the Intent without starting the activity, so the screen is built
		// here with that Intent.
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(yijianfankui.class.getName(), started.getComponent().getClassName());
		return loaded(Robolectric.buildActivity(yijianfankui.class, started).setup().get());
	}

	private static yijianfankui loaded(final yijianfankui screen) throws Exception {
		AppStart.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list(screen, QuestionListFragment.class).getAdapter() != null
						&& list(screen, FeedbackFragment.class).getAdapter() != null;
			}
		});
		// 200 ms more so that the lists lay out the rows that texts reads.
		AppStart.settle(200);
		return screen;
	}

	/**
	 * Returns the view with id list from the first fragment of the given class, or null when there
	 * is no such fragment.
	 */
	private static ListView list(yijianfankui screen, Class<? extends Fragment> page) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return (ListView) f.getView().findViewById(R.id.list);
			}
		}
		return null;
	}

	/** The texts the view shows, in order. */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE is skipped together with all its children, so hidden tabs and
		// rows are not counted.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
