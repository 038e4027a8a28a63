/*
 * Loads two icon fonts from the assets into static fields the first time it is called, whatever
 * type is asked for, and reuses them after that.
 */
package com.melrinor.gold.baselibrary.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtils {

    private static Typeface iconFontface;
    private static Typeface icoMoonface;

    public enum TypefaceType {
        FONT, MOON
    }

    public static Typeface getIconTypeface(Context context, TypefaceType typefaceType) {
        if (iconFontface == null) {
            iconFontface = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
        }
        if (icoMoonface == null) {
            icoMoonface = Typeface.createFromAsset(context.getAssets(), "fonts/icomoon.ttf");
        }

        // Any value other than FONT, including null, returns the icomoon face.
        return typefaceType == TypefaceType.FONT ? iconFontface : icoMoonface;
    }
}
