/*
 * Abstract fragment that lists the songs of the playlist named by the subclass's type and id. It
 * loads them through LoadDBMusicUtil into an adapter that also holds the player service. The
 * service is looked up in several places: from the host activity in either onAttach overload,
 * again in onCreateView, and finally by scanning the app's activity stack for a
 * BinderPlayerServiceActivity. It may still end up null. onCreateView builds the list and sets
 * prepared, after which becoming visible reloads with ads and resuming reloads without.
 */
package com.melrinor.gold.freemusic.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.melrinor.gold.baselibrary.customUI.SwipRefreshListView;
import com.melrinor.gold.baselibrary.fragment.BaseFragment;
import com.melrinor.gold.freemusic.AppManager;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.activity.BinderPlayerServiceActivity;
import com.melrinor.gold.freemusic.common.adapter.MusicListViewItemWithAdsAdapter;
import com.melrinor.gold.freemusic.common.utils.LoadDBMusicUtil;
import com.melrinor.gold.freemusic.player.service.PlayerService;

import java.util.List;

//用于显示歌曲的Fragment
public abstract class MusicListFragment extends BaseFragment {

    private SwipRefreshListView listView;
    private RelativeLayout emptyLayout;
    private MusicListViewItemWithAdsAdapter adapter;

    private PlayerService playerService;

    private boolean prepared = false;

    /**
     * Type and id are read on every load, so changing them changes which songs the next load
     * fetches.
     */
    abstract public int getPlaylistType();

    abstract public int getPlaylistId();

    public void load(boolean isRefresh, boolean showAds){
        LoadDBMusicUtil.initLoad(adapter, listView, getPlaylistType(), getPlaylistId(), isRefresh, showAds);
    }

    /**
     * Either overload stores the service when the host binds it; if playerService is still null
     * afterwards, onCreateView tries again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof BinderPlayerServiceActivity) {
            BinderPlayerServiceActivity activity = (BinderPlayerServiceActivity) getActivity();
            playerService = activity.getPlayerService();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BinderPlayerServiceActivity) {
            BinderPlayerServiceActivity binderActivity = (BinderPlayerServiceActivity) activity;
            playerService = binderActivity.getPlayerService();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With a null parent, layout params on the root of the layout file are not applied.
        View view = inflater.inflate(R.layout.layout_music_list_view, null);

        listView = (SwipRefreshListView) view.findViewById(R.id.lv_music_list);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_rl);
        listView.setEmptyView(emptyLayout);
        listView.setDivider(new ColorDrawable(Color.WHITE));

        // Second attempt, for when attach ran before the host had a service; any throwable is
        // swallowed so the view is still built.
        try {
            if (playerService == null && getActivity() instanceof BinderPlayerServiceActivity) {
                BinderPlayerServiceActivity activity = (BinderPlayerServiceActivity) getActivity();
                playerService = activity.getPlayerService();
            }
        } catch (Throwable t){}

        // Last resort: walk the activity stack from AppManager and take the service of the first
        // BinderPlayerServiceActivity in iteration order, e.g. in a stack [A, B, C] where B and C
        // bind, B's service is used.
        try {
            if (playerService == null) {
                List<Activity> activityList = AppManager.getInstance().getmActivityStack();
                if (activityList != null && activityList.size() > 0) {
                    for (Activity activity: activityList) {
                        if (activity instanceof BinderPlayerServiceActivity) {
                            BinderPlayerServiceActivity binderActivity = (BinderPlayerServiceActivity) activity;
                            playerService = binderActivity.getPlayerService();
                            break;
                        }
                    }
                }
            }
        } catch (Throwable t){}

        // The adapter receives the service as found, which may be null.
        adapter = new MusicListViewItemWithAdsAdapter(getContext(), playerService);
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

        // Nothing is loaded here; the first load comes from setUserVisibleHint or onResume once
        // prepared is true.
        prepared = true;

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && prepared){
            load(true, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume reloads without ads, e.g. after coming back from another activity.
        if(getUserVisibleHint() && prepared){
            load(true, false);
        }
    }

}
