/*
 * Maps Folder objects to the Folder SQLite table for DBFlow: schema, insert, update and delete
 * SQL, placeholder binding in the same column order, and cursor loading. Unlike the auto-increment
 * tables, the key is the caller-supplied text objectId, so every insert binds all five columns
 * including the key and no id is written back. Only five fields are mapped; noteCount on Folder is
 * not persisted.
 */
package xyz.bribeto.note.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Folder_Table extends ModelAdapter<Folder> {
  /**
   * Primary Key.
   */
  public static final Property<String> objectId = new Property<String>(Folder.class, "objectId");

  public static final Property<Long> createdAt = new Property<Long>(Folder.class, "createdAt");

  public static final Property<Long> updatedAt = new Property<Long>(Folder.class, "updatedAt");

  public static final Property<String> name = new Property<String>(Folder.class, "name");

  public static final Property<Integer> position = new Property<Integer>(Folder.class, "position");

  /**
   * Order matches the creation query and the five placeholders of the compiled insert.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {objectId,createdAt,updatedAt,name,position};

  public Folder_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Folder> getModelClass() {
    return Folder.class;
  }

  @Override
  public final String getTableName() {
    return "`Folder`";
  }

  @Override
  public final Folder newInstance() {
    return new Folder();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Folder model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(objectId.eq(model.objectId));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Folder model,
      int start) {
    // Binds all five columns at start + 1 through start + 5; with start 0 this fills the compiled
    // insert's placeholders 1 to 5.
    statement.bindStringOrNull(start + 1, model.objectId);
    statement.bindLong(start + 2, model.createdAt);
    statement.bindLong(start + 3, model.updatedAt);
    statement.bindStringOrNull(start + 4, model.name);
    statement.bindLong(start + 5, model.position);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Folder model) {
    contentValues.put("`objectId`", model.objectId);
    contentValues.put("`createdAt`", model.createdAt);
    contentValues.put("`updatedAt`", model.updatedAt);
    contentValues.put("`name`", model.name);
    contentValues.put("`position`", model.position);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Folder model) {
    // Six placeholders: five for the SET list, then objectId at 6 for WHERE; both use the same id,
    // so this update never changes the key.
    statement.bindStringOrNull(1, model.objectId);
    statement.bindLong(2, model.createdAt);
    statement.bindLong(3, model.updatedAt);
    statement.bindStringOrNull(4, model.name);
    statement.bindLong(5, model.position);
    statement.bindStringOrNull(6, model.objectId);
  }

  @Override
  public final boolean exists(Folder model, DatabaseWrapper wrapper) {
    // Always runs the count query with no short-circuit, because a caller-supplied objectId is
    // meaningful even before the first save.
    return SQLite.selectCountOf().from(Folder.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Folder model) {
    statement.bindStringOrNull(1, model.objectId);
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // INSERT OR IGNORE: inserting a folder whose objectId already exists leaves the stored row
    // unchanged.
    return ConflictAction.IGNORE;
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // UPDATE OR REPLACE: a constraint clash during update deletes the clashing row instead of
    // failing.
    return ConflictAction.REPLACE;
  }

  @Override
  public final String getCreationQuery() {
    // objectId is a TEXT primary key, so it is not an alias of the SQLite rowid and gets no
    // automatic value.
    return "CREATE TABLE IF NOT EXISTS `Folder`(`objectId` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `name` TEXT, `position` INTEGER, PRIMARY KEY(`objectId`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `Folder` SET `objectId`=?,`createdAt`=?,`updatedAt`=?,`name`=?,`position`=? WHERE `objectId`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `Folder`(`objectId`,`createdAt`,`updatedAt`,`name`,`position`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Folder` WHERE `objectId`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Folder model) {
    // Reads each mapped column by name, with defaults for null or absent values; noteCount is left
    // untouched.
    model.objectId = cursor.getStringOrDefault("objectId");
    model.createdAt = cursor.getLongOrDefault("createdAt");
    model.updatedAt = cursor.getLongOrDefault("updatedAt");
    model.name = cursor.getStringOrDefault("name");
    model.position = cursor.getIntOrDefault("position");
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks so bare and quoted column names both match; unknown names
    // throw.
    final String name = QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`objectId`": {
        return objectId;
      }
      case "`createdAt`": {
        return createdAt;
      }
      case "`updatedAt`": {
        return updatedAt;
      }
      case "`name`": {
        // Qualified with the class name because the local variable name shadows the static field
        // here.
        return Folder_Table.name;
      }
      case "`position`": {
        return position;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
