/*
 * Robolectric tests check SkinActivity's theme pager and how a chosen skin recolours MainActivity
 * and the player notification. A skin is saved by name under music.player.skin.name. The tests
 * check it by resolving colour resources whose names carry "_" plus that name, the default colours
 * having no suffix. setUp starts the player service before every test. Host.indicatorMark gives
 * the tab indicator's colour at index 0 and its x position at index 1, which is compared with
 * centre() of a tab.
 */
package com.melrinor.gold.freemusic.setting;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melrinor.gold.baselibrary.utils.PreferencesUtil;
import com.melrinor.gold.freemusic.AppManager;
import com.melrinor.gold.freemusic.Host;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.main.MainActivity;
import com.melrinor.gold.freemusic.player.service.PlayerService;
import com.melrinor.gold.freemusic.player.service.PlayerServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkinActivityTest {

    @Before
    public void setUp() {
        Host.startPlayerService();
    }

    /**
     * This returns the horizontal midpoint in parent coordinates, rounded: left 10 and right 25
     * give 17.5, which rounds to 18.
     */
    static int centre(View view) {
        return Math.round((view.getLeft() + view.getRight()) / 2f);
    }

    /**
     * The colour is looked up by resource name; getIdentifier returns 0 for an unknown name, and
     * getColor then throws, so a missing skin colour fails the test.
     */
    private static int color(Activity activity, String name) {
        return ContextCompat.getColor(activity, activity.getResources().getIdentifier(name, "color", activity.getPackageName()));
    }

    /**
     * MainActivity's tabs are in the skin's colours: the selected one (Genres) and the indicator in
     * color_indicator_common, the others in color_text_common.
     */
    private static void assertMainInSkin(MainActivity main, String suffix) {
        View bar = main.findViewById(R.id.magic_indicator);
        int selected = color(main, "color_indicator_common" + suffix);
        assertEquals(selected, ((TextView) Host.withText(bar, "Genres")).getCurrentTextColor());
        assertEquals(color(main, "color_text_common" + suffix), ((TextView) Host.withText(bar, "Favorite")).getCurrentTextColor());
        assertEquals(selected, Host.indicatorMark(bar)[0]);
    }

    private static int notificationColor(PlayerService service) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first notification posted is read, and the lookup throws if none has been
        // posted.
        return shadowOf(manager).getAllNotifications().get(0).color;
    }

    private static SkinActivity launchSkins() {
        SkinActivity skins = Host.launch(SkinActivity.class, null);
        assertEquals(5, ((ViewPager) skins.findViewById(R.id.vp_skin)).getAdapter().getCount());
        return skins;
    }

    @Test
    public void pagesThemesAndSelectOpensMainInThatSkin() throws Exception {
        SkinActivity skins = launchSkins();
        ViewPager pager = (ViewPager) skins.findViewById(R.id.vp_skin);
        View bar = skins.findViewById(R.id.magic_indicator_skin);
        TextView red = (TextView) Host.withText(bar, "Red");
        TextView green = (TextView) Host.withText(bar, "Green");
        red.performClick();
        // Tapping the Red tab moves the pager to page 3; the selected tab's text becomes
        // 0xff000000 and the mark sits at its centre.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(0xff000000, red.getCurrentTextColor());
        assertArrayEquals(new int[]{0xff000000, centre(red)}, Host.indicatorMark(bar));

        // Moving the pager directly to page 2 (Green) updates the tabs too: Green turns
        // 0xff000000, Red turns 0xff888888, and the mark moves to Green's centre.
        pager.setCurrentItem(2);
        assertEquals(0xff000000, green.getCurrentTextColor());
        assertEquals(0xff888888, red.getCurrentTextColor());
        assertEquals(centre(green), Host.indicatorMark(bar)[1]);

        // Select saves the page's skin name in lower case, closes the screen and opens
        // MainActivity in the _green colours.
        skins.findViewById(R.id.btn_select_skin).performClick();
        assertEquals("green", PreferencesUtil.getString("music.player.skin.name", null));
        assertTrue(skins.isFinishing());
        assertMainInSkin((MainActivity) Host.launchNext(skins), "_green");
    }

    @Test
    public void savedSkinIsAppliedAtNextStart() {
        PreferencesUtil.saveString("music.player.skin.name", "war");
        // AppManager's onCreate runs again after the name is saved, so the stored skin is read as
        // it would be at app start.
        AppManager.getInstance().onCreate();
        assertMainInSkin(Host.launch(MainActivity.class, null), "_war");
    }

    /**
     * A skin chosen while MainActivity lives recolours it and the player's notification
     * (applySkin); Gray goes back to the default.
     */
    @Test
    public void selectRecoloursLiveMain() {
        PlayerService service = PlayerServiceTest.playing();
        MainActivity main = Host.launch(MainActivity.class, null);
        assertMainInSkin(main, "");
        SkinActivity skins = launchSkins();
        Host.withText(skins.findViewById(R.id.magic_indicator_skin), "Blue").performClick();
        skins.findViewById(R.id.btn_select_skin).performClick();
        assertMainInSkin(main, "_blue");
        // The notification takes the blue skin's indicator colour, so a live skin change reaches
        // the running service as well as the screen.
        assertEquals(color(main, "color_indicator_common_blue"), notificationColor(service));

        // A fresh SkinActivity selected with no tab tapped stores an empty name, and both main and
        // the notification return to the colours without a suffix.
        launchSkins().findViewById(R.id.btn_select_skin).performClick();
        assertEquals("", PreferencesUtil.getString("music.player.skin.name", null));
        assertMainInSkin(main, "");
        assertEquals(color(main, "color_indicator_common"), notificationColor(service));
    }
}
