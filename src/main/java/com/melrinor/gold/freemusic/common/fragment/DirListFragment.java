/*
 * Abstract fragment that shows playlists of the subclass's type in a pull-to-refresh list, handing
 * the adapter and list view to LoadDBDirListUtil for loading. init must run with the inflated view
 * before any load, since load passes the adapter and list view built there. init also sets
 * prepared, after which becoming visible reloads with ads and resuming reloads without them.
 * OnlineFragment subclasses are left out of the resume reload.
 */
package com.melrinor.gold.freemusic.common.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.melrinor.gold.baselibrary.customUI.SwipRefreshListView;
import com.melrinor.gold.baselibrary.fragment.BaseFragment;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.adapter.DirListViewWithAdsAdapter;
import com.melrinor.gold.freemusic.common.utils.LoadDBDirListUtil;
import com.melrinor.gold.freemusic.online.OnlineFragment;

//用于显示歌单的Fragment
public abstract class DirListFragment extends BaseFragment {

    private SwipRefreshListView listView;
    private RelativeLayout emptyLayout;
    private DirListViewWithAdsAdapter adapter;

    private boolean prepared;
    private boolean loaded;

    /**
     * Type code given to the adapter when init builds it.
     */
    abstract public int getType();

    /**
     * isRefresh comes from the list's pull gesture and is true on the first and visibility-driven
     * loads; showAds is false only for the resume reload.
     */
    public void load(boolean isRefresh, boolean showAds){
        LoadDBDirListUtil.initLoad(adapter, listView, isRefresh, showAds);
    }

    public void init(View view) {

        listView = (SwipRefreshListView) view.findViewById(R.id.lv_dir_list_common);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_rl);
        listView.setEmptyView(emptyLayout);
        listView.setDivider(new ColorDrawable(Color.WHITE));

        adapter = new DirListViewWithAdsAdapter(getContext(), getType(), false);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(new SwipRefreshListView.OnLoadListener() {
            @Override
            public void onLoad(boolean isRefresh) {
                load(isRefresh, true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.onItemClick(parent, view, position);
            }
        });

        // loaded is set only by setUserVisibleHint or onResume after a load they made once
        // prepared was true, so init normally performs the first load itself.
        prepared = true;
        if(!loaded) {
            load(true, true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && prepared){
            load(true, true);
            loaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // OnlineFragment is excluded so returning to it does not reload its list.
        if(getUserVisibleHint() && prepared && !(this instanceof OnlineFragment)){
            load(true, false);
            loaded = true;
        }
    }

    public DirListViewWithAdsAdapter getAdapter() {
        return adapter;
    }

    public SwipRefreshListView getListView() {
        return listView;
    }

    /**
     * Setting false stops setUserVisibleHint and onResume from reloading until init sets it true
     * again.
     */
    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

}
