/* Plain stand-in for the Google Mobile Ads service (not rebuilt here): own code, only the members this project calls. Nothing ever loads. */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
