package com.melrinor.gold.freemusic.common.activity;

import com.melrinor.gold.freemusic.common.service.LoadMusicService;
import com.melrinor.gold.freemusic.common.utils.LoadCacheMusicUtil;

import java.util.Map;

/**
 * Loads through LoadCacheMusicUtil. Both getService and getQueryParams are called again on
 * every load, including refreshes.
 */
public abstract class CacheMusicListActivity extends MusicListActivity {

    @Override
    public void load(boolean isRefresh) {
        LoadCacheMusicUtil.initLoad(getAdapter(), getListView(), isRefresh, getService(), getQueryParams());
    }

    public abstract Map<String, String> getQueryParams();

    public abstract LoadMusicService getService();

}
