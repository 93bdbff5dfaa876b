package com.raizlabs.android.dbflow.sql.language.property;

/**
 * Stand-in for DBFlow 4's IProperty: a column of a table, as the *_Table classes list them.
 */
public interface IProperty {

    /** The quoted column name, as it goes into SQL. */
    String getQuery();
}
