package com.raizlabs.android.dbflow.annotation;

/**
 * Stand-in for DBFlow 4's ConflictAction (DBFlow is not served here): the SQLite conflict
 * clauses the generated *_Table classes name. Their insert and update SQL already carries the
 * clause ("INSERT OR IGNORE", "UPDATE OR REPLACE"); Update.orRollback() writes ROLLBACK.
 */
public enum ConflictAction {
    /**
     * DBFlow's ConflictAction also has NONE, ABORT and FAIL.
     */
    ROLLBACK, IGNORE, REPLACE
}
