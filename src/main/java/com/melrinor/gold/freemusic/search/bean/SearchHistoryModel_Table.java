/*
 * Maps SearchHistoryModel to the SQLite table `SearchHistoryModel` for DBFlow. The static
 * properties build queries, the bind methods copy fields into statements and content values, and
 * loadFromCursor fills a model from a result row. Inserts leave out id so SQLite assigns it, and
 * the adapter writes the new value back into the model.
 */
package com.melrinor.gold.freemusic.search.bean;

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

/**
 * This is generated code. Please do not modify
 */
public final class SearchHistoryModel_Table extends ModelAdapter<SearchHistoryModel> {

  /**
   * Column handles used in query builders, as in SearchActivity's where and orderBy clauses.
   */
  public static final Property<Integer> id = new Property<Integer>(SearchHistoryModel.class, "id");

  public static final Property<String> name = new Property<String>(SearchHistoryModel.class, "name");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, name};

  public SearchHistoryModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SearchHistoryModel> getModelClass() {
    return SearchHistoryModel.class;
  }

  @Override
  public final String getTableName() {
    return "`SearchHistoryModel`";
  }

  @Override
  public final SearchHistoryModel newInstance() {
    return new SearchHistoryModel();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both id and `id` match a case; any other column name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(SearchHistoryModel model, Number id) {
    // Stores the database-assigned id back after an insert; intValue keeps only the low 32 bits of
    // a larger number.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(SearchHistoryModel model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<SearchHistoryModel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<SearchHistoryModel>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SearchHistoryModel model) {
    // A null name is stored as SQL NULL.
    values.put("`name`", model.name != null ? model.name : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, SearchHistoryModel model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SearchHistoryModel model, int start) {
    // Name sits at start + 1: with start 0 that is slot 1 of the insert query, and with start 1
    // from bindToStatement it is slot 2, after the id.
    statement.bindStringOrNull(start + 1, model.name != null ? model.name : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SearchHistoryModel model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SearchHistoryModel model) {
    // Slots follow the update query: new id, name, then the id in the WHERE clause, so the row
    // keeps its id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.name != null ? model.name : null);
    statement.bindLong(3, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SearchHistoryModel model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so AUTOINCREMENT supplies it; the compiled form below binds an explicit id.
    return "INSERT INTO `SearchHistoryModel`(`name`) VALUES (?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SearchHistoryModel`(`id`,`name`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SearchHistoryModel` SET `id`=?,`name`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SearchHistoryModel` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT keeps ids rising and never reused, which the history's newest-first ordering
    // and trimming depend on.
    return "CREATE TABLE IF NOT EXISTS `SearchHistoryModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SearchHistoryModel model) {
    // Missing or null columns fall back to defaults instead of failing.
    model.id = cursor.getIntOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
  }

  @Override
  public final boolean exists(SearchHistoryModel model, DatabaseWrapper wrapper) {
    // An id of 0 or less marks an unsaved model, so the count query runs only for ids SQLite could
    // have assigned.
    return model.id > 0 && SQLite.selectCountOf()
    .from(SearchHistoryModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SearchHistoryModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches the single row with this model's id.
    clause.and(id.eq(model.id));
    return clause;
  }
}
