/*
 * Wraps a ListView in a SwipeRefreshLayout and adds load-more paging driven by a three-state
 * LoadMoreStatus. A pull calls OnLoadListener.onLoad(true); stopping a scroll at the end of the
 * list, or tapping the footer text, calls onLoad(false) and moves the status to LOADING. The
 * caller ends either kind of load with finishLoad, which stops the spinner and sets CLICK_TO_LOAD
 * or LOADED_ALL. A DataSetObserver on the adapter shows or hides the footer and the optional empty
 * view by item count.
 */
package com.melrinor.gold.baselibrary.customUI;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinor.gold.baselibrary.R;

public class SwipRefreshListView extends SwipeRefreshLayout {

    /**
     * Child list built in init; header, footer, adapter and click calls are forwarded to it.
     */
    private ListView mListView;
    /**
     * Footer that shows the status text; it is created on the first non-null setAdapter call and
     * is null before that.
     */
    private TextView mLoadMoreView;
    /**
     * Caller's listener; the internal scroll listener forwards each event to it before its own end
     * check.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    private OnLoadListener mOnLoadListener;
    private ListAdapter mAdapter;
    /**
     * Starting at CLICK_TO_LOAD lets the first end-of-list scroll or footer tap start a load.
     */
    private LoadMoreStatus mLoadMoreStatus = LoadMoreStatus.CLICK_TO_LOAD;
    private boolean loadNextByScroll = true;
    /**
     * Read when the footer is first created to decide whether it is attached to the list, and on
     * every data change for its visibility.
     */
    private boolean showLoadMoreView = false;
    private View mEmptyView;
    private DataSetObserver mDataSetObserver;

    public SwipRefreshListView(Context context) {
        super(context);
        init(context, null);
    }

    public SwipRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setDivider(Drawable divider) {
        if (mListView != null) {
            mListView.setDivider(divider);
            mListView.setDividerHeight(1);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing attrs gives the ListView the same XML attributes as this layout.
        mListView = new ListView(context, attrs);
        addView(mListView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set on every onScroll and read only when scrolling becomes idle, so a load starts
            // once the list settles near its end.
            private boolean mIsEnd = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mIsEnd) {
                        // Loads only when not already loading or fully loaded, no pull refresh is
                        // running, and scroll loading is enabled.
                        if (mLoadMoreStatus == LoadMoreStatus.CLICK_TO_LOAD && !isRefreshing() && loadNextByScroll) {
                            setLoadMoreStatus(LoadMoreStatus.LOADING);
                            if (mOnLoadListener != null) {
                                mOnLoadListener.onLoad(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // With 20 items, first 12 and 7 visible, 19 >= 19 counts as the end, so the end is
                // reached one item before the true last item.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    mIsEnd = true;
                } else {
                    mIsEnd = false;
                }
            }
        });

        // Registered on super because this class's own setOnRefreshListener ignores its argument;
        // a pull during a load-more only hides the spinner and starts no second load.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mLoadMoreStatus != LoadMoreStatus.LOADING) {
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onLoad(true);
                    }
                } else {
                    SwipRefreshListView.super.setRefreshing(false);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    public void addHeaderView(View v) {
        mListView.addHeaderView(v);
    }

    @SuppressWarnings("unused")
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        mListView.addHeaderView(v, data, isSelectable);
    }

    @SuppressWarnings("unused")
    public void addFooterView(View v) {
        mListView.addFooterView(v);
    }

