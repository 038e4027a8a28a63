/*
 * Tests for BDMusicHelper against a running server. Channel lists and song details can come back
 * through an OkHttpCallback: its transformResponse parses the response, processResult collects the
 * items, and processFail turns any error into a test failure. Song ids and song batches can also
 * be fetched by direct calls that return at once. ids builds the expected id sets.
 */
package com.melrinor.gold.freemusic.online.handler;

import com.melrinor.gold.baselibrary.callback.OkHttpCallback;
import com.melrinor.gold.freemusic.Host;
import com.melrinor.gold.freemusic.common.bean.DirListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 18: the Baidu music API calls, answered by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BDMusicHelperTest {

    @Test
    public void channelListHoldsTheMusicChannelsOnly() throws Exception {
        final List<DirListViewItem> channels = new ArrayList<>();
        // The query is asynchronous; results reach processResult after transformResponse has
        // parsed them, so the test polls the list below.
        BDMusicHelper.queryChannelList(new OkHttpCallback<DirListViewItem>() {
            @Override
            public List<DirListViewItem> transformResponse(Response response) throws Exception {
                return BDMusicHelper.processChannelListResponse(response);
            }

            @Override
            public void processResult(List<DirListViewItem> results) {
                channels.addAll(results);
            }

            @Override
            public void processFail(Throwable e) {
                // Throwing here fails the test on any request or parsing error.
                throw new AssertionError(e);
            }
        });
        assertTrue(Host.waitFor(() -> !channels.isEmpty()));
        List<String> titles = new ArrayList<>();
        for (DirListViewItem item : channels) {
            titles.add(item.getTitle());
        }
        // Eight music channels come back, in the order the response gives them.
        assertEquals(Arrays.asList("Pop", "Rock", "HipHopRap", "Electronic", "Ambient", "Classical", "Country", "Piano"),
                titles);
        assertEquals("public_rock", channels.get(1).getKey());
        assertEquals("http://music.baidu.com/data/music/pic/public_rock.png", channels.get(1).getIconUrl());
    }

    @Test
    public void songIdsBySearchAndByChannel() throws Exception {
        // The third argument caps the count: page 2 of the piano study search still yields a full
        // 10 ids.
        assertEquals(ids(1, 8, 17), BDMusicHelper.querySongIds("summer", 1, 10));
        assertEquals(ids(6, 11), BDMusicHelper.querySongIds("midnight", 1, 10));
        assertEquals(10, BDMusicHelper.querySongIds("piano study", 2, 10).size());
        assertTrue(BDMusicHelper.querySongIds("zzz", 1, 10).isEmpty());
        // A query that is only a space gives no ids, as does one that matches nothing.
        assertTrue(BDMusicHelper.querySongIds(" ", 1, 10).isEmpty());

        assertEquals(ids(1, 2), BDMusicHelper.querySongIdsByChannel("artist_ninaskye", 0, 10));
        assertEquals(10, BDMusicHelper.querySongIdsByChannel("public_piano", 0, 10).size());
        // A limit of 50 returns all 24 piano ids, while a limit of 10 returns only 10.
        assertEquals(24, BDMusicHelper.querySongIdsByChannel("public_piano", 0, 50).size());
    }

    @Test
    public void songLinksBecomeItemsInBatches() throws Exception {
        Set<String> piano = BDMusicHelper.querySongIdsByChannel("public_piano", 0, 50);
        // The 24 ids are fetched in batches and still yield 24 items.
        List<MusicListViewItem> items = BDMusicHelper.querySongs(piano, 2);
        assertEquals(24, items.size());

        items = BDMusicHelper.querySongs(ids(4), 2);
        MusicListViewItem song = items.get(0);
        assertEquals("Thunder Road Home", song.getTitle());
        assertEquals("Iron Valley", song.getArtistName());
        assertEquals("Rock Sessions", song.getAlbumName());
        // The number passed to querySongs becomes each item's playlist type.
        assertEquals(2, song.getPlaylistType());
        assertEquals("http://music.baidu.com/data/music/file/4.wav", song.getPlayUrl());
        assertEquals("http://music.baidu.com/data/music/lrc/4.lrc", song.getLrcPath());
        assertEquals("http://music.baidu.com/data/music/pic/4.png", song.getIconUrl());

        final List<MusicListViewItem> found = new ArrayList<>();
        // Of the three ids, 999 matches no song, so only two items are found.
        BDMusicHelper.querySongs(ids(6, 11, 999), new OkHttpCallback<MusicListViewItem>() {
            @Override
            public List<MusicListViewItem> transformResponse(Response response) throws Exception {
                // Here the parser is given 1 as its number, in contrast to the 2 passed to
                // querySongs above.
                return BDMusicHelper.processMusicListResponse(response, 1);
            }

            @Override
            public void processResult(List<MusicListViewItem> results) {
                found.addAll(results);
            }

            @Override
            public void processFail(Throwable e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(Host.waitFor(() -> !found.isEmpty()));
        assertEquals(2, found.size());
        assertEquals("Midnight Signal", found.get(1).getTitle());
    }

    /**
     * A LinkedHashSet keeps the given order and drops duplicates; Set.equals compares contents
     * only, so the order does not affect the assertions.
     */
    static Set<String> ids(int... ids) {
        Set<String> set = new LinkedHashSet<>();
        for (int id : ids) {
            set.add(String.valueOf(id));
        }
        return set;
    }
}
