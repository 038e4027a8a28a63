/*
 * Robolectric tests of the queue screen. Each test starts the player service, with either the
 * three-song queue from PlayerServiceTest.playing or an empty one, and launches the activity
 * through Host. It then reads the toolbar title, which shows the 1-based current index, a slash,
 * the queue size and the current title. Row deletion is driven through the delete buttons that
 * rows() hands back, and the test checks what the service and the title do in response.
 */
package com.melrinor.gold.freemusic.player.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinor.gold.freemusic.Host;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.player.service.PlayerService;
import com.melrinor.gold.freemusic.player.service.PlayerServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CurrentPlayingMusicListActivityTest {

    /** Titles of the song rows shown, each with its row. */
    private static List<View> rows(CurrentPlayingMusicListActivity activity, List<String> titles) {
        // The activity's list view is a container wrapping the real ListView, so its children are
        // scanned for it. If no child is a ListView, list stays null and the loop below throws.
        ListView list = null;
        ViewGroup swipe = activity.getListView();
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof ListView) {
                list = (ListView) swipe.getChildAt(i);
            }
        }
        List<View> rows = new ArrayList<>();
        // Only rows that hold a tv_music_name view are collected. The caller's titles list is
        // appended to in the same order, so titles.get(i) belongs to the returned rows.get(i).
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_music_name);
            if (title != null) {
                titles.add(title.getText().toString());
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void showsTheQueueAndRemovingTheCurrentTrackPlaysTheNext() {
        PlayerService service = PlayerServiceTest.playing();
        // Moving from song 1 to song 2 is what makes the title "2/3 Paper Hearts" instead of "1/3
        // Summer Lights".
        service.next();
        Host.idle();
        CurrentPlayingMusicListActivity activity = Host.launch(CurrentPlayingMusicListActivity.class, null);
        assertEquals("2/3 Paper Hearts", activity.getToolbar().getTitle().toString());
        List<String> titles = new ArrayList<>();
        List<View> rows = rows(activity, titles);
        assertEquals(3, rows.size());
        assertEquals("Paper Hearts", titles.get(1));

        // This deletes the row of the current song. The service moves on to the song that slides
        // into index 1 and keeps playing, so the title becomes "2/2 Golden Hour Drive".
        rows.get(1).findViewById(R.id.btn_music_delete).performClick();
        Host.idle();
        assertEquals("Golden Hour Drive", service.getCurrentPlaying().getTitle());
        assertTrue(service.isPlaying());
        assertEquals("2/2 Golden Hour Drive", activity.getToolbar().getTitle().toString());
        // rows() appends to titles, so the list must be emptied before reuse or titles.get(1)
        // would still read the old entry.
        titles.clear();
        assertEquals(2, rows(activity, titles).size());
        assertEquals("Golden Hour Drive", titles.get(1));

        // The last one removed while paused: the first one is chosen, not played.
        service.playPause();
        rows(activity, titles).get(1).findViewById(R.id.btn_music_delete).performClick();
        Host.idle();
        // Only song 1 is left, so the title becomes "1/1 Summer Lights" and the service reports
        // idle rather than playing.
        assertEquals("1/1 Summer Lights", activity.getToolbar().getTitle().toString());
        assertTrue(service.isIdle());
    }

    @Test
    public void anEmptyQueueShows00() {
        // The service is started without a queue, so the title shows only the counts, with no song
        // name.
        Host.startPlayerService();
        CurrentPlayingMusicListActivity activity = Host.launch(CurrentPlayingMusicListActivity.class, null);
        assertEquals("0/0", activity.getToolbar().getTitle().toString());
    }
}
