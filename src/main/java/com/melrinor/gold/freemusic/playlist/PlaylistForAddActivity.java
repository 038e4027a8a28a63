/*
 * An activity where the user picks a playlist to add one song to. The song arrives as a JSON
 * string extra and is parsed into a MusicListViewItem. Playlists are loaded through
 * LoadDBDirListUtil into the adapter on create and on each list load. Tapping a playlist row, or
 * creating a playlist through the dialog whose handler receives the new id, leads to
 * addToPlaylist. That method saves the song unless it is already in the playlist, shows a toast
 * and closes the activity.
 */
package com.melrinor.gold.freemusic.playlist;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrinor.gold.baselibrary.customUI.SwipRefreshListView;
import com.melrinor.gold.baselibrary.utils.StringUtils;
import com.melrinor.gold.baselibrary.utils.ToastUtils;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.adapter.DirListViewWithAdsAdapter;
import com.melrinor.gold.freemusic.common.bean.DirListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicModel;
import com.melrinor.gold.freemusic.common.bean.MusicModel_Table;
import com.melrinor.gold.freemusic.common.constants.CommonConstant;
import com.melrinor.gold.freemusic.common.utils.DialogUtil;
import com.melrinor.gold.freemusic.common.utils.LoadDBDirListUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class PlaylistForAddActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key; its value must be the song serialised as JSON.
     */
    public static final String INTENT_PARAMS_MUSIC_BEAN = "music_bean_json";
    private DirListViewWithAdsAdapter adapter;
    private SwipRefreshListView listView;
    private RelativeLayout emptyLayout;
    /**
     * Stays null when the extra is missing or empty; then addToPlaylist does nothing and the
     * activity stays open.
     */
    private MusicListViewItem musicListViewItem;

    /**
     * Receives the result of the create-playlist dialog and reads the message's what field as the
     * new playlist id.
     */
    private Handler addPlaylistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int playlistId = msg.what;

            addToPlaylist(playlistId);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_playlist_add_activity);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Parsing only runs for a non-empty string; an empty extra leaves musicListViewItem null.
        String jsonStr = getIntent().getStringExtra(INTENT_PARAMS_MUSIC_BEAN);
        if (!StringUtils.isEmpty(jsonStr)) {
            musicListViewItem = JSON.parseObject(jsonStr, MusicListViewItem.class);
        }

        if (musicListViewItem != null) {
            TextView tvTop = (TextView) findViewById(R.id.tv_top_activity_playlist);
            // The header reads "title - artist" and keeps its layout text when no song was passed.
            tvTop.setText(musicListViewItem.getTitle() + " - " + musicListViewItem.getArtistName());
        }

        listView = (SwipRefreshListView) findViewById(R.id.lv_dir_list_common);

        emptyLayout = (RelativeLayout) findViewById(R.id.empty_rl);
        // The empty layout is shown whenever the adapter has no rows.
        listView.setEmptyView(emptyLayout);
        listView.setDivider(new ColorDrawable(Color.WHITE));

        adapter = new DirListViewWithAdsAdapter(this, CommonConstant.DIR_TYPE_PLAYLIST, true);
        listView.setAdapter(adapter);

        // Both pull-to-refresh and load-more reload the playlists, passing isRefresh through.
        listView.setOnLoadListener(new SwipRefreshListView.OnLoadListener() {
            @Override
            public void onLoad(boolean isRefresh) {
                LoadDBDirListUtil.initLoad(adapter, listView, isRefresh, true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter handles the click first; only rows that are DirListViewItem add the
                // song, and other row types are ignored.
                adapter.onItemClick(parent, view, position);
                Object obj = adapter.getItem(position);
                if (obj instanceof DirListViewItem) {
                    DirListViewItem item = (DirListViewItem)obj;
                    addToPlaylist(item.getId());
                }
            }
        });

        ImageButton btnCreatePlaylist = (ImageButton) findViewById(R.id.btn_create_playlist);
        Button btnCreatePlaylistText = (Button) findViewById(R.id.btn_create_playlist_text);

        btnCreatePlaylist.setOnClickListener(this);
        btnCreatePlaylistText.setOnClickListener(this);

        // First load runs as a refresh so the list starts from its first page.
        LoadDBDirListUtil.initLoad(adapter, listView, true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_playlist:
            case R.id.btn_create_playlist_text:
                // Both create buttons open the same dialog, which reports the new playlist id back
                // through addPlaylistHandler.
                DialogUtil.showCreateDirDialog(this, "Create Playlist", CommonConstant.DIR_TYPE_PLAYLIST, addPlaylistHandler);
                break;
        }
    }

    private void showAddResultToast(String result) {
        ToastUtils.show(result);
    }

    /**
     * 将选中的音乐加入歌单
     * @param playlistId 歌单id
     */
    private void addToPlaylist(int playlistId) {
        if (musicListViewItem != null) {
            // A song counts as a duplicate when the same playlist already holds a row with the
            // same playUrl.
            MusicModel existModel = SQLite.select().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(playlistId)).and(MusicModel_Table.playUrl.eq(musicListViewItem.getPlayUrl())).querySingle();
            // A duplicate is not saved again but still gets the success toast, so adding a song
            // twice leaves one row and two toasts.
            if (existModel == null) {
                MusicModel model = new MusicModel(musicListViewItem, playlistId);
                model.save();
            }
            showAddResultToast("Add Successfully!");
            // Closes the activity after each add, so the user adds to one playlist per visit.
            finish();
        }
    }
}
