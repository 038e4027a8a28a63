package com.melrinor.gold.freemusic.history;

import com.melrinor.gold.freemusic.common.fragment.MusicListFragment;

public class HistoryFragment extends MusicListFragment {

    public HistoryFragment() {
    }

    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        return fragment;
    }

    /**
     * -2 marks recently played, the same value MainActivity passes when it opens HistoryActivity.
     */
    @Override
    public int getPlaylistId() {
        return -2;
    }

    @Override
    public int getPlaylistType() {
        return -2;
    }
}
