/*
 * Declares the DBFlow database; the annotation reads its name and schema version from these
 * constants.
 */
package com.melrinor.gold.freemusic.common.db;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = PlayerDB.NAME, version = PlayerDB.VERSION)
public class PlayerDB {
    public static final String NAME = "PlayerDB";

    public static final int VERSION = 1;
}
