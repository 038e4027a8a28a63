/*
 * Shows the current play queue as a list, built on MusicListActivity. The toolbar title holds the
 * one-based position, the queue size and the current title. initCreate sets it, and onChange
 * refreshes it each time the player reports a track change. The activity registers itself as a
 * player listener in initCreate and unregisters in onDestroy, and it ignores the other player
 * events. LoadCurrentPlayingMusicUtil loads the list, using the adapter, the list view and the
 * player service.
 */
package com.melrinor.gold.freemusic.player.activity;

import com.melrinor.gold.freemusic.common.activity.MusicListActivity;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.player.service.OnPlayerEventListener;
import com.melrinor.gold.freemusic.player.utils.LoadCurrentPlayingMusicUtil;

public class CurrentPlayingMusicListActivity extends MusicListActivity implements OnPlayerEventListener {

    @Override
    public void initCreate() {
        if(getPlayerService().getCurrentPlayingList().size() > 0) {
            // The index plus one is added as numbers before the string join, so index 2 in a queue
            // of 5 playing "Song" gives "3/5 Song". A null current track leaves only the count and
            // a trailing space, and an empty queue shows 0/0.
            String title = getPlayerService().getCurrentPlayingIndex() + 1 + "/" + getPlayerService().getCurrentPlayingList().size() + " ";
            title += getPlayerService().getCurrentPlaying() == null ? "" : getPlayerService().getCurrentPlaying().getTitle();
            getToolbar().setTitle(title);
        } else {
            getToolbar().setTitle("0/0");
        }
        getPlayerService().addOnPlayerEventListener(this);
    }

    @Override
    public void load(boolean isRefresh) {
        LoadCurrentPlayingMusicUtil.initLoad(getAdapter(), getListView(), isRefresh, getPlayerService());
    }

    @Override
    public void onPlayerPrepared() {
    }

    @Override
    public void onChange(MusicListViewItem music) {
        // Builds the same title as initCreate, so both places must change together.
        if(getPlayerService().getCurrentPlayingList().size() > 0) {
            String title = getPlayerService().getCurrentPlayingIndex() + 1 + "/" + getPlayerService().getCurrentPlayingList().size() + " ";
            title += getPlayerService().getCurrentPlaying() == null ? "" : getPlayerService().getCurrentPlaying().getTitle();
            getToolbar().setTitle(title);
        } else {
            getToolbar().setTitle("0/0");
        }
    }

    @Override
    public void onPlayerStart() {
    }

    @Override
    public void onPlayerPause() {
    }

    @Override
    public void onPublish(int progress) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onLrcDownload() {
    }

    @Override
    public void onIconDownload() {
    }

    @Override
    protected void onDestroy() {
        // Checks getPlayerService(false) for null, so the listener is removed only when the
        // service is available.
        if(getPlayerService(false) != null){
            getPlayerService(false).removeOnPlayerEventListener(this);
        }
        super.onDestroy();
    }
}
