package com.melrinor.gold.baselibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean isApplicationAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the address with whatever app views it.
     */
    public static void toUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens this app's store page: in the store app when it is installed, on the web otherwise.
     */
    public static void toGooglePlay(Context context) {
        String details = "details?id=" + context.getPackageName();
        toUrl(context, isApplicationAvilible(context, "com.android.vending")
                ? "market://" + details : "https://play.google.com/store/apps/" + details);
    }
}
