/*
 * Exercises SwipRefreshListView through its setters and OnLoadListener, which records each onLoad
 * flag in loads (true for a refresh, false for a next page). setUp builds a fresh view, empty view
 * and listener for each test. fill adds rows to the shared adapter and idles so the list updates,
 * footer fetches the list's last row, and pull invokes the refresh listener the view registered on
 * its SwipeRefreshLayout. Tests cover footer taps, pulls, finishLoad, swapping adapters and
 * loading on scroll to the end.
 */
package com.melrinor.gold.baselibrary.customUI;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinor.gold.freemusic.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 17: pull to refresh, load more by scrolling to the end or tapping the footer, empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipRefreshListViewTest {

    private SwipRefreshListView view;
    private ArrayAdapter<String> adapter;
    private View empty;
    /**
     * Each onLoad call appends its isRefresh flag, so the order and length of this list show
     * exactly which loads were requested.
     */
    private final List<Boolean> loads = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new SwipRefreshListView(activity);
        activity.setContentView(view);
        empty = new View(activity);
        view.setEmptyView(empty);
        view.setOnLoadListener(new SwipRefreshListView.OnLoadListener() {
            @Override
            public void onLoad(boolean isRefresh) {
                loads.add(isRefresh);
            }
        });
        // The adapter starts empty and unattached. Each test attaches it, with or without the
        // footer enabled, before filling it.
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
    }

    private void fill(int rows) {
        for (int i = 0; i < rows; i++) {
            adapter.add("Song " + i);
        }
        Host.idle();
    }

    private TextView footer() {
        ListView list = Host.list(view);
        // The footer is read as the last row the list's own adapter reports, so it is found
        // whether the caller's adapter has rows or not.
        return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /**
     * What the spinner calls once the user's pull is released (its animation does not run here).
     */
    private void pull() throws Exception {
        // The field is private, hence setAccessible. Reading it from view works because
        // SwipRefreshListView is a SwipeRefreshLayout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }

    private void scrollTo(int position) {
        Host.list(view).smoothScrollToPosition(position);
        // Three seconds of main-looper time let the smooth scroll run to its end before loads is
        // checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void footerLoadsMoreOnceAtATimeUntilAllIsLoaded() throws Exception {
        view.setShowLoadMoreView(true);
        view.setAdapter(adapter);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, footer().getVisibility());
        fill(3);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, footer().getVisibility());
        assertEquals("Tap to load more", footer().getText().toString());

        // The second tap comes while the first load is pending and must not request again, so
        // loads stays a single false.
        footer().performClick();
        footer().performClick();
        assertEquals(Arrays.asList(false), loads);
        assertEquals("Loading…", footer().getText().toString());
        // A pull while the next page loads requests nothing.
        pull();
        assertEquals(Arrays.asList(false), loads);
        assertFalse(view.isRefreshing());

        view.finishLoad(false, false);
        assertEquals("Tap to load more", footer().getText().toString());
        // With the page load finished, a pull now requests a refresh and adds true to loads.
        pull();
        view.finishLoad(true, false);
        assertEquals("No more content", footer().getText().toString());
        // Once the footer says there is no more content, a tap requests nothing, so loads stays
        // [false, true].
        footer().performClick();
        assertEquals(Arrays.asList(false, true), loads);
        // Clearing the adapter empties the list, and the empty view shows again.
        adapter.clear();
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void aNewAdapterAloneDrivesTheEmptyViewAndFooter() {
        view.setShowLoadMoreView(true);
        view.setAdapter(adapter);
        fill(3);
        ArrayAdapter<String> other = new ArrayAdapter<>(empty.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        // After the swap, only the new, empty adapter counts: rows added later to the old adapter
        // neither hide the empty view nor show the footer.
        view.setAdapter(other);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, footer().getVisibility());
        fill(2);
        assertEquals(View.VISIBLE, empty.getVisibility());
        other.add("Song");
        Host.idle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, footer().getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsMore() {
        view.setAdapter(adapter);
        fill(40);
        // With scroll loading off, reaching the last of 40 rows requests nothing.
        view.setLoadNextByScroll(false);
        scrollTo(39);
        assertEquals(0, loads.size());

        view.setLoadNextByScroll(true);
        // Row 20 is not the end, so nothing loads. Only reaching row 39 asks for one next page
        // (false).
        scrollTo(20);
        assertEquals(0, loads.size());
        scrollTo(39);
        assertEquals(Arrays.asList(false), loads);
    }
}
