/*
 * Gives FlexboxLayout the one-checked-at-a-time behaviour of a radio group by attaching one shared
 * listener to each RadioButton as it is added.
 */
package com.melrinor.gold.baselibrary.customUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.google.android.flexbox.FlexboxLayout;

/**
 * A FlexboxLayout whose RadioButton children form one group: checking one unchecks the others.
 */
public class FlexRadioGroup extends FlexboxLayout {

    /**
     * Installing it replaces any listener a button had before it was added, and setting another
     * listener afterwards takes that button out of the group.
     */
    private final CompoundButton.OnCheckedChangeListener groupListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking the others calls back here with false, which does nothing, so the loop
            // does not recurse.
            if (isChecked) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child != buttonView && child instanceof RadioButton) {
                        ((RadioButton) child).setChecked(false);
                    }
                }
            }
        }
    };

    public FlexRadioGroup(Context context) {
        super(context);
    }

    public FlexRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only direct RadioButton children join; buttons nested deeper are not grouped.
        if (child instanceof RadioButton) {
            ((RadioButton) child).setOnCheckedChangeListener(groupListener);
        }
        super.addView(child, index, params);
    }
}
