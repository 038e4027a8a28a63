/*
 * Maps the extra of a notification button broadcast to a player call. The action and extra
 * constants must match the ones Notifier puts into its pending intents, and a missing or unknown
 * extra does nothing.
 */
package com.melrinor.gold.freemusic.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrinor.gold.freemusic.player.service.PlayerService;

/**
 * Handles the buttons of the player notification.
 */
public class NotifierReceiver extends BroadcastReceiver {
    public static final String ACTION_STATUS_BAR = "com.melrinor.gold.player.STATUS_BAR_ACTIONS";
    public static final String EXTRA = "extra";
    public static final String EXTRA_PLAY_PAUSE = "play_pause";
    public static final String EXTRA_NEXT = "next";
    public static final String EXTRA_STOP = "stop";

    private final PlayerService playerService;

    public NotifierReceiver(PlayerService playerService) {
        this.playerService = playerService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String extra = intent.getStringExtra(EXTRA);
        if (EXTRA_PLAY_PAUSE.equals(extra)) {
            playerService.playPause();
        } else if (EXTRA_NEXT.equals(extra)) {
            playerService.next();
        } else if (EXTRA_STOP.equals(extra)) {
            // Stop is routed through startCommand with ACTION_STOP rather than called directly on
            // the service.
            playerService.startCommand(playerService, PlayerService.ACTION_STOP);
        }
    }
}
