/*
 * Robolectric tests drive the Playlist tab of MainActivity against the app's database. Static
 * helpers save directory and song rows directly, open the tab, and read titles back either from
 * the visible list rows or straight from the song table. Every test seeds its rows before opening
 * the tab. Wherever a click changes data, the UI checks come after Host.idle(). The table is then
 * queried to confirm that the change was stored and touched only the intended playlist.
 */
package com.melrinor.gold.freemusic.playlist;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinor.gold.freemusic.Host;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.activity.DBMusicListActivity;
import com.melrinor.gold.freemusic.common.bean.DirModel;
import com.melrinor.gold.freemusic.common.bean.DirModel_Table;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicModel;
import com.melrinor.gold.freemusic.common.bean.MusicModel_Table;
import com.melrinor.gold.freemusic.main.MainActivity;
import com.melrinor.gold.freemusic.player.service.PlayerService;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: the Playlist tab lists the user's playlists (type 2), creates them (empty and duplicate
 * titles refused), deletes one with its songs and opens one, where a song is deleted or played.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    @Test
    public void createRefusesEmptyAndDuplicateTitles() throws Exception {
        // A type-1 directory is saved so the test can show it is never listed: after the first
        // create, the tab holds only the new playlist.
        dir("Local Songs", 1);
        PlaylistFragment tab = openPlaylistTab();

        tab.getView().findViewById(R.id.btn_create_playlist_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText title = (EditText) shadowOf(dialog).getView();
        // A title of only spaces counts as empty, so it is trimmed before the check, and the
        // dialog must stay open so the user can correct it.
        title.setText("  ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Should not empty.", title.getError().toString());
        assertTrue(dialog.isShowing());

        title.setText("Road Trip");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("Road Trip"), rowTitles(tab));

        tab.getView().findViewById(R.id.btn_create_playlist_text).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        title = (EditText) shadowOf(dialog).getView();
        title.setText("Road Trip");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Title has already existed.", title.getError().toString());
        assertTrue(dialog.isShowing());
        // Counting type-2 rows in the table proves the refused duplicate was not stored: there is
        // one row, the first Road Trip, and the type-1 directory is not counted.
        assertEquals(1, SQLite.select().from(DirModel.class).where(DirModel_Table.type.eq(2)).queryList().size());
    }

    @Test
    public void deletingAPlaylistDeletesItsSongs() throws Exception {
        int gym = dir("Gym", 2);
        song("Neon Pulse", gym);
        song("Circuit Breaker", gym);
        int chill = dir("Chill", 2);
        song("Slow Clouds", chill);
        PlaylistFragment tab = openPlaylistTab();
        // Gym was saved before Chill yet is listed second, so the row order is not the order of
        // saving.
        assertEquals(Arrays.asList("Chill", "Gym"), rowTitles(tab));

        // Given the order asserted above, child 1 is the Gym row.
        Host.list(tab.getListView()).getChildAt(1).findViewById(R.id.btn_dir_delete).performClick();
        Host.idle();
        assertEquals(Collections.singletonList("Chill"), rowTitles(tab));
        // Gym's songs are gone from the table while Chill's song remains, so the delete reaches
        // only rows with Gym's playlistId.
        assertEquals(0, songs(gym).size());
        assertEquals(Collections.singletonList("Slow Clouds"), songs(chill));
    }

    @Test
    public void openedPlaylistDeletesASongAndPlaysTheListFromATappedSong() throws Exception {
        // Every media source reports a 60000 ms duration and zero preparation delay, so the shadow
        // player prepares at once and playback can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        int gym = dir("Gym", 2);
        song("Neon Pulse", gym);
        song("Circuit Breaker", gym);
        song("Midnight Signal", gym);
        PlaylistFragment tab = openPlaylistTab();
        ListView rows = Host.list(tab.getListView());
        // Row 0 is the only playlist, Gym; tapping it opens DBMusicListActivity, which
        // Host.launchNext returns.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        DBMusicListActivity playlist = (DBMusicListActivity) Host.launchNext(tab.getActivity());
        assertEquals("Gym", ((Toolbar) playlist.findViewById(R.id.toolbar_music_list_activity)).getTitle());
        ListView songRows = Host.list(playlist.findViewById(R.id.lv_music_list));
        // The songs were saved as Neon Pulse, Circuit Breaker, Midnight Signal, and the screen
        // shows them in reverse.
        assertEquals(Arrays.asList("Midnight Signal", "Circuit Breaker", "Neon Pulse"), rowTitles(songRows));

        // Child 1 is Circuit Breaker; after the delete, both the list and the table lose only that
        // song.
        songRows.getChildAt(1).findViewById(R.id.btn_music_delete).performClick();
        Host.idle();
        assertEquals(Arrays.asList("Midnight Signal", "Neon Pulse"), rowTitles(songRows));
        assertEquals(Arrays.asList("Neon Pulse", "Midnight Signal"), songs(gym));

        // Row 1 is now Neon Pulse: the whole remaining list, in screen order, becomes the queue,
        // and the tapped song is the current one.
        songRows.performItemClick(songRows.getChildAt(1), 1, 1);
        Host.idle();
        PlayerService service = playlist.getPlayerService();
        List<String> queue = new ArrayList<>();
        for (MusicListViewItem item : service.getCurrentPlayingList()) {
            queue.add(item.getTitle());
        }
        assertEquals(Arrays.asList("Midnight Signal", "Neon Pulse"), queue);
        assertEquals("Neon Pulse", service.getCurrentPlaying().getTitle());
        assertTrue(service.isPlaying());
    }

    /**
     * This helper starts the player service, launches MainActivity, moves the pager to page 2 and
     * returns the PlaylistFragment found among the attached fragments; if none is attached, the
     * test fails with an AssertionError rather than getting a null.
     */
    private static PlaylistFragment openPlaylistTab() {
        Host.startPlayerService();
        MainActivity main = Host.launch(MainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2);
        Host.idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlaylistFragment) {
                return (PlaylistFragment) fragment;
            }
        }
        throw new AssertionError("no Playlist tab");
    }

    private static List<String> rowTitles(PlaylistFragment tab) {
        ListView rows = Host.list(tab.getListView());
        List<String> titles = new ArrayList<>();
        // Only rows laid out as ListView children are read, so a list longer than the screen would
        // yield only its visible titles.
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_dir_title)).getText().toString());
        }
        return titles;
    }

    /**
     * This overload runs the same loop as the playlist one, but reads tv_music_name from song
     * rows.
     */
    private static List<String> rowTitles(ListView rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_music_name)).getText().toString());
        }
        return titles;
    }

    /**
     * This saves a directory and returns the id it holds after save(); songs pass that id as
     * playlistId to join the playlist.
     */
    static int dir(String title, int type) {
        DirModel dir = new DirModel();
        dir.title = title;
        dir.type = type;
        dir.save();
        return dir.id;
    }

    static void song(String title, int playlistId) {
        MusicModel song = new MusicModel();
        song.title = title;
        song.artistName = "Voltaic";
        // The URL comes from the title with spaces turned into hyphens, so "Neon Pulse" gives a
        // path ending in Neon-Pulse.mp3 and each song has its own source.
        song.playUrl = "http://example.com/" + title.replace(' ', '-') + ".mp3";
        song.playlistId = playlistId;
        song.save();
    }

    /**
     * Titles are read straight from the table, so checks on storage do not depend on what the
     * screen shows.
     */
    private static List<String> songs(int playlistId) {
        List<String> titles = new ArrayList<>();
        for (MusicModel model : SQLite.select().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(playlistId)).queryList()) {
            titles.add(model.title);
        }
        return titles;
    }
}
