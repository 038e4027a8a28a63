/*
 * Pages a remote music list into a list view from a local cache. A refresh fetches 100 items from
 * the service, and each page shown, first or load-more, takes the next 20 cached items. All state
 * is static and shared across calls, so initLoad must run before reload, and only one list is
 * served at a time. After each page, it prefetches the next 100 items when fewer than 80 cached
 * items remain unshown. A random token taken at each refresh lets it drop late prefetch replies
 * from before that refresh.
 */
package com.melrinor.gold.freemusic.common.utils;

import com.melrinor.gold.baselibrary.bean.ListItemType;
import com.melrinor.gold.baselibrary.callback.OkHttpCallback;
import com.melrinor.gold.baselibrary.customUI.SwipRefreshListView;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;
import com.melrinor.gold.baselibrary.utils.ToastUtils;
import com.melrinor.gold.freemusic.common.adapter.MusicListViewItemWithAdsAdapter;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicListViewWithAdsContent;
import com.melrinor.gold.freemusic.common.service.LoadMusicService;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

public class LoadCacheMusicUtil {

    private static MusicListViewItemWithAdsAdapter adapter;
    private static SwipRefreshListView listView;
    /**
     * Insertion-ordered set of every fetched item; repeats are collapsed by set semantics, and
     * positions in a list copy of it index the pages.
     */
    private static Set<MusicListViewItem> cacheList = new LinkedHashSet<>();
    /**
     * Pages shown so far; page n covers cache positions (n-1)*20 up to n*20.
     */
    private static int nextPage = 0;
    private static int PAGE_COUNT = 20;
    /**
     * Items requested per service call; a reply shorter than this marks the remote list as
     * exhausted.
     */
    private static final int QUERY_LIMIT = 100;


    /**
     * True when no prefetch may start, either while a request is in flight or once a short reply
     * has shown the remote list is done.
     */
    private static boolean isFinish = false;

    private static LoadMusicService loadMusicService;
    private static Map<String, String> queryParams;
    /**
     * Random token renewed on each refresh; a prefetch callback compares it with the value it
     * captured to learn whether a refresh has happened since.
     */
    private static double flag = 0;

    private LoadCacheMusicUtil() {
    }


    /**
     * Stores the collaborators in the shared static fields, then loads, so later reload calls
     * reuse them.
     */
    public static void initLoad(
            final MusicListViewItemWithAdsAdapter adapter
            , final SwipRefreshListView listView
            , final boolean isRefresh
            , final LoadMusicService loadMusicService
            , final Map<String, String> queryParams)
    {
        LoadCacheMusicUtil.adapter = adapter;
        LoadCacheMusicUtil.listView = listView;
        LoadCacheMusicUtil.loadMusicService = loadMusicService;
        LoadCacheMusicUtil.queryParams = queryParams;
        reload(isRefresh);
    }

