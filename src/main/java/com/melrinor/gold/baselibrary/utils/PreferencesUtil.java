/*
 * Stores and reads boolean, int, long and String values in the application's default
 * SharedPreferences, and prefixes every key with the package name and a dot. init must run before
 * any get or save call: the static context it sets builds both the key prefix and the preferences
 * handle, and while it is null, getKeyPrefix throws a NullPointerException.
 */
package com.melrinor.gold.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

public class PreferencesUtil {

    private static Context sContext;

    /**
     * Example: with package name a.b and key "x", the stored key is "a.b.x".
     */
    private static String getKeyPrefix() {
        return sContext.getPackageName() + '.';
    }

    public static void init(Context context) {
        // Keeping the application context rather than the one passed in means the static field
        // does not hold on to a short-lived Activity.
        sContext = context.getApplicationContext();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(getKeyPrefix() + key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // call returns without waiting for the write.
        getPreferences().edit().putBoolean(getKeyPrefix() + key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(getKeyPrefix() + key, defValue);
    }

    public static void saveInt(String key, int value) {
        getPreferences().edit().putInt(getKeyPrefix() + key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(getKeyPrefix() + key, defValue);
    }

    public static void saveLong(String key, long value) {
        getPreferences().edit().putLong(getKeyPrefix() + key, value).apply();
    }

    public static String getString(String key, @Nullable String defValue) {
        return getPreferences().getString(getKeyPrefix() + key, defValue);
    }

    public static void saveString(String key, @Nullable String value) {
        getPreferences().edit().putString(getKeyPrefix() + key, value).apply();
    }

    private static SharedPreferences getPreferences() {
        // The handle is looked up again on each call; nothing is cached in this class.
        return PreferenceManager.getDefaultSharedPreferences(sContext);
    }
}
