/*
 * Full-screen player that binds to the player service, then builds its controls, a seek bar and a
 * two-page pager, and registers for player events. The first page holds the cover and a
 * single-line lyrics view, the second the full lyrics. Service callbacks drive the display:
 * onChange resets everything for a new track, onPlayerPrepared sets the real duration, onPublish
 * moves the seek bar and lyrics, and onLrcDownload and onIconDownload fill in lyrics and cover
 * once they arrive. User input goes back through the service's playPause, next, prev and seekTo.
 * Every view is looked up in onPlayerServiceBound, so the callbacks that touch views depend on it
 * having run.
 */
package com.melrinor.gold.freemusic.player.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;
import com.melrinor.gold.baselibrary.utils.PreferencesUtil;
import com.melrinor.gold.baselibrary.utils.StringUtils;
import com.melrinor.gold.freemusic.InitActivity;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.activity.BinderPlayerServiceActivity;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.favorite.utils.FavoriteMusicUtil;
import com.melrinor.gold.freemusic.player.adapter.PlayPagerAdapter;
import com.melrinor.gold.freemusic.player.lrcview.LrcUtils;
import com.melrinor.gold.freemusic.player.lrcview.LrcView;
import com.melrinor.gold.freemusic.player.service.OnPlayerEventListener;
import com.melrinor.gold.freemusic.player.service.PlayerService;
import com.melrinor.gold.freemusic.player.widget.AlbumCoverView;
import com.melrinor.gold.freemusic.player.widget.IndicatorLayout;
import com.melrinor.gold.freemusic.playlist.PlaylistForAddActivity;

