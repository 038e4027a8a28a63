package com.melrinor.gold.baselibrary.bean;

import com.facebook.ads.NativeAd;
import com.melrinor.gold.baselibrary.R;
import com.melrinor.gold.baselibrary.customUI.CustomNativeAd;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;

/**
 * An ad row: a Facebook native ad or a house ad. When the holder shows a house ad in place of this
 * row's own ad, it marks the row replaced and keeps the shown ad.
 */
public class AdsListViewItem extends TwoViewTypeListViewBean {
    private NativeAd fbNativeAd;
    private CustomNativeAd customNativeAd;
    private ListItemType listItemType;
    private boolean replaced;
    private CustomNativeAd replacedCustomNativeAd;

    public AdsListViewItem(NativeAd fbNativeAd, ListItemType listItemType) {
        this.fbNativeAd = fbNativeAd;
        this.listItemType = listItemType;
    }

    public AdsListViewItem(CustomNativeAd customNativeAd, ListItemType listItemType) {
        this.customNativeAd = customNativeAd;
        this.listItemType = listItemType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_ads_list_view_item;
    }

    public AdsenseUtil.AdsenseSource getAdsenseSource() {
        return fbNativeAd != null ? AdsenseUtil.AdsenseSource.FACEBOOK : AdsenseUtil.AdsenseSource.CUSTOM;
    }

    public NativeAd getFbNativeAd() {
        return fbNativeAd;
    }

    public CustomNativeAd getCustomNativeAd() {
        return customNativeAd;
    }

    public ListItemType getListItemType() {
        return listItemType;
    }

    public boolean isReplaced() {
        return replaced;
    }

    public void setReplaced(boolean replaced) {
        this.replaced = replaced;
    }

    public CustomNativeAd getReplacedCustomNativeAd() {
        return replacedCustomNativeAd;
    }

    public void setReplacedCustomNativeAd(CustomNativeAd replacedCustomNativeAd) {
        this.replacedCustomNativeAd = replacedCustomNativeAd;
    }
}
