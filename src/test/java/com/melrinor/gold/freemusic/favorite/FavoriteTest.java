/*
 * Favorites are read back from the database as MusicModel rows of playlist -1, so each test drives
 * the interface through Host and then checks two things: the heart's drawable resource and what
 * favoriteTitles finds. The first test goes from a playlist row's heart, through the Favorite tab,
 * to its delete button. The second uses the player screen's heart on whatever song PlayerService
 * holds as current.
 */
package com.melrinor.gold.freemusic.favorite;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinor.gold.freemusic.Host;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.activity.DBMusicListActivity;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicModel;
import com.melrinor.gold.freemusic.common.bean.MusicModel_Table;
import com.melrinor.gold.freemusic.main.MainActivity;
import com.melrinor.gold.freemusic.player.activity.PlayerActivity;
import com.melrinor.gold.freemusic.player.service.PlayerService;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: the heart on song rows and on the player toggles a favorite (rows of playlist -1); the
 * Favorite tab lists them and its delete unfavorites. The favorite cache is static, so each test
 * uses play URLs of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    @Test
    public void rowHeartFavoritesAndFavoriteTabDeleteUnfavorites() throws Exception {
        // A saved song in playlist 7 becomes the first row of the DBMusicListActivity launched
        // below with that playlist id.
        MusicModel song = new MusicModel();
        song.title = "Paper Hearts";
        song.playUrl = "http://example.com/favorite-row.mp3";
        song.playlistId = 7;
        song.save();
        Host.startPlayerService();
        // Playlist type 2 with id 7 makes the screen list the database rows of that playlist.
        DBMusicListActivity playlist = Host.launch(DBMusicListActivity.class, new Intent()
                .putExtra(DBMusicListActivity.INTENT_PARAMS_PLAYLIST_TYPE, 2)
                .putExtra(DBMusicListActivity.INTENT_PARAMS_PLAYLIST_ID, 7));
        ImageButton heart = Host.list(playlist.findViewById(R.id.lv_music_list)).getChildAt(0)
                .findViewById(R.id.btn_music_favorite);
        // getCreatedFromResId tells which drawable resource the button shows, so the empty heart
        // means the song starts unfavorited.
        assertEquals(R.drawable.ic_favorite_empty, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        assertEquals(R.drawable.ic_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // The database is queried right after the click with no idling, so the click must write
        // the favorite row at once.
        assertEquals(Collections.singletonList("Paper Hearts"), favoriteTitles());

        MainActivity main = Host.launch(MainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(0);
        Host.idle();
        ListView favorites = Host.list(main.findViewById(R.id.lv_music_list));
        assertEquals(1, favorites.getCount());
        View row = favorites.getChildAt(0);
        assertEquals("Paper Hearts", ((TextView) row.findViewById(R.id.tv_music_name)).getText().toString());
        // Rows on the Favorite tab hide their heart, leaving delete as the way to unfavorite.
        assertEquals(View.GONE, row.findViewById(R.id.btn_music_favorite).getVisibility());

        row.findViewById(R.id.btn_music_delete).performClick();
        Host.idle();
        // After idling, the tab's list is refreshed, and the favorite row is gone from both the
        // list and the database.
        assertEquals(0, favorites.getCount());
        assertEquals(0, favoriteTitles().size());
        // The original song stays in its playlist.
        assertEquals(1, SQLite.select().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(7)).queryList().size());
    }

    @Test
    public void playerHeartTogglesTheCurrentSong() throws Exception {
        // Every data source reports a 60 s track with no preparation delay, so the player can
        // prepare the song without any network.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PlayerService service = Host.startPlayerService();
        MusicListViewItem item = new MusicListViewItem();
        item.setTitle("Summer Lights");
        item.setPlayUrl("http://example.com/favorite-player.mp3");
        // The second argument makes this item the current song, which is the one the player
        // screen's heart acts on.
        service.resetCurrentPlayingList(Collections.singletonList(item), item);
        PlayerActivity player = Host.launch(PlayerActivity.class, null);
        ImageButton heart = player.findViewById(R.id.btn_favorite);

        heart.performClick();
        assertEquals(R.drawable.ic_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals(Collections.singletonList("Summer Lights"), favoriteTitles());

        // A second click reverses the first, restoring the empty heart and removing the only
        // favorite row.
        heart.performClick();
        assertEquals(R.drawable.ic_favorite_empty, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals(0, favoriteTitles().size());
    }

    /**
     * Collects the titles of all playlist -1 rows in the order the query returns them; no ordering
     * is applied.
     */
    private static List<String> favoriteTitles() {
        List<String> titles = new java.util.ArrayList<>();
        for (MusicModel model : SQLite.select().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(-1)).queryList()) {
            titles.add(model.title);
        }
        return titles;
    }
}
