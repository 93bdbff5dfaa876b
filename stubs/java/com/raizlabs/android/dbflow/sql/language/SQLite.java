package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Stand-in for DBFlow 4's SQLite: the starts of the query DSL NoteDao and the *_Table classes use.
 */
public final class SQLite {

    private SQLite() {
    }

    /** No properties selects every column. */
    public static Select select(IProperty... properties) {
        return new Select(columns(properties, "*"));
    }

    public static Select selectCountOf(IProperty... properties) {
        return new Select("COUNT(" + columns(properties, "*") + ")");
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    public static <T> Where<T> delete(Class<T> table) {
        return new Where<>(table, "DELETE FROM " + tableName(table), false);
    }

    static String tableName(Class<?> table) {
        return FlowManager.getModelAdapter(table).getTableName();
    }

    private static String columns(IProperty[] properties, String all) {
        if (properties.length == 0) {
            return all;
        }
        StringBuilder sql = new StringBuilder();
        for (IProperty property : properties) {
            sql.append(sql.length() == 0 ? "" : ",").append(property.getQuery());
        }
        return sql.toString();
    }
}
