/* Plain stand-in for the Audience Network ad service (not rebuilt here): own code, only the members this project calls. Nothing ever loads. */
package com.facebook.ads;

/**
 * The callbacks every ad's listener has.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
