/*
 * Checks the play screen that opens from the search results. The tapped result plays, the
 * recommendations page in ten at a time and play in the same screen, and back first leaves full
 * screen before it closes the screen. A screen built without extras must still close on back.
 * OfflineTest also uses poster and assertPlaying, to check offline playback.
 */
package com.vallarex.general.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.start.AppProcess;
import com.vallarex.start.AppStart;
import com.vallarex.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 play screen (issue 7): a search result plays in PlayActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayScreenTest {

    @Before
    public void startServer() throws Exception {
        ApiServer.start();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void resultPlaysWithRecommendations() throws Exception {
        MainHome home = AppProcess.launch().get();
        home.findViewById(R.id.iv_search).performClick();
        // Robolectric records the intent the search icon started; building the activity from it
        // gives the search screen.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        SearchDetailActivity results = SearchTest.results(SearchTest.type(search, "入门", true));
        poster(results.listView, 2).performClick();
        Intent intent = shadowOf(results).getNextStartedActivity();
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        AppStart.settle(300);
        // The result at index 2, the one tapped, must be the one playing.
        assertPlaying(play, (TVListContent) results.resultAdapter.getItem(2));
        // The first page of recommendations holds ten.
        assertEquals(10, play.adapter.getCount());

        poster(play.recomList, 5).performClick();
        assertPlaying(play, play.recomItems.get(5));

        // Dragging past the end loads the next ten; loadingMore turns false once that page is in.
        SearchTest.drag(play.recomList);
        AppStart.waitFor(() -> !play.loadingMore);
        assertEquals(20, play.adapter.getCount());
        // Index 10 is the first item of the second page, and it still carries the search word in
        // its tags.
        assertTrue(play.recomItems.get(10).getTags().contains("入门"));

        play.findViewById(R.id.mediacontroller_to_screen).performClick();
        // The full-screen tap sets play mode 0; the first back press returns it to 1 and keeps the
        // screen open, and only the second back press finishes it.
        assertEquals(0, play.player.getPlayHelper().getPlayFragment().getPlayMode());
        play.onBackPressed();
        assertEquals(1, play.player.getPlayHelper().getPlayFragment().getPlayMode());
        assertFalse(play.isFinishing());
        play.onBackPressed();
        assertTrue(play.isFinishing());
    }

    /** A play screen that cannot be set up (here its extras are missing) closes, and is not left half-built. */
    @Test
    public void screenThatCannotBeSetUpCloses() throws Exception {
        // An empty Intent gives none of the extras the screen needs, yet setup must still leave a
        // screen that closes.
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, new Intent()).setup().get();
        play.onBackPressed();
        assertTrue(play.isFinishing());
    }

    /** The poster of a list's row (the list's first child is the pull-down header). */
    static View poster(ListView list, int position) {
        // Turns an adapter position into a child index: position 2, with one header and the list
        // at its top, is child 3.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.imageView1);
    }

    /** The player shows the video's title and plays (its page is parsed on a worker thread). */
    static void assertPlaying(PlayActivity play, TVListContent video) throws Exception {
        TextView title = (TextView) play.findViewById(R.id.mediacontroller_file_name);
        // Title and playback are checked in one condition, so the wait ends only when both hold at
        // the same poll.
        AppStart.waitFor(() -> video.getTitle().equals(title.getText().toString())
                && play.player.getPlayHelper().getVideoView().isPlaying());
    }
}
