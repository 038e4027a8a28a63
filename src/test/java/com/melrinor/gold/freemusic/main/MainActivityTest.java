/*
 * Each test resets ads and starts PlayerService, then launches MainActivity and checks the main
 * screen. The areas covered are its tabs and pager, the banner's choice of ad, its header buttons,
 * and the rating prompt. Prompt behaviour depends on the use count stored under COUNT, written
 * before each launch, and on the commented flag. The tests move the main looper clock with wait(),
 * and they read dialogs and started activities through Robolectric shadows.
 */
package com.melrinor.gold.freemusic.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melrinor.gold.baselibrary.bean.AdsenseConfigModel;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;
import com.melrinor.gold.baselibrary.utils.PreferencesUtil;
import com.melrinor.gold.freemusic.Host;
import com.melrinor.gold.freemusic.InitActivity;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.search.SearchActivity;
import com.melrinor.gold.freemusic.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The preference key holding the use count; each test saves a value under it before launching,
     * since the prompt's timing depends on it.
     */
    private static final String COUNT = "music_player_use_times";

    @Before
    public void setUp() throws Exception {
        // Ad state is cleared before each test so one test's AdsenseUtil config cannot change the
        // banner seen by the next.
        Host.resetAds();
        Host.startPlayerService();
    }

    /**
     * Advances the main looper's clock by the given seconds, running any posted delayed work that
     * falls due.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Horizontal midpoint of the view in its parent's coordinates, rounded; for example, left 100
     * and right 301 give 200.5, which rounds to 201.
     */
    private static int centre(View view) {
        return Math.round((view.getLeft() + view.getRight()) / 2f);
    }

    /**
     * Takes the next started intent off the shadow's queue and gives its target class name, so
     * repeated calls see successive starts.
     */
    private static String started(AppCompatActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A later app start: Genres shown, tabs switch pages, the config's house ad in the banner, the
     * mini player bar and the header buttons.
     */
    @Test
    public void mainScreenFromAppStart() throws Exception {
        // A count of 1 is set before InitActivity runs, which makes this launch go on to
        // MainActivity.
        PreferencesUtil.saveInt(COUNT, 1);
        final InitActivity init = Host.launch(InitActivity.class, null);
        // waitFor must report success, meaning InitActivity finished before the wait gave up.
        assertTrue(Host.waitFor(() -> init.isFinishing()));
        MainActivity main = (MainActivity) Host.launchNext(init);

        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
        View bar = main.findViewById(R.id.magic_indicator);
        // The pager opens on page 1, Genres, out of three pages; the tabs below move it to page 0
        // and then page 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        View favorite = Host.withText(bar, "Favorite");
        favorite.performClick();
        assertEquals(0, pager.getCurrentItem());
        // The second value that Host.indicatorMark returns for the bar must equal the tapped tab's
        // centre after the switch.
        assertEquals(centre(favorite), Host.indicatorMark(bar)[1]);
        View playlist = Host.withText(bar, "Playlist");
        playlist.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(centre(playlist), Host.indicatorMark(bar)[1]);

        assertTrue(main.findViewById(R.id.bpw_main_bottom).isShown());
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.banner_main_top);
        // The banner shows the house ad taken from the config fetched at start.
        assertTrue(Host.withText(banner, "Remote House Ad").isShown());
        banner.getChildAt(0).performClick();
        // Tapping the banner's first child opens the ad's click URL as an ACTION_VIEW intent.
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("https://example.com/remote", ad.getDataString());

        // Each started() call consumes the intent it reads, so the search check sees only the
        // start caused by its own click.
        main.findViewById(R.id.btn_main_setting).performClick();
        assertEquals(SettingActivity.class.getName(), started(main));
        main.findViewById(R.id.et_main_search).performClick();
        assertEquals(SearchActivity.class.getName(), started(main));
        main.findViewById(R.id.btn_main_history).performClick();
        // Peeking leaves the history intent queued, so launchNext below can still start it.
        Intent history = shadowOf(main).peekNextStartedActivity();
        // The history button opens the list for playlist -2 with type -2.
        assertEquals(-2, history.getIntExtra("playlist_id", 0));
        assertEquals(-2, history.getIntExtra("playlist_type", 0));
        Toolbar toolbar = (Toolbar) Host.launchNext(main).findViewById(R.id.toolbar_music_list_activity);
        assertEquals("Recently Played", toolbar.getTitle());
    }

    /**
     * The banner is AdMob's when it has a banner id, else Audience Network's (its app installed).
     */
    @Test
    public void bannerPrefersAdmobThenAudienceNetwork() throws Exception {
        // An installed package under the Facebook app's package name makes Audience Network
        // eligible for the banner.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        // The same house ad JSON goes into both configs, so only the ad networks differ between
        // the two launches.
        String house = "\"customNativeAds\":[{\"key\":\"h\",\"title\":\"House\",\"clickUrl\":\"https://example.com/h\"}]";

        // AdsenseUtil is initialised with a throwaway AppCompatActivity and a config listing both
        // AdMob and Audience Network banner ids.
        AdsenseUtil.init(JSON.parseObject("{\"admob\":{\"bannerIds\":[\"a\"]},\"facebook\":{\"bannerIds\":[\"f\"]},"
                + house + "}", AdsenseConfigModel.class), Robolectric.setupActivity(AppCompatActivity.class));
        ViewGroup banner = (ViewGroup) Host.launch(MainActivity.class, null).findViewById(R.id.banner_main_top);
        // Exactly one banner view is added, and with an AdMob id present it is AdMob's AdView.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // Clearing ad state is needed before the second init, or the first config would still
        // decide the banner.
        Host.resetAds();
        AdsenseUtil.init(JSON.parseObject("{\"facebook\":{\"bannerIds\":[\"f\"]}," + house + "}",
                AdsenseConfigModel.class), Robolectric.setupActivity(AppCompatActivity.class));
        banner = (ViewGroup) Host.launch(MainActivity.class, null).findViewById(R.id.banner_main_top);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    /**
     * First use: the prompt comes after 2 minutes; "Goto Comment" opens the store page and stores
     * the flag, after which no prompt comes again.
     */
    @Test
    public void ratingPromptOnFirstUseThenNeverAfterComment() throws Exception {
        PreferencesUtil.saveInt(COUNT, 1);
        MainActivity main = Host.launch(MainActivity.class, null);
        // With count 1 the prompt is due at 120 s: nothing shows at 119 s, and it shows one second
        // later.
        wait(119);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        wait(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button stores the commented flag and starts a store page ending in the
        // app's package id.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(PreferencesUtil.getBoolean("music_player_isCommented", false));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + main.getPackageName()));

        // Count 4 would normally prompt after 5 seconds, but the stored flag suppresses it, so 120
        // s pass with no new dialog.
        PreferencesUtil.saveInt(COUNT, 4);
        Host.launch(MainActivity.class, null);
        wait(120);
        // The latest dialog is still the first one, proving no second prompt was created.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Counts 4, 7 ... prompt after 5 seconds, other counts never; "Later On" stores no flag.
     */
    @Test
    public void ratingPromptOnCountsFourSevenOnly() throws Exception {
        // Count 5 is not one of the prompting counts, so even 120 s bring no dialog.
        PreferencesUtil.saveInt(COUNT, 5);
        Host.launch(MainActivity.class, null);
        wait(120);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        PreferencesUtil.saveInt(COUNT, 4);
        Host.launch(MainActivity.class, null);
        // With count 4 the prompt is due at 5 s: nothing at 4 s, then the dialog one second later.
        wait(4);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        wait(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button only dismisses the dialog and leaves the commented flag unset.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(dialog.isShowing());
        assertFalse(PreferencesUtil.getBoolean("music_player_isCommented", false));
    }

    /**
     * Recreated (as on a rotation) while the prompt is pending: only the new screen shows it.
     */
    @Test
    public void ratingPromptAfterRecreateComesOnce() {
        PreferencesUtil.saveInt(COUNT, 4);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle();
        // The activity is recreated before its 5 second prompt falls due, leaving one pending
        // prompt from each instance.
        controller.recreate();
        Host.idle();
        wait(5);
        // Exactly one dialog is shown, so the destroyed instance's pending prompt does not show.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    }

    /**
     * In the background no prompt is shown and the count is rewritten: 1 as 3, n as n - 1.
     */
    @Test
    public void ratingPromptInBackgroundRewritesCount() {
        PreferencesUtil.saveInt(COUNT, 1);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle();
        // Pausing puts this instance in the background before its 120 s prompt is due.
        first.pause();
        PreferencesUtil.saveInt(COUNT, 7);
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle();
        second.pause();
        // Count 7's prompt falls due at 5 s in the background, so no dialog shows and 7 is
        // rewritten as 6.
        wait(5);
        assertEquals(6, PreferencesUtil.getInt(COUNT, 0));
        wait(115);
        // At 120 s the first instance's count 1 prompt falls due, also in the background, and
        // writes 3 over the 6.
        assertEquals(3, PreferencesUtil.getInt(COUNT, 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