    @SuppressWarnings("unused")
    public void addFooterView(View v, Object data, boolean isSelectable) {
        mListView.addFooterView(v, data, isSelectable);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 设置是否滑动ListView最底部时进行加载，默认为YES。
     */
    public void setLoadNextByScroll(boolean loadNextByScroll) {
        this.loadNextByScroll = loadNextByScroll;
    }

    public void setShowLoadMoreView(boolean showLoadMoreView) {
        this.showLoadMoreView = showLoadMoreView;
    }

    /**
     * A null view is ignored and keeps any earlier empty view; with no adapter yet the view is
     * shown.
     */
    public void setEmptyView(View emptyView) {
        if (emptyView != null) {
            mEmptyView = emptyView;
            if (mAdapter != null && mAdapter.getCount() > 0) {
                mEmptyView.setVisibility(GONE);
            } else {
                mEmptyView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Left empty so callers cannot replace the internal refresh listener; loads reach them through
     * setOnLoadListener.
     */
    @Deprecated
    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
    }

    @Deprecated
    @Override
    public void setRefreshing(boolean refreshing) {
        // Also sets the load-more status: true blocks scroll and footer loads with LOADING, and
        // false resets to CLICK_TO_LOAD even after LOADED_ALL.
        super.setRefreshing(refreshing);
        if (refreshing) {
            setLoadMoreStatus(LoadMoreStatus.LOADING);
        } else {
            setLoadMoreStatus(LoadMoreStatus.CLICK_TO_LOAD);
        }
    }

    /**
     * A null adapter is ignored; otherwise the previous adapter loses its observer before the new
     * one is stored.
     */
    public void setAdapter(final ListAdapter adapter) {
        if (adapter != null) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(mDataSetObserver);
            }
            mAdapter = adapter;

            if (mLoadMoreView == null) {
                mLoadMoreView = new TextView(getContext());
                mLoadMoreView.setTextColor(0xFF333333);
                mLoadMoreView.setTextSize(16);
                mLoadMoreView.setGravity(Gravity.CENTER);
                // Applies the current status text, which setLoadMoreStatus could not set while the
                // footer did not exist.
                setLoadMoreStatus(mLoadMoreStatus);

                int cnt = adapter.getCount();
                mLoadMoreView.setVisibility(cnt != 0 && showLoadMoreView ? VISIBLE : GONE);
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(cnt != 0 ? GONE : VISIBLE);
                }
                mLoadMoreView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same guard as the scroll path, minus loadNextByScroll, so a tap still
                        // loads when scroll loading is off.
                        if (mLoadMoreStatus == LoadMoreStatus.CLICK_TO_LOAD && !isRefreshing()) {
                            setLoadMoreStatus(LoadMoreStatus.LOADING);

                            if (mOnLoadListener != null) {
                                mOnLoadListener.onLoad(false);
                            }
                        }
                    }
                });

                mLoadMoreView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                mLoadMoreView.setBackgroundColor(0xff00ff00);
                // Added before mListView.setAdapter below, as older Android versions need footer
                // views added before the adapter; later adapters reuse the same footer.
                if (showLoadMoreView) {
                    mListView.addFooterView(mLoadMoreView);
                }
            }
            mListView.setAdapter(adapter);

            // The observer replaces the one on the previous adapter, and its first run sets the
            // visibility for this adapter. mLoadMoreView is non-null here because it is created on
            // the first call.
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    int cnt = adapter.getCount();
                    mLoadMoreView.setVisibility(cnt != 0 && showLoadMoreView ? VISIBLE : GONE);
                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(cnt != 0 ? GONE : VISIBLE);
                    }
                }
            };
            adapter.registerDataSetObserver(mDataSetObserver);
            mDataSetObserver.onChanged();
        }
    }

    /**
     * Only the field changes while the footer is null; every status other than LOADED_ALL and
     * LOADING shows the click-to-load text.
     */
    private void setLoadMoreStatus(LoadMoreStatus status) {
        mLoadMoreStatus = status;
        if (mLoadMoreView != null) {
            if (mLoadMoreStatus == LoadMoreStatus.LOADED_ALL) {
                mLoadMoreView.setText(R.string.text_no_more_content);
            } else if (mLoadMoreStatus == LoadMoreStatus.LOADING) {
                mLoadMoreView.setText(R.string.text_is_loading);
            } else {
                mLoadMoreView.setText(R.string.text_click_load_more);
            }
        }
    }

    /**
     * 设置加载监听器
     */
    public void setOnLoadListener(OnLoadListener l) {
        mOnLoadListener = l;
    }

    /**
     * 结束加载状态，reset：是否在结束的同时滚动到列表顶部。
     */
    public void finishLoad(boolean loadedAll, boolean reset) {
        // Calls super so the overridden setRefreshing does not also reset the status; LOADED_ALL
        // blocks scroll and tap loads, but a pull still calls onLoad(true), since onRefresh only
        // rejects LOADING.
        super.setRefreshing(false);
        setLoadMoreStatus(loadedAll ? LoadMoreStatus.LOADED_ALL : LoadMoreStatus.CLICK_TO_LOAD);
        if (reset) {
            mListView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any exception while restoring saved state is swallowed, leaving the view as it is
        // instead of crashing.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 加载监听器
     */
    public interface OnLoadListener {
        /**
         * isRefresh is true for a pull and false for a load-more from scroll or footer tap.
         */
        void onLoad(boolean isRefresh);
    }

    public enum LoadMoreStatus {
        /**
         * 点击加载更多
         */
        CLICK_TO_LOAD,
        /**
         * 加载中
         */
        LOADING,
        /**
         * 已经全部加载
         */
        LOADED_ALL
    }

}
