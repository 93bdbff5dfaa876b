package com.raizlabs.android.dbflow.sql.language;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in for DBFlow 4's Operator: one column compared with a value (or a set of values for IN).
 * In a SET clause an "=" operator is an assignment. Booleans go in as 1 and 0, as the INTEGER
 * columns store them.
 */
public class Operator implements SQLOperator {

    private final String column;
    private final String operation;
    private final Object value;

    public Operator(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        return value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<Object> args) {
        sql.append(column);
        if (value instanceof Collection) {
            sql.append(" IN (");
            int i = 0;
            for (Object item : (Collection<?>) value) {
                sql.append(i++ == 0 ? "?" : ",?");
                args.add(toSqlValue(item));
            }
            sql.append(")");
        } else if (value == null && ("=".equals(operation) || "!=".equals(operation))) {
            sql.append("=".equals(operation) ? " IS NULL" : " IS NOT NULL");
        } else {
            // The value is bound as "?" here; DBFlow writes it, escaped, into the SQL text.
            sql.append(' ').append(operation).append(" ?");
            args.add(toSqlValue(value));
        }
    }

    /** Writes "`column`=?" for an UPDATE's SET clause. */
    void appendAssignment(StringBuilder sql, List<Object> args) {
        if (!"=".equals(operation)) {
            throw new IllegalArgumentException("set() takes eq() operators, not " + operation);
        }
        sql.append(column).append("=?");
        args.add(toSqlValue(value));
    }
}
