/*
 * Tests for OnlineMusicActivity, which shows one genre's chart tracks a page of 20 at a time. open
 * launches the activity for a genre through Host. One test pages through, refreshes and taps a
 * track, then checks the PlayerService queue and its media player. The other stops the server and
 * expects a failure toast and an empty list.
 */
package com.melrinor.gold.freemusic.online;

import android.content.Intent;

import com.melrinor.gold.baselibrary.customUI.SwipRefreshListView;
import com.melrinor.gold.freemusic.Host;
import com.melrinor.gold.freemusic.common.activity.MusicListActivity;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.player.service.PlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5: the chart tracks of one genre, 20 a page out of a cache filled 100 at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineMusicActivityTest {

    /**
     * Builds the launch intent with the genre as both toolbar title and group id, then launches
     * the activity through Host.
     */
    static OnlineMusicActivity open(String genre) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineMusicActivity.class)
                .putExtra(MusicListActivity.INTENT_PARAMS_TOOLBAR_TITLE, genre)
                .putExtra(OnlineMusicActivity.INTENT_PARAMS_GROUP_ID, genre);
        return Host.launch(OnlineMusicActivity.class, intent);
    }

    @Test
    public void pagesLoadsMoreRefreshesAndPlaysTheTappedTrack() throws Exception {
        PlayerService service = Host.startPlayerService();
        final OnlineMusicActivity activity = open("Piano");
        final SwipRefreshListView view = activity.getListView();
        // The first load runs with the list in its refreshing state, so waiting for that to end
        // means the first page is in.
        assertTrue(Host.waitFor(() -> !view.isRefreshing()));
        assertEquals("Piano", activity.getToolbar().getTitle());
        List<MusicListViewItem> shown = activity.getAdapter().getFirstItems();
        assertEquals(20, shown.size());
        assertEquals("Piano Study No. 1", shown.get(0).getTitle());
        assertEquals("Quiet Field", shown.get(0).getArtistName());

        // The 24 tracks came in one request of 100: scrolling to the end shows the last 4.
        Host.list(view).smoothScrollToPosition(Host.list(view).getCount() - 1);
        // Scrolling to the end triggers loading more, and three seconds of looper time let it
        // complete.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        shown = activity.getAdapter().getFirstItems();
        assertEquals(24, shown.size());
        assertEquals("Piano Study No. 24", shown.get(23).getTitle());

        Host.pull(view);
        // Pulling to refresh goes back to the first page, so the list shrinks from 24 to 20 items.
        assertTrue(Host.waitFor(() -> activity.getAdapter().getFirstItems().size() == 20 && !view.isRefreshing()));

        // The whole cached genre becomes the queue, starting at the tapped track.
        MusicListViewItem third = activity.getAdapter().getFirstItems().get(2);
        // A 90 s track is registered for the third item's URL, so the player can prepare it when
        // it is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(third.getPlayUrl()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        Host.tapRow(view, third);
        // All 24 cached tracks become the queue, even though only 20 are displayed after the
        // refresh.
        assertEquals(24, service.getCurrentPlayingList().size());
        assertEquals("Piano Study No. 3", service.getCurrentPlaying().getTitle());
        assertEquals(DataSource.toDataSource(third.getPlayUrl()), shadowOf(service.getMediaPlayer()).getDataSource());
        assertTrue(third.getPlayUrl().startsWith("https://api.soundcloud.com/tracks/"));
        assertTrue(service.isPlaying());
    }

    /**
     * Stops the shared stand-in server for a moment (run alone; restarted in finally).
     */
    @Test
    public void serverDownGivesTheFailureToastAndEndsTheRefresh() throws Exception {
        Host.startPlayerService();
        // The server is stopped so the genre request fails.
        Host.server("stop.sh");
        try {
            final OnlineMusicActivity activity = open("Rock");
            // The failure toast arrives asynchronously, so the test waits for any toast before
            // checking its text.
            assertTrue(Host.waitFor(() -> ShadowToast.getLatestToast() != null));
            assertEquals("Load Failure! Please check your network!", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.getListView().isRefreshing());
            assertTrue(activity.getAdapter().getFirstItems().isEmpty());
        } finally {
            // Restarting in finally keeps the server up for later tests even if an assertion above
            // fails.
            Host.server("start.sh");
        }
    }
}
