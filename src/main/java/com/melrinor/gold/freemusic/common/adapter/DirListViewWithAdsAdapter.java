/*
 * Adapter for directory entries built on AdsListViewItemAdapter. A type and an add flag, fixed at
 * construction, are passed to every holder it creates. On a click, the same two values decide
 * whether a screen opens, which one, and with which extras. When a screen opens, the clicked
 * entry's title becomes its toolbar title.
 */
package com.melrinor.gold.freemusic.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melrinor.gold.baselibrary.adapter.AdsListViewItemAdapter;
import com.melrinor.gold.freemusic.common.activity.DBMusicListActivity;
import com.melrinor.gold.freemusic.common.activity.MusicListActivity;
import com.melrinor.gold.freemusic.common.bean.DirListViewItem;
import com.melrinor.gold.freemusic.common.constants.CommonConstant;
import com.melrinor.gold.freemusic.common.holder.DirListViewHolder;
import com.melrinor.gold.freemusic.online.OnlineMusicActivity;

public class DirListViewWithAdsAdapter extends AdsListViewItemAdapter<DirListViewItem, DirListViewHolder> {

    /**
     * The constructor always overwrites both defaults.
     */
    private int type = 0;
    private boolean isAdd = false;

    public DirListViewWithAdsAdapter(Context context, int type, boolean isAdd) {
        super(context);
        this.type = type;
        this.isAdd = isAdd;
    }

    public int getType() {
        return type;
    }

    @Override
    public DirListViewHolder initFirstHolder(View convertView) {
        // Each holder receives the same add flag and type, so rows can be drawn differently per
        // mode.
        return new DirListViewHolder(convertView, isAdd, type);
    }

    @Override
    public void onFirstItemClick(DirListViewItem dirListViewItem) {
        // In add mode clicks do nothing here. Local and playlist types open a database playlist by
        // item id and pass the type on as playlist type. The online type opens an online group by
        // item key. Any other type is ignored.
        if (!isAdd) {
            if (type == CommonConstant.DIR_TYPE_LOCAL || type == CommonConstant.DIR_TYPE_PLAYLIST) {
                //歌单
                Intent intent = new Intent(getContext(), DBMusicListActivity.class);
                // MusicListActivity reads this title when its service binds.
                intent.putExtra(MusicListActivity.INTENT_PARAMS_TOOLBAR_TITLE, dirListViewItem.getTitle());
                // DBMusicListActivity.initCreate reads the type and id back as ints, with 0 for a
                // missing extra.
                intent.putExtra(DBMusicListActivity.INTENT_PARAMS_PLAYLIST_TYPE, type);
                intent.putExtra(DBMusicListActivity.INTENT_PARAMS_PLAYLIST_ID, dirListViewItem.getId());
                getContext().startActivity(intent);
            } else if (type == CommonConstant.DIR_TYPE_ONLINE) {
                //在线音乐
                Intent intent = new Intent(getContext(), OnlineMusicActivity.class);
                intent.putExtra(MusicListActivity.INTENT_PARAMS_TOOLBAR_TITLE, dirListViewItem.getTitle());
                // The entry's key, not its id, becomes the online group id.
                intent.putExtra(OnlineMusicActivity.INTENT_PARAMS_GROUP_ID, dirListViewItem.getKey());
                getContext().startActivity(intent);
            }
        }
    }
}
