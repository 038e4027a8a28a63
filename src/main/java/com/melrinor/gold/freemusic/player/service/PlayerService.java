/*
 * Runs music playback as a bound Android service around one MediaPlayer, moving it through idle,
 * preparing, playing and paused states. The current playlist lives in an insertion-ordered map
 * keyed by play URL and is mirrored to database rows, so onCreate can rebuild it with the saved
 * index and leave the restored track paused once prepared. Clients bind through PlayerBinder,
 * register OnPlayerEventListener objects and call play, next, prev, playPause, seekTo or the
 * playlist methods; changes go out to the listeners, the notification and the media session. play
 * prepares asynchronously behind a ten second timeout that skips ahead unless onPrepared cancels
 * it, and while playing a main-thread runnable sends the position every 800 ms. For online tracks,
 * lyrics and icons are fetched on worker threads into two 20-entry LRU caches.
 */
package com.melrinor.gold.freemusic.player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.melrinor.gold.baselibrary.utils.OkHttpClientSingle;
import com.melrinor.gold.baselibrary.utils.PreferencesUtil;
import com.melrinor.gold.baselibrary.utils.StringUtils;
import com.melrinor.gold.baselibrary.utils.ToastUtils;
import com.melrinor.gold.freemusic.AppManager;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicModel;
import com.melrinor.gold.freemusic.common.bean.MusicModel_Table;
import com.melrinor.gold.freemusic.common.constants.CommonConstant;
import com.melrinor.gold.freemusic.common.service.QuitTimer;
import com.melrinor.gold.freemusic.player.enums.PlayModeEnum;
import com.melrinor.gold.freemusic.player.notifier.Notifier;
import com.melrinor.gold.freemusic.player.receiver.NoisyAudioStreamReceiver;
import com.melrinor.gold.freemusic.player.receiver.NotifierReceiver;
import com.melrinor.gold.freemusic.player.receiver.RemoteControlReceiver;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 播放器播放服务
 */
public class PlayerService extends Service {

    /**
     * onStartCommand acts on this action: it cancels the pending callbacks, stops playback,
     * removes the notifications, unregisters the receivers and stops the service.
     */
    public static final String ACTION_STOP = "com.melrinor.gold.player.service.ACTION_STOP";

    //上次播放的模式
    public static final String PREFERENCE_PLAYER_MODE_KEY = "player.mode";
    //上次播放的音乐的序号
    public static final String PREFERENCE_CURRENT_PLAY_INDEX = "play.index";

    // 刷新间隔
    private static final long TIME_UPDATE = 800L;
    /**
     * state only ever holds these four values; play, startPlayer, pausePlayer and stopPlayer set
     * it. STATE_IDLE means the player was reset or never given a source, so stopPlayer returns
     * early and playPause calls play again.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    /**
     * Listeners are called in the order they were added; a plain ArrayList keeps duplicates, so a
     * listener added twice gets each event twice.
     */
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();

    /**
     * Built on the main looper in onCreate, so the timeout, the progress ticks and the download
     * callbacks all run on the main thread.
     */
    private Handler handler;
    /**
     * One player for the whole service lifetime: play reuses it with stop and reset per track, and
     * only onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;
    private AudioFocusManager audioFocusManager;
    private MediaSessionManager mediaSessionManager;
    private NoisyAudioStreamReceiver noisyReceiver;
    private IntentFilter noisyFilter;
    private NotifierReceiver notifierReceiver;
    private IntentFilter notifierFilter;
    private RemoteControlReceiver remoteControlReceiver;
    private IntentFilter remoteControlFilter;
    private Notifier notifier;
    private QuitTimer quitTimer;

    /**
     * Starts idle; the restored track in onCreate is the first thing that can move it to
     * preparing.
     */
    private int state = STATE_IDLE;
    //当前播放列表
    private LinkedHashMap<String, MusicListViewItem> currentPlayingCache = new LinkedHashMap<>();
    //当前播放的音乐的KEY
    private String currentPlayingKey = "";
    //是否第一次启动（其实是判断从数据库中读取数据后的第一次播放）
    private boolean firstStart = false;
    //user-agent
    private Map<String, String> mediaPlayerHeaders = new HashMap<>();
    //歌词的缓存（20首）
    private LruCache<String, String> cache4MusicLrc = new LruCache<>(20);
    //图标的缓存（20首）
    private LruCache<String, Bitmap> cache4MusicIcon = new LruCache<>(20);

