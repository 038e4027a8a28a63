/*
 * Base activity that binds to PlayerService as soon as it is created. It gives subclasses a hook,
 * onPlayerServiceBound, that runs once on the first connection. onCreate is final, so subclasses
 * supply their layout through getLayoutId and do their setup in the hook. The service reference
 * stays null until a connection arrives. On disconnect it is cleared and the activity finishes.
 */
package com.melrinor.gold.freemusic.common.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.melrinor.gold.freemusic.player.service.PlayerService;

public abstract class BinderPlayerServiceActivity extends AppCompatActivity {

    private PlayerService playerService;
    private ServiceConnection serviceConnection;
    /**
     * Guards the hook so that later connections only refresh the service reference and never run
     * setup again.
     */
    private boolean isFirstCreate = true;

    protected abstract int getLayoutId();

    protected abstract void onPlayerServiceBound();

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindService();
    }

    private void bindService() {
        Intent intent = new Intent();
        intent.setClass(BinderPlayerServiceActivity.this, PlayerService.class);
        // One connection for every bind, so the single unbind in onDestroy releases them all.
        if (serviceConnection == null) serviceConnection = new PlayServiceConnection();
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public PlayerService getPlayerService() {
        return getPlayerService(true);
    }

    /**
     * Can still return null right after a rebind is requested, because the reference is set only
     * in the connection callback; passing false skips the extra bindService call.
     */
    public PlayerService getPlayerService(boolean needReBind) {
        if (playerService == null && needReBind) {
            bindService();
        }
        return playerService;
    }


    @Override
    protected void onDestroy() {
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //绑定成功
            playerService = ((PlayerService.PlayerBinder) service).getService();
            // Example: first connection runs the hook; a reconnection after getPlayerService
            // rebinds only updates playerService.
            if (isFirstCreate) {
                isFirstCreate = false;
                onPlayerServiceBound();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            //断开连接
            BinderPlayerServiceActivity.this.finish();
            // Once this is null, getPlayerService() requests a new bind.
            playerService = null;
        }
    }
}
