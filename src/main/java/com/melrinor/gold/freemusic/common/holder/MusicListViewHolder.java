/*
 * Binds one song row. It chooses which of the favorite, add-to-playlist and delete buttons appear
 * from the row's playlist type, shows the stored favorite state, and wires each button. Delete
 * acts by type: favorites are toggled off, local and user playlist rows are removed from the
 * database, and current-playing rows go through the player service. Each then reloads its matching
 * list. Add-to-playlist opens PlaylistForAddActivity carrying the song.
 */
package com.melrinor.gold.freemusic.common.holder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrinor.gold.baselibrary.holder.TwoViewTypeListViewHolder;
import com.melrinor.gold.baselibrary.utils.StringUtils;
import com.melrinor.gold.baselibrary.utils.TypefaceUtils;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicModel;
import com.melrinor.gold.freemusic.common.bean.MusicModel_Table;
import com.melrinor.gold.freemusic.common.constants.CommonConstant;
import com.melrinor.gold.freemusic.common.utils.LoadDBMusicUtil;
import com.melrinor.gold.freemusic.favorite.utils.FavoriteMusicUtil;
import com.melrinor.gold.freemusic.player.service.PlayerService;
import com.melrinor.gold.freemusic.player.utils.LoadCurrentPlayingMusicUtil;
import com.melrinor.gold.freemusic.playlist.PlaylistForAddActivity;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.picasso.Picasso;

public class MusicListViewHolder extends TwoViewTypeListViewHolder<MusicListViewItem> {

    private Button btnDelete;
    private ImageButton btnFavorite;
    private ImageButton btnAddPlaylist;
    private TextView musicTitle;
    private TextView artistName;
    private ImageView musicIcon;

    /**
     * May be null; then deleting from the current-playing list does nothing.
     */
    private PlayerService playerService;

    public MusicListViewHolder(View itemView, PlayerService playerService) {

        this.btnFavorite = (ImageButton) itemView.findViewById(R.id.btn_music_favorite);
        this.btnDelete = (Button) itemView.findViewById(R.id.btn_music_delete);
        this.btnAddPlaylist = (ImageButton) itemView.findViewById(R.id.btn_music_add_playlist);
        this.musicTitle = (TextView) itemView.findViewById(R.id.tv_music_name);
        this.artistName = (TextView) itemView.findViewById(R.id.tv_music_artist);
        this.musicIcon = (ImageView) itemView.findViewById(R.id.iv_music_icon);

        this.playerService = playerService;
    }

    @Override
    public void setting(final MusicListViewItem bean, int position, final View convertView, ViewGroup parent) {

        btnDelete.setTypeface(TypefaceUtils.getIconTypeface(convertView.getContext(), TypefaceUtils.TypefaceType.MOON));

        // Rows are recycled, so every button is first made visible and then hidden per type;
        // without this a row would keep the hidden state of the song it showed before.
        btnFavorite.setVisibility(View.VISIBLE);
        btnAddPlaylist.setVisibility(View.VISIBLE);
        btnDelete.setVisibility(View.VISIBLE);

        // Visibility rules by type: favorites hide the favorite button; history, online and search
        // hide delete; local hides favorite and add. E.g. a history row shows favorite and add but
        // not delete.
        if(bean.getPlaylistType() == CommonConstant.DIR_TYPE_FAVORITE){
            btnFavorite.setVisibility(View.GONE);
        }

        if(bean.getPlaylistType() == CommonConstant.DIR_TYPE_HISTORY || bean.getPlaylistType() == CommonConstant.DIR_TYPE_ONLINE || bean.getPlaylistType() == CommonConstant.DIR_TYPE_SEARCH){
            btnDelete.setVisibility(View.GONE);
        }

        if(bean.getPlaylistType() == CommonConstant.DIR_TYPE_LOCAL){
            btnFavorite.setVisibility(View.GONE);
            btnAddPlaylist.setVisibility(View.GONE);
        }

        // The icon reflects the stored favorite state at each bind, not only after a tap.
        if(FavoriteMusicUtil.isFavorite(bean)){
            btnFavorite.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.ic_favorite));
        }else{
            btnFavorite.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.ic_favorite_empty));
        }

        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeFavorite's result is used as the new state: true shows the filled icon,
                // false the empty one.
                if(FavoriteMusicUtil.changeFavorite(bean)){
                    btnFavorite.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.ic_favorite));
                }else{
                    btnFavorite.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.ic_favorite_empty));
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据不同类型的歌单删除歌曲
                if(bean.getPlaylistType() == CommonConstant.DIR_TYPE_FAVORITE){
                    // In the favorites list, toggling the song unmarks it, so the reload drops the
                    // row.
                    FavoriteMusicUtil.changeFavorite(bean);
                    LoadDBMusicUtil.reload(false, true, true);
                }else if(bean.getPlaylistType() == CommonConstant.DIR_TYPE_LOCAL || bean.getPlaylistType() == CommonConstant.DIR_TYPE_PLAYLIST){
                    // Matches on LoadDBMusicUtil's current playlist id rather than a field of the
                    // row, plus the play URL. Every matching row goes, e.g. two copies of one song
                    // in that playlist are both removed.
                    SQLite.delete().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(LoadDBMusicUtil.getPlaylistId())).and(MusicModel_Table.playUrl.eq(bean.getPlayUrl())).execute();
                    LoadDBMusicUtil.reload(false, true, true);
                }else if(bean.getPlaylistType() == CommonConstant.DIR_TYPE_CURRENT_PLAYING && playerService != null){
                    playerService.removeCurrentPlaying(bean);
                    LoadCurrentPlayingMusicUtil.reload(false, true);
                }
            }
        });

        musicTitle.setText(bean.getTitle());
        artistName.setText(bean.getArtistName());

        btnAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(convertView.getContext(), PlaylistForAddActivity.class);
                // The song travels as fastjson text under the key the opened activity reads.
                intent.putExtra(PlaylistForAddActivity.INTENT_PARAMS_MUSIC_BEAN, JSON.toJSONString(bean));
                convertView.getContext().startActivity(intent);
            }
        });

        // An empty URL uses the default drawable; a set URL loads through Picasso with the default
        // as placeholder and error image.
        if(!StringUtils.isEmpty(bean.getIconUrl())) {
            Picasso.with(convertView.getContext()).load(bean.getIconUrl()).fit().placeholder(R.drawable.music_icon).error(R.drawable.music_icon).into(musicIcon);
        } else{
            musicIcon.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.music_icon));
        }
    }
}
