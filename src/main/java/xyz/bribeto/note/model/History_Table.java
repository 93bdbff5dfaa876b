/*
 * Maps History entries to the History SQLite table for DBFlow, supplying schema, SQL, placeholder
 * binding and cursor loading. objectId is an AUTOINCREMENT integer key: the plain insert binds
 * only noteId, detail and createdAt, and the id the database assigns is written back through
 * updateAutoIncrement. exists, update and delete all find a row by objectId alone, and nothing in
 * the schema makes noteId unique, so many entries may share one noteId.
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
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class History_Table extends ModelAdapter<History> {
  /**
   * Primary Key.
   */
  public static final Property<Integer> objectId = new Property<Integer>(History.class, "objectId");

  public static final Property<String> noteId = new Property<String>(History.class, "noteId");

  public static final Property<String> detail = new Property<String>(History.class, "detail");

  public static final Property<Long> createdAt = new Property<Long>(History.class, "createdAt");

  /**
   * Column order matches the creation query: objectId, noteId, detail, createdAt.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {objectId,noteId,detail,createdAt};

  public History_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<History> getModelClass() {
    return History.class;
  }

  @Override
  public final String getTableName() {
    return "`History`";
  }

  @Override
  public final History newInstance() {
    return new History();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "objectId";
  }

  @Override
  public final Number getAutoIncrementingId(History model) {
    return model.objectId;
  }

  @Override
  public final void updateAutoIncrement(History model, Number id) {
    // intValue narrows the assigned row id to fit the int field.
    model.objectId = id.intValue();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(History model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(objectId.eq(model.objectId));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, History model,
      int start) {
    // Binds three columns from start + 1: start 0 serves the three-placeholder insert query, and
    // start 1 serves the compiled query after objectId.
    statement.bindStringOrNull(start + 1, model.noteId);
    statement.bindStringOrNull(start + 2, model.detail);
    statement.bindLong(start + 3, model.createdAt);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, History model) {
    // Puts the key first, then delegates the remaining three columns to bindToInsertValues.
    contentValues.put("`objectId`", model.objectId);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, History model) {
    // objectId goes to 1, then noteId 2, detail 3 and createdAt 4 through the offset of 1,
    // matching the four placeholders of the compiled query.
    statement.bindLong(1, model.objectId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, History model) {
    // Placeholders 1 to 4 fill the SET list and 5 repeats objectId for WHERE, so the entry is
    // matched and kept under its own id.
    statement.bindLong(1, model.objectId);
    statement.bindStringOrNull(2, model.noteId);
    statement.bindStringOrNull(3, model.detail);
    statement.bindLong(4, model.createdAt);
    statement.bindLong(5, model.objectId);
  }

  @Override
  public final boolean exists(History model, DatabaseWrapper wrapper) {
    // A model with objectId 0, as a freshly built History has, returns false without a query and
    // so counts as not stored.
    return model.objectId > 0 && SQLite.selectCountOf()
        .from(History.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, History model) {
    statement.bindLong(1, model.objectId);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, History model) {
    values.put("`noteId`", model.noteId);
    values.put("`detail`", model.detail);
    values.put("`createdAt`", model.createdAt);
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // A key clash on insert is skipped without error.
    return ConflictAction.IGNORE;
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // A key clash on update deletes the other row, following SQLite REPLACE.
    return ConflictAction.REPLACE;
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT stops SQLite from reusing ids of deleted rows, so a removed entry's id is
    // never handed to a new one.
    return "CREATE TABLE IF NOT EXISTS `History`(`objectId` INTEGER PRIMARY KEY AUTOINCREMENT, `noteId` TEXT, `detail` TEXT, `createdAt` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR IGNORE INTO `History`(`noteId`,`detail`,`createdAt`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `History` SET `objectId`=?,`noteId`=?,`detail`=?,`createdAt`=? WHERE `objectId`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `History`(`objectId`,`noteId`,`detail`,`createdAt`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `History` WHERE `objectId`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, History model) {
    // The OrDefault getters supply defaults for null or absent columns.
    model.objectId = cursor.getIntOrDefault("objectId");
    model.noteId = cursor.getStringOrDefault("noteId");
    model.detail = cursor.getStringOrDefault("detail");
    model.createdAt = cursor.getLongOrDefault("createdAt");
  }

  @Override
  public final ModelSaver<History> createSingleModelSaver() {
    // This saver pairs with updateAutoIncrement to store the id the database assigns.
    return new AutoIncrementModelSaver<History>();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Accepts bare or backticked names via quoteIfNeeded; any other name throws
    // IllegalArgumentException.
    final String name = QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`objectId`": {
        return objectId;
      }
      case "`noteId`": {
        return noteId;
      }
      case "`detail`": {
        return detail;
      }
      case "`createdAt`": {
        return createdAt;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
