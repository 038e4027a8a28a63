/*
 * Binds the base AdsListViewContent to DirListViewItem entries, and the constructor only passes
 * the item type to the base class.
 */
package com.melrinor.gold.freemusic.common.bean;

import com.melrinor.gold.baselibrary.bean.AdsListViewContent;
import com.melrinor.gold.baselibrary.bean.ListItemType;

public class DirListViewWithAdsContent extends AdsListViewContent<DirListViewItem> {
    public DirListViewWithAdsContent(ListItemType itemType) {
        super(itemType);
    }
}
