/*
 * Binds one playlist row. It sets icon-font buttons and shows the delete button only for local and
 * user playlists outside add mode. Delete removes the playlist and its songs from the DBFlow
 * tables, then reloads. The icon is taken from the row's URL, from the newest song in the
 * playlist, or from a default drawable.
 */
package com.melrinor.gold.freemusic.common.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinor.gold.baselibrary.holder.TwoViewTypeListViewHolder;
import com.melrinor.gold.baselibrary.utils.StringUtils;
import com.melrinor.gold.baselibrary.utils.TypefaceUtils;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.bean.DirListViewItem;
import com.melrinor.gold.freemusic.common.bean.DirModel;
import com.melrinor.gold.freemusic.common.bean.DirModel_Table;
import com.melrinor.gold.freemusic.common.bean.MusicModel;
import com.melrinor.gold.freemusic.common.bean.MusicModel_Table;
import com.melrinor.gold.freemusic.common.constants.CommonConstant;
import com.melrinor.gold.freemusic.common.utils.LoadDBDirListUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.picasso.Picasso;

public class DirListViewHolder extends TwoViewTypeListViewHolder<DirListViewItem> {

    /**
     * When true, both action buttons are hidden on every row.
     */
    private boolean isAdd = false;

    private Button btnDirDelete;
    private Button btnDirGoto;
    private ImageView ivDirIcon;
    private TextView tvDirTitle;

    /**
     * Dir type code compared with CommonConstant values to decide delete visibility and how the
     * icon is found.
     */
    private int type;

    public DirListViewHolder(View itemView, boolean isAdd, int type) {

        this.btnDirDelete = (Button) itemView.findViewById(R.id.btn_dir_delete);
        this.btnDirGoto = (Button) itemView.findViewById(R.id.btn_dir_goto);
        this.ivDirIcon = (ImageView) itemView.findViewById(R.id.iv_dir_icon);
        this.tvDirTitle = (TextView) itemView.findViewById(R.id.tv_dir_title);

        this.isAdd = isAdd;
        this.type = type;
    }

    @Override
    public void setting(final DirListViewItem bean, int position, final View convertView, ViewGroup parent) {

        btnDirDelete.setTypeface(TypefaceUtils.getIconTypeface(convertView.getContext(), TypefaceUtils.TypefaceType.MOON));
        btnDirGoto.setTypeface(TypefaceUtils.getIconTypeface(convertView.getContext(), TypefaceUtils.TypefaceType.MOON));

        if(isAdd){
            btnDirDelete.setVisibility(View.GONE);
            btnDirGoto.setVisibility(View.GONE);
        } else {
            btnDirGoto.setVisibility(View.VISIBLE);
            // Only local and user playlists get a delete button; favorites, history, online and
            // search lists keep it hidden.
            if(type == CommonConstant.DIR_TYPE_LOCAL || type == CommonConstant.DIR_TYPE_PLAYLIST) {
                btnDirDelete.setVisibility(View.VISIBLE);
            } else {
                btnDirDelete.setVisibility(View.GONE);
            }
        }
        // This runs after the branch above, so the goto button ends up hidden for every row
        // whatever isAdd or type are.
        btnDirGoto.setVisibility(View.GONE);

        // Forwards the tap to convertView's own click listener, if one is set.
        btnDirGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertView.callOnClick();
            }
        });

        btnDirDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The playlist row is removed first, then every song whose playlistId matches it,
                // so no songs stay tied to the removed id before the list reloads.
                SQLite.delete().from(DirModel.class).where(DirModel_Table.id.eq(bean.getId())).execute();
                SQLite.delete().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(bean.getId())).execute();
                LoadDBDirListUtil.reload(false, true, true);
            }
        });

        tvDirTitle.setText(bean.getTitle());
        // Icon order: the row's URL if set. Otherwise, for local or user lists, the icon of the
        // song with the highest id, e.g. songs with ids 3, 7 and 5 give song 7's icon. Otherwise
        // the default drawable.
        if(StringUtils.isEmpty(bean.getIconUrl())) {
            if(type == CommonConstant.DIR_TYPE_LOCAL || type == CommonConstant.DIR_TYPE_PLAYLIST) {
                // This query runs synchronously on every bind; orderBy with false sorts ids
                // descending, and querySingle takes the first row.
                MusicModel model = SQLite.select().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(bean.getId())).orderBy(MusicModel_Table.id, false).querySingle();
                // No song in the playlist, or a blank icon URL, falls back to the default
                // drawable.
                if (model == null || StringUtils.isSpace(model.iconUrl)) {
                    ivDirIcon.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.music_icon));
                } else {
                    // Picasso fits the image to the view and shows the default drawable while
                    // loading and on failure.
                    Picasso.with(convertView.getContext()).load(model.iconUrl).fit().placeholder(R.drawable.music_icon).error(R.drawable.music_icon).into(ivDirIcon);
                }
            } else {
                ivDirIcon.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.music_icon));
            }
        } else {
            Picasso.with(convertView.getContext()).load(bean.getIconUrl()).fit().placeholder(R.drawable.music_icon).error(R.drawable.music_icon).into(ivDirIcon);
        }

    }
}
