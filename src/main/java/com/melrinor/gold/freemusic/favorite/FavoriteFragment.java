/*
 * Favorites tab: a MusicListFragment that only supplies its playlist id and directory type. The id
 * is the one FavoriteMusicUtil saves and deletes favorite rows under.
 */
package com.melrinor.gold.freemusic.favorite;

import com.melrinor.gold.freemusic.common.constants.CommonConstant;
import com.melrinor.gold.freemusic.common.fragment.MusicListFragment;

public class FavoriteFragment extends MusicListFragment {

    public FavoriteFragment() {
    }

    public static FavoriteFragment newInstance() {
        FavoriteFragment fragment = new FavoriteFragment();
        return fragment;
    }

    /**
     * The playlist id that FavoriteMusicUtil stores favorites under.
     */
    @Override
    public int getPlaylistId() {
        return CommonConstant.PLAYLIST_ID_FAVORITE;
    }

    @Override
    public int getPlaylistType() {
        return CommonConstant.DIR_TYPE_FAVORITE;
    }
}
