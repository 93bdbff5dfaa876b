package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow 4's From, Where and Set (one class here): a SELECT, UPDATE or DELETE on one
 * table with its conditions (joined with AND), order and limit, run on the table's database.
 * Every value is a bound "?" argument.
 */
public class Where<T> {

    private final Class<T> table;
    private final String head;
    private final boolean select;
    final List<Object> args = new ArrayList<>();
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<String> orders = new ArrayList<>();
    private int limit = -1;

    Where(Class<T> table, String head, boolean select) {
        this.table = table;
        this.head = head;
        this.select = select;
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
        return this;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orders.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    private String toSql(List<Object> allArgs) {
        allArgs.addAll(args);
        StringBuilder sql = new StringBuilder(head);
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, allArgs);
        }
        for (int i = 0; i < orders.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ",").append(orders.get(i));
        }
        if (limit >= 0) {
            // DBFlow writes the limit into the SQL text instead of binding it.
            sql.append(" LIMIT ?");
            allArgs.add(limit);
        }
        return sql.toString();
    }

    private static String[] asStrings(List<Object> args) {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = args.get(i) == null ? null : String.valueOf(args.get(i));
        }
        return strings;
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(table).getWritableDatabase();
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<Object> allArgs = new ArrayList<>();
        String sql = toSql(allArgs);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = database().rawQuery(sql, asStrings(allArgs))) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    /** The first row, or null when none matches. */
    public T querySingle() {
        if (limit < 0) {
            limit = 1;
        }
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    /** The value of the first column of the first row: the count of a selectCountOf(). */
    public long count() {
        return count(database());
    }

    private long count(DatabaseWrapper wrapper) {
        List<Object> allArgs = new ArrayList<>();
        String sql = toSql(allArgs);
        return DatabaseUtils.longForQuery(wrapper.getDatabase(), sql, asStrings(allArgs));
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /** Runs an UPDATE or DELETE (a SELECT is run and its rows dropped). */
    public void execute() {
        List<Object> allArgs = new ArrayList<>();
        String sql = toSql(allArgs);
        if (select) {
            database().rawQuery(sql, asStrings(allArgs)).close();
        } else {
            database().execSQL(sql, allArgs.toArray());
        }
    }
}
