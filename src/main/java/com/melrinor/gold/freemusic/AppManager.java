/*
 * Runs once per process before any activity: it publishes itself through getInstance, initialises
 * the preference, toast and DBFlow helpers, registers lifecycle callbacks that keep mActivityStack
 * in step with live activities, and reloads the saved skin. clearStack finishes every tracked
 * activity at once.
 */
package com.melrinor.gold.freemusic;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melrinor.gold.baselibrary.utils.PreferencesUtil;
import com.melrinor.gold.baselibrary.utils.ToastUtils;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import skin.support.SkinCompatManager;

/**
 * The application: keeps the stack of live activities and sets up what every screen and the
 * player service need before any of them runs.
 */
public class AppManager extends Application {

    private static AppManager instance;

    /**
     * Activities in creation order, pushed in onActivityCreated and removed in
     * onActivityDestroyed.
     */
    private final Stack<Activity> mActivityStack = new Stack<>();

    public static AppManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must run before the skin load at the end, which reads the saved skin name through
        // PreferencesUtil.
        PreferencesUtil.init(this);
        ToastUtils.init(this);
        FlowManager.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivityStack.push(activity);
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

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityStack.remove(activity);
            }
        });
        // The skin chosen in SkinActivity is applied again at every start ("" is the default).
        SkinCompatManager.withoutActivity(this)
                .setSkinStatusBarColorEnable(true)
                .loadSkin(PreferencesUtil.getString("music.player.skin.name", ""), SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
    }

    /**
     * Returns the live stack itself, so a caller that changes it changes what clearStack will
     * finish.
     */
    public List<Activity> getmActivityStack() {
        return mActivityStack;
    }

    /**
     * Finishes every live activity.
     */
    public void clearStack() {
        // A copy is iterated so that removals made by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            activity.finish();
        }
        // Cleared at once, so the stack reads empty before the finishing activities are destroyed;
        // their later remove calls then find nothing.
        mActivityStack.clear();
    }
}
