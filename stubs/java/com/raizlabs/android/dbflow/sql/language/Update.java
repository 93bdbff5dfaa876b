package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow 4's Update: "UPDATE [OR ROLLBACK] table SET col=?, ..." with bound values.
 */
public class Update<T> {

    private final Class<T> table;
    private String conflict = "";

    Update(Class<T> table) {
        this.table = table;
    }

    public Update<T> orRollback() {
        conflict = "OR ROLLBACK ";
        return this;
    }

    /** Each operator must be an eq(): "`col`=?". */
    public Where<T> set(SQLOperator... assignments) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(conflict)
            .append(SQLite.tableName(table)).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < assignments.length; i++) {
            if (i > 0) {
                sql.append(',');
            }
            ((Operator) assignments[i]).appendAssignment(sql, args);
        }
        Where<T> where = new Where<>(table, sql.toString(), false);
        where.args.addAll(args);
        return where;
    }
}
