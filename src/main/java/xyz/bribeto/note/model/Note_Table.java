/*
 * Maps the Note model to the SQLite table `Note` and back, keyed by objectId. Each column gets a
 * static Property that query code can use in conditions. The bind methods fill statement
 * placeholders in the same column order that the insert, update and delete SQL strings list.
 * loadFromCursor reads a row back into a Note and falls back to defaults for missing or NULL
 * columns. Inserts use the IGNORE conflict rule and updates use REPLACE, and both the SQL text and
 * the conflict-action getters state these rules.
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

public final class Note_Table extends ModelAdapter<Note> {

  /**
   * Primary-key column: the creation query declares PRIMARY KEY(`objectId`), and the update,
   * delete and exists lookups all match on it alone.
   */
  public static final Property<String> objectId =
      new Property<String>(Note.class, "objectId");

  public static final Property<Long> createdAt =
      new Property<Long>(Note.class, "createdAt");

  public static final Property<Long> updatedAt =
      new Property<Long>(Note.class, "updatedAt");

  public static final Property<Boolean> favorite =
      new Property<Boolean>(Note.class, "favorite");

  public static final Property<Boolean> deleted =
      new Property<Boolean>(Note.class, "deleted");

  public static final Property<Boolean> markdown =
      new Property<Boolean>(Note.class, "markdown");

  public static final Property<String> title =
      new Property<String>(Note.class, "title");

  public static final Property<String> summary =
      new Property<String>(Note.class, "summary");

  public static final Property<String> detail =
      new Property<String>(Note.class, "detail");

  public static final Property<Integer> positionInFolder =
      new Property<Integer>(Note.class, "positionInFolder");

  public static final Property<String> folderId =
      new Property<String>(Note.class, "folderId");

  public static final Property<Boolean> hasImage =
      new Property<Boolean>(Note.class, "hasImage");

  public static final Property<Boolean> lock =
      new Property<Boolean>(Note.class, "lock");

  public static final Property<Boolean> done =
      new Property<Boolean>(Note.class, "done");

  public static final Property<Integer> status =
      new Property<Integer>(Note.class, "status");

  public static final Property<String> guid =
      new Property<String>(Note.class, "guid");

  public static final Property<Long> pinedTime =
      new Property<Long>(Note.class, "pinedTime");

  public static final Property<String> images =
      new Property<String>(Note.class, "images");

  /**
   * Order here matches the column order of the insert SQL and the placeholder indices 1..18 used
   * by the bind methods, so all three must change together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{objectId,createdAt,updatedAt,favorite,deleted,markdown,title,summary,detail,positionInFolder,folderId,hasImage,lock,done,status,guid,pinedTime,images};

  /**
   * The database definition passed in is the one this adapter's table belongs to.
   */
  public Note_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Note> getModelClass() {
    return Note.class;
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, so it can be dropped straight into SQL.
    return "`Note`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Note newInstance() {
    return new Note();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both plain and quoted names match the quoted case labels; for example
    // "title" becomes "`title`" and returns the title property.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`objectId`":
      { return objectId; }
      case "`createdAt`":
      { return createdAt; }
      case "`updatedAt`":
      { return updatedAt; }
      case "`favorite`":
      { return favorite; }
      case "`deleted`":
      { return deleted; }
      case "`markdown`":
      { return markdown; }
      case "`title`":
      { return title; }
      case "`summary`":
      { return summary; }
      case "`detail`":
      { return detail; }
      case "`positionInFolder`":
      { return positionInFolder; }
      case "`folderId`":
      { return folderId; }
      case "`hasImage`":
      { return hasImage; }
      case "`lock`":
      { return lock; }
      case "`done`":
      { return done; }
      case "`status`":
      { return status; }
      case "`guid`":
      { return guid; }
      case "`pinedTime`":
      { return pinedTime; }
      case "`images`":
      { return images; }
    }
    // Any name that is not one of the 18 columns reaches this line, including a column name from
    // another table.
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, Note model, int start) {
    databaseStatement.bindStringOrNull(1 + start, model.objectId);
    databaseStatement.bindLong(2 + start, model.createdAt);
    databaseStatement.bindLong(3 + start, model.updatedAt);
    databaseStatement.bindLong(4 + start, model.favorite ? 1L : 0L);
    databaseStatement.bindLong(5 + start, model.deleted ? 1L : 0L);
    databaseStatement.bindLong(6 + start, model.markdown ? 1L : 0L);
    databaseStatement.bindStringOrNull(7 + start, model.title);
    databaseStatement.bindStringOrNull(8 + start, model.summary);
    databaseStatement.bindStringOrNull(9 + start, model.detail);
    databaseStatement.bindLong(10 + start, model.positionInFolder);
    databaseStatement.bindStringOrNull(11 + start, model.folderId);
    databaseStatement.bindLong(12 + start, model.hasImage ? 1L : 0L);
    databaseStatement.bindLong(13 + start, model.lock ? 1L : 0L);
    databaseStatement.bindLong(14 + start, model.done ? 1L : 0L);
    databaseStatement.bindLong(15 + start, model.status);
    databaseStatement.bindStringOrNull(16 + start, model.guid);
    databaseStatement.bindLong(17 + start, model.pinedTime);
    databaseStatement.bindStringOrNull(18 + start, model.images);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Note model) {
    databaseStatement.bindStringOrNull(1, model.objectId);
    databaseStatement.bindLong(2, model.createdAt);
    databaseStatement.bindLong(3, model.updatedAt);
    databaseStatement.bindLong(4, model.favorite ? 1L : 0L);
    databaseStatement.bindLong(5, model.deleted ? 1L : 0L);
    databaseStatement.bindLong(6, model.markdown ? 1L : 0L);
    databaseStatement.bindStringOrNull(7, model.title);
    databaseStatement.bindStringOrNull(8, model.summary);
    databaseStatement.bindStringOrNull(9, model.detail);
    databaseStatement.bindLong(10, model.positionInFolder);
    databaseStatement.bindStringOrNull(11, model.folderId);
    databaseStatement.bindLong(12, model.hasImage ? 1L : 0L);
    databaseStatement.bindLong(13, model.lock ? 1L : 0L);
    databaseStatement.bindLong(14, model.done ? 1L : 0L);
    databaseStatement.bindLong(15, model.status);
    databaseStatement.bindStringOrNull(16, model.guid);
    databaseStatement.bindLong(17, model.pinedTime);
    databaseStatement.bindStringOrNull(18, model.images);
    databaseStatement.bindStringOrNull(19, model.objectId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Note model) {
    // The delete SQL has a single placeholder, the objectId key.
    databaseStatement.bindStringOrNull(1, model.objectId);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Note model) {
    values.put("`objectId`", model.objectId);
    values.put("`createdAt`", model.createdAt);
    values.put("`updatedAt`", model.updatedAt);
    values.put("`favorite`", model.favorite ? 1 : 0);
    values.put("`deleted`", model.deleted ? 1 : 0);
    values.put("`markdown`", model.markdown ? 1 : 0);
    values.put("`title`", model.title);
    values.put("`summary`", model.summary);
    values.put("`detail`", model.detail);
    values.put("`positionInFolder`", model.positionInFolder);
    values.put("`folderId`", model.folderId);
    values.put("`hasImage`", model.hasImage ? 1 : 0);
    values.put("`lock`", model.lock ? 1 : 0);
    values.put("`done`", model.done ? 1 : 0);
    values.put("`status`", model.status);
    values.put("`guid`", model.guid);
    values.put("`pinedTime`", model.pinedTime);
    values.put("`images`", model.images);
  }

  @Override
  public final boolean exists(Note model, DatabaseWrapper wrapper) {
    // Runs a COUNT query limited by the primary-key clause, so the answer depends only on whether
    // a row with the model's objectId is present.
    return SQLite.selectCountOf(

    )
     .from(Note.class)
     .where(getPrimaryConditionClause(model))
     .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Note model) {
    // The clause holds only the objectId equality. Every other field is ignored when a row is
    // identified.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(objectId.eq(model.objectId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // With OR IGNORE, inserting a Note whose objectId already exists leaves the stored row
    // unchanged and reports no error.
    return "INSERT OR IGNORE INTO `Note`(`objectId`,`createdAt`,`updatedAt`,`favorite`,`deleted`,`markdown`,`title`,`summary`,`detail`,`positionInFolder`,`folderId`,`hasImage`,`lock`,`done`,`status`,`guid`,`pinedTime`,`images`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Note model) {
    // The OrDefault readers return a default instead of failing when the named column is missing
    // from the cursor or holds NULL, so partial projections still load.
    model.objectId = cursor.getStringOrDefault("objectId");
    model.createdAt = cursor.getLongOrDefault("createdAt");
    model.updatedAt = cursor.getLongOrDefault("updatedAt");
    // Booleans are read by hand. An index of -1 means the column is not in the cursor, and that
    // case or a NULL value leaves the field false. The same pattern repeats for deleted, markdown,
    // hasImage, lock and done.
    int index_favorite = cursor.getColumnIndex("favorite");
    if(index_favorite != -1 && !cursor.isNull(index_favorite)) {
      model.favorite = cursor.getBoolean(index_favorite);
    } else {
      model.favorite = false;
    }
    int index_deleted = cursor.getColumnIndex("deleted");
    if(index_deleted != -1 && !cursor.isNull(index_deleted)) {
      model.deleted = cursor.getBoolean(index_deleted);
    } else {
      model.deleted = false;
    }
    int index_markdown = cursor.getColumnIndex("markdown");
    if(index_markdown != -1 && !cursor.isNull(index_markdown)) {
      model.markdown = cursor.getBoolean(index_markdown);
    } else {
      model.markdown = false;
    }
    model.title = cursor.getStringOrDefault("title");
    model.summary = cursor.getStringOrDefault("summary");
    model.detail = cursor.getStringOrDefault("detail");
    model.positionInFolder = cursor.getIntOrDefault("positionInFolder");
    model.folderId = cursor.getStringOrDefault("folderId");
    int index_hasImage = cursor.getColumnIndex("hasImage");
    if(index_hasImage != -1 && !cursor.isNull(index_hasImage)) {
      model.hasImage = cursor.getBoolean(index_hasImage);
    } else {
      model.hasImage = false;
    }
    int index_lock = cursor.getColumnIndex("lock");
    if(index_lock != -1 && !cursor.isNull(index_lock)) {
      model.lock = cursor.getBoolean(index_lock);
    } else {
      model.lock = false;
    }
    int index_done = cursor.getColumnIndex("done");
    if(index_done != -1 && !cursor.isNull(index_done)) {
      model.done = cursor.getBoolean(index_done);
    } else {
      model.done = false;
    }
    model.status = cursor.getIntOrDefault("status");
    model.guid = cursor.getStringOrDefault("guid");
    model.pinedTime = cursor.getLongOrDefault("pinedTime");
    model.images = cursor.getStringOrDefault("images");
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The 18 SET placeholders plus the trailing WHERE placeholder line up with the 19 indices
    // bound in bindToUpdateStatement. OR REPLACE resolves any uniqueness conflict by replacing the
    // clashing row.
    return "UPDATE OR REPLACE `Note` SET `objectId`=?,`createdAt`=?,`updatedAt`=?,`favorite`=?,`deleted`=?,`markdown`=?,`title`=?,`summary`=?,`detail`=?,`positionInFolder`=?,`folderId`=?,`hasImage`=?,`lock`=?,`done`=?,`status`=?,`guid`=?,`pinedTime`=?,`images`=? WHERE `objectId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by key only, with objectId bound as the sole argument.
    return "DELETE FROM `Note` WHERE `objectId`=?";
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // Must agree with the OR IGNORE written into the compiled insert SQL.
    return ConflictAction.IGNORE;
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // Must agree with the OR REPLACE written into the update SQL.
    return ConflictAction.REPLACE;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run on every start without failing. Boolean fields are stored as
    // INTEGER columns, matching the 1/0 binding.
    return "CREATE TABLE IF NOT EXISTS `Note`(`objectId` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `favorite` INTEGER, `deleted` INTEGER, `markdown` INTEGER, `title` TEXT, `summary` TEXT, `detail` TEXT, `positionInFolder` INTEGER, `folderId` TEXT, `hasImage` INTEGER, `lock` INTEGER, `done` INTEGER, `status` INTEGER, `guid` TEXT, `pinedTime` INTEGER, `images` TEXT, PRIMARY KEY(`objectId`))";
  }
}
