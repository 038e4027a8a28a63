/*
 * Checks MyBanner.load for three sources, using the ad config that AdsenseUtilTest.init installs.
 * The CUSTOM source fills the banner from the config's one house ad and opens that ad's clickUrl
 * in a VIEW intent. A network source takes its id from the config list by index. init(false)
 * leaves the Facebook app uninstalled, so the FACEBOOK source loads nothing.
 */
package com.melrinor.gold.baselibrary.customUI;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.melrinor.gold.baselibrary.R;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;
import com.melrinor.gold.baselibrary.utils.AdsenseUtilTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: the banner takes its id from the config by index; a house ad banner opens its URL.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBannerTest {

    @Test
    public void houseBannerShowsTheAdAndOpensItsUrl() throws Exception {
        Activity activity = AdsenseUtilTest.init(false);
        MyBanner banner = new MyBanner(activity);
        activity.setContentView(banner);
        // The CUSTOM source is loaded with index -1. The title and text checked next come from the
        // single customNativeAds entry in the test config.
        assertTrue(banner.load(AdsenseUtil.AdsenseSource.CUSTOM, -1));
        assertEquals("Radio Ad", ((TextView) banner.findViewById(R.id.tv_ads_title)).getText().toString());
        assertEquals("Free radio", ((TextView) banner.findViewById(R.id.tv_ads_content)).getText().toString());

        banner.getChildAt(0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/radio", view.getDataString());
    }

    @Test
    public void networkBannerTakesTheConfiguredIdByIndex() throws Exception {
        Activity activity = AdsenseUtilTest.init(false);
        MyBanner admob = new MyBanner(activity);
        // Index 3 against ADMOB bannerIds ['b1', 'b2'] still yields 'b2', so the index is not
        // taken as a plain list position.
        assertTrue(admob.load(AdsenseUtil.AdsenseSource.ADMOB, 3));
        assertEquals("b2", admob.getPlacementId());
        assertTrue(admob.getChildAt(0) instanceof AdView);

        // Facebook ids count only when the Facebook app was installed at init.
        MyBanner facebook = new MyBanner(activity);
        assertFalse(facebook.load(AdsenseUtil.AdsenseSource.FACEBOOK, 0));
        assertEquals(0, facebook.getChildCount());
    }
}
