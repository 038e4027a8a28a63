package com.melrinor.gold.baselibrary.bean;

/**
 * A row of an AdsListViewItemAdapter list. Content rows and ad rows each name the layout their
 * holder binds.
 */
public abstract class TwoViewTypeListViewBean {

    public abstract int getLayoutId();
}
