/* Stand-in for DBFlow (not served by any registry here): own code, only the members this project calls. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.melrinor.gold.freemusic.common.bean.DirModel_Table;
import com.melrinor.gold.freemusic.common.bean.MusicModel_Table;
import com.melrinor.gold.freemusic.common.db.PlayerDB;
import com.melrinor.gold.freemusic.search.bean.SearchHistoryModel_Table;
import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows this app's database (PlayerDB) and its tables, as no annotation processor runs here.
 */
public final class FlowManager {

    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    /**
     * Opens the database PlayerDB's @Database names and creates any missing table. Call from
     * Application.onCreate.
     */
    public static void init(Context context) {
        Database config = PlayerDB.class.getAnnotation(Database.class);
        DatabaseDefinition database = new DatabaseDefinition(context, config.name(), config.version());
        add(new MusicModel_Table(database));
        add(new DirModel_Table(database));
        add(new SearchHistoryModel_Table(database));
    }

    private static void add(ModelAdapter<?> adapter) {
        adapter.getDatabaseWrapper().execSQL(adapter.getCreationQuery());
        adapters.put(adapter.getModelClass(), adapter);
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter == null) {
            throw new IllegalStateException("No table for " + modelClass + "; was FlowManager.init called?");
        }
        return adapter;
    }
}
