/*
 * Checks the bottom player bar in MainActivity against a playing three-song queue. The bar shows
 * the title and artist and loads the artwork. Its buttons pause, resume, skip and go back on the
 * shared service, its queue button opens the queue activity, and clicking the bar itself opens the
 * player activity.
 */
package com.melrinor.gold.freemusic.player.widget;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinor.gold.freemusic.Host;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.main.MainActivity;
import com.melrinor.gold.freemusic.player.activity.CurrentPlayingMusicListActivity;
import com.melrinor.gold.freemusic.player.activity.PlayerActivity;
import com.melrinor.gold.freemusic.player.service.PlayerService;
import com.melrinor.gold.freemusic.player.service.PlayerServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerPlayerWidgetTest {

    @Test
    public void showsTheTrackAndDrivesThePlayer() throws Exception {
        PlayerService service = PlayerServiceTest.playing();
        MainActivity main = Host.launch(MainActivity.class, null);
        BannerPlayerWidget bar = (BannerPlayerWidget) main.findViewById(R.id.bpw_main_bottom);
        final TextView title = (TextView) bar.findViewById(R.id.tv_music_name);
        assertEquals("Summer Lights", title.getText().toString());
        assertEquals("Artist 1", ((TextView) bar.findViewById(R.id.tv_music_artist)).getText().toString());
        final ImageView icon = (ImageView) bar.findViewById(R.id.iv_music_icon);
        // Picasso hands its results over in batches on a delayed message: let the clock run.
        assertTrue(Host.waitFor(() -> {
            // Each poll advances the clock by 100 ms and then looks for a loaded bitmap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return icon.getDrawable() instanceof BitmapDrawable;
        }));

        // The play state is asserted at once. Next and previous also update the title without
        // Host.idle being called.
        bar.findViewById(R.id.btn_play_control).performClick();
        assertTrue(service.isPausing());
        bar.findViewById(R.id.btn_play_control).performClick();
        assertTrue(service.isPlaying());
        bar.findViewById(R.id.btn_play_next).performClick();
        assertEquals("Paper Hearts", title.getText().toString());
        bar.findViewById(R.id.btn_play_previous).performClick();
        assertEquals("Summer Lights", title.getText().toString());

        bar.findViewById(R.id.btn_play_queue).performClick();
        assertEquals(CurrentPlayingMusicListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        bar.performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
