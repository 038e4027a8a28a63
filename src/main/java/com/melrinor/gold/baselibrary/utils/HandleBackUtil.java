package com.melrinor.gold.baselibrary.utils;

import android.support.v4.app.Fragment;

import com.melrinor.gold.baselibrary.service.HandleBackInterface;

public class HandleBackUtil {

    /**
     * Offers the back press to the fragment's visible children that implement
     * HandleBackInterface; true once one of them handles it.
     */
    public static boolean handleBackPress(Fragment fragment) {
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof HandleBackInterface && child.isVisible()
                    && ((HandleBackInterface) child).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
