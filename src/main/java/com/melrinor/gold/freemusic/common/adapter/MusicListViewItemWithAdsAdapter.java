/*
 * Adapter for song rows that turns a click into a change to the PlayerService queue. The service
 * is given at construction and also passed to each holder. The clicked item's playlist type
 * chooses the queue action. For online lists, the queue can be built from a list set through
 * setCacheMusicList, which can hold more items than the rows shown.
 */
package com.melrinor.gold.freemusic.common.adapter;

import android.content.Context;
import android.view.View;

import com.melrinor.gold.baselibrary.adapter.AdsListViewItemAdapter;
import com.melrinor.gold.baselibrary.utils.ToastUtils;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicModel;
import com.melrinor.gold.freemusic.common.bean.MusicModel_Table;
import com.melrinor.gold.freemusic.common.constants.CommonConstant;
import com.melrinor.gold.freemusic.common.holder.MusicListViewHolder;
import com.melrinor.gold.freemusic.common.utils.LoadDBMusicUtil;
import com.melrinor.gold.freemusic.player.service.PlayerService;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class MusicListViewItemWithAdsAdapter extends AdsListViewItemAdapter<MusicListViewItem, MusicListViewHolder> {


    /**
     * May be null, in which case a click only shows a toast and leaves the queue unchanged.
     */
    private PlayerService playerService;
    private List<MusicListViewItem> cacheMusicList = new ArrayList<MusicListViewItem>();

    public MusicListViewItemWithAdsAdapter(Context context, PlayerService playerService) {
        super(context);
        this.playerService = playerService;
    }

    @Override
    public MusicListViewHolder initFirstHolder(View convertView) {
        return new MusicListViewHolder(convertView, playerService);
    }

    @Override
    public void onFirstItemClick(MusicListViewItem musicListViewItem) {
        // The base class handles the click before any queue change here.
        super.onFirstItemClick(musicListViewItem);
        if (playerService == null) {
            ToastUtils.show("What?! Error!");
        } else {
            // Search, current playing and history items are appended to the current queue.
            // Favorite, local and playlist items rebuild the queue from the database, and online
            // items rebuild it from cached or shown items.
            switch (musicListViewItem.getPlaylistType()) {
                case CommonConstant.DIR_TYPE_SEARCH:
                case CommonConstant.DIR_TYPE_CURRENT_PLAYING:
                case CommonConstant.DIR_TYPE_HISTORY:
                    playerService.addCurrentPlaying(musicListViewItem);
                    break;
                case CommonConstant.DIR_TYPE_FAVORITE:
                case CommonConstant.DIR_TYPE_LOCAL:
                case CommonConstant.DIR_TYPE_PLAYLIST:
                    // The playlist id comes from LoadDBMusicUtil, not from the clicked item, and
                    // rows are sorted by id in descending order.
                    List<MusicModel> musicModels = SQLite.select().from(MusicModel.class)
                            .where(MusicModel_Table.playlistId.eq(LoadDBMusicUtil.getPlaylistId()))
                            .orderBy(MusicModel_Table.id, false).queryList();
                    List<MusicListViewItem> newData = new ArrayList<>();
                    // A null result leaves newData empty, and the queue is still reset with the
                    // clicked item.
                    if (musicModels != null) {
                        for (MusicModel item : musicModels) {
                            // Every rebuilt row takes the clicked item's playlist type.
                            newData.add(new MusicListViewItem(item, musicListViewItem.getPlaylistType()));
                        }
                    }
                    playerService.resetCurrentPlayingList(newData, musicListViewItem);
                    break;
                case CommonConstant.DIR_TYPE_ONLINE:
                    // Cache wins only if it is strictly longer: cache 50 and shown 20 uses the
                    // cache; 20 and 20, or a null cache, uses the shown rows.
                    playerService.resetCurrentPlayingList(cacheMusicList != null && cacheMusicList.size() > getFirstItems().size() ? cacheMusicList : getFirstItems(), musicListViewItem);
                    break;
                default:
                    // Unknown types change nothing beyond the base click handling.
                    break;
            }


        }
    }

    public void setCacheMusicList(List<MusicListViewItem> cacheMusicList) {
        // Keeps the caller's list object itself, so later changes to it show up on the next online
        // click.
        this.cacheMusicList = cacheMusicList;
    }
}
