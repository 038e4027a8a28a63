/*
 * Robolectric tests cover SettingActivity's stop-playing timer and its About, Exit and Change Skin
 * entries. Each test takes a service from PlayerServiceTest.playing() and drives the screen
 * through clicks and dialog items. It advances the main looper's clock to make the timer fire. It
 * runs Host.runServiceCommands before checking that the service went idle and stopped itself.
 */
package com.melrinor.gold.freemusic.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.melrinor.gold.baselibrary.utils.PreferencesUtil;
import com.melrinor.gold.freemusic.Host;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.main.MainActivity;
import com.melrinor.gold.freemusic.player.service.PlayerService;
import com.melrinor.gold.freemusic.player.service.PlayerServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * findViewsWithText matches views whose text contains the label, ignoring case, and the first
     * match is clicked. A label must therefore match its entry before any other view, and no match
     * at all throws on get(0).
     */
    private static void click(SettingActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Host.idle();
    }

    /**
     * This helper opens the timer dialog and picks item which; item 0 closes the timer and item 1
     * sets 10 minutes, as the toasts below show.
     */
    private static void chooseTimer(SettingActivity activity, int which) {
        activity.findViewById(R.id.btn_setting_timer_exit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        Host.idle();
    }

    @Test
    public void theTimerCountsDownAndStopsTheApp() {
        PlayerService service = PlayerServiceTest.playing();
        SettingActivity activity = Host.launch(SettingActivity.class, null);
        Button timer = (Button) activity.findViewById(R.id.btn_setting_timer_exit);

        activity.findViewById(R.id.btn_setting_timer_exit).performClick();
        assertEquals(6, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Host.idle();
        assertEquals("Setting Success! Player will exit on 10 minutes later.", ShadowToast.getTextOfLatestToast());
        assertEquals("Stop Playing Timer(10:00)", timer.getText().toString());
        // 61 s after setting 10:00 the label reads 08:59, because 600 s - 61 s = 539 s = 8 min 59
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61000));
        assertEquals("Stop Playing Timer(08:59)", timer.getText().toString());

        chooseTimer(activity, 0);
        assertEquals("Timer closed successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("Stop Playing Timer", timer.getText().toString());
        // With the timer closed, letting 10 minutes pass stops nothing and the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Host.runServiceCommands(service);
        assertFalse(activity.isFinishing());

        chooseTimer(activity, 1);
        // Once the 10 minutes pass, the label loses its countdown, and after its commands run the
        // service is idle and stopped by itself while the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("Stop Playing Timer", timer.getText().toString());
        Host.runServiceCommands(service);
        assertTrue(service.isIdle());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutExitAndChangeSkin() {
        PlayerService service = PlayerServiceTest.playing();
        MainActivity main = Host.launch(MainActivity.class, null);
        SettingActivity activity = Host.launch(SettingActivity.class, null);

        click(activity, "Change Skin");
        assertEquals(SkinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(activity, "About");
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(about.isShowing());
        // The negative button leaves music_player_isCommented false; the positive one sets it true
        // and opens a store details page for this package.
        assertFalse(PreferencesUtil.getBoolean("music_player_isCommented", false));
        click(activity, "About");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(PreferencesUtil.getBoolean("music_player_isCommented", false));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("details?id=com.melrinor.gold.freemusic"));

        // Exit finishes the MainActivity launched earlier as well as this screen, and it stops the
        // service.
        click(activity, "Exit");
        Host.runServiceCommands(service);
        assertTrue(service.isIdle());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(activity.isFinishing());
        assertTrue(main.isFinishing());
    }
}
