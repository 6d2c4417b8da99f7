/*
 * Supplies the concrete database behind NeuroDatabase: an open helper whose callback creates,
 * drops and validates the three tables at version 10, an invalidation tracker over those tables, a
 * bulk clear, and lazily built DAOs. On open, RoomOpenHelper picks a path. A new file goes through
 * createAllTables; an older one runs the registered migrations and then validateMigration; when no
 * path exists, dropAllTables runs followed by createAllTables. onOpen then stores the connection
 * and starts tracking. Each DAO getter builds its implementation once per database object and
 * shares it across threads.
 */
package com.lanbera.neuro.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class NeuroDatabase_Impl extends NeuroDatabase {
  /**
   * These fields are volatile so that the unlocked first read in the DAO getters sees a fully
   * built DAO written by another thread.
   */
  private volatile UserConfigurationDao _userConfigurationDao;

  private volatile OfficialConfigurationNewDao _officialConfigurationNewDao;

  private volatile GraphicalProgramDao _graphicalProgramDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 10 is the schema this code creates and validates. The trailing identity
    // hash is checked against the value stored in room_master_table on open, and a mismatch stops
    // the open with an exception.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // model_id is a plain INTEGER primary key without AUTOINCREMENT, so inserted rows keep the
        // ids that callers set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `new_official_configurations` (`model_id` INTEGER NOT NULL, `model_title` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `model_status` INTEGER NOT NULL, `model_pic_path` TEXT, `model_order` INTEGER NOT NULL, `model_xml_path` TEXT, `model_up` TEXT, `model_name` TEXT, `model_video_path` TEXT, `x_number` TEXT, `last_access_time` INTEGER NOT NULL, `app_zip` TEXT, `directory_thumb_pic` TEXT, `brain_zip` TEXT, `office_score` TEXT, `cot_count` INTEGER NOT NULL, `pro_num` INTEGER NOT NULL, `user_score` REAL NOT NULL, PRIMARY KEY(`model_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_configurations` (`model_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `model_name` TEXT, `model_type` TEXT, `model_number` INTEGER NOT NULL, `model_cell` INTEGER NOT NULL, `model_wheel` INTEGER NOT NULL, `model_vision` INTEGER NOT NULL, `model_rod` INTEGER NOT NULL, `model_title` TEXT, `create_time` INTEGER NOT NULL, `create_ip` TEXT, `update_time` INTEGER NOT NULL, `update_ip` TEXT, `model_status` INTEGER NOT NULL, `model_xml_path` TEXT, `model_pic_path` TEXT, `model_xml_local_path` TEXT, `model_pic_local_path` TEXT, `is_sync` INTEGER NOT NULL, `is_pic_sync` INTEGER NOT NULL, `is_xml_sync` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL, `db_sync_state` INTEGER NOT NULL, `src_sync_state` INTEGER NOT NULL, `x_number` TEXT, `build_id` INTEGER NOT NULL, `com_id` INTEGER NOT NULL, `com_from` INTEGER NOT NULL, `org_model_id` INTEGER NOT NULL, `error_type` TEXT, `is_collect` INTEGER NOT NULL, PRIMARY KEY(`model_id`))");
        // A unique index on the primary-key column. validateMigration lists the same index, so a
        // migrated file must carry it too or the open fails.
        _db.execSQL("CREATE UNIQUE INDEX `index_user_configurations_model_id` ON `user_configurations` (`model_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_graphical_program` (`gui_id` INTEGER NOT NULL, `model_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `gui_name` TEXT, `source_path` TEXT, `gui_create_time` INTEGER NOT NULL, `gui_create_ip` TEXT, `gui_update_time` INTEGER NOT NULL, `gui_update_ip` TEXT, `code_path` TEXT, `db_sync_state` INTEGER NOT NULL, `src_sync_state` INTEGER NOT NULL, `del_list` TEXT, `add_list` TEXT, `model_gui_source_local_path` TEXT, `model_gui_source_old_list` TEXT, `build_id` INTEGER NOT NULL, `com_from` INTEGER NOT NULL, PRIMARY KEY(`gui_id`))");
        _db.execSQL("CREATE UNIQUE INDEX `index_user_graphical_program_gui_id` ON `user_graphical_program` (`gui_id`)");
        // room_master_table holds a single row, id 42, with the identity hash; INSERT OR REPLACE
        // overwrites that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6ebeb2a0640b99c6cef68e78c9b54b9f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `new_official_configurations`");
        _db.execSQL("DROP TABLE IF EXISTS `user_configurations`");
        _db.execSQL("DROP TABLE IF EXISTS `user_graphical_program`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered on the builder and is null when none were
        // added, hence the check. The callbacks run in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the invalidation tracker is set up on it before any user
        // callback's onOpen runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Runs after the migrations finish. For each table it builds the expected columns, foreign
        // keys and indices, reads what the file actually has, and throws IllegalStateException
        // listing both on any difference. A migration that misses a column or a NOT NULL therefore
        // fails the open instead of breaking later queries.
        final HashMap<String, TableInfo.Column> _columnsNewOfficialConfigurations = new HashMap<String, TableInfo.Column>(20);
        // Column arguments are the name, the type affinity, whether the column is NOT NULL, and
        // its position in the primary key: 1 for model_id and 0 for columns outside the key.
        _columnsNewOfficialConfigurations.put("model_id", new TableInfo.Column("model_id", "INTEGER", true, 1));
        _columnsNewOfficialConfigurations.put("model_title", new TableInfo.Column("model_title", "TEXT", false, 0));
        _columnsNewOfficialConfigurations.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        _columnsNewOfficialConfigurations.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
        _columnsNewOfficialConfigurations.put("model_status", new TableInfo.Column("model_status", "INTEGER", true, 0));
        _columnsNewOfficialConfigurations.put("model_pic_path", new TableInfo.Column("model_pic_path", "TEXT", false, 0));
        _columnsNewOfficialConfigurations.put("model_order", new TableInfo.Column("model_order", "INTEGER", true, 0));
        _columnsNewOfficialConfigurations.put("model_xml_path", new TableInfo.Column("model_xml_path", "TEXT", false, 0));
        _columnsNewOfficialConfigurations.put("model_up", new TableInfo.Column("model_up", "TEXT", false, 0));
        _columnsNewOfficialConfigurations.put("model_name", new TableInfo.Column("model_name", "TEXT", false, 0));
        _columnsNewOfficialConfigurations.put("model_video_path", new TableInfo.Column("model_video_path", "TEXT", false, 0));
        _columnsNewOfficialConfigurations.put("x_number", new TableInfo.Column("x_number", "TEXT", false, 0));
        _columnsNewOfficialConfigurations.put("last_access_time", new TableInfo.Column("last_access_time", "INTEGER", true, 0));
        _columnsNewOfficialConfigurations.put("app_zip", new TableInfo.Column("app_zip", "TEXT", false, 0));
        _columnsNewOfficialConfigurations.put("directory_thumb_pic", new TableInfo.Column("directory_thumb_pic", "TEXT", false, 0));
        _columnsNewOfficialConfigurations.put("brain_zip", new TableInfo.Column("brain_zip", "TEXT", false, 0));
        _columnsNewOfficialConfigurations.put("office_score", new TableInfo.Column("office_score", "TEXT", false, 0));
        _columnsNewOfficialConfigurations.put("cot_count", new TableInfo.Column("cot_count", "INTEGER", true, 0));
        _columnsNewOfficialConfigurations.put("pro_num", new TableInfo.Column("pro_num", "INTEGER", true, 0));
        _columnsNewOfficialConfigurations.put("user_score", new TableInfo.Column("user_score", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewOfficialConfigurations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewOfficialConfigurations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewOfficialConfigurations = new TableInfo("new_official_configurations", _columnsNewOfficialConfigurations, _foreignKeysNewOfficialConfigurations, _indicesNewOfficialConfigurations);
        // TableInfo.read returns the named table's columns, foreign keys and indices as stored; a
        // table that does not exist reads back with no columns and fails the comparison.
        final TableInfo _existingNewOfficialConfigurations = TableInfo.read(_db, "new_official_configurations");
        if (! _infoNewOfficialConfigurations.equals(_existingNewOfficialConfigurations)) {
          throw new IllegalStateException("Migration didn't properly handle new_official_configurations(com.lanbera.neuro.data.entity.OfficialConfiguration2).\n"
                  + " Expected:\n" + _infoNewOfficialConfigurations + "\n"
                  + " Found:\n" + _existingNewOfficialConfigurations);
        }
        final HashMap<String, TableInfo.Column> _columnsUserConfigurations = new HashMap<String, TableInfo.Column>(32);
        _columnsUserConfigurations.put("model_id", new TableInfo.Column("model_id", "INTEGER", true, 1));
        _columnsUserConfigurations.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsUserConfigurations.put("model_name", new TableInfo.Column("model_name", "TEXT", false, 0));
        _columnsUserConfigurations.put("model_type", new TableInfo.Column("model_type", "TEXT", false, 0));
        _columnsUserConfigurations.put("model_number", new TableInfo.Column("model_number", "INTEGER", true, 0));
        _columnsUserConfigurations.put("model_cell", new TableInfo.Column("model_cell", "INTEGER", true, 0));
        _columnsUserConfigurations.put("model_wheel", new TableInfo.Column("model_wheel", "INTEGER", true, 0));
        _columnsUserConfigurations.put("model_vision", new TableInfo.Column("model_vision", "INTEGER", true, 0));
        _columnsUserConfigurations.put("model_rod", new TableInfo.Column("model_rod", "INTEGER", true, 0));
        _columnsUserConfigurations.put("model_title", new TableInfo.Column("model_title", "TEXT", false, 0));
        _columnsUserConfigurations.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        _columnsUserConfigurations.put("create_ip", new TableInfo.Column("create_ip", "TEXT", false, 0));
        _columnsUserConfigurations.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
        _columnsUserConfigurations.put("update_ip", new TableInfo.Column("update_ip", "TEXT", false, 0));
        _columnsUserConfigurations.put("model_status", new TableInfo.Column("model_status", "INTEGER", true, 0));
        _columnsUserConfigurations.put("model_xml_path", new TableInfo.Column("model_xml_path", "TEXT", false, 0));
        _columnsUserConfigurations.put("model_pic_path", new TableInfo.Column("model_pic_path", "TEXT", false, 0));
        _columnsUserConfigurations.put("model_xml_local_path", new TableInfo.Column("model_xml_local_path", "TEXT", false, 0));
        _columnsUserConfigurations.put("model_pic_local_path", new TableInfo.Column("model_pic_local_path", "TEXT", false, 0));
        _columnsUserConfigurations.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", true, 0));
        _columnsUserConfigurations.put("is_pic_sync", new TableInfo.Column("is_pic_sync", "INTEGER", true, 0));
        _columnsUserConfigurations.put("is_xml_sync", new TableInfo.Column("is_xml_sync", "INTEGER", true, 0));
        _columnsUserConfigurations.put("is_delete", new TableInfo.Column("is_delete", "INTEGER", true, 0));
        _columnsUserConfigurations.put("db_sync_state", new TableInfo.Column("db_sync_state", "INTEGER", true, 0));
        _columnsUserConfigurations.put("src_sync_state", new TableInfo.Column("src_sync_state", "INTEGER", true, 0));
        _columnsUserConfigurations.put("x_number", new TableInfo.Column("x_number", "TEXT", false, 0));
        // build_id, com_id and com_from come from MIGRATION_7_8 with NOT NULL DEFAULT 0, which
        // matches the true notNull flags here.
        _columnsUserConfigurations.put("build_id", new TableInfo.Column("build_id", "INTEGER", true, 0));
        _columnsUserConfigurations.put("com_id", new TableInfo.Column("com_id", "INTEGER", true, 0));
        _columnsUserConfigurations.put("com_from", new TableInfo.Column("com_from", "INTEGER", true, 0));
        // MIGRATION_9_10 adds org_model_id as INTEGER NOT NULL DEFAULT 0. The default is not part
        // of this expected column, only type, nullability and key position, so a file migrated
        // from 9 passes, with existing rows holding 0.
        _columnsUserConfigurations.put("org_model_id", new TableInfo.Column("org_model_id", "INTEGER", true, 0));
        // error_type was added as plain TEXT, so it is expected to be nullable.
        _columnsUserConfigurations.put("error_type", new TableInfo.Column("error_type", "TEXT", false, 0));
        _columnsUserConfigurations.put("is_collect", new TableInfo.Column("is_collect", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserConfigurations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserConfigurations = new HashSet<TableInfo.Index>(1);
        // The one expected index is unique, named index_user_configurations_model_id, and covers
        // model_id alone; its name, uniqueness and columns must all match.
        _indicesUserConfigurations.add(new TableInfo.Index("index_user_configurations_model_id", true, Arrays.asList("model_id")));
        final TableInfo _infoUserConfigurations = new TableInfo("user_configurations", _columnsUserConfigurations, _foreignKeysUserConfigurations, _indicesUserConfigurations);
        final TableInfo _existingUserConfigurations = TableInfo.read(_db, "user_configurations");
        if (! _infoUserConfigurations.equals(_existingUserConfigurations)) {
          throw new IllegalStateException("Migration didn't properly handle user_configurations(com.lanbera.neuro.data.entity.UserConfiguration).\n"
                  + " Expected:\n" + _infoUserConfigurations + "\n"
                  + " Found:\n" + _existingUserConfigurations);
        }
        final HashMap<String, TableInfo.Column> _columnsUserGraphicalProgram = new HashMap<String, TableInfo.Column>(18);
        _columnsUserGraphicalProgram.put("gui_id", new TableInfo.Column("gui_id", "INTEGER", true, 1));
        _columnsUserGraphicalProgram.put("model_id", new TableInfo.Column("model_id", "INTEGER", true, 0));
        _columnsUserGraphicalProgram.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsUserGraphicalProgram.put("gui_name", new TableInfo.Column("gui_name", "TEXT", false, 0));
        _columnsUserGraphicalProgram.put("source_path", new TableInfo.Column("source_path", "TEXT", false, 0));
        _columnsUserGraphicalProgram.put("gui_create_time", new TableInfo.Column("gui_create_time", "INTEGER", true, 0));
        _columnsUserGraphicalProgram.put("gui_create_ip", new TableInfo.Column("gui_create_ip", "TEXT", false, 0));
        _columnsUserGraphicalProgram.put("gui_update_time", new TableInfo.Column("gui_update_time", "INTEGER", true, 0));
        _columnsUserGraphicalProgram.put("gui_update_ip", new TableInfo.Column("gui_update_ip", "TEXT", false, 0));
        _columnsUserGraphicalProgram.put("code_path", new TableInfo.Column("code_path", "TEXT", false, 0));
        _columnsUserGraphicalProgram.put("db_sync_state", new TableInfo.Column("db_sync_state", "INTEGER", true, 0));
        _columnsUserGraphicalProgram.put("src_sync_state", new TableInfo.Column("src_sync_state", "INTEGER", true, 0));
        _columnsUserGraphicalProgram.put("del_list", new TableInfo.Column("del_list", "TEXT", false, 0));
        _columnsUserGraphicalProgram.put("add_list", new TableInfo.Column("add_list", "TEXT", false, 0));
        _columnsUserGraphicalProgram.put("model_gui_source_local_path", new TableInfo.Column("model_gui_source_local_path", "TEXT", false, 0));
        _columnsUserGraphicalProgram.put("model_gui_source_old_list", new TableInfo.Column("model_gui_source_old_list", "TEXT", false, 0));
        // build_id and com_from on this table come from MIGRATION_7_8 and must be NOT NULL here as
        // well.
        _columnsUserGraphicalProgram.put("build_id", new TableInfo.Column("build_id", "INTEGER", true, 0));
        _columnsUserGraphicalProgram.put("com_from", new TableInfo.Column("com_from", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserGraphicalProgram = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserGraphicalProgram = new HashSet<TableInfo.Index>(1);
        _indicesUserGraphicalProgram.add(new TableInfo.Index("index_user_graphical_program_gui_id", true, Arrays.asList("gui_id")));
        final TableInfo _infoUserGraphicalProgram = new TableInfo("user_graphical_program", _columnsUserGraphicalProgram, _foreignKeysUserGraphicalProgram, _indicesUserGraphicalProgram);
        final TableInfo _existingUserGraphicalProgram = TableInfo.read(_db, "user_graphical_program");
        if (! _infoUserGraphicalProgram.equals(_existingUserGraphicalProgram)) {
          throw new IllegalStateException("Migration didn't properly handle user_graphical_program(com.lanbera.neuro.data.entity.GraphicalProgram).\n"
                  + " Expected:\n" + _infoUserGraphicalProgram + "\n"
                  + " Found:\n" + _existingUserGraphicalProgram);
        }
      }
    }, "6ebeb2a0640b99c6cef68e78c9b54b9f", "604cb1d16add4f1b932d4404d8357ee9");
    // The helper is configured with the builder's file name, the one passed to databaseBuilder,
    // and with the callback above, which handles create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so this code serves whichever SQLite
    // open-helper implementation the builder selected.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names every table the tracker watches. Observable queries over these tables are refreshed
    // when the tables change, and a table left out here would not trigger refreshes.
    return new InvalidationTracker(this, "new_official_configurations","user_configurations","user_graphical_program");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder, since the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction. Either every table is emptied or, if a delete
      // throws before setTransactionSuccessful, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `new_official_configurations`");
      _db.execSQL("DELETE FROM `user_configurations`");
      _db.execSQL("DELETE FROM `user_graphical_program`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed even on failure. The WAL
      // checkpoint then writes logged changes into the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller had an outer
      // transaction open; otherwise it rebuilds the file to give back the freed space.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OfficialConfigurationNewDao officialConfigurationDao() {
    // Double-checked lazy creation: the fast path returns the cached DAO without locking. On a
    // miss the lock is taken and the field is checked again, so two racing threads still share one
    // OfficialConfigurationNewDao_Impl.
    if (_officialConfigurationNewDao != null) {
      return _officialConfigurationNewDao;
    } else {
      synchronized(this) {
        if(_officialConfigurationNewDao == null) {
          _officialConfigurationNewDao = new OfficialConfigurationNewDao_Impl(this);
        }
        return _officialConfigurationNewDao;
      }
    }
  }

  @Override
  public UserConfigurationDao userConfigurationDao() {
    // Same double-checked pattern as officialConfigurationDao, locking on this database object,
    // applied to the user configuration DAO.
    if (_userConfigurationDao != null) {
      return _userConfigurationDao;
    } else {
      synchronized(this) {
        if(_userConfigurationDao == null) {
          _userConfigurationDao = new UserConfigurationDao_Impl(this);
        }
        return _userConfigurationDao;
      }
    }
  }

  @Override
  public GraphicalProgramDao graphicalProgramDao() {
    // Same pattern again; each DAO is created once per database object and bound to it.
    if (_graphicalProgramDao != null) {
      return _graphicalProgramDao;
    } else {
      synchronized(this) {
        if(_graphicalProgramDao == null) {
          _graphicalProgramDao = new GraphicalProgramDao_Impl(this);
        }
        return _graphicalProgramDao;
      }
    }
  }
}
