/* Stand-in for DBFlow (not served by any registry here): own code, only the members this project calls. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * A condition: SQL text with ? marks and the values bound to them, in order.
 */
public class Operator {

    final StringBuilder query = new StringBuilder();

    final List<Object> args = new ArrayList<>();

    Operator() {
    }

    public Operator(String query, Object value) {
        this.query.append(query);
        args.add(value);
    }
}
