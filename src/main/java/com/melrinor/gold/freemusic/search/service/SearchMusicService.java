/*
 * Fetches search results for a music list by taking the search string out of the request
 * parameters and passing it, with the paging values, to SoundCloudHandler on a background thread.
 * The caller's callback receives the outcome, and transformResponse converts the HTTP response
 * into list items tagged as search results. One shared instance is reached through getInstance.
 */
package com.melrinor.gold.freemusic.search.service;

import com.melrinor.gold.baselibrary.callback.OkHttpCallback;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.common.constants.CommonConstant;
import com.melrinor.gold.freemusic.common.service.LoadMusicService;
import com.melrinor.gold.freemusic.online.handler.SoundCloudHandler;
import com.melrinor.gold.freemusic.search.SearchResultActivity;

import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class SearchMusicService implements LoadMusicService {
  public static SearchMusicService instance;

  private SearchMusicService() {
  }

  /**
   * Creates the shared instance the first time it is asked for and returns that same object
   * afterwards.
   */
  public static SearchMusicService getInstance() {
    if (instance == null) {
      instance = new SearchMusicService();
    }
    return instance;
  }

  @Override public void load(final int start, final int limit, final Map<String, String> params,
      final OkHttpCallback<MusicListViewItem> okHttpCallback) {
    // The search runs on a new thread so the caller is not blocked. Any exception it throws is
    // reported as onFailure with both arguments null, so the callback's failure path must cope
    // with null arguments.
    new Thread() {
      @Override public void run() {
        String searchParam = params.get(SearchResultActivity.INTENT_PARAMS_SEARCH_STR);
        try {
          SoundCloudHandler.searchSongs(searchParam, start, limit, okHttpCallback);
        } catch (Exception e) {
          okHttpCallback.onFailure(null, null);
        }
      }
    }.start();
  }

  @Override public List<MusicListViewItem> transformResponse(Response response,
      Map<String, String> params) throws Exception {
    return SoundCloudHandler.processSearchListResponse(response, CommonConstant.DIR_TYPE_SEARCH);
  }

}
