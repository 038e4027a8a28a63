/*
 * Builds and posts the player's single notification under one fixed id and channel, and ties it to
 * the service's foreground state. startEmptyNotification gives the service a bare placeholder to
 * run in the foreground. showPlay posts the full notification through startForeground, and
 * showPause leaves the foreground but keeps the notification, reposting it as not ongoing. Each
 * build reads the service's artwork and the current skin colour, and its three buttons are
 * broadcasts back into this app.
 */
package com.melrinor.gold.freemusic.player.notifier;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.player.activity.PlayerActivity;
import com.melrinor.gold.freemusic.player.receiver.NotifierReceiver;
import com.melrinor.gold.freemusic.player.service.PlayerService;

import skin.support.content.res.SkinCompatResources;

/**
 * The player's foreground notification: track, artwork and the play/pause, next and stop buttons,
 * sent to NotifierReceiver, in the skin's colour. A tap opens PlayerActivity.
 */
public class Notifier {
    private static final String CHANNEL_ID = "player";
    private static final int NOTIFICATION_ID = 0x111;
    private static final int FLAGS = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;

    private final PlayerService playerService;
    private final NotificationManager notificationManager;

    public Notifier(PlayerService playerService) {
        this.playerService = playerService;
        notificationManager = (NotificationManager) playerService.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8.0 on; low importance posts without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    playerService.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void startEmptyNotification() {
        playerService.startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(playerService, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(playerService.getString(R.string.app_name))
                .build());
    }

    public void showPlay(MusicListViewItem music) {
        // A null track posts nothing and leaves the foreground state unchanged.
        if (music != null) {
            playerService.startForeground(NOTIFICATION_ID, build(music, true));
        }
    }

    public void showPause(MusicListViewItem music) {
        if (music != null) {
            // Passing false keeps the notification on screen; the notify right after replaces it
            // with one that is not ongoing, so the user can swipe it away.
            playerService.stopForeground(false);
            notificationManager.notify(NOTIFICATION_ID, build(music, false));
        }
    }

    /**
     * Rebuilds the notification, e.g. when the artwork arrived or the skin changed.
     */
    public void notifyChange(MusicListViewItem music) {
        if (music != null) {
            // A track that is still preparing counts as playing, so its notification shows the
            // pause button and stays ongoing.
            notificationManager.notify(NOTIFICATION_ID, build(music, playerService.isPlaying() || playerService.isPreparing()));
        }
    }

    public void cancelAll() {
        notificationManager.cancelAll();
    }

    private Notification build(MusicListViewItem music, boolean playing) {
        Intent intent = new Intent(playerService, PlayerActivity.class);
        intent.putExtra(PlayerActivity.INTENT_KEY_FROM_NOTIFIER, true);
        // Required because the activity is started from a service, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return new NotificationCompat.Builder(playerService, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setColor(SkinCompatResources.getColor(playerService, R.color.color_indicator_common))
                .setContentTitle(music.getTitle())
                .setContentText(music.getArtistName())
                .setLargeIcon(playerService.getOnlineMusicIcon(music.getPlayUrl()))
                .setContentIntent(PendingIntent.getActivity(playerService, 0, intent, FLAGS))
                .setOngoing(playing)
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "Pause" : "Play", action(1, NotifierReceiver.EXTRA_PLAY_PAUSE))
                .addAction(android.R.drawable.ic_media_next, "Next", action(2, NotifierReceiver.EXTRA_NEXT))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop", action(3, NotifierReceiver.EXTRA_STOP))
                .build();
    }

    /**
     * Each button needs its own request code: pending intents that differ only in their extras
     * count as the same, so under FLAG_UPDATE_CURRENT a shared code would make the last button's
     * extra overwrite the others.
     */
    private PendingIntent action(int requestCode, String extra) {
        Intent intent = new Intent(NotifierReceiver.ACTION_STATUS_BAR);
        // Restricts the broadcast to this app's own package.
        intent.setPackage(playerService.getPackageName());
        intent.putExtra(NotifierReceiver.EXTRA, extra);
        return PendingIntent.getBroadcast(playerService, requestCode, intent, FLAGS);
    }
}
