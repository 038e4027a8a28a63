/*
 * Base list screen set up once the player service is bound. It builds the toolbar, a swipe-refresh
 * list with an empty view, and an adapter tied to the service, then calls initCreate and
 * load(true). Subclasses fill the list in load, which runs for that first load and whenever the
 * list's load listener fires, with isRefresh passed through. All getters return null until the
 * service is bound, because the views and adapter are assigned only in the hook.
 */
package com.melrinor.gold.freemusic.common.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.melrinor.gold.baselibrary.customUI.SwipRefreshListView;
import com.melrinor.gold.baselibrary.utils.StringUtils;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.adapter.MusicListViewItemWithAdsAdapter;

public abstract class MusicListActivity extends BinderPlayerServiceActivity {

    public static final String INTENT_PARAMS_TOOLBAR_TITLE = "musci_list_toolbar_title";

    private Toolbar toolbar;
    private SwipRefreshListView listView;
    private RelativeLayout emptyLayout;
    private MusicListViewItemWithAdsAdapter adapter;

    public SwipRefreshListView getListView() {
        return listView;
    }

    public MusicListViewItemWithAdsAdapter getAdapter() {
        return adapter;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_list;
    }

    @Override
    protected void onPlayerServiceBound() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_music_list_activity);
        String title = getIntent().getStringExtra(INTENT_PARAMS_TOOLBAR_TITLE);
        // When StringUtils.isSpace accepts the extra, including when it is absent, the toolbar
        // keeps the title it already has.
        if (!StringUtils.isSpace(title)) {
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present here.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button simply finishes this screen.
                finish();
            }
        });

        //init listview
        listView = (SwipRefreshListView) findViewById(R.id.lv_music_list);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_rl);
        listView.setEmptyView(emptyLayout);
        listView.setDivider(new ColorDrawable(Color.WHITE));
        // This runs inside the connection callback after the reference is set, so the adapter
        // receives a non-null service.
        adapter = new MusicListViewItemWithAdsAdapter(this, getPlayerService());
        listView.setAdapter(adapter);
        listView.setOnLoadListener(new SwipRefreshListView.OnLoadListener() {
            @Override
            public void onLoad(boolean isRefresh) {
                // Paging and pull-to-refresh both come through here, with isRefresh telling them
                // apart.
                load(isRefresh);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position goes to the adapter unchanged, and the adapter decides what
                // the row means.
                adapter.onItemClick(parent, view, position);
            }
        });

        // initCreate runs before the first load so subclasses can read intent extras that load
        // needs.
        initCreate();
        load(true);
    }

    public abstract void load(boolean isRefresh);

    public abstract void initCreate();
}
