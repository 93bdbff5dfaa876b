package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

/**
 * Stand-in for DBFlow 4's Property: a typed column whose comparisons give bound conditions.
 */
public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String name;

    public Property(Class<?> table, String name) {
        this.table = table;
        this.name = name;
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    public Operator eq(T value) {
        return new Operator(getQuery(), "=", value);
    }

    public Operator notEq(T value) {
        return new Operator(getQuery(), "!=", value);
    }

    public Operator greaterThan(T value) {
        return new Operator(getQuery(), ">", value);
    }

    public Operator like(String pattern) {
        return new Operator(getQuery(), "LIKE", pattern);
    }

    public Operator in(Collection<T> values) {
        return new Operator(getQuery(), "IN", values);
    }
}
