/*
 * fastjson bean that BaseLibrary fills from the config through these setters, matched by property
 * name, so a JSON key that matches no property is ignored and a missing one leaves its field null
 * or 0.
 */
package com.melrinor.gold.baselibrary.bean;

import com.melrinor.gold.baselibrary.customUI.CustomNativeAd;

import java.util.List;

/**
 * The "adsenseConfig" part of the app config. chayeShowRate is text holding a double.
 */
public class AdsenseConfigModel {
    /**
     * Unit ids of each ad network, each held in an AdsenseModel.
     */
    private AdsenseModel admob;
    private AdsenseModel facebook;
    /**
     * House ads, each with its own key; null when the config omits the list.
     */
    private List<CustomNativeAd> customNativeAds;
    private String chayeShowRate;
    private int adsRetryInterval;

    public AdsenseModel getAdmob() {
        return admob;
    }

    public void setAdmob(AdsenseModel admob) {
        this.admob = admob;
    }

    public AdsenseModel getFacebook() {
        return facebook;
    }

    public void setFacebook(AdsenseModel facebook) {
        this.facebook = facebook;
    }

    public List<CustomNativeAd> getCustomNativeAds() {
        return customNativeAds;
    }

    public void setCustomNativeAds(List<CustomNativeAd> customNativeAds) {
        this.customNativeAds = customNativeAds;
    }

    public String getChayeShowRate() {
        return chayeShowRate;
    }

    public void setChayeShowRate(String chayeShowRate) {
        this.chayeShowRate = chayeShowRate;
    }

    public int getAdsRetryInterval() {
        return adsRetryInterval;
    }

    public void setAdsRetryInterval(int adsRetryInterval) {
        this.adsRetryInterval = adsRetryInterval;
    }
}
