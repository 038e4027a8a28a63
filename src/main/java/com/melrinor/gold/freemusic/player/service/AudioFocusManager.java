/*
 * Pauses the player on any loss of audio focus, and resumes it on regain only after a transient
 * loss; pausedByTransientLoss carries that decision from the loss to the regain.
 */
package com.melrinor.gold.freemusic.player.service;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio focus of the player: a loss pauses, a regain after a transient loss resumes.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private final PlayerService playerService;
    private final AudioManager audioManager;
    private boolean pausedByTransientLoss;

    public AudioFocusManager(PlayerService playerService) {
        this.playerService = playerService;
        audioManager = (AudioManager) playerService.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestAudioFocus() {
        // True only when focus was granted at once.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resumes only when the pause came from a transient loss and the player is still
                // paused, so a regain after a permanent loss leaves playback alone.
                if (pausedByTransientLoss && playerService.isPausing()) {
                    playerService.startPlayer();
                }
                pausedByTransientLoss = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Clears the flag so that a later regain does not resume after this permanent
                // loss.
                pausedByTransientLoss = false;
                playerService.pausePlayer();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            // A request to duck is also handled by pausing rather than by lowering the volume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (playerService.isPlaying()) {
                    // Focus is kept, so the regain arrives here.
                    pausedByTransientLoss = true;
                    playerService.pausePlayer(false);
                }
                break;
        }
    }
}
