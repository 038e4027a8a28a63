/*
 * Pauses through the service on any broadcast it receives, whatever the intent's action, so its
 * registration alone decides what triggers it.
 */
package com.melrinor.gold.freemusic.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrinor.gold.freemusic.player.service.PlayerService;

/**
 * Pauses when audio becomes noisy (e.g. headphones unplugged).
 */
public class NoisyAudioStreamReceiver extends BroadcastReceiver {
    private final PlayerService playerService;

    public NoisyAudioStreamReceiver(PlayerService playerService) {
        this.playerService = playerService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        playerService.pausePlayer();
    }
}
