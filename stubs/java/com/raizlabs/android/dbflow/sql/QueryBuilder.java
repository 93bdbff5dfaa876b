package com.raizlabs.android.dbflow.sql;

/**
 * Stand-in for DBFlow 4's QueryBuilder: only the quoting of a column or table name in backticks.
 */
public final class QueryBuilder {

    private QueryBuilder() {
    }

    /** "title" and "`title`" both give "`title`". */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`") && name.length() > 1)) {
            return "`" + name + "`";
        }
        return name;
    }
}
