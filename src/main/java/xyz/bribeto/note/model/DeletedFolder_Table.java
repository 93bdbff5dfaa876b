/*
 * Maps DeletedFolder objects to the DeletedFolder SQLite table for DBFlow: it supplies the schema
 * and the insert, update and delete SQL, binds model fields to placeholders in that SQL's order,
 * and reads rows back from cursors. objectId is an auto-increment key, so the plain insert omits
 * it and the row id the database assigns is written back through updateAutoIncrement. exists and
 * the primary condition clause both key on objectId, so a row is identified by that number alone,
 * never by folderId.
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

public final class DeletedFolder_Table extends ModelAdapter<DeletedFolder> {
  /**
   * Primary Key.
   */
  public static final Property<Integer> objectId = new Property<Integer>(DeletedFolder.class, "objectId");

  public static final Property<String> folderId = new Property<String>(DeletedFolder.class, "folderId");

  /**
   * Column order matches the creation query: objectId, then folderId.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {objectId,folderId};

  public DeletedFolder_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DeletedFolder> getModelClass() {
    return DeletedFolder.class;
  }

  @Override
  public final String getTableName() {
    return "`DeletedFolder`";
  }

  @Override
  public final DeletedFolder newInstance() {
    return new DeletedFolder();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "objectId";
  }

  @Override
  public final Number getAutoIncrementingId(DeletedFolder model) {
    return model.objectId;
  }

  @Override
  public final void updateAutoIncrement(DeletedFolder model, Number id) {
    // intValue narrows the row id the database returns to fit the int field.
    model.objectId = id.intValue();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DeletedFolder model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(objectId.eq(model.objectId));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      DeletedFolder model, int start) {
    // Only folderId is bound, at start + 1: with start 0 it fills the single placeholder of the
    // insert query, and with start 1 (from bindToStatement) it fills the second placeholder of the
    // compiled query.
    statement.bindStringOrNull(start + 1, model.folderId);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      DeletedFolder model) {
    // Puts the key first, then reuses bindToInsertValues, so full values differ from insert values
    // only by objectId.
    contentValues.put("`objectId`", model.objectId);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DeletedFolder model) {
    // objectId takes placeholder 1, then folderId lands on 2 through the offset of 1, matching the
    // two placeholders of the compiled query.
    statement.bindLong(1, model.objectId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      DeletedFolder model) {
    // Three placeholders: objectId and folderId fill the SET list, then objectId again fills
    // WHERE, so the row keeps its own id.
    statement.bindLong(1, model.objectId);
    statement.bindStringOrNull(2, model.folderId);
    statement.bindLong(3, model.objectId);
  }

  @Override
  public final boolean exists(DeletedFolder model, DatabaseWrapper wrapper) {
    // An id of 0 or less returns false without querying, so a fresh model whose objectId is still
    // 0 counts as not stored.
    return model.objectId > 0 && SQLite.selectCountOf()
        .from(DeletedFolder.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DeletedFolder model) {
    statement.bindLong(1, model.objectId);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DeletedFolder model) {
    values.put("`folderId`", model.folderId);
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // INSERT OR IGNORE: a row clashing with an existing key is skipped without raising an error.
    return ConflictAction.IGNORE;
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // UPDATE OR REPLACE: if an update causes a key clash, SQLite deletes the clashing row and
    // keeps this one.
    return ConflictAction.REPLACE;
  }

  @Override
  public final String getCreationQuery() {
    // folderId carries no UNIQUE constraint, so the same folder id may appear in more than one
    // row.
    return "CREATE TABLE IF NOT EXISTS `DeletedFolder`(`objectId` INTEGER PRIMARY KEY AUTOINCREMENT, `folderId` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR IGNORE INTO `DeletedFolder`(`folderId`) VALUES (?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `DeletedFolder` SET `objectId`=?,`folderId`=? WHERE `objectId`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `DeletedFolder`(`objectId`,`folderId`) VALUES (?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DeletedFolder` WHERE `objectId`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DeletedFolder model) {
    // The OrDefault getters fall back to default values when a column is null or absent.
    model.objectId = cursor.getIntOrDefault("objectId");
    model.folderId = cursor.getStringOrDefault("folderId");
  }

  @Override
  public final ModelSaver<DeletedFolder> createSingleModelSaver() {
    // This saver pairs with updateAutoIncrement, because the key comes from the database rather
    // than from the model.
    return new AutoIncrementModelSaver<DeletedFolder>();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps bare names in backticks, so both folderId and `folderId` match the cases
    // below; any other name throws.
    final String name = QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`objectId`": {
        return objectId;
      }
      case "`folderId`": {
        return folderId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
