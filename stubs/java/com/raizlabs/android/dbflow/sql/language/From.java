/* Stand-in for DBFlow (not served by any registry here): own code, only the members this project calls. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement on one table with its conditions, ordering and paging. All values are bound.
 */
public class From<T> {

    private final String head;

    private final ModelAdapter<T> adapter;

    private final OperatorGroup where = OperatorGroup.clause();

    private final StringBuilder orderBy = new StringBuilder();

    private int limit = -1;

    private int offset = -1;

    From(String head, ModelAdapter<T> adapter) {
        this.head = head;
        this.adapter = adapter;
    }

    public From<T> where(Operator condition) {
        where.and(condition);
        return this;
    }

    public From<T> and(Operator condition) {
        return where(condition);
    }

    public From<T> orderBy(IProperty property, boolean ascending) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ",").append(property.getQuery())
                .append(ascending ? " ASC" : " DESC");
        return this;
    }

    public From<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public From<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * Builds the SQL text and fills args with the values for its ? marks.
     */
    private String build(List<Object> args) {
        StringBuilder sql = new StringBuilder(head).append(" FROM ").append(adapter.getTableName());
        if (where.query.length() > 0) {
            sql.append(" WHERE ").append(where.query);
            args.addAll(where.args);
        }
        sql.append(orderBy);
        if (limit >= 0 || offset >= 0) {
            sql.append(" LIMIT ?");
            args.add(limit);
            if (offset >= 0) {
                sql.append(" OFFSET ?");
                args.add(offset);
            }
        }
        return sql.toString();
    }

    public List<T> queryList() {
        List<Object> args = new ArrayList<>();
        FlowCursor cursor = adapter.getDatabaseWrapper().query(build(args), args.toArray());
        List<T> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * The first row, or null when there is none.
     */
    public T querySingle() {
        limit = 1;
        List<T> result = queryList();
        return result.isEmpty() ? null : result.get(0);
    }

    public void execute() {
        List<Object> args = new ArrayList<>();
        adapter.getDatabaseWrapper().executeUpdateDelete(build(args), args.toArray());
    }

    /**
     * For selectCountOf(): true when the count is above 0.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        return wrapper.longForQuery(build(args), args.toArray()) > 0;
    }
}
