/*
 * Tests for adding a song to a playlist. The picker is opened from a song row in a database
 * playlist screen, or from the player's add button. It adds the song either when a playlist row is
 * clicked or after a new playlist is named in a dialog, then shows the success toast and finishes.
 * Playlists and songs are created with the PlaylistTest helpers, and the stored rows are checked
 * by querying the database.
 */
package com.melrinor.gold.freemusic.playlist;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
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
import com.melrinor.gold.freemusic.player.activity.PlayerActivity;
import com.melrinor.gold.freemusic.player.service.PlayerService;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: from a song row or the player, pick or create a playlist; the song is added once and
 * "Add Successfully!" is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistForAddActivityTest {

    @Test
    public void songRowAddsToAPickedPlaylistOnce() throws Exception {
        // Both playlists use type 2, the same type that a playlist created from the dialog ends up
        // with.
        int chill = PlaylistTest.dir("Chill", 2);
        PlaylistTest.song("Slow Clouds", chill);
        int gym = PlaylistTest.dir("Gym", 2);
        Host.startPlayerService();
        DBMusicListActivity playlist = Host.launch(DBMusicListActivity.class, new Intent()
                .putExtra(DBMusicListActivity.INTENT_PARAMS_PLAYLIST_TYPE, 2)
                .putExtra(DBMusicListActivity.INTENT_PARAMS_PLAYLIST_ID, chill));
        View songRow = Host.list(playlist.findViewById(R.id.lv_music_list)).getChildAt(0);

        // The add is done twice on the same row. Both rounds show the toast and finish, but the
        // Gym playlist must end up with only one row.
        for (int i = 0; i < 2; i++) {
            songRow.findViewById(R.id.btn_music_add_playlist).performClick();
            PlaylistForAddActivity add = (PlaylistForAddActivity) Host.launchNext(playlist);
            assertEquals("Slow Clouds - Voltaic", ((TextView) add.findViewById(R.id.tv_top_activity_playlist)).getText().toString());
            ListView rows = Host.list(add.findViewById(R.id.lv_dir_list_common));
            // The picker is expected to list Gym first, with its delete button hidden.
            View gymRow = rows.getChildAt(0);
            assertEquals("Gym", ((TextView) gymRow.findViewById(R.id.tv_dir_title)).getText().toString());
            assertEquals(View.GONE, gymRow.findViewById(R.id.btn_dir_delete).getVisibility());

            // Position 0 and id 0 refer to the Gym row fetched above.
            rows.performItemClick(gymRow, 0, 0);
            assertEquals("Add Successfully!", ShadowToast.getTextOfLatestToast());
            assertTrue(add.isFinishing());
        }
        List<MusicModel> added = SQLite.select().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(gym)).queryList();
        assertEquals(1, added.size());
        assertEquals("http://example.com/Slow-Clouds.mp3", added.get(0).playUrl);
    }

    @Test
    public void playerAddsToANewPlaylist() throws Exception {
        // Sixty-second sources that prepare immediately, so the player can start the single item.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PlayerService service = Host.startPlayerService();
        MusicListViewItem item = new MusicListViewItem();
        item.setTitle("Summer Lights");
        item.setArtistName("Nina Skye");
        item.setPlayUrl("http://example.com/summer-lights.mp3");
        // The item is passed as the second argument as well, so the service starts on it.
        service.resetCurrentPlayingList(Collections.singletonList(item), item);
        PlayerActivity player = Host.launch(PlayerActivity.class, null);
        player.findViewById(R.id.btn_add_playlist).performClick();
        PlaylistForAddActivity add = (PlaylistForAddActivity) Host.launchNext(player);

        add.findViewById(R.id.btn_create_playlist).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Road Trip");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();

        // querySingle returns null when no playlist is named "Road Trip", and the next line then
        // throws.
        DirModel created = SQLite.select().from(DirModel.class).where(DirModel_Table.title.eq("Road Trip")).querySingle();
        assertEquals(2, created.type);
        List<MusicModel> added = SQLite.select().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(created.id)).queryList();
        assertEquals(1, added.size());
        assertEquals("Summer Lights", added.get(0).title);
        assertEquals("Add Successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
    }
}
