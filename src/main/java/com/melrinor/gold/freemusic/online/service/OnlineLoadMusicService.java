/*
 * Loads online music lists for a channel and exists as one instance, created on first use. load
 * reads the channel name from params under OnlineMusicActivity.INTENT_PARAMS_GROUP_ID and asks
 * SoundCloudHandler for one page of songs, given by start and limit. transformResponse later turns
 * the HTTP response into list items marked DIR_TYPE_ONLINE for the same channel. Both methods read
 * the same key, so params must carry it for both calls.
 */
package com.melrinor.gold.freemusic.online.service;

import com.melrinor.gold.baselibrary.callback.OkHttpCallback;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.common.constants.CommonConstant;
import com.melrinor.gold.freemusic.common.service.LoadMusicService;
import com.melrinor.gold.freemusic.online.OnlineMusicActivity;
import com.melrinor.gold.freemusic.online.handler.SoundCloudHandler;

import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class OnlineLoadMusicService implements LoadMusicService {

    private static OnlineLoadMusicService INSTANCE = null;

    private OnlineLoadMusicService(){
    }

    public static OnlineLoadMusicService getInstance(){
        if(INSTANCE == null){
            INSTANCE = new OnlineLoadMusicService();
        }
        return INSTANCE;
    }

    @Override
    public void load(int start, int limit, Map<String, String> params, OkHttpCallback<MusicListViewItem> okHttpCallback) {
        String channelName = params.get(OnlineMusicActivity.INTENT_PARAMS_GROUP_ID);
        try {
            SoundCloudHandler.querySongs(channelName, start, limit, okHttpCallback);
        } catch (Exception e) {
            // Any exception while starting the query goes to the callback's onFailure with both
            // arguments null, so the caller hears of it through the callback instead of a thrown
            // exception.
            okHttpCallback.onFailure(null, null);
        }
    }

    @Override
    public List<MusicListViewItem> transformResponse(Response response, Map<String, String> params) throws Exception {
        String channelName = params.get(OnlineMusicActivity.INTENT_PARAMS_GROUP_ID);
        return SoundCloudHandler.processMusicListResponse(response, CommonConstant.DIR_TYPE_ONLINE, channelName);
    }
}
