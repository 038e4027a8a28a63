/*
 * Maps DirModel objects to and from the DirModel SQLite table for DBFlow. The static Property
 * fields name each column for typed queries. The query strings define the SQL, and the bind
 * methods fill their placeholders in the same column order, so the two must change together.
 * Inserts leave id to SQLite's AUTOINCREMENT and write the generated value back into the model.
 * Update, delete and exists all find the row by id alone.
 */
package com.melrinor.gold.freemusic.common.bean;

import android.content.ContentValues;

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

public final class DirModel_Table extends ModelAdapter<DirModel> {

  public static final Property<Integer> id = new Property<Integer>(DirModel.class, "id");

  public static final Property<String> key = new Property<String>(DirModel.class, "key");

  public static final Property<String> iconUrl = new Property<String>(DirModel.class, "iconUrl");

  public static final Property<String> title = new Property<String>(DirModel.class, "title");

  public static final Property<Integer> type = new Property<Integer>(DirModel.class, "type");

  /**
   * The order matches the CREATE statement and the compiled insert. getAllColumnProperties returns
   * this same static array, so every caller shares one instance.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, key, iconUrl, title, type};

  public DirModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DirModel> getModelClass() {
    return DirModel.class;
  }

  @Override
  public final String getTableName() {
    return "`DirModel`";
  }

  @Override
  public final DirModel newInstance() {
    return new DirModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both id and `id` reach the same case. Any
    // name outside the five columns throws IllegalArgumentException.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":{
        return id;
      }
      case "`key`":{
        return key;
      }
      case "`iconUrl`":{
        return iconUrl;
      }
      case "`title`":{
        return title;
      }
      case "`type`":{
        return type;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(DirModel model, Number id) {
    // intValue narrows the generated row id, so an id above Integer.MAX_VALUE would wrap.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(DirModel model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<DirModel> createSingleModelSaver() {
    // The auto-increment saver is what hands the new row id to updateAutoIncrement after an
    // insert.
    return new AutoIncrementModelSaver<DirModel>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, DirModel model) {
    // id is left out so SQLite assigns it. The keys are backtick-quoted to match the quoted column
    // names in the table.
    contentValues.put("`key`", model.key);
    contentValues.put("`iconUrl`", model.iconUrl);
    contentValues.put("`title`", model.title);
    contentValues.put("`type`", model.type);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, DirModel model) {
    // Adds id to the insert values for writes where the model already carries its row id.
    contentValues.put("`id`", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DirModel model,
      int start) {
    // Indexes are offset by start. Start 0 fills positions 1 to 4 of the plain insert, and start 1
    // fills positions 2 to 5 of the compiled insert.
    statement.bindStringOrNull(start + 1, model.key);
    statement.bindStringOrNull(start + 2, model.iconUrl);
    statement.bindStringOrNull(start + 3, model.title);
    statement.bindLong(start + 4, model.type);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DirModel model) {
    // id takes position 1 of the five-placeholder compiled insert, then start 1 moves key to
    // position 2 and type to position 5.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DirModel model) {
    // Positions 1 to 5 follow the SET list, which rewrites id with its own value. Position 6 binds
    // id again for the WHERE clause, so an id that matches no row updates nothing.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.key);
    statement.bindStringOrNull(3, model.iconUrl);
    statement.bindStringOrNull(4, model.title);
    statement.bindLong(5, model.type);
    statement.bindLong(6, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DirModel model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `DirModel`(`key`,`iconUrl`,`title`,`type`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DirModel`(`id`,`key`,`iconUrl`,`title`,`type`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DirModel` SET `id`=?,`key`=?,`iconUrl`=?,`title`=?,`type`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DirModel` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, and IF NOT EXISTS makes the
    // statement a no-op when the table is already there.
    return "CREATE TABLE IF NOT EXISTS `DirModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `iconUrl` TEXT, `title` TEXT, `type` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DirModel model) {
    // Columns are read by name, so their position in the cursor does not matter. A column that is
    // missing or NULL yields 0 for ints and null for strings.
    model.id = cursor.getIntOrDefault("id");
    model.key = cursor.getStringOrDefault("key");
    model.iconUrl = cursor.getStringOrDefault("iconUrl");
    model.title = cursor.getStringOrDefault("title");
    model.type = cursor.getIntOrDefault("type");
  }

  @Override
  public final boolean exists(DirModel model, DatabaseWrapper wrapper) {
    // The id > 0 test short-circuits, so an unsaved model (id 0) counts as absent without a query.
    // Otherwise the row count for that id decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(DirModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DirModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // id is the whole primary key, so this single equality is the full clause that exists uses.
    clause.and(id.eq(model.id));
    return clause;
  }
}
