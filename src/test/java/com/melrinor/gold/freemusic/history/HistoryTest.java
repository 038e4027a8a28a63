/*
 * PlayerService writes completed tracks as MusicModel rows of playlist -2. The helper history()
 * reads them back by descending id, which is newest first. setUp gives every track 10 s and starts
 * the service. playFor then advances the main looper clock so that the chosen number of tracks
 * end. Each test queues songs made by item(), plays them out, and checks the stored rows, and in
 * one case the list that HistoryActivity shows.
 */
package com.melrinor.gold.freemusic.history;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinor.gold.freemusic.Host;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicModel;
import com.melrinor.gold.freemusic.common.bean.MusicModel_Table;
import com.melrinor.gold.freemusic.main.MainActivity;
import com.melrinor.gold.freemusic.player.service.PlayerService;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: PlayerService stores each completed track (playlist -2, at most 100, newest first) and
 * HistoryActivity ("Recently Played", from the main screen's history button) lists them. Every
 * track here lasts 10 s and the media player plays it to the end on the looper clock.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * The service started fresh before each test, whose queue and completions the tests drive.
     */
    private PlayerService service;

    @Before
    public void setUp() {
        // The 10000 ms here must match the 10 s per track that playFor assumes, or its clock
        // advance would end a different number of tracks.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        service = Host.startPlayerService();
    }

    @Test
    public void completedTracksAreListedNewestFirstOnceEach() throws Exception {
        // A null second argument passes no song to start from, yet the queue still plays from its
        // first item once the looper runs.
        service.resetCurrentPlayingList(Arrays.asList(item("Summer Lights"), item("Paper Hearts")), null);
        // Summer Lights, Paper Hearts, then Summer Lights again as the queue loops.
        playFor(3);
        // Three completions leave two rows: the replayed Summer Lights is stored once, with an id
        // above Paper Hearts', so it sorts first.
        assertEquals(Arrays.asList("Summer Lights", "Paper Hearts"), history());

        MainActivity main = Host.launch(MainActivity.class, null);
        main.findViewById(R.id.btn_main_history).performClick();
        // The history button started HistoryActivity, and launchNext runs that pending start and
        // returns the activity.
        HistoryActivity recent = (HistoryActivity) Host.launchNext(main);
        assertEquals("Recently Played", ((Toolbar) recent.findViewById(R.id.toolbar_music_list_activity)).getTitle());
        ListView rows = Host.list(recent.findViewById(R.id.lv_music_list));
        assertEquals(2, rows.getChildCount());
        assertEquals("Summer Lights", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_music_name)).getText().toString());
        assertEquals("Paper Hearts", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_music_name)).getText().toString());
        // History rows hide their delete button.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.btn_music_delete).getVisibility());
    }

    @Test
    public void historyKeepsTheNewestHundred() {
        // Rows saved in this order get rising ids, so Old 0 is the oldest and Old 99 the newest
        // before playback.
        for (int i = 0; i < 100; i++) {
            MusicModel old = new MusicModel(item("Old " + i), -2);
            old.save();
        }
        service.resetCurrentPlayingList(Arrays.asList(item("Neon Pulse")), null);
        playFor(1);
        List<String> history = history();
        // Neon Pulse makes a 101st row, and keeping 100 drops only the oldest, Old 0, so Old 1
        // ends up last.
        assertEquals(100, history.size());
        assertEquals("Neon Pulse", history.get(0));
        assertEquals("Old 1", history.get(99));
    }

    /**
     * Lets the given number of 10 s tracks play to their end.
     */
    private void playFor(int tracks) {
        // Idling first runs the queued start of playback, so the clock advance below is measured
        // from the first track's start.
        Host.idle();
        // For example, 3 tracks advance 30500 ms; the extra 500 ms past the last 10 s boundary
        // lets that final completion be handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tracks * 10000L + 500));
    }

    private static MusicListViewItem item(String title) {
        MusicListViewItem item = new MusicListViewItem();
        item.setTitle(title);
        // Spaces become hyphens, so each title gets a play URL of its own; for example, Paper
        // Hearts gives Paper-Hearts.mp3.
        item.setPlayUrl("http://example.com/" + title.replace(' ', '-') + ".mp3");
        return item;
    }

    /**
     * Sorting by id descending puts the most recently stored completion first.
     */
    private static List<String> history() {
        List<String> titles = new ArrayList<>();
        for (MusicModel model : SQLite.select().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(-2))
                .orderBy(MusicModel_Table.id, false).queryList()) {
            titles.add(model.title);
        }
        return titles;
    }
}
