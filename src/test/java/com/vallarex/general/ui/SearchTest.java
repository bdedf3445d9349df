/*
 * Exercises the search screen and the results screen. It covers typing with the keyboard action or
 * the menu button, saved search rows, hot and related words, paging by pulling up, the no-match
 * state, recycled result rows, and that a results screen that was left is collected. type returns
 * the intent it started, results builds the results screen from it and waits for its adapter,
 * searchAgain waits for the results list object to be replaced, and pullUp drags the list and
 * waits for loading to end.
 */
package com.vallarex.general.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.xlistview.XListView;
import com.vallarex.start.AppProcess;
import com.vallarex.start.AppStart;
import com.vallarex.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 search screen and J8 results (issue 7), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {

    @Before
    public void startServer() throws Exception {
        ApiServer.start();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void searchScreenFromHome() throws Exception {
        MainHome home = AppProcess.launch().get();
        home.findViewById(R.id.iv_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ViewGroup hot = (ViewGroup) search.findViewById(R.id.fl_flowtext);
        // More than one child means the hot words have arrived; child 1 is the word tapped later.
        AppStart.waitFor(() -> hot.getChildCount() > 1);

        // Both input paths put the typed word in the key extra.
        assertEquals("入门", type(search, "入门", true).getStringExtra("key"));
        assertEquals("燃脂", type(search, "燃脂", false).getStringExtra("key"));
        ViewGroup rows = (ViewGroup) search.findViewById(R.id.ll_searchjilu);
        assertEquals(2, rows.getChildCount());
        AppStart.settle(100);

        String word = ((TextView) hot.getChildAt(1)).getText().toString();
        hot.getChildAt(1).performClick();
        // A hot word starts its own search, so the word appears in the results box and at least
        // one result shows.
        SearchDetailActivity found = results(shadowOf(search).getNextStartedActivity());
        assertEquals(word, found.searchInput.getText().toString());
        assertTrue(found.resultAdapter.getCount() > 0);
        rows.getChildAt(0).performClick();
        // Tapping saved row 0 runs its search again, 入门.
        assertEquals("入门", shadowOf(search).getNextStartedActivity().getStringExtra("key"));
        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(2, rows.getChildCount());
        assertEquals("燃脂", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(word, ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    /** A search is saved once however often it runs; 7 rows, then expand / collapse; empty input asks for a keyword. */
    @Test
    public void savedSearches() throws Exception {
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = screen.get();
        // Empty input starts nothing by either path, so type returns null, and the toast asks for
        // a keyword.
        assertNull(type(search, "", true));
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        // Reset so that the second assertion can only see a toast from the menu path.
        ShadowToast.reset();
        assertNull(type(search, "", false));
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        // 入门 is searched three ways: by keyboard, by menu, and again from the results box.
        SearchDetailActivity results = results(type(search, "入门", true));
        type(search, "入门", false);
        searchAgain(results, "入门");
        // Pausing and resuming redraws the saved rows; the three searches left one row.
        screen.pause().resume();
        ViewGroup rows = (ViewGroup) search.findViewById(R.id.ll_searchjilu);
        assertEquals(1, rows.getChildCount());

        for (int i = 1; i < 8; i++) {
            type(search, "词" + i, false);
        }
        // Eight distinct words: seven rows show, and the eighth child is the expand control.
        assertEquals(8, rows.getChildCount());
        assertEquals("展开更多", ((TextView) rows.getChildAt(7)).getText());
        rows.getChildAt(7).performClick();
        // Expanding shows all eight rows plus the collapse control, nine children; collapsing
        // returns to eight.
        assertEquals(9, rows.getChildCount());
        assertEquals("点击收起", ((TextView) rows.getChildAt(8)).getText());
        rows.getChildAt(8).performClick();
        assertEquals(8, rows.getChildCount());
    }

    @Test
    public void resultsSearchAgainAndPageOn() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchDetailActivity results = results(type(search, "进阶", true));
        assertEquals(10, results.resultAdapter.getCount());
        searchAgain(results, "入门");
        assertEquals("入门", results.searchInput.getText().toString());
        assertTrue(holds(results, 0, "入门"));
        pullUp(results);
        // A second page of ten is added after the first, and its first item, index 10, still
        // matches.
        assertEquals(20, results.resultAdapter.getCount());
        assertTrue(holds(results, 10, "入门"));

        // a related word searches from its first page, so pulling up shows its page 2 (18 results)
        ViewGroup related = (ViewGroup) results.findViewById(R.id.fl_flowtext);
        assertEquals(View.VISIBLE, related.getVisibility());
        View word = null;
        for (int i = 0; i < related.getChildCount(); i++) {
            if ("减脂".equals(((TextView) related.getChildAt(i)).getText().toString())) {
                word = related.getChildAt(i);
            }
        }
        searchAgain(results, word);
        assertEquals("减脂", results.searchInput.getText().toString());
        assertEquals(10, results.resultAdapter.getCount());
        pullUp(results);
        // Ten on the first page plus eight on the second gives 18, and the last, index 17, still
        // matches.
        assertEquals(18, results.resultAdapter.getCount());
        assertTrue(holds(results, 17, "减脂"));

        // a row recycled for a result without title, length, plays or date shows none of the old row's
        TVListContent bare = results.contents.get(1);
        bare.setTitle(null);
        bare.setSeconds(null);
        bare.setPlays(null);
        bare.setPublicDate(null);
        // getView gets position 1 with the view made for position 0 as the recycled row, so each
        // text field must be cleared rather than kept.
        View row = results.resultAdapter.getView(1, results.resultAdapter.getView(0, null, results.listView), results.listView);
        for (int id : new int[] {R.id.textView2, R.id.tv_time, R.id.textView1, R.id.tv_title}) {
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
    }

    /** The result at the position has the word in its title or tags. */
    static boolean holds(SearchDetailActivity results, int position, String word) {
        TVListContent v = (TVListContent) results.resultAdapter.getItem(position);
        // Title and tags are joined into one string, so a match in either counts.
        return (v.getTitle() + v.getTags()).contains(word);
    }

    /** Paging ends when the server has no more; no match shows the no-data text; related words only when more than one. */
    @Test
    public void endOfPagesNoMatchAndRelatedWords() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchDetailActivity results = results(type(search, "入门", true));
        // Eight pulls after the first page; 77 is not a multiple of ten, so the last page was
        // partial and the pull after it found none, which shows the server-end toast.
        for (int i = 0; i < 8; i++) {
            pullUp(results);
        }
        assertEquals(77, results.resultAdapter.getCount());
        assertEquals("服务器没有更多数据", ShadowToast.getTextOfLatestToast());
        // A pull past the end must not move the static page counter.
        int page = SearchDetailActivity.getPage();
        pullUp(results);
        assertEquals(page, SearchDetailActivity.getPage());

        searchAgain(results, "足球");
        // 足球 has no results: the no-data view shows, and the list is hidden but keeps its space
        // (INVISIBLE).
        assertEquals(View.VISIBLE, results.findViewById(R.id.search_no_data).getVisibility());
        assertEquals(View.INVISIBLE, results.listView.getVisibility());
        assertEquals("没有数据请更换关键词", ShadowToast.getTextOfLatestToast());

        Map<String, String> words = new LinkedHashMap<String, String>();
        words.put("燃脂", "燃脂");
        // With one related word the area is gone; with two it shows, one child per word.
        results.showRelevant(words);
        assertEquals(View.GONE, results.findViewById(R.id.fl_flowtext).getVisibility());
        words.put("核心", "核心");
        results.showRelevant(words);
        assertEquals(View.VISIBLE, results.findViewById(R.id.fl_flowtext).getVisibility());
        assertEquals(2, ((ViewGroup) results.findViewById(R.id.fl_flowtext)).getChildCount());
    }

    /** A results screen that was left is let go (nothing static keeps it or its views). */
    @Test
    public void leftResultsScreenIsFreed() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        WeakReference<SearchDetailActivity> left = openAndLeave(type(search, "入门", true));
        // its tasks end, then the collector takes it
        AppStart.waitFor(() -> {
            System.gc();
            return left.get() == null;
        });
    }

    static WeakReference<SearchDetailActivity> openAndLeave(Intent intent) throws Exception {
        // Waits for the first page, taps back, then runs the rest of the lifecycle, so the screen
        // is destroyed before only a weak reference to it is kept.
        ActivityController<SearchDetailActivity> screen = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup();
        AppStart.waitFor(() -> screen.get().resultAdapter != null);
        screen.get().findViewById(R.id.ll_back).performClick();
        screen.pause().stop().destroy();
        return new WeakReference<SearchDetailActivity>(screen.get());
    }

    /** Types the text and searches by the keyboard action or the menu button; returns the screen it opened. */
    static Intent type(SearchActivity search, String text, boolean imeAction) {
        EditText input = (EditText) search.findViewById(R.id.et_search);
        // Focus is given first, as a user typing would give it.
        input.requestFocus();
        input.setText(text);
        if (imeAction) {
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            search.findViewById(R.id.ll_menu).performClick();
        }
        // Null when the tap started nothing, as for empty input.
        return shadowOf(search).getNextStartedActivity();
    }

    /** Builds the results screen the search opened, once its first page is shown. */
    static SearchDetailActivity results(Intent intent) throws Exception {
        SearchDetailActivity results = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();
        AppStart.waitFor(() -> results.resultAdapter != null);
        return results;
    }

    /** Searches again from the results screen's own box (a String) or a tapped word (a View). */
    static void searchAgain(SearchDetailActivity results, Object how) throws Exception {
        // The old list object is kept for an identity check; the wait below ends only when a new
        // search has put a different list in place.
        Object before = results.contents;
        if (how instanceof View) {
            ((View) how).performClick();
        } else {
            results.searchInput.setText((String) how);
            results.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        AppStart.waitFor(() -> results.contents != before);
    }

    /** Pulls the results up at their end and lets the page load. */
    static void pullUp(SearchDetailActivity results) throws Exception {
        drag(results.listView);
        // Returns at once if no page request is running, as after the last page.
        AppStart.waitFor(() -> !results.loading);
    }

    /** Scrolls to the end of the list and drags it up, as a finger does. */
    static void drag(XListView list) throws Exception {
        // The list must be at its end for the pull to load more; selecting the last position and
        // settling scrolls it there.
        list.setSelection(list.getCount() - 1);
        AppStart.settle(300);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 800, then fourteen moves go up in 50-pixel steps to 100,
        // stamped 50 to 700 ms after the down, and it lifts at 2000 ms: a 700-pixel drag past the
        // end.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        for (int y = 750; y >= 100; y -= 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
