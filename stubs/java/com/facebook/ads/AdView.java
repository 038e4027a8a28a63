/* Plain stand-in for the Audience Network ad service (not rebuilt here): own code, only the members this project calls. Nothing ever loads. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty view.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
