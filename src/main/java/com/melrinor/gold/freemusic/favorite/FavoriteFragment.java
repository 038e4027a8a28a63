package com.melrinor.gold.freemusic.favorite;

import com.melrinor.gold.freemusic.common.fragment.MusicListFragment;

public class FavoriteFragment extends MusicListFragment {

    public FavoriteFragment() {
    }

    public static FavoriteFragment newInstance() {
        FavoriteFragment fragment = new FavoriteFragment();
        return fragment;
    }

    /**
     * -1 is the playlist id that FavoriteMusicUtil stores favorites under.
     */
    @Override
    public int getPlaylistId() {
        return -1;
    }

    @Override
    public int getPlaylistType() {
        return -1;
    }
}
