/*
 * Shows the online channel list. onCreateView inflates the layout and hands it to init. load marks
 * the list as refreshing, then on the list view's message queue turns each entry from
 * SoundCloudHandler.queryChannelList into an item of one banner-type content, gives that content
 * to the adapter and ends the refresh. Any throwable raised while building the list shows a toast
 * and still ends the loading state, so the refresh indicator does not stay on.
 */
package com.melrinor.gold.freemusic.online;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrinor.gold.baselibrary.bean.ListItemType;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;
import com.melrinor.gold.baselibrary.utils.ToastUtils;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.bean.DirListViewItem;
import com.melrinor.gold.freemusic.common.bean.DirListViewWithAdsContent;
import com.melrinor.gold.freemusic.common.constants.CommonConstant;
import com.melrinor.gold.freemusic.common.fragment.DirListFragment;
import com.melrinor.gold.freemusic.online.handler.SoundCloudHandler;

import java.util.List;

public class OnlineFragment extends DirListFragment {

    public static OnlineFragment newInstance() {
        return new OnlineFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // With a null parent the inflated root is returned unattached, and the fragment framework
        // attaches it after this method returns.
        View view = inflater.inflate(R.layout.fragment_online, null);
        init(view);
        return view;
    }

    @Override
    public void load(final boolean isRefresh, final boolean showAds) {
        if (showAds) {
            AdsenseUtil.showCheye();
        }

        // The indicator is switched on before posting so it is visible while the posted work waits
        // its turn.
        getListView().setRefreshing(true);
        // post queues the Runnable on the view's message queue, so the list is built after load
        // has returned, on the thread that handles that view.
        getListView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    soundCloudLoad(isRefresh);
                } catch (Throwable e) {
                    ToastUtils.show("Load Failure! Please check your network!");
                    // finishLoad is called on the failure path as well, because otherwise the
                    // refreshing state set above would never be cleared.
                    if (getListView() != null) {
                        getListView().finishLoad(true, isRefresh);
                    }
                }
            }
        });
    }

    @Override
    public int getType() {
        return CommonConstant.DIR_TYPE_ONLINE;
    }

    private void soundCloudLoad(boolean isRefresh) {

        List<DirListViewItem> result = SoundCloudHandler.queryChannelList();
        // Every channel goes into the first list of a single content object created with the
        // BANNER item type.
        DirListViewWithAdsContent content = new DirListViewWithAdsContent(ListItemType.BANNER);

        for (DirListViewItem item : result) {
            content.getFirstList().add(item);
        }

        getAdapter().setContent(content);
        getListView().finishLoad(true, isRefresh);
    }
}
