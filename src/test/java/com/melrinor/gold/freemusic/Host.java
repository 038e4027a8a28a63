package com.melrinor.gold.freemusic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrinor.gold.freemusic.player.service.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, as Android would do it: the player
 * service is created and its binder handed to every screen that binds it, started screens are
 * launched, and the main thread runs until what the app waits for has come.
 */
public class Host {

    public static PlayerService startPlayerService() {
        PlayerService service = Robolectric.setupService(PlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class), service.onBind(null));
        idle();
        return service;
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * Launches the screen that activity started last, as Android would.
     */
    public static Activity launchNext(Activity activity) throws ClassNotFoundException {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /**
     * Hands the commands that were sent with startService to the service, as Android would.
     */
    public static void runServiceCommands(PlayerService service) {
        Intent command;
        while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(command, 0, 0);
        }
        idle();
    }

    /**
     * Runs stubs/server/start.sh or stop.sh: the stand-in server up or down.
     */
    public static void server(String script) throws Exception {
        ProcessBuilder builder = new ProcessBuilder("bash", "stubs/server/" + script).inheritIO();
        builder.environment().put("STUB_CONFIG", "src/test/resources/remote-config.json");
        if (builder.start().waitFor() != 0) {
            throw new AssertionError(script + " failed");
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition holds (network answers arrive from other threads),
     * for at most 20 seconds.
     */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * The list inside a SwipRefreshListView, whose rows the user taps.
     */
    public static ListView list(View swipRefreshListView) {
        ViewGroup group = (ViewGroup) swipRefreshListView;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) {
                return (ListView) group.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Forgets the ad config AdsenseUtil keeps in static fields (it takes only the first config of
     * the JVM), so a test can hand it its own.
     */
    public static void resetAds() throws Exception {
        for (java.lang.reflect.Field field : com.melrinor.gold.baselibrary.utils.AdsenseUtil.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof java.util.Collection) {
                    ((java.util.Collection<?>) value).clear();
                } else if (value instanceof java.util.Map) {
                    ((java.util.Map<?, ?>) value).clear();
                } else if (field.getName().equals("isInit")) {
                    field.setBoolean(null, false);
                }
            }
        }
    }

    /**
     * The first view under root whose text contains text (ignoring case), e.g. a tab title.
     */
    public static View withText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Lets a second pass and draws the screen as Android would (a page scroll moves on while
     * drawing), then returns the colour and the centre x (rounded) of the mark drawn by the pager
     * indicator inside magicIndicator.
     */
    public static int[] indicatorMark(View magicIndicator) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        magicIndicator.getRootView().draw(new android.graphics.Canvas());
        idle();
        final int[] mark = new int[2];
        android.graphics.Canvas recorder = new android.graphics.Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, android.graphics.Paint paint) {
                mark[0] = paint.getColor();
                mark[1] = Math.round(cx);
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, android.graphics.Paint paint) {
                mark[0] = paint.getColor();
                mark[1] = Math.round((left + right) / 2);
            }
        };
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(magicIndicator);
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator) {
                view.draw(recorder);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return mark;
    }

    /**
     * What a SwipRefreshListView's spinner calls once the user's pull is released (its animation
     * does not run here).
     */
    public static void pull(View swipRefreshListView) throws Exception {
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipRefreshListView)).onRefresh();
        idle();
    }

    /**
     * Taps the row of a SwipRefreshListView that shows item (ad rows may sit between the others).
     */
    public static void tapRow(View swipRefreshListView, Object item) {
        ListView list = list(swipRefreshListView);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == item) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + item);
    }
}
