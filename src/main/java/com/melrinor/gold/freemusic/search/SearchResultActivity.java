/*
 * Lists music found for the query passed by SearchActivity, reusing CacheMusicListActivity with
 * SearchMusicService as the loader. initCreate reads the query from the intent into searchStr, and
 * getQueryParams sends it under the same key used for the extra.
 */
package com.melrinor.gold.freemusic.search;

import com.melrinor.gold.freemusic.common.activity.CacheMusicListActivity;
import com.melrinor.gold.freemusic.common.service.LoadMusicService;
import com.melrinor.gold.freemusic.search.service.SearchMusicService;

import java.util.HashMap;
import java.util.Map;

public class SearchResultActivity extends CacheMusicListActivity {

    public static String INTENT_PARAMS_SEARCH_STR = "search_string";

    private String searchStr = "";

    @Override
    public LoadMusicService getService() {
        return SearchMusicService.getInstance();
    }

    @Override
    public Map<String, String> getQueryParams() {
        Map<String, String> params = new HashMap<>();
        params.put(INTENT_PARAMS_SEARCH_STR ,searchStr);
        return params;
    }

    @Override
    public void initCreate() {
        searchStr = getIntent().getStringExtra(INTENT_PARAMS_SEARCH_STR);
        getToolbar().setTitle("Search Result: " + searchStr);
    }

}
