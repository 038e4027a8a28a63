/*
 * Reads the width in pixels of the whole display from system resources, with no Context needed.
 */
package com.melrinor.gold.baselibrary.utils;

import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
