package com.raizlabs.android.dbflow.config;

/**
 * The holder DBFlow's annotation processor would generate: FlowManager.init loads it by name and
 * it registers the app's one database, NoteDatabaseNoteDatabase_Database, with its four tables.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    // The instance is not kept; passing this holder is what registers it.
    new NoteDatabaseNoteDatabase_Database(this);
  }
}
