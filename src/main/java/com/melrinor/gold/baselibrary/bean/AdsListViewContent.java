package com.melrinor.gold.baselibrary.bean;

import com.melrinor.gold.baselibrary.utils.AdsenseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One load of a list: the content rows the caller fills in, and the ads of the given type that
 * go between them, taken from AdsenseUtil when built.
 */
public class AdsListViewContent<F extends TwoViewTypeListViewBean> {
    private List<F> firstList = new ArrayList<>();
    private List<AdsListViewItem> secondList;

    public AdsListViewContent(ListItemType itemType) {
        secondList = AdsenseUtil.getAllNativeAds(itemType);
    }

    public List<F> getFirstList() {
        return firstList;
    }

    public List<AdsListViewItem> getSecondList() {
        return secondList;
    }
}
