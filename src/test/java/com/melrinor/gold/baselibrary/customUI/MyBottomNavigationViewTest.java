/*
 * Builds MyBottomNavigationView through both its context-only and its attribute-set constructor.
 * Once each holds four items, the test checks that every item shows its label and that horizontal
 * item translation is off, so items do not shift when one is selected.
 */
package com.melrinor.gold.baselibrary.customUI;

import android.app.Activity;
import android.support.design.bottomnavigation.LabelVisibilityMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 17: shift mode is off however the view is made: every item keeps its label, none shifts.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBottomNavigationViewTest {

    @Test
    public void shiftModeIsOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyBottomNavigationView[] views = {new MyBottomNavigationView(activity),
                new MyBottomNavigationView(activity, Robolectric.buildAttributeSet().build())};
        for (MyBottomNavigationView view : views) {
            // Four items are added because the support library shifts items by default once a menu
            // has more than three.
            for (int i = 0; i < 4; i++) {
                view.getMenu().add("Tab " + i);
            }
            assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED, view.getLabelVisibilityMode());
            assertFalse(view.isItemHorizontalTranslationEnabled());
        }
    }
}
