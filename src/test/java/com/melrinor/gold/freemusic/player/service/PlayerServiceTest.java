/*
 * Robolectric tests of PlayerService, along with fixtures that the other tests reuse. song()
 * builds queue items, media() sets how long every ShadowMediaPlayer source lasts and how long it
 * takes to prepare, and playing() returns a service playing songs 1 to 3. The tests drive the
 * service through its methods, notification actions, broadcasts, audio focus and the media session
 * callback. They idle the main looper (Host.idle or idleFor) so that posted work runs before state
 * is checked. Private fields are read by reflection, and database rows are checked for the saved
 * queue (playlistId -3) and history (-2).
 */
package com.melrinor.gold.freemusic.player.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.melrinor.gold.baselibrary.utils.PreferencesUtil;
import com.melrinor.gold.freemusic.Host;
import com.melrinor.gold.freemusic.common.bean.MusicListViewItem;
import com.melrinor.gold.freemusic.common.bean.MusicModel;
import com.melrinor.gold.freemusic.common.bean.MusicModel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    /**
     * Indexed by id - 1, so song() accepts only ids 1 to 3, and other ids throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] TITLES = {"Summer Lights", "Paper Hearts", "Golden Hour Drive"};

    /** Song id (1..3) of the stand-in server's Baidu catalogue: play URL, artwork and lyrics there. */
    public static MusicListViewItem song(int id) {
        // Play, artwork and lyrics URLs share one base and differ only by folder and id. For
        // example, id 2 gives file/2.wav, pic/2.png and lrc/2.lrc.
        String base = "http://music.baidu.com/data/music/";
        MusicListViewItem song = new MusicListViewItem();
        song.setTitle(TITLES[id - 1]);
        song.setArtistName("Artist " + id);
        song.setPlayUrl(base + "file/" + id + ".wav");
        song.setIconUrl(base + "pic/" + id + ".png");
        song.setLrcPath(base + "lrc/" + id + ".lrc");
        // Every item claims 200000 ms, whatever duration media() sets for the player.
        song.setDuration(200000);
        song.setPlaylistType(3);
        return song;
    }

    /** Every source the player is given lasts duration ms and prepares after delay ms. */
    public static void media(final int duration, final int delay) {
        // The provider is static on ShadowMediaPlayer, so it applies to every source given
        // afterwards, including later in the same test. aTrackNotPreparedIn10SecondsIsSkipped
        // relies on this.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(duration, delay);
            }
        });
    }

    /** The service with songs 1..3 queued, playing song 1. */
    public static PlayerService playing() {
        // With zero delay, preparation completes as soon as the looper is idled.
        media(200000, 0);
        PlayerService service = Host.startPlayerService();
        // With null as the second argument, the tests expect playback to start at song 1.
        service.resetCurrentPlayingList(Arrays.asList(song(1), song(2), song(3)), null);
        Host.idle();
        return service;
    }

    private static void idleFor(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Private fields are looked up by name, so renaming them in PlayerService makes these tests
     * throw NoSuchFieldException.
     */
    private static Object field(PlayerService service, String name) throws Exception {
        Field field = PlayerService.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(service);
    }

    private static String current(PlayerService service) {
        return service.getCurrentPlaying().getTitle();
    }

    @Test
    public void playPauseSeekNextPreviousInLoopMode() {
        PlayerService service = playing();
        assertTrue(service.isPlaying());
        assertEquals("Summer Lights", current(service));
        assertTrue(shadowOf(service.getMediaPlayer()).isReallyPlaying());
        assertEquals(song(1).getPlayUrl(), shadowOf(service.getMediaPlayer()).getSourceUri().toString());

        // The test pauses and then seeks while paused. The new position is visible only after
        // idling, and resuming keeps 60000 ms.
        service.playPause();
        assertTrue(service.isPausing());
        assertFalse(shadowOf(service.getMediaPlayer()).isReallyPlaying());
        service.seekTo(60000);
        Host.idle();
        assertEquals(60000, service.getAudioPosition());
        service.playPause();
        assertTrue(service.isPlaying());

        // In the default mode the queue wraps around. Previous from index 0 goes to index 2, and
        // next goes 2 → 0 → 1. The saved index preference tracks the current index, here 1.
        service.prev();
        Host.idle();
        assertEquals("Golden Hour Drive", current(service));
        assertTrue(service.isPlaying());
        service.next();
        Host.idle();
        assertEquals("Summer Lights", current(service));
        service.next();
        Host.idle();
        assertEquals("Paper Hearts", current(service));
        assertEquals(1, PreferencesUtil.getInt(PlayerService.PREFERENCE_CURRENT_PLAY_INDEX, -1));
    }

    @Test
    public void singleRepeatsAndShuffleLeavesTheOrder() {
        PlayerService service = playing();
        // The mode is read from the preference when next and prev are called, so writing 2 is
        // enough to switch to repeating the current song. Next then prev therefore returns to song
        // 1.
        PreferencesUtil.saveInt(PlayerService.PREFERENCE_PLAYER_MODE_KEY, 2);
        service.next();
        service.prev();
        Host.idle();
        assertEquals("Summer Lights", current(service));
        assertTrue(service.isPlaying());

        PreferencesUtil.saveInt(PlayerService.PREFERENCE_PLAYER_MODE_KEY, 1);
        Set<String> seen = new HashSet<>();
        List<Integer> order = new ArrayList<>();
        // Thirty next calls without idling in mode 1 must reach all three titles in an order that
        // differs from the plain loop order.
        for (int i = 0; i < 30; i++) {
            service.next();
            seen.add(current(service));
            order.add(service.getCurrentPlayingIndex());
        }
        assertEquals(3, seen.size());
        List<Integer> loop = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            // (i + 1) % 3 gives 1, 2, 0, 1, … which is the loop order starting from index 0.
            loop.add((i + 1) % 3);
        }
        assertFalse(loop.equals(order));
    }

    @Test
    public void queueIsRestoredPausedAtTheSavedIndex() {
        PlayerService first = playing();
        first.next();
        Host.idle();
        // After the queue is set, its three items are stored as MusicModel rows with playlistId
        // -3.
        assertEquals(3, SQLite.select().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(-3)).queryList().size());

        // A second service that is never given a queue rebuilds it from the database and the saved
        // index 1, and comes up paused rather than playing. The list comparison relies on
        // MusicListViewItem equality.
        PlayerService second = Robolectric.setupService(PlayerService.class);
        Host.idle();
        assertTrue(second.isPausing());
        assertEquals("Paper Hearts", current(second));
        List<MusicListViewItem> queue = second.getCurrentPlayingList();
        assertEquals(Arrays.asList(song(1), song(2), song(3)), queue);
        second.playPause();
        assertTrue(second.isPlaying());
    }

    @Test
    public void aTrackNotPreparedIn10SecondsIsSkipped() {
        PlayerService service = playing();
        // From here on, each source needs 30 s to prepare. Song 2 is still preparing at 9.9 s, and
        // by 10.1 s the service has given up on it and moved to song 3, which is also preparing.
        media(200000, 30000);
        service.next();
        idleFor(9900);
        assertEquals("Paper Hearts", current(service));
        assertTrue(service.isPreparing());
        idleFor(200);
        assertEquals("Golden Hour Drive", current(service));
        assertTrue(service.isPreparing());

        // Pressed while preparing: stopped, and it stays so.
        service.playPause();
        // Twenty more seconds pass another 10 s timeout, but the stopped service neither skips nor
        // starts playing.
        idleFor(20000);
        assertTrue(service.isIdle());
        assertEquals("Golden Hour Drive", current(service));
    }

    @Test
    public void aStreamErrorWhilePlayingGoesOnToTheNextTrack() {
        PlayerService service = playing();
        // This simulates an I/O error from the shadow player. The service moves to song 2 and
        // plays it.
        shadowOf(service.getMediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        Host.idle();
        assertEquals("Paper Hearts", current(service));
        assertTrue(service.isPlaying());
    }

    @Test
    public void destroyReleasesThePlayerAndTheReceivers() throws Exception {
        PlayerService service = playing();
        // onDestroy is called directly. The END state shows that the player was released, and the
        // handler checks use the reflected runnables.
        service.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.getMediaPlayer()).getState());
        // The progress ticks and the timeout are gone; a download may still post its result.
        Handler handler = (Handler) field(service, "handler");
        assertFalse(handler.hasCallbacks((Runnable) field(service, "mPublishRunnable")));
        assertFalse(handler.hasCallbacks((Runnable) field(service, "mNextRunnable")));
        for (String action : new String[]{Intent.ACTION_MEDIA_BUTTON, AudioManager.ACTION_AUDIO_BECOMING_NOISY}) {
            assertFalse(action, shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(action)));
        }
    }

    @Test
    public void aCompletedTrackGoesToHistoryAndTheNextOnePlays() {
        // Tracks last 3 s here, so 3.1 s of looper time completes song 1. It is written once to
        // history (playlistId -2), and song 2 starts.
        media(3000, 0);
        PlayerService service = Host.startPlayerService();
        service.resetCurrentPlayingList(Arrays.asList(song(1), song(2)), null);
        idleFor(3100);
        List<MusicModel> history = SQLite.select().from(MusicModel.class).where(MusicModel_Table.playlistId.eq(-2)).queryList();
        assertEquals(1, history.size());
        assertEquals(song(1).getPlayUrl(), history.get(0).playUrl);
        assertEquals("Paper Hearts", current(service));
        assertTrue(service.isPlaying());
    }

    @Test
    public void theNotificationControlsThePlayer() throws Exception {
        PlayerService service = playing();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Each action replaces the notification, so it is fetched again after every action.
        // Actions 0, 1 and 2 are used as play/pause, next and stop.
        assertEquals("Summer Lights", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Artist 1", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Pause", notification.actions[0].title);

        notification.actions[0].actionIntent.send();
        Host.idle();
        assertTrue(service.isPausing());
        notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Play", notification.actions[0].title);

        notification.actions[1].actionIntent.send();
        Host.idle();
        assertEquals("Paper Hearts", current(service));
        assertTrue(service.isPlaying());
        // Its artwork, once loaded, refreshes the notification: before the stop, not after it.
        assertTrue(Host.waitFor(() -> service.getOnlineMusicIcon(song(2).getPlayUrl()) != null));

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("INTENT_KEY_FROM_NOTIFIER", false));

        // runServiceCommands delivers the start command that the stop action sent. The service
        // then stops itself, becomes idle and removes its notification.
        shadowOf(manager).getAllNotifications().get(0).actions[2].actionIntent.send();
        Host.idle();
        Host.runServiceCommands(service);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(service.isIdle());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void noisyAudioMediaButtonsFocusAndMediaSessionDriveThePlayer() throws Exception {
        PlayerService service = playing();
        Context app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Host.idle();
        assertTrue(service.isPausing());

        // ACTION_UP is ignored and only ACTION_DOWN acts. Next, next, previous from song 1
        // therefore ends on song 2.
        app.sendBroadcast(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        Host.idle();
        assertTrue(service.isPausing());
        app.sendBroadcast(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        Host.idle();
        assertTrue(service.isPlaying());
        app.sendBroadcast(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        app.sendBroadcast(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        app.sendBroadcast(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        Host.idle();
        assertEquals("Paper Hearts", current(service));
        assertTrue(service.isPlaying());

        // The listener comes from the latest focus request. After a transient loss, gaining focus
        // resumes playback. After a permanent loss, gaining focus leaves playback paused.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(service.isPausing());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(service.isPausing());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPausing());

        // The callback is driven as the system would drive it. Skip goes from song 2 to song 3,
        // then a seek to 30000 ms, then a pause that keeps that position.
        MediaSessionCompat.Callback controls = sessionCallback(service);
        controls.onPlay();
        assertTrue(service.isPlaying());
        controls.onSkipToNext();
        Host.idle();
        assertEquals("Golden Hour Drive", current(service));
        controls.onSeekTo(30000);
        controls.onPause();
        Host.idle();
        assertTrue(service.isPausing());
        assertEquals(30000, service.getAudioPosition());
    }

    private static Intent key(int action, int code) {
        // The KeyEvent is wrapped under EXTRA_KEY_EVENT, the same way the platform delivers media
        // buttons.
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code));
    }

    /** The callback of the service's media session, which the system calls for the transport controls. */
    private static MediaSessionCompat.Callback sessionCallback(PlayerService service) throws Exception {
        // The callback is read in two reflective steps: first the service's mediaSessionManager
        // field, then that manager's callback field.
        Field callback = MediaSessionManager.class.getDeclaredField("callback");
        callback.setAccessible(true);
        return (MediaSessionCompat.Callback) callback.get(field(service, "mediaSessionManager"));
    }

    @Test
    public void lyricsAndArtworkOfOnlineTracksAreDownloaded() throws Exception {
        final PlayerService service = playing();
        final String url = song(1).getPlayUrl();
        final NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Lyrics and artwork download asynchronously. The wait ends only once the lyrics text is
        // held and the notification has its large icon.
        assertTrue(Host.waitFor(() -> service.getOnlineMuiscLrc(url) != null
                && shadowOf(manager).getAllNotifications().get(0).getLargeIcon() != null));
        assertTrue(service.getOnlineMuiscLrc(url).contains("[00:00.00]Summer Lights"));
        assertNotNull(service.getOnlineMusicIcon(url));
    }
}
