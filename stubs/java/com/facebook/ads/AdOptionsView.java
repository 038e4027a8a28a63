/* Plain stand-in for the Audience Network ad service (not rebuilt here): own code, only the members this project calls. Nothing ever loads. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty view.
 */
public class AdOptionsView extends FrameLayout {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
