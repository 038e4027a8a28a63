package com.melrinor.gold.freemusic.history;

import com.melrinor.gold.freemusic.common.activity.DBMusicListActivity;

/**
 * Opened from MainActivity with the history playlist id and type passed as extras.
 */
public class HistoryActivity extends DBMusicListActivity {
}
