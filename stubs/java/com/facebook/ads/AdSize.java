/* Plain stand-in for the Audience Network ad service (not rebuilt here): own code, only the members this project calls. Nothing ever loads. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
