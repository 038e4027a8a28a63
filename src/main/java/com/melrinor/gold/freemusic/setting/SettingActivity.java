/*
 * Settings screen built on a bound player service. Once the service is bound, the screen registers
 * itself as a listener on the service's QuitTimer and sets up the toolbar. From then on, each
 * timer tick rewrites the exit-timer button label with the remaining mm:ss, and onDestroy removes
 * the listener again. The remaining public methods take a View, the signature used for click
 * handlers. They open the about dialog, pick a quit-timer length, stop the player, or open the
 * skin picker.
 */
package com.melrinor.gold.freemusic.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.melrinor.gold.baselibrary.utils.CommonUtils;
import com.melrinor.gold.baselibrary.utils.PreferencesUtil;
import com.melrinor.gold.baselibrary.utils.ToastUtils;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.activity.BinderPlayerServiceActivity;
import com.melrinor.gold.freemusic.common.service.QuitTimer;
import com.melrinor.gold.freemusic.player.service.PlayerService;

import java.util.Locale;

public class SettingActivity extends BinderPlayerServiceActivity implements QuitTimer.OnTimerListener {
    private static final String Timer_Exit_Btn_Text = "Stop Playing Timer";
    private Button btnTimerExit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onPlayerServiceBound() {
        // Registration happens here rather than in setup, because the QuitTimer is only reachable
        // once the service is bound. The matching removal is in onDestroy.
        getPlayerService().getQuitTimer().addOnTimerListener(this);
        btnTimerExit = (Button) findViewById(R.id.btn_setting_timer_exit);

        //标准ToolBar(带返回按钮)
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_activity_setting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onTimer(long remain) {
        // The listener is added before the button field is assigned in onPlayerServiceBound, so a
        // tick that arrives first would find the field null. The button is therefore looked up
        // here when needed.
        if (btnTimerExit == null) {
            btnTimerExit = (Button) findViewById(R.id.btn_setting_timer_exit);
        }
        // remain is in milliseconds. At zero the label goes back to the plain text with no
        // countdown.
        if (remain == 0) {
            btnTimerExit.setText(Timer_Exit_Btn_Text);
        } else {
            // Example: remain 754000 gives 754 seconds, so m = 12 and s = 34, and the label ends
            // in "(12:34)". Minutes are not wrapped into hours, so 5400000 shows "(90:00)".
            int m = (int) (remain / 1000 / 60);
            int s = (int) (remain / 1000 % 60);
            String mm = String.format(Locale.getDefault(), "%02d", m);
            String ss = String.format(Locale.getDefault(), "%02d", s);
            // "mm" is replaced before "ss". Because the inserted minutes are digits, the second
            // replace cannot match text from the first.
            String timer = "(mm:ss)".replace("mm", mm).replace("ss", ss);
            btnTimerExit.setText(Timer_Exit_Btn_Text + timer);
        }
    }

    @Override
    protected void onDestroy() {
        // Passing false appears to skip the binding done by the other getter. A null result leaves
        // nothing to unregister.
        if (getPlayerService(false) != null) {
            getPlayerService(false).getQuitTimer().removeOnTimerListener(this);
        }
        super.onDestroy();
    }

    public void about(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_common);
        View aboutView = View.inflate(this, R.layout.layout_about, null);
        builder.setView(aboutView);
        builder.setPositiveButton("Goto Comment", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CommonUtils.toGooglePlay(SettingActivity.this);
                // After the store page is opened, the preference key "music_player_isCommented" is
                // set to true.
                PreferencesUtil.saveBoolean("music_player_isCommented", true);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Comment Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void timerDialog(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_common);
        builder.setTitle("Stop Playing Timer").setItems(getResources().getStringArray(R.array.timer_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // timer_int is read in parallel with the timer_text labels, so the tapped label's
                // index selects its minutes. The value is converted to milliseconds before
                // starting, e.g. 30 becomes 1800000. A zero entry starts the timer with 0 and is
                // reported as closing it.
                int[] times = getResources().getIntArray(R.array.timer_int);
                int minute = times[which];
                getPlayerService().getQuitTimer().start(minute * 60 * 1000);
                if (minute > 0) {
                    ToastUtils.show(String.format("Setting Success! Player will exit on %s minutes later.", String.valueOf(minute)));
                } else {
                    ToastUtils.show("Timer closed successfully!");
                }
            }
        });
        builder.show();
    }

    public void exitApp(View v) {
        // If no service is available, the button does nothing. Otherwise the service is sent its
        // stop action.
        if (getPlayerService() != null) {
            getPlayerService().startCommand(this, PlayerService.ACTION_STOP);
        }
    }

    public void changeSkin(View v) {
        Intent skinIntent = new Intent(this, SkinActivity.class);
        startActivity(skinIntent);
    }
}
