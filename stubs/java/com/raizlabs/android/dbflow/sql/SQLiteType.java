package com.raizlabs.android.dbflow.sql;

/**
 * Stand-in for DBFlow 4's SQLiteType: the column types AlterTableMigration.addColumn takes.
 */
public enum SQLiteType {
    /**
     * DBFlow's SQLiteType also has REAL and BLOB.
     */
    INTEGER, TEXT
}
