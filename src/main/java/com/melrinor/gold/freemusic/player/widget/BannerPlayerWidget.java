/*
 * A compact player bar that shows the PlayerService's current track and controls it. Once a
 * service is set, the play/pause, next and previous buttons forward to it. The queue button opens
 * CurrentPlayingMusicListActivity, and a tap elsewhere on the bar opens PlayerActivity. As an
 * OnPlayerEventListener it refreshes title, artist, cover and the play/pause icon in onChange, and
 * it swaps only the icon in onPlayerStart and onPlayerPause. onChange reads
 * playerService.isPlaying(), so the service must be set before any change event reaches it.
 */
package com.melrinor.gold.freemusic.player.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinor.gold.baselibrary.utils.AdsenseUtil;
import com.melrinor.gold.baselibrary.utils.StringUtils;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.player.activity.CurrentPlayingMusicListActivity;
import com.melrinor.gold.freemusic.player.activity.PlayerActivity;
import com.melrinor.gold.freemusic.player.service.OnPlayerEventListener;
import com.melrinor.gold.freemusic.player.service.PlayerService;
import com.squareup.picasso.Picasso;

public class BannerPlayerWidget extends RelativeLayout implements OnPlayerEventListener {

    private ImageButton btnPlayControl;
    private ImageButton btnPlayNext;
    private ImageButton btnPlayPrev;
    private ImageButton btnPlayQueue;
    private TextView tvMusicName;
    private TextView tvMuiscArtist;
    private ImageView ivMusicIcon;


    /**
     * Null until setPlayerService; while null, the three playback buttons do nothing.
     */
    private PlayerService playerService;

    public BannerPlayerWidget(Context context) {
        this(context, null);
    }

    /**
     * Stores the service and syncs the bar to its current track at once, so the argument must not
     * be null.
     */
    public void setPlayerService(PlayerService playerService) {
        this.playerService = playerService;
        onChange(playerService.getCurrentPlaying());
    }

    public BannerPlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates straight into this layout, so the findViewById calls below find the buttons and
        // text views as children.
        LayoutInflater.from(context).inflate(R.layout.layout_banner_player_widget, this);
        btnPlayControl = (ImageButton) findViewById(R.id.btn_play_control);
        btnPlayControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for the service on each click, because the click listeners are set in the
                // constructor, before setPlayerService.
                if (playerService != null) {
                    playerService.playPause();
                    AdsenseUtil.showCheye();
                }
            }
        });

        btnPlayNext = (ImageButton) findViewById(R.id.btn_play_next);
        btnPlayNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerService != null) {
                    playerService.next();
                    AdsenseUtil.showCheye();
                }
            }
        });

        btnPlayPrev = (ImageButton) findViewById(R.id.btn_play_previous);
        btnPlayPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerService != null) {
                    playerService.prev();
                    AdsenseUtil.showCheye();
                }
            }
        });

        btnPlayQueue = (ImageButton) findViewById(R.id.btn_play_queue);
        tvMusicName = (TextView) findViewById(R.id.tv_music_name);
        tvMuiscArtist = (TextView) findViewById(R.id.tv_music_artist);
        ivMusicIcon = (ImageView) findViewById(R.id.iv_music_icon);
        // The queue button does not use the service, so it works before one is set.
        btnPlayQueue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CurrentPlayingMusicListActivity.class);
                getContext().startActivity(intent);
            }
        });

        // Buttons consume their own clicks, so this only fires for taps on the rest of the bar.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PlayerActivity.class);
                getContext().startActivity(intent);
                AdsenseUtil.showCheye();
            }
        });
    }

    /**
     * Progress and buffering updates are ignored; the bar shows no progress.
     */
    @Override
    public void onPublish(int progress) {

    }

    @Override
    public void onChange(MusicListViewItem item) {

        // A null item clears both text fields and, below, shows the default icon.
        tvMusicName.setText(item == null ? "" : item.getTitle());
        tvMuiscArtist.setText(item == null ? "" : item.getArtistName());
        // Picasso shows the default icon while the cover loads and if it fails; a blank or
        // whitespace URL skips loading entirely.
        if (item != null && !StringUtils.isSpace(item.getIconUrl())) {
            Picasso.with(getContext()).load(item.getIconUrl()).placeholder(R.drawable.music_icon).error(R.drawable.music_icon).into(ivMusicIcon);
        } else {
            ivMusicIcon.setImageDrawable(getResources().getDrawable(R.drawable.music_icon));
        }
        // The button shows the pause icon while playing and the play icon otherwise, so it shows
        // the action a tap would take.
        btnPlayControl.setImageDrawable(playerService.isPlaying() ? getResources().getDrawable(R.drawable.ic_pause) : getResources().getDrawable(R.drawable.ic_play));
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    /**
     * Playback started, so the button now offers pause.
     */
    @Override
    public void onPlayerStart() {
        btnPlayControl.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
    }

    @Override
    public void onPlayerPause() {
        btnPlayControl.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
    }

    @Override
    public void onLrcDownload() {}

    @Override
    public void onIconDownload() {}

    @Override
    public void onPlayerPrepared() {}
}
