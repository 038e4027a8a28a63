/*
 * Maps MusicModel objects to and from the MusicModel SQLite table for DBFlow. The static Property
 * fields name the eleven columns for typed queries. Each SQL string has a bind method that fills
 * its placeholders in the same column order, so adding or reordering a column means editing the
 * CREATE, insert, update and cursor code together. id is generated by AUTOINCREMENT on insert and
 * written back into the model. Update, delete and exists all find the row by id alone.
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

public final class MusicModel_Table extends ModelAdapter<MusicModel> {

  public static final Property<Integer> id = new Property<Integer>(MusicModel.class, "id");

  public static final Property<String> iconUrl = new Property<String>(MusicModel.class, "iconUrl");

  public static final Property<String> title = new Property<String>(MusicModel.class, "title");

  public static final Property<String> playUrl = new Property<String>(MusicModel.class, "playUrl");

  public static final Property<String> artistName = new Property<String>(MusicModel.class, "artistName");

  public static final Property<Integer> duration = new Property<Integer>(MusicModel.class, "duration");

  public static final Property<Integer> playlistId = new Property<Integer>(MusicModel.class, "playlistId");

  public static final Property<String> artistId = new Property<String>(MusicModel.class, "artistId");

  public static final Property<String> albumId = new Property<String>(MusicModel.class, "albumId");

  public static final Property<String> albumName = new Property<String>(MusicModel.class, "albumName");

  public static final Property<String> lrcPath = new Property<String>(MusicModel.class, "lrcPath");

  /**
   * The order matches the CREATE statement and the compiled insert. getAllColumnProperties returns
   * this same static array, so every caller shares one instance.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, iconUrl, title, playUrl, artistName, duration, playlistId, artistId, albumId, albumName, lrcPath};

  public MusicModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MusicModel> getModelClass() {
    return MusicModel.class;
  }

  @Override
  public final String getTableName() {
    return "`MusicModel`";
  }

  @Override
  public final MusicModel newInstance() {
    return new MusicModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both duration and `duration` reach the same
    // case. A name that is not one of the eleven columns throws IllegalArgumentException.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":{
        return id;
      }
      case "`iconUrl`":{
        return iconUrl;
      }
      case "`title`":{
        return title;
      }
      case "`playUrl`":{
        return playUrl;
      }
      case "`artistName`":{
        return artistName;
      }
      case "`duration`":{
        return duration;
      }
      case "`playlistId`":{
        return playlistId;
      }
      case "`artistId`":{
        return artistId;
      }
      case "`albumId`":{
        return albumId;
      }
      case "`albumName`":{
        return albumName;
      }
      case "`lrcPath`":{
        return lrcPath;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(MusicModel model, Number id) {
    // intValue narrows the generated row id, so an id above Integer.MAX_VALUE would wrap.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(MusicModel model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<MusicModel> createSingleModelSaver() {
    // The auto-increment saver is what passes the new row id to updateAutoIncrement after an
    // insert.
    return new AutoIncrementModelSaver<MusicModel>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, MusicModel model) {
    // id is omitted so SQLite generates it. duration and playlistId go in as integers, and the
    // rest go in as text, which may be null.
    contentValues.put("`iconUrl`", model.iconUrl);
    contentValues.put("`title`", model.title);
    contentValues.put("`playUrl`", model.playUrl);
    contentValues.put("`artistName`", model.artistName);
    contentValues.put("`duration`", model.duration);
    contentValues.put("`playlistId`", model.playlistId);
    contentValues.put("`artistId`", model.artistId);
    contentValues.put("`albumId`", model.albumId);
    contentValues.put("`albumName`", model.albumName);
    contentValues.put("`lrcPath`", model.lrcPath);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, MusicModel model) {
    // Adds id to the insert values for writes where the model already has its row id.
    contentValues.put("`id`", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MusicModel model,
      int start) {
    // Indexes are offset by start. Start 0 fills positions 1 to 10 of the plain insert, and start
    // 1 shifts them to 2 to 11 of the compiled insert, so lrcPath lands at position 11.
    // bindStringOrNull stores SQL NULL for a null field.
    statement.bindStringOrNull(start + 1, model.iconUrl);
    statement.bindStringOrNull(start + 2, model.title);
    statement.bindStringOrNull(start + 3, model.playUrl);
    statement.bindStringOrNull(start + 4, model.artistName);
    statement.bindLong(start + 5, model.duration);
    statement.bindLong(start + 6, model.playlistId);
    statement.bindStringOrNull(start + 7, model.artistId);
    statement.bindStringOrNull(start + 8, model.albumId);
    statement.bindStringOrNull(start + 9, model.albumName);
    statement.bindStringOrNull(start + 10, model.lrcPath);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, MusicModel model) {
    // id fills position 1 of the eleven-placeholder compiled insert, and start 1 puts iconUrl at 2
    // through lrcPath at 11.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MusicModel model) {
    // Positions 1 to 11 follow the SET list, which rewrites id with its current value. Position 12
    // binds id again for the WHERE clause, so the statement touches only the row with that id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.iconUrl);
    statement.bindStringOrNull(3, model.title);
    statement.bindStringOrNull(4, model.playUrl);
    statement.bindStringOrNull(5, model.artistName);
    statement.bindLong(6, model.duration);
    statement.bindLong(7, model.playlistId);
    statement.bindStringOrNull(8, model.artistId);
    statement.bindStringOrNull(9, model.albumId);
    statement.bindStringOrNull(10, model.albumName);
    statement.bindStringOrNull(11, model.lrcPath);
    statement.bindLong(12, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MusicModel model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The ten placeholders line up with bindToInsertStatement at start 0, and the compiled query
    // below lines up with bindToStatement.
    return "INSERT INTO `MusicModel`(`iconUrl`,`title`,`playUrl`,`artistName`,`duration`,`playlistId`,`artistId`,`albumId`,`albumName`,`lrcPath`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MusicModel`(`id`,`iconUrl`,`title`,`playUrl`,`artistName`,`duration`,`playlistId`,`artistId`,`albumId`,`albumName`,`lrcPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `MusicModel` SET `id`=?,`iconUrl`=?,`title`=?,`playUrl`=?,`artistName`=?,`duration`=?,`playlistId`=?,`artistId`=?,`albumId`=?,`albumName`=?,`lrcPath`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MusicModel` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, and IF NOT EXISTS makes
    // repeated creation a no-op.
    return "CREATE TABLE IF NOT EXISTS `MusicModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `iconUrl` TEXT, `title` TEXT, `playUrl` TEXT, `artistName` TEXT, `duration` INTEGER, `playlistId` INTEGER, `artistId` TEXT, `albumId` TEXT, `albumName` TEXT, `lrcPath` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, MusicModel model) {
    // Columns are looked up by name. A missing or NULL column yields 0 for id, duration and
    // playlistId and null for the text fields.
    model.id = cursor.getIntOrDefault("id");
    model.iconUrl = cursor.getStringOrDefault("iconUrl");
    model.title = cursor.getStringOrDefault("title");
    model.playUrl = cursor.getStringOrDefault("playUrl");
    model.artistName = cursor.getStringOrDefault("artistName");
    model.duration = cursor.getIntOrDefault("duration");
    model.playlistId = cursor.getIntOrDefault("playlistId");
    model.artistId = cursor.getStringOrDefault("artistId");
    model.albumId = cursor.getStringOrDefault("albumId");
    model.albumName = cursor.getStringOrDefault("albumName");
    model.lrcPath = cursor.getStringOrDefault("lrcPath");
  }

  @Override
  public final boolean exists(MusicModel model, DatabaseWrapper wrapper) {
    // A model with id 0 or less is reported absent without a query. Otherwise a row count filtered
    // by id decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(MusicModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MusicModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // id is the whole primary key, so this one equality is the full clause that exists uses.
    clause.and(id.eq(model.id));
    return clause;
  }
}