    /**
     * No duplicate check is made here.
     */
    public void addOnPlayerEventListener(OnPlayerEventListener listener) {
        listeners.add(listener);
    }

    public void removeOnPlayerEventListener(OnPlayerEventListener listener) {
        // Removes only the first matching entry, by equals.
        listeners.remove(listener);
    }

    /**
     * getService returns the service object itself, so bound clients call its public methods
     * directly instead of through messages.
     */
    public class PlayerBinder extends Binder {

        public PlayerService getService() {
            return PlayerService.this;
        }

    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // A new binder is made for each bind, and every one of them leads to the same service.
        return new PlayerBinder();
    }

    // 自动播放下一首
    private Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted by play as the prepare timeout and removed by onPrepared, stopPlayer,
            // stopService and onDestroy; when it fires, a track that never prepared is skipped by
            // next, which follows the current play mode.
            next();
        }
    };

    /**
     * Sends the position only while playing but always posts itself again, so the loop ends only
     * when pausePlayer, stopService or onDestroy removes it; startPlayer posts it whenever
     * playback starts.
     */
    private Runnable mPublishRunnable = new Runnable() {

        @Override
        public void run() {

            if(isPlaying()) {
                for(OnPlayerEventListener listener : listeners)
                    listener.onPublish(mediaPlayer.getCurrentPosition());
            }

            handler.postDelayed(this, TIME_UPDATE);
        }
    };

    /**
     * 以指定的动作启动播放服务
     * @param context
     * @param action
     */
    public void startCommand(Context context, String action) {
        // The intent is built from the caller's context, so any component holding this service can
        // deliver an action to onStartCommand.
        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // Only ACTION_STOP is acted on; a null intent, which the system may pass, or any other
        // action just returns.
        if (null != intent && null != intent.getAction()) {
            switch (intent.getAction()) {
                case ACTION_STOP:
                    stopService();
                    break;
            }
        }

        /*
         * START_NOT_STICKY：服务被异常kill掉后，系统不会自动重启该服务。
         */
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //user-agent
        mediaPlayerHeaders.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.4; zh-CN; GT-N7100 Build/JSS15J) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/40.0.2214.89 UCBrowser/11.2.0.880 Mobile Safari/537.36");

        // Must be created before initCurrentPlaylistData, because play posts the timeout through
        // it.
        handler = new Handler(Looper.getMainLooper());

        // MediaPlayer delivers its callbacks on the looper of the thread that built it, which here
        // is the main thread running onCreate.
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // History rows are written here on every completion. An existing row for the same
                // URL is deleted and saved again, so it gets the newest id.
                MusicListViewItem curMusic = getCurrentPlaying();

                // At most one history row per URL is expected, as every save either inserts a new
                // URL or replaces the old row.
                MusicModel oldModel = SQLite.select().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(CommonConstant.PLAYLIST_ID_HISTORY)).and(MusicModel_Table.playUrl.eq(curMusic.getPlayUrl())).querySingle();

                if (oldModel == null) {
                    MusicModel musicModel = new MusicModel(curMusic, CommonConstant.PLAYLIST_ID_HISTORY);
                    musicModel.save();
                    //超过100条后删除最前面的
                    List<MusicModel> queryList = SQLite.select().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(CommonConstant.PLAYLIST_ID_HISTORY)).orderBy(MusicModel_Table.id, true).queryList();
                    if (queryList != null && queryList.size() > 100) {
                        // Example: 103 history rows sorted by ascending id give count 3, so the
                        // three oldest rows are deleted and the newest 100 stay.
                        int count = queryList.size() - 100;
                        for (int i = 0; i < count; i++) {
                            queryList.get(i).delete();
                        }
                    }
                } else {
                    oldModel.delete();
                    MusicModel musicModel = new MusicModel(curMusic, CommonConstant.PLAYLIST_ID_HISTORY);
                    musicModel.save();
                }
                // Completion always advances through next, so SINGLE mode replays the same track
                // and the default mode wraps from the last entry to the first through
                // getKeyByIndex.
                next();
            }
        });

        // Returning true marks the error as handled, so MediaPlayer does not call the completion
        // listener afterwards. A failure while playing goes on to the next track; a failure while
        // preparing is left to the 10 second timeout posted in play.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // This checks the service's own state field, not MediaPlayer.isPlaying.
                if (isPlaying()) {
                    next();
                }
                return true;
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                // The timeout is removed before the state check; if stopPlayer already left the
                // preparing state, the prepared source is not started.
                handler.removeCallbacks(mNextRunnable);

                if (!isPreparing())
                    return;

                for (OnPlayerEventListener listener : listeners) {
                    listener.onPlayerPrepared();
                }

                // startPlayer can return without starting when audio focus is denied, leaving the
                // state at preparing with the timeout already gone.
                startPlayer();

                // initCurrentPlaylistData sets firstStart only after calling play, and this
                // callback runs later on the main looper, so the restored track is started and at
                // once paused, which also abandons audio focus.
                if (firstStart){
                    //暂停
                    pausePlayer();
                }

                // Cleared so that every later prepared track starts playing normally.
                firstStart = false;
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

                for (OnPlayerEventListener listener : listeners) {
                    // percent is passed to listeners exactly as MediaPlayer reports it.
                    listener.onBufferingUpdate(percent);
                }

            }
        });

        audioFocusManager = new AudioFocusManager(this);
        // If the media session cannot be built, mediaSessionManager stays null, and each use of it
        // below checks for null.
        try{
            mediaSessionManager = new MediaSessionManager(this);
        }catch (Exception e){

        }

        // Registered in startPlayer and unregistered in pausePlayer and onDestroy, so it listens
        // mainly while audio plays.
        noisyReceiver = new NoisyAudioStreamReceiver(this);
        noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        notifierReceiver = new NotifierReceiver(this);
        notifierFilter = new IntentFilter(NotifierReceiver.ACTION_STATUS_BAR);
        try {
            // The notification and remote-control receivers stay registered for the service's
            // lifetime; registration failures are swallowed, as are the matching unregister calls
            // later.
            registerReceiver(notifierReceiver, notifierFilter);
        }catch (Exception e){

        }

        remoteControlReceiver = new RemoteControlReceiver(this);
        remoteControlFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        try {
            registerReceiver(remoteControlReceiver, remoteControlFilter);
        }catch (Exception e){

        }

        notifier = new Notifier(this);

        // Has to follow the creation of the notifier and the player listeners, because play calls
        // notifier.showPlay and the prepared callback relies on the listeners set above.
        boolean result = initCurrentPlaylistData();

        // Created after the restore, so getQuitTimer returns null only while onCreate is still
        // running.
        quitTimer = new QuitTimer(this);

        // 如果没尝试开始播放列表 并且是大于等于26
        if (!result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 启动前台服务
            notifier.startEmptyNotification();
        }
    }

    /**
     * Returns true only when saved rows exist, after the cache is filled and the saved track
     * begins preparing; onCreate uses false to show an empty foreground notification instead.
     */
    public boolean initCurrentPlaylistData(){

        boolean result = false;

        // Current playing rows hold the list as saved by addItem. They are ordered by ascending id
        // so indexes match the order the entries were added.
        List<MusicModel> queryList = SQLite.select().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(CommonConstant.PLAYLIST_ID_CURRENT_PLAYING)).orderBy(MusicModel_Table.id, true).queryList();

        List<MusicListViewItem> resultList = new ArrayList<>();

        if (queryList != null) {
            for (MusicModel musicModel : queryList) {
                resultList.add(new MusicListViewItem(musicModel, CommonConstant.DIR_TYPE_CURRENT_PLAYING));
            }
        }

        //初始化当前播放歌单
        if (resultList.size() > 0){
            // Example: a saved index of 5 with 3 restored rows is out of range and falls back to
            // 0, the first track.
            int currentIndex = PreferencesUtil.getInt(PREFERENCE_CURRENT_PLAY_INDEX, 0);
            if (currentIndex >= resultList.size()) {
                currentIndex = 0;
            }

            for (MusicListViewItem listViewItem : resultList){
                // Rows sharing a play URL fall into one map entry: the later item replaces the
                // value while the key keeps its first position in the LinkedHashMap.
                currentPlayingCache.put(listViewItem.getPlayUrl(), listViewItem);
            }

            // play clears firstStart at its start, so the flag has to be set after this call
            // returns.
            play(resultList.get(currentIndex).getPlayUrl());

            //设置第一次加载标识
            firstStart = true;

            result = true;
        }

        return result;

    }

    /**
     * 根据Key播放
     * @param key
     */
    public void play(String key) {
        // Any later play is the user's own, so only the restored track is paused once prepared.
        firstStart = false;
        // A blank key, an empty list or a key not in the list stops playback and sends
        // onChange(null); currentPlayingKey keeps its old value in that case.
        if (StringUtils.isSpace(key) || currentPlayingCache.isEmpty() || !currentPlayingCache.containsKey(key)) {
            stopPlayer();

            for (OnPlayerEventListener listener : listeners) {
                listener.onChange(null);
            }

            return;
        }

        // Set before preparing so getCurrentPlaying and the download threads already point at the
        // new track.
        currentPlayingKey = key;

        try {
            MusicListViewItem music = currentPlayingCache.get(key);

            // stop followed by reset returns the player to its idle state, which setDataSource
            // requires; the headers with the User-Agent are sent for network sources.
            mediaPlayer.stop();
            mediaPlayer.reset();

            Uri uri = Uri.parse(music.getPlayUrl());
            mediaPlayer.setDataSource(getApplicationContext(), uri, mediaPlayerHeaders);

            // prepareAsync returns at once, and playback continues in onPrepared once the source
            // is ready.
            mediaPlayer.prepareAsync();
            // 外链音乐
            if (music.isOnline()) {
                //图片
                downloadMuiscIcon(music.getPlayUrl(),music.getIconUrl());
                //下载歌词
                downloadMuiscLrc(music.getPlayUrl(), music.getLrcPath());
            }
            // From here on the prepared callback is allowed to start this track.
            state = STATE_PREPARING;

            // Removing the old timeout first keeps a single pending one; it fires after 10000 ms
            // if the source never prepares.
            handler.removeCallbacks(mNextRunnable);
            //设置超时
            handler.postDelayed(mNextRunnable, 10000);

            for (OnPlayerEventListener listener : listeners) {
                listener.onChange(music);
            }

            // The notification shows the new track while it is still preparing.
            notifier.showPlay(music);

            if (null != mediaSessionManager) {
                mediaSessionManager.updateMetaData(music);
                mediaSessionManager.updatePlaybackState();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The player was reset above, so the previous track is not playing any more.
            stopPlayer();
            ToastUtils.show("Error!!!");
        }
    }

    /**
     * 播放 暂停切换
     */
    public void playPause() {
        // Preparing is cancelled by stopping, playing pauses, paused resumes, and idle replays
        // currentPlayingKey, which ends in onChange(null) if that key has left the list.
        if (isPreparing()) {
            stopPlayer();

        } else if (isPlaying()) {
            pausePlayer();

        } else if (isPausing()) {
            startPlayer();

        }else{
            play(currentPlayingKey);
        }
    }

    public void pausePlayer(){
        // The default pause gives up audio focus as well.
        pausePlayer(true);
    }

    /**
     * Passing false keeps audio focus held while still doing the rest of the pause.
     */
    public void pausePlayer(boolean isAbandonAudioFocus) {
        // Does nothing unless playing, so a second pause or a pause during preparing has no
        // effect.
        if (isPlaying()) {
            //暂停
            mediaPlayer.pause();
            state = STATE_PAUSE;

            handler.removeCallbacks(mPublishRunnable);

            notifier.showPause(getCurrentPlaying());

            if (null != mediaSessionManager) {
                mediaSessionManager.updatePlaybackState();
            }

            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is swallowed here.
                unregisterReceiver(noisyReceiver);
            }catch (Exception e){

            }
            if (isAbandonAudioFocus) {
                audioFocusManager.abandonAudioFocus();
            }

            for (OnPlayerEventListener listener : listeners) {
                listener.onPlayerPause();
            }
        }
    }

    /**
     * Playing-state teardown (progress loop, noisy receiver, focus, notification, listeners) comes
     * from pausePlayer before the reset; from pause or preparing that call does nothing.
     */
    public void stopPlayer() {
        if (isIdle()) {
            return;
        }

        pausePlayer();
        handler.removeCallbacks(mNextRunnable);

        // After the reset the player has no source, so the next playPause goes through play again.
        mediaPlayer.stop();
        mediaPlayer.reset();

        state = STATE_IDLE;
    }

    public void startPlayer() {
        // Starts only from preparing or paused, so a second call while playing returns here.
        if (!isPreparing() && !isPausing()) {
            // 播放已经开始
            return;
        }

        // When focus is denied the state does not change and the track does not start.
        if (!audioFocusManager.requestAudioFocus()) {
            return;
        }

        try {
            // Registered only here, when playback actually begins.
            registerReceiver(noisyReceiver, noisyFilter);
        }catch (Exception e){

        }

        mediaPlayer.start();
        state = STATE_PLAYING;

        // Posted without delay, so listeners get a first position at once and every 800 ms after
        // that.
        handler.post(mPublishRunnable);

        notifier.showPlay(getCurrentPlaying());

        if (null != mediaSessionManager) {
            mediaSessionManager.updatePlaybackState();
        }

        //记录上次播放位置
        PreferencesUtil.saveInt(PREFERENCE_CURRENT_PLAY_INDEX, getCurrentPlayingIndex());

        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerStart();
        }
    }

    public void skinChange(){
        // Refreshes the notification for the current item; notifier may still be null during
        // onCreate.
        if (notifier != null) {
            notifier.notifyChange(getCurrentPlaying());
        }
    }

    /**
     * 下一首歌的切换
     */
    public void next() {
        // With an empty list listeners get onChange(null) and nothing plays.
        if (currentPlayingCache.isEmpty()) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onChange(null);
            }
            return;
        }
        // The mode is read from preferences on each call, with 0 as the default code.
        PlayModeEnum mode = PlayModeEnum.codeOf(PreferencesUtil.getInt(PREFERENCE_PLAYER_MODE_KEY, 0));
        switch (mode) {
            case SHUFFLE:
                // The random pick may land on the current track, so shuffle can repeat a song.
                play(getKeyByIndex(new Random().nextInt(currentPlayingCache.size())));
                break;
            case SINGLE:
                play(currentPlayingKey);
                break;
            default:
            // Example: with 4 tracks at index 3, index 4 is out of range and getKeyByIndex wraps
            // it to 0.
            play(getKeyByIndex(getCurrentPlayingIndex() + 1));
            break;
        }
    }

    /**
     * 上一首歌的切换
     */
    public void prev() {
        if (currentPlayingCache.isEmpty()) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onChange(null);
            }
            return;
        }
        PlayModeEnum mode = PlayModeEnum.codeOf(PreferencesUtil.getInt(PREFERENCE_PLAYER_MODE_KEY, 0));
        switch (mode) {
            case SHUFFLE:
                play(getKeyByIndex(new Random().nextInt(currentPlayingCache.size())));
                break;
            case SINGLE:
                play(currentPlayingKey);
                break;
            default:
                // Example: at index 0, index -1 is wrapped by getKeyByIndex to the last entry,
                // size minus 1.
                play(getKeyByIndex(getCurrentPlayingIndex() - 1));
                break;

        }
    }

    /**
     * 播放指定毫秒的音乐
     * @param msec
     */
    public void seekTo(int msec) {
        // Seeking is only done while a source is loaded; listeners are handed the requested msec
        // rather than the position the player reaches.
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(msec);

            if (null != mediaSessionManager) {
                mediaSessionManager.updatePlaybackState();
            }

            for (OnPlayerEventListener listener : listeners) {
                listener.onPublish(msec);
            }
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public int getAudioSessionId() {
        // This is the session of the single shared player, so it stays the same across tracks.
        return mediaPlayer.getAudioSessionId();
    }

    public long getAudioPosition() {
        // Returns 0 while idle or preparing.
        return isPlaying() || isPausing() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    /**
     * 根据index获取key
     *
     * @param index
     * @return
     */
    public String getKeyByIndex(int index) {
        // Every negative index maps to the last entry and every index at or past the size maps to
        // 0; example with 5 entries: -1 becomes 4 and 5 becomes 0. An empty list returns "".
        if (index < 0) {
            index = currentPlayingCache.size() - 1;
        }
        if (index >= currentPlayingCache.size()) {
            index = 0;
        }
        int i = 0;
        // A linear walk in insertion order, so the cost grows with the list length.
        for (Map.Entry<String, MusicListViewItem> enrty : currentPlayingCache.entrySet()) {
            if (i == index) {
                return enrty.getKey();
            }
            i++;
        }
        return "";
    }

    /**
     * 获取当前播放的音乐
     * @return
     */
    public MusicListViewItem getCurrentPlaying(){
        // Null when the key is not in the list, such as the initial empty key.
        return currentPlayingCache.containsKey(currentPlayingKey) ? currentPlayingCache.get(currentPlayingKey): null;
    }

    /**
     * 获取当前播放歌曲的序号
     * @return
     */
    public int getCurrentPlayingIndex(){
        // Returns 0 both for the first track and for a key not in the list, so callers cannot tell
        // those cases apart.
        if (currentPlayingCache.containsKey(currentPlayingKey)){
            int index = 0;
            for (Map.Entry<String, MusicListViewItem> entry: currentPlayingCache.entrySet()) {
                if (StringUtils.equals(entry.getKey(), currentPlayingKey)){
                    return index;
                }else{
                    index ++;
                }
            }
        }
        return 0;
    }

    /**
     * 获取当前播放列表
     * @return
     */
    public List<MusicListViewItem> getCurrentPlayingList(){
        Collection<MusicListViewItem> values = currentPlayingCache.values();
        // A new list each call, so changing it leaves the playlist alone, while the items inside
        // are the same objects as in the cache.
        List<MusicListViewItem> result = new ArrayList<>();
        if (values != null) {
            result.addAll(values);
        }

        return result;
    }

    /**
     * 重置播放列表
     * @param newPlaying
     * @param startItem
     */
    public void resetCurrentPlayingList(List<MusicListViewItem> newPlaying, MusicListViewItem startItem){

        // Memory and database are both emptied, and addItem then re-saves in list order, so the
        // new row ids follow that order on restore.
        currentPlayingCache.clear();

        SQLite.delete().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(CommonConstant.PLAYLIST_ID_CURRENT_PLAYING)).execute();

        if (newPlaying != null){
            for (MusicListViewItem item: newPlaying) {
                addItem(item);
            }
        }

        if (startItem != null){
            // A start item not already in the list is appended at the end before it is played.
            if (!currentPlayingCache.containsKey(startItem.getPlayUrl())){
                addItem(startItem);
            }
            play(startItem.getPlayUrl());
        }else{
            // Without a start item the first entry is played; with an empty list nothing is played
            // here.
            if (currentPlayingCache.keySet().iterator().hasNext()){
                play(currentPlayingCache.keySet().iterator().next());
            }
        }

    }

    /**
     * 从播放列表中删除音乐
     * @param removeItem
     */
    public void removeCurrentPlaying(MusicListViewItem removeItem){

        // Null items and URLs not in the list are ignored.
        if (removeItem != null && currentPlayingCache.containsKey(removeItem.getPlayUrl())){

            // Read before removal: afterwards the same index names the following track, or wraps
            // to 0 if the removed one was last. Example: removing index 2 of 5 makes the old index
            // 3 the new index 2.
            int oldCurrentIndex = getCurrentPlayingIndex();

            currentPlayingCache.remove(removeItem.getPlayUrl());

            SQLite.delete().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(CommonConstant.PLAYLIST_ID_CURRENT_PLAYING)).and(MusicModel_Table.playUrl.eq(removeItem.getPlayUrl())).execute();

            if (StringUtils.equals(removeItem.getPlayUrl(),currentPlayingKey)){

                // While playing or preparing the following track is played; otherwise the player
                // is stopped and that track only becomes current.
                if (isPlaying() || isPreparing()){
                    play(getKeyByIndex(oldCurrentIndex));
                }else{
                    stopPlayer();

                    String key = getKeyByIndex(oldCurrentIndex);

                    MusicListViewItem listViewItem = null;
                    // The key is blank once the list is empty, leaving currentPlayingKey on the
                    // removed URL while listeners get null.
                    if (!StringUtils.isSpace(key)){
                        listViewItem = currentPlayingCache.get(key);
                        currentPlayingKey = key;
                    }

                    for (OnPlayerEventListener listener : listeners) {
                        listener.onChange(listViewItem);
                    }
                }
            }
        }
    }

    /**
     * 加入播放列表并播放
     * @param addItem
     */
    public void addCurrentPlaying(MusicListViewItem addItem){

        if (addItem != null){
            // An existing URL is played at its current position; a new one is appended first.
            if (!currentPlayingCache.containsKey(addItem.getPlayUrl())){
                addItem(addItem);
            }
            play(addItem.getPlayUrl());
        }

    }

    /**
     * 添加到播放列表
     * @param addItem
     */
    private void addItem(MusicListViewItem addItem){

        //复制一份
        MusicListViewItem newItem = JSON.parseObject(JSON.toJSONString(addItem), MusicListViewItem.class);

        // Set on the copy only, so the caller's item keeps its own playlist type.
        newItem.setPlaylistType(CommonConstant.DIR_TYPE_CURRENT_PLAYING);

        // An existing URL keeps its place in the map while its item is replaced.
        currentPlayingCache.put(newItem.getPlayUrl() ,newItem);

        //保存数据
        MusicModel musicModel = new MusicModel(newItem, CommonConstant.PLAYLIST_ID_CURRENT_PLAYING);

        // Each save adds a current-playing row; ascending ids give the order
        // initCurrentPlaylistData restores.
        musicModel.save();
    }

    public String getOnlineMuiscLrc(String key) {
        // Null when never downloaded or when evicted after 20 newer entries.
        return cache4MusicLrc.get(key);
    }

    public Bitmap getOnlineMusicIcon(String key){
        // Same 20-entry limit as the lyrics cache.
        return cache4MusicIcon.get(key);
    }

    /**
     * 异步下载歌词
     *
     */
    public void downloadMuiscLrc(final String key, final String path) {
        //歌词已缓存或没有地址时不下载
        if (!StringUtils.isSpace(cache4MusicLrc.get(key)) || StringUtils.isSpace(path)){
            return;
        }

        // Each call starts its own thread, so two calls for one key before the first finishes both
        // download.
        Thread thread = new Thread("download_lrc_thread"){
            @Override
            public void run() {

                try {
                    Response response = OkHttpClientSingle.getInstance().newCall(new Request.Builder().url(path).build())
                            .execute();

                    // A failed response or blank body leaves the cache empty, so the next play of
                    // this track tries again.
                    if (response.isSuccessful()) {

                        if (response.body() != null) {
                            String lrcContent = response.body().string();
                            if (!StringUtils.isSpace(lrcContent)){
                                cache4MusicLrc.put(key, lrcContent);
                                //如果是当前播放的音乐
                                if (StringUtils.equals(key, currentPlayingKey)){
                                    // The key is compared on the worker thread, and listeners are
                                    // told on the main thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (OnPlayerEventListener listener : listeners){
                                                listener.onLrcDownload();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                    response.close();


                }catch (Exception e){

                }

            }
        };

        thread.start();
    }


    /**
     * 异步下载音频icon
     *
     */
    public void downloadMuiscIcon(final String key, final String path) {
        //图片已缓存或没有地址时不下载
        if (cache4MusicIcon.get(key) != null || StringUtils.isSpace(path)){
            return;
        }

        Thread thread = new Thread("download_music_icon_thread"){
            @Override
            public void run() {

                try {

                    // The Picasso get call loads synchronously, which is why it runs on this
                    // worker thread.
                    Bitmap bitmap = Picasso.with(getApplicationContext()).load(path).get();
                    if (bitmap != null) {
                        // The notification and listeners are updated on the main thread, and only
                        // for the current track.
                        cache4MusicIcon.put(key, bitmap);
                        //如果是当前播放的音乐
                        if (StringUtils.equals(key, currentPlayingKey)){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //刷新notifier
                                    notifier.notifyChange(getCurrentPlaying());
                                    for (OnPlayerEventListener listener : listeners){
                                        listener.onIconDownload();
                                    }
                                }
                            });
                        }
                    }

                }catch (Exception e){

                }

            }
        };

        thread.start();
    }

    /**
     * 停止Service
     */
    private void stopService() {

        try{
            // The callbacks go first so the timeout cannot start another track while the service
            // is torn down.
            if(null != handler) {
                handler.removeCallbacks(mNextRunnable);
                handler.removeCallbacks(mPublishRunnable);
            }
        }catch (Throwable t){

        }

        // 结束播放器
        stopPlayer();
        // 移除通知
        stopForeground(true);
        //清空栈的数据
        AppManager.getInstance().clearStack();

        try {
            // These receivers are unregistered again in onDestroy; that second attempt throws and
            // is swallowed.
            unregisterReceiver(notifierReceiver);
        }catch (Exception e){

        }
        try {
            unregisterReceiver(remoteControlReceiver);
        }catch (Exception e){

        }

        notifier.cancelAll();

        // stopSelf leads to onDestroy, which releases the player.
        stopSelf();

    }

    public QuitTimer getQuitTimer() {
        // Created in onCreate, after the playlist restore.
        return quitTimer;
    }

    @Override
    public void onDestroy() {
        // Also when the service is destroyed without stopService: the progress ticks and the
        // timeout end, the receivers go and the player is released.
        handler.removeCallbacks(mNextRunnable);
        // Removed here too, since the service can be destroyed without passing through
        // stopService.
        handler.removeCallbacks(mPublishRunnable);
        try {
            unregisterReceiver(noisyReceiver);
        }catch (Exception e){

        }
        try {
            unregisterReceiver(notifierReceiver);
        }catch (Exception e){

        }
        try {
            unregisterReceiver(remoteControlReceiver);
        }catch (Exception e){

        }
        // Released last; the player cannot be used after this.
        mediaPlayer.release();
        super.onDestroy();

    }

}
