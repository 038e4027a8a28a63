/*
 * Launches InitActivity as the user would, follows where it goes, and checks the preferences and
 * ad config it applies. Each test first clears AdsenseUtil's static config and starts the player
 * service so screens can bind it. launch waits for InitActivity to finish and returns the class
 * name of the screen it started. One test uses the reachable config host, and the other stops it
 * with a script and expects the bundled config instead.
 */
package com.melrinor.gold.freemusic;

import com.alibaba.fastjson.JSON;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;
import com.melrinor.gold.baselibrary.utils.PreferencesUtil;
import com.melrinor.gold.freemusic.main.MainActivity;
import com.melrinor.gold.freemusic.setting.SkinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.resetAds();
        Host.startPlayerService();
    }

    /**
     * Launches the app as the user does and returns the screen it opened.
     */
    private String launch() throws Exception {
        final InitActivity init = Host.launch(InitActivity.class, null);
        // isFinishing is polled through waitFor because the config fetch answers from another
        // thread, and the main looper must keep running for that answer to land.
        assertTrue(Host.waitFor(() -> init.isFinishing()));
        return shadowOf(init).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensSkinsThenMainWithRemoteConfig() throws Exception {
        assertEquals(SkinActivity.class.getName(), launch());
        // The first launch sets the use counter to 1 and opens the skin screen. The second launch,
        // with the counter at 2, opens MainActivity.
        assertEquals(1, PreferencesUtil.getInt("music_player_use_times", 0));
        assertEquals(new HashSet<>(Arrays.asList("Classical", "Country", "Ambient")),
                JSON.parseObject(PreferencesUtil.getString("channelForSoundCloud", "{}")).keySet());
        assertEquals("Remote House Ad", AdsenseUtil.getCustomNativeAd("remote1").getTitle());
        assertNull(AdsenseUtil.getCustomNativeAd("house1"));

        assertEquals(MainActivity.class.getName(), launch());
        assertEquals(2, PreferencesUtil.getInt("music_player_use_times", 0));
    }

    /**
     * With the config host down the bundled config is applied and the launch still goes on.
     */
    @Test
    public void serverDownAppliesBundledConfig() throws Exception {
        Host.server("stop.sh");
        try {
            assertEquals(SkinActivity.class.getName(), launch());
        } finally {
            Host.server("start.sh");
        }
        assertEquals(new HashSet<>(Arrays.asList("Pop", "Rock", "HipHopRap", "Electronic", "Piano")),
                JSON.parseObject(PreferencesUtil.getString("channelForSoundCloud", "{}")).keySet());
        assertNotNull(AdsenseUtil.getCustomNativeAd("house1"));
        assertNull(AdsenseUtil.getCustomNativeAd("remote1"));
    }
}
