/*
 * Inflates the playlist layout, hands it to the parent list fragment's init, and wires the create
 * button to a dialog that creates a directory of this fragment's type.
 */
package com.melrinor.gold.freemusic.playlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.constants.CommonConstant;
import com.melrinor.gold.freemusic.common.fragment.DirListFragment;
import com.melrinor.gold.freemusic.common.utils.DialogUtil;

/**
 * The user's playlists, with a button that creates a new one. The dialog reloads the list after a
 * save.
 */
public class PlaylistFragment extends DirListFragment {

    public static PlaylistFragment newInstance() {
        return new PlaylistFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // No parent is passed, so the layout parameters on the XML root are dropped.
        View view = inflater.inflate(R.layout.fragment_playlist, null);
        init(view);
        view.findViewById(R.id.btn_create_playlist_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getType tells the dialog to create a playlist rather than another kind of
                // directory.
                DialogUtil.showCreateDirDialog(getContext(), "Create Playlist", getType());
            }
        });
        return view;
    }

    @Override
    public int getType() {
        // The same type is used for the dialog above and by the parent fragment.
        return CommonConstant.DIR_TYPE_PLAYLIST;
    }
}
