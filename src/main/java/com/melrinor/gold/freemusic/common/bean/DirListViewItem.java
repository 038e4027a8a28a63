/*
 * List row built from a DirModel by copying its fields at construction; getLayoutId tells
 * AdsListViewItemAdapter which layout to inflate for this content row.
 */
package com.melrinor.gold.freemusic.common.bean;

import com.melrinor.gold.baselibrary.bean.TwoViewTypeListViewBean;
import com.melrinor.gold.freemusic.R;

/**
 * One playlist or channel as shown in a list. id is the DirModel row id; key names an online
 * channel.
 */
public class DirListViewItem extends TwoViewTypeListViewBean {

    /**
     * Has no setter: only the DirModel constructor sets it, and the no-argument constructor leaves
     * it 0.
     */
    private int id;
    private String key;
    private String title;
    private String iconUrl;

    public DirListViewItem() { }

    /**
     * Fields are copied, so later changes to the model do not reach this item.
     */
    public DirListViewItem(DirModel model) {
        this.id = model.id;
        this.key = model.key;
        this.title = model.title;
        this.iconUrl = model.iconUrl;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dir_list_item;
    }

    public int getId() {
        return id;
    }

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
