/*
 * Tests for the Genres tab, OnlineFragment. genres finds the tab among MainActivity's fragments,
 * and titles and item read the rows from the tab's adapter. Without InitActivity, the tab shows
 * its built-in channels, and tapping one opens OnlineMusicActivity for that genre. When
 * InitActivity runs first, the channels come from the config it fetched instead.
 */
package com.melrinor.gold.freemusic.online;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.melrinor.gold.baselibrary.customUI.SwipRefreshListView;
import com.melrinor.gold.freemusic.Host;
import com.melrinor.gold.freemusic.InitActivity;
import com.melrinor.gold.freemusic.common.activity.MusicListActivity;
import com.melrinor.gold.freemusic.common.bean.DirListViewItem;
import com.melrinor.gold.freemusic.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: the Genres tab of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineFragmentTest {

    /**
     * Searches the fragments attached to the activity's support FragmentManager and fails the test
     * if none is the Genres fragment.
     */
    static OnlineFragment genres(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnlineFragment) {
                return (OnlineFragment) fragment;
            }
        }
        throw new AssertionError("no Genres tab");
    }

    /**
     * Titles of the adapter's top-level items in the order they are displayed.
     */
    static List<String> titles(OnlineFragment genres) {
        List<String> titles = new ArrayList<>();
        for (DirListViewItem item : genres.getAdapter().getFirstItems()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /**
     * Returns the first item whose title matches exactly, failing the test when no item does.
     */
    static DirListViewItem item(OnlineFragment genres, String title) {
        for (DirListViewItem item : genres.getAdapter().getFirstItems()) {
            if (item.getTitle().equals(title)) {
                return item;
            }
        }
        throw new AssertionError("no channel " + title);
    }

    @Test
    public void builtInChannelsOpenTheirSongsAndKeepTheFirstArtworkAsIcon() throws Exception {
        Host.startPlayerService();
        OnlineFragment genres = genres(Host.launch(MainActivity.class, null));
        List<String> titles = titles(genres);
        // Without InitActivity no config is fetched, so the 23 built-in channels appear in
        // alphabetical order, starting at AlternativeRock.
        assertEquals(23, titles.size());
        assertEquals(Arrays.asList("AlternativeRock", "Ambient", "Classical"), titles.subList(0, 3));
        assertEquals("World", titles.get(22));
        assertEquals("https://i1.sndcdn.com/artworks-000034098102-22kzge-large.jpg", item(genres, "Piano").getIconUrl());

        SwipRefreshListView list = genres.getListView();
        // Tapping the Piano row starts OnlineMusicActivity, and peeking keeps that intent queued
        // for launchNext below.
        Host.tapRow(list, item(genres, "Piano"));
        Intent next = shadowOf(genres.getActivity()).peekNextStartedActivity();
        assertEquals(OnlineMusicActivity.class.getName(), next.getComponent().getClassName());
        // The genre's title is passed both as the group id and as the toolbar title.
        assertEquals("Piano", next.getStringExtra(OnlineMusicActivity.INTENT_PARAMS_GROUP_ID));
        assertEquals("Piano", next.getStringExtra(MusicListActivity.INTENT_PARAMS_TOOLBAR_TITLE));

        final OnlineMusicActivity songs = (OnlineMusicActivity) Host.launchNext(genres.getActivity());
        // The first page of 20 songs arrives asynchronously, so the test waits for it before
        // reading the first song's artwork.
        assertTrue(Host.waitFor(() -> songs.getAdapter().getFirstItems().size() == 20));
        String artwork = songs.getAdapter().getFirstItems().get(0).getIconUrl();
        assertTrue(artwork.startsWith("https://i1.sndcdn.com/artworks-"));

        // After the songs load, a pull to refresh on the tab leaves Piano's icon equal to the
        // first song's artwork and the channel count unchanged.
        Host.pull(list);
        assertEquals(artwork, item(genres, "Piano").getIconUrl());
        assertEquals(23, titles(genres).size());
    }

    @Test
    public void channelsOfTheFetchedConfigComeInItsOrder() throws Exception {
        Host.startPlayerService();
        final Activity init = Host.launch(InitActivity.class, null);
        // Running InitActivity to its finish fetches the config whose channels then replace the
        // built-in list.
        assertTrue(Host.waitFor(() -> init.isFinishing()));
        OnlineFragment genres = genres(Host.launch(MainActivity.class, null));
        // The fetched config lists three channels, and the tab keeps that order rather than
        // sorting them.
        assertEquals(Arrays.asList("Classical", "Country", "Ambient"), titles(genres));
        assertEquals("Classical", item(genres, "Classical").getKey());
        assertEquals("https://i1.sndcdn.com/artworks-000100000003-ambient-large.jpg",
                item(genres, "Ambient").getIconUrl());
    }
}
