package com.melrinor.gold.baselibrary.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.melrinor.gold.baselibrary.bean.AdsenseConfigModel;
import com.melrinor.gold.freemusic.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: ads from the config. The ad stand-ins answer every load with "no fill".
 */
@RunWith(RobolectricTestRunner.class)
public class AdsenseUtilTest {

    static final String CONFIG = "{'admob': {'bannerIds': ['b1', 'b2'], 'chayeIds': ['c1'], 'videoIds': ['v1']},"
            + " 'facebook': {'bannerIds': ['f1'], 'nativeIds': ['n1']},"
            + " 'customNativeAds': [{'key': 'k1', 'title': 'Radio Ad', 'content': 'Free radio',"
            + " 'clickUrl': 'https://example.com/radio'}], 'chayeShowRate': '1', 'adsRetryInterval': 100}";

    /**
     * Gives AdsenseUtil this config (it keeps the first config of the JVM otherwise); the Facebook
     * ids count only when the Facebook app is installed.
     */
    public static Activity init(boolean facebookInstalled) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (facebookInstalled) {
            PackageInfo facebook = new PackageInfo();
            facebook.packageName = "com.facebook.katana";
            facebook.applicationInfo = new ApplicationInfo();
            facebook.applicationInfo.packageName = facebook.packageName;
            shadowOf(activity.getPackageManager()).installPackage(facebook);
        }
        Host.resetAds();
        AdsenseUtil.init(JSON.parseObject(CONFIG, AdsenseConfigModel.class), activity);
        Host.idle();
        return activity;
    }

    private static int logged(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsenseUtil=======")) {
            count += item.msg.startsWith(message) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void nothingLoadedShowsNothingAndFailedLoadsAreRetriedEveryInterval() throws Exception {
        init(true);
        final boolean[] completed = {false};
        assertFalse(AdsenseUtil.showVideo(() -> completed[0] = true));
        AdsenseUtil.showCheye();
        Host.idle();
        assertFalse(completed[0]);

        final int interstitials = logged("admob load chaye fail");
        final int natives = logged("fb native load error");
        assertTrue(interstitials >= 1 && natives >= 1);
        // The retry timer ticks on its own thread every 100 ms and posts to the main thread; at the
        // default 10 s, three retries would not come within waitFor's 20 s.
        assertTrue(Host.waitFor(() -> logged("admob load chaye fail") >= interstitials + 3
                && logged("fb native load error") >= natives + 3));
    }
}
