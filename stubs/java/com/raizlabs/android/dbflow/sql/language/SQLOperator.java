package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Stand-in for DBFlow 4's SQLOperator: a condition that writes itself into a WHERE clause, with
 * "?" for each value and the value added to args (values are never written into the SQL).
 */
public interface SQLOperator {

    void appendConditionToQuery(StringBuilder sql, List<Object> args);
}
