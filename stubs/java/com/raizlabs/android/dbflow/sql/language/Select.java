/* Stand-in for DBFlow (not served by any registry here): own code, only the members this project calls. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * The start of a statement ("SELECT *", "SELECT COUNT(*)" or "DELETE") waiting for its table.
 */
public class Select {

    private final String head;

    Select(String head) {
        this.head = head;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<T>(head, FlowManager.getModelAdapter(table));
    }
}