import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BinderPlayerServiceActivity implements LrcView.OnPlayClickListener, OnPlayerEventListener {
    /**
     * Boolean intent extra. When true, back and the arrow-down button open InitActivity instead of
     * only finishing.
     */
    public static final String INTENT_KEY_FROM_NOTIFIER = "INTENT_KEY_FROM_NOTIFIER";

    /**
     * Starts empty. initViewPager replaces it with the cover and lyrics pages, and the indicator
     * is created from its size of 2.
     */
    private List<View> mViewPagerContent = new ArrayList<>();
    private LrcView mLrcViewSingle;
    private LrcView mLrcViewFull;
    private AlbumCoverView mAlbumCoverView;
    private TextView tvMusicName, tvMuiscArtist, tvCurrentTime, tvTotalTime;
    private ImageButton btnPlayControl, btnPlayNext, btnPlayPrev, btnFavorite, btnAddPlaylist, btnPlayQueue, btnPlayOrder;
    private SeekBar sbProgress;
    /**
     * True while the user holds the seek-bar thumb, so onPublish leaves the bar's progress alone.
     */
    private boolean isDraggingProgress;
    private ViewPager viewPager;
    private IndicatorLayout indicator;

    /**
     * Milliseconds last written to tvCurrentTime, used to change that text only after a move of at
     * least one second.
     */
    private int mLastProgress;

    /**
     * Read from the launch intent at the end of onPlayerServiceBound, so it stays false until the
     * service is bound.
     */
    private boolean fromNotifier = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void onPlayerServiceBound() {
        getPlayerService().addOnPlayerEventListener(this);

        // All views are looked up here rather than at creation, so they exist only once the
        // service is bound.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_player_activity);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        ImageButton btnArrowDown = (ImageButton)findViewById(R.id.btn_arrow_down);
        btnArrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromNotifier){
                    Intent intent = new Intent(PlayerActivity.this, InitActivity.class);
                    startActivity(intent);
                }else{
                    finish();
                }
            }
        });
        btnPlayControl = (ImageButton) findViewById(R.id.btn_play_control);
        btnPlayControl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getPlayerService() != null) {
                    getPlayerService().playPause();
                    // Each playback button acts only when the service is present, and calls
                    // AdsenseUtil.showCheye after the action.
                    AdsenseUtil.showCheye();
                }
            }

        });
        btnPlayNext = (ImageButton) findViewById(R.id.btn_play_next);
        btnPlayNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getPlayerService() != null) {
                    getPlayerService().next();
                    AdsenseUtil.showCheye();
                }
            }

        });
        btnPlayPrev = (ImageButton) findViewById(R.id.btn_play_previous);
        btnPlayPrev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getPlayerService() != null) {
                    getPlayerService().prev();
                    AdsenseUtil.showCheye();
                }
            }

        });
        btnFavorite = (ImageButton)findViewById(R.id.btn_favorite);
        btnFavorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(getPlayerService().getCurrentPlaying() != null) {
                    // The returned flag picks the filled or empty heart icon.
                    boolean isFavorite = FavoriteMusicUtil.changeFavorite(getPlayerService().getCurrentPlaying());
                    btnFavorite.setImageDrawable(isFavorite ? getResources().getDrawable(R.drawable.ic_favorite) : getResources().getDrawable(R.drawable.ic_favorite_empty));
                    AdsenseUtil.showCheye();
                }
            }
        });
        btnAddPlaylist = (ImageButton)findViewById(R.id.btn_add_playlist);
        btnAddPlaylist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(getPlayerService().getCurrentPlaying() != null) {
                    Intent intent = new Intent(PlayerActivity.this, PlaylistForAddActivity.class);
                    // The current track is passed as a JSON string extra under
                    // PlaylistForAddActivity's key.
                    intent.putExtra(PlaylistForAddActivity.INTENT_PARAMS_MUSIC_BEAN, JSON.toJSONString(getPlayerService().getCurrentPlaying()));
                    startActivity(intent);
                }
            }
        });
        btnPlayQueue = (ImageButton)findViewById(R.id.btn_play_queue);
        btnPlayQueue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlayerActivity.this, CurrentPlayingMusicListActivity.class);
                startActivity(intent);
            }
        });
        btnPlayOrder = (ImageButton)findViewById(R.id.btn_play_order);
        // The stored play mode, 0 by default, doubles as this button's drawable level.
        btnPlayOrder.setImageLevel(PreferencesUtil.getInt(PlayerService.PREFERENCE_PLAYER_MODE_KEY, 0));
        btnPlayOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int current = PreferencesUtil.getInt(PlayerService.PREFERENCE_PLAYER_MODE_KEY, 0);
                // Cycles 0 to 1 to 2 and back to 0, and any other stored value also resets to 0.
                // The icon level is then reread from preferences, so it matches what was saved.
                switch (current){
                    case 0:
                        PreferencesUtil.saveInt(PlayerService.PREFERENCE_PLAYER_MODE_KEY, 1);
                        break;
                    case 1:
                        PreferencesUtil.saveInt(PlayerService.PREFERENCE_PLAYER_MODE_KEY, 2);
                        break;
                    default:
                        PreferencesUtil.saveInt(PlayerService.PREFERENCE_PLAYER_MODE_KEY, 0);
                        break;
                }
                btnPlayOrder.setImageLevel(PreferencesUtil.getInt(PlayerService.PREFERENCE_PLAYER_MODE_KEY, 0));
            }
        });
        tvMusicName = (TextView) findViewById(R.id.tv_music_name);
        tvMuiscArtist = (TextView) findViewById(R.id.tv_music_artist);
        tvCurrentTime = (TextView) findViewById(R.id.tv_current_time);
        tvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        sbProgress = (SeekBar) findViewById(R.id.sb_progress);
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isDraggingProgress = false;
                // Seeking happens only while a track is playing or paused; otherwise the thumb
                // snaps back to 0. The lyric views move at once instead of waiting for the next
                // onPublish.
                if (getPlayerService().isPlaying() || getPlayerService().isPausing()) {
                    int progress = seekBar.getProgress();
                    getPlayerService().seekTo(progress);
                    if (mLrcViewSingle.hasLrc()) {
                        mLrcViewSingle.updateTime(progress);
                        mLrcViewFull.updateTime(progress);
                    }
                } else {
                    seekBar.setProgress(0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDraggingProgress = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds. With mLastProgress at 5000, a progress of 5600
                // leaves the text as it is and 6000 updates it.
                if (Math.abs(progress - mLastProgress) >= DateUtils.SECOND_IN_MILLIS) {
                    tvCurrentTime.setText(LrcUtils.formatTime(progress));
                    mLastProgress = progress;
                }
            }
        });
        viewPager = (ViewPager) findViewById(R.id.vp_player_activity);
        initViewPager();
        indicator = (IndicatorLayout) findViewById(R.id.indicator_player_activity);
        // One indicator mark per page, two here.
        indicator.create(mViewPagerContent.size());

        // The needle's starting position follows whether playback is running.
        mAlbumCoverView.initNeedle(getPlayerService().isPlaying());
        onChange(getPlayerService().getCurrentPlaying());
        // onChange has just set the maximum from the track's stored duration and the progress to
        // 0. With a track loaded, these are replaced by the media player's duration and the
        // current position.
        if (getPlayerService().isPlaying() || getPlayerService().isPausing()) {
            int duration = getPlayerService().getMediaPlayer().getDuration();
            sbProgress.setMax(duration);
            tvTotalTime.setText(LrcUtils.formatTime(duration));
            onPublish((int) getPlayerService().getAudioPosition());
        }

        fromNotifier = getIntent().getBooleanExtra(PlayerActivity.INTENT_KEY_FROM_NOTIFIER, false);
    }

    private void initViewPager() {
        View pageCover = LayoutInflater.from(this).inflate(R.layout.fragment_player_page_cover, null);
        View pageLrc = LayoutInflater.from(this).inflate(R.layout.fragment_player_page_lrc, null);
        mAlbumCoverView = (AlbumCoverView) pageCover.findViewById(R.id.album_cover_view);
        mLrcViewSingle = (LrcView) pageCover.findViewById(R.id.lrc_view_single);
        mLrcViewFull = (LrcView) pageLrc.findViewById(R.id.lrc_view_full);
        // Only the full lyrics view passes taps on a line to onPlayClick.
        mLrcViewFull.setOnPlayClickListener(this);
        // The cover page sits at index 0 and the lyrics page at 1, and onPageSelected's position
        // follows this order.
        mViewPagerContent = new ArrayList<>(2);
        mViewPagerContent.add(pageCover);
        mViewPagerContent.add(pageLrc);

        viewPager.setAdapter(new PlayPagerAdapter(mViewPagerContent));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrent(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    @Override
    public boolean onPlayClick(long time) {
        if (getPlayerService().isPlaying() || getPlayerService().isPausing()) {
            getPlayerService().seekTo((int) time);
            if (getPlayerService().isPausing()) {
                getPlayerService().playPause();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onChange(MusicListViewItem music) {
        // Resets the whole screen for the new track, and a null music clears the texts and zeroes
        // the bar. The maximum taken from the track's duration holds until onPlayerPrepared sets
        // the player's own.
        viewPager.setTag(music);
        tvMusicName.setText(music == null ? "" : music.getTitle());
        tvMuiscArtist.setText(music == null ? "" : music.getArtistName());
        sbProgress.setMax(music == null ? 0 : music.getDuration());
        sbProgress.setProgress(0);
        tvCurrentTime.setText(LrcUtils.formatTime(0));
        tvTotalTime.setText(LrcUtils.formatTime(music == null ? 0L : music.getDuration()));
        btnFavorite.setImageDrawable(FavoriteMusicUtil.isFavorite(music) ? getResources().getDrawable(R.drawable.ic_favorite) : getResources().getDrawable(R.drawable.ic_favorite_empty));
        // The play button and the cover animation follow the service's state, not the track.
        if (getPlayerService().isPlaying()) {
            btnPlayControl.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
            mAlbumCoverView.start();
        } else {
            btnPlayControl.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            mAlbumCoverView.pause();
        }

        setLrc(music);
        setCoverView(music);
    }

    @Override
    public void onPlayerStart() {
        btnPlayControl.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        mAlbumCoverView.start();
    }

    @Override
    public void onPlayerPause() {
        btnPlayControl.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        mAlbumCoverView.pause();
    }

    @Override
    public void onPublish(int progress) {
        // While the user drags, the bar keeps the finger's position. The lyrics still follow
        // playback, but only when the single view has lyrics.
        if (!isDraggingProgress) {
            sbProgress.setProgress(progress);
        }
        if (mLrcViewSingle.hasLrc()) {
            mLrcViewSingle.updateTime(progress);
            mLrcViewFull.updateTime(progress);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if(percent != 0) {
            // The buffered share of the maximum: a maximum of 200000 at 40 percent gives 80000.
            // Multiplying first matters, because percent / 100 alone would truncate to 0 below
            // 100.
            sbProgress.setSecondaryProgress(sbProgress.getMax() * percent / 100);
        } else {
            sbProgress.setSecondaryProgress(0);
        }
    }

    @Override
    public void onPlayerPrepared() {
        // Replaces the maximum set in onChange with the duration the prepared media player
        // reports.
        int duration = getPlayerService().getMediaPlayer().getDuration();
        sbProgress.setMax(duration);
        tvTotalTime.setText(LrcUtils.formatTime(duration));
    }

    private void setLrcLabel(String label) {
        mLrcViewSingle.setLabel(label);
        mLrcViewFull.setLabel(label);
    }

    private void setCoverView(MusicListViewItem music) {
        // The default cover is used with no track, for local tracks and for online tracks whose
        // icon is not cached yet. onIconDownload swaps in the icon later.
        if (music == null) {
            mAlbumCoverView.setCoverBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.play_page_default_cover));
        } else {
            if(music.isOnline()) {
                Bitmap icon = getPlayerService().getOnlineMusicIcon(music.getPlayUrl());
                if(icon != null) {
                    mAlbumCoverView.setCoverBitmap(icon);
                } else {
                    mAlbumCoverView.setCoverBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.play_page_default_cover));
                }
            } else {
                mAlbumCoverView.setCoverBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.play_page_default_cover));
            }
        }
    }

    private void setLrc(MusicListViewItem music) {
        // Both views start from empty lyrics at time 0, and the label set next stays if no lyrics
        // text is found below.
        mLrcViewSingle.loadLrc("", 0);
        mLrcViewFull.loadLrc("", 0);
        if(music == null) {
            setLrcLabel("No lyrics...");
        } else {
            setLrcLabel("Loading lyrics...");
            // Lyrics are looked up only for online tracks, keyed by play URL. When none are cached
            // yet, the loading label stays until onLrcDownload. A local track has none.
            if(music.isOnline()) {
                String lrc = getPlayerService().getOnlineMuiscLrc(music.getPlayUrl());
                if (!StringUtils.isSpace(lrc)) {
                    // Lyrics are aligned to the current audio position when a track is playing or
                    // paused, otherwise to time 0.
                    if (getPlayerService().isPausing() || getPlayerService().isPlaying()) {
                        mLrcViewSingle.loadLrc(lrc, getPlayerService().getAudioPosition());
                        mLrcViewFull.loadLrc(lrc, getPlayerService().getAudioPosition());
                    } else {
                        mLrcViewSingle.loadLrc(lrc, 0);
                        mLrcViewFull.loadLrc(lrc, 0);
                    }
                }
            } else {
                setLrcLabel("No lyrics...");
            }
        }
    }

    @Override
    public void onLrcDownload() {
        // Takes the track from the service rather than a parameter, then loads its cached lyrics
        // the same way setLrc does.
        MusicListViewItem music = getPlayerService().getCurrentPlaying();
        if(music != null) {
            String lrc = getPlayerService().getOnlineMuiscLrc(music.getPlayUrl());
            if (!StringUtils.isSpace(lrc)) {
                if (getPlayerService().isPausing() || getPlayerService().isPlaying()) {
                    mLrcViewSingle.loadLrc(lrc, getPlayerService().getAudioPosition());
                    mLrcViewFull.loadLrc(lrc, getPlayerService().getAudioPosition());
                } else {
                    mLrcViewSingle.loadLrc(lrc, 0);
                    mLrcViewFull.loadLrc(lrc, 0);
                }
            }
        }
    }

    @Override
    public void onIconDownload() {
        MusicListViewItem music = getPlayerService().getCurrentPlaying();
        if(music != null) {
            // Unlike setCoverView, a missing icon leaves the current cover unchanged.
            Bitmap icon = getPlayerService().getOnlineMusicIcon(music.getPlayUrl());
            if(icon != null) {
                mAlbumCoverView.setCoverBitmap(icon);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Checks getPlayerService(false) for null, so the listener is removed only when the
        // service is available.
        if(getPlayerService(false) != null){
            getPlayerService(false).removeOnPlayerEventListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same choice as the arrow-down button, decided by the notifier extra.
        if(fromNotifier){
            Intent intent = new Intent(this, InitActivity.class);
            startActivity(intent);
        }else{
            super.onBackPressed();
        }
    }
}
