package com.melrinor.gold.freemusic.common.activity;

import com.melrinor.gold.freemusic.common.service.LoadMusicService;
import com.melrinor.gold.freemusic.common.utils.LoadCacheMusicUtil;

import java.util.Map;

/**
 * Loads through LoadCacheMusicUtil. Both getService and getParams_2 are called again on every
 * load, including refreshes.
 */
public abstract class CacheMusicListActivity extends MusicListActivity {

    @Override
    public void load(boolean isRefresh) {
        LoadCacheMusicUtil.initLoad(getAdapter(), getListView(), isRefresh, getService(), getParams_2());
    }

    public abstract Map<String, String> getParams_2();

    public abstract LoadMusicService getService();

}
