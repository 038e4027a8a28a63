/*
 * Robolectric tests cover the search screen: input checks, starting SearchResultActivity with the
 * query as an extra, tapping results into the player queue, and the stored history shown as
 * buttons. The history helper reads the labels of rg_search_history's children in display order.
 * The history test relaunches SearchActivity after each change so that the list is rebuilt from
 * what was saved.
 */
package com.melrinor.gold.freemusic.search;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melrinor.gold.freemusic.Host;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.player.service.PlayerService;
import com.melrinor.gold.freemusic.search.bean.SearchHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: the search screen, its history and the results of the SoundCloud search.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The group is looked up again on every call, so the helper always reflects the activity
     * passed in.
     */
    static List<String> history(SearchActivity search) {
        ViewGroup group = (ViewGroup) search.findViewById(R.id.rg_search_history);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            names.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void searchOpensResultsWhoseTapsQueueAndPlay() throws Exception {
        // Each source reports a 200000 ms duration and no preparation delay, so a tapped result
        // can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        PlayerService service = Host.startPlayerService();
        SearchActivity search = Host.launch(SearchActivity.class, null);
        EditText text = (EditText) search.findViewById(R.id.et_search);
        // Pressing search with an empty box sets an error and starts nothing, and the activity
        // stays open.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("Should not empty.", text.getError().toString());
        assertNull(shadowOf(search).peekNextStartedActivity());
        assertFalse(search.isFinishing());

        text.setText("summer");
        // The keyboard's search action works like the button: the screen finishes and the query
        // travels as INTENT_PARAMS_SEARCH_STR.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());
        Intent next = shadowOf(search).peekNextStartedActivity();
        assertEquals("summer", next.getStringExtra(SearchResultActivity.INTENT_PARAMS_SEARCH_STR));

        final SearchResultActivity results = (SearchResultActivity) Host.launchNext(search);
        assertEquals("Search Result: summer", results.getToolbar().getTitle());
        // Results are read only once the list stops refreshing, and the result of waitFor is
        // asserted so that a timeout fails the test.
        assertTrue(Host.waitFor(() -> !results.getListView().isRefreshing()));
        List<MusicListViewItem> found = results.getAdapter().getFirstItems();
        List<String> titles = new ArrayList<>();
        for (MusicListViewItem item : found) {
            titles.add(item.getTitle());
        }
        assertEquals(Arrays.asList("Summer Lights", "Block Party Summer", "Summer on the Porch"), titles);
        assertEquals("mcriverstone", found.get(1).getArtistName());

        // Each tapped result joins the queue and plays.
        Host.tapRow(results.getListView(), found.get(1));
        Host.tapRow(results.getListView(), found.get(0));
        assertEquals(2, service.getCurrentPlayingList().size());
        // Queue order follows tap order, so Block Party Summer, tapped first, sits at index 0,
        // while the current song is the one tapped last.
        assertEquals("Block Party Summer", service.getCurrentPlayingList().get(0).getTitle());
        assertEquals("Summer Lights", service.getCurrentPlaying().getTitle());
        assertTrue(service.isPlaying());
    }

    @Test
    public void historyIsNewestFirstTrimmedReusedAndCleared() throws Exception {
        // Thirty entries, q1 to q30, are saved before launch; the screen shows all 30 with the
        // last one saved first.
        for (int i = 1; i <= 30; i++) {
            SearchHistoryModel model = new SearchHistoryModel();
            model.name = "q" + i;
            model.save();
        }
        SearchActivity search = Host.launch(SearchActivity.class, null);
        assertEquals(30, history(search).size());
        assertEquals("q30", history(search).get(0));

        ((EditText) search.findViewById(R.id.et_search)).setText("new");
        search.findViewById(R.id.btn_search).performClick();
        // Relaunching rebuilds the history from storage, so the search for "new" must already have
        // been saved and trimmed.
        search = Host.launch(SearchActivity.class, null);
        List<String> names = history(search);
        // Traced: "new" plus q30 down to q10 gives 1 + 21 = 22 entries, so index 21 holds q10 and
        // q1 to q9 are gone.
        assertEquals(22, names.size());
        assertEquals(Arrays.asList("new", "q30"), names.subList(0, 2));
        assertEquals("q10", names.get(21));

        // A past query is searched again and moves to the front, listed once.
        ViewGroup group = (ViewGroup) search.findViewById(R.id.rg_search_history);
        // Tapping a history entry starts a search for it, just as typing it would.
        group.getChildAt(names.indexOf("q15")).performClick();
        assertEquals("q15", shadowOf(search).peekNextStartedActivity()
                .getStringExtra(SearchResultActivity.INTENT_PARAMS_SEARCH_STR));
        search = Host.launch(SearchActivity.class, null);
        names = history(search);
        assertEquals(Arrays.asList("q15", "new", "q30"), names.subList(0, 3));
        assertEquals(22, names.size());
        // q15 moves to the front instead of being added again: its first and last indexes match
        // and the size stays 22.
        assertEquals(names.indexOf("q15"), names.lastIndexOf("q15"));

        search.findViewById(R.id.btn_clear_search_history).performClick();
        assertTrue(history(search).isEmpty());
        // Clearing empties the screen at once, and the history stays empty after a relaunch, so
        // the stored entries are removed too.
        assertTrue(history(Host.launch(SearchActivity.class, null)).isEmpty());
    }
}
