/*
 * Holds one dot view per page, built by create, and setCurrent marks one dot as selected; the dot
 * drawable's selected state shows which page is current.
 */
package com.melrinor.gold.freemusic.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melrinor.gold.freemusic.R;

/**
 * A row of page dots; the current one is shown selected.
 */
public class IndicatorLayout extends LinearLayout {

    public IndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void create(int count) {
        removeAllViews();
        // 8dp in pixels; margins of half that on each side leave 8dp between neighbouring dots.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.player_indicator_dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        setCurrent(0);
    }

    public void setCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside 0..count-1 leaves every dot unselected.
            getChildAt(i).setSelected(i == position);
        }
    }
}
