/* Stand-in for skin-support (not served by any registry here): own code, only the members this project calls. */
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

/**
 * Keeps the current skin for the application and has the live activities apply a new one.
 */
public class SkinCompatManager {
    /**
     * Built-in skins: a skin "x" is the app's own resources named {@code <name>_x}.
     */
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    private static SkinCompatManager instance;

    private final Application application;
    private final List<Activity> activities = new ArrayList<>();
    private String skinName = "";
    private boolean statusBarColorEnable;

    private SkinCompatManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
                applyStatusBarColor(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * The manager of this application, made (starting with the default skin) on the first call.
     */
    public static SkinCompatManager withoutActivity(Application application) {
        if (instance == null || instance.application != application) {
            instance = new SkinCompatManager(application);
        }
        return instance;
    }

    /**
     * The loaded skin's name; "" for the default skin.
     */
    public static String getCurSkinName() {
        return instance == null ? "" : instance.skinName;
    }

    /**
     * When enabled, the status bar takes the skin's variant of the theme's colorPrimaryDark.
     */
    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        statusBarColorEnable = enable;
        return this;
    }

    /**
     * Makes skinName ("" for the default) the current skin, then every live activity that is
     * SkinCompatSupportable applies it. Only SKIN_LOADER_STRATEGY_BUILD_IN exists here.
     */
    public void loadSkin(String skinName, int strategy) {
        this.skinName = skinName;
        for (Activity activity : new ArrayList<>(activities)) {
            applyStatusBarColor(activity);
            if (activity instanceof SkinCompatSupportable) {
                ((SkinCompatSupportable) activity).applySkin();
            }
        }
    }

    private void applyStatusBarColor(Activity activity) {
        TypedValue value = new TypedValue();
        if (statusBarColorEnable && Build.VERSION.SDK_INT >= 21
                && activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimaryDark, value, true)
                && value.resourceId != 0) {
            activity.getWindow().setStatusBarColor(SkinCompatResources.getColor(activity, value.resourceId));
        }
    }
}
