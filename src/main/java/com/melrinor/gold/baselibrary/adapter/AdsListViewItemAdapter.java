/*
 * Backs a ListView with two view types by interleaving content rows and ad rows through index
 * arithmetic, with no merged list stored. getCount and getItem work out from the two list sizes
 * where each ad slot falls, and getItemViewType splits rows by whether the item is an ad. getView
 * inflates the row's own layout and keeps its holder in the view tag for reuse. Subclasses supply
 * the content holder through initFirstHolder, and onItemClick resolves the clicked row through the
 * ListView parent.
 */
package com.melrinor.gold.baselibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.melrinor.gold.baselibrary.bean.AdsListViewContent;
import com.melrinor.gold.baselibrary.bean.AdsListViewItem;
import com.melrinor.gold.baselibrary.bean.TwoViewTypeListViewBean;
import com.melrinor.gold.baselibrary.holder.AdsListViewHolder;
import com.melrinor.gold.baselibrary.holder.TwoViewTypeListViewHolder;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of content rows (F, bound by H) with an ad row after every AD_INTERVAL of them, as long
 * as there are ads. Ads are reused in turn when there are more slots than ads. With AD_INTERVAL 5,
 * positions 5, 11, 17 ... are ads.
 */
public abstract class AdsListViewItemAdapter<F extends TwoViewTypeListViewBean, H extends TwoViewTypeListViewHolder<F>> extends BaseAdapter {
    private static final int AD_INTERVAL = 5;

    private Context context;
    private List<F> firstItems = new ArrayList<>();
    private List<AdsListViewItem> secondItems = new ArrayList<>();

    public AdsListViewItemAdapter(Context context) {
        this.context = context;
    }

    public abstract H initFirstHolder(View convertView);

    /**
     * Called for a click on a content row.
     */
    public void onFirstItemClick(F item) {
    }

    /**
     * A content row goes to onFirstItemClick; an ad row opens the URL of the house ad it shows.
     */
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> parent, View view, int position) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof AdsListViewItem) {
            AdsListViewItem ad = (AdsListViewItem) item;
            // If the holder shows a replacement house ad for this row, that ad is opened, not the
            // row's own.
            AdsenseUtil.clickCustomNativeAd(context, ad.isReplaced() ? ad.getReplacedCustomNativeAd() : ad.getCustomNativeAd());
        } else if (item != null) {
            onFirstItemClick((F) item);
        }
    }

    /**
     * Replaces both the content rows and the ads.
     */
    public void setContent(AdsListViewContent<F> content) {
        // Both lists are taken by reference, so addFirstContent later appends to the same list the
        // content object returned.
        firstItems = content.getFirstList();
        secondItems = content.getSecondList();
        notifyDataSetChanged();
    }

    public void addFirstContent(List<F> items) {
        firstItems.addAll(items);
        notifyDataSetChanged();
    }

    public void resetSecondContent(List<AdsListViewItem> items) {
        secondItems = items;
        notifyDataSetChanged();
    }

    public List<F> getFirstItems() {
        return firstItems;
    }

    public Context getContext() {
        return context;
    }

    private int getAdCount() {
        // One ad slot per full group of five content rows: 10 rows give 2 slots, so the list ends
        // on an ad at position 11. With no ads there are no slots, which also keeps the modulo in
        // getItem from dividing by zero.
        return secondItems.isEmpty() ? 0 : firstItems.size() / AD_INTERVAL;
    }

    @Override
    public int getCount() {
        return firstItems.size() + getAdCount();
    }

    @Override
    public Object getItem(int position) {
        // Rows come in groups of six, five content rows then one ad. Clamping at the ad count
        // makes every position past the last slot map to content: with 12 rows, position 12 gives
        // block 2 and firstItems index 10.
        int block = Math.min(position / (AD_INTERVAL + 1), getAdCount());
        // With 12 rows, position 11 gives block 1 and remainder 5, so it is the second ad; with
        // fewer slots than ads only the first ads appear.
        if (position % (AD_INTERVAL + 1) == AD_INTERVAL && block < getAdCount()) {
            return secondItems.get(block % secondItems.size());
        }
        return firstItems.get(position - block);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getViewTypeCount: ads are type 1 and content type 0, so ListView only
        // hands getView a recycled view of the row's own kind.
        return getItem(position) instanceof AdsListViewItem ? 1 : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        TwoViewTypeListViewBean bean = (TwoViewTypeListViewBean) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(bean.getLayoutId(), parent, false);
            // The holder is made once per inflated view, matching the item's kind; because
            // recycling keeps the kinds apart, the tag cast below fits the bean.
            convertView.setTag(bean instanceof AdsListViewItem ? new AdsListViewHolder(convertView, this) : initFirstHolder(convertView));
        }
        ((TwoViewTypeListViewHolder<TwoViewTypeListViewBean>) convertView.getTag()).setting(bean, position, convertView, parent);
        return convertView;
    }
}
