/*
 * Publishes the player to the system as a media session and routes media buttons and transport
 * controls back into the service. Playback state and metadata change only when updatePlaybackState
 * and updateMetaData are called, and both read their values back from the service. The callback
 * keeps no state and only delegates to service methods.
 */
package com.melrinor.gold.freemusic.player.service;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;

/**
 * Media session of the player: metadata and playback state follow the service, and the transport
 * controls drive it.
 */
public class MediaSessionManager {
    /**
     * The same set is advertised in every state, so controllers offer these actions even while
     * playback is stopped.
     */
    private static final long MEDIA_SESSION_ACTIONS = PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SEEK_TO;

    private final PlayerService playerService;
    private final MediaSessionCompat mediaSession;

    public MediaSessionManager(PlayerService playerService) {
        this.playerService = playerService;
        mediaSession = new MediaSessionCompat(playerService, "PlayerService");
        // Lets the session take media buttons and transport controls, which arrive in callback.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // callback is declared further down, but instance initialisers run before the constructor
        // body, so it is already set here.
        mediaSession.setCallback(callback);
        mediaSession.setActive(true);
    }

    public void updatePlaybackState() {
        // Checks in order: playing wins over preparing, which shows as buffering, which wins over
        // paused; anything else reports stopped.
        int state = PlaybackStateCompat.STATE_STOPPED;
        if (playerService.isPlaying()) {
            state = PlaybackStateCompat.STATE_PLAYING;
        } else if (playerService.isPreparing()) {
            state = PlaybackStateCompat.STATE_BUFFERING;
        } else if (playerService.isPausing()) {
            state = PlaybackStateCompat.STATE_PAUSED;
        }
        // Reports the service's current position at normal speed 1, from which controllers
        // extrapolate while playing.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(state, playerService.getAudioPosition(), 1)
                .build());
    }

    public void updateMetaData(MusicListViewItem music) {
        if (music == null) {
            // A null track clears the session's metadata.
            mediaSession.setMetadata(null);
            return;
        }
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.getArtistName())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, music.getAlbumName())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, music.getDuration())
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, playerService.getOnlineMusicIcon(music.getPlayUrl()))
                .build());
    }

    private final MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            // Guards the toggle so that a play request never pauses a track that is playing or
            // preparing.
            if (!playerService.isPlaying() && !playerService.isPreparing()) {
                playerService.playPause();
            }
        }

        @Override
        public void onPause() {
            playerService.pausePlayer();
        }

        @Override
        public void onSkipToNext() {
            playerService.next();
        }

        @Override
        public void onSkipToPrevious() {
            playerService.prev();
        }

        @Override
        public void onStop() {
            playerService.stopPlayer();
        }

        @Override
        public void onSeekTo(long pos) {
            // Session positions are longs, but the service takes an int.
            playerService.seekTo((int) pos);
        }
    };
}
