/*
 * fastjson bean holding one network's app id and its unit id lists by ad kind; any list the config
 * omits stays null, and an empty JSON array gives an empty list.
 */
package com.melrinor.gold.baselibrary.bean;

import java.util.List;

/**
 * The ad unit ids of one network, as in the config.
 */
public class AdsenseModel {
    private String appId;
    /**
     * Each list keeps the order the ids have in the config.
     */
    private List<String> bannerIds;
    private List<String> chayeIds;
    private List<String> videoIds;
    private List<String> nativeIds;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<String> getBannerIds() {
        return bannerIds;
    }

    public void setBannerIds(List<String> bannerIds) {
        this.bannerIds = bannerIds;
    }

    public List<String> getChayeIds() {
        return chayeIds;
    }

    public void setChayeIds(List<String> chayeIds) {
        this.chayeIds = chayeIds;
    }

    public List<String> getVideoIds() {
        return videoIds;
    }

    public void setVideoIds(List<String> videoIds) {
        this.videoIds = videoIds;
    }

    public List<String> getNativeIds() {
        return nativeIds;
    }

    public void setNativeIds(List<String> nativeIds) {
        this.nativeIds = nativeIds;
    }
}
