/*
 * Keeps the favorite set in memory, keyed by play URL, mirroring MusicModel rows stored under the
 * favorite playlist id. init loads the cache from the database, and it must run before the
 * isFavorite checks match what is stored. changeFavorite updates the cache and the database
 * together, while the isFavorite overloads only read the cache.
 */
package com.melrinor.gold.freemusic.favorite.utils;

import com.melrinor.gold.baselibrary.utils.StringUtils;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicModel;
import com.melrinor.gold.freemusic.common.bean.MusicModel_Table;
import com.melrinor.gold.freemusic.common.constants.CommonConstant;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteMusicUtil {

    /**
     * Static state shared by every caller. If the database holds two favorite rows with the same
     * URL, only the last one read stays in the map.
     */
    private static Map<String, MusicModel> favoriteCache = new HashMap<>();

    public static void init() {
        List<MusicModel> result = SQLite.select().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(CommonConstant.PLAYLIST_ID_FAVORITE)).queryList();
        if (result != null) {
            for (MusicModel model : result) {
                favoriteCache.put(model.playUrl, model);
            }
        }
    }

    /**
     * toggle favorite
     *
     * @param model
     */
    public static boolean changeFavorite(MusicListViewItem model) {
        boolean added = false;

        // An item without a play URL can't be keyed, so it is never stored and the method reports
        // false.
        if (model == null || StringUtils.isEmpty(model.getPlayUrl())) return added;

        if (favoriteCache.containsKey(model.getPlayUrl())) {
            favoriteCache.remove(model.getPlayUrl());
            // The delete matches on playlist id and URL, so it removes every favorite row with
            // this URL, not just the cached one.
            SQLite.delete().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(CommonConstant.PLAYLIST_ID_FAVORITE)).and(MusicModel_Table.playUrl.eq(model.getPlayUrl())).execute();
        } else {
            // The new row is tagged with the favorite playlist id, so init finds it again on the
            // next load.
            MusicModel musicModel = new MusicModel(model, CommonConstant.PLAYLIST_ID_FAVORITE);
            musicModel.save();
            favoriteCache.put(musicModel.playUrl, musicModel);
            added = true;
        }

        return added;
    }

    public static boolean isFavorite(MusicListViewItem model) {
        if (model == null || StringUtils.isEmpty(model.getPlayUrl())) return false;

        return favoriteCache.containsKey(model.getPlayUrl());
    }

    public static boolean isFavorite(MusicModel model) {
        if (model == null || StringUtils.isEmpty(model.playUrl)) return false;

        return favoriteCache.containsKey(model.playUrl);
    }
}
