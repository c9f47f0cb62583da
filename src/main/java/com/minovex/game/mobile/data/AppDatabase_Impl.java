/*
 * Defines the SQLite schema behind AppDatabase and gives out its DAOs: eleven tables, from game
 * stages, daily challenges and trophies to events, translations and a single user row.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, opens, migrates and
 * validates those tables, and every table-aware step (clearing, invalidation tracking, creating,
 * dropping, validating) names the same eleven tables in the same order. The open callback stores
 * the live database in mDatabase and starts the invalidation tracker before any registered
 * RoomDatabase.Callback runs. DAO getters build one implementation per database on first use,
 * guarded by double-checked locking on this instance, and each implementation receives the
 * database itself.
 */
package com.minovex.game.mobile.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.util.AnimationUtils2;
import app.stage.dao.ContentVersionDao;
import app.stage.dao.ContentVersionDaoImpl;
import app.stage.dao.DailyChallengeDao;
import app.stage.dao.DailyChallengeDaoImpl;
import app.stage.dao.EventAchieveDao;
import app.stage.dao.EventAchieveDaoImpl;
import app.stage.dao.ResultDao;
import app.stage.dao.EventDataAccessImpl;
import app.stage.dao.EventDao;
import app.stage.dao.LevelVersionDaoImpl;
import app.stage.dao.EmptyDao;
import app.stage.dao.StageDaoImpl;
import app.stage.dao.TranslationDao;
import app.stage.dao.TranslationDaoImpl;
import app.stage.dao.TrophyDao;
import app.stage.dao.TrophyDaoImpl;
import app.stage.dao.UserDao;
import app.stage.dao.UserDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * One cached DAO per field, filled lazily by the matching getter. The fields are volatile so a
   * thread that sees a non-null value in the unlocked check also sees a fully constructed
   * implementation.
   */
  public volatile EventDao levelVersionDao;
  public volatile EmptyDao stageDao;
  public volatile TranslationDao translationDao;
  public volatile TrophyDao trophyDao;
  public volatile ResultDao eventDao;
  public volatile DailyChallengeDao dailyChallengeDao;
  public volatile ContentVersionDao contentVersionDao;
  public volatile UserDao userDao;
  public volatile EventAchieveDao eventAchieveDao;

  /**
   * Empties all eleven tables inside one transaction, so a failing DELETE rolls the whole clear
   * back. room_master_table is not touched, so the stored identity hash survives and the next open
   * still validates.
   */
  @Override // androidx.room.RoomDatabase
  public void clearAllTables() {
    // Room rejects this call on the main thread unless main-thread queries were allowed when the
    // database was built, because the deletes and VACUUM below are blocking disk work.
    super.assertNotMainThread();
    SupportSQLiteDatabase d = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is taken through the RoomDatabase wrapper rather than directly on d so
      // Room's own transaction bookkeeping stays in step with the deletes.
      super.beginTransaction();
      d.execSQL("DELETE FROM `stage`");
      d.execSQL("DELETE FROM `daily_challenge`");
      d.execSQL("DELETE FROM `trophy`");
      d.execSQL("DELETE FROM `migrate12`");
      d.execSQL("DELETE FROM `content_version`");
      d.execSQL("DELETE FROM `level_version`");
      d.execSQL("DELETE FROM `event`");
      d.execSQL("DELETE FROM `event_achieve`");
      d.execSQL("DELETE FROM `translation`");
      d.execSQL("DELETE FROM `fixedLevelsMapping`");
      d.execSQL("DELETE FROM `user`");
      super.setTransactionSuccessful();
    } finally {
      // These steps sit in finally, so the transaction is closed, and the checkpoint and VACUUM
      // attempted, even when a DELETE throws.
      super.endTransaction();
      // A FULL WAL checkpoint copies the write-ahead log back into the main file so the following
      // VACUUM can reclaim the freed pages; the returned cursor is closed at once because only the
      // side effect matters.
      d.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when a caller still holds an
      // outer transaction on this connection. In that case the rows are gone but the file is not
      // shrunk.
      if (!d.inTransaction()) {
        d.execSQL("VACUUM");
      }
    }
  }

  /**
   * Registers the same eleven table names with the invalidation tracker so observers of any of
   * them are told after writes. Both maps are empty because the schema has no FTS shadow tables
   * and no views.
   */
  @Override // androidx.room.RoomDatabase
  public InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> shadowTablesMap = new HashMap<>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "stage", "daily_challenge", "trophy", "migrate12", "content_version", "level_version", "event", "event_achieve", "translation", "fixedLevelsMapping", "user");
  }


  /**
   * Builds the platform open helper whose callback is a RoomOpenHelper holding the schema logic
   * below. The argument 16 passed to the delegate is the schema version that Room compares with
   * the version stored in the database file to decide between create, migrate and plain open.
   */
  @Override // androidx.room.RoomDatabase
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {

    RoomOpenHelper roomOpenHelper_Delegate = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(16) {

      @Override // androidx.room.RoomOpenHelper.Delegate
      public void createAllTables(SupportSQLiteDatabase d) {
        // Each CREATE uses IF NOT EXISTS, so rerunning it on a database that already has a table
        // leaves that table as it is. Multi-column primary keys, such as level plus stage here,
        // must keep the same column order as the key positions given in onValidateSchema.
        d.execSQL("CREATE TABLE IF NOT EXISTS `stage` (`is_completed` INTEGER NOT NULL, `is_ever_completed` INTEGER NOT NULL, `last_edit_time` INTEGER NOT NULL, `complete_count` INTEGER NOT NULL, `level` INTEGER NOT NULL, `stage` INTEGER NOT NULL, `name` TEXT, `id` INTEGER NOT NULL, `is_encode` INTEGER NOT NULL, `game_content` TEXT, `progress_size` INTEGER NOT NULL, `filled_block_count` INTEGER NOT NULL, `all_block_count` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `difficulty` INTEGER NOT NULL, PRIMARY KEY(`level`, `stage`))");
        d.execSQL("CREATE TABLE IF NOT EXISTS `daily_challenge` (`year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `is_completed` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `chosen_level` INTEGER NOT NULL, PRIMARY KEY(`year`, `month`, `day`))");
        d.execSQL("CREATE TABLE IF NOT EXISTS `trophy` (`year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `is_completed` INTEGER NOT NULL, `is_ever_completed` INTEGER NOT NULL, PRIMARY KEY(`year`, `month`))");
        d.execSQL("CREATE TABLE IF NOT EXISTS `migrate12` (`entity_id` INTEGER NOT NULL, PRIMARY KEY(`entity_id`))");
        d.execSQL("CREATE TABLE IF NOT EXISTS `content_version` (`id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `dcversion` INTEGER NOT NULL, `last_edit_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        d.execSQL("CREATE TABLE IF NOT EXISTS `level_version` (`level` INTEGER NOT NULL, `eTag` TEXT, PRIMARY KEY(`level`))");
        d.execSQL("CREATE TABLE IF NOT EXISTS `event` (`event_id` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `event_name` TEXT, `notice_img` TEXT, `theme_img` TEXT, `bg_img` TEXT, `small_bg_img` TEXT, `first_postcard` TEXT, `second_postcard` TEXT, `third_postcard` TEXT, `first_stage_count` INTEGER NOT NULL, `second_stage_count` INTEGER NOT NULL, `third_stage_count` INTEGER NOT NULL, `first_hint_count` INTEGER NOT NULL, `second_hint_count` INTEGER NOT NULL, `third_hint_count` INTEGER NOT NULL, `is_completed` INTEGER NOT NULL, `current_status` INTEGER NOT NULL, `downloadUrl` TEXT, `firstZipUrl` TEXT, `secondZipUrl` TEXT, `expandZipUrl` TEXT, `isExpandDownloaded` INTEGER NOT NULL, `downloadStates` INTEGER NOT NULL, `eventState` INTEGER NOT NULL, PRIMARY KEY(`event_id`))");
        d.execSQL("CREATE TABLE IF NOT EXISTS `event_achieve` (`event_id` INTEGER NOT NULL, `finish_time` INTEGER NOT NULL, `event_name` TEXT, `card_index` INTEGER NOT NULL, `postcard_img` TEXT, PRIMARY KEY(`event_id`, `finish_time`))");
        d.execSQL("CREATE TABLE IF NOT EXISTS `translation` (`country_code` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`country_code`, `key`))");
        d.execSQL("CREATE TABLE IF NOT EXISTS `fixedLevelsMapping` (`sequence` INTEGER NOT NULL, `level` INTEGER NOT NULL, `stage` INTEGER NOT NULL, PRIMARY KEY(`sequence`))");
        // user is the only table with an AUTOINCREMENT key, so SQLite assigns id when a row is
        // inserted with no id, and ids freed by deletes are not reused.
        d.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `check_num` INTEGER NOT NULL, `hint_extra_num` INTEGER NOT NULL)");
        // room_master_table holds the schema identity hash in a single row with id 42; INSERT OR
        // REPLACE overwrites that row instead of adding a second one. The inserted hash must equal
        // the first hash string passed to RoomOpenHelper at the end of createOpenHelper, or the
        // next open is treated as a schema mismatch.
        d.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        d.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3ed9a2c8f95989484b743f8e7ad317bc')");
      }


      // Removes every app table when Room falls back to a destructive migration, then tells each
      // registered callback through onDestructiveMigration. The callbacks run after the drops, so
      // they see a database with none of the eleven tables.
      @Override // androidx.room.RoomOpenHelper.Delegate
      public void dropAllTables(SupportSQLiteDatabase d) {
        d.execSQL("DROP TABLE IF EXISTS `stage`");
        d.execSQL("DROP TABLE IF EXISTS `daily_challenge`");
        d.execSQL("DROP TABLE IF EXISTS `trophy`");
        d.execSQL("DROP TABLE IF EXISTS `migrate12`");
        d.execSQL("DROP TABLE IF EXISTS `content_version`");
        d.execSQL("DROP TABLE IF EXISTS `level_version`");
        d.execSQL("DROP TABLE IF EXISTS `event`");
        d.execSQL("DROP TABLE IF EXISTS `event_achieve`");
        d.execSQL("DROP TABLE IF EXISTS `translation`");
        d.execSQL("DROP TABLE IF EXISTS `fixedLevelsMapping`");
        d.execSQL("DROP TABLE IF EXISTS `user`");
        // mCallbacks may be null when no callbacks were added to the builder, so each callback
        // loop is guarded. Indexed access over a size read once avoids allocating an iterator.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int size = AppDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(d);
          }
        }
      }

      // Runs after the tables are first created in a new database file; it only forwards onCreate
      // to the registered callbacks, so seeding data belongs in one of those callbacks.
      @Override // androidx.room.RoomOpenHelper.Delegate
      public void onCreate(SupportSQLiteDatabase d) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int size = AppDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onCreate(d);
          }
        }
      }


      // mDatabase is assigned before the tracker is initialised because the tracker installs its
      // bookkeeping on this connection. Callbacks come last, so any query they run through the
      // DAOs already triggers invalidation.
      @Override // androidx.room.RoomOpenHelper.Delegate
      public void onOpen(SupportSQLiteDatabase d) {
        AppDatabase_Impl.this.mDatabase = d;
        AppDatabase_Impl.this.internalInitInvalidationTracker(d);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int size = AppDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onOpen(d);
          }
        }
      }

      // Drops Room's FTS sync triggers before migrations run so a migration cannot fire stale
      // triggers; this schema declares no FTS tables, so the call has nothing to drop unless older
      // versions added some.
      @Override // androidx.room.RoomOpenHelper.Delegate
      public void onPreMigrate(SupportSQLiteDatabase d) {
        DBUtil.dropFtsSyncTriggers(d);
      }

      // No post-migration work is done; validation in onValidateSchema follows the migration.
      @Override // androidx.room.RoomOpenHelper.Delegate
      public void onPostMigrate(SupportSQLiteDatabase d) {
      }

      // Compares the expected shape of each table with what TableInfo.read finds in the file,
      // table by table in creation order, and returns a failure naming the first table that
      // differs. Column arguments are name, SQL type, not-null flag, position in the primary key
      // (0 when not part of it), default value and origin. For example, level is key position 1
      // and stage is position 2, matching PRIMARY KEY(`level`, `stage`).
      @Override // androidx.room.RoomOpenHelper.Delegate
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase d) {
        // The initial capacity matches the fifteen columns in the stage CREATE statement, but only
        // fourteen are put directly; the fifteenth, difficulty, is handed to
        // AnimationUtils2.putAndCreateSet below.
        HashMap<String, TableInfo.Column> _columnsStage = new HashMap<>(15);
        _columnsStage.put("is_completed", new TableInfo.Column("is_completed", "INTEGER", true, 0, (String) null, 1));
        _columnsStage.put("is_ever_completed", new TableInfo.Column("is_ever_completed", "INTEGER", true, 0, (String) null, 1));
        _columnsStage.put("last_edit_time", new TableInfo.Column("last_edit_time", "INTEGER", true, 0, (String) null, 1));
        _columnsStage.put("complete_count", new TableInfo.Column("complete_count", "INTEGER", true, 0, (String) null, 1));
        _columnsStage.put("level", new TableInfo.Column("level", "INTEGER", true, 1, (String) null, 1));
        _columnsStage.put("stage", new TableInfo.Column("stage", "INTEGER", true, 2, (String) null, 1));
        _columnsStage.put("name", new TableInfo.Column("name", "TEXT", false, 0, (String) null, 1));
        _columnsStage.put("id", new TableInfo.Column("id", "INTEGER", true, 0, (String) null, 1));
        _columnsStage.put("is_encode", new TableInfo.Column("is_encode", "INTEGER", true, 0, (String) null, 1));
        _columnsStage.put("game_content", new TableInfo.Column("game_content", "TEXT", false, 0, (String) null, 1));
        _columnsStage.put("progress_size", new TableInfo.Column("progress_size", "INTEGER", true, 0, (String) null, 1));
        _columnsStage.put("filled_block_count", new TableInfo.Column("filled_block_count", "INTEGER", true, 0, (String) null, 1));
        _columnsStage.put("all_block_count", new TableInfo.Column("all_block_count", "INTEGER", true, 0, (String) null, 1));
        _columnsStage.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, (String) null, 1));
        // For every table the last column goes to AnimationUtils2.putAndCreateSet along with the
        // column map, and the returned set is used as the foreign-key set. No CREATE statement
        // declares a foreign key, so validation passes only if that set equals the empty set read
        // from the file and the map ends up holding all the table's columns.
        HashSet _foreignKeysStage = AnimationUtils2.putAndCreateSet(_columnsStage, "difficulty", new TableInfo.Column("difficulty", "INTEGER", true, 0, (String) null, 1), 0);
        // Index sets are empty throughout because no CREATE INDEX is issued; an index added by
        // hand or by a migration would make the found TableInfo differ from this one.
        HashSet<TableInfo.Index> _indicesStage = new HashSet<>(0);
        TableInfo _infoStage = new TableInfo("stage", _columnsStage, _foreignKeysStage, _indicesStage);
        TableInfo _existingStage = TableInfo.read(d, "stage");
        if (!_infoStage.equals(_existingStage)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions, so a failed migration shows exactly which columns or keys differ.
          return new RoomOpenHelper.ValidationResult(false, AnimationUtils2.concat("stage(com.minovex.game.mobile.data.entity.StageEntity).\n Expected:\n", _infoStage, "\n Found:\n", _existingStage));
        }
        HashMap<String, TableInfo.Column> _columnsDaily_challenge = new HashMap<>(6);
        // year, month and day take key positions 1, 2 and 3, so a day's challenge is unique per
        // date; swapping two of these positions would fail validation against PRIMARY KEY(`year`,
        // `month`, `day`).
        _columnsDaily_challenge.put("year", new TableInfo.Column("year", "INTEGER", true, 1, (String) null, 1));
        _columnsDaily_challenge.put("month", new TableInfo.Column("month", "INTEGER", true, 2, (String) null, 1));
        _columnsDaily_challenge.put("day", new TableInfo.Column("day", "INTEGER", true, 3, (String) null, 1));
        _columnsDaily_challenge.put("is_completed", new TableInfo.Column("is_completed", "INTEGER", true, 0, (String) null, 1));
        _columnsDaily_challenge.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, (String) null, 1));
        HashSet _foreignKeysDaily_challenge = AnimationUtils2.putAndCreateSet(_columnsDaily_challenge, "chosen_level", new TableInfo.Column("chosen_level", "INTEGER", true, 0, (String) null, 1), 0);
        HashSet<TableInfo.Index> _indicesDaily_challenge = new HashSet<>(0);
        TableInfo _infoDaily_challenge = new TableInfo("daily_challenge", _columnsDaily_challenge, _foreignKeysDaily_challenge, _indicesDaily_challenge);
        TableInfo _existingDaily_challenge = TableInfo.read(d, "daily_challenge");
        if (!_infoDaily_challenge.equals(_existingDaily_challenge)) {
          return new RoomOpenHelper.ValidationResult(false, AnimationUtils2.concat("daily_challenge(com.minovex.game.mobile.data.entity.DailyChallengeEntity).\n Expected:\n", _infoDaily_challenge, "\n Found:\n", _existingDaily_challenge));
        }
        HashMap<String, TableInfo.Column> _columnsTrophy = new HashMap<>(4);
        // The trophy key stops at month, so there is at most one trophy row per year and month.
        _columnsTrophy.put("year", new TableInfo.Column("year", "INTEGER", true, 1, (String) null, 1));
        _columnsTrophy.put("month", new TableInfo.Column("month", "INTEGER", true, 2, (String) null, 1));
        _columnsTrophy.put("is_completed", new TableInfo.Column("is_completed", "INTEGER", true, 0, (String) null, 1));
        HashSet _foreignKeysTrophy = AnimationUtils2.putAndCreateSet(_columnsTrophy, "is_ever_completed", new TableInfo.Column("is_ever_completed", "INTEGER", true, 0, (String) null, 1), 0);
        HashSet<TableInfo.Index> _indicesTrophy = new HashSet<>(0);
        TableInfo _infoTrophy = new TableInfo("trophy", _columnsTrophy, _foreignKeysTrophy, _indicesTrophy);
        TableInfo _existingTrophy = TableInfo.read(d, "trophy");
        if (!_infoTrophy.equals(_existingTrophy)) {
          return new RoomOpenHelper.ValidationResult(false, AnimationUtils2.concat("trophy(com.minovex.game.mobile.data.entity.TrophyEntity).\n Expected:\n", _infoTrophy, "\n Found:\n", _existingTrophy));
        }
        HashMap<String, TableInfo.Column> _columnsMigrate12 = new HashMap<>(1);
        // migrate12 has a single column, which is both the whole key and the column passed to
        // putAndCreateSet, so the map is empty before that call.
        HashSet _foreignKeysMigrate12 = AnimationUtils2.putAndCreateSet(_columnsMigrate12, "entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 1, (String) null, 1), 0);
        HashSet<TableInfo.Index> _indicesMigrate12 = new HashSet<>(0);
        TableInfo _infoMigrate12 = new TableInfo("migrate12", _columnsMigrate12, _foreignKeysMigrate12, _indicesMigrate12);
        TableInfo _existingMigrate12 = TableInfo.read(d, "migrate12");
        if (!_infoMigrate12.equals(_existingMigrate12)) {
          return new RoomOpenHelper.ValidationResult(false, AnimationUtils2.concat("migrate12(com.minovex.game.mobile.data.entity.Migration12).\n Expected:\n", _infoMigrate12, "\n Found:\n", _existingMigrate12));
        }
        HashMap<String, TableInfo.Column> _columnsContent_version = new HashMap<>(4);
        // content_version keys on id alone with no AUTOINCREMENT, so the caller chooses the id.
        _columnsContent_version.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String) null, 1));
        _columnsContent_version.put("version", new TableInfo.Column("version", "INTEGER", true, 0, (String) null, 1));
        _columnsContent_version.put("dcversion", new TableInfo.Column("dcversion", "INTEGER", true, 0, (String) null, 1));
        HashSet _foreignKeysContent_version = AnimationUtils2.putAndCreateSet(_columnsContent_version, "last_edit_time", new TableInfo.Column("last_edit_time", "INTEGER", true, 0, (String) null, 1), 0);
        HashSet<TableInfo.Index> _indicesContent_version = new HashSet<>(0);
        TableInfo _infoContent_version = new TableInfo("content_version", _columnsContent_version, _foreignKeysContent_version, _indicesContent_version);
        TableInfo _existingContent_version = TableInfo.read(d, "content_version");
        if (!_infoContent_version.equals(_existingContent_version)) {
          return new RoomOpenHelper.ValidationResult(false, AnimationUtils2.concat("content_version(com.minovex.game.mobile.data.entity.ContentVersionInfoEntity).\n Expected:\n", _infoContent_version, "\n Found:\n", _existingContent_version));
        }
        HashMap<String, TableInfo.Column> _columnsLevel_version = new HashMap<>(2);
        _columnsLevel_version.put("level", new TableInfo.Column("level", "INTEGER", true, 1, (String) null, 1));
        // eTag is the nullable TEXT column here, so its not-null flag is false, matching the
        // absent NOT NULL in the CREATE statement.
        HashSet _foreignKeysLevel_version = AnimationUtils2.putAndCreateSet(_columnsLevel_version, "eTag", new TableInfo.Column("eTag", "TEXT", false, 0, (String) null, 1), 0);
        HashSet<TableInfo.Index> _indicesLevel_version = new HashSet<>(0);
        TableInfo _infoLevel_version = new TableInfo("level_version", _columnsLevel_version, _foreignKeysLevel_version, _indicesLevel_version);
        TableInfo _existingLevel_version = TableInfo.read(d, "level_version");
        if (!_infoLevel_version.equals(_existingLevel_version)) {
          return new RoomOpenHelper.ValidationResult(false, AnimationUtils2.concat("level_version(com.minovex.game.mobile.data.entity.LevelVersionEntity).\n Expected:\n", _infoLevel_version, "\n Found:\n", _existingLevel_version));
        }
        // Capacity 26 matches the event CREATE statement; the nullable TEXT columns carry false
        // for not-null, while every INTEGER column in this table is NOT NULL and carries true.
        HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<>(26);
        _columnsEvent.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 1, (String) null, 1));
        _columnsEvent.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, (String) null, 1));
        _columnsEvent.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, (String) null, 1));
        _columnsEvent.put("event_name", new TableInfo.Column("event_name", "TEXT", false, 0, (String) null, 1));
        _columnsEvent.put("notice_img", new TableInfo.Column("notice_img", "TEXT", false, 0, (String) null, 1));
        _columnsEvent.put("theme_img", new TableInfo.Column("theme_img", "TEXT", false, 0, (String) null, 1));
        _columnsEvent.put("bg_img", new TableInfo.Column("bg_img", "TEXT", false, 0, (String) null, 1));
        _columnsEvent.put("small_bg_img", new TableInfo.Column("small_bg_img", "TEXT", false, 0, (String) null, 1));
        _columnsEvent.put("first_postcard", new TableInfo.Column("first_postcard", "TEXT", false, 0, (String) null, 1));
        _columnsEvent.put("second_postcard", new TableInfo.Column("second_postcard", "TEXT", false, 0, (String) null, 1));
        _columnsEvent.put("third_postcard", new TableInfo.Column("third_postcard", "TEXT", false, 0, (String) null, 1));
        _columnsEvent.put("first_stage_count", new TableInfo.Column("first_stage_count", "INTEGER", true, 0, (String) null, 1));
        _columnsEvent.put("second_stage_count", new TableInfo.Column("second_stage_count", "INTEGER", true, 0, (String) null, 1));
        _columnsEvent.put("third_stage_count", new TableInfo.Column("third_stage_count", "INTEGER", true, 0, (String) null, 1));
        _columnsEvent.put("first_hint_count", new TableInfo.Column("first_hint_count", "INTEGER", true, 0, (String) null, 1));
        _columnsEvent.put("second_hint_count", new TableInfo.Column("second_hint_count", "INTEGER", true, 0, (String) null, 1));
        _columnsEvent.put("third_hint_count", new TableInfo.Column("third_hint_count", "INTEGER", true, 0, (String) null, 1));
        _columnsEvent.put("is_completed", new TableInfo.Column("is_completed", "INTEGER", true, 0, (String) null, 1));
        _columnsEvent.put("current_status", new TableInfo.Column("current_status", "INTEGER", true, 0, (String) null, 1));
        _columnsEvent.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, (String) null, 1));
        _columnsEvent.put("firstZipUrl", new TableInfo.Column("firstZipUrl", "TEXT", false, 0, (String) null, 1));
        _columnsEvent.put("secondZipUrl", new TableInfo.Column("secondZipUrl", "TEXT", false, 0, (String) null, 1));
        _columnsEvent.put("expandZipUrl", new TableInfo.Column("expandZipUrl", "TEXT", false, 0, (String) null, 1));
        _columnsEvent.put("isExpandDownloaded", new TableInfo.Column("isExpandDownloaded", "INTEGER", true, 0, (String) null, 1));
        _columnsEvent.put("downloadStates", new TableInfo.Column("downloadStates", "INTEGER", true, 0, (String) null, 1));
        HashSet _foreignKeysEvent = AnimationUtils2.putAndCreateSet(_columnsEvent, "eventState", new TableInfo.Column("eventState", "INTEGER", true, 0, (String) null, 1), 0);
        HashSet<TableInfo.Index> _indicesEvent = new HashSet<>(0);
        TableInfo _infoEvent = new TableInfo("event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        TableInfo _existingEvent = TableInfo.read(d, "event");
        if (!_infoEvent.equals(_existingEvent)) {
          return new RoomOpenHelper.ValidationResult(false, AnimationUtils2.concat("event(com.minovex.game.mobile.data.entity.EventEntity).\n Expected:\n", _infoEvent, "\n Found:\n", _existingEvent));
        }
        HashMap<String, TableInfo.Column> _columnsEvent_achieve = new HashMap<>(5);
        // event_id and finish_time form the key, so one event can have several achievement rows as
        // long as their finish times differ.
        _columnsEvent_achieve.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 1, (String) null, 1));
        _columnsEvent_achieve.put("finish_time", new TableInfo.Column("finish_time", "INTEGER", true, 2, (String) null, 1));
        _columnsEvent_achieve.put("event_name", new TableInfo.Column("event_name", "TEXT", false, 0, (String) null, 1));
        _columnsEvent_achieve.put("card_index", new TableInfo.Column("card_index", "INTEGER", true, 0, (String) null, 1));
        HashSet _foreignKeysEvent_achieve = AnimationUtils2.putAndCreateSet(_columnsEvent_achieve, "postcard_img", new TableInfo.Column("postcard_img", "TEXT", false, 0, (String) null, 1), 0);
        HashSet<TableInfo.Index> _indicesEvent_achieve = new HashSet<>(0);
        TableInfo _infoEvent_achieve = new TableInfo("event_achieve", _columnsEvent_achieve, _foreignKeysEvent_achieve, _indicesEvent_achieve);
        TableInfo _existingEvent_achieve = TableInfo.read(d, "event_achieve");
        if (!_infoEvent_achieve.equals(_existingEvent_achieve)) {
          return new RoomOpenHelper.ValidationResult(false, AnimationUtils2.concat("event_achieve(com.minovex.game.mobile.data.entity.EventAchieveEntity).\n Expected:\n", _infoEvent_achieve, "\n Found:\n", _existingEvent_achieve));
        }
        HashMap<String, TableInfo.Column> _columnsTranslation = new HashMap<>(3);
        // Both key columns here are TEXT NOT NULL, so unlike the other TEXT columns their not-null
        // flag is true; value stays nullable.
        _columnsTranslation.put("country_code", new TableInfo.Column("country_code", "TEXT", true, 1, (String) null, 1));
        _columnsTranslation.put("key", new TableInfo.Column("key", "TEXT", true, 2, (String) null, 1));
        HashSet _foreignKeysTranslation = AnimationUtils2.putAndCreateSet(_columnsTranslation, "value", new TableInfo.Column("value", "TEXT", false, 0, (String) null, 1), 0);
        HashSet<TableInfo.Index> _indicesTranslation = new HashSet<>(0);
        TableInfo _infoTranslation = new TableInfo("translation", _columnsTranslation, _foreignKeysTranslation, _indicesTranslation);
        TableInfo _existingTranslation = TableInfo.read(d, "translation");
        if (!_infoTranslation.equals(_existingTranslation)) {
          return new RoomOpenHelper.ValidationResult(false, AnimationUtils2.concat("translation(com.minovex.game.mobile.data.entity.TranslationEntity).\n Expected:\n", _infoTranslation, "\n Found:\n", _existingTranslation));
        }
        HashMap<String, TableInfo.Column> _columnsFixedLevelsMapping = new HashMap<>(3);
        // Only sequence is the key, so level and stage pairs may repeat across different sequence
        // numbers.
        _columnsFixedLevelsMapping.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 1, (String) null, 1));
        _columnsFixedLevelsMapping.put("level", new TableInfo.Column("level", "INTEGER", true, 0, (String) null, 1));
        HashSet _foreignKeysFixedLevelsMapping = AnimationUtils2.putAndCreateSet(_columnsFixedLevelsMapping, "stage", new TableInfo.Column("stage", "INTEGER", true, 0, (String) null, 1), 0);
        HashSet<TableInfo.Index> _indicesFixedLevelsMapping = new HashSet<>(0);
        TableInfo _infoFixedLevelsMapping = new TableInfo("fixedLevelsMapping", _columnsFixedLevelsMapping, _foreignKeysFixedLevelsMapping, _indicesFixedLevelsMapping);
        TableInfo _existingFixedLevelsMapping = TableInfo.read(d, "fixedLevelsMapping");
        if (!_infoFixedLevelsMapping.equals(_existingFixedLevelsMapping)) {
          return new RoomOpenHelper.ValidationResult(false, AnimationUtils2.concat("fixedLevelsMapping(com.minovex.game.mobile.data.entity.FixedLevelsMappingEntity).\n Expected:\n", _infoFixedLevelsMapping, "\n Found:\n", _existingFixedLevelsMapping));
        }
        HashMap<String, TableInfo.Column> _columnsUser = new HashMap<>(3);
        // id is validated as a not-null INTEGER at key position 1, which is how an INTEGER PRIMARY
        // KEY AUTOINCREMENT NOT NULL column reads back; AUTOINCREMENT itself is not part of the
        // comparison.
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String) null, 1));
        _columnsUser.put("check_num", new TableInfo.Column("check_num", "INTEGER", true, 0, (String) null, 1));
        HashSet _foreignKeysUser = AnimationUtils2.putAndCreateSet(_columnsUser, "hint_extra_num", new TableInfo.Column("hint_extra_num", "INTEGER", true, 0, (String) null, 1), 0);
        HashSet<TableInfo.Index> _indicesUser = new HashSet<>(0);
        TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        TableInfo _existingUser = TableInfo.read(d, "user");
        // The last check is inverted: reaching it means all ten earlier tables matched, so a match
        // on user returns the only success result, with no message.
        if (_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(true, (String) null);
        }
        return new RoomOpenHelper.ValidationResult(false, AnimationUtils2.concat("user(com.minovex.game.mobile.data.entity.UserInfo).\n Expected:\n", _infoUser, "\n Found:\n", _existingUser));
      }
    }, "3ed9a2c8f95989484b743f8e7ad317bc", "7fbf02600d18a8348d06b8def244b56f");
    // Passes the context and database name from Room's configuration into the platform helper
    // configuration, with the RoomOpenHelper as callback. The factory supplied in that same
    // configuration then creates the helper, so no database file is opened until a readable or
    // writable database is first requested.
    SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(roomOpenHelper_Delegate).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Lazily builds a single StageDaoImpl per database instance. The unlocked check serves
   * later calls without taking the monitor. The second check inside the lock stops two racing
   * threads from both constructing one.
   */
  @Override
  public EmptyDao getStageDao() {
    if (this.stageDao != null) {
      return this.stageDao;
    }
    synchronized (this) {
      if (this.stageDao == null) {
        this.stageDao = new StageDaoImpl(this);
      }
      return this.stageDao;
    }
  }

  /**
   * Builds one TrophyDaoImpl per database, locking on this instance like the other getters, so
   * first calls to different getters also wait for each other.
   */
  @Override
  public TrophyDao getTrophyDao() {
    if (this.trophyDao != null) {
      return this.trophyDao;
    }
    synchronized (this) {
      if (this.trophyDao == null) {
        this.trophyDao = new TrophyDaoImpl(this);
      }
      return this.trophyDao;
    }
  }

  /**
   * Same double-checked pattern; builds one DailyChallengeDaoImpl.
   */
  @Override
  public DailyChallengeDao getDailyChallengeDao() {
    if (this.dailyChallengeDao != null) {
      return this.dailyChallengeDao;
    }
    synchronized (this) {
      if (this.dailyChallengeDao == null) {
        this.dailyChallengeDao = new DailyChallengeDaoImpl(this);
      }
      return this.dailyChallengeDao;
    }
  }

  /**
   * Builds one ContentVersionDaoImpl, using the same unlocked read then locked recheck as the
   * stage getter.
   */
  @Override
  public ContentVersionDao getContentVersionDao() {
    if (this.contentVersionDao != null) {
      return this.contentVersionDao;
    }
    synchronized (this) {
      if (this.contentVersionDao == null) {
        this.contentVersionDao = new ContentVersionDaoImpl(this);
      }
      return this.contentVersionDao;
    }
  }

  /**
   * Builds one UserDaoImpl; the volatile field lets later callers skip the lock entirely.
   */
  @Override
  public UserDao getUserDao() {
    if (this.userDao != null) {
      return this.userDao;
    }
    synchronized (this) {
      if (this.userDao == null) {
        this.userDao = new UserDaoImpl(this);
      }
      return this.userDao;
    }
  }

  /**
   * Caches the EventDataAccessImpl in the field named eventDao, whose declared type is ResultDao.
   */
  @Override
  public ResultDao getEventDao() {
    if (this.eventDao != null) {
      return this.eventDao;
    }
    synchronized (this) {
      if (this.eventDao == null) {
        this.eventDao = new EventDataAccessImpl(this);
      }
      return this.eventDao;
    }
  }

  /**
   * Caches the LevelVersionDaoImpl in the field named levelVersionDao, whose declared type is
   * EventDao.
   */
  @Override
  public EventDao getLevelVersionDao() {
    if (this.levelVersionDao != null) {
      return this.levelVersionDao;
    }
    synchronized (this) {
      if (this.levelVersionDao == null) {
        this.levelVersionDao = new LevelVersionDaoImpl(this);
      }
      return this.levelVersionDao;
    }
  }

  /**
   * Builds one TranslationDaoImpl; if its constructor throws, the field stays null and the next
   * call tries again.
   */
  @Override
  public TranslationDao getTranslationDao() {
    if (this.translationDao != null) {
      return this.translationDao;
    }
    synchronized (this) {
      if (this.translationDao == null) {
        this.translationDao = new TranslationDaoImpl(this);
      }
      return this.translationDao;
    }
  }

  /**
   * Builds one EventAchieveDaoImpl, the last of the nine lazily cached DAOs.
   */
  @Override
  public EventAchieveDao getEventAchieveDao() {
    if (this.eventAchieveDao != null) {
      return this.eventAchieveDao;
    }
    synchronized (this) {
      if (this.eventAchieveDao == null) {
        this.eventAchieveDao = new EventAchieveDaoImpl(this);
      }
      return this.eventAchieveDao;
    }
  }
}
