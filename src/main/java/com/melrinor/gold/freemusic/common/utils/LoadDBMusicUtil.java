/*
 * Lists the songs stored in the local database for one playlist id in pages of 20, newest id
 * first. initLoad stores the adapter, view, playlist id and type in static fields that reload and
 * getPlaylistId share, so one playlist is served at a time. Each reload queries every song of the
 * playlist again. It then shows page one on refresh, appends the next page on load-more, or, after
 * a delete, rebuilds all pages shown so far.
 */
package com.melrinor.gold.freemusic.common.utils;

import com.melrinor.gold.baselibrary.bean.ListItemType;
import com.melrinor.gold.baselibrary.customUI.SwipRefreshListView;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;
import com.melrinor.gold.freemusic.common.adapter.MusicListViewItemWithAdsAdapter;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicListViewWithAdsContent;
import com.melrinor.gold.freemusic.common.bean.MusicModel;
import com.melrinor.gold.freemusic.common.bean.MusicModel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class LoadDBMusicUtil {

    private static MusicListViewItemWithAdsAdapter adapter;
    private static SwipRefreshListView listView;
    /**
     * Set by initLoad; it filters the query and is exposed through getPlaylistId.
     */
    private static int playlistId;
    /**
     * Handed to every built item; it plays no part in the query.
     */
    private static int playlistType;
    /**
     * Pages currently shown; page n covers query positions (n-1)*20 up to n*20.
     */
    private static int nextPage = 0;
    private static int PAGE_COUNT = 20;


    private LoadDBMusicUtil(){}

    public static void initLoad(
            final MusicListViewItemWithAdsAdapter adapter,
            final SwipRefreshListView listView,
            final int playlistType,
            final int playlistId,
            final boolean isRefresh,
            final boolean showAds)
    {
        LoadDBMusicUtil.adapter = adapter;
        LoadDBMusicUtil.listView = listView;
        LoadDBMusicUtil.playlistType = playlistType;
        LoadDBMusicUtil.playlistId = playlistId;
        reload(isRefresh, false, showAds);
    }

    /**
     * isRefresh restarts at page one and replaces the content, and a plain call appends the next
     * page. fromDelete keeps the page count and replaces the content with every shown page
     * rebuilt, since removing a song shifts the later rows.
     */
    public static void reload(final boolean isRefresh, final boolean fromDelete, final boolean showAds) {
        if(showAds) {
            AdsenseUtil.showCheye();
        }
        listView.setRefreshing(true);
        listView.post(new Runnable() {
            public void run() {
                try {

                    MusicListViewWithAdsContent content = new MusicListViewWithAdsContent(ListItemType.BANNER);
                    List<MusicModel> models = SQLite.select()
                            .from(MusicModel.class)
                            .where(MusicModel_Table.playlistId.eq(playlistId))
                            .orderBy(MusicModel_Table.id, false)
                            .queryList();
                    // A refresh resets to 0 and the increment below makes it 1, while a delete
                    // leaves nextPage as it was.
                    if (isRefresh && !fromDelete) {
                        nextPage = 0;
                    }
                    if (!fromDelete) {
                        nextPage++;
                    }
                    int maxSize;
                    // Example: 45 songs with nextPage 3 gives maxSize 45, so a load-more adds rows
                    // 40 to 44 and finishLoad reports that all are loaded.
                    if (models.size() < nextPage * PAGE_COUNT) {
                        maxSize = models.size();
                    } else {
                        maxSize = nextPage * PAGE_COUNT;
                    }
                    if (fromDelete) {
                        for (int i = 0; i < maxSize; i++) {
                            content.getFirstList().add(buildItem(models.get(i)));
                        }

                        // Replaces the whole content, because the re-queried rows no longer line
                        // up with what was shown.
                        adapter.setContent(content);
                    } else {
                        for (int i = (nextPage - 1) * PAGE_COUNT; i < maxSize; i++) {
                            content.getFirstList().add(buildItem(models.get(i)));
                        }

                        // 刷新时，setContent;加载更多时，addFirstContent
                        if (isRefresh) {
                            adapter.setContent(content);
                        } else {
                            adapter.addFirstContent(content.getFirstList());
                        }
                    }

                    listView.finishLoad(maxSize >= models.size(), isRefresh);
                } catch (Throwable e) {
                    if(listView!=null) {
                        listView.finishLoad(false, isRefresh);
                    }
                }
            }
        });
    }

    private static MusicListViewItem buildItem(MusicModel model) {
        return new MusicListViewItem(model, playlistType);
    }

    /**
     * Returns the playlist id from the latest initLoad call, or 0 if it has not been called.
     */
    public static int getPlaylistId() {
        return playlistId;
    }
}
