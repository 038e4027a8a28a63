/*
 * Checks MyViewPager's page-change speed. With no duration set, a smooth change to the next page
 * is done by the first computeScroll. After setDuration(1000), a change is part-way at 500 ms of
 * main-looper time and finished by 1100 ms. A minimal three-page adapter supplies plain views so
 * the pager has pages to move between.
 */
package com.melrinor.gold.baselibrary.customUI;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.melrinor.gold.freemusic.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 17: pages change at once, or over the duration given to setDuration.
 */
@RunWith(RobolectricTestRunner.class)
public class MyViewPagerTest {

    @Test
    public void pageChangeTakesTheSetDuration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyViewPager pager = new MyViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        // Idling lets layout run, so getWidth is the page width, and each page step moves scrollX
        // by exactly that width.
        Host.idle();
        int width = pager.getWidth();

        // computeScroll is what every drawn frame calls while the page moves.
        pager.setCurrentItem(1, true);
        pager.computeScroll();
        // Without setDuration, one computeScroll already lands on page 1. For example, a width of
        // 320 gives a scrollX of 320.
        assertEquals(width, pager.getScrollX());

        pager.setDuration(1000);
        pager.setCurrentItem(2, true);
        // Advancing the main looper's clock by 500 ms of a 1000 ms scroll leaves the pager
        // mid-way, so scrollX lies strictly between width and 2 * width.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        pager.computeScroll();
        assertTrue(pager.getScrollX() > width && pager.getScrollX() < 2 * width);
        // A further 600 ms makes 1100 ms in all, past the 1000 ms duration, so the pager rests on
        // page 2.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        pager.computeScroll();
        assertEquals(2 * width, pager.getScrollX());
    }
}
