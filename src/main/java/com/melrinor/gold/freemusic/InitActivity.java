/*
 * Start-up screen that waits for the player service to bind, then starts the base library with a
 * config file name and a handler. When the handler receives message 0, it routes by a stored
 * launch counter. The first launch opens the skin screen and later launches open the main screen,
 * and then this activity finishes.
 */
package com.melrinor.gold.freemusic;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melrinor.gold.baselibrary.BaseLibrary;
import com.melrinor.gold.baselibrary.utils.PreferencesUtil;
import com.melrinor.gold.freemusic.common.activity.BinderPlayerServiceActivity;
import com.melrinor.gold.freemusic.favorite.utils.FavoriteMusicUtil;
import com.melrinor.gold.freemusic.main.MainActivity;
import com.melrinor.gold.freemusic.setting.SkinActivity;

public class InitActivity extends BinderPlayerServiceActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_init;
    }

    @Override
    protected void onPlayerServiceBound() {
        Handler commonCallBack = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages with any other what value are ignored, so routing happens only when
                // message 0 arrives.
                if (msg.what == 0) {
                    int useTime = PreferencesUtil.getInt("music_player_use_times", 0);
                    // A stored 0 means no earlier launch. Example: stored 0 saves 1 and opens
                    // SkinActivity; stored 3 saves 4 and opens MainActivity.
                    if (useTime == 0) {
                        PreferencesUtil.saveInt("music_player_use_times", 1);
                        Intent intent = new Intent(InitActivity.this, SkinActivity.class);
                        InitActivity.this.startActivity(intent);
                    } else {
                        PreferencesUtil.saveInt("music_player_use_times", ++useTime);
                        Intent intent = new Intent(InitActivity.this, MainActivity.class);
                        InitActivity.this.startActivity(intent);

                    }
                    InitActivity.this.finish();
                }
            }


        };
        // The handler is created here on the thread that runs the service-connection callback,
        // which is the main thread, so routing also runs there.
        BaseLibrary.getInstance().init(InitActivity.this, "freeMusicNewConfig.json", commonCallBack, null);
        // Runs right after the library call and does not wait for the handler's message.
        FavoriteMusicUtil.init();
    }

}
