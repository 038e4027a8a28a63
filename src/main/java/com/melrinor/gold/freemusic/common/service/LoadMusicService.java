/*
 * Contract for a music source that fetches a page of list items by offset and limit and converts a
 * raw HTTP response into those items, both using the same query parameters.
 */
package com.melrinor.gold.freemusic.common.service;

import com.melrinor.gold.baselibrary.callback.OkHttpCallback;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;

import java.util.List;
import java.util.Map;

import okhttp3.Response;

public interface LoadMusicService {

    void load(int offset, int limit, Map<String, String> queryParams, OkHttpCallback<MusicListViewItem> callback);

    List<MusicListViewItem> transformResponse(Response response, Map<String, String> queryParams) throws Exception;
}
