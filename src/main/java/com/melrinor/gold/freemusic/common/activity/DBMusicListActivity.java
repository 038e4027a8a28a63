/*
 * List screen whose rows come from the database. A playlist type and id, read from the launching
 * intent, select the rows.
 */
package com.melrinor.gold.freemusic.common.activity;

import com.melrinor.gold.freemusic.common.utils.LoadDBMusicUtil;

public class DBMusicListActivity extends MusicListActivity {

    public static final String INTENT_PARAMS_PLAYLIST_TYPE = "playlist_type";
    public static final String INTENT_PARAMS_PLAYLIST_ID = "playlist_id";

    private int playlistType;
    private int playlistId;

    @Override
    public void initCreate() {
        // Missing extras default to 0 for both values.
        playlistType = getIntent().getIntExtra(INTENT_PARAMS_PLAYLIST_TYPE, 0);
        playlistId = getIntent().getIntExtra(INTENT_PARAMS_PLAYLIST_ID, 0);
    }

    @Override
    public void load(boolean isRefresh) {
        // The base class calls initCreate before the first load, so both fields are already set
        // here.
        LoadDBMusicUtil.initLoad(getAdapter(), getListView(), playlistType, playlistId, isRefresh, true);
    }

}
