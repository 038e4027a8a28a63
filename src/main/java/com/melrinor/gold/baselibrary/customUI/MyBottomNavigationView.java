/*
 * Bottom navigation bar that, from each constructor, passes itself to
 * BottomNavigationViewHelper.disableShiftMode right after the superclass constructor, so
 * XML-inflated and code-built instances get the same treatment.
 */
package com.melrinor.gold.baselibrary.customUI;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

import com.melrinor.gold.baselibrary.helper.BottomNavigationViewHelper;

public class MyBottomNavigationView extends BottomNavigationView {

    public MyBottomNavigationView(Context context) {
        super(context);
        disableShiftModel();
    }

    public MyBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableShiftModel();
    }

    public MyBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableShiftModel();
    }

    private void disableShiftModel() {
        BottomNavigationViewHelper.disableShiftMode(this);
    }

}
