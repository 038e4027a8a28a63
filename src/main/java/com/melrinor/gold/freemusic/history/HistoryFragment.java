package com.melrinor.gold.freemusic.history;

import com.melrinor.gold.freemusic.common.constants.CommonConstant;
import com.melrinor.gold.freemusic.common.fragment.MusicListFragment;

public class HistoryFragment extends MusicListFragment {

    public HistoryFragment() {
    }

    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        return fragment;
    }

    /**
     * Recently played, the same id and type that MainActivity passes when it opens HistoryActivity.
     */
    @Override
    public int getPlaylistId() {
        return CommonConstant.PLAYLIST_ID_HISTORY;
    }

    @Override
    public int getPlaylistType() {
        return CommonConstant.DIR_TYPE_HISTORY;
    }
}
