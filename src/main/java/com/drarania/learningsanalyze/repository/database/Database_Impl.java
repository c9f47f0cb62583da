/*
 * Concrete Room database for the four tables declared in Database. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and checks the tables and notifies registered
 * callbacks. createInvalidationTracker lets Room watch the same four tables for changes.
 * clearAllTables empties them in one transaction and then compacts the file.
 * getRequiredTypeConverters reports that EventDao needs no converters.
 */
package com.drarania.learningsanalyze.repository.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.util.AnimationUtils2;

import dao.EventDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Database_Impl extends Database {

  public static final int ZERO = 0;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must match the @Database version. RoomOpenHelper compares the
    // identity hash passed after the delegate with the one stored in room_master_table to detect a
    // schema change.
    SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // events is keyed by the text eventId, so a second row with the same eventId conflicts.
        // commitId must be non-null but is not unique here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`commitId` INTEGER NOT NULL, `eventId` TEXT NOT NULL, `data` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`eventId`))");
        // The three property tables share one layout: commitId is the primary key, key may be
        // null, and timeStamp is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_property` (`commitId` INTEGER NOT NULL, `key` TEXT, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`commitId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_property` (`commitId` INTEGER NOT NULL, `key` TEXT, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`commitId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dynamic_property` (`commitId` INTEGER NOT NULL, `key` TEXT, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`commitId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row holding the identity hash, which must
        // equal the hash handed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'db0adc91b78a6a766057c7a86db87b7b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Tables are dropped first; callbacks then receive onDestructiveMigration, so they see the
        // database already emptied.
        _db.execSQL("DROP TABLE IF EXISTS `events`");
        _db.execSQL("DROP TABLE IF EXISTS `event_property`");
        _db.execSQL("DROP TABLE IF EXISTS `user_property`");
        _db.execSQL("DROP TABLE IF EXISTS `dynamic_property`");
        // mCallbacks may be null when none were registered, so the size falls back to 0 and the
        // loop does nothing.
        int _size = Database_Impl.this.mCallbacks == null ? 0 : Database_Impl.this.mCallbacks.size();
        for (int _i = ZERO; _i < _size; _i++) {
          Database_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls createAllTables before this, so callbacks run with all four tables
        // already present.
        int _size = Database_Impl.this.mCallbacks == null ? 0 : Database_Impl.this.mCallbacks.size();
        for (int _i = ZERO; _i < _size; _i++) {
          Database_Impl.this.mCallbacks.get(_i).onCreate(_db);
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker and callbacks run, so both can use
        // the open database.
        Database_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);
        int _size = Database_Impl.this.mCallbacks == null ? 0 : Database_Impl.this.mCallbacks.size();
        for (int _i = ZERO; _i < _size; _i++) {
          Database_Impl.this.mCallbacks.get(_i).onOpen(_db);
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migrations are applied, removing any full-text-search sync triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(4);
        _columnsEvents.put("commitId", new TableInfo.Column("commitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvents.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The helper receives the timestamp column along with the map, and its result serves as
        // the expected foreign-key set for events.
        final HashSet _foreignKeysEvents = AnimationUtils2.putAndCreateSet(_columnsEvents, "timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY), 0);
        // No indices are expected, so any index found in the file makes the comparison fail.
        final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(ZERO);
        final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
        final TableInfo _existingEvents = TableInfo.read(_db, "events");
        if (!_infoEvents.equals(_existingEvents)) {
          return new RoomOpenHelper.ValidationResult(false, AnimationUtils2.concat("events(com.drarania.learningsanalyze.repository.entity.EventEntity).\n Expected:\n",
                  _infoEvents, "\n Found:\n", _existingEvents));
        }
        final HashMap<String, TableInfo.Column> _columnsEventProperty = new HashMap<String, TableInfo.Column>(3);
        // Here commitId has primary-key position 1, matching PRIMARY KEY(`commitId`) in the create
        // statement.
        _columnsEventProperty.put("commitId", new TableInfo.Column("commitId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventProperty.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysEventProperty = AnimationUtils2.putAndCreateSet(_columnsEventProperty, "timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY), 0);
        final HashSet<TableInfo.Index> _indicesEventProperty = new HashSet<TableInfo.Index>(ZERO);
        final TableInfo _infoEventProperty = new TableInfo("event_property", _columnsEventProperty, _foreignKeysEventProperty, _indicesEventProperty);
        final TableInfo _existingEventProperty = TableInfo.read(_db, "event_property");
        if (!_infoEventProperty.equals(_existingEventProperty)) {
          return new RoomOpenHelper.ValidationResult(false, AnimationUtils2.concat("event_property(com.drarania.learningsanalyze.repository.entity.EventPropertiesEntity).\n Expected:\n",
                  _infoEventProperty, "\n Found:\n", _existingEventProperty));
        }
        final HashMap<String, TableInfo.Column> _columnsUserProperty = new HashMap<String, TableInfo.Column>(3);
        _columnsUserProperty.put("commitId", new TableInfo.Column("commitId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProperty.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysUserProperty = AnimationUtils2.putAndCreateSet(_columnsUserProperty, "timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY), 0);
        final HashSet<TableInfo.Index> _indicesUserProperty = new HashSet<TableInfo.Index>(ZERO);
        final TableInfo _infoUserProperty = new TableInfo("user_property", _columnsUserProperty, _foreignKeysUserProperty, _indicesUserProperty);
        final TableInfo _existingUserProperty = TableInfo.read(_db, "user_property");
        if (!_infoUserProperty.equals(_existingUserProperty)) {
          return new RoomOpenHelper.ValidationResult(false, AnimationUtils2.concat("user_property(com.drarania.learningsanalyze.repository.entity.UserPropertiesEntity).\n Expected:\n",
                  _infoUserProperty, "\n Found:\n", _existingUserProperty));
        }
        final HashMap<String, TableInfo.Column> _columnsDynamicProperty = new HashMap<String, TableInfo.Column>(3);
        _columnsDynamicProperty.put("commitId", new TableInfo.Column("commitId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicProperty.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysDynamicProperty = AnimationUtils2.putAndCreateSet(_columnsDynamicProperty, "timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY), 0);
        final HashSet<TableInfo.Index> _indicesDynamicProperty = new HashSet<TableInfo.Index>(ZERO);
        final TableInfo _infoDynamicProperty = new TableInfo("dynamic_property", _columnsDynamicProperty, _foreignKeysDynamicProperty, _indicesDynamicProperty);
        final TableInfo _existingDynamicProperty = TableInfo.read(_db, "dynamic_property");
        if (!_infoDynamicProperty.equals(_existingDynamicProperty)) {
          return new RoomOpenHelper.ValidationResult(false, AnimationUtils2.concat("dynamic_property(com.drarania.learningsanalyze.repository.entity.PublicPropertiesEntity).\n Expected:\n",
                  _infoDynamicProperty, "\n Found:\n", _existingDynamicProperty));
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "db0adc91b78a6a766057c7a86db87b7b", "3c51eaaa2402adf8c7407f1ac054502e");
    // The helper is built from the configuration's name and factory, with the delegate above as
    // its lifecycle callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker only watches the four plain table names.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(ZERO);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(ZERO);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "events","event_property","user_property","dynamic_property");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls made on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `events`");
      _db.execSQL("DELETE FROM `event_property`");
      _db.execSQL("DELETE FROM `user_property`");
      _db.execSQL("DELETE FROM `dynamic_property`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends even if a delete threw. The checkpoint then flushes the write-ahead
      // log into the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so this is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The map is keyed by DAO class; an empty list means EventDao depends on no type converters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EventDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }
}
