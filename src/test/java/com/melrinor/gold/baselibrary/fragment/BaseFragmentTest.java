/*
 * Checks BaseFragment.onBackPressed across nested child fragments. Page answers true when its
 * handles flag is set and otherwise falls back to BaseFragment's own handling, which passes the
 * press down to visible children. A press at the top screen thus reaches a grandchild dialog page
 * through its tab, but not once the tab is hidden.
 */
package com.melrinor.gold.baselibrary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrinor.gold.baselibrary.utils.ViewIdGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 17: a back press goes down to the visible child fragments until one handles it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class Page extends BaseFragment {
        boolean handles;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout view = new FrameLayout(getContext());
            // Each page's root gets a generated id, so add can use it as the container for that
            // page's own children.
            view.setId(ViewIdGenerator.generateViewId());
            return view;
        }

        @Override
        public boolean onBackPressed() {
            return handles || super.onBackPressed();
        }
    }

    private static Page add(Fragment parent, Page child) {
        // commitNow attaches the child at once, so the next back press already sees it.
        parent.getChildFragmentManager().beginTransaction().add(parent.getView().getId(), child).commitNow();
        return child;
    }

    @Test
    public void backGoesToTheVisibleChildThatHandlesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(ViewIdGenerator.generateViewId());
        activity.setContentView(root);
        Page screen = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), screen).commitNow();
        // With no children and handles false, the base handling has nothing to ask and reports
        // false.
        assertFalse(screen.onBackPressed());

        Page tab = add(screen, new Page());
        Page dialog = add(tab, new Page());
        assertFalse(screen.onBackPressed());
        dialog.handles = true;
        assertTrue(screen.onBackPressed());

        // Hiding the tab cuts it and its dialog out of the chain, even though the dialog still
        // handles back.
        screen.getChildFragmentManager().beginTransaction().hide(tab).commitNow();
        assertFalse(screen.onBackPressed());
    }
}
