package com.melrinor.gold.freemusic.history;

import com.melrinor.gold.freemusic.common.activity.DBMusicListActivity;

/**
 * Opened from MainActivity with playlist id and type -2 passed as extras.
 */
public class HistoryActivity extends DBMusicListActivity {
}
