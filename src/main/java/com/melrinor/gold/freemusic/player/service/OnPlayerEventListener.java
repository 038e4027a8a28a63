package com.melrinor.gold.freemusic.player.service;

import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;

/**
 * Callbacks of PlayerService to the screens and widgets that show the player state.
 */
public interface OnPlayerEventListener {

    /** The current track changed; null when there is none. */
    void onChange(MusicListViewItem music);

    void onPlayerPrepared();

    void onPlayerStart();

    void onPlayerPause();

    /** Playback position in milliseconds. */
    void onPublish(int progress);

    void onBufferingUpdate(int percent);

    /** Lyrics of the current track are now cached in the service. */
    void onLrcDownload();

    /** Artwork of the current track is now cached in the service. */
    void onIconDownload();
}
