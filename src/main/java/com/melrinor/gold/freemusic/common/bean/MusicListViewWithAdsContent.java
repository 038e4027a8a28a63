/*
 * Binds the base AdsListViewContent to MusicListViewItem entries, and the constructor only passes
 * the item type to the base class.
 */
package com.melrinor.gold.freemusic.common.bean;

import com.melrinor.gold.baselibrary.bean.AdsListViewContent;
import com.melrinor.gold.baselibrary.bean.ListItemType;

public class MusicListViewWithAdsContent extends AdsListViewContent<MusicListViewItem> {
    public MusicListViewWithAdsContent(ListItemType itemType) {
        super(itemType);
    }
}
