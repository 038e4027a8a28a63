/*
 * Robolectric tests that save songs into playlist 9, open the list screen on that playlist and
 * check its rows: where ad rows fall, song order when there are no ads, and that an ad row whose
 * native ad is not loaded draws and opens the house ad instead. assertHouseAdRow renders a row
 * through the adapter, clicks it, and reads the next started activity from the shadow. Each test
 * sets the ad state before it builds the playlist.
 */
package com.melrinor.gold.baselibrary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinor.gold.baselibrary.R;
import com.melrinor.gold.baselibrary.bean.AdsListViewItem;
import com.melrinor.gold.baselibrary.utils.AdsenseUtilTest;
import com.melrinor.gold.freemusic.Host;
import com.melrinor.gold.freemusic.common.activity.DBMusicListActivity;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: ads stand as rows among the songs of a list, an ad row after every 5 songs, and a tap on
 * a house ad row opens its URL.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsListViewItemAdapterTest {

    private DBMusicListActivity screen;

    /**
     * Songs are saved with playlistId 9, the same id the screen is launched with, so the screen
     * lists them.
     */
    private ListView playlistOf(int songs) {
        for (int i = 0; i < songs; i++) {
            MusicModel song = new MusicModel();
            song.title = "Song " + i;
            song.playUrl = "http://example.com/ads-" + i + ".mp3";
            song.playlistId = 9;
            song.save();
        }
        Host.startPlayerService();
        screen = Host.launch(DBMusicListActivity.class, new Intent()
                .putExtra(DBMusicListActivity.INTENT_PARAMS_PLAYLIST_TYPE, 2)
                .putExtra(DBMusicListActivity.INTENT_PARAMS_PLAYLIST_ID, 9));
        return Host.list(screen.findViewById(com.melrinor.gold.freemusic.R.id.lv_music_list));
    }

    /**
     * Shows the row as the list draws it, taps it and checks the house ad's URL is opened.
     */
    private void assertHouseAdRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("Radio Ad", ((TextView) row.findViewById(R.id.tv_ads_title)).getText().toString());
        list.performItemClick(row, position, position);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/radio", view.getDataString());
    }

    @Test
    public void houseAdStandsAsARowAfterEveryFiveSongs() throws Exception {
        AdsenseUtilTest.init(false);
        ListView list = playlistOf(12);
        // With an ad after every fifth song there are songs at 0–4, an ad at 5, songs at 6–10, an
        // ad at 11 and songs at 12–13; no third ad follows, because only two songs come after the
        // second one.
        assertEquals(14, list.getCount());
        for (int i = 0; i < 14; i++) {
            assertEquals("row " + i, i == 5 || i == 11, list.getItemAtPosition(i) instanceof AdsListViewItem);
        }
        // Uses the second ad row to check that a row past the first also opens its URL.
        assertHouseAdRow(list, 11);
    }

    @Test
    public void withoutAdsEverySongIsARowOnceNewestFirst() throws Exception {
        Host.resetAds();
        ListView list = playlistOf(13);
        // Newest first reverses the saved order: row 0 holds Song 12 and row 12 holds Song 0.
        assertEquals(13, list.getCount());
        for (int i = 0; i < 13; i++) {
            assertEquals("Song " + (12 - i), ((MusicListViewItem) list.getItemAtPosition(i)).getTitle());
        }
    }

    @Test
    public void unloadedNativeAdRowShowsAHouseAdInstead() throws Exception {
        AdsenseUtilTest.init(true);
        ListView list = playlistOf(5);
        // Five songs fill exactly one block, so the only ad row follows them at position 5.
        assertEquals(6, list.getCount());
        AdsListViewItem ad = (AdsListViewItem) list.getItemAtPosition(5);
        // The row holds a native ad object, yet the house ad is what gets drawn and opened, and
        // isReplaced records that swap.
        assertTrue(ad.getFbNativeAd() != null);
        assertHouseAdRow(list, 5);
        assertTrue(ad.isReplaced());
    }
}