    /**
     * With isRefresh, clears the cache and requests the first 100 items, showing page one when
     * they arrive. Otherwise it shows the next page from what is already cached, with no request.
     * The work runs as a runnable posted to the list view.
     */
    public static void reload(final boolean isRefresh) {
        AdsenseUtil.showCheye();
        listView.setRefreshing(true);
        listView.post(new Runnable() {
            public void run() {
                try {
                    if (isRefresh) {
                        // Blocks the prefetch check below from starting a second request while
                        // this first fetch is pending; the reply sets the real value.
                        isFinish = true;
                        nextPage = 0;
                        cacheList.clear();
                        flag = Math.random();
                        loadMusicService.load(0, QUERY_LIMIT, queryParams, new OkHttpCallback<MusicListViewItem>() {

                            @Override
                            public void processResult(List<MusicListViewItem> list) {
                                // Example: 100 items back means more may exist, while 37 means the
                                // list is exhausted.
                                LoadCacheMusicUtil.isFinish = (list == null || list.size() < QUERY_LIMIT);
                                // 下拉刷新，执行完请求服务器端最新的数据情况
                                if (list != null) {
                                    LoadCacheMusicUtil.cacheList.addAll(list);
                                }

                                // The set is copied to a list so pages can be read by position.
                                List<MusicListViewItem> convertItems = new ArrayList<>(LoadCacheMusicUtil.cacheList);

                                LoadCacheMusicUtil.adapter.setCacheMusicList(convertItems);

                                // After a refresh, nextPage is 0 here, so this makes it 1 and the
                                // loop shows positions 0 to 19.
                                LoadCacheMusicUtil.nextPage++;

                                MusicListViewWithAdsContent content = new MusicListViewWithAdsContent(ListItemType.BANNER);
                                int maxSize;
                                if (LoadCacheMusicUtil.cacheList.size() < LoadCacheMusicUtil.nextPage * PAGE_COUNT) {
                                    maxSize = LoadCacheMusicUtil.cacheList.size();
                                } else {
                                    maxSize = LoadCacheMusicUtil.nextPage * PAGE_COUNT;
                                }
                                for (int i = (LoadCacheMusicUtil.nextPage - 1) * PAGE_COUNT; i < maxSize; i++) {
                                    content.getFirstList().add(convertItems.get(i));
                                }

                                LoadCacheMusicUtil.adapter.setContent(content);

                                // First argument says whether every cached item is now on screen.
                                LoadCacheMusicUtil.listView.finishLoad(maxSize >= LoadCacheMusicUtil.cacheList.size(), isRefresh);
                            }

                            @Override
                            public void processFail(Throwable throwable) {
                                ToastUtils.show("Load Failure! Please check your network!");

                                if(listView!=null) {
                                    listView.finishLoad(false, isRefresh);
                                }
                            }

                            @Override
                            public List<MusicListViewItem> transformResponse(Response response) throws Exception {
                                return loadMusicService.transformResponse(response, queryParams);
                            }
                        });
                    } else {
                        // Load-more reads only the cache; if too few items are cached, the range
                        // below is short or empty.
                        LoadCacheMusicUtil.nextPage++;

                        MusicListViewWithAdsContent content = new MusicListViewWithAdsContent(ListItemType.BANNER);
                        int maxSize;
                        // Example: 45 cached with nextPage 3 gives maxSize 45 and adds positions
                        // 40 to 44; with 100 cached, maxSize is 60 and adds 40 to 59.
                        if (LoadCacheMusicUtil.cacheList.size() < LoadCacheMusicUtil.nextPage * PAGE_COUNT) {
                            maxSize = LoadCacheMusicUtil.cacheList.size();
                        } else {
                            maxSize = LoadCacheMusicUtil.nextPage * PAGE_COUNT;
                        }
                        List<MusicListViewItem> items = new ArrayList<>(LoadCacheMusicUtil.cacheList);
                        for (int i = (LoadCacheMusicUtil.nextPage - 1) * PAGE_COUNT; i < maxSize; i++) {
                            content.getFirstList().add(items.get(i));
                        }

                        // Appends to the shown content, where the refresh path replaced it.
                        LoadCacheMusicUtil.adapter.addFirstContent(content.getFirstList());

                        LoadCacheMusicUtil.listView.finishLoad(maxSize >= LoadCacheMusicUtil.cacheList.size(), isRefresh);
                    }

                    // 剩余缓存不足时，预加载下一批数据
                    int shownCount;
                    if (LoadCacheMusicUtil.cacheList.size() < LoadCacheMusicUtil.nextPage * PAGE_COUNT) {
                        shownCount = LoadCacheMusicUtil.cacheList.size();
                    } else {
                        shownCount = LoadCacheMusicUtil.nextPage * PAGE_COUNT;
                    }
                    // Example: 100 cached with 2 pages shown gives 40 > 20, so the next 100 are
                    // requested at offset 100; with 1 page shown, 20 > 20 fails and nothing is
                    // fetched.
                    if (shownCount > LoadCacheMusicUtil.cacheList.size() - 80 && !LoadCacheMusicUtil.isFinish) {
                        // Set before the request so later load-mores do not start another prefetch
                        // until this one answers.
                        LoadCacheMusicUtil.isFinish = true;
                        // Captures the refresh token so the reply can tell whether a refresh has
                        // since cleared the cache.
                        final double before = flag;

                        // The offset is the cache size, so the request continues after the items
                        // already held.
                        loadMusicService.load(LoadCacheMusicUtil.cacheList.size(), QUERY_LIMIT, queryParams, new OkHttpCallback<MusicListViewItem>() {

                            @Override
                            public void processResult(List<MusicListViewItem> list) {
                                LoadCacheMusicUtil.isFinish = (list == null || list.size() < QUERY_LIMIT);

                                // A reply from before the latest refresh is dropped, so old items
                                // do not mix into the new cache.
                                if (list != null && before == flag) {
                                    LoadCacheMusicUtil.cacheList.addAll(list);
                                    // Only the adapter's cache copy is updated; the new items
                                    // appear on later load-mores.
                                    LoadCacheMusicUtil.adapter.setCacheMusicList(new ArrayList<>(LoadCacheMusicUtil.cacheList));
                                }
                            }

                            @Override
                            public void processFail(Throwable throwable) {
                                // Unless a newer refresh has begun, the next load-more tries the
                                // prefetch again.
                                if (before == flag) {
                                    LoadCacheMusicUtil.isFinish = false;
                                }
                            }

                            @Override
                            public List<MusicListViewItem> transformResponse(Response response) throws Exception {
                                return loadMusicService.transformResponse(response, queryParams);
                            }
                        });
                    }


                } catch (Throwable e) {
                    // Any error thrown while building the page or starting a request gets the same
                    // toast, and the view's loading state ends without the list being marked
                    // complete.
                    ToastUtils.show("Load Failure! Please check your network!");
                    if(listView!=null) {
                        listView.finishLoad(false, isRefresh);
                    }
                }
            }
        });
    }
}
