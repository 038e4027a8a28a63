package com.melrinor.gold.freemusic.online;

import com.melrinor.gold.freemusic.common.activity.CacheMusicListActivity;
import com.melrinor.gold.freemusic.common.service.LoadMusicService;
import com.melrinor.gold.freemusic.online.service.OnlineLoadMusicService;

import java.util.HashMap;
import java.util.Map;

public class OnlineMusicActivity extends CacheMusicListActivity {

    public static String INTENT_PARAMS_GROUP_ID = "group_id";

    private String groupId = "";

    @Override
    public LoadMusicService getService() {
        return OnlineLoadMusicService.getInstance();
    }

    @Override
    public Map<String, String> getQueryParams() {

        Map<String, String> params = new HashMap<>();
        params.put(INTENT_PARAMS_GROUP_ID, groupId);
        return params;
    }

    @Override
    public void initCreate() {
        // This becomes null when the intent lacks the extra, replacing the empty default.
        // getQueryParams then passes null as the group id.
        groupId = getIntent().getStringExtra(INTENT_PARAMS_GROUP_ID);
    }
}
