package com.melrinor.gold.freemusic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.melrinor.gold.baselibrary.BaseLibrary;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;
import com.melrinor.gold.baselibrary.utils.PreferencesUtil;
import com.melrinor.gold.freemusic.main.MainActivity;
import com.melrinor.gold.freemusic.setting.SkinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        assertTrue(Host.waitFor(() -> init.isFinishing()));
        return shadowOf(init).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensSkinsThenMainWithRemoteConfig() throws Exception {
        assertEquals(SkinActivity.class.getName(), launch());
        assertEquals(1, PreferencesUtil.getInt("music_player_use_times", 0));
        assertEquals(new HashSet<>(Arrays.asList("Classical", "Country", "Ambient")),
                JSON.parseObject(PreferencesUtil.getString("channelForSoundCloud", "{}")).keySet());
        assertEquals("Remote House Ad", AdsenseUtil.getCustomNativeAd("remote1").getTitle());
        assertNull(AdsenseUtil.getCustomNativeAd("house1"));

        assertEquals(MainActivity.class.getName(), launch());
        assertEquals(2, PreferencesUtil.getInt("music_player_use_times", 0));
    }

    /**
     * With the config host out of reach the bundled config is applied and message 0 still comes.
     */
    @Test
    public void failedFetchAppliesBundledConfig() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final boolean[] done = new boolean[1];
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                done[0] = msg.what == 0;
            }
        };
        BaseLibrary.getInstance().init(activity, "freeMusicNewConfig.json", handler, "https://127.0.0.1:1/");
        assertTrue(Host.waitFor(() -> done[0]));
        assertEquals(new HashSet<>(Arrays.asList("Pop", "Rock", "HipHopRap", "Electronic", "Piano")),
                JSON.parseObject(PreferencesUtil.getString("channelForSoundCloud", "{}")).keySet());
        assertNotNull(AdsenseUtil.getCustomNativeAd("house1"));
        assertNull(AdsenseUtil.getCustomNativeAd("remote1"));
    }
}
