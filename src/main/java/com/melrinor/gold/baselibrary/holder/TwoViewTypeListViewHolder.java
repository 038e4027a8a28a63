/*
 * Abstract base for list row holders, where subclasses bind a bean of type B to a row's views
 * through setting.
 */
package com.melrinor.gold.baselibrary.holder;

import android.view.View;
import android.view.ViewGroup;

import com.melrinor.gold.baselibrary.bean.TwoViewTypeListViewBean;

public abstract class TwoViewTypeListViewHolder<B extends TwoViewTypeListViewBean> {

    abstract public void setting(B bean, int position, View convertView, ViewGroup parent);

}
