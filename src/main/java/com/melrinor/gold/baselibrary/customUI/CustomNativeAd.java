/*
 * fastjson bean filled from each entry of customNativeAds in the config. AdsListViewItem keeps one
 * as its own ad or as the replacement the holder shows, and the adapter passes it to
 * AdsenseUtil.clickCustomNativeAd on a click.
 */
package com.melrinor.gold.baselibrary.customUI;

/**
 * A house ad from the config, found by its key. iconResource and coverImage are image URLs.
 */
public class CustomNativeAd {
    private String key;
    private String title;
    private String content;
    private String iconResource;
    private String coverImage;
    /**
     * Address opened for this ad; null when the entry has no clickUrl.
     */
    private String clickUrl;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconResource() {
        return iconResource;
    }

    public void setIconResource(String iconResource) {
        this.iconResource = iconResource;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
