/*
 * Groups DBFlow `AlterTableMigration` classes for the `Note` table. Each one queues `ALTER TABLE
 * ADD COLUMN` steps in `onPreMigrate` for columns that `NoteDao` reads and writes. The table class
 * passed to each constructor is the table these alterations target.
 */
package xyz.bribeto.note.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import xyz.bribeto.note.model.Note;

public class NoteDatabase {

    /**
     * Adds `hasImage`, the integer column that `saveOrUpdateNote` fills from the note's `detail`.
     */
    public static class Migration5 extends AlterTableMigration<Note> {

        public Migration5(Class<Note> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "hasImage");
        }
    }

    /**
     * Adds the integer `status` column set by `resetNoteStatus` and the text `guid` column loaded
     * by the list queries.
     */
    public static class Migration6 extends AlterTableMigration<Note> {

        public Migration6(Class<Note> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "status");
            addColumn(SQLiteType.TEXT, "guid");
        }
    }

    /**
     * Adds the integer `lock` column that `unlockAllNotes` clears.
     */
    public static class Migration7 extends AlterTableMigration<Note> {
        public Migration7(Class<Note> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "lock");
        }
    }

    /**
     * Adds the integer `done` column loaded by the note list queries.
     */
    public static class Migration8 extends AlterTableMigration<Note> {
        public Migration8(Class<Note> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "done");
        }
    }

    /**
     * Adds `pinedTime` as an integer, the value that `isPinned` checks and the list queries sort
     * on first.
     */
    public static class Migration9 extends AlterTableMigration<Note> {
        public Migration9(Class<Note> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "pinedTime");
        }
    }

    public static class Migration10 extends AlterTableMigration<Note> {
        public Migration10(Class<Note> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "pinedTime");
        }
    }

    /**
     * Adds `images` as text, one of the columns loaded by the list and trash queries.
     */
    public static class Migration11 extends AlterTableMigration<Note> {
        public Migration11(Class<Note> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "images");
        }
    }
}
