/*
 * Robolectric tests of the full-screen player against the service playing the three-song queue
 * from PlayerServiceTest.playing. One test checks that the track texts, page dots, transport
 * buttons, play-order button, seek bar and lyrics taps all act on that one PlayerService. The
 * other checks how the activity exits when it was opened from the service's notification and when
 * it was opened plainly. Animations are turned off before each test so that idling the main looper
 * ends.
 */
package com.melrinor.gold.freemusic.player.activity;

import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrinor.gold.baselibrary.utils.PreferencesUtil;
import com.melrinor.gold.freemusic.Host;
import com.melrinor.gold.freemusic.InitActivity;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.player.lrcview.LrcView;
import com.melrinor.gold.freemusic.player.service.PlayerService;
import com.melrinor.gold.freemusic.player.service.PlayerServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private static String text(PlayerActivity activity, int id) {
        // This throws a ClassCastException if the id does not belong to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the lyrics line that many lines below the current one (lines are 2 x 16sp apart). */
    private static void tap(LrcView view, int lines) {
        // The current lyrics line sits at half the view height, and each line below it is twice
        // 16sp further down. For example, with a height of 800 px and 16sp equal to 16 px, lines =
        // 1 gives y = 400 + 32 = 432.
        float y = view.getHeight() / 2f + lines * 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                view.getResources().getDisplayMetrics());
        // A down and an up event at the same point and time form a tap, not a drag. Host.idle then
        // runs whatever the tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        Host.idle();
    }

    @Before
    public void animationsOff() {
        // As a device can be set: the spinning cover would run frames (and the host's clock) on and on.
        ValueAnimator.setDurationScale(0);
    }

    @Test
    public void showsTheTrackAndDrivesThePlayer() throws Exception {
        final PlayerService service = PlayerServiceTest.playing();
        PlayerActivity activity = Host.launch(PlayerActivity.class, null);
        assertEquals("Summer Lights", text(activity, R.id.tv_music_name));
        assertEquals("Artist 1", text(activity, R.id.tv_music_artist));
        // Both the song item and the media provider use 200000 ms, which is 200 s, shown as 3
        // minutes 20 seconds.
        assertEquals("03:20", text(activity, R.id.tv_total_time));

        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.indicator_player_activity);
        // The view pager has two pages, so there are two dots. Selecting page 1 moves the selected
        // state from the first dot to the second.
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        ((ViewPager) activity.findViewById(R.id.vp_player_activity)).setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());

        // Pause and resume are asserted without idling, because the service changes state at once.
        // Next and previous need Host.idle before the name changes.
        activity.findViewById(R.id.btn_play_control).performClick();
        assertTrue(service.isPausing());
        activity.findViewById(R.id.btn_play_control).performClick();
        assertTrue(service.isPlaying());
        activity.findViewById(R.id.btn_play_next).performClick();
        Host.idle();
        assertEquals("Paper Hearts", text(activity, R.id.tv_music_name));
        activity.findViewById(R.id.btn_play_previous).performClick();
        Host.idle();
        assertEquals("Summer Lights", text(activity, R.id.tv_music_name));

        ImageButton order = (ImageButton) activity.findViewById(R.id.btn_play_order);
        // Each click moves the mode 0 → 1 → 2 → 0, and the drawable level and the saved preference
        // follow it. Ending at 0 leaves the later steps in the starting mode.
        for (int level : new int[]{1, 2, 0}) {
            order.performClick();
            assertEquals(level, order.getDrawable().getLevel());
            assertEquals(level, PreferencesUtil.getInt(PlayerService.PREFERENCE_PLAYER_MODE_KEY, -1));
        }

        final LrcView lyrics = (LrcView) activity.findViewById(R.id.lrc_view_full);
        // The lyrics are fetched asynchronously, so this polls until the view reports it has them.
        assertTrue(Host.waitFor(() -> lyrics.hasLrc()));
        SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_progress);
        // Three seconds of looper time let the periodic progress updates move the bar. The check
        // allows at least 2000 ms rather than an exact value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(bar.getProgress() >= 2000);
        assertNotEquals("00:00", text(activity, R.id.tv_current_time));
        // The bar's own listener is called directly, in the order start, set, stop, the same as a
        // user drag. That seeks to 100500 ms, shown as "01:40" because the last 500 ms are
        // dropped.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(100500);
        drag.onStopTrackingTouch(bar);
        Host.idle();
        assertEquals(100500, service.getAudioPosition());
        assertEquals("01:40", text(activity, R.id.tv_current_time));

        // Lyrics lines of song 1 (201 s at the stand-in) start at 0, 33, 67, 100, 134 and 167 s.
        tap(lyrics, 0);
        // At 100.5 s, tapping offset 0 seeks to the start of the current line, 100 s. Tapping one
        // line down while paused jumps to 134 s and also resumes playback.
        assertEquals(100000, service.getAudioPosition());
        service.playPause();
        tap(lyrics, 1);
        assertTrue(service.isPlaying());
        assertEquals(134000, service.getAudioPosition());
    }

    @Test
    public void openedFromTheNotificationGoesBackToTheApp() throws Exception {
        PlayerService service = PlayerServiceTest.playing();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The content intent from the notification is reused as the launch intent, so the activity
        // sees that it came from the notifier.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        PlayerActivity activity = Host.launch(PlayerActivity.class, intent);
        assertEquals("Summer Lights", text(activity, R.id.tv_music_name));

        // After a notification launch, both back and the down arrow start InitActivity and leave
        // the activity running. From a plain launch, the arrow finishes the activity.
        activity.onBackPressed();
        assertEquals(InitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_arrow_down).performClick();
        assertEquals(InitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        PlayerActivity plain = Host.launch(PlayerActivity.class, null);
        plain.findViewById(R.id.btn_arrow_down).performClick();
        assertTrue(plain.isFinishing());
    }
}
