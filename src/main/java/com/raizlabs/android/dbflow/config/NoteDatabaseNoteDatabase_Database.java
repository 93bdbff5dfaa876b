/*
 * Defines the DBFlow database for NoteDatabase: the constructor registers table adapters for
 * deleted folders, folders, history and notes, plus migrations for versions 5 through 11, each
 * built for the Note model. The overrides name the database "note", set its version to 11, and
 * turn off foreign keys, consistency checks and backups.
 */
package com.raizlabs.android.dbflow.config;

import xyz.bribeto.note.db.NoteDatabase;
import xyz.bribeto.note.model.DeletedFolder_Table;
import xyz.bribeto.note.model.Folder_Table;
import xyz.bribeto.note.model.History_Table;
import xyz.bribeto.note.model.Note;
import xyz.bribeto.note.model.Note_Table;

/**
 * This is generated code. Please do not modify
 */
public final class NoteDatabaseNoteDatabase_Database extends DatabaseDefinition {
  public NoteDatabaseNoteDatabase_Database(DatabaseHolder holder) {
    addModelAdapter(new DeletedFolder_Table(this), holder);
    addModelAdapter(new Folder_Table(this), holder);
    addModelAdapter(new History_Table(this), holder);
    addModelAdapter(new Note_Table(this), holder);
    // The first argument is the version the migration is registered under; the highest, 11,
    // matches getDatabaseVersion.
    addMigration(11, new NoteDatabase.Migration11(Note.class));
    addMigration(10, new NoteDatabase.Migration10(Note.class));
    addMigration(9, new NoteDatabase.Migration9(Note.class));
    addMigration(8, new NoteDatabase.Migration8(Note.class));
    addMigration(7, new NoteDatabase.Migration7(Note.class));
    addMigration(6, new NoteDatabase.Migration6(Note.class));
    addMigration(5, new NoteDatabase.Migration5(Note.class));
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return NoteDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    return "note";
  }

  @Override
  public final int getDatabaseVersion() {
    return 11;
  }
}
