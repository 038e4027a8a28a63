/*
 * ViewPager whose page scroll timing comes from ViewPagerScroller: construction installs a
 * scroller with duration 0, and setDuration installs another one with the given duration.
 */
package com.melrinor.gold.baselibrary.customUI;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.melrinor.gold.baselibrary.helper.ViewPagerScroller;

public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
        initScroll(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroll(context);
    }

    /**
     * Each call builds a new scroller and installs it, instead of changing the one set up at
     * construction.
     */
    public void setDuration(int duration) {
        ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        scroller.setScrollDuration(duration);
        scroller.initViewPagerScroll(this);
    }

    private void initScroll(Context context) {
        ViewPagerScroller scroller = new ViewPagerScroller(context);
        scroller.setScrollDuration(0);
        scroller.initViewPagerScroll(this);
    }
}
