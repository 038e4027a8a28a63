/*
 * Shows the directory rows of the adapter's type from the local database in pages of 10, newest id
 * first. initLoad stores the adapter and view in static fields that later reload calls reuse, and
 * the static nextPage remembers how many pages are on screen. Each reload queries every matching
 * row again. It then shows page one on refresh, appends the next page on load-more, or, after a
 * delete, rebuilds all pages shown so far.
 */
package com.melrinor.gold.freemusic.common.utils;

import com.melrinor.gold.baselibrary.bean.ListItemType;
import com.melrinor.gold.baselibrary.customUI.SwipRefreshListView;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;
import com.melrinor.gold.freemusic.common.adapter.DirListViewWithAdsAdapter;
import com.melrinor.gold.freemusic.common.bean.DirListViewItem;
import com.melrinor.gold.freemusic.common.bean.DirListViewWithAdsContent;
import com.melrinor.gold.freemusic.common.bean.DirModel;
import com.melrinor.gold.freemusic.common.bean.DirModel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class LoadDBDirListUtil {

    private static DirListViewWithAdsAdapter adapter;
    private static SwipRefreshListView listView;
    /**
     * Pages currently shown; page n covers query positions (n-1)*10 up to n*10.
     */
    private static int nextPage = 0;
    private static int PAGE_COUNT = 10;

    private LoadDBDirListUtil(){}

    public static void initLoad(
            final DirListViewWithAdsAdapter adapter,
            final SwipRefreshListView listView,
            final boolean isRefresh,
            final boolean showAds) {
        LoadDBDirListUtil.adapter = adapter;
        LoadDBDirListUtil.listView = listView;
        reload(isRefresh, false, showAds);
    }

    /**
     * isRefresh restarts at page one and replaces the content, and a plain call appends the next
     * page. fromDelete keeps nextPage and replaces the content with every shown page rebuilt from
     * the fresh query, so rows after a removed one move up.
     */
    public static void reload(final boolean isRefresh, final boolean fromDelete, final boolean showAds) {
        if (showAds) {
            AdsenseUtil.showCheye();
        }
        listView.setRefreshing(true);
        listView.post(new Runnable() {
            public void run() {
                try {

                    DirListViewWithAdsContent content = new DirListViewWithAdsContent(ListItemType.BANNER);
                    // Ordering by id, descending, puts the newest directories first.
                    List<DirModel> models = SQLite.select()
                            .from(DirModel.class)
                            .where(DirModel_Table.type.eq(adapter.getType()))
                            .orderBy(DirModel_Table.id, false)
                            .queryList();
                    // A refresh resets to 0 and the increment below makes it 1, while a delete
                    // leaves the page count alone.
                    if (isRefresh && !fromDelete) {
                        nextPage = 0;
                    }
                    if (!fromDelete) {
                        nextPage++;
                    }
                    int maxSize;
                    if (models.size() < nextPage * PAGE_COUNT) {
                        maxSize = models.size();
                    } else {
                        maxSize = nextPage * PAGE_COUNT;
                    }
                    if (fromDelete) {
                        // Example: with 2 pages shown and 17 rows left after a delete, maxSize is
                        // 17 and rows 0 to 16 replace the content.
                        for (int i = 0; i < maxSize; i++) {
                            content.getFirstList().add(buildItem(models.get(i)));
                        }

                        adapter.setContent(content);
                    } else {
                        // Example: loading the third page with 25 rows gives maxSize 25, so only
                        // rows 20 to 24 are added.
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

                    // 是否加载完成，即是否加载全部的本地目录
                    listView.finishLoad(maxSize >= models.size(), isRefresh);


                } catch (Throwable e) {
                    // A failed query still ends the view's loading state, without marking the list
                    // complete.
                    if(listView!=null) {
                        listView.finishLoad(false, isRefresh);
                    }
                }

            }
        });
    }

    private static DirListViewItem buildItem(DirModel model) {
        return new DirListViewItem(model);
    }
}
