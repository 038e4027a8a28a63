/*
 * Translates media key broadcasts into playPause, next and prev calls on the service.
 */
package com.melrinor.gold.freemusic.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.melrinor.gold.freemusic.player.service.PlayerService;

/**
 * Media keys: play/pause, next, previous. Acts on key down only.
 */
public class RemoteControlReceiver extends BroadcastReceiver {
    private final PlayerService playerService;

    public RemoteControlReceiver(PlayerService playerService) {
        this.playerService = playerService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // A key press sends a down and an up, so acting on down alone keeps one press from firing
        // twice; a missing key event is ignored.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            // The headset's single button toggles in the same way as play/pause.
            case KeyEvent.KEYCODE_HEADSETHOOK:
                playerService.playPause();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                playerService.next();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                playerService.prev();
                // Any other key code falls through with no effect.
                break;
        }
    }
}
