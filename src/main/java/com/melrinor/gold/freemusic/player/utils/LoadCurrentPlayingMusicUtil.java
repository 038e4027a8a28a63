/*
 * Pages the player service's current playing list into a list adapter, twenty items per page.
 * initLoad stores the adapter, list view and service in static fields and then calls reload, so
 * reload needs initLoad to have run once. Each reload posts its work to the list view's thread,
 * moves a shared page counter, replaces or appends adapter content, and tells the list whether
 * every item is now shown.
 */
package com.melrinor.gold.freemusic.player.utils;

import com.melrinor.gold.baselibrary.bean.ListItemType;
import com.melrinor.gold.baselibrary.customUI.SwipRefreshListView;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;
import com.melrinor.gold.freemusic.common.adapter.MusicListViewItemWithAdsAdapter;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicListViewWithAdsContent;
import com.melrinor.gold.freemusic.player.service.PlayerService;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取当前播列表
 */
public class LoadCurrentPlayingMusicUtil {
    /**
     * Static state shared by every call; each initLoad overwrites what the previous caller set.
     */
    private static MusicListViewItemWithAdsAdapter adapter;
    private static SwipRefreshListView listView;
    private static PlayerService playerService;

    /**
     * Number of pages already shown; zero means nothing is loaded yet.
     */
    private static int nextPage = 0;
    private static int PAGE_COUNT = 20;

    private LoadCurrentPlayingMusicUtil() {}

    public static void initLoad(MusicListViewItemWithAdsAdapter adapter, SwipRefreshListView listView, final boolean isRefresh, final PlayerService playerService) {
        LoadCurrentPlayingMusicUtil.adapter = adapter;
        LoadCurrentPlayingMusicUtil.listView = listView;
        LoadCurrentPlayingMusicUtil.playerService = playerService;
        reload(isRefresh, false);
    }

    /**
     * With fromDelete the page counter stays put and the list is rebuilt from item 0 up to the
     * current page, e.g. nextPage 2 with 35 items shows items 0 to 34.
     */
    public static void reload(final boolean isRefresh, final boolean fromDelete) {
        AdsenseUtil.showCheye();
        listView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MusicListViewWithAdsContent content = new MusicListViewWithAdsContent(ListItemType.BANNER);
                    // 从播放服务获取当前播放列表
                    List<MusicListViewItem> items = new ArrayList<>();
                    // Without a service the list stays empty, so maxSize is 0 and loading ends as
                    // complete.
                    if (playerService != null) {
                        items = playerService.getCurrentPlayingList();
                    }
                    if (isRefresh && !fromDelete) {
                        // 刷新初始化时恢复初始页数
                        nextPage = 0;
                    }
                    if (!fromDelete)
                        nextPage++;
                    int maxSize;
                    // maxSize is the smaller of the list size and the end of the current page: 45
                    // items on page 3 gives min(45, 60) = 45.
                    if (items.size() < nextPage * PAGE_COUNT) {
                        maxSize = items.size();
                    } else {
                        maxSize = nextPage * PAGE_COUNT;
                    }
                    // 处理数据
                    if (fromDelete) {
                        for (int i = 0; i < maxSize; i++) {
                            content.getFirstList().add(items.get(i));
                        }
                        adapter.setContent(content);
                    } else {
                        // Only the slice for the newest page is added, e.g. items 40 to 44 on page
                        // 3 with 45 items.
                        for (int i = (nextPage - 1) * PAGE_COUNT; i < maxSize; i++) {
                            content.getFirstList().add(items.get(i));
                        }

                        if (isRefresh) {
                            adapter.setContent(content);
                        } else {
                            adapter.addFirstContent(content.getFirstList());
                        }
                    }

                    // The first argument becomes true once the last item is shown, which ends
                    // further paging.
                    listView.finishLoad(maxSize >= items.size(), isRefresh);
                } catch (Throwable e) {
                    // Any failure ends loading as if everything were shown and refreshed.
                    if (listView != null) listView.finishLoad(true, true);
                }
            }
        });
    }
}
