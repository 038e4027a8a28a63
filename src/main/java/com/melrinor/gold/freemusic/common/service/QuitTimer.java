package com.melrinor.gold.freemusic.common.service;

import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.melrinor.gold.freemusic.player.service.PlayerService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stop-playing timer: tells its listeners the remaining time every second (0 when stopped) and at
 * the end stops the player service as ACTION_STOP does.
 */
public class QuitTimer {

    public interface OnTimerListener {
        /** Remaining time in milliseconds, 0 when the timer is off. */
        void onTimer(long remain);
    }

    private final PlayerService playerService;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnTimerListener> listeners = new ArrayList<>();
    private long remain;

    public QuitTimer(PlayerService playerService) {
        this.playerService = playerService;
    }

    public void addOnTimerListener(OnTimerListener listener) {
        listeners.add(listener);
    }

    public void removeOnTimerListener(OnTimerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts the timer anew with the given milliseconds; 0 cancels it.
     */
    public void start(long milli) {
        handler.removeCallbacks(tick);
        remain = Math.max(milli, 0);
        notifyTimer();
        if (remain > 0) {
            handler.postDelayed(tick, DateUtils.SECOND_IN_MILLIS);
        }
    }

    private void notifyTimer() {
        for (OnTimerListener listener : listeners) {
            listener.onTimer(remain);
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remain = Math.max(remain - DateUtils.SECOND_IN_MILLIS, 0);
            notifyTimer();
            if (remain > 0) {
                handler.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
            } else {
                playerService.startCommand(playerService, PlayerService.ACTION_STOP);
            }
        }
    };
}
